/*
 * Checks MainActivity's timetable fragment in both of its forms: a RecyclerView of class cards for
 * one day, and a TimetableView grid of session blocks, switched by a ViewSwitcher. Each test
 * writes subjects, classes and preferences before launch, so the first screen already reflects
 * them. Views are reached through the fragment held in R.id.container. The helpers gather the
 * grid's blocks by type, read text by id, and lay the RecyclerView out at a fixed size so it
 * creates its cards. The tests cover the day and week spinners, the week menu, text options, block
 * popups, PNG sharing and the time line drawn on refresh.
 */
package leslie3141.android.studious;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import leslie3141.android.studious.database.DatabaseHelper;

import static leslie3141.android.studious.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
    /**
     * ARGB ints, compared directly with text colours and ColorDrawable colours.
     */
    private static final int RED = 0xFFF44336, BLUE = 0xFF3F51B5;

    /**
     * Three classes, with times in minutes after midnight: Maths on day 0 in week 0, Physics on
     * day 0 in week 1, and Physics on day 2 in week 0.
     */
    private static void seed() {
        DatabaseHelper db = db();
        db.addSubject("Maths", "MA1", RED);
        db.addSubject("Physics", "PH1", BLUE);
        db.addClass(1, "Lecture", 0, 0, 9 * 60, 10 * 60, "Hall A");
        db.addClass(2, "Lab", 0, 1, 11 * 60, 13 * 60, "Lab 2");
        db.addClass(2, "Tutorial", 2, 0, 14 * 60, 15 * 60, "Room 4");
    }

    private static View root(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static TimetableView grid(MainActivity main) {
        return root(main).findViewById(R.id.timetable_grid);
    }

    /**
     * The grid also holds other children, such as day and hour labels, the empty message and the
     * time line, so only SessionTextView children are kept, in child order.
     */
    private static List<TimetableView.SessionTextView> blocks(MainActivity main) {
        List<TimetableView.SessionTextView> blocks = new ArrayList<>();
        TimetableView grid = grid(main);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i) instanceof TimetableView.SessionTextView)
                blocks.add((TimetableView.SessionTextView) grid.getChildAt(i));
        return blocks;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void chooseDay(MainActivity main, int spinnerId, int position) {
        ((Spinner) root(main).findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private static RecyclerView dayList(MainActivity main) {
        // Without a measure and layout pass the RecyclerView has no child cards to read; 320 by
        // 400 is enough for the first rows.
        return layOut((RecyclerView) root(main).findViewById(R.id.list_timetable), 320, 400);
    }

    @Test
    public void dayListShowsTheChosenDaysClassesAsCards() {
        seed();
        MainActivity main = launch();
        Spinner days = root(main).findViewById(R.id.spinner_day);
        // Five weekdays while the weekends preference is off, and no week spinner without two
        // weeks.
        assertEquals(5, days.getCount());
        assertEquals(View.GONE, root(main).findViewById(R.id.spinner_week).getVisibility());

        chooseDay(main, R.id.spinner_day, 0);
        RecyclerView list = dayList(main);
        // Both Monday classes show because nothing filters by week while two weeks is off.
        assertEquals(2, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertEquals("Maths", text(card, R.id.text_subject));
        assertEquals(RED, ((TextView) card.findViewById(R.id.text_subject)).getCurrentTextColor());
        assertEquals("Lecture", text(card, R.id.text_type));
        // Some locale data puts a narrow no-break space before AM/PM, so it is turned into a plain
        // space before comparing.
        assertEquals("9:00 AM - 10:00 AM", text(card, R.id.text_time).replace('\u202f', ' '));
        assertEquals("Hall A", text(card, R.id.text_location));

        chooseDay(main, R.id.spinner_day, 1);
        // An empty day shows a single placeholder row naming the day.
        assertEquals("No classes on Tuesday!", text(dayList(main).getChildAt(0), R.id.text_no_classes));
    }

    @Test
    public void weekendsAndTwoWeeksChangeTheSpinnersAndFilterByWeek() {
        seed();
        prefs().edit().putBoolean("weekends", true).putBoolean("two_weeks", true).putInt("this_week", 0).commit();
        MainActivity main = launch();
        // Seven days with weekends on; with two weeks on, week 0 on Monday holds only the Maths
        // lecture and week 1 only the Physics lab.
        assertEquals(7, ((Spinner) root(main).findViewById(R.id.spinner_day)).getCount());
        assertEquals(View.VISIBLE, root(main).findViewById(R.id.spinner_week).getVisibility());
        chooseDay(main, R.id.spinner_day, 0);
        chooseDay(main, R.id.spinner_week, 0);
        assertEquals(1, dayList(main).getAdapter().getItemCount());
        chooseDay(main, R.id.spinner_week, 1);
        assertEquals("Physics", text(dayList(main).getChildAt(0), R.id.text_subject));
    }

    @Test
    public void gridShowsBlocksAndKeepsViewAndFitAcrossRestarts() {
        seed();
        // Built through a controller rather than launch() so the same activity can later be
        // paused, stopped and destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        clickMenu(main, R.id.item_switch_view);
        // Child 1 of the switcher is the grid; all three seeded classes show as blocks, under five
        // day labels.
        assertEquals(1, ((ViewSwitcher) root(main).findViewById(R.id.view_switcher)).getDisplayedChild());
        assertEquals(3, blocks(main).size());
        RelativeLayout days = root(main).findViewById(R.id.day_container_layout);
        assertEquals(5, days.getChildCount());
        assertEquals("Mon", ((TextView) days.getChildAt(0)).getText().toString());
        TimetableView.SessionTextView maths = blocks(main).get(0);
        assertEquals(RED, ((ColorDrawable) maths.getBackground()).getColor());
        // By default a block shows the subject code and the type on separate lines.
        assertEquals("MA1\nLecture", maths.getText().toString());
        TimetableView.SessionTextView wednesday = blocks(main).get(2);
        // Wednesday's block sits to the right of Monday's, and lower because it starts later in
        // the day.
        assertTrue(wednesday.getLeft() > maths.getLeft());
        assertTrue(wednesday.getTop() > maths.getTop());

        clickMenu(main, R.id.item_fit_on_screen);
        // The preferences are read only after the first activity is destroyed, and a new launch
        // must reopen the grid and fit it to the height it measured.
        controller.pause().stop().destroy();
        assertTrue(prefs().getBoolean(TimetableFragment.PREF_FIT_ON_SCREEN, false));

        MainActivity again = launch();
        assertEquals(1, ((ViewSwitcher) root(again).findViewById(R.id.view_switcher)).getDisplayedChild());
        assertEquals(grid(again).getMeasuredHeight(), grid(again).getHeight());
    }

    @Test
    public void emptyGridSaysThereAreNoClasses() {
        prefs().edit().putInt(TimetableFragment.PREF_TIMETABLE_VIEW, 1).commit();
        MainActivity main = launch();
        TextView message = (TextView) grid(main).getChildAt(0);
        assertEquals("There are no classes", message.getText().toString());
        // The message must have a real size and lie within the grid's height.
        assertTrue(message.getWidth() > 0 && message.getHeight() > 0);
        assertTrue(grid(main).getHeight() >= message.getBottom());
    }

    @Test
    public void weekMenuShowsWeekBInTheGrid() {
        seed();
        prefs().edit().putBoolean("two_weeks", true).putInt("this_week", 0).putInt(TimetableFragment.PREF_TIMETABLE_VIEW, 1).commit();
        MainActivity main = launch();
        // With this week set to 0, the grid hides Monday's week-1 lab, leaving two blocks.
        assertEquals(2, blocks(main).size());
        clickMenu(main, R.id.item_week);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's own listener from its field, since the popup's item is not clicked
        // through the shadow.
        ReflectionHelpers.<PopupMenu.OnMenuItemClickListener>getField(popup, "mMenuItemClickListener")
                .onMenuItemClick(popup.getMenu().findItem(R.id.itemweek_b));
        idle();
        assertEquals(1, blocks(main).size());
        assertEquals("Lab", blocks(main).get(0).getSession().getType());
        android.view.MenuItem week = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_week);
        // After the switch, the toolbar item's icon is the B drawable.
        assertEquals(R.drawable.ic_menu_b, shadowOf(week.getIcon()).getCreatedFromResId());
    }

    @Test
    public void textOptionsChooseTheBlocksText() {
        seed();
        prefs().edit().putInt(TimetableFragment.PREF_TIMETABLE_VIEW, 1).commit();
        MainActivity main = launch();
        clickMenu(main, R.id.item_text_options);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox_subjectcode)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.checkbox_location)).setChecked(true);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Lecture\nHall A", blocks(main).get(0).getText().toString());
        assertEquals(6, prefs().getInt(TimetableFragment.PREF_DISPLAY_OPTIONS, 0));
    }

    @Test
    public void tappingABlockOpensItsPopup() {
        seed();
        prefs().edit().putInt(TimetableFragment.PREF_TIMETABLE_VIEW, 1).commit();
        MainActivity main = launch();
        TimetableView.SessionTextView block = blocks(main).get(0);
        click(block);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Maths", ((TextView) popup.findViewById(R.id.text_subject)).getText().toString());
        assertEquals("Hall A", ((TextView) popup.findViewById(R.id.text_location)).getText().toString());
        assertEquals("Mon, 9:00 AM - 10:00 AM", ((TextView) popup.findViewById(R.id.text_time)).getText().toString().replace('\u202f', ' '));
        // While its popup is open the block is drawn in another colour; closing the popup with
        // button_x restores the subject colour.
        assertNotEquals(RED, ((ColorDrawable) block.getBackground()).getColor());
        click(popup.findViewById(R.id.button_x));
        assertFalse(popup.isShowing());
        assertEquals(RED, ((ColorDrawable) block.getBackground()).getColor());
    }

    @Test
    public void savePngSharesItThroughTheFileProvider() {
        seed();
        prefs().edit().putInt(TimetableFragment.PREF_TIMETABLE_VIEW, 1).commit();
        MainActivity main = launch();
        clickMenu(main, R.id.item_save_png);
        // The activity started is a chooser wrapping the share intent, whose stream is a content
        // URI from the app's FileProvider.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("leslie3141.android.studious.leslie3141.android.studious.provider", uri.getAuthority());
        // The image itself is written to the cache directory.
        assertTrue(new File(main.getCacheDir(), "timetable.png").length() > 0);
    }

    @Test
    public void swipeRefreshRedrawsTheGridWithTheTimeLine() {
        // it is noon here while the test runs; the first class starts at half past eleven
        TimeZone zone = TimeZone.getDefault();
        // The offset is 12 h minus the current time of day, e.g. at 03:00 UTC it is +9 h, making
        // local time noon; it is computed once, so the clock drifts only by the test's runtime.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000L - System.currentTimeMillis() % 86400000L), "noon"));
        try {
            DatabaseHelper db = db();
            db.addSubject("Maths", "MA1", RED);
            // Calendar counts Sunday as 1 through Saturday as 7, and (d + 5) % 7 maps Monday (2)
            // to 0 and Sunday (1) to 6, the app's day numbering.
            int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
            // The class runs from 11:30 to 13:00 and so spans noon; weekends are on so that today
            // is shown even on Saturday or Sunday.
            db.addClass(1, "Lecture", today, 0, 11 * 60 + 30, 13 * 60, "Hall A");
            prefs().edit().putBoolean("weekends", true).putBoolean("time_indicator", true)
                    .putInt(TimetableFragment.PREF_TIMETABLE_VIEW, 1).commit();
            MainActivity main = launch();
            SwipeRefreshLayout swipe = root(main).findViewById(R.id.swipe_layout);
            assertTrue(swipe.isEnabled());
            // Runs the refresh listener directly, and afterwards the layout must no longer be
            // refreshing.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            idle();
            assertFalse(swipe.isRefreshing());
            View line = null, noon = null;
            TimetableView grid = grid(main);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View child = grid.getChildAt(i);
                // The time line is the child with a black ColorDrawable background; the hour label
                // reading "12pm" marks where noon is drawn.
                if (child.getBackground() instanceof ColorDrawable && ((ColorDrawable) child.getBackground()).getColor() == Color.BLACK)
                    line = child;
                if (child instanceof TextView && "12pm".equals(((TextView) child).getText().toString()))
                    noon = child;
            }
            assertNotNull(line);
            assertTrue(line.getWidth() > 0);
            // The line must span at least the block's width and sit at the same top as the noon
            // label.
            assertTrue(line.getLeft() <= blocks(main).get(0).getLeft() && line.getRight() >= blocks(main).get(0).getRight());
            assertEquals(noon.getTop(), line.getTop());
        } finally {
            // Puts the saved default zone back so later tests see the usual clock.
            TimeZone.setDefault(zone);
        }
    }
}
