/*
 * Drives the timetable editor through Robolectric the way a user would. Each test launches
 * MainActivity, presses the edit menu item, follows the TimetableEditActivity it started, and
 * works the FAB's class dialog with its spinners and time pickers. It then checks the rows
 * DatabaseHelper returns and the sticky day headers. The static helpers build on one another:
 * addClass uses select and setTime, and setTime relies on the time picker being the latest dialog
 * after a time field is tapped. The last test passes the editor's result code back to MainActivity
 * and checks that the grid and the sticky notification are rebuilt.
 */
package leslie3141.android.studious;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Session;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static leslie3141.android.studious.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableEditTest {

    /**
     * Each call builds a new editor from MainActivity's next started intent, so a test calls it
     * again to get an editor created after it has changed the database.
     */
    static TimetableEditActivity openEditor(MainActivity main) {
        clickMenu(main, R.id.item_edit);
        return follow(main, TimetableEditActivity.class);
    }

    /**
     * The picker is fetched as the latest dialog, so nothing else may open a dialog between the
     * tap and the cast; the positive button confirms the chosen time.
     */
    static void setTime(AlertDialog dialog, int textId, int hour, int minute) {
        click(dialog.findViewById(textId));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void select(AlertDialog dialog, int spinnerId, int position) {
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(position);
        // Lets the spinner's selection callback run on the main looper before the next step reads
        // or changes the dialog.
        idle();
    }

    /** Adds a class through the FAB's dialog as a user does. */
    static void addClass(TimetableEditActivity editor, int subject, int day, int week, int start, int end, String location) {
        click(editor.findViewById(R.id.fab));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Spinner positions, not database ids: position 0 is the first subject listed, which the
        // first test shows being saved as subject id 1.
        select(dialog, R.id.spinner_subject, subject);
        select(dialog, R.id.spinner_day, day);
        select(dialog, R.id.spinner_week, week);
        // Times are minutes after midnight and are split for the picker, e.g. 14 * 60 + 30 = 870
        // gives hour 14, minute 30.
        setTime(dialog, R.id.text_start, start / 60, start % 60);
        setTime(dialog, R.id.text_end, end / 60, end % 60);
        ((AutoCompleteTextView) dialog.findViewById(R.id.edit_location)).setText(location);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Asks the sticky adapter to build the header for an item position, passing null so a new view
     * is made, and reads its label; the position is an item's, not a header index.
     */
    static String header(TimetableEditActivity editor, int position) {
        StickyListHeadersListView list = editor.findViewById(R.id.list);
        StickyListHeadersAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getHeaderView(position, null, list.getWrappedList())
                .findViewById(R.id.text_header)).getText().toString();
    }

    @Test
    public void addClassesNeedsSubjectsAndListsThemUnderDayHeaders() {
        MainActivity main = launch();
        TimetableEditActivity editor = openEditor(main);
        click(editor.findViewById(R.id.fab));
        // With no subjects the FAB only shows a toast and opens no class dialog; the check matches
        // only the start of its text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't have classes without subjects!"));

        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", 0xFFF44336);
        db.addSubject("Physics", "PH1", 0xFF3F51B5);
        // Reopened after the subjects are inserted, so the dialog built by this editor has them to
        // offer.
        editor = openEditor(main);
        addClass(editor, 1, 1, 0, 13 * 60, 14 * 60 + 30, "Lab 2");
        addClass(editor, 0, 0, 0, 9 * 60, 10 * 60, "Hall A");

        // Tuesday's class was added first, yet index 0 holds Monday's, so the returned list
        // follows day and time rather than insertion order.
        List<Session> classes = db.getAllClasses(false);
        assertEquals(2, classes.size());
        Session monday = classes.get(0);
        assertEquals(1, monday.getSubjectId());
        // No type was chosen in the dialog, so the stored type is the default "Lecture"; the times
        // are 9 * 60 = 540 and 10 * 60 = 600.
        assertEquals("Lecture", monday.getType());
        assertEquals(540, monday.getStartTime());
        assertEquals(600, monday.getEndTime());
        assertEquals("Hall A", monday.getLocation());
        assertEquals(14 * 60 + 30, classes.get(1).getEndTime());
        assertEquals("Monday", header(editor, 0));
        assertEquals("Tuesday", header(editor, 1));
        // The result code MainActivity acts on; the last test feeds it back to check the reload.
        assertEquals(TimetableEditActivity.RESULT_TIMETABLE_CHANGED, shadowOf(editor).getResultCode());

        // the location field suggests the places already used
        click(editor.findViewById(R.id.fab));
        ListAdapter suggestions = ((AutoCompleteTextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.edit_location)).getAdapter();
        // Two distinct places were saved, "Lab 2" and "Hall A", giving two suggestions.
        assertEquals(2, suggestions.getCount());
    }

    @Test
    public void classDialogRefusesUnsetOrReversedTimes() {
        db().addSubject("Maths", "MA1", 0xFFF44336);
        TimetableEditActivity editor = openEditor(launch());
        click(editor.findViewById(R.id.fab));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Saving before either time is set is refused with a toast.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Please set start and end times", ShadowToast.getTextOfLatestToast());

        setTime(dialog, R.id.text_start, 11, 0);
        setTime(dialog, R.id.text_end, 10, 0);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Error: Start time is after end time!", ShadowToast.getTextOfLatestToast());
        // After a reversed range is refused, the dialog stays open and no row is written.
        assertTrue(dialog.isShowing());
        assertEquals(0, db().getAllClasses(false).size());
    }

    @Test
    public void customTypeWeekAndEditAndDelete() {
        // With two weeks on, the week spinner is shown and each header carries a week letter.
        prefs().edit().putBoolean("two_weeks", true).commit();
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", 0xFFF44336);
        db.addClass(1, "Lecture", 2, 1, 600, 660, "Hall A");
        db.addClass(1, "Tutorial", 2, 0, 600, 660, "Room 4");
        TimetableEditActivity editor = openEditor(launch());
        // Week value 0 is shown as A and 1 as B, and the week-0 row sorts first although it was
        // inserted second.
        assertEquals("Wednesday A", header(editor, 0));
        assertEquals("Wednesday B", header(editor, 1));

        // tap the week A class, choose a custom type and save
        StickyListHeadersListView list = editor.findViewById(R.id.list);
        // Clicks item 0 of the wrapped ListView with a null view, which opens the edit dialog for
        // that class.
        list.getWrappedList().performItemClick(null, 0, 0);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Edit class", shadowOf(dialog).getTitle());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.spinner_week).getVisibility());
        Spinner types = dialog.findViewById(R.id.spinner_type);
        // The last entry of the type spinner opens a second dialog asking for a custom type.
        types.setSelection(types.getCount() - 1);
        idle();
        AlertDialog custom = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Custom class type", shadowOf(custom).getTitle());
        // The custom dialog's fields are reached through its decor view, since type() searches
        // from a root view.
        type(custom.getWindow().getDecorView(), R.id.edit_type, "Field trip");
        click(custom.getButton(DialogInterface.BUTTON_POSITIVE));
        // The typed text becomes the selected type before the class dialog itself is saved.
        assertEquals("Field trip", types.getSelectedItem());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Field trip", db.getClassesDay(2, 0).get(0).getType());

        // tap the week B class and delete it
        list.getWrappedList().performItemClick(null, 1, 1);
        idle();
        // In the edit dialog the negative button deletes the class.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0, db.getClassesDay(2, 1).size());
        assertEquals(1, db.getAllClasses(true).size());

        clickMenu(editor, R.id.item_deleteall);
        // Deleting all asks for confirmation first; after it, both the database and the list
        // adapter are empty.
        assertEquals("Delete all classes", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, db.getAllClasses(true).size());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void result301ReloadsTheTimetableAndTheStickyNotification() {
        // View value 1 shows the grid, and the second key turns on the sticky notification.
        prefs().edit().putInt(TimetableFragment.PREF_TIMETABLE_VIEW, 1).putBoolean("sticy_timetable", true).commit();
        db().addSubject("Maths", "MA1", 0xFFF44336);
        MainActivity main = launch();
        View days = main.findViewById(R.id.day_container_layout);
        // With no classes, the row of day labels above the grid is hidden.
        assertEquals(View.GONE, days.getVisibility());

        clickMenu(main, R.id.item_edit);
        // Peeked before follow takes the intent from the queue, since receiveResult needs the
        // request that was started.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        TimetableEditActivity editor = follow(main, TimetableEditActivity.class);
        addClass(editor, 0, 0, 0, 9 * 60, 10 * 60, "Hall A");
        // Returns the editor's result code to MainActivity with no data, as the system would once
        // the editor finishes.
        shadowOf(main).receiveResult(request, shadowOf(editor).getResultCode(), null);
        idle();

        TimetableView grid = main.findViewById(R.id.timetable_grid);
        // A session block as the grid's last child shows that the grid was rebuilt from the new
        // class.
        assertTrue(grid.getChildAt(grid.getChildCount() - 1) instanceof TimetableView.SessionTextView);
        assertEquals(View.VISIBLE, days.getVisibility());
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(TimetableNotificationHelper.TIMETABLE_NOTIFICATION_ID));
    }
}
