/*
 * Tests reminders end to end: setReminder on an exam or homework schedules an alarm, fire() sends
 * it, checks that its receiver started RemindService and runs that service, and the posted
 * notification's title, text and tap intent are checked. Other tests cover rescheduling after
 * BOOT_COMPLETED and the sticky timetable notification, which schedules its own refresh alarm. The
 * shadow alarm and notification managers are read through alarms() and notifications(), and
 * expected times and strings are derived from wednesday() or the current clock.
 */
package leslie3141.android.studious;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Homework;

import static leslie3141.android.studious.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /** Wednesday 1 January 2031, half past ten. */
    private static Calendar wednesday() {
        Calendar date = Calendar.getInstance();
        // Calendar.set does not clear milliseconds, so they keep the clock's value; alarm times
        // are therefore compared with values from the same Calendar, not with literals.
        date.set(2031, Calendar.JANUARY, 1, 10, 30, 0);
        return date;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Fires the alarm as the system does, and runs the service that its receiver starts. */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // send() delivers the saved broadcast; idle() lets the receiver run before the started
        // service is read.
        alarm.operation.send();
        idle();
        Intent service = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RemindService.class.getName(), service.getComponent().getClassName());
        // The service is built from the captured intent so its extras reach onStartCommand, here
        // with flags 0 and start id 1.
        Robolectric.buildService(RemindService.class, service).create().startCommand(0, 1);
    }

    private static String title(Notification n) {
        // toString() throws if the title extra is absent, so a notification without a title fails
        // the test.
        return n.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString();
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString();
    }

    @Test
    public void dueReminderPostsANotificationThatOpensTheSection() throws Exception {
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", 0xFFF44336);
        Calendar examDate = wednesday();
        examDate.add(Calendar.DAY_OF_YEAR, 2);
        // The exam falls two days after the Wednesday, on Friday 3 January 2031 at 10:30, with 90
        // as its reminder value.
        db.addExam(1, "Bring a calculator", examDate.getTimeInMillis(), 90);
        db.getAllExams().get(0).setReminder(context());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm must fire 90 minutes before the exam: 10:30 minus 90 × 60000 ms gives 9:00 on
        // the same Friday.
        assertEquals(examDate.getTimeInMillis() - 90 * 60000L, alarm.triggerAtTime);

        fire(alarm);
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("Maths Exam", title(n));
        // Some date formatting data puts a narrow no-break space (U+202F) before AM; it is
        // replaced so the check does not depend on that data.
        assertEquals("Fri, 3 Jan at 10:30 AM", text(n).replace('\u202f', ' '));
        // The expanded text must begin with the exam's description and a line break; what follows
        // is not checked.
        assertTrue(n.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString().startsWith("Bring a calculator\n"));

        // The saved intent is what tapping the notification launches, so MainActivity built from
        // it must open the exams section.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        EventFragment shown = (EventFragment) main.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown.getArguments().getBoolean(EventFragment.EXTRA_IS_EXAMS));
    }

    @Test
    public void homeworkReminderFindsItsHomeworkPastTheIdOffset() throws Exception {
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", 0xFFF44336);
        // An exam is stored before the homework, yet the notification the alarm produces must be
        // the homework's, with the homework title and no exam flag.
        db.addExam(1, "Not this one", wednesday().getTimeInMillis(), -42);
        Calendar due = wednesday();
        due.add(Calendar.DAY_OF_YEAR, 1);
        db.addHomework(1, "Essay", due.getTimeInMillis(), 60);
        Homework homework = db.getAllHomework().get(0);
        homework.setReminder(context());

        fire(alarms().getNextScheduledAlarm());
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("Maths Homework", title(n));
        // Due one day after wednesday(), on Thursday 2 January 2031; the homework text carries
        // only the date.
        assertEquals("Due on Thu, 2 Jan", text(n));
        // The default true means a missing extra also fails, so the extra must be present and
        // false.
        assertFalse(shadowOf(n.contentIntent).getSavedIntent().getBooleanExtra(RemindService.EXTRA_IS_EXAM, true));
    }

    @Test
    public void bootSetsRemindersAgainAndTheStickyNotification() {
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", 0xFFF44336);
        db.addExam(1, "", wednesday().getTimeInMillis(), 60);
        db.addExam(1, "", wednesday().getTimeInMillis(), -42);
        // Three rows with reminder values 60, -42 and 30 are stored; the count after boot is three
        // alarms, which the check's comment splits into two reminders and the sticky update.
        db.addHomework(1, "", wednesday().getTimeInMillis(), 30);
        // Turns the sticky timetable on, so boot must also post that notification.
        prefs().edit().putBoolean("sticy_timetable", true).commit();

        // setPackage limits the broadcast to this app's receivers.
        context().sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED").setPackage(context().getPackageName()));
        idle();
        assertEquals(3, alarms().getScheduledAlarms().size()); // two reminders and the sticky update
        assertNotNull(notifications().getNotification(TimetableNotificationHelper.TIMETABLE_NOTIFICATION_ID));
    }

    @Test
    public void stickyNotificationShowsNowAndNextAndRefreshesItself() throws Exception {
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", 0xFFF44336);
        db.addSubject("Physics", "PH1", 0xFF3F51B5);
        Calendar now = Calendar.getInstance();
        // Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to a Monday-based index: Monday 2
        // gives (2 + 5) % 7 = 0, Sunday 1 gives 6.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Minutes since midnight one minute from now, e.g. at 14:05 it is 846; the first class
        // runs from 0 to next and the second from next to 24 × 60, so now lies in the first.
        int next = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 1;
        long current = db.addClass(1, "Lecture", today, 0, 0, next, "Hall A");
        long later = db.addClass(2, "Lab", today, 0, next, 24 * 60, "Lab 2");
        // Formats minutes as hours and zero-padded minutes, e.g. 846 gives "Next: Physics at
        // 14:06".
        String nextText = String.format("Next: Physics at %d:%02d", next / 60, next % 60);

        TimetableNotificationHelper.updateNotification(context());
        Notification n = notifications().getNotification(TimetableNotificationHelper.TIMETABLE_NOTIFICATION_ID);
        assertEquals("Now: Maths", title(n));
        assertEquals(nextText, text(n));
        assertEquals(String.format("from 0:00 to %d:%02d in Hall A\n\n%s in Lab 2", next / 60, next % 60, nextText),
                n.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString());
        ShadowAlarmManager.ScheduledAlarm update = alarms().getNextScheduledAlarm();
        now.set(Calendar.HOUR_OF_DAY, next / 60);
        now.set(Calendar.MINUTE, next % 60);
        now.set(Calendar.SECOND, 3);
        // The refresh alarm is expected three seconds after the next class starts; comparing whole
        // seconds drops the milliseconds that now still carries.
        assertEquals(now.getTimeInMillis() / 1000, update.triggerAtTime / 1000);
        assertTrue(shadowOf(n.contentIntent).getSavedIntent().getBooleanExtra(TimetableNotificationHelper.EXTRA_FROM_STICKY, false));

        // the update alarm refreshes it: with the current class gone, nothing now and Physics next
        db.deleteClass(current);
        // Sending the saved PendingIntent does what the alarm would do when it fires.
        update.operation.send();
        idle();
        n = notifications().getNotification(TimetableNotificationHelper.TIMETABLE_NOTIFICATION_ID);
        assertEquals("No class right now", title(n));
        assertEquals(nextText, text(n));

        db.deleteClass(later);
        // This time the refresh is called directly; with no class left today the text changes.
        TimetableNotificationHelper.updateNotification(context());
        n = notifications().getNotification(TimetableNotificationHelper.TIMETABLE_NOTIFICATION_ID);
        assertEquals("No classes remaining today", text(n));

        TimetableNotificationHelper.cancelNotification(context());
        assertNull(notifications().getNotification(TimetableNotificationHelper.TIMETABLE_NOTIFICATION_ID));
        // Cancelling must also remove the refresh alarm, leaving none scheduled.
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
