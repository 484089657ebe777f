/*
 * Screen for creating or editing one exam or homework entry. onCreate reads the starting intent to
 * choose the kind and mode, fills a subject spinner from the database, and wires date, time and
 * reminder pickers. Those pickers write into shared fields (calendar, dateSet, reminderMinutes,
 * reminderEnabled, hasReminder), and the Done menu action later reads the same fields. On Done the
 * entry is added or updated through DatabaseHelper. When editing, a reminder that was switched off
 * is cancelled; any reminder that is on is scheduled from the reloaded record, and the activity
 * finishes with RESULT_ITEM_ADDED. Exams need a date before saving or opening the reminder dialog,
 * while homework may be saved undated and has its time row removed.
 */
package leslie3141.android.studious;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Exam;
import leslie3141.android.studious.database.Homework;
import leslie3141.android.studious.database.Subject;

/**
 * Activity holding one editable event; the lint suppression covers the SimpleDateFormat instances
 * built throughout the class without an explicit locale.
 */
@SuppressLint("SimpleDateFormat")
public class NewEventActivity extends AppCompatActivity {

    /**
     * Intent extra keys filled by the caller, each read once in onCreate; most have a fallback
     * when missing: new, not an exam, id 0, no reminder, the current time as date, and the first
     * subject's id.
     */
    public static final String EXTRA_NEW = "new event";
    public static final String EXTRA_EXAM = "is exam";
    public static final String EXTRA_EVENT_ID = "event id";
    public static final String EXTRA_DETAILS = "details";
    public static final String EXTRA_SUBJECT_ID = "subject id";
    public static final String EXTRA_DATE = "date";
    public static final String EXTRA_REMIND_IN_MINUTES = "remind in mins";

    /**
     * Set on Done whether the entry was added or edited; leaving through the Up button finishes
     * without setting it.
     */
    public static final int RESULT_ITEM_ADDED = 101;

    /**
     * Created anew in every onCreate and closed in onStop; being static, it is shared by all
     * instances of this activity.
     */
    private static DatabaseHelper dbHelper;

    /**
     * Loaded in onCreate; list positions line up with spinner positions, which lets the spinner
     * listener, the edit-mode subject lookup and the Done handler turn a spinner index straight
     * into a Subject.
     */
    private static List<Subject> subjects;
    Spinner subjectSpinner;
    EditText detailsField;

    /**
     * Defaults to the current time when the intent carries no date; it is copied into calendar
     * only when editing and only if it differs from Homework.NO_DATE.
     */
    long eventDate;     //where date of an existing event is stored
    int eventId;

    /**
     * Its millisecond value is what Done stores, so the 9:00 default, both pickers, a loaded event
     * date and the homework midnight reset all act on this one object.
     */
    Calendar calendar;  //calendar instance to store new event date

