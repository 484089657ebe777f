/*
 * Stores the app's subjects, timetable classes, homework and exams in one SQLite database and maps
 * rows to and from Subject, Session, Homework and Exam objects. SQLiteOpenHelper calls onCreate
 * the first time the file is created and onUpgrade when DATABASE_VERSION rises. Every other method
 * opens the database through getReadableDatabase or getWritableDatabase and runs one query or
 * write. Read methods copy each cursor row into a new object before closing the cursor. Child rows
 * refer to a subject only through a plain subject_id integer with no foreign-key constraint, so
 * eradicateSubject removes them by hand before the subject row. Deleting homework or an exam first
 * reads the row back, so its alarm can be cancelled with the Context kept in mContext.
 */
package leslie3141.android.studious.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which rebuilds the
     * schema from scratch.
     */
    public static final int DATABASE_VERSION = 2;
    
    /**
     * File name handed to SQLiteOpenHelper, which keeps the database under the app's database
     * directory.
     */
    public static final String DATABASE_NAME = "UniInfo";
    
    /**
     * These names are shared by the CREATE statements, the DROP statements in onUpgrade and every
     * query and write below.
     */
    public static final String TABLE_SUBJECTS =     "subjects";
    public static final String TABLE_HOMEWORK =     "homework";
    public static final String TABLE_TIMETABLE =    "timetable";
    public static final String TABLE_EXAMS     =    "exams";
    
    /**
     * AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so a new subject never
     * takes an old id that stale child rows might still reference. colour holds an Android colour
     * int and is read back with getInt.
     */
    public static final String CREATE_SUBJECTS = "CREATE TABLE " + TABLE_SUBJECTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                                + " name TEXT, course_code TEXT, colour INTEGER)";
        
    /**
     * Exams and homework share this column layout. date is a long read with getLong, and
     * reminder_type holds the value loaded into remindInMinutes, either a minute offset or the
     * NO_REMINDER sentinel.
     */
    public static final String CREATE_EXAMS = "CREATE TABLE " + TABLE_EXAMS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " subject_id INTEGER, details TEXT, date INTEGER, reminder_type INTEGER)";
    
    /**
     * Needed by deleteHomework and deleteExam, which pass it to cancelReminder so the AlarmManager
     * can be reached.
     */
    public Context mContext;
    
    public DatabaseHelper(Context context) {
        // A null CursorFactory selects the default cursor type; the file itself is not opened
        // until the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The four tables do not depend on one
        // another, so the order in which they are created does not matter.
        db.execSQL(CREATE_SUBJECTS);
        
        db.execSQL(CREATE_EXAMS);
        
        String CREATE_HOMEWORK = "CREATE TABLE " + TABLE_HOMEWORK + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " subject_id INTEGER, details TEXT, date INTEGER, reminder_type INTEGER)";
        db.execSQL(CREATE_HOMEWORK);
        
        // day and week are the small integers matched by getClassesDay and getWeekClasses.
        // start_time and end_time use Session's minutes-from-midnight unit.
        String CREATE_TIMETABLE = "CREATE TABLE " + TABLE_TIMETABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " subject_id INTEGER, type TEXT, day INTEGER, week INTEGER, start_time INTEGER,"
                + " end_time INTEGER, location TEXT)";
        db.execSQL(CREATE_TIMETABLE);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored. Any upgrade drops all four tables, discarding
        // every stored row, and then rebuilds them empty through onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBJECTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOMEWORK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIMETABLE);
        onCreate(db);
    }
    
    /**
     * Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
     */
    public long addSubject(String name, String code, int colour) {
        SQLiteDatabase dbase = this.getWritableDatabase();

        ContentValues content = new ContentValues();      
        content.put("name", name);
        content.put("course_code", code);
        content.put("colour", colour); 

        return dbase.insert(TABLE_SUBJECTS, null, content);       
    }
    
    /**
     * When no row has this id, this returns an empty Subject (id 0, null name and code, colour 0)
     * rather than null. getHomework and getExam return null in the same case.
     */
    public Subject getSubject(long subject_id) {
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_SUBJECTS +
                " WHERE id = " + subject_id;

        Cursor cursor = dbase.rawQuery(selectQuery, null);
        
        Subject s = new Subject();
        if (cursor != null && cursor.moveToFirst()) {
            s.setId(cursor.getInt(cursor.getColumnIndex("id")));
            s.setName(cursor.getString(cursor.getColumnIndex("name")));
            s.setCode(cursor.getString(cursor.getColumnIndex("course_code")));
            s.setColour(cursor.getInt(cursor.getColumnIndex("colour")));
        }
 
        cursor.close();
        
        return s;
    }
    
    /**
     * Reads only the name column. The finally block closes the cursor on both return paths.
     */
    public String getSubjectName(long subject_id) {
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_SUBJECTS +
                " WHERE id = " + subject_id;

        Cursor cursor = dbase.rawQuery(selectQuery, null);
         
        try {
            if (cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndex("name"));
            else //This shouldn't happen if everything it done properly
                return "Non-existent subject";
        } finally {
            cursor.close();
        }
    }
    
    /**
     * When the id is missing, this returns Color.TRANSPARENT (0), so the caller draws nothing
     * instead of getting an error.
     */
    public int getSubjectColour(long subject_id) {
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_SUBJECTS +
                " WHERE id = " + subject_id;

        Cursor cursor = dbase.rawQuery(selectQuery, null);
         
        try {
            if (cursor.moveToFirst())
                return cursor.getInt(cursor.getColumnIndex("colour"));
            else //This shouldn't happen if everything it done properly
                return Color.TRANSPARENT;
        } finally {
            cursor.close();
        }
    }
    
    /**
     * There is no ORDER BY, so subjects come back in whatever order SQLite yields them.
     */
    public List<Subject> getAllSubjects() {
        List<Subject> subjectList = new ArrayList<Subject>();
        
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_SUBJECTS;

        Cursor cursor = dbase.rawQuery(selectQuery, null);
        
        // moveToFirst returns false on an empty result, which skips the do-while and leaves the
        // list empty instead of reading a row that is not there.
        if (cursor.moveToFirst()) {
            do {
                Subject s = new Subject();
                s.setId(cursor.getInt(cursor.getColumnIndex("id")));
                s.setName(cursor.getString(cursor.getColumnIndex("name")));
                s.setCode(cursor.getString(cursor.getColumnIndex("course_code")));
                s.setColour(cursor.getInt(cursor.getColumnIndex("colour")));
                
                subjectList.add(s);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        
        return subjectList;
    }
    
    /**
     * Deletes a subject along with every class, homework and exam whose subject_id equals id,
     * because the schema has no cascading delete. Children are removed before the subject, so a
     * failure part-way never leaves rows pointing at a subject that is already gone. Each table is
     * loaded whole and filtered in Java, with one DELETE for each match.
     */
    public void eradicateSubject(long id) 
    {
        // false only changes the sort order; classes from every week are still returned.
        List<Session> cList = getAllClasses(false);
        for (Session cl : cList)
        {
            if (cl.getSubjectId() == id)
                deleteClass(cl.getId());
        }
        
        // deleteHomework and deleteExam also cancel each item's pending alarm, which a single bulk
        // DELETE by subject_id would not do.
        List<Homework> hList = getAllHomework();
        for (Homework hw : hList)
        {
            if (hw.getSubjectId() == id)
                deleteHomework(hw.getId());
        }
        
        List<Exam> eList = getAllExams();
        for (Exam ex : eList)
        {
            if (ex.getSubjectId() == id)
                deleteExam(ex.getId());
        }
        
        deleteSubject(id);
    }
    
    /**
     * Matches on s.getId() and overwrites name, code and colour. Returns the number of rows
     * changed: 1 normally, 0 if the id no longer exists.
     */
    public int updateSubject(Subject s) {
        SQLiteDatabase dbase = this.getWritableDatabase();
        
        ContentValues content = new ContentValues();      
        content.put("name", s.getName());
        content.put("course_code", s.getCode());
        content.put("colour", s.getColour()); 
        
        return dbase.update(TABLE_SUBJECTS, content, "id = ?", new String[] { String.valueOf(s.getId()) });
    }
    
    /**
     * Removes only the subject row; rows that reference it stay unless eradicateSubject is used.
     */
    public void deleteSubject(long s) {
        SQLiteDatabase dbase = this.getWritableDatabase();
        
        dbase.delete(TABLE_SUBJECTS, "id = ?", new String[] { String.valueOf(s) });
    }
    
    /**
     * Returns the new row id or -1. Times are minutes from midnight, so a class from 9:30 to 11:00
     * is stored as 570 to 660.
     */
    public long addClass(int subject_id, String type, int day, int week, 
                         int time_start, int time_end, String location) 
    {
        SQLiteDatabase dbase = this.getWritableDatabase();

        ContentValues content = new ContentValues();      
        content.put("subject_id", subject_id);      
        content.put("type", type);
        content.put("day", day);   
        content.put("start_time", time_start);      
        content.put("week", week);         
        content.put("end_time", time_end);
        content.put("location", location); 

        return dbase.insert(TABLE_TIMETABLE, null, content);       
    }
    
    /**
     * Classes on the given day across all weeks, earliest start first.
     */
    public List<Session> getClassesDay(int dayNo) {
        List<Session> classList = new ArrayList<Session>();
        
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_TIMETABLE
                + " WHERE day = " + dayNo + " ORDER BY start_time ASC";

        Cursor cursor = dbase.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
                Session c = new Session();
                c.setId(cursor.getInt(cursor.getColumnIndex("id")));
                c.setSubjectId(cursor.getInt(cursor.getColumnIndex("subject_id")));
                c.setType(cursor.getString(cursor.getColumnIndex("type")));
                c.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                c.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                c.setStartTime(cursor.getInt(cursor.getColumnIndex("start_time")));
                c.setEndTime(cursor.getInt(cursor.getColumnIndex("end_time")));
                c.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                
                classList.add(c);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        
        return classList;
    }
    
    /**
     * Like the one-argument form, but restricted to one week number.
     */
    public List<Session> getClassesDay(int dayNo, int weekNo) {
        List<Session> classList = new ArrayList<Session>();
        
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_TIMETABLE
                + " WHERE day = " + dayNo + " AND week = " + weekNo + " ORDER BY start_time ASC";

        Cursor cursor = dbase.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
                Session c = new Session();
                c.setId(cursor.getInt(cursor.getColumnIndex("id")));
                c.setSubjectId(cursor.getInt(cursor.getColumnIndex("subject_id")));
                c.setType(cursor.getString(cursor.getColumnIndex("type")));
                c.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                c.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                c.setStartTime(cursor.getInt(cursor.getColumnIndex("start_time")));
                c.setEndTime(cursor.getInt(cursor.getColumnIndex("end_time")));
                c.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                
                classList.add(c);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        
        return classList;
    }
    
    /**
     * One week's classes ordered by day, then by start time within each day.
     */
    public List<Session> getWeekClasses(int weekNo) 
    {
        List<Session> classList = new ArrayList<Session>();
        
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_TIMETABLE +
                " WHERE week = " + weekNo + " ORDER BY day ASC, start_time ASC";

        Cursor cursor = dbase.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
                Session c = new Session();
                c.setId(cursor.getInt(cursor.getColumnIndex("id")));
                c.setSubjectId(cursor.getInt(cursor.getColumnIndex("subject_id")));
                c.setType(cursor.getString(cursor.getColumnIndex("type")));
                c.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                c.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                c.setStartTime(cursor.getInt(cursor.getColumnIndex("start_time")));
                c.setEndTime(cursor.getInt(cursor.getColumnIndex("end_time")));
                c.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                
                classList.add(c);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        
        return classList;
    }
    
    /**
     * With two_weeks false, week plays no part in the sort, so weeks interleave: a week-2 Monday
     * class at 540 comes before a week-1 Monday class at 600. With true, all lower-numbered weeks
     * come first.
     */
    public List<Session> getAllClasses(boolean two_weeks) {
        List<Session> classList = new ArrayList<Session>();
        
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_TIMETABLE;
        
        if (!two_weeks)
            selectQuery += " ORDER BY day ASC, start_time ASC";
        
        else
            selectQuery += " ORDER BY week ASC, day ASC, start_time ASC";

        Cursor cursor = dbase.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
                Session c = new Session();
                c.setId(cursor.getInt(cursor.getColumnIndex("id")));
                c.setSubjectId(cursor.getInt(cursor.getColumnIndex("subject_id")));
                c.setType(cursor.getString(cursor.getColumnIndex("type")));
                c.setDay(cursor.getInt(cursor.getColumnIndex("day")));
                c.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
                c.setStartTime(cursor.getInt(cursor.getColumnIndex("start_time")));
                c.setEndTime(cursor.getInt(cursor.getColumnIndex("end_time")));
                c.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                
                classList.add(c);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        
        return classList;
    }
    
    /**
     * Overwrites every column of the row whose id is c.getId() and returns the number of rows
     * changed.
     */
    public int updateClass(Session c) {
        SQLiteDatabase dbase = this.getWritableDatabase();
        
        ContentValues content = new ContentValues();      
        content.put("subject_id", c.getSubjectId());
        content.put("type", c.getType());
        content.put("day", c.getDay());
        content.put("week", c.getWeek());
        content.put("start_time", c.getStartTime());
        content.put("end_time", c.getEndTime());
        content.put("location", c.getLocation());
         
        return dbase.update(TABLE_TIMETABLE, content, "id = ?", new String[] { String.valueOf(c.getId()) });
    }
    
    /**
     * Classes carry no reminder, so unlike deleteHomework and deleteExam this is a plain delete.
     */
    public void deleteClass(long c) {
        SQLiteDatabase dbase = this.getWritableDatabase();
        
        dbase.delete(TABLE_TIMETABLE, "id = ?", new String[] { String.valueOf(c) });
    }
    
    /**
     * Empties the timetable one row at a time; subjects, homework and exams are left untouched.
     */
    public void deleteAllClasses() {
        List<Session> cList = getAllClasses(false);
        for (Session cl : cList)
            deleteClass(cl.getId());
    }
    
    /**
     * Only inserts the row. The alarm is scheduled separately through Homework.setReminder, which
     * needs the id returned here.
     */
    public long addHomework(int subject_id, String desc, long date, int remindInMins) {
        SQLiteDatabase dbase = this.getWritableDatabase();

        ContentValues content = new ContentValues();      
        content.put("subject_id", subject_id);        
        content.put("details", desc);
        content.put("date", date);       
        content.put("reminder_type", remindInMins);

        return dbase.insert(TABLE_HOMEWORK, null, content);
    }
    
    /**
     * Returns null when no homework row has hw_id.
     */
    public Homework getHomework(long hw_id) {    
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_HOMEWORK
                + " WHERE id = " + hw_id;

        Cursor cursor = dbase.rawQuery(selectQuery, null);
        
        Homework h = null;
        if (cursor != null && cursor.moveToFirst()) {     
            h = new Homework();
            h.setId(cursor.getInt(cursor.getColumnIndex("id")));
            h.setSubjectId(cursor.getInt(cursor.getColumnIndex("subject_id")));
            h.setDescription(cursor.getString(cursor.getColumnIndex("details")));
            h.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            h.setRemindInMinutes(cursor.getInt(cursor.getColumnIndex("reminder_type")));
        }
        cursor.close();

        return h;
    }
    
    /**
     * Sorted by date ascending, so a row stored with NO_DATE (-29) comes before any positive
     * timestamp.
     */
    public List<Homework> getAllHomework() {
        List<Homework> homeworkList = new ArrayList<Homework>();
        
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_HOMEWORK
                + " ORDER BY date";

        Cursor cursor = dbase.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
                Homework h = new Homework();
                h.setId(cursor.getInt(cursor.getColumnIndex("id")));
                h.setSubjectId(cursor.getInt(cursor.getColumnIndex("subject_id")));
                h.setDescription(cursor.getString(cursor.getColumnIndex("details")));
                h.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                h.setRemindInMinutes(cursor.getInt(cursor.getColumnIndex("reminder_type")));
                
                homeworkList.add(h);
            } while (cursor.moveToNext());
        }
 
        cursor.close();
        
        return homeworkList;
    }
    
    /**
     * Writes the fields but leaves any scheduled alarm as it was; changing date or reminder here
     * does not move it.
     */
    public int updateHomework(Homework h) {
        SQLiteDatabase dbase = this.getWritableDatabase();
        
        ContentValues content = new ContentValues();      
        content.put("subject_id", h.getSubjectId());  
        content.put("details", h.getDescription());
        content.put("date", h.getDate());
        content.put("reminder_type", h.getRemindInMinutes());
         
        return dbase.update(TABLE_HOMEWORK, content, "id = ?", new String[] { String.valueOf(h.getId()) });
    }
    
    /**
     * The row is read before it is deleted, because cancelReminder needs the stored id and
     * reminder value to rebuild the matching PendingIntent. Once the row is deleted, it can no
     * longer be read.
     */
    public void deleteHomework(long h) {
        SQLiteDatabase dbase = this.getWritableDatabase();
        Homework hw = getHomework(h);
        hw.cancelReminder(mContext);
        
        dbase.delete(TABLE_HOMEWORK, "id = ?", new String[] { String.valueOf(h) });
    }
    
    /**
     * Mirrors addHomework for the exams table. Scheduling is done separately by Exam.setReminder
     * using the returned id.
     */
    public long addExam(int subject_id, String details, long date, int remindInMins) {
        SQLiteDatabase dbase = this.getWritableDatabase();

        ContentValues content = new ContentValues();      
        content.put("subject_id", subject_id);      
        content.put("details", details);   
        content.put("date", date);      
        content.put("reminder_type", remindInMins);

        return dbase.insert(TABLE_EXAMS, null, content);       
    }
    
    /**
     * Returns null when no exam row has ex_id.
     */
    public Exam getExam(long ex_id) {
        
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_EXAMS +
                " WHERE id = " + ex_id;

        Cursor cursor = dbase.rawQuery(selectQuery, null);
        
        Exam ex = null;
        if (cursor != null && cursor.moveToFirst()) {     
            ex = new Exam();
            ex.setId(cursor.getInt(cursor.getColumnIndex("id")));
            ex.setSubjectId(cursor.getInt(cursor.getColumnIndex("subject_id")));
            ex.setDetails(cursor.getString(cursor.getColumnIndex("details")));
            ex.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            ex.setRemindInMinutes(cursor.getInt(cursor.getColumnIndex("reminder_type")));
        }
        cursor.close();

        return ex;
    }
    
    /**
     * All exams, earliest date first; an empty table gives an empty list.
     */
    public List<Exam> getAllExams() {
        List<Exam> examList = new ArrayList<Exam>();
        
        SQLiteDatabase dbase = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM " + TABLE_EXAMS
                + " ORDER BY date";
        
        
        Cursor cursor = dbase.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
            do {
                Exam e = new Exam();
                e.setId(cursor.getInt(cursor.getColumnIndex("id")));
                e.setSubjectId(cursor.getInt(cursor.getColumnIndex("subject_id")));
                e.setDetails(cursor.getString(cursor.getColumnIndex("details")));
                e.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                e.setRemindInMinutes(cursor.getInt(cursor.getColumnIndex("reminder_type")));
                examList.add(e);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        return examList;
    }
    
    /**
     * Rewrites the exam's columns by id and returns the number of rows changed; the alarm is not
     * rescheduled here.
     */
    public int updateExam(Exam ex) {
        SQLiteDatabase dbase = this.getWritableDatabase();
        
        ContentValues content = new ContentValues();      
        content.put("subject_id", ex.getSubjectId());  
        content.put("details", ex.getDetails());
        content.put("date", ex.getDate());
        content.put("reminder_type", ex.getRemindInMinutes());
         
        return dbase.update(TABLE_EXAMS, content, "id = ?", new String[] { String.valueOf(ex.getId()) });
    }
    
    /**
     * Same order as deleteHomework: load the row, cancel its alarm, then delete it.
     */
    public void deleteExam(long e) {
        SQLiteDatabase dbase = this.getWritableDatabase();
        Exam ex = getExam(e);
        ex.cancelReminder(mContext);
        
        dbase.delete(TABLE_EXAMS, "id = ?", new String[] { String.valueOf(e) });
    }
    
    /**
     * getReadableDatabase hands back the helper's database, opening it first if it is not already
     * open, and that instance is then closed. A later call to any method reopens it.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
}
