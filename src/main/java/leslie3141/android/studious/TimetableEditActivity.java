/*
 * Shows, adds, edits and deletes timetable classes stored through DatabaseHelper, in a list
 * grouped under day headers. onCreate reads the two-week preference, then calls
 * createListView(false), which opens a helper, loads subjects and sessions and builds the
 * TimetableAdapter. The floating button and list taps open showClassDialog, whose Add/Save, Delete
 * and Delete-all actions write to the database and then call createListView(true) to reload, set
 * RESULT_TIMETABLE_CHANGED and refresh the adapter. Sessions, subjects, class types, the helper
 * and the two-week flag live in static fields that the nested adapter also reads.
 */
package leslie3141.android.studious;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Session;
import leslie3141.android.studious.database.Subject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressLint("DefaultLocale")
public class TimetableEditActivity extends AppCompatActivity {
    /**
     * The day spinner position is saved as the session day, and headers index this array with
     * session.getDay(), so 0 is Monday and 6 is Sunday.
     */
    public static final String[] DAYS_OF_WEEK = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * The week spinner position is saved as the session week, so 0 is week A and 1 is week B.
     */
    public static final String[] WEEK_NAMES = {"A", "B"};
    /**
     * Kept parallel to subjects: the subject spinner position indexes both arrays, so it is
     * rebuilt right after subjects are loaded in onCreate.
     */
    public static String[] SUBJECT_NAMES;
    /**
     * Set by createListView(true) after any database change, so the screen that started this one
     * can tell the timetable changed.
     */
    public static final int RESULT_TIMETABLE_CHANGED = 301;

    /**
     * Position i here is row i of the list; list taps and edits rely on that match when they call
     * sessions.get(index) or replace sessions at index.
     */
    private static List<Session> sessions;
    private static List<Subject> subjects;
    /**
     * Holds the subject_types resource entries plus at most one custom type inserted before the
     * final entry, which acts as the trigger for entering a custom type. The list is cleared and
     * refilled in place so the adapter bound to it sees the change.
     */
    public static ArrayList<String> CLASS_TYPES;

    /**
     * Recreated each time the class dialog opens.
     */
    private static ArrayAdapter<String> classTypeAdapter;
    /**
     * Replaced with a new helper on every createListView call; the adapter uses it to look up
     * subject names and colours for each row.
     */
    private static DatabaseHelper databaseHelper;
    /**
     * Read from the "two_weeks" preference; it decides which sessions are loaded, whether the week
     * spinner shows and how headers group rows.
     */
    private static boolean twoWeeks;
    private StickyListHeadersListView listView;

