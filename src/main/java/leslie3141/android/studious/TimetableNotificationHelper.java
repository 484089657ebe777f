/*
 * Builds and posts an ongoing notification showing the class in progress and the next class today,
 * then schedules an alarm to rebuild it. updateNotification reads the week settings from the
 * app_prefs preferences and fetches today's sessions from DatabaseHelper. It picks the current and
 * next sessions by comparing minutes since midnight. The alarm it sets broadcasts to
 * TimetableUpdateReceiver, whose onReceive calls updateNotification again, so each update arms the
 * next one. cancelNotification removes the notification and cancels that alarm by rebuilding an
 * equal PendingIntent.
 */
package leslie3141.android.studious;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Session;

// A helper class to display/hide the ongoing timetable notification
public class TimetableNotificationHelper {
    /**
     * Request code of the activity PendingIntent attached to the notification's tap action.
     */
    public static final int STICKY_PENDING_INTENT_CODE = 9001337;
    /**
     * Request code shared by the alarm PendingIntent in updateNotification and cancelNotification;
     * it and the receiver Intent must match in both for AlarmManager.cancel to find the pending
     * alarm.
     */
    public static final int TIMETABLE_NOTIFICATION_REQUEST_CODE = 5591;
    /**
     * Posting again under this ID replaces the shown notification instead of adding another, and
     * cancelNotification removes it by the same ID.
     */
    public static final int TIMETABLE_NOTIFICATION_ID = 495;
    /**
     * Boolean extra set on the MainActivity launch intent so the activity can tell it was opened
     * from this notification.
     */
    public static final String EXTRA_FROM_STICKY = "from_sticky_notif";

