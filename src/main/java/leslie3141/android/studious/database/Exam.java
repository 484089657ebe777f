/*
 * Holds one exams-table row and schedules or cancels its reminder alarm. setReminder registers a
 * broadcast PendingIntent aimed at RemindReceiver with AlarmManager, using the exam id as the
 * request code. cancelReminder builds an equal PendingIntent the same way, so AlarmManager can
 * find and cancel it. Both read id, date and remindInMinutes, so those fields must be filled, as
 * DatabaseHelper does when loading a row, before either is called.
 */
package leslie3141.android.studious.database;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import leslie3141.android.studious.RemindReceiver;

public class Exam {

    private int id;
    private int subjectId;
    private String details;
    private long date;
 
    private int remindInMinutes;
    /**
     * Sentinel kept in remindInMinutes for an exam with no reminder; reminderIsSet and
     * cancelReminder test against it.
     */
    public static final int NO_REMINDER = -42;
    
    public Exam () {
        ;
    }
    
    public Exam (int id, int subjectId, String details, long date, int remindInMinutes) {
        super();
        this.id = id;
        this.subjectId = subjectId;
        this.details = details;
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
    
    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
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
     * Fires at date minus the offset on the wall clock (RTC, which does not wake the device):
     * remindInMinutes 30 gives date - 1,800,000 ms. The L suffix keeps the product in long
     * arithmetic, since an int would overflow past about 35,791 minutes. This method does not
     * check reminderIsSet itself.
     */
    public void setReminder(Context mContext) {
        Intent intent = new Intent(mContext, RemindReceiver.class);
        intent.putExtra("exam_id", id);
        intent.putExtra("is_exam", true);
        
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request code and
        // refreshes its extras. AlarmManager.set then replaces that PendingIntent's earlier alarm,
        // so rescheduling an exam leaves a single alarm.
        PendingIntent pendIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), id,
                                                              intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE); 
        alarmManager.set(AlarmManager.RTC, date - remindInMinutes*60000L, pendIntent);
    }
    
    /**
     * PendingIntent matching ignores extras but compares the target class and request code, so
     * both must stay identical to setReminder's for the cancel to hit.
     */
    public void cancelReminder (Context mContext) {
        if (remindInMinutes != NO_REMINDER) {
            Intent intent = new Intent(mContext, RemindReceiver.class);
            intent.putExtra("exam_id", id);
            intent.putExtra("is_exam", true);
            
            PendingIntent pendIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), id,
                                                                  intent, PendingIntent.FLAG_UPDATE_CURRENT); 

            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE); 
            alarmManager.cancel(pendIntent);
        }
    }
}
