/*
 * Shows either exams or homework in a RecyclerView, chosen by a boolean argument. The user can
 * swipe items away with an undo snackbar, tap them to edit, or add new ones through a floating
 * button that opens NewEventActivity. The loaded list lives in fields shared by the adapter, the
 * swipe callback and the edit launcher, so list indices and adapter positions must stay in step.
 * When NewEventActivity reports an added item, the fragment closes its helper, reloads the list
 * and rebinds the whole adapter. A ViewSwitcher shows an empty-state message whenever the active
 * list has no items.
 */
package leslie3141.android.studious;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Exam;
import leslie3141.android.studious.database.Homework;

/**
 * The fragment used to display a list of exams or homework
 *
 */
public class EventFragment extends Fragment {

    /**
     * Argument key read in onCreateView; if it is missing, the fragment falls back to homework
     * mode.
     */
    public static final String EXTRA_IS_EXAMS = "is_exams";

    private boolean showExams;
    /**
     * Static, so every instance shares the last value read from preferences; bindHolder prefixes
     * it with the weekday pattern.
     */
    private static String dateFormat;

    private RecyclerView recyclerView;
    private EventAdapter adapter;
    /**
     * Opened by loadItems. It is closed in onStop, and in onActivityResult just before each
     * reload.
     */
    private DatabaseHelper db;

    /**
     * Shows child 1 when the active list is empty and child 0 otherwise, as chosen in
     * updateViewSwitcher.
     */
    private ViewSwitcher viewSwitcher;

    /**
     * Only the list matching showExams is loaded and the other stays null, so every access is
     * guarded by showExams.
     */
    private List<Exam> examList;
    private List<Homework> homeworkList;

    public EventFragment() {
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_events, container, false);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        showExams = this.getArguments().getBoolean(EXTRA_IS_EXAMS, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.list_events);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Must run before the adapter is attached, because getItemCount reads the list this loads.
        loadItems();

        adapter = new EventAdapter();
        recyclerView.setAdapter(adapter);

        SharedPreferences prefs = getActivity().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        dateFormat = prefs.getString("date_format", "dd/MM/yyyy");

