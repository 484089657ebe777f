/*
 * Tests the settings screen by driving its rows as a user would: openSettings() picks the menu
 * item in MainActivity and follows to SettingsActivity, tap() scrolls the preference list to a
 * key's row and clicks it, choose() also picks an entry from the list dialog, and result() reads
 * the result the screen has set. Each test checks the stored preference and the extras that tell
 * MainActivity what changed. Several tests then feed that result back to MainActivity to see what
 * the app shows. Backup and restore run through their dialogs and a simulated content chooser, and
 * restore() polls for the toast that reports the outcome.
 */
package leslie3141.android.studious;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import leslie3141.android.studious.database.DatabaseHelper;

import static leslie3141.android.studious.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void deviceLayout() throws Exception {
        linkDataDirectory();
    }

    private static SettingsActivity openSettings(MainActivity main) {
        clickMenu(main, R.id.item_settings);
        return follow(main, SettingsActivity.class);
    }

    private static SettingsFragment fragment(SettingsActivity activity) {
        // SettingsActivity uses the support fragment manager, unlike MainActivity's platform one.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the preference's row in the settings list. */
    private static void tap(SettingsActivity activity, String key) {
        RecyclerView list = fragment(activity).getListView();
        // The adapter of a support preference list implements PreferencePositionCallback, which
        // maps a preference key to its adapter position.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        // A RecyclerView only creates holders for rows inside its laid-out area, so without
        // scrolling and a layout the lookup below could return null.
        layOut(list, 320, 4000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps a list preference and picks an entry of its dialog. */
    private static void choose(SettingsActivity activity, String key, int entry) {
        tap(activity, key);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the list entry at that index, passing it as both position and id; no view is
        // needed.
        dialog.getListView().performItemClick(null, entry, entry);
        idle();
    }

    private static Intent result(SettingsActivity activity) {
        // Checks the result code before returning the intent, so every caller checks both.
        assertEquals(SettingsFragment.RESULT_SETTINGS_CHANGED, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void eachSettingIsSavedAndReportedAndTheAppShowsIt() {
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", 0xFFF44336);
        db.addExam(1, "", System.currentTimeMillis() + 86400000L * 3, -42);
        MainActivity main = launch();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        SettingsActivity settings = openSettings(main);

        // Entry 2 of the date format list must store "yyyy-MM-dd".
        choose(settings, "pref_dateFormat", 2);
        assertEquals("yyyy-MM-dd", prefs().getString("date_format", null));
        Intent changed = result(settings);
        assertTrue(changed.getBooleanExtra(SettingsFragment.EXTRA_DATE_FORMAT_CHANGED, false));
        // The default true means an absent extra also fails, so each of these flags must be
        // present and false.
        assertFalse(changed.getBooleanExtra(SettingsFragment.EXTRA_WEEKENDS_CHANGED, true));
        assertFalse(changed.getBooleanExtra(SettingsFragment.EXTRA_WEEK_SETUP_CHANGED, true));
        assertFalse(changed.getBooleanExtra(SettingsFragment.EXTRA_TIME_INDICATOR_CHANGED, true));
        assertFalse(changed.getBooleanExtra(SettingsFragment.EXTRA_MAP_FRAGMENT_CHANGED, true));

        // Each tap flips a switch that starts off, as the checks that follow show.
        tap(settings, "pref_weekends");
        tap(settings, "pref_time_indicator");
        tap(settings, "pref_map_fragment");
        assertTrue(prefs().getBoolean("weekends", false));
        assertTrue(prefs().getBoolean("time_indicator", false));
        assertTrue(prefs().getBoolean("map_fragment", false));
        // The result is read again after these taps and must now carry all three new flags.
        changed = result(settings);
        assertTrue(changed.getBooleanExtra(SettingsFragment.EXTRA_WEEKENDS_CHANGED, false));
        assertTrue(changed.getBooleanExtra(SettingsFragment.EXTRA_TIME_INDICATOR_CHANGED, false));
        assertTrue(changed.getBooleanExtra(SettingsFragment.EXTRA_MAP_FRAGMENT_CHANGED, false));

        // back in the app, the exam card shows the new date format
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), SettingsFragment.RESULT_SETTINGS_CHANGED, changed);
        idle();
        // Laying the list out at 320 by 800 makes its first card a real child that can be read.
        RecyclerView list = layOut((RecyclerView) main.findViewById(R.id.list_events), 320, 800);
        String date = ((TextView) list.getChildAt(0).findViewById(R.id.text_date)).getText().toString();
        // The expected text uses the same pattern and default locale, so the check holds under any
        // locale.
        assertEquals(new SimpleDateFormat("EEE yyyy-MM-dd").format(new Date(db.getAllExams().get(0).getDate())), date);
    }

    @Test
    public void twoWeeksAndThisWeekAgreeWithTheCalendarWeekAndTheAppShowsIt() {
        MainActivity main = launch();
        SettingsActivity settings = openSettings(main);
        ListPreference thisWeek = (ListPreference) fragment(settings).findPreference("pref_thisWeek");
        // This week stays disabled until two weeks is turned on.
        assertFalse(thisWeek.isEnabled());
        tap(settings, "pref_twoWeeks");
        assertTrue(prefs().getBoolean("two_weeks", false));
        assertTrue(thisWeek.isEnabled());
        assertTrue(result(settings).getBooleanExtra(SettingsFragment.EXTRA_WEEK_SETUP_CHANGED, false));

        // a later visit that only picks "This week" is reported too
        settings = openSettings(main);
        // Entry 1 of this week is week B and stores 1.
        choose(settings, "pref_thisWeek", 1);
        assertEquals("It is currently Week B", ((ListPreference) fragment(settings).findPreference("pref_thisWeek")).getSummary().toString());
        assertEquals(1, prefs().getInt("this_week", -1));
        boolean oddNow = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) % 2 == 1;
        // Choosing week B stores odd_start as the opposite of the current week's parity, e.g.
        // false in an odd week; the default oddNow makes a missing key fail.
        assertEquals(!oddNow, prefs().getBoolean("odd_start", oddNow));
        Intent changed = result(settings);
        assertTrue(changed.getBooleanExtra(SettingsFragment.EXTRA_WEEK_SETUP_CHANGED, false));
        // back in the app, which works the week out again from what was saved, the timetable shows week B
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), SettingsFragment.RESULT_SETTINGS_CHANGED, changed);
        idle();
        // MainActivity works this_week out again from odd_start and the calendar after the reload,
        // and must still get 1.
        assertEquals(1, prefs().getInt("this_week", -1));
        android.view.MenuItem week = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_week);
        // The week menu icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_menu_b, shadowOf(week.getIcon()).getCreatedFromResId());
    }

    @Test
    public void stickySwitchShowsAndCancelsTheNotification() {
        SettingsActivity settings = openSettings(launch());
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        tap(settings, "pref_sticky_timetable");
        // The switch stores its value under the key "sticy_timetable".
        assertTrue(prefs().getBoolean("sticy_timetable", false));
        assertNotNull(shadowOf(manager).getNotification(TimetableNotificationHelper.TIMETABLE_NOTIFICATION_ID));
        // A second tap turns the switch off and must cancel the notification.
        tap(settings, "pref_sticky_timetable");
        assertFalse(prefs().getBoolean("sticy_timetable", true));
        assertNull(shadowOf(manager).getNotification(TimetableNotificationHelper.TIMETABLE_NOTIFICATION_ID));
    }

    /** Backs up through the preference's dialog and returns the shared file's content Uri. */
    private static Uri backup(SettingsActivity settings, String name) {
        tap(settings, "pref_backup");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose name for backup file", shadowOf(dialog).getTitle());
        EditText edit = dialog.findViewById(R.id.edit_name);
        // The name is prefilled with "backup_" and today's date as yyyy_MM_dd.
        assertEquals("backup_" + new SimpleDateFormat("yyyy_MM_dd").format(new Date()), edit.getText().toString());
        edit.setText(name);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The started activity is a chooser whose EXTRA_INTENT wraps the share intent carrying the
        // file.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("leslie3141.android.studious.leslie3141.android.studious.provider", uri.getAuthority());
        return uri;
    }

    /** Picks a file for the Restore preference and waits for the restore's message. */
    private static String restore(SettingsActivity settings, Uri file) throws Exception {
        // Clears earlier toasts so one left from a previous restore cannot end the wait at once.
        ShadowToast.reset();
        tap(settings, "pref_restore");
        Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // RESULT_OK with the file Uri as data stands for the chooser returning a picked file.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper between
        // sleeps so a restore that ends later can post its toast; returns null if none appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void backupThenRestoreBringsTheBackedUpDataBackIntoTheApp() throws Exception {
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", 0xFFF44336);
        db.addSubject("Physics", "PH1", 0xFF3F51B5);
        db.addClass(1, "Lecture", 0, 0, 540, 600, "Hall A");
        db.addExam(2, "Final", System.currentTimeMillis() + 86400000L * 9, 60);
        MainActivity main = launch();
        SettingsActivity settings = openSettings(main);

        Uri backup = backup(settings, "");
        File file = new File(settings.getCacheDir(), backup.getLastPathSegment());
        // backup() was passed an empty name, yet the file still gets the default name with
        // ".studious" added.
        assertEquals("backup_" + new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + ".studious", file.getName());
        assertTrue(file.length() > 0);

        // After the backup the data is changed: a subject and the exam are removed and a new
        // subject is added, so the exams list shows nothing.
        db.eradicateSubject(1);
        db.deleteExam(db.getAllExams().get(0).getId());
        db.addSubject("Art", "AR1", 0xFF4CAF50);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        assertEquals(0, layOut((RecyclerView) main.findViewById(R.id.list_events), 320, 800).getChildCount());

        // the chooser hands back the shared backup as the provider's content Uri
        assertEquals("Backup restored successfully!", restore(settings, backup));
        DatabaseHelper restored = db();
        // The restored data has the two backed-up subjects and their class; the subject added
        // later is gone.
        assertEquals(2, restored.getAllSubjects().size());
        assertEquals("Maths", restored.getAllSubjects().get(0).getName());
        assertEquals(1, restored.getAllClasses(false).size());
        android.app.AlarmManager alarms = (android.app.AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is scheduled after the restore, matching the one restored exam.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // back in the app, the exams section shows the restored exam
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), SettingsFragment.RESULT_SETTINGS_CHANGED, result(settings));
        idle();
        RecyclerView list = layOut((RecyclerView) main.findViewById(R.id.list_events), 320, 800);
        // The card's details show the restored exam's description.
        assertEquals("Final", ((TextView) list.getChildAt(0).findViewById(R.id.text_details)).getText().toString());
    }

    @Test
    public void invalidOrUnreadableFilesAreRefusedAndTheDataStays() throws Exception {
        db().addSubject("Maths", "MA1", 0xFFF44336);
        SettingsActivity settings = openSettings(launch());
        // Has the backup extension but holds plain text, so it must be refused as invalid.
        File text = new File(settings.getCacheDir(), "notes.studious");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a database".getBytes());
        }
        assertEquals("Error: Invalid backup file", restore(settings, Uri.fromFile(text)));
        // A file that does not exist gets a different message from one with invalid content.
        assertEquals("Error occurred while importing file",
                restore(settings, Uri.fromFile(new File(settings.getCacheDir(), "missing.studious"))));
        // After both failed restores the database still holds only the subject added before them.
        assertEquals(1, db().getAllSubjects().size());
        assertEquals("Maths", db().getAllSubjects().get(0).getName());
    }

    @Test
    public void licensesDialogOpensAndCloses() {
        SettingsActivity settings = openSettings(launch());
        tap(settings, "pref_licenses");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Licenses", shadowOf(dialog).getTitle());
        // The negative button must close the dialog.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
    }
}
