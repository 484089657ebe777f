/*
 * Shows a timetable either as a scrollable list of one day's sessions or as a weekly grid,
 * switching between the two with a ViewSwitcher whose displayed child is saved on stop and
 * restored on creation. Settings come from the "app_prefs" shared preferences and are pushed into
 * the grid view and the spinners by loadPreferences, while loadSessions fills the list and
 * loadWeek sizes and refreshes the grid. The day and week spinners, the options menu,
 * swipe-to-refresh and the edit activity's result all lead back into loadSessions or loadWeek. The
 * menu can also export the grid as a shared PNG and edit which text the grid cells show.
 */
package leslie3141.android.studious;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Session;
import leslie3141.android.studious.database.Subject;

public class TimetableFragment extends Fragment
{
    //extras
    public static final String EXTRA_TOOLBAR_HEIGHT = "toolbar_height_px";
    /**
     * Argument keys read in loadWeek; both hold pixel heights that are subtracted from the screen
     * height to get the grid's usable height.
     */
    public static final String EXTRA_AD_HEIGHT = "ad_view_height_px";

    /**
     * Indexed Monday-first, matching both the day spinner's positions and the day index computed
     * from Calendar in loadPreferences.
     */
    private static final String[] dayNames = {
        "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * Position 0 is week A and position 1 is week B, the same numbering used by currentWeek and
     * the "this_week" preference.
     */
    private static final String[] weekNames = {"Week A", "Week B"};

    //widgets
    private ViewSwitcher viewSwitcher;
    private Spinner daySpinner, weekSpinner;
    private RecyclerView sessionList;
    private TimetableView timetableView;
    private RelativeLayout dayContainer;
    private SwipeRefreshLayout swipeLayout;

    //menu items
    private MenuItem weekItem, saveItem, fitItem, textOptionsItem;

    //data access
    private static DatabaseHelper databaseHelper;

    //state
    private boolean twoWeeks, fitOnScreen = false;
    /**
     * Overwritten by the "this_week" preference in loadPreferences, and changed afterwards only
     * through the week popup menu.
     */
    private int currentWeek = 0;   //default is week A

    //shared preferences
    public static final String PREF_DISPLAY_OPTIONS = "display_options";
    /**
     * Holds the fit state as a boolean; written in onStop from the menu's check mark and read back
     * in loadPreferences.
     */
    public static final String PREF_FIT_ON_SCREEN = "fit_on_screen";
    /**
     * Stores the ViewSwitcher child index: 0 for the list, 1 for the grid.
     */
    public static final String PREF_TIMETABLE_VIEW = "timetable_view";

    /**
     * Widgets must be looked up and the database helper created before loadPreferences and
     * loadWeek run, because both write straight into those fields.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        //inflate view
        View view = inflater.inflate(R.layout.fragment_timetable, container, false);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment at all.
        setHasOptionsMenu(true);

        //get widgets
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.view_switcher);
        daySpinner = (Spinner) view.findViewById(R.id.spinner_day);
        weekSpinner = (Spinner) view.findViewById(R.id.spinner_week);
        sessionList = (RecyclerView) view.findViewById(R.id.list_timetable);
        timetableView = (TimetableView) view.findViewById(R.id.timetable_grid);
        dayContainer = (RelativeLayout) view.findViewById(R.id.day_container_layout);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);

        //begin with list view displayed
        viewSwitcher.setDisplayedChild(0);

        //get data from database
        databaseHelper = new DatabaseHelper(getActivity().getApplicationContext());

        //set layout manager
        sessionList.setLayoutManager(new LinearLayoutManager(getActivity()));

        //animation
        sessionList.setItemAnimator(new DefaultItemAnimator());

        //swipe to refresh colour
        swipeLayout.setColorSchemeResources(R.color.colour_primaryDark);

        // Pulling down only reloads the grid for the current week; the session list is not
        // reloaded here.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTimetable();
            }
        });

        //prepare grid view for png output
        int background = ContextCompat
                .getColor(getActivity(), android.R.color.background_light);

        // The drawing caches enabled here are what the save-PNG action reads later; the background
        // colour fills transparent areas so the exported image has no see-through regions.
        timetableView.setDrawingCacheEnabled(true);
        timetableView.setDrawingCacheBackgroundColor(background);
        dayContainer.setDrawingCacheEnabled(true);
        dayContainer.setDrawingCacheBackgroundColor(background);

        //pass widgets to grid view
        timetableView.setDatabase(databaseHelper);
        // The grid gets the day header and the swipe layout as well, so it can manage them
        // alongside its own layout.
        timetableView.setDayContainer(dayContainer);
        timetableView.setSwipeLayout(swipeLayout);

        //load preferences
        loadPreferences();
        // Runs after loadPreferences because that call sets currentWeek from the saved "this_week"
        // value; called before it, the grid would always open on week A.
        loadWeek(currentWeek);

        //set up spinner listeners
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View selectedItem, int position, long id) {
                // When the week spinner has no adapter (single-week mode) its position is not a
                // real week, but loadSessions ignores the week argument in that mode.
                loadSessions(
                        position,
                        weekSpinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { /*ignore*/ }
        });

        // Shown and given an adapter only in two-week mode, so in practice this fires only when a
        // real week choice exists.
        weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View selectedItem, int position, long id) {
                loadSessions(
                        daySpinner.getSelectedItemPosition(),
                        position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { /*ignore*/ }
        });

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Visibility depends on the ViewSwitcher state: the week, fit and text items appear only
        // while the grid (child 1) is shown, and the same rules are repeated in the switch-view
        // action.
        inflater.inflate(R.menu.fragment_timetable, menu);
        boolean gridVisible = viewSwitcher.getDisplayedChild() == 1;

        // The week chooser is shown only in grid mode with two-week timetables, and its icon shows
        // which week is loaded.
        weekItem = menu.findItem(R.id.item_week);
        weekItem.setVisible(gridVisible && twoWeeks);
        if (currentWeek == 0)
            weekItem.setIcon(R.drawable.ic_menu_a);
        else if (currentWeek == 1)
            weekItem.setIcon(R.drawable.ic_menu_b);

        // Saving is disabled rather than hidden in list mode, since the export draws the grid's
        // cached bitmap.
        saveItem = menu.findItem(R.id.item_save_png);
        saveItem.setEnabled(gridVisible);

        fitItem = menu.findItem(R.id.item_fit_on_screen);
        fitItem.setVisible(gridVisible);
        // Restores the check mark from the fitOnScreen value loaded in loadPreferences.
        fitItem.setChecked(fitOnScreen);

        textOptionsItem = menu.findItem(R.id.item_text_options);
        textOptionsItem.setVisible(gridVisible);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            // Opens a popup anchored to the toolbar's view for this item; choosing a week updates
            // currentWeek, reloads the grid and swaps the icon, while the day list and week
            // spinner are not changed.
            case R.id.item_week: {
                //create a popup menu
                PopupMenu weekPopupMenu = new PopupMenu(getActivity(), getActivity().findViewById(R.id.item_week));
                weekPopupMenu.inflate(R.menu.menu_week);
                weekPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returns true without acting, so choices made while two-week mode is off
                        // are consumed and ignored.
                        if (!twoWeeks)          //menu item should not be visible here
                            return true;

                        switch (item.getItemId()) {
                            case R.id.itemweek_a:
                                currentWeek = 0;
                                loadWeek(currentWeek);
                                weekItem.setIcon(R.drawable.ic_menu_a);
                                break;
                            case R.id.itemweek_b:
                                currentWeek = 1;
                                loadWeek(currentWeek);
                                weekItem.setIcon(R.drawable.ic_menu_b);
                                break;
                        }
                        return true;
                    }
                });
                weekPopupMenu.show();
                break;
            }
            case R.id.item_switch_view: {
                // Flips between child 0 and 1; for example 1 - 0 = 1 switches the list to the
                // grid. The menu fields set in onCreateOptionsMenu must already exist, since they
                // are updated right after.
                viewSwitcher.setDisplayedChild(1 - viewSwitcher.getDisplayedChild());
                boolean gridVisible = viewSwitcher.getDisplayedChild() == 1;
                weekItem.setVisible(gridVisible && twoWeeks);
                saveItem.setEnabled(gridVisible);
                fitItem.setVisible(gridVisible);
                textOptionsItem.setVisible(gridVisible);
                break;
            }
            case R.id.item_edit: {
                Intent intent = new Intent(getActivity(), TimetableEditActivity.class);
                // The request code is not checked on return; onActivityResult reacts only to the
                // result code.
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.item_save_png: {
                // The image is the day header stacked on top of the grid, so its height is the sum
                // of both measured heights; for a 120 px header and a 1800 px grid the bitmap is
                // width x 1920.
                int calcHeight = dayContainer.getMeasuredHeight() + timetableView.getMeasuredHeight();
                int width = timetableView.getMeasuredWidth();

                Bitmap b = Bitmap.createBitmap(width, calcHeight, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);

                int dayTop = dayContainer.getMeasuredHeight();
                c.drawBitmap(dayContainer.getDrawingCache(), 0, 0, null);
                // The grid is drawn starting where the header ends, so the two cached bitmaps sit
                // directly one above the other.
                c.drawBitmap(timetableView.getDrawingCache(), 0, dayTop, null);

                //draw border between header and grid
                Paint borderPaint = new Paint();
                borderPaint.setColor(Color.DKGRAY);
                // Covers a 2 px band from dayTop to dayTop + 2, over the first rows of the grid.
                c.drawRect(0, dayTop, width, dayTop + 2, borderPaint);

                try {
                    //save png to file
                    File file = new File(getActivity().getCacheDir(), "timetable.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    b.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();

                    //create share intent to send file
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/png");
                    // FileProvider gives other apps a content URI instead of a raw file path; the
                    // authority string must match a provider declared for the app, or
                    // getUriForFile throws and the catch below shows the error toast.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            getActivity(),
                            getActivity().getPackageName() + ".leslie3141.android.studious.provider",
                            file));
                    // Without this flag the receiving app could not open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);	//allow other apps to read file
                    startActivity(Intent.createChooser(intent, "Save timetable to"));
                }
                catch (Exception e) {
                    // Any failure while writing the file, building the URI or starting the chooser
                    // ends up here.
                    Toast.makeText(getActivity(), "Error: cannot save png", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            }
            case R.id.item_fit_on_screen: {
                // The check mark is flipped first and then read back, so fitOnScreen gets the new
                // state when the selected item is the one stored in fitItem; it is saved to
                // preferences only in onStop.
                fitItem.setChecked(!item.isChecked());
                fitOnScreen = item.isChecked();
                timetableView.setFitOnScreen(fitOnScreen);
                break;
            }
            case R.id.item_text_options: {
                //display a dialog window to choose text display options
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());

                b.setTitle("Timetable text options");
                View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_textoptions, null);
                final CheckBox subjectCodeBox = (CheckBox) layout.findViewById(R.id.checkbox_subjectcode);
                final CheckBox typeBox = (CheckBox) layout.findViewById(R.id.checkbox_type);
                final CheckBox locationBox = (CheckBox) layout.findViewById(R.id.checkbox_location);

                SharedPreferences prefs = getActivity()
                        .getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
                // Uses the same default of 3 as loadPreferences, so the dialog's boxes match what
                // the grid shows when nothing has been saved yet.
                int displayOptions = prefs.getInt(PREF_DISPLAY_OPTIONS, 3);

                //set initial checked state (bit 1: subject code, bit 2: type, bit 4: location)
                if ((displayOptions & TimetableView.DISPLAY_CODE) != 0)
                    subjectCodeBox.setChecked(true);
                if ((displayOptions & TimetableView.DISPLAY_CLASS_TYPE) != 0)
                    typeBox.setChecked(true);
                if ((displayOptions & TimetableView.DISPLAY_LOCATION) != 0)
                    locationBox.setChecked(true);

                // Rebuilds the mask from zero, so an unchecked box clears its flag; the grid is
                // updated first and the preference is then written asynchronously with apply.
                b.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        int displayOptions = 0;
                        if (subjectCodeBox.isChecked())
                            displayOptions |= TimetableView.DISPLAY_CODE;
                        if (typeBox.isChecked())
                            displayOptions |= TimetableView.DISPLAY_CLASS_TYPE;
                        if (locationBox.isChecked())
                            displayOptions |= TimetableView.DISPLAY_LOCATION;

                        timetableView.setDisplayOptions(displayOptions);

                        //save new value in shared preferences
                        SharedPreferences.Editor editor = getActivity()
                                .getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                                .edit();
                        editor.putInt(PREF_DISPLAY_OPTIONS, displayOptions);
                        editor.apply();
                    }});
                // Cancel has no listener, so the grid and the stored mask stay as they were.
                b.setNegativeButton("Cancel", null);

                b.setView(layout);
                b.show();
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }

        return handled;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the changed-timetable result triggers work; any other result code, including a
        // cancel, falls through and nothing is reloaded.
        switch(resultCode) {
            case TimetableEditActivity.RESULT_TIMETABLE_CHANGED:
                // Both views are reloaded: the list for the days still selected in the spinners
                // and the grid for currentWeek.
                loadSessions(daySpinner.getSelectedItemPosition(), weekSpinner.getSelectedItemPosition());
                loadWeek(currentWeek);
                SharedPreferences preferences = getActivity()
                        .getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
                // The notification is rebuilt only when this boolean preference is set, so that it
                // shows the edited timetable.
                if (preferences.getBoolean("sticy_timetable", false))
                    TimetableNotificationHelper.updateNotification(getActivity());
                break;
        }
    }


    /**
     * Applies every stored display setting to the grid, rebuilds the spinners, selects today (or
     * the next week's Monday on a hidden weekend), fills the list, and finally restores the last
     * view mode.
     */
    private void loadPreferences() {
        //set up based on preferences
        SharedPreferences preferences = getActivity().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // Every later week decision depends on this flag: spinner visibility, week menu visibility
        // and which database query loadSessions uses.
        twoWeeks = preferences.getBoolean("two_weeks", false);

        boolean displayWeekends = preferences.getBoolean("weekends", false);
        boolean highlightNow = preferences.getBoolean("time_indicator", false);

        fitOnScreen = preferences.getBoolean(PREF_FIT_ON_SCREEN, false);
        int displayOptions = preferences.getInt(PREF_DISPLAY_OPTIONS, 3);

        timetableView.setTwoWeeks(twoWeeks);
        timetableView.setWeekends(displayWeekends);
        timetableView.setTimeIndicator(highlightNow);
        timetableView.setFitOnScreen(fitOnScreen);
        timetableView.setDisplayOptions(displayOptions);

        //use weekday names array as basis, and remove weekends if necessary
        String[] spinnerDayNames = Arrays.copyOf(dayNames, dayNames.length);
        // Keeps only Monday to Friday when weekends are hidden, so spinner positions 0 to 4 still
        // index dayNames directly.
        if (!displayWeekends)
            spinnerDayNames = Arrays.copyOf(dayNames, 5);

        //hide second week spinner if necessary
        if (!twoWeeks) {
            // With one week the spinner is hidden and given no adapter, so its selection is never
            // used for queries.
            weekSpinner.setVisibility(View.GONE);
        }
        else {
            //set up two-week spinner
            ArrayAdapter<CharSequence> weekAdapter =
                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, weekNames);
            weekSpinner.setAdapter(weekAdapter);
            weekSpinner.setVisibility(View.VISIBLE);
        }

        //set first displayed week (A or B)
        currentWeek = preferences.getInt("this_week", 0);

        //set the day and week (if necessary) appropriately
        int dayOfWeek, weekOfSemester, firstDayOfWeek;
        Calendar calendar = Calendar.getInstance();
        // Converts Calendar's Sunday=1 ... Saturday=7 numbering to a Monday-first index: Monday
        // gives (2 + 5) % 7 = 0, Saturday gives 12 % 7 = 5 and Sunday gives 6 % 7 = 6.
        dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        weekOfSemester = currentWeek;

        // Saturday (5) or Sunday (6) cannot be selected when weekends are hidden, so Monday is
        // selected instead.
        if (dayOfWeek > 4 && !displayWeekends) {
            // The modulo maps Calendar's first-day constants to Sunday = 1, Monday = 2 and
            // Saturday = 0, which are compared with the weekend offset below.
            firstDayOfWeek = calendar.getFirstDayOfWeek() % 7;
            // dayOfWeek - 5 is 0 for Saturday and 1 for Sunday; when the week starts on Monday (2)
            // both are smaller, so the display jumps to the next week's Monday and the week
            // toggles, for example B (1) becomes (1 + 1) % 2 = 0, A. On a Sunday where Sunday
            // starts the week, 1 < 1 fails and only the day moves to Monday.
            if (dayOfWeek - 5 < firstDayOfWeek) {
                dayOfWeek = 0;
                weekOfSemester++;
                weekOfSemester %= 2;
            }
            else
                dayOfWeek = 0;
        }

        ArrayAdapter<String> dayAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, spinnerDayNames);
        daySpinner.setAdapter(dayAdapter);
        // Positions match dayNames because the spinner list is always a Monday-first prefix of
        // that array.
        daySpinner.setSelection(dayOfWeek);

        // Skipped in single-week mode because the spinner has no adapter to select from.
        if (twoWeeks)
            weekSpinner.setSelection(weekOfSemester);

        // Loads the list directly with the computed day and week, rather than relying on spinner
        // callbacks, which are registered only after this method returns.
        loadSessions(dayOfWeek, weekOfSemester);

        //load timetable view preference
        int viewPref = preferences.getInt(PREF_TIMETABLE_VIEW, 0);
        // Overrides the list-first default set in onCreateView with the child index saved in
        // onStop.
        viewSwitcher.setDisplayedChild(viewPref);
    }


    /**
     * Picks the one-week or two-week query from twoWeeks, then shows either the sessions or a
     * single "no classes" card. The day index must be valid for dayNames, because the empty-day
     * card looks up the name with it.
     */
    private void loadSessions(int day, int week) {
        //retrieve classes for this day from database, and pass to list adapter
        List<Session> classes;

        if (!twoWeeks)
            classes = databaseHelper.getClassesDay(day);
        else
            classes = databaseHelper.getClassesDay(day, week);

        // An empty result switches to a different adapter instead of an empty list, so the user
        // sees a message for that day.
        if (classes.size() > 0) {
            SessionAdapter adapter = new SessionAdapter(classes);
            sessionList.setAdapter(adapter);
        }
        else {
            NoClassesAdapter adapter = new NoClassesAdapter(day);
            sessionList.setAdapter(adapter);
        }
    }


    /**
     * Sets the grid's week, gives it the screen width and the height left after the toolbar,
     * status bar and ad banner, redraws it, and attaches a click handler that shows details for a
     * tapped session.
     */
    private void loadWeek(int week) {
        //load timetable view
        //pass sessions in chosen week to grid view
        timetableView.setChosenWeek(week);

        //availableHeight = screenHeight - toolbarHeight - statusBarHeight - adHeight
        //get dimensions to resize layout
        final Display d = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        d.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        //if status bar height resource cannot be retrieved, use dp estimation
        int estimatedStatusHeight = dpToPx(25);
        // Looks up the platform's status bar dimension by name; a result of 0 means it was not
        // found and the 25 dp estimate is used.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");

        int statusBarHeight = (identifier > 0) ?
                getResources().getDimensionPixelSize(identifier) : estimatedStatusHeight;

        //get advertisement view size
        int adBannerHeight = getArguments().getInt(EXTRA_AD_HEIGHT, 0);

        //retrieve toolbar height from fragment arguments (default 64 dp)
        int toolbarHeight = getArguments().getInt(EXTRA_TOOLBAR_HEIGHT, dpToPx(64));

        // For example a 1920 px screen with a 168 px toolbar, a 72 px status bar and no ad leaves
        // 1920 - 168 - 72 - 0 = 1680 px for the grid.
        int availableHeight = screenHeight - toolbarHeight - statusBarHeight - adBannerHeight;

        timetableView.setScreenWidth(screenWidth);
        timetableView.setAvailableHeight(availableHeight);
        // Called after the week and both dimensions are set, so the redraw uses all of them.
        timetableView.refresh();

        //show information about a session on click
        timetableView.setOnSessionClickListener(new TimetableView.OnSessionClickListener() {
            @Override
            public void onSessionClick(final TimetableView.SessionTextView view) {
                Session session = view.getSession();
                // The subject is fetched here because the highlight and the dismiss handler below
                // both need its colour.
                final Subject subject = databaseHelper.getSubject(session.getSubjectId());

                //get popup window layout and data
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                View popup = getActivity().getLayoutInflater().inflate(R.layout.session_popup, null);
                TextView subjText = (TextView) popup.findViewById(R.id.text_subject);
                TextView typeText = (TextView) popup.findViewById(R.id.text_type);
                TextView locationText = (TextView) popup.findViewById(R.id.text_location);
                TextView timeText = (TextView) popup.findViewById(R.id.text_time);
                RelativeLayout titleLayout = (RelativeLayout) popup.findViewById(R.id.rel_subject);
                ImageButton buttonX = (ImageButton) popup.findViewById(R.id.button_x);

                subjText.setText(databaseHelper.getSubjectName(session.getSubjectId()));
                titleLayout.setBackgroundColor(databaseHelper.getSubjectColour(session.getSubjectId()));
                typeText.setText(session.getType());
                locationText.setText(session.getLocation());
                // Shows the day name followed by the start and end times, for example "Monday,
                // 9:00 - 10:00".
                timeText.setText(String.format("%s, %s - %s", session.getDayString(), session.getStartString(), session.getEndString()));

                b.setView(popup);
                final AlertDialog dialog = b.create();
                buttonX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing through this button also runs the dismiss listener below, so
                        // the cell colours are restored.
                        dialog.dismiss();
                    }
                });

                //overlay the selected session with subject colour @ 144 alpha (56%)
                int c = subject.getColour();
                // Alpha 144 out of 255 is about 56%, so the tapped cell shows a translucent
                // version of its subject colour while the popup is open.
                view.setBackgroundColor(Color.argb(144, Color.red(c), Color.green(c), Color.blue(c)));

                //reset background and text when popup closes
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Restores the opaque subject colour and white text once the popup closes
                        // by any route.
                        view.setBackgroundColor(subject.getColour());
                        view.setTextColor(Color.WHITE);
                    }
                });

                //set background dim to 36%
                Window w = dialog.getWindow();
                // The window can be null, so dim and animation are set only when it exists.
                if (w != null) {
                    w.setDimAmount(0.36f);
                    w.getAttributes().windowAnimations = R.style.ClassPopupAnimation;
                }

                dialog.show();
            }
        });
    }


    /**
     * Posts the reload to a Handler on the calling thread, so it runs after the current callback
     * returns; the refresh spinner is stopped only once the grid has been reloaded.
     */
    private void refreshTimetable() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadWeek(currentWeek);
                swipeLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Converts using the display density; at density 3.0, 64 dp gives 192 px, and the cast drops
     * any fraction.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }


    /**
     * Saves the view mode always, but the fit state only when the options menu was created,
     * because fitItem is null before that and the old stored value is kept.
     */
    @Override
    public void onStop() {
        super.onStop();
        //save timetable view to preferences
        SharedPreferences.Editor editor =
                getActivity().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_TIMETABLE_VIEW, viewSwitcher.getDisplayedChild());

        if (fitItem != null)
            editor.putBoolean(PREF_FIT_ON_SCREEN, fitItem.isChecked());

        editor.apply();
    }


    /**
     * Static, so it holds no reference to the fragment; it can still reach databaseHelper because
     * that field is static. The list it holds is shown as given, one card per session.
     */
    private static class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionHolder> {
        private List<Session> sessions;

        private SessionAdapter(List<Session> sessionList) {
            sessions = sessionList;
        }

        @Override
        public int getItemCount() {
            return sessions.size();
        }

        public SessionHolder inflateSessionHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.card_new, parent, false);
            return new SessionHolder(view);
        }

        public void bindSessionHolder(SessionHolder holder, int position) {
            Session session = sessions.get(position);

            // Subject name and colour are looked up in the database on every bind, using the
            // session's subject id.
            holder.subjectText.setText(databaseHelper.getSubjectName(session.getSubjectId()));
            holder.subjectText.setTextColor(databaseHelper.getSubjectColour(session.getSubjectId()));
            holder.typeText.setText(session.getType());
            holder.timeText.setText(session.getStartString() + " - " + session.getEndString());
            holder.locationText.setText(session.getLocation());
        }

        @Override
        public SessionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateSessionHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(SessionHolder holder, int position) {
            bindSessionHolder(holder, position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        static class SessionHolder extends RecyclerView.ViewHolder {
            TextView subjectText, typeText, timeText, locationText;

            SessionHolder(View sessionView) {
                super(sessionView);
                subjectText = (TextView) sessionView.findViewById(R.id.text_subject);
                typeText = (TextView) sessionView.findViewById(R.id.text_type);
                timeText = (TextView) sessionView.findViewById(R.id.text_time);
                locationText = (TextView) sessionView.findViewById(R.id.text_location);
            }
        }

    }


    /**
     * Always reports exactly one item, a card naming the empty day, used when loadSessions finds
     * no sessions.
     */
    private static class NoClassesAdapter extends RecyclerView.Adapter<NoClassesAdapter.NoClassesHolder> {
        private int dayIndex;
        NoClassesAdapter(int day) { dayIndex = day; }

        @Override
        public int getItemCount() {
            return 1;
        }

        public NoClassesHolder inflateNoClassesHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.card_new_noclass, parent, false);
            return new NoClassesHolder(view);
        }

        public void bindNoClassesHolder(NoClassesHolder holder, int position) {
            // dayIndex is a Monday-first spinner position, so it indexes dayNames directly; for
            // example 4 gives "No classes on Friday!".
            holder.messageText.setText(String.format("No classes on %s!", dayNames[dayIndex]));
        }

        @Override
        public NoClassesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateNoClassesHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(NoClassesHolder holder, int position) {
            bindNoClassesHolder(holder, position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        static class NoClassesHolder extends RecyclerView.ViewHolder {
            TextView messageText;
            NoClassesHolder(View noClassesView) {
                super(noClassesView);
                messageText = (TextView) noClassesView.findViewById(R.id.text_no_classes);
            }
        }
    }
}