        // Set up swipe to dismiss for exams/homework
        ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(
                0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            // Returning false with no drag directions disables reordering; only left and right
            // swipes reach onSwiped.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Captured as final so the undo action can put the recreated item back at the same
                // index.
                final int position = viewHolder.getAdapterPosition();
                if (showExams) {

                    final Exam exam = examList.get(position);
                    // The row is deleted at once. Undo does not restore it; it writes a new row
                    // through addExam, which gets a new id.
                    db.deleteExam(exam.getId());

                    // The item is removed from the list before notifyItemRemoved, so the adapter's
                    // count already matches when the removal animates.
                    examList.remove(position);
                    adapter.notifyItemRemoved(position);

                    // Switches to the empty-state view if the swiped item was the last one.
                    updateViewSwitcher();

                    // Notify user of delete, provide undo
                    Snackbar.make(getView(), db.getSubjectName(exam.getSubjectId()) + " exam removed",
                            Snackbar.LENGTH_SHORT).setAction("Undo", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recreate exam in database
                            long eventId = db.addExam(exam.getSubjectId(), exam.getDetails(), exam.getDate(), exam.getRemindInMinutes());
                            // Add reminder
                            Exam newExam = db.getExam(eventId);
                            // The exam is re-read by its new id, so the reminder is registered on
                            // the object that matches the stored row.
                            if (newExam.reminderIsSet())
                                newExam.setReminder(getActivity());
                            // Reinserts at the original index and animates it in. The switcher
                            // update below brings the list back if it had become empty.
                            examList.add(position, newExam);
                            adapter.notifyItemInserted(position);

                            updateViewSwitcher();
                        }
                    }).setActionTextColor(Color.parseColor("#64B5F6")).show();
                } else {
                    // Mirrors the exam branch, but copies the homework description instead of exam
                    // details.
                    final Homework homework = homeworkList.get(position);
                    db.deleteHomework(homework.getId());

                    homeworkList.remove(position);
                    adapter.notifyItemRemoved(position);

                    updateViewSwitcher();

                    Snackbar.make(getView(), db.getSubjectName(homework.getSubjectId()) + " homework removed",
                            Snackbar.LENGTH_SHORT).setAction("Undo", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recreate homework in database
                            long eventId = db.addHomework(homework.getSubjectId(), homework.getDescription(), homework.getDate(), homework.getRemindInMinutes());
                            // Add reminder
                            Homework newHomework = db.getHomework(eventId);
                            // As with exams, the reminder is set on the re-read homework built
                            // from the new row.
                            if (newHomework.reminderIsSet())
                                newHomework.setReminder(getActivity());
                            homeworkList.add(position, newHomework);
                            adapter.notifyItemInserted(position);

                            updateViewSwitcher();
                        }
                    }).setActionTextColor(Color.parseColor("#64B5F6")).show();
                }

            }
        };
        // Attaching the helper is what activates the swipe callback on this list.
        ItemTouchHelper swipeTouchHelper = new ItemTouchHelper(swipeCallback);
        swipeTouchHelper.attachToRecyclerView(recyclerView);

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Can't have an exam if no subjects!
                if (db.getAllSubjects().size() > 0) {
                    // The "new event" extra set to true asks NewEventActivity to create rather
                    // than edit, and "is exam" selects the kind. Request code 0 is not checked
                    // when the result returns.
                    Intent newEventIntent = new Intent(getActivity(), NewEventActivity.class);
                    newEventIntent.putExtra("new event", true);
                    newEventIntent.putExtra("is exam", showExams);
                    startActivityForResult(newEventIntent, 0);
                } else {
                    // Picks the noun so the toast matches the fragment's current mode.
                    String examsOrHomework = showExams ? "exams" : "homework";
                    Toast.makeText(getActivity(), "Can't have " + examsOrHomework + " without subjects!\nAdd some subjects first", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The empty-state text depends on the mode; the switcher shows it when the list is empty.
        TextView noEvents = (TextView) view.findViewById(R.id.text_no_events);
        if (showExams)
            noEvents.setText("No upcoming exams!\nHave a nice day");
        else
            noEvents.setText("No homework!\nHave a nice day");

        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.view_switcher);
        // Called once here so the initial view matches the list loaded above.
        updateViewSwitcher();

        return view;
    }

    /*
     * Loads all events (either exams or homework)
     */
    private void loadItems() {
        // Each load builds a fresh helper from the application context. onActivityResult closes
        // the previous helper before calling this.
        db = new DatabaseHelper(getActivity().getApplicationContext());
        if (showExams)
            examList = db.getAllExams();
        else
            homeworkList = db.getAllHomework();
    }

    /*
     * Checks if the event list is empty.
     * Must be called when either exam or homework list changes
     */
    private boolean isListEmpty() {
        // Checks only the list for the current mode, so the other list being null does no harm.
        return (showExams && examList.size() == 0) || (!showExams && homeworkList.size() == 0);
    }

    /*
     * Updates view switcher to empty view or recycler view, depending on if list is empty
     */
    private void updateViewSwitcher() {
        // For example, swiping away the only exam leaves the list empty, so child 1 (the message)
        // is shown.
        viewSwitcher.setDisplayedChild(isListEmpty() ? 1 : 0);
    }

    /*
     * Edit an event
     */
    private void openEvent(int itemIndex) {
        // Open new event view
        Intent editIntent = new Intent(getActivity(), NewEventActivity.class);
        // Extras carry the stored fields so the editor can prefill them. The "details" key carries
        // the homework description as well.
        editIntent.putExtra("new event", false);
        editIntent.putExtra("is exam", showExams);
        if (showExams) {
            Exam exam = examList.get(itemIndex);
            editIntent.putExtra("event id", exam.getId());
            editIntent.putExtra("subject id", exam.getSubjectId());
            editIntent.putExtra("details", exam.getDetails());
            editIntent.putExtra("date", exam.getDate());
            editIntent.putExtra("remind in mins", exam.getRemindInMinutes());
        } else {
            Homework homework = homeworkList.get(itemIndex);
            editIntent.putExtra("event id", homework.getId());
            editIntent.putExtra("subject id", homework.getSubjectId());
            editIntent.putExtra("details", homework.getDescription());
            editIntent.putExtra("date", homework.getDate());
            editIntent.putExtra("remind in mins", homework.getRemindInMinutes());
        }
        startActivityForResult(editIntent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_ITEM_ADDED causes a reload; any other result code leaves the list as it was.
        switch (resultCode) {
            case NewEventActivity.RESULT_ITEM_ADDED:
                // The old helper is closed before loadItems opens a new one. notifyDataSetChanged
                // then rebinds every row, since the reloaded list may differ in order and length.
                db.closeDB();
                loadItems();
                adapter.notifyDataSetChanged();
                updateViewSwitcher();
                break;
        }
    }

    /*
     * Formats "due in..." text
     */
    private String formatDueTime(long date) {

        Calendar today = Calendar.getInstance();
        // Negative once the event time has passed; the branches below turn this gap into a label.
        long millisBetween = date - today.getTimeInMillis();

        if (showExams) { // 'due in...'
            if (millisBetween < 0)
                return "Already finished!";
            else {
                // The remainder within the current day drives rounding. For example, 2 days 13
                // hours gives days = 2 and a remainder over 12 hours, so the result is "3 days".
                int millisRem = (int) (millisBetween % (1000 * 60 * 60 * 24));
                int days = (int) (millisBetween / (1000 * 60 * 60 * 24));
                // Under a day, hours are counted instead. For example, 5 h 40 min gives 5 hours
                // with a 40-minute remainder, which rounds up to "6 hours"; anything under one
                // hour returns "Very soon!".
                if (days < 1) { // In the next day
                    millisRem = (int) (millisBetween % (1000 * 60 * 60));
                    int hours = (int) (millisBetween / (1000 * 60 * 60));
                    if (hours < 1) // In the next hour!
                        return "Very soon!";
                    else if (millisRem >= 1000 * 60 * 30) // 30 mins or over, round up
                        hours = hours + 1;
                    return hours == 1 ? "1 hour" : String.format("%d hours", hours);
                } else {
                    if (millisRem >= 1000 * 60 * 60 * 12) // Round up
                        days = days + 1;
                    return days == 1 ? "1 day" : String.format("%d days", days);
                }
            }
        } else { // 'due in' / 'overdue'
            // Homework is labelled relative to 24-hour windows. 30 hours in the past gives
            // "Overdue!", and 3 hours in the past gives "Due today!".
            if (millisBetween < -1000 * 60 * 60 * 24) // At least 24 hours overdue
                return "Overdue!";
            else if (millisBetween < 0) // At most 24 hours overdue
                return "Due today!";
            else {
                // Whole days ahead, plus one. For example, 30 hours ahead gives days = 1 and the
                // label "2 days"; anything under 24 hours gives "Due tomorrow!".
                int days = (int) (millisBetween / (1000 * 60 * 60 * 24));
                if (days < 1) // In the next day
                    return "Due tomorrow!";
                else
                    return String.format("%d days", days + 1);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the open in loadItems, so the helper is released whenever the fragment stops.
        db.closeDB();
    }

    /**
     * Binds rows from the list that showExams selects. Each bind looks up the subject name and
     * colour through the shared helper.
     */
    private class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {

        /* ViewHolder for exams/homeworks */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView subjectText;
            TextView detailsText;
            TextView dateText;
            TextView timeText;
            TextView dueText;
            TableLayout tableStuff;
            TableRow rowTime, rowDue, rowDate, rowDivider;

            /**
             * All child views are looked up once per holder, and binds reuse them.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                subjectText = (TextView) itemView.findViewById(R.id.text_subject);
                detailsText = (TextView) itemView.findViewById(R.id.text_details);
                dateText = (TextView) itemView.findViewById(R.id.text_date);
                timeText = (TextView) itemView.findViewById(R.id.text_time);
                dueText = (TextView) itemView.findViewById(R.id.text_due);
                tableStuff = (TableLayout) itemView.findViewById(R.id.table_stuff);
                rowTime = (TableRow) itemView.findViewById(R.id.row_time);
                rowDue = (TableRow) itemView.findViewById(R.id.row_due);
                rowDate = (TableRow) itemView.findViewById(R.id.row_date);
                rowDivider = (TableRow) itemView.findViewById(R.id.row_divider);

                // Set click listener on entire item
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition gives the item's current index even after earlier
                        // swipes have shifted rows, so the matching entry opens.
                        openEvent(getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            bindHolder(viewHolder, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_event, parent, false);
            return new ViewHolder(view);
        }

        public void bindHolder(ViewHolder viewHolder, int position) {

            // Built on each bind from "EEE " plus the stored pattern, so the date shows a short
            // weekday name first.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE " + dateFormat);
            // Short time format of the default locale, used only for exams.
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            Calendar calTime;

            if (showExams) {
                Exam exam = examList.get(position);

                // Set subject and details
                viewHolder.subjectText.setBackgroundColor(db.getSubjectColour(exam.getSubjectId()));
                viewHolder.subjectText.setText(db.getSubjectName(exam.getSubjectId()));
                if (exam.getDetails().isEmpty()) {
                    viewHolder.detailsText.setText("(No details entered)");
                    viewHolder.detailsText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.tertiary_text_light));
                } else {
                    viewHolder.detailsText.setText(exam.getDetails());
                    viewHolder.detailsText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.primary_text_light));
                }

                calTime = Calendar.getInstance();
                calTime.setTimeInMillis(exam.getDate());

                viewHolder.dateText.setText(sdf.format(calTime.getTime()));
                viewHolder.timeText.setText(timeFormat.format(calTime.getTime()));
                viewHolder.dueText.setText(formatDueTime(exam.getDate()));

                Calendar today = Calendar.getInstance();
                // Turns red once the current time is after the exam time.
                viewHolder.dueText.setTextColor(today.after(calTime) ? Color.RED : Color.BLACK);
            } else {
                // Homework has no time, so the time row is dropped from the table. Since a
                // fragment stays in one mode, every holder of this adapter is homework-only.
                viewHolder.tableStuff.removeView(viewHolder.rowTime);

                Homework homework = homeworkList.get(position);

                // Set subject and details
                viewHolder.subjectText.setBackgroundColor(db.getSubjectColour(homework.getSubjectId()));
                viewHolder.subjectText.setText(db.getSubjectName(homework.getSubjectId()));
                if (homework.getDescription().isEmpty()) {
                    viewHolder.detailsText.setText("(No details entered)");
                    viewHolder.detailsText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.tertiary_text_light));
                } else {
                    viewHolder.detailsText.setText(homework.getDescription());
                    viewHolder.detailsText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.primary_text_light));
                }

                // Homework.NO_DATE marks an unset due date. The date rows are hidden in that case
                // and set visible otherwise, because holders are reused across items.
                int dateRows = homework.getDate() == Homework.NO_DATE ? View.GONE : View.VISIBLE; // Hide due row if it's date is set to default
                viewHolder.rowDue.setVisibility(dateRows);
                viewHolder.rowDate.setVisibility(dateRows);
                viewHolder.rowDivider.setVisibility(dateRows);
                // Date texts are written only when a date exists; hidden rows may still hold text
                // from an earlier bind of the same holder.
                if (homework.getDate() != Homework.NO_DATE) {
                    calTime = Calendar.getInstance();
                    calTime.setTimeInMillis(homework.getDate());

                    viewHolder.dateText.setText(sdf.format(calTime.getTime()));
                    viewHolder.dueText.setText(formatDueTime(homework.getDate()));

                    Calendar today = Calendar.getInstance();
                    viewHolder.dueText.setTextColor(today.after(calTime) ? Color.RED : Color.BLACK);
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return 0; // Not used by adapter
        }

        @Override
        public int getItemCount() {
            // Uses the same mode-selected list as binding, so it must be loaded before the adapter
            // is first queried.
            return showExams ? examList.size() : homeworkList.size();
        }
    }
}
