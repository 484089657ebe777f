/*
 * Homework counterpart of Exam: a row holder that also schedules and cancels its own reminder
 * through AlarmManager. Request codes are id plus HOMEWORK_REMINDER_OFFSET, so homework 5 uses
 * 4231342 while exam 5 uses 5, and their alarms do not replace or cancel each other. The same
 * shifted value goes into the exam_id extra, with is_exam set to false.
 */
package leslie3141.android.studious.database;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import leslie3141.android.studious.RemindReceiver;

public class Homework {

    private int id;
    private int subjectId;
    private String description;
    private long date;
 
    private int remindInMinutes;
    /**
     * Sentinel kept in remindInMinutes when there is no reminder; cancelReminder does nothing in
     * that case.
     */
    public static final int NO_REMINDER = -42;
    /**
     * Sentinel date value; in getAllHomework's date sort, rows stored with it come before any
     * positive timestamp.
     */
    public static final int NO_DATE = -29;
    //Offset added to homework ids for reminder request codes, keeping them apart from exam ids
    public static final int HOMEWORK_REMINDER_OFFSET = 4231337;
    
    public Homework () {
        ;
    }
    
    public Homework (int id, int subjectId, String description, long date, int remindInMinutes) {
        super();
        this.id = id;
        this.subjectId = subjectId;
        this.description = description;
        this.date = date;
        this.remindInMinutes = remindInMinutes;
    }
    
    public int getId() {
        return id;
    }
 
    public void setId(int id) {
        this.id = id;
    }
 
    public int getSubjectId() {
        return subjectId;
    }
 
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getRemindInMinutes() {
        return remindInMinutes;
    }

    public void setRemindInMinutes(int remindInMinutes) {
        this.remindInMinutes = remindInMinutes;
    }
    
    public boolean reminderIsSet() {
        return (remindInMinutes != NO_REMINDER);
    }
    
    /**
     * Adds the offset before use, so id 7 gives request code and exam_id extra 4231344. The
     * trigger time is date - remindInMinutes*60000L in RTC time: 60 minutes means 3,600,000 ms
     * earlier. The long suffix avoids int overflow for large offsets.
     */
    public void setReminder(Context mContext) {
        Intent intent = new Intent(mContext, RemindReceiver.class);
        intent.putExtra("exam_id", id+HOMEWORK_REMINDER_OFFSET);
        intent.putExtra("is_exam", false);
        
        PendingIntent pendIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 
                                                              id+HOMEWORK_REMINDER_OFFSET,
                                                              intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE); 
        alarmManager.set(AlarmManager.RTC, date - remindInMinutes*60000L, pendIntent);
    }
    
    /**
     * Does nothing when no reminder was set. Otherwise it rebuilds the PendingIntent with the same
     * target and offset request code that setReminder used, so AlarmManager.cancel matches the
     * scheduled one.
     */
    public void cancelReminder (Context mContext) {
        if (remindInMinutes != NO_REMINDER) {
            Intent intent = new Intent(mContext, RemindReceiver.class);
            intent.putExtra("exam_id", id+HOMEWORK_REMINDER_OFFSET);
            intent.putExtra("is_exam", false);
            
            PendingIntent pendIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(),  
                                                                  id+HOMEWORK_REMINDER_OFFSET,
                                                                  intent, PendingIntent.FLAG_UPDATE_CURRENT); 

            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE); 
            alarmManager.cancel(pendIntent);
        }
    }
}