    boolean isExam = true;  //true if event is an exam
    boolean isNew = true;  //true if event is being added, false if event already exists
    /**
     * Kept even while reminderEnabled is false so the dialogs can prefill it. For exams it is an
     * amount converted to minutes; for homework it is an offset counted back from midnight of the
     * due day, as the homework dialog encodes and decodes it.
     */
    int reminderMinutes = 60;  //reminder time in minutes
    /**
     * Fixed from the intent; together with reminderEnabled it tells Done whether a reminder that
     * existed has been switched off and must be cancelled.
     */
    boolean hasReminder = false;   //true if there is an existing reminder
    boolean reminderEnabled = false;   //true if reminder is active

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newevent);

        //set the toolbar to act as the ActionBar for the Activity
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // The Up button arrives in onOptionsItemSelected as android.R.id.home, which closes
        // without saving, so its icon is replaced by a cancel icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel);
        // Status bar colouring only exists from Lollipop on, so older releases skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colour_primaryDark));
        }

        dbHelper = new DatabaseHelper(getApplicationContext());
        subjects = dbHelper.getAllSubjects();

        //only get names of subjects for display in spinner
        String[] subjectNames = new String[subjects.size()];
        // Names are copied in list order so each spinner position equals an index into subjects.
        for(int i=0; i<subjectNames.length; i++) {
            subjectNames[i] = subjects.get(i).getName();
        }

        subjectSpinner = (Spinner) findViewById(R.id.spinner_subject);

        //set dropdown item layout
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_subject_white_text, subjectNames);
        // The collapsed spinner uses white text, while the open dropdown uses dark text.
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_subject_dark_text);
        subjectSpinner.setAdapter(spinnerAdapter);

        detailsField = (EditText) findViewById(R.id.edit_details);

        calendar =  Calendar.getInstance();

        final TextView dateText = (TextView) findViewById(R.id.text_date);
        final TextView timeText = (TextView) findViewById(R.id.text_time);

        //set default calendar to 9:00am
        calendar.set(Calendar.HOUR_OF_DAY, 9); //set to 9:00am only if not changed later
        calendar.set(Calendar.MINUTE, 0);
        // Clearing seconds keeps the saved time on the chosen minute; the day stays today until a
        // date is picked or an existing date is loaded.
        calendar.set(Calendar.SECOND, 0);

        //get the date format the user has set in settings
        SharedPreferences settings = getSharedPreferences("app_prefs", MODE_PRIVATE);
        // The user's saved pattern, falling back to dd/MM/yyyy, is prefixed below with the full
        // weekday name.
        String dateFormat = settings.getString("date_format", "dd/MM/yyyy");
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("EEEE, " + dateFormat);
        // 12-hour clock with an AM/PM marker, matching the 12-hour pickers opened below.
        final SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a");

        timeText.setText(timeFormatter.format(calendar.getTime()));

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //show DatePickerDialog
            // The picker opens on the calendar's current day, so a second tap starts from the date
            // already chosen.
            DatePickerDialog dateDialog = new DatePickerDialog(
                    NewEventActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker,
                                      int year, int monthOfYear, int dayOfMonth) {
                    // Only year, month and day are replaced, so the hour and minute already in
                    // calendar survive a date change.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    dateText.setText(dateFormatter.format(calendar.getTime()));

                    // Unlocks the reminder dialog and, for exams, the Done action.
                    dateSet = true;
                }
            }, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();
            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //show TimePickerDialog
                // Opens on the calendar's current hour and minute.
                TimePickerDialog timeDialog = new TimePickerDialog(NewEventActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Only hour and minute change; the date part is kept.
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);

                        timeText.setText(timeFormatter.format(calendar.getTime()).toUpperCase());
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        false);   //false to show 12 hour clock
                timeDialog.show();
            }
        });

        // pos indexes subjects directly because the adapter was built from the same list in the
        // same order.
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                //spinner background takes the colour of the selected subject
                int subColour = subjects.get(pos).getColour();
                subjectSpinner.setBackgroundColor(subColour);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        //get data from intent which started this activity
        Intent i = getIntent();
        isNew = i.getBooleanExtra(EXTRA_NEW, true);
        isExam = i.getBooleanExtra(EXTRA_EXAM, false);
        eventId = i.getIntExtra(EXTRA_EVENT_ID, 0);

        //check if reminder time is provided
        int reminderTime = i.getIntExtra(EXTRA_REMIND_IN_MINUTES, Exam.NO_REMINDER);
        // Any value other than Exam.NO_REMINDER counts as an existing reminder; the same flag
        // seeds reminderEnabled so an edited event starts with its reminder on.
        hasReminder = reminderTime != Exam.NO_REMINDER;
        reminderEnabled = hasReminder;

        //read date if provided
        eventDate = i.getLongExtra(EXTRA_DATE, Calendar.getInstance().getTimeInMillis());

        final TextView reminderText = (TextView) findViewById(R.id.text_reminder);
        // The dialog is rebuilt on every tap, so it always starts from the current reminderMinutes
        // and reminderEnabled.
        reminderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //display dialog for the reminder options
                final AlertDialog.Builder builder = new AlertDialog.Builder(NewEventActivity.this);
                View dialogView;    //the view which is to be inflated

                // isExam is read from the intent before any tap can reach this listener, so an
                // event only ever sees one of the two dialog layouts.
                if(isExam) {    //display reminder dialog for exam
                    final String[] timePeriods = getResources().getStringArray(R.array.times_exam);
                    dialogView = getLayoutInflater().inflate(R.layout.dialog_reminder_exam, null);

                    final EditText amountText = (EditText) dialogView.findViewById(R.id.edit_amount);
                    final ListView timePeriodList = (ListView) dialogView.findViewById(R.id.list_times);

                    // Exam list rows, as the code below treats them: 0 minutes, 1 hours, 2 days, 3
                    // no reminder.
                    ArrayAdapter<String> listAdapter = new ArrayAdapter<>(NewEventActivity.this,
                            R.layout.listitem_reminderlist, timePeriods);
                    timePeriodList.setAdapter(listAdapter);

                    // The largest unit that divides the stored minutes evenly is preselected: the
                    // default 60 gives 1 with hours checked, 2880 gives 2 with days, and 90 stays
                    // 90 with minutes.
                    if (reminderMinutes % (60 * 24) == 0) { //if the reminder time is in days
                        int reminderInDays = reminderMinutes / (60 * 24);
                        amountText.setText(Integer.toString(reminderInDays));
                        timePeriodList.setItemChecked(2, true); //set check mark to days
                    } else if (reminderMinutes % 60 == 0) { //if the reminder time is in hours
                        int reminderInHours = reminderMinutes / 60;
                        amountText.setText(Integer.toString(reminderInHours));
                        timePeriodList.setItemChecked(1, true); //set check mark to hours
                    } else {
                        amountText.setText(Integer.toString(reminderMinutes));
                        timePeriodList.setItemChecked(0, true); //set check mark to minutes
                    }

                    // When off, the unit row picked above is overridden by the no-reminder row,
                    // but the amount is still prefilled so re-enabling keeps the last value.
                    if(!reminderEnabled) {  //highlight no reminder option if not set
                        timePeriodList.setItemChecked(3, true);
                        amountText.setTextColor(getResources().
                                getColor(android.R.color.primary_text_light));
                    }

                    // Greys the amount when the no-reminder row is picked and highlights it for
                    // any unit row.
                    timePeriodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            //change colour of reminder time when the option changes
                            if(position == 3) {
                                amountText.setTextColor(getResources().
                                        getColor(android.R.color.primary_text_light));
                            } else {
                                amountText.setTextColor(getResources().
                                        getColor(android.R.color.holo_blue_dark));
                            }
                        }
                    });

                    builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //get checked item which specifies unit of time
                            int radioChoice = timePeriodList.getCheckedItemPosition();

                            // Rows 0 to 2 are units, so any of them turns the reminder on; row 3
                            // turns it off.
                            if(radioChoice <= 2) {  //if reminder is enabled
                                String amount = amountText.getText().toString();

                                //if reminder time has been set
                                if (!amount.isEmpty()) {
                                    // An empty amount leaves reminderMinutes and the reminder text
                                    // unchanged, and an amount that fails to parse only shows a
                                    // toast, keeping the earlier reminder.
                                    try {
                                        //calculate reminder time in minutes based on entered amount
                                        int totalAmount = Integer.parseInt(amount);
                                        // Converts to minutes: amount 2 gives 2 with minutes
                                        // checked, 120 with hours and 2880 with days.
                                        switch (radioChoice) {
                                            case 0:
                                                reminderMinutes = totalAmount;
                                                break;
                                            case 1:
                                                reminderMinutes = totalAmount * 60;
                                                break;
                                            case 2:
                                                reminderMinutes = totalAmount * 60 * 24;
                                                break;
                                        }
                                        //get unit of time from listview
                                        String timePeriod = timePeriods[radioChoice]
                                                .toLowerCase().replace("(s)",
                                                        (totalAmount == 1) ? "" : "s");
                                        reminderEnabled = true;

                                        // The label pairs the amount with the checked row's text
                                        // in lower case, with "(s)" removed when the amount is 1
                                        // and turned into "s" otherwise.
                                        reminderText.setText(totalAmount + " " + timePeriod);
                                    } catch (NumberFormatException nfe) {
                                        Toast.makeText(NewEventActivity.this, "Error: invalid number", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {    //no reminder enabled
                                reminderEnabled = false;
                                reminderText.setText("No reminder set");
                            }
                        }
                    });
                } else {    //if dialog is for homework reminders
                    // Homework list rows, as the code below treats them: 0 a reminder some days
                    // before at a chosen time, 1 no reminder.
                    final String[] reminderOptions = getResources().getStringArray(R.array.times_homework);
                    dialogView = getLayoutInflater().inflate(R.layout.dialog_reminder_homework, null);

                    final EditText amountText = (EditText) dialogView.findViewById(R.id.edit_amount);
                    final ListView timePeriodList = (ListView) dialogView.findViewById(R.id.list_times);
                    final TextView timeText = (TextView) dialogView.findViewById(R.id.text_time);

                    ArrayAdapter<String> listAdapter = new ArrayAdapter<>(NewEventActivity.this,
                            R.layout.listitem_reminderlist, reminderOptions);
                    timePeriodList.setAdapter(listAdapter);

                    // Only this calendar's hour and minute are used; it holds the reminder's time
                    // of day, separate from the event's calendar.
                    final Calendar reminderTime = Calendar.getInstance();
                    final SimpleDateFormat reminderTimeFormatter =
                            new SimpleDateFormat("h:mm a");

                    if(reminderEnabled) {   //if there is a previously set reminder
                        timePeriodList.setItemChecked(0, true);
                        // Decodes reminderMinutes back to days and time of day, inverting the
                        // formula used on Done: 1770 gives ((1770-1)/1440)+1 = 2 days and
                        // (1440-330)%1440 = 1110 minutes, which is 18:30; 900 gives 1 day at 9:00.
                        amountText.setText(Integer.toString(((reminderMinutes - 1) / (60 *24))+1));

                        // The outer modulo maps an exact multiple of a day to midnight: 1440 gives
                        // (1440-0)%1440 = 0, so 0:00, with 1 day.
                        int minToReminder = ((60*24) - (reminderMinutes % (60*24))) % (60*24);
                        reminderTime.set(Calendar.HOUR_OF_DAY, (minToReminder/60));
                        reminderTime.set(Calendar.MINUTE, (minToReminder%60));
                    } else {
                        //defaults to 1 day before at 9:00am
                        amountText.setText(Integer.toString(1));

                        // With no reminder, row 1 is checked and both fields are greyed, but they
                        // still show a 1-day, 9:00 default for the user to switch to.
                        timePeriodList.setItemChecked(1, true);
                        amountText.setTextColor(getResources().
                                getColor(android.R.color.primary_text_light));
                        timeText.setTextColor(getResources().
                                getColor(android.R.color.primary_text_light));

                        //set a default of 9:00am
                        reminderTime.set(Calendar.HOUR_OF_DAY, 9); //set to 9:00am only if not changed later
                        reminderTime.set(Calendar.MINUTE, 0);
                    }

                    timeText.setText("At " + reminderTimeFormatter.format(reminderTime.getTime()));

                    timePeriodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            if (position == 1) {    //if no reminder option is chosen
                                amountText.setTextColor(getResources().
                                        getColor(android.R.color.primary_text_light));
                                timeText.setTextColor(getResources().
                                        getColor(android.R.color.primary_text_light));
                            } else {    //chosen day before reminder option
                                amountText.setTextColor(getResources().
                                        getColor(android.R.color.holo_blue_dark));
                                timeText.setTextColor(getResources().
                                        getColor(android.R.color.holo_blue_dark));
                            }
                        }
                    });

                    // Picking a time is taken as wanting a reminder, so the time listener checks
                    // row 0 and highlights both fields.
                    timeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens at the reminder's current hour and minute.
                            TimePickerDialog timeDialog = new TimePickerDialog(NewEventActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                    //set reminder time to 'hour' and 'minute'
                                    reminderTime.set(Calendar.HOUR_OF_DAY, hour);
                                    reminderTime.set(Calendar.MINUTE, minute);

                                    timeText.setText("At " + reminderTimeFormatter.format(reminderTime.getTime()));

                                    //check corresponding reminder time option if 'Done' is clicked
                                    timePeriodList.setItemChecked(0, true);

                                    amountText.setTextColor(getResources().
                                            getColor(android.R.color.holo_blue_dark));
                                    timeText.setTextColor(getResources().
                                            getColor(android.R.color.holo_blue_dark));
                                }
                            }, reminderTime.get(Calendar.HOUR_OF_DAY),
                                    reminderTime.get(Calendar.MINUTE),
                                    false);   //false to show 12 hour clock
                            timeDialog.show();
                        }
                    });

                    builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {  //called when 'Done' is clicked
                            // Row 0 turns the reminder on; any other checked row turns it off.
                            if(timePeriodList.getCheckedItemPosition() == 0) {
                                String amount = amountText.getText().toString();

                                //if there was an amount set
                                if (!amount.isEmpty()) {
                                    try {
                                        int days = Integer.parseInt(amount);
                                        // Encodes days and time of day as minutes counted back
                                        // from midnight of the due day: 1 day at 9:00 gives
                                        // 1440-540 = 900, and 2 days at 18:30 gives 1440-1110+1440
                                        // = 1770.
                                        int reminderTimeInMinutes =
                                                reminderTime.get(Calendar.MINUTE) +
                                                reminderTime.get(Calendar.HOUR_OF_DAY)*60;

                                        //assign globally to be saved
                                        reminderMinutes = (60*24) - reminderTimeInMinutes + ((days-1)*60*24);

                                        reminderEnabled = true;

                                        // Uses "day" only when days is exactly 1, followed by the
                                        // reminder's time in the 12-hour format.
                                        String reminderInfo =
                                                Integer.toString(days) +
                                                        ((days == 1) ? " day" : " days") +
                                                        " before at " +
                                                        reminderTimeFormatter.format(reminderTime.getTime());
                                        reminderText.setText(reminderInfo);

                                    } catch (NumberFormatException nfe) {
                                        Toast.makeText(NewEventActivity.this, "Error: invalid number", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {    //no reminder option checked
                                reminderEnabled = false;
                                reminderText.setText("No reminder set");
                            }
                        }
                    });
                }

                // The shared builder gets whichever layout the branch above inflated.
                builder.setView(dialogView);
                builder.setTitle("Set reminder");   //set the title of the dialog

                // The dialog is built on every tap but shown only once dateSet is true; otherwise
                // a toast asks for a date.
                if(dateSet) {    //if a date has been selected before
                    builder.show();
                } else {    //if reminder options are tapped before date selected
                    Toast.makeText(NewEventActivity.this, "Set a date first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //if editing existing events, display the information
        if(!isNew) {
            //get subject id of passed event
            int subjectId = i.getIntExtra(EXTRA_SUBJECT_ID, subjects.get(0).getId());
            // The subject id above falls back to the first subject's id, which the search loop
            // below finds at index 0.
            String details = i.getStringExtra(EXTRA_DETAILS);

            //display the event details to be edited
            detailsField.setText(details);
            // An edited homework stored without a date keeps the undated state; any other stored
            // date overrides the 9:00-today default in calendar and fills both labels.
            if(eventDate != Homework.NO_DATE) {    //if event has a date set it
                calendar.setTimeInMillis(eventDate);
                timeText.setText(timeFormatter.format(calendar.getTime()));
                dateText.setText(dateFormatter.format(calendar.getTime()));
                dateSet = true;
            }

            //loop through all subjects to get index of subject of existing event
            int index = 0;
            // A subject id that is not in the list leaves index at 0, so the first subject is
            // selected.
            for(int ii=0; ii<subjects.size(); ii++) {
                if (subjectId == subjects.get(ii).getId()) {
                    index = ii;
                    break;
                }
            }
            subjectSpinner.setSelection(index);

            if(hasReminder) {
                // reminderTime here is the int minutes read from the intent, not the Calendar of
                // the same name inside the homework dialog.
                reminderMinutes = reminderTime;

                // Builds the same label the exam dialog's Done button would, showing the stored
                // reminder in its largest whole unit; for example, 2880 minutes shows as 2 days.
                if(isExam) { //if exam
                    final String[] timePeriods = getResources().getStringArray(R.array.times_exam);

                    //get most appropriate unit of time from reminderMinutes
                    int reminderTimeUnit;
                    int amountFromUnit;
                    if (reminderMinutes % (60 * 24) == 0) { //if it is in days
                        reminderTimeUnit = 2;
                        amountFromUnit = reminderMinutes / (60 * 24);
                    } else if (reminderMinutes % 60 == 0) { //if it is in hours
                        reminderTimeUnit = 1;
                        amountFromUnit = reminderMinutes / 60;
                    } else {    //if it is in minutes
                        reminderTimeUnit = 0;
                        amountFromUnit = reminderMinutes;
                    }

                    String timePeriod = (timePeriods[reminderTimeUnit].toLowerCase()).replace("(s)",
                            (amountFromUnit == 1) ? "" : "s");

                    reminderText.setText(amountFromUnit + " " + timePeriod);
                } else {    //if homework
                    // Same decoding as the homework dialog: 900 minutes shows 1 day before at
                    // 9:00, and 1770 shows 2 days before at 18:30 in 12-hour form.
                    int reminderInDays = ((reminderMinutes - 1) / (60 *24))+1;
                    Calendar reminderTimeMin = Calendar.getInstance();
                    SimpleDateFormat reminderTimeFormatter =
                            new SimpleDateFormat("h:mm a");

                    int minToReminder = ((60*24) - (reminderMinutes % (60*24))) % (60*24);
                    reminderTimeMin.set(Calendar.HOUR_OF_DAY, (minToReminder/60));
                    reminderTimeMin.set(Calendar.MINUTE, (minToReminder%60));

                    String reminderInfo = reminderInDays + ((reminderInDays == 1) ? " day" : " days") +
                            " before at " + reminderTimeFormatter.format(reminderTimeMin.getTime());
                    reminderText.setText(reminderInfo);
                }
            }
        }

        // Homework has no time of day, so the time row is removed from the table.
        if(!isExam) {   //if homework
            TableLayout tl = (TableLayout) findViewById(R.id.entry_table);
            TableRow timeRow = (TableRow) findViewById(R.id.row_time);
            tl.removeView(timeRow);

            // For new or undated homework the calendar moves to midnight, so a later date pick
            // saves the due day at 0:00. dateSet is cleared so the reminder dialog waits for a due
            // date and Done saves it undated.
            if(isNew || eventDate == Homework.NO_DATE) {   //if new homework, don't preselect a date
                dateText.setText("Set due date (optional)");
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                dateSet = false;
            }
        }

        // The title reflects both mode and kind, for example "Edit homework".
        setTitle((isNew ? "New " : "Edit ") + (isExam ? "exam" : "homework"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_newevent, menu);
        return true;
    }

    /**
     * Declared here but read by the listeners set up in onCreate; it is true once a date is picked
     * or an existing dated event is loaded.
     */
    boolean dateSet = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Acts as cancel: nothing is saved and no result is set.
            case android.R.id.home:
                finish();   //close the activity
                return true;

            // Exams are saved only once dateSet is true; homework is saved either way and falls
            // back to Homework.NO_DATE when undated.
            case R.id.action_done:
                //only proceed if a date has been set if it is an exam
                if(dateSet || !isExam) {
                    //get all required info and set the Exam object and update it to the db
                    int subId = subjects.get(subjectSpinner.getSelectedItemPosition()).getId();
                    // The subject comes from the spinner position indexing subjects; examDate is
                    // the full calendar value, date and time together.
                    String examDetails = detailsField.getText().toString();
                    long examDate = calendar.getTimeInMillis();

                    long savedId;
                    if(isExam) {
                        if(isNew) {
                            // The id returned here is used below to reload the new exam before its
                            // reminder is scheduled.
                            savedId = dbHelper.addExam(subId, examDetails, examDate,
                                    reminderEnabled ? reminderMinutes : Exam.NO_REMINDER);
                        } else {
                            // An edit writes back under the original eventId, with the chosen
                            // minutes or NO_REMINDER when the reminder is off.
                            Exam exam = new Exam(eventId, subId, examDetails, examDate,
                                    reminderEnabled ? reminderMinutes : Exam.NO_REMINDER);
                            dbHelper.updateExam(exam);

                            savedId = eventId;

                            //cancel reminder if previously set
                            if (hasReminder && !reminderEnabled) {
                                // Cancelling uses a transient Exam for the same event, built with
                                // reminderMinutes, while the saved row now carries NO_REMINDER.
                                new Exam(eventId, subId, examDetails, examDate, reminderMinutes).cancelReminder(NewEventActivity.this);
                            }
                        }

                        // The reminder is set from the record reloaded from the database, so it
                        // follows exactly what was stored, for new and edited exams alike.
                        if(reminderEnabled) {
                            Exam newExam = dbHelper.getExam(savedId);
                            newExam.setReminder(NewEventActivity.this);
                        }
                    } else {
                        if(!dateSet) {  //only set date if user had specified otherwise -29 will be used as placeholder
                            examDate = Homework.NO_DATE;  //placeholder date in db
                        }

                        // Homework follows the same add, update, cancel and reschedule steps as
                        // exams above, with Homework.NO_REMINDER as the off value.
                        if(isNew) {
                            savedId = dbHelper.addHomework(subId, examDetails, examDate,
                                    reminderEnabled ? reminderMinutes : Homework.NO_REMINDER);
                        } else {
                            Homework homework = new Homework(eventId, subId, examDetails, examDate,
                                    reminderEnabled ? reminderMinutes : Homework.NO_REMINDER);
                            dbHelper.updateHomework(homework);

                            savedId = eventId;

                            //cancel reminder if previously set
                            if (hasReminder && !reminderEnabled) {
                                new Homework(eventId, subId, examDetails, examDate, reminderMinutes).cancelReminder(NewEventActivity.this);
                            }
                        }

                        if(reminderEnabled) {
                            Homework newHomework = dbHelper.getHomework(savedId);
                            newHomework.setReminder(NewEventActivity.this);
                        }
                    }

                    //set the result code 'item added'
                    setResult(RESULT_ITEM_ADDED);
                    finish();
                } else {    //if date not enabled
                    Toast.makeText(this, "Please set a date", Toast.LENGTH_SHORT).show();
                }

                // The item counts as handled even when only the date toast was shown and the
                // screen stays open.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the helper created in onCreate.
        dbHelper.closeDB();
    }
}
