/*
 * Builds and posts one notification for an exam or homework whose alarm fired, after
 * RemindReceiver starts it with the event id and kind. onStartCommand loads the record and its
 * subject name through DatabaseHelper. It formats a title, a short text and a longer text that
 * adds the details, and attaches a tap intent that opens MainActivity. No state is kept between
 * starts, and the service stops itself after each one.
 */
package leslie3141.android.studious;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Exam;
import leslie3141.android.studious.database.Homework;

/**
 * Started service that does all its work in onStartCommand; onBind returns null, so clients cannot
 * bind to it.
 */
public class RemindService extends Service {

    /*
        Called by RemindReceiver to create the notification from the alarm broadcast
     */

    public RemindService() {
    }

    /**
     * These keys match the ones RemindReceiver copies into the service intent.
     */
    public static final String EXTRA_EVENT_ID = "exam_id";
    public static final String EXTRA_IS_EXAM = "is_exam";
    public static final String EXTRA_FROM_NOTIF = "from_notification";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags,startId);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // -1 is the fallback when the extra is missing.
        int editId = intent.getIntExtra(EXTRA_EVENT_ID, -1);   //invalid id
        boolean isExam = intent.getBooleanExtra(EXTRA_IS_EXAM, true);

        DatabaseHelper dbHelper = new DatabaseHelper(RemindService.this);

        String contentTitle;
        String details;
        String contentText;
        String bigText;
        if(isExam) {
            Exam exam = dbHelper.getExam(editId);
            String subject = dbHelper.getSubjectName(exam.getSubjectId());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(exam.getDate());
            // Exam text shows weekday, day, month and time, while the homework text below shows
            // only the date.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, d MMM 'at' h:mm a");

            details = dateFormatter.format(calendar.getTime());
            contentTitle = subject + " Exam";
            contentText = details;

            // Details, when present, go on a line above the date in the expanded text only; the
            // collapsed text keeps just the date.
            if(!exam.getDetails().isEmpty()) {
                details = exam.getDetails() + "\n" + details;
            }

            bigText = details;
        } else {
            //homework ids are offset from exam ids
            Homework homework = dbHelper.getHomework(editId - Homework.HOMEWORK_REMINDER_OFFSET);
            // The unsubtracted editId is still what is used below as the notification id and the
            // request code.
            String subject = dbHelper.getSubjectName(homework.getSubjectId());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(homework.getDate());
            SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, d MMM");

            details = "Due on " + dateFormatter.format(calendar.getTime());
            contentTitle = subject + " Homework";
            contentText = details;

            if(!homework.getDescription().isEmpty()) {
                details = homework.getDescription() + "\n" + details;
            }

            bigText = details;
        }

        // The vibrate pattern waits 0 ms, vibrates 100, pauses 200, then vibrates 100.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(RemindService.this)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.ic_notif_reminder)
                .setVibrate(new long[]{0, 100, 200, 100});

        // BigTextStyle is applied only from Jelly Bean on, where the expanded view shows the
        // details.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));

        Intent goToApp = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of stacking another; the
        // extras tell it the launch came from a reminder and which kind.
        goToApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        goToApp.putExtra(EXTRA_FROM_NOTIF, true);
        goToApp.putExtra(EXTRA_IS_EXAM, isExam);

        // Using editId as request code gives each event its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
        PendingIntent pi = PendingIntent.getActivity(this, editId,
                goToApp, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        // build() is used from Jelly Bean on and getNotification() before that; posting under
        // editId replaces an earlier notification for the same event.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationManager.notify(editId, builder.build());
        } else {
            notificationManager.notify(editId, builder.getNotification());
        }

        // stopSelf(startId) stops only if no newer start has arrived, and START_NOT_STICKY keeps
        // the system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
