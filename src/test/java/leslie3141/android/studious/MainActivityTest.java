/*
 * Robolectric tests of how MainActivity picks and rebuilds the section held in R.id.container: tab
 * clicks, intents from notifications, results from the subjects and settings screens, and stored
 * week preferences each drive it from outside. section() and noEventsText() read the current
 * fragment and its empty-state text, and idle() runs between an action and its check so that
 * queued fragment work has been applied.
 */
package leslie3141.android.studious;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static leslie3141.android.studious.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Looks the fragment up by container id on every call, because tab changes, new intents and
     * results replace it, so a kept reference would go stale.
     */
    private static Fragment section(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Casts without a check, so it only works while the current section's view holds a TextView
     * with R.id.text_no_events, as the exams and homework sections do here.
     */
    private static String noEventsText(MainActivity activity) {
        return ((TextView) section(activity).getView().findViewById(R.id.text_no_events)).getText().toString();
    }

    @Test
    public void launchShowsTimetableAndTabsOpenExamsAndHomeworkWhichStaysOnRotation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(section(activity) instanceof TimetableFragment);
        // Only a positive toolbar height is required in the timetable's arguments, not an exact
        // size.
        assertTrue(section(activity).getArguments().getInt(TimetableFragment.EXTRA_TOOLBAR_HEIGHT) > 0);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab index 1 holds exams and 2 homework, as the EXTRA_IS_EXAMS checks below show.
        tabs.getTabAt(1).select();
        idle();
        assertTrue(section(activity).getArguments().getBoolean(EventFragment.EXTRA_IS_EXAMS));
        assertEquals("No upcoming exams!\nHave a nice day", noEventsText(activity));

        tabs.getTabAt(2).select();
        idle();
        assertFalse(section(activity).getArguments().getBoolean(EventFragment.EXTRA_IS_EXAMS));
        assertEquals("No homework!\nHave a nice day", noEventsText(activity));

        // recreate() destroys and rebuilds the activity as a rotation does, so the reference must
        // be replaced; tab position 2 and its homework section must survive.
        activity = controller.recreate().get();
        idle();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals("No homework!\nHave a nice day", noEventsText(activity));
    }

    @Test
    public void notificationsPickTheSectionOnStartAndWhenOpen() {
        Intent homework = new Intent(context(), MainActivity.class)
                .putExtra(RemindService.EXTRA_FROM_NOTIF, true).putExtra(RemindService.EXTRA_IS_EXAM, false);
        // An intent given at build time is handled on start; the later ones go through newIntent,
        // the path used while the activity is already open.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, homework).setup();
        assertEquals("No homework!\nHave a nice day", noEventsText(controller.get()));

        // The sticky flag alone, with no notification extras, must bring back the timetable.
        controller.newIntent(new Intent(context(), MainActivity.class).putExtra(TimetableNotificationHelper.EXTRA_FROM_STICKY, true));
        idle();
        assertTrue(section(controller.get()) instanceof TimetableFragment);

        controller.newIntent(new Intent(context(), MainActivity.class)
                .putExtra(RemindService.EXTRA_FROM_NOTIF, true).putExtra(RemindService.EXTRA_IS_EXAM, true));
        idle();
        assertEquals("No upcoming exams!\nHave a nice day", noEventsText(controller.get()));
    }

    @Test
    public void menuOpensSubjectsAndSettingsAndTheirResultsReloadTheSection() {
        MainActivity activity = launch();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        Fragment before = section(activity);

        clickMenu(activity, R.id.item_subjects);
        Intent subjects = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SubjectsActivity.class.getName(), subjects.getComponent().getClassName());
        // The subject and an exam three days ahead (86400000 ms per day) are written while
        // SubjectsActivity would be open, so the reload has a row to show.
        long subject = db().addSubject("Maths", "MA1", 0xFF2196F3);
        db().addExam((int) subject, "Algebra", Calendar.getInstance().getTimeInMillis() + 86400000L * 3, -42);
        shadowOf(activity).receiveResult(subjects, SubjectsActivity.RESULT_SUBJECTS_CHANGED, null);
        idle();
        // assertNotSame compares instances, so the result must put a new fragment in the
        // container; refreshing the old one would fail.
        assertNotSame(before, section(activity));
        assertEquals(0, ((android.widget.ViewSwitcher) section(activity).getView().findViewById(R.id.view_switcher)).getDisplayedChild());

        clickMenu(activity, R.id.item_settings);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        before = section(activity);
        // Even an empty result Intent with no extras must still replace the section.
        shadowOf(activity).receiveResult(settings, SettingsFragment.RESULT_SETTINGS_CHANGED, new Intent());
        idle();
        assertNotSame(before, section(activity));
    }

    @Test
    public void twoWeeksSetsThisWeekFromTheCalendarWeek() {
        // Parity of the current calendar week, e.g. week 7 gives true.
        boolean oddNow = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) % 2 == 1;
        SharedPreferences prefs = prefs();
        // this_week starts at 1 so the launch can be seen overwriting it.
        prefs.edit().putBoolean("two_weeks", true).putBoolean("odd_start", oddNow).putInt("this_week", 1).commit();
        launch();
        // With odd_start equal to the current parity the launch stores 0; flipping it below must
        // store 1, so this_week is worked out again from the calendar on each launch.
        assertEquals(0, prefs.getInt("this_week", -1));

        prefs.edit().putBoolean("odd_start", !oddNow).commit();
        launch();
        assertEquals(1, prefs.getInt("this_week", -1));
    }
}