    public static void updateNotification(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        boolean isTwoWeeks = prefs.getBoolean("two_weeks", false);
        // Passed to getClassesDay only when two-week mode is on; otherwise it is ignored.
        int currentWeek = prefs.getInt("this_week", 0);
        DatabaseHelper database = new DatabaseHelper(context);

        Session currentSession = null;
        Session nextSession = null;
        Calendar currentTime = Calendar.getInstance();
        // Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to a Monday-based index: Monday 2
        // gives (2+5)%7 = 0, and Sunday 1 gives 6.
        int currentDay = (currentTime.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Minutes since midnight, the same unit as session start and end times; 14:35 gives 875.
        int currentMinutes = currentTime.get(Calendar.HOUR_OF_DAY) * 60 + currentTime.get(Calendar.MINUTE);
        List<Session> sessions;
        if(isTwoWeeks) {
            sessions = database.getClassesDay(currentDay, currentWeek);
        } else {
            sessions = database.getClassesDay(currentDay);
        }

        for(Session session : sessions) {
            // A session is current when start <= now < end, so one ending at exactly this minute
            // no longer counts; if several overlap, the last one in list order wins.
            if (session.getStartTime() <= currentMinutes && session.getEndTime() > currentMinutes)
                currentSession = session;
            // Keeps the first session in list order that starts after now; it is the earliest one
            // only if the day's sessions come back sorted by start time.
            if(nextSession == null && session.getStartTime() > currentMinutes)
                nextSession = session;
        }

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // An ongoing notification cannot be swiped away by the user.
        builder.setOngoing(true).setSmallIcon(R.drawable.ic_notif_reminder);
        SpannableStringBuilder bigText = new SpannableStringBuilder();

        if(currentSession == null) {
            builder.setContentTitle("No class right now");
            // Leading blank line so the expanded text still has a line above the remaining-classes
            // part.
            bigText.append("\n");
        } else {
            builder.setContentTitle("Now: " + database.getSubjectName(currentSession.getSubjectId()));
            // The subject colour is applied only on Lollipop and later.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder.setColor(database.getSubjectColour(currentSession.getSubjectId()));

            // Start and end are minutes since midnight; 545 splits into 9 and 5, which %d:%02d
            // prints as 9:05.
            int currentSessionStartHour = currentSession.getStartTime() / 60;
            int currentSessionStartMin = currentSession.getStartTime() % 60;
            int currentSessionEndHour = currentSession.getEndTime() / 60;
            int currentSessionEndMin = currentSession.getEndTime() % 60;

            bigText.append("from ").append(String.format(Locale.ENGLISH, "%d:%02d",
                    currentSessionStartHour, currentSessionStartMin)).append(" to ").append(String.format(Locale.ENGLISH, "%d:%02d",
                    currentSessionEndHour, currentSessionEndMin)).append(" in ").append(currentSession.getLocation()).append("\n\n");
        }

        if(nextSession == null) {
            if(currentSession == null) {
                builder.setContentText("No classes remaining today");
                bigText.append("No classes remaining today");
            } else {
                builder.setContentText("No classes remaining after this");
                bigText.append("No classes remaining after this");
            }
        } else {
            int nextSessionStartHour = nextSession.getStartTime() / 60;
            int nextSessionStartMin = nextSession.getStartTime() % 60;

            String nextSessionText = "Next: " + database.getSubjectName(nextSession.getSubjectId()) + " at " + String.format(Locale.ENGLISH, "%d:%02d",
                                            nextSessionStartHour, nextSessionStartMin);
            SpannableString nextSessionSpannable = new SpannableString(nextSessionText);
            // Bolds only the five characters of "Next:" (span 0 to 5), leaving the subject name
            // and time plain.
            nextSessionSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, "Next:".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setContentText(nextSessionSpannable);

            bigText.append(nextSessionSpannable)
                   .append(" in ")
                   .append(nextSession.getLocation());
        }

        // Big-text style is set only from Jelly Bean on; earlier versions show just the title and
        // content text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_FROM_STICKY, true);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top of the task,
        // delivering the intent through onNewIntent instead of creating another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and refreshes its
        // extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, STICKY_PENDING_INTENT_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // use Notification.Builder.build if available
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notificationManager.notify(TIMETABLE_NOTIFICATION_ID, builder.build());
        else
            notificationManager.notify(TIMETABLE_NOTIFICATION_ID, builder.getNotification());

        // Set an alarm to update the notification at the end of the class/start of the next class
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Starts from now so the date stays today; only hour, minute and second are overwritten
        // below, and milliseconds keep their current value.
        Calendar endTime = Calendar.getInstance();

        // make sure it fires shortly after the end of the class
        endTime.set(Calendar.SECOND, 3);
        // Fires at the current class's end, so end 630 gives 10:30:03; with no current class it
        // fires at the next class's start; otherwise just after midnight of the following day.
        if(currentSession != null) {
            int endTimeMins = currentSession.getEndTime();
            endTime.set(Calendar.HOUR_OF_DAY, endTimeMins / 60);
            endTime.set(Calendar.MINUTE, endTimeMins % 60);
        } else if(nextSession != null) {
            int nextStartTime = nextSession.getStartTime();
            endTime.set(Calendar.HOUR_OF_DAY, nextStartTime / 60);
            endTime.set(Calendar.MINUTE, nextStartTime % 60);
        } else {
            // no sessions today, show there are no remaining classes until midnight at the earliest
            endTime.add(Calendar.DAY_OF_YEAR, 1);
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);
        }
        Intent updateNotificationIntent = new Intent(context, TimetableUpdateReceiver.class);
        // Uses the application context and the same request code and Intent as cancelNotification,
        // so both resolve to the same PendingIntent.
        PendingIntent updateNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), TIMETABLE_NOTIFICATION_REQUEST_CODE,
                updateNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC does not wake a sleeping device, so the update runs when it next wakes; setting an
        // alarm with an equal PendingIntent replaces the one already pending.
        alarmManager.set(AlarmManager.RTC, endTime.getTimeInMillis(), updateNotificationPendingIntent);
    }

    /**
     * The PendingIntent must be rebuilt exactly as in updateNotification; AlarmManager.cancel
     * matches by Intent equality, so a different request code or target would leave the alarm
     * scheduled.
     */
    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(TIMETABLE_NOTIFICATION_ID);

        // Cancel any updates to the notification
        Intent updateNotificationIntent = new Intent(context, TimetableUpdateReceiver.class);
        PendingIntent updateNotificationPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), TIMETABLE_NOTIFICATION_REQUEST_CODE,
                updateNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(updateNotificationPendingIntent);
    }
}
