package leslie3141.android.studious;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Exam;
import leslie3141.android.studious.database.Homework;

import static leslie3141.android.studious.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private static final int RED = 0xFFF44336;

    private static MainActivity open(int section) {
        MainActivity main = launch();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(section).select();
        idle();
        return main;
    }

    private static Fragment fragment(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView list(MainActivity main) {
        return layOut((RecyclerView) fragment(main).getView().findViewById(R.id.list_events), 320, 2000);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls the list on a 320×470 screen, as a finger does, until the card at that position shows. */
    private static View card(MainActivity main, int position) {
        RecyclerView list = layOut((RecyclerView) fragment(main).getView().findViewById(R.id.list_events), 320, 470);
        while (list.findViewHolderForAdapterPosition(position) == null && list.canScrollVertically(1))
            list.scrollBy(0, 40);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String due(MainActivity main, int position) {
        return text(list(main).getChildAt(position), R.id.text_due);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    private static void pickDate(NewEventActivity activity, Calendar date) {
        click(activity.findViewById(R.id.text_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void pickTime(NewEventActivity activity, int hour, int minute) {
        click(activity.findViewById(R.id.text_time));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the reminder dialog, types the amount, picks the list entry and presses Done. */
    private static void remind(NewEventActivity activity, String amount, int entry) {
        click(activity.findViewById(R.id.text_reminder));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog.getWindow().getDecorView(), R.id.edit_amount, amount);
        ListView times = dialog.findViewById(R.id.list_times);
        times.performItemClick(null, entry, entry);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String reminderText(NewEventActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.text_reminder).replace('\u202f', ' ');
    }

    @Test
    public void examListShowsCardsAndDueTexts() {
        prefs().edit().putString("date_format", "yyyy-MM-dd").commit();
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", RED);
        long now = System.currentTimeMillis();
        db.addExam(1, "", now - HOUR, -42);
        db.addExam(1, "Room 5", now + 20 * MINUTE, -42);
        db.addExam(1, "", now + 5 * HOUR, -42);
        db.addExam(1, "", now + 3 * DAY + HOUR, -42);
        MainActivity main = open(1);
        View card = list(main).getChildAt(0);
        assertEquals("Maths", text(card, R.id.text_subject));
        assertEquals(RED, ((ColorDrawable) card.findViewById(R.id.text_subject).getBackground()).getColor());
        assertEquals("(No details entered)", text(card, R.id.text_details));
        assertEquals(new SimpleDateFormat("EEE yyyy-MM-dd").format(now - HOUR), text(card, R.id.text_date));
        assertEquals("Already finished!", due(main, 0));
        assertEquals(Color.RED, ((TextView) card.findViewById(R.id.text_due)).getCurrentTextColor());
        assertEquals("Room 5", text(list(main).getChildAt(1), R.id.text_details));
        assertEquals("Very soon!", due(main, 1));
        assertEquals("5 hours", due(main, 2));
        assertEquals("3 days", due(main, 3));
    }

    @Test
    public void homeworkListLeavesOutDatesItDoesNotHaveEvenOnReusedCards() {
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", RED);
        long now = System.currentTimeMillis();
        db.addHomework(1, "Essay", -29, -42);
        for (int i = 0; i < 4; i++)
            db.addHomework(1, "", -29, -42);
        db.addHomework(1, "", now - 2 * DAY, -42);
        db.addHomework(1, "", now - HOUR, -42);
        db.addHomework(1, "Chapter 3", now + HOUR, -42);
        db.addHomework(1, "", now + 4 * DAY + HOUR, -42);
        MainActivity main = open(2);
        View undated = card(main, 0);
        assertEquals(View.GONE, undated.findViewById(R.id.row_date).getVisibility());
        assertEquals(View.GONE, undated.findViewById(R.id.row_due).getVisibility());
        assertNull(undated.findViewById(R.id.row_time));
        assertEquals("Essay", text(undated, R.id.text_details));
        int grey = ((TextView) card(main, 1).findViewById(R.id.text_details)).getCurrentTextColor();
        assertEquals(context().getResources().getColor(android.R.color.tertiary_text_light), grey);

        // scrolling down hands these cards the undated ones' views
        assertEquals("Overdue!", text(card(main, 5), R.id.text_due));
        assertEquals("Due today!", text(card(main, 6), R.id.text_due));
        View dated = card(main, 7);
        assertEquals("Due tomorrow!", text(dated, R.id.text_due));
        assertEquals(View.VISIBLE, dated.findViewById(R.id.row_due).getVisibility());
        assertEquals(View.VISIBLE, dated.findViewById(R.id.row_date).getVisibility());
        assertNotEquals(grey, ((TextView) dated.findViewById(R.id.text_details)).getCurrentTextColor());
        assertEquals("5 days", text(card(main, 8), R.id.text_due));
    }

    @Test
    public void addExamNeedsSubjectAndDateThenListsItWithItsReminder() {
        MainActivity main = open(1);
        click(fragment(main).getView().findViewById(R.id.fab));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't have exams without subjects!"));

        db().addSubject("Maths", "MA1", RED);
        db().addSubject("Physics", "PH1", 0xFF3F51B5);
        click(fragment(main).getView().findViewById(R.id.fab));
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        NewEventActivity activity = follow(main, NewEventActivity.class);
        assertEquals("New exam", activity.getTitle().toString());
        clickMenu(activity, R.id.action_done);
        assertEquals("Please set a date", ShadowToast.getTextOfLatestToast());

        ((android.widget.Spinner) activity.findViewById(R.id.spinner_subject)).setSelection(1);
        type(activity.getWindow().getDecorView(), R.id.edit_details, "Mechanics");
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, 10);
        pickDate(activity, date);
        pickTime(activity, 14, 30);
        remind(activity, "2", 1);
        assertEquals("2 hours", reminderText(activity));
        clickMenu(activity, R.id.action_done);
        assertTrue(activity.isFinishing());

        Exam exam = db().getAllExams().get(0);
        assertEquals(2, exam.getSubjectId());
        assertEquals("Mechanics", exam.getDetails());
        assertEquals(120, exam.getRemindInMinutes());
        date.set(Calendar.HOUR_OF_DAY, 14);
        date.set(Calendar.MINUTE, 30);
        date.set(Calendar.SECOND, 0);
        assertEquals(date.getTimeInMillis() / 1000, exam.getDate() / 1000);
        assertEquals(exam.getDate() - 120 * MINUTE, alarms().getNextScheduledAlarm().triggerAtTime);

        shadowOf(main).receiveResult(request, shadowOf(activity).getResultCode(), null);
        idle();
        assertEquals(0, ((ViewSwitcher) fragment(main).getView().findViewById(R.id.view_switcher)).getDisplayedChild());
        assertEquals("Physics", text(list(main).getChildAt(0), R.id.text_subject));
    }

    @Test
    public void editHomeworkShowsItAndCancelsARemovedReminder() {
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", RED);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 7);
        due.set(Calendar.HOUR_OF_DAY, 0);
        due.set(Calendar.MINUTE, 0);
        db.addHomework(1, "Essay", due.getTimeInMillis(), 24 * 60 - 9 * 60);
        db.getAllHomework().get(0).setReminder(context());
        assertEquals(1, alarms().getScheduledAlarms().size());

        MainActivity main = open(2);
        click(list(main).getChildAt(0));
        NewEventActivity activity = follow(main, NewEventActivity.class);
        assertEquals("Edit homework", activity.getTitle().toString());
        assertEquals("Essay", text(activity.getWindow().getDecorView(), R.id.edit_details));
        assertEquals("1 day before at 9:00 AM", reminderText(activity));

        type(activity.getWindow().getDecorView(), R.id.edit_details, "Essay, 2000 words");
        remind(activity, "", 1);
        assertEquals("No reminder set", reminderText(activity));
        clickMenu(activity, R.id.action_done);

        Homework homework = db.getAllHomework().get(0);
        assertEquals("Essay, 2000 words", homework.getDescription());
        assertFalse(homework.reminderIsSet());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void reminderDialogRules() {
        db().addSubject("Maths", "MA1", RED);
        Intent homework = new Intent(context(), NewEventActivity.class).putExtra("is exam", false);
        NewEventActivity activity = org.robolectric.Robolectric.buildActivity(NewEventActivity.class, homework).setup().get();
        click(activity.findViewById(R.id.text_reminder));
        assertEquals("Set a date first", ShadowToast.getTextOfLatestToast());

        pickDate(activity, Calendar.getInstance());
        remind(activity, "3", 0);
        assertEquals("3 days before at 9:00 AM", reminderText(activity));
        clickMenu(activity, R.id.action_done);
        assertEquals(2 * 24 * 60 + 15 * 60, db().getAllHomework().get(0).getRemindInMinutes());

        Intent exam = new Intent(context(), NewEventActivity.class).putExtra("is exam", true);
        activity = org.robolectric.Robolectric.buildActivity(NewEventActivity.class, exam).setup().get();
        pickDate(activity, Calendar.getInstance());
        remind(activity, "1", 2);
        assertEquals("1 day", reminderText(activity));
        remind(activity, "30", 0);
        assertEquals("30 minutes", reminderText(activity));
        remind(activity, "99999999999", 0);
        assertEquals("Error: invalid number", ShadowToast.getTextOfLatestToast());
        assertEquals("30 minutes", reminderText(activity));
        remind(activity, "5", 3);
        assertEquals("No reminder set", reminderText(activity));
    }

    @Test
    public void swipedExamIsDeletedAndUndoRestoresItWithItsReminder() {
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", RED);
        db.addExam(1, "Final", System.currentTimeMillis() + 5 * DAY, 60);
        db.getAllExams().get(0).setReminder(context());
        MainActivity main = open(1);
        RecyclerView list = list(main);
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(helper, "mCallback");
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        idle();
        assertEquals(0, db.getAllExams().size());
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertEquals(1, ((ViewSwitcher) fragment(main).getView().findViewById(R.id.view_switcher)).getDisplayedChild());

        TextView message = main.findViewById(R.id.snackbar_text);
        assertEquals("Maths exam removed", message.getText().toString());
        click(main.findViewById(R.id.snackbar_action));
        assertEquals(1, db.getAllExams().size());
        assertEquals("Final", db.getAllExams().get(0).getDetails());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals(0, ((ViewSwitcher) fragment(main).getView().findViewById(R.id.view_switcher)).getDisplayedChild());
    }
}
