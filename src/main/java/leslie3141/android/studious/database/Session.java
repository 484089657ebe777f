/*
 * Holds one timetable row, a class for a subject on a given day and week, and formats its times
 * and weekday for display. Times are whole minutes from midnight. They are turned into text by
 * setting hour and minute on a Calendar for today and formatting with the shared short time
 * format, so the output follows the device locale's 12- or 24-hour style.
 */
package leslie3141.android.studious.database;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Session {

    private int id;
    private int subjectId;
    private String type;
    private int day;
    private int week;
    private int startTime; // in minutes from midnight (e.g. 14:15 is 855 minutes)
    /**
     * Same minutes-from-midnight unit as startTime.
     */
    private int endTime;
 
    private String location;
    
    /**
     * Both formatters are static instances shared by every Session and created when the class
     * loads, using the locale in effect at that moment.
     */
    public final static DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
    public final static SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
    
    public Session () {
        ;
    }
    
    public Session (int id, int subjectId, String type, int day, int week,
                    int startTime, int endTime, String location) {
        super();
        this.id = id;
        this.subjectId = subjectId;
        this.type = type;
        this.day = day;
        this.week = week;
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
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
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    
    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
    
    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
    
    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int time) {
        this.startTime = time;
    }
    
    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int time) {
        this.endTime = time;
    }
    
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
    
    /**
     * Splits minutes into hour and minute: 90 gives hour 1, minute 30, shown as 1:30 AM or 01:30
     * depending on locale. Today's date is carried along but not printed by the short time format.
     */
    public final String timeToString(int timeInMins) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, timeInMins / 60);
        cal.set(Calendar.MINUTE, timeInMins % 60);
        return format.format(cal.getTime());
    }
    
    /**
     * Converts day to Calendar's DAY_OF_WEEK (Sunday 1 through Saturday 7) with (day + 2) % 7: day
     * 0 gives 2 (Monday), day 4 gives 6 (Friday), day 6 gives 1 (Sunday). The EEE pattern then
     * prints an abbreviated name such as Mon.
     */
    public String getDayString() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, (day + 2) % 7);
        return dayFormat.format(cal.getTime());
    }
    
    /**
     * Same conversion as timeToString, applied to startTime.
     */
    public String getStartString() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, startTime / 60);
        cal.set(Calendar.MINUTE, startTime % 60);
        return format.format(cal.getTime());
    }
    
    /**
     * Same conversion as timeToString, applied to endTime.
     */
    public String getEndString() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, endTime / 60);
        cal.set(Calendar.MINUTE, endTime % 60);
        return format.format(cal.getTime());
    }
}