    /**
     * Saving is refused until both flags are true; edit mode sets both, and picking a start time
     * can set the end.
     */
    private boolean startTimeSet, endTimeSet;
    /**
     * Last selected type that was not the custom-type trigger, restored when the custom-type
     * dialog is cancelled.
     */
    private int lastTypeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetableedit);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
        }

        if (getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.colour_primaryDark));
        }

        // Must be read before createListView, which passes it to getAllClasses.
        twoWeeks = this.getSharedPreferences("app_prefs", MODE_PRIVATE).getBoolean("two_weeks", false);

        listView = (StickyListHeadersListView) findViewById(R.id.list);
        // false means first load: a new adapter is attached instead of refreshing one. This call
        // also fills subjects, which the next lines need.
        this.createListView(false);

        SUBJECT_NAMES = new String[subjects.size()];
        for (int i = 0; i < SUBJECT_NAMES.length; i++) {
            SUBJECT_NAMES[i] = subjects.get(i).getName();
        }
        // Left empty here; setNewClassTypes fills it when the dialog opens.
        CLASS_TYPES = new ArrayList<>();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setIconDrawable(getPlusDrawable());
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's subject spinner and save handler index into subjects, so adding a
                // class is blocked while there are none.
                if (subjects.size() > 0) {
                    showClassDialog(false, null, 0);
                } else {
                    Toast.makeText(TimetableEditActivity.this, "Can't have classes without subjects!\nAdd some subjects from the menu first.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The clicked position goes straight into sessions.get, relying on the adapter listing
        // sessions in the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                createOptionsDialog(position);
            }
        });
    }

    /**
     * Builds the white plus icon from two filled rectangles sized by dimension resources. For
     * example, with an icon size of 24, a plus size of 14 and a stroke of 2, the offset is 5, so
     * the horizontal bar spans x 5 to 19 and y 11 to 13.
     */
    public Drawable getPlusDrawable() {
        final Resources resources = getResources();
        final float iconSize = resources.getDimension(R.dimen.fab_icon_size);
        final float halfIconSize = iconSize / 2f;
        final float plusSize = resources.getDimension(R.dimen.fab_plus_icon_size);
        final float halfPlusThickness = resources.getDimension(R.dimen.fab_plus_icon_stroke) / 2f;
        final float plusOffset = (iconSize - plusSize) / 2f;

        Shape plusShape = new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // The first rectangle is the horizontal bar and the second the vertical bar; both
                // are centred on halfIconSize.
                canvas.drawRect(plusOffset, halfIconSize - halfPlusThickness, iconSize - plusOffset, halfIconSize + halfPlusThickness, paint);
                canvas.drawRect(halfIconSize - halfPlusThickness, plusOffset, halfIconSize + halfPlusThickness, iconSize - plusOffset, paint);
            }
        };

        ShapeDrawable plusDrawable = new ShapeDrawable(plusShape);
        final Paint paint = plusDrawable.getPaint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        return plusDrawable;
    }

    // opens the edit dialog for the clicked class
    public void createOptionsDialog(final int index) {
        // index is the list position, kept so the save handler can replace the same entry in
        // sessions.
        showClassDialog(true, sessions.get(index), index);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.activity_timetableedit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for items handled here; other items use the superclass result.
        boolean toReturn = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.item_deleteall:
                AlertDialog.Builder builder = new AlertDialog.Builder(TimetableEditActivity.this);
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // After clearing the database, reload with callback true so the result
                        // code is set and the existing adapter refreshes.
                        databaseHelper.deleteAllClasses();
                        createListView(true);
                    }
                });

                builder.setNegativeButton("Cancel", null);
                builder.setTitle("Delete all classes");
                builder.setMessage("Are you sure you want to delete all classes?");
                builder.show();
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The helper is closed whenever the screen stops; createListView builds a new helper on
        // its next call.
        databaseHelper.closeDB();
    }

    /**
     * Serves both adding (edit false, session null, index unused) and editing, where session
     * supplies the starting values and index is the position in sessions to replace.
     */
    private void showClassDialog(final boolean edit, final Session session, final int index) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_newclass, null);
        builder.setView(view);
        builder.setTitle("Add a new class");

        // These fields are shared by every dialog, so they are reset for each new one.
        startTimeSet = false;
        endTimeSet = false;
        lastTypeIndex = 0;

        //create spinners and set their adapters
        final Spinner subjectSpinner = (Spinner) view.findViewById(R.id.spinner_subject);
        final Spinner typeSpinner = (Spinner) view.findViewById(R.id.spinner_type);
        final Spinner daySpinner = (Spinner) view.findViewById(R.id.spinner_day);
        final Spinner weekSpinner = (Spinner) view.findViewById(R.id.spinner_week);
        final AutoCompleteTextView locationEdit = (AutoCompleteTextView) view.findViewById(R.id.edit_location);

        ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(this, R.layout.spinner_subject_white_text, SUBJECT_NAMES);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_subject_dark_text);
        subjectSpinner.setAdapter(subjectAdapter);

        // CLASS_TYPES is refilled before the new adapter is created; at this point
        // classTypeAdapter still refers to the previous dialog's adapter, or is null on first use.
        this.setNewClassTypes(false, "");
        classTypeAdapter = new ArrayAdapter<>(this, R.layout.spinner_selected, CLASS_TYPES);
        classTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        typeSpinner.setAdapter(classTypeAdapter);

        //listener to deal with custom class types
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Choosing the final entry opens a text dialog. Done inserts the typed text, even
                // if empty, before that entry and selects it at size - 2. For example, with 4
                // resource entries the list grows to 5 and the custom type lands at index 3.
                // Cancel restores the previous type.
                if (position == CLASS_TYPES.size() - 1) {
                    View view = LayoutInflater.from(TimetableEditActivity.this).inflate(R.layout.dialog_customclasstype, null);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(TimetableEditActivity.this);
                    builder.setTitle("Custom class type");
                    builder.setView(view);
                    final EditText editType = (EditText) view.findViewById(R.id.edit_type);
                    editType.requestFocus();
                    builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String customType = editType.getText().toString();
                            setNewClassTypes(true, customType);
                            typeSpinner.setSelection(CLASS_TYPES.size() - 2);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            typeSpinner.setSelection(lastTypeIndex);
                        }
                    });
                    AlertDialog customDialog = builder.create();
                    customDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    customDialog.show();
                } else {
                    // Remembered so a cancelled custom-type dialog can return the spinner here.
                    lastTypeIndex = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        ArrayAdapter<String> dayAdapter = new ArrayAdapter<>(this, R.layout.spinner_selected, DAYS_OF_WEEK);
        dayAdapter.setDropDownViewResource(R.layout.spinner_item);
        daySpinner.setAdapter(dayAdapter);

        ArrayAdapter<String> weekAdapter = new ArrayAdapter<>(this, R.layout.spinner_selected, WEEK_NAMES);
        weekAdapter.setDropDownViewResource(R.layout.spinner_item);
        weekSpinner.setAdapter(weekAdapter);

        //setting up time pickers
        final TextView startText = (TextView) view.findViewById(R.id.text_start);
        final TextView endText = (TextView) view.findViewById(R.id.text_end);
        // Default display values of 9:00 and 10:00; the set flags stay false, so the user still
        // has to pick times before saving.
        final Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, 9);
        startCal.set(Calendar.MINUTE, 0);
        final Calendar endCal = Calendar.getInstance();
        endCal.set(Calendar.HOUR_OF_DAY, 10);
        endCal.set(Calendar.MINUTE, 0);
        // The short, locale-dependent time format is used for every time label, and its output is
        // upper-cased.
        final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tints the subject spinner with the selected subject's colour; position lines up
                // with subjects because SUBJECT_NAMES is built from it.
                subjectSpinner.setBackgroundColor(subjects.get(position).getColour());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only shown in two-week mode; when adding in one-week mode its position stays at 0, so
        // week A is saved.
        if (twoWeeks) {
            weekSpinner.setVisibility(View.VISIBLE);
        }

        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(TimetableEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        startCal.set(Calendar.MINUTE, minute);
                        startText.setText(timeFormat.format(startCal.getTime()).toUpperCase());
                        startTimeSet = true;
                        // Fills the end an hour after the start only if no end was chosen yet, for
                        // example 14:30 gives 15:30. It is skipped from hour 23 on, since hour + 1
                        // would run into the next day.
                        if (!endTimeSet && hourOfDay < 23) { //an hour later, unless that is the next day
                            endCal.set(Calendar.HOUR_OF_DAY, hourOfDay + 1);
                            endCal.set(Calendar.MINUTE, minute);
                            endText.setText(timeFormat.format(endCal.getTime()).toUpperCase());
                            endTimeSet = true;
                        }
                    }
                }, startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE), false).show();
            }
        });

        endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(TimetableEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        endCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        endCal.set(Calendar.MINUTE, minute);
                        endText.setText(timeFormat.format(endCal.getTime()).toUpperCase());
                        endTimeSet = true;
                    }
                }, endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE), false).show();
            }
        });

        //adapter for autocompleting the location
        Set<String> locationSet = new HashSet<>();
        // Suggestions come from the locations of all classes, with duplicates removed through the
        // set.
        for (Session s : databaseHelper.getAllClasses(false)) {
            locationSet.add(s.getLocation());
        }
        String[] locationArray = locationSet.toArray(new String[0]);
        locationEdit.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, locationArray));

        //setting values in dialog if editing an existing class
        if (edit) {
            builder.setTitle("Edit class");
            daySpinner.setSelection(session.getDay());
            weekSpinner.setSelection(session.getWeek());
            locationEdit.setText(session.getLocation());
            int startTime = session.getStartTime();
            int endTime = session.getEndTime();
            // Times are stored as minutes since midnight, so 570 splits into hour 9 and minute 30.
            startCal.set(Calendar.HOUR_OF_DAY, startTime / 60);
            startCal.set(Calendar.MINUTE, startTime % 60);
            endCal.set(Calendar.HOUR_OF_DAY, endTime / 60);
            endCal.set(Calendar.MINUTE, endTime % 60);
            startText.setText(timeFormat.format(startCal.getTime()).toUpperCase());
            endText.setText(timeFormat.format(endCal.getTime()).toUpperCase());
            startTimeSet = true;
            endTimeSet = true;

            //work out correct entry in class types
            int pos = -1;
            for (int i = 0; i < CLASS_TYPES.size(); i++) {
                if (session.getType().equals(CLASS_TYPES.get(i))) {
                    pos = i;
                    break;
                }
            }
            if (pos == -1) {
                setNewClassTypes(true, session.getType());
                pos = CLASS_TYPES.size() - 2;
            } else {
                setNewClassTypes(false, "");
            }

            typeSpinner.setSelection(pos);
            lastTypeIndex = pos;

            //work out correct entry in subject spinner
            int subPos = 0;
            for (int i = 0; i < subjects.size(); i++) {
                if (session.getSubjectId() == subjects.get(i).getId()) {
                    subPos = i;
                    break;
                }
            }
            subjectSpinner.setSelection(subPos);
            builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes by the session's database id, then reloads the list and sets the
                    // result code.
                    databaseHelper.deleteClass(session.getId());
                    createListView(true);
                }
            });
        }

        //the listener for this gets set later due to validation checks
        builder.setPositiveButton(edit ? "Save" : "Add", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNeutralButton("Cancel", null);

        final AlertDialog dialog = builder.create();
        dialog.show();

        //move focus from edit text (prevents keyboard from popping up)
        dialog.findViewById(R.id.linear_layout).requestFocus();

        //validation
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int subjectId;
                String type;
                int day;
                int week;
                int startMinutes;
                int endMinutes;
                String location;

                if (startTimeSet && endTimeSet) {
                    // Only a start later than the end is rejected; the dialog stays open so the
                    // user can correct it.
                    if (startCal.after(endCal)) {
                        Toast.makeText(TimetableEditActivity.this, "Error: Start time is after end time!", Toast.LENGTH_SHORT).show();
                    } else {
                        subjectId = subjects.get(subjectSpinner.getSelectedItemPosition()).getId();
                        type = CLASS_TYPES.get(typeSpinner.getSelectedItemPosition());
                        day = daySpinner.getSelectedItemPosition();
                        week = weekSpinner.getSelectedItemPosition();
                        startMinutes = toMinutes(startCal);
                        endMinutes = toMinutes(endCal);
                        location = locationEdit.getText().toString();

                        // A new class gets its id from addClass and is appended; an edit keeps the
                        // session id and replaces the entry at index. createListView then reloads
                        // sessions from the database either way.
                        if (!edit) {
                            int classId = (int) databaseHelper.addClass(subjectId, type, day, week, startMinutes, endMinutes, location);
                            Session s = new Session(classId, subjectId, type, day, week, startMinutes, endMinutes, location);
                            sessions.add(s);
                        } else {
                            Session s = new Session(session.getId(), subjectId, type, day, week, startMinutes, endMinutes, location);
                            databaseHelper.updateClass(s);
                            sessions.remove(index);
                            sessions.add(index, s);
                        }

                        createListView(true);

                        //closes the dialog
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(TimetableEditActivity.this, "Please set start and end times", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Converts a calendar's time of day to minutes since midnight, for example 14:45 gives 14 * 60
     * + 45 = 885.
     */
    private static int toMinutes(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * Rebuilds CLASS_TYPES from the resource array. With custom true, toAdd is inserted at
     * array.length - 1, just before the final entry, so the trigger entry stays last. The adapter,
     * if one exists, is notified.
     */
    public void setNewClassTypes(boolean custom, String toAdd) {
        String[] array = this.getResources().getStringArray(R.array.subject_types);
        CLASS_TYPES.clear();
        CLASS_TYPES.addAll(Arrays.asList(array));
        if (custom) {
            CLASS_TYPES.add(array.length - 1, toAdd);
        }
        if (classTypeAdapter != null) {
            classTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * callback false is the first load and attaches a new adapter. callback true follows a change:
     * it closes the current helper, sets RESULT_TIMETABLE_CHANGED and hands the reloaded list to
     * the existing adapter.
     */
    public void createListView(boolean callback) {
        if (callback) {
            databaseHelper.closeDB();
            this.setResult(RESULT_TIMETABLE_CHANGED);
        }
        // A fresh helper is created every time, and the static subjects and sessions lists are
        // replaced by new ones from the database.
        databaseHelper = new DatabaseHelper(this.getApplicationContext());
        subjects = databaseHelper.getAllSubjects();
        sessions = databaseHelper.getAllClasses(twoWeeks);
        if (!callback) {
            listView.setAdapter(new TimetableAdapter(this, sessions));
        } else {
            // The existing adapter is kept, so only its list is swapped before the notify runs on
            // the UI thread.
            final TimetableAdapter adapter = ((TimetableAdapter) listView.getAdapter());
            adapter.setSessions(sessions);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Shows one row per session under sticky headers. Headers group adjacent rows whose
     * getHeaderId matches, using the static twoWeeks and databaseHelper fields.
     */
    private static class TimetableAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        private LayoutInflater inflater;
        private List<Session> sessions;

        TimetableAdapter(Context context, List<Session> sessions) {
            inflater = LayoutInflater.from(context);
            this.sessions = sessions;
        }

        public void setSessions(List<Session> sessions) {
            this.sessions = sessions;
        }

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getSession(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        public Session getSession(int position) {
            return sessions.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the view's tag, so findViewById runs only when a row
            // view is first inflated.
            ItemHolder itemHolder;
            if (convertView == null) {
                itemHolder = new ItemHolder();
                convertView = inflater.inflate(R.layout.listitem_timetableedit, parent, false);
                itemHolder.subjectText = (TextView) convertView.findViewById(R.id.text_subject);
                itemHolder.typeText = (TextView) convertView.findViewById(R.id.text_type);
                itemHolder.timeText = (TextView) convertView.findViewById(R.id.text_time);
                itemHolder.locationText = (TextView) convertView.findViewById(R.id.text_location);
                itemHolder.colourStrip = convertView.findViewById(R.id.colour_strip);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }

            Session session = sessions.get(position);

            // Subject name and colour are looked up through the helper by the session's subject id
            // each time a row is bound.
            itemHolder.subjectText.setText(databaseHelper.getSubjectName(session.getSubjectId()));
            itemHolder.typeText.setText(session.getType());
            itemHolder.timeText.setText(session.getStartString() + " - " + session.getEndString());
            itemHolder.locationText.setText(session.getLocation());
            itemHolder.colourStrip.setBackgroundColor(databaseHelper.getSubjectColour(session.getSubjectId()));

            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderHolder headerHolder;
            if (convertView == null) {
                headerHolder = new HeaderHolder();
                convertView = inflater.inflate(R.layout.listitem_header, parent, false);
                headerHolder.headerText = (TextView) convertView.findViewById(R.id.text_header);
                convertView.setTag(headerHolder);
            } else {
                headerHolder = (HeaderHolder) convertView.getTag();
            }

            Session session = sessions.get(position);
            // In two-week mode the week letter is appended, for example day 2 with week 1 gives
            // "Wednesday B"; otherwise only the day name is shown.
            String headerText = twoWeeks ?
                    DAYS_OF_WEEK[session.getDay()] + " " + (session.getWeek() == 0 ? "A" : "B") :
                    DAYS_OF_WEEK[session.getDay()];
            headerHolder.headerText.setText(headerText);
            // The header view is disabled.
            convertView.setEnabled(false);

            return convertView;
        }

        class ItemHolder {
            TextView subjectText;
            TextView typeText;
            TextView timeText;
            TextView locationText;
            View colourStrip;
        }

        class HeaderHolder {
            TextView headerText;
        }

        @Override
        public long getHeaderId(int position) {
            Session session = sessions.get(position);

            // Rows with equal ids share a header. In two-week mode, day + 7 * week gives 0 to 6
            // for week A and 7 to 13 for week B, for example Tuesday in week B gives 1 + 7 = 8. In
            // one-week mode the week is ignored.
            return twoWeeks ? session.getDay() + 7 * session.getWeek() : session.getDay();
        }
    }

}
