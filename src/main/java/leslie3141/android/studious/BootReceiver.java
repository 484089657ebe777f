/*
 * Runs only for the boot-completed broadcast; any other action does nothing. It reads every exam
 * and homework from the database and calls setReminder on each one whose reminder is set. When the
 * "sticy_timetable" preference is true, it also refreshes the timetable notification. One database
 * helper serves the whole run and is closed at the end.
 */
package leslie3141.android.studious;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Exam;
import leslie3141.android.studious.database.Homework;

/**
 * BootReceiver used to restore reminders and sticky timetable notification
 *
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

            DatabaseHelper db = new DatabaseHelper(context);

            List<Exam> examList = db.getAllExams();
            List<Homework> homeworkList = db.getAllHomework();

            for (Exam exam : examList) {
                if (exam.reminderIsSet())
                    exam.setReminder(context);
            }

            for (Homework homework : homeworkList) {
                if (homework.reminderIsSet())
                    homework.setReminder(context);
            }

            // If user has enabled it, show persistent notification that will show timetable
            SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
            // The default of false means that if the key was never written, the notification is
            // not touched.
            boolean isSticy = prefs.getBoolean("sticy_timetable", false);
            if (isSticy)
                TimetableNotificationHelper.updateNotification(context);

            // Closed only after both lists are loaded and every reminder is re-registered, since
            // nothing after this point uses the helper.
            db.closeDB();
        }
    }
}
