/*
 * Tests SubjectsActivity opened from MainActivity's menu: subjects are added through the floating
 * button and the menu, then edited or deleted through the option list shown when a row is tapped.
 * Each change is checked in what the database returns and in the row views the list adapter
 * builds. fill() types a name and code into the subject dialog and clicks a palette swatch
 * addressed as a grid five wide. Deleting a subject must remove only its own classes, homework,
 * exams and reminder alarm.
 */
package leslie3141.android.studious;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

import leslie3141.android.studious.colourpicker.ColorPickerPalette;
import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Exam;
import leslie3141.android.studious.database.Homework;
import leslie3141.android.studious.database.Subject;

import static leslie3141.android.studious.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {
    /**
     * The colours expected back from palette swatches and used in the stored rows; per the checks,
     * swatch 3 gives BLUE and swatch 6 gives GREEN.
     */
    private static final int RED = 0xFFF44336, BLUE = 0xFF3F51B5, GREEN = 0xFF4CAF50;

    private static SubjectsActivity openSubjects() {
        MainActivity main = launch();
        clickMenu(main, R.id.item_subjects);
        return follow(main, SubjectsActivity.class);
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static View row(SubjectsActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list_events);
        // Passing a null convertView makes the adapter build a fresh row, so the list itself need
        // not be laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tapSubject(SubjectsActivity activity, int position, int option) {
        ListView list = activity.findViewById(R.id.list_events);
        shadowOf(list).performItemClick(position);
        // Tapping a row opens an option list; option 0 edits and option 1 deletes, as the tests
        // use them.
        shadowOf(latest()).clickOnItem(option);
        idle();
    }

    private static void fill(AlertDialog dialog, String name, String code, int swatch) {
        type(dialog.getWindow().getDecorView(), R.id.edit_subject, name);
        type(dialog.getWindow().getDecorView(), R.id.edit_id, code);
        ColorPickerPalette palette = dialog.findViewById(R.id.colour_picker);
        // The palette's rows hold five swatches each, so swatch 6 is row 1, column 1 and swatch 3
        // is row 0, column 3.
        click(((TableRow) palette.getChildAt(swatch / 5)).getChildAt(swatch % 5));
    }

    @Test
    public void addSubjectsWithFabAndMenuListsThem() {
        SubjectsActivity activity = openSubjects();
        // With no subjects stored, a dialog titled "Add some subjects!" is open on arrival.
        assertEquals("Add some subjects!", shadowOf(latest()).getTitle());

        click(activity.findViewById(R.id.fab));
        AlertDialog dialog = latest();
        assertEquals("Add a new subject", shadowOf(dialog).getTitle());
        fill(dialog, "Physics", "ph101", 3);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        clickMenu(activity, R.id.item_add);
        fill(latest(), "Chemistry", "ch2", 6);
        click(latest().getButton(DialogInterface.BUTTON_POSITIVE));

        List<Subject> stored = db().getAllSubjects();
        assertEquals(2, stored.size());
        // Codes are stored in upper case, so "ph101" comes back as "PH101"; the list is in
        // insertion order.
        assertEquals("PH101", stored.get(0).getCode());
        assertEquals(BLUE, stored.get(0).getColour());
        assertEquals(GREEN, stored.get(1).getColour());

        View row = row(activity, 1);
        assertEquals("Chemistry", ((TextView) row.findViewById(R.id.text_subject)).getText().toString());
        assertEquals("CH2", ((TextView) row.findViewById(R.id.text_id)).getText().toString());
        assertEquals(GREEN, ((ColorDrawable) row.findViewById(R.id.colour_strip).getBackground()).getColor());
        // The result code tells MainActivity that subjects changed so it reloads.
        assertEquals(SubjectsActivity.RESULT_SUBJECTS_CHANGED, shadowOf(activity).getResultCode());
    }

    @Test
    public void editSubjectShowsItAndSavesTheChange() {
        db().addSubject("Histroy", "HI1", RED);
        SubjectsActivity activity = openSubjects();
        tapSubject(activity, 0, 0);
        AlertDialog dialog = latest();
        assertEquals("Edit subject", shadowOf(dialog).getTitle());
        // The edit dialog is filled from the stored subject, name as stored.
        assertEquals("Histroy", ((TextView) dialog.findViewById(R.id.edit_subject)).getText().toString());

        fill(dialog, "History", "hi2", 6);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        Subject s = db().getAllSubjects().get(0);
        assertEquals("History", s.getName());
        assertEquals("HI2", s.getCode());
        assertEquals(GREEN, s.getColour());
        assertEquals("History", ((TextView) row(activity, 0).findViewById(R.id.text_subject)).getText().toString());
    }

    @Test
    public void deleteSubjectTakesOnlyItsClassesHomeworkAndExams() {
        DatabaseHelper db = db();
        // The ids are cast to int because the add calls and getId() below take and return ints.
        int gone = (int) db.addSubject("Art", "AR1", RED);
        int kept = (int) db.addSubject("Biology", "BI1", GREEN);
        long later = Calendar.getInstance().getTimeInMillis() + 86400000L * 5;
        for (int subject : new int[]{gone, kept}) {
            db.addClass(subject, "Lecture", 0, 0, 540, 600, "Room 1");
            db.addHomework(subject, "Essay", later, 60);
            db.addExam(subject, "Final", later, 60);
        }
        // The first exam belongs to the subject deleted below, and only its reminder is set, so
        // one alarm exists.
        Exam goneExam = db.getAllExams().get(0);
        goneExam.setReminder(context());
        AlarmManager alarms = (AlarmManager) context().getSystemService(android.content.Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        SubjectsActivity activity = openSubjects();
        tapSubject(activity, 0, 1);
        assertEquals("Are you sure?", shadowOf(latest()).getTitle());
        // Confirming the "Are you sure?" dialog carries out the delete.
        click(latest().getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(1, db.getAllSubjects().size());
        assertEquals(kept, db.getAllSubjects().get(0).getId());
        assertEquals(1, db.getAllClasses(false).size());
        assertEquals(kept, db.getAllClasses(false).get(0).getSubjectId());
        assertEquals(1, db.getAllHomework().size());
        assertEquals(kept, db.getAllHomework().get(0).getSubjectId());
        assertEquals(1, db.getAllExams().size());
        assertEquals(kept, db.getAllExams().get(0).getSubjectId());
        // Deleting the subject must also cancel its exam's alarm.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        // The list adapter must now hold just the kept subject.
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_events)).getAdapter().getCount());
    }
}
