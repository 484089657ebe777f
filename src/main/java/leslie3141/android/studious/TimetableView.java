/*
 * Draws a week grid of timetable sessions: an hour column on the left, one column per day, a
 * coloured text view for each session and an optional current-time bar. Setters store display
 * settings, and most of them call rebuildLayout. rebuildLayout discards all children and recreates
 * hour labels, day headers (placed in the separate dayContainer) and session views from the
 * DatabaseHelper, computing startHour, hourRows, hourHeight and dayWidth. onMeasure, onLayout and
 * onDraw then use those shared fields to size the view, place each child from its hour or session
 * times and draw grid lines. Nothing is built until database, screen width, available height and
 * dayContainer are all set.
 */
package leslie3141.android.studious;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Session;
import leslie3141.android.studious.database.Subject;

import me.grantland.widget.AutofitHelper;

// A custom View that builds the timetable layout and handles laying out the HourLabels and SessionTextViews
public class TimetableView extends RelativeLayout {
    // Display option flags
    public static final int DISPLAY_CODE = 1;
    /**
     * Flags are OR-ed into displayOptions; 1|4 = 5 shows the code and location lines.
     */
    public static final int DISPLAY_CLASS_TYPE = 2;
    public static final int DISPLAY_LOCATION = 4;

    /**
     * Settings read by rebuildLayout: twoWeeks limits the grid to the classes of chosenWeek, and
     * weekends widens it from 5 to 7 day columns.
     */
    private boolean twoWeeks = false;
    private boolean weekends = false;
    private boolean fitOnScreen = true;
    private boolean timeIndicator = false;

    private int displayOptions = 0; // flags to show/hide aspects of the session text view
    private int chosenWeek = 0;
    private int screenWidth = 0, availableHeight = 0;
    /**
     * Geometry computed by rebuildLayout and reused by onMeasure, onLayout, onDraw and
     * applyDisplayOptions; all stay 0 until the first full rebuild.
     */
    private int hourRows = 0, startHour = 0, dayCount = 0, timeLabelWidth = 0;
    private int hourHeight = 0, dayWidth = 0, headerHeight = 0;
    /**
     * Gap in pixels kept around each session inside its cell; it is subtracted from width and
     * height and added to left and top.
     */
    private int sessionMargin = dpToPx(2.5f);

    private Paint dayLinePaint, hourLinePaint;
    private RelativeLayout dayContainer;
    private SwipeRefreshLayout swipeLayout;

    private DatabaseHelper database;
    private Context context;

    /**
     * Read at click time, so a listener set after the views are built still receives clicks; while
     * it is null, clicks do nothing.
     */
    private OnSessionClickListener listener;

    public interface OnSessionClickListener {
        void onSessionClick(SessionTextView sessionView);
    }

    public TimetableView(Context context) {
        super(context);
        init(context);
    }

    public TimetableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimetableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        listener = null;
        this.context = context;
        dayLinePaint = new Paint();
        dayLinePaint.setColor(Color.GRAY);
        hourLinePaint = new Paint();
        hourLinePaint.setColor(0xFFD0D0D0);

        // so onDraw gets called (for drawing lines)
        this.setWillNotDraw(false);
    }

    /**
     * Re-applies text and height to the existing session views without rebuilding, since only
     * their content changes.
     */
    public void setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        for(int i = 0; i < this.getChildCount(); ++i) {
            View session = this.getChildAt(i);
            if(session instanceof SessionTextView) {
                ((SessionTextView) session).applyDisplayOptions();
            }
        }

        this.invalidate();
    }

    /**
     * Each layout-changing setter rebuilds all children, then asks for a redraw and a new measure
     * pass.
     */
    public void setFitOnScreen(boolean fitOnScreen) {
        this.fitOnScreen = fitOnScreen;
        rebuildLayout();
        this.invalidate();
        this.requestLayout();
    }

    public void setWeekends(boolean weekends) {
        this.weekends = weekends;
        rebuildLayout();
        this.invalidate();
        this.requestLayout();
    }

    public void setTwoWeeks(boolean twoWeeks) {
        this.twoWeeks = twoWeeks;
        rebuildLayout();
        this.invalidate();
        this.requestLayout();
    }

    public void setChosenWeek(int chosenWeek) {
        this.chosenWeek = chosenWeek;
        rebuildLayout();
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Only stored; the indicator appears or disappears at the next rebuild.
     */
    public void setTimeIndicator(boolean timeIndicator) {
        this.timeIndicator = timeIndicator;
    }

    public void setDayContainer(RelativeLayout dayContainer) {
        this.dayContainer = dayContainer;
    }

    public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    public void setOnSessionClickListener(OnSessionClickListener onSessionClickListener) {
        this.listener = onSessionClickListener;
    }

    /**
     * Rebuilds at once, provided the other preconditions of rebuildLayout are already met.
     */
    public void setDatabase(DatabaseHelper database) {
        this.database = database;
        rebuildLayout();
    }

    /**
     * Does not rebuild, so hourHeight and headerHeight keep their old values until refresh or a
     * rebuilding setter runs.
     */
    public void setAvailableHeight(int availableHeight) {
        this.availableHeight = availableHeight;
        this.invalidate();
        this.requestLayout();
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Only assigns the fields; the caller must call refresh afterwards to build the layout.
     */
    public void setEverything(DatabaseHelper database, boolean twoWeeks, boolean weekends, boolean fitOnScreen, boolean timeIndicator,
                              int displayOptions, int chosenWeek, RelativeLayout dayContainer, SwipeRefreshLayout swipeLayout,
                              int screenWidth, int availableHeight) {
        this.database = database;
        this.twoWeeks = twoWeeks;
        this.weekends = weekends;
        this.fitOnScreen = fitOnScreen;
        this.timeIndicator = timeIndicator;
        this.displayOptions = displayOptions;
        this.chosenWeek = chosenWeek;
        this.dayContainer = dayContainer;
        this.swipeLayout = swipeLayout;
        this.screenWidth = screenWidth;
        this.availableHeight = availableHeight;
    }

    // Updates the timetable layout when variables change
    public void refresh() {
        rebuildLayout();
    }

    private void rebuildLayout() {
        // Without these values nothing can be sized, so the previous children stay in place.
        if(database == null || availableHeight == 0 || screenWidth == 0 || dayContainer == null)
            return;

        // Both this view and the header row are cleared, so repeated rebuilds never duplicate
        // children.
        this.removeAllViews();
        dayContainer.removeAllViews();

        List<Session> sessions;
        if(!twoWeeks)
            sessions = database.getAllClasses(false);
        else
            sessions = database.getWeekClasses(chosenWeek);

        // hourRows 0 makes onDraw draw no hour lines and onMeasure give the message the available
        // height.
        if(sessions.size() == 0) {
            hourRows = 0;
            this.invalidate();
            TextView noClasses = new TextView(context);
            noClasses.setWidth(screenWidth);
            noClasses.setText("There are no classes" + ((twoWeeks) ? " for this week" : ""));
            noClasses.setGravity(Gravity.CENTER_HORIZONTAL);
            noClasses.setPadding(dpToPx(10), dpToPx(30), dpToPx(10), 0);
            noClasses.setTextSize(24);
            this.addView(noClasses);
            if(dayContainer != null)
                dayContainer.setVisibility(GONE);
            return;
        }
        dayContainer.setVisibility(VISIBLE);

        // Determine earliest and latest times to determine timeline length
        int earliestClassStart = 24 * 60;
        int latestClassEnd = 0;
        for (Session session : sessions) {
            // Sessions 9:00–10:30 and 14:00–16:00, for example, leave 540 and 960.
            earliestClassStart = (session.getStartTime() < earliestClassStart) ? session.getStartTime() : earliestClassStart;
            latestClassEnd = (session.getEndTime() > latestClassEnd) ? session.getEndTime() : latestClassEnd;
        }
        startHour = earliestClassStart / 60;
        // Subtracting one minute keeps a class ending exactly on the hour from adding an empty
        // row: 960 gives endHour 15, so the rows cover 9 to 15, seven in all.
        int endHour = (latestClassEnd - 1) / 60;
        dayCount = (weekends) ? 7 : 5;

        hourRows = endHour - startHour + 1;

        // Determine default hour height
        int hourHeightMins;
        int totalLength = latestClassEnd - earliestClassStart;
        // Shorter spans get taller hours: a span of 420 minutes falls in the second band, giving
        // 60 dp per hour.
        if(totalLength <= 5 * 60) {
            hourHeightMins = 90;
        } else if(totalLength <= 10 * 60) {
            hourHeightMins = 60;
        } else {
            hourHeightMins = 45;
        }

        timeLabelWidth = dpToPx(40);
        headerHeight = dpToPx(40);
        hourHeight = dpToPx(hourHeightMins);

        // Determine if background + text should be resized to fit the entire timetable height on screen
        if (hourHeight * hourRows + headerHeight < availableHeight || fitOnScreen) {
            // give the leftover height to the header so the hour rows divide the rest evenly
            headerHeight = ((availableHeight - headerHeight) % hourRows) + headerHeight;
            hourHeight = (availableHeight - headerHeight) / hourRows;

            // The cast requires dayContainer's parent to be a LinearLayout; the header row gets
            // the new headerHeight.
            LinearLayout.LayoutParams dayContainerParams = (LinearLayout.LayoutParams) dayContainer.getLayoutParams();
            dayContainerParams.height = headerHeight;
            dayContainer.setLayoutParams(dayContainerParams);
        }

        // Integer division leaves up to dayCount - 1 pixels unused at the right edge.
        dayWidth = (screenWidth - timeLabelWidth) / dayCount;

        for (int currentHour = startHour; currentHour <= endHour; ++currentHour) {
            HourLabel timeLabel = new HourLabel(this.context, currentHour);
            timeLabel.setWidth(timeLabelWidth);
            timeLabel.setTextSize(12);
            timeLabel.setGravity(Gravity.CENTER);
            String timeText;
            if (currentHour < 12) {
                // (h+11)%12+1 maps 0 to 12am, 9 to 9am, 12 to 12pm and 13 to 1pm.
                timeText = ((currentHour + 11) % 12 + 1) + "am";
            } else {
                timeText = ((currentHour + 11) % 12 + 1) + "pm";
            }
            timeLabel.setText(timeText);
            this.addView(timeLabel);
        }

        // Create day headers
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < dayCount; ++i) {
            TextView dayView = new TextView(context);
            dayView.setWidth(dayWidth);
            dayView.setHeight(headerHeight);
            dayView.setGravity(Gravity.CENTER);

            // i+2 maps column 0 to Calendar.MONDAY; at i = 6 the value 8 is past SATURDAY, and the
            // default lenient Calendar rolls it over to Sunday.
            cal.set(Calendar.DAY_OF_WEEK, i + 2);
            dayView.setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));

            dayContainer.addView(dayView);

            RelativeLayout.LayoutParams dayViewParams = (RelativeLayout.LayoutParams) dayView.getLayoutParams();
            dayViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            dayViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Offset by the hour column width so each header lines up with its session column
            // below.
            dayViewParams.setMargins(timeLabelWidth + dayWidth * i, 0, 0, 0);
            dayView.setLayoutParams(dayViewParams);
        }

        // create the session text shadow (it is never added to the layout)
        TextView sessionShadow = new TextView(context);
        sessionShadow.setBackgroundResource(R.color.timetable_selected_shadow);

        // Create session TextViews
        for (final Session currentSession : sessions) {
            SessionTextView session = new SessionTextView(this.context, currentSession);
            // Leaves sessionMargin on both sides within the day column.
            session.setWidth(dayWidth - 2 * sessionMargin);
            Subject subject = database.getSubject(currentSession.getSubjectId());
            session.setGravity(Gravity.CENTER);
            session.setBackgroundColor(subject.getColour());
            session.setTextColor(Color.WHITE);
            session.setPadding(dpToPx(3), 0, dpToPx(3), 0);

            // Sets text and height from hourHeight, so it must run after hourHeight is computed
            // above.
            session.applyDisplayOptions();

            final SessionTextView finalSession = session;
            session.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onSessionClick(finalSession);
                    }
                }
            });

            this.addView(session);
        }

        // Create Current Time Indicator
        if (timeIndicator) {
            cal = Calendar.getInstance();
            // Same Monday-based index as the notification (Monday 0 to Sunday 6); Saturday and
            // Sunday have columns only when weekends is on.
            int today = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            if (today < 5 || weekends) {
                int currentHour = cal.get(Calendar.HOUR_OF_DAY);
                int currentTime = cal.get(Calendar.MINUTE) + 60 * currentHour;

                // Shown only between the first class start and the last class end, so its top
                // falls within the drawn rows.
                if (currentTime >= earliestClassStart && currentTime <= latestClassEnd) {
                    int indicatorLeft = timeLabelWidth + dayWidth * today; // margin-left
                    // At 10:30 (630) with startHour 9 and 120 px hours, the top is 90 * 120 / 60 =
                    // 180 px.
                    int indicatorTop = (currentTime - 60 * startHour) * hourHeight / 60; // margin-top

                    TextView currentTimeIndicator = new TextView(this.context);
                    currentTimeIndicator.setWidth(dayWidth);
                    currentTimeIndicator.setHeight(dpToPx(2));
                    currentTimeIndicator.setBackgroundColor(Color.BLACK);

                    this.addView(currentTimeIndicator);

                    LayoutParams currentTimeParams = (LayoutParams) currentTimeIndicator.getLayoutParams();
                    currentTimeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    currentTimeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    currentTimeParams.setMargins(indicatorLeft, indicatorTop, 0, 0);
                    currentTimeIndicator.setLayoutParams(currentTimeParams);
                }
            }
        } else {
            if (swipeLayout != null)
                swipeLayout.setEnabled(false);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < getChildCount(); ++i) {
            // Each child is measured so the sizes set by setWidth and setHeight become the
            // measured sizes that onLayout uses.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }

        int height;
        // The incoming specs are ignored: width is always screenWidth, and height either fills the
        // space under the header or spans every hour row.
        if (fitOnScreen || hourRows == 0) // the "no classes" text takes the available height
            height = availableHeight - headerHeight;
        else
            height = hourRows * hourHeight;

        setMeasuredDimension(screenWidth, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (child instanceof HourLabel) {
                HourLabel timeLabel = (HourLabel) child;
                int currentHour = timeLabel.getHour();
                // Each label sits at the top of its hour row, at x = 0.
                int top = hourHeight * (currentHour - startHour);

                child.layout(0, top, width, top + height);
            } else if (child instanceof SessionTextView) {
                SessionTextView session = (SessionTextView) child;
                Session rawSession = session.getSession();

                // Start minutes are taken relative to the first row: start 600 with startHour 9
                // and 120 px hours gives 120, and the margin is added after.
                int top = (rawSession.getStartTime() - 60 * startHour) * hourHeight / 60;
                top += sessionMargin;
                // getDay() indexes columns in the same Monday-first order as the day headers.
                int left = timeLabelWidth + rawSession.getDay() * dayWidth;
                left += sessionMargin;

                child.layout(left, top, left + width, top + height);
            } else {
                // the "no classes" text and the current time indicator are placed by their margins
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                child.layout(params.leftMargin, params.topMargin, params.leftMargin + width, params.topMargin + height);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw horizontal hour lines
        for(int i = 1; i < hourRows; ++i) {
            // Lines are drawn only between rows, so there is none above the first or below the
            // last, and each starts one pixel right of the label column.
            int top = hourHeight * i;
            canvas.drawLine(timeLabelWidth + 1, top, screenWidth, top, hourLinePaint);
        }

        // draw vertical day lines
        int bottom = (fitOnScreen)? availableHeight - headerHeight:hourRows * hourHeight;
        for(int i = 0; i < dayCount; ++i) {
            int left = timeLabelWidth + dayWidth * i;
            canvas.drawLine(left, 0, left, bottom, dayLinePaint);
        }
    }

    // Helper method to convert dp to pixels
    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // applyDimension returns a float and the cast truncates it, so 2.5 dp at density 1.5
        // (3.75) becomes 3 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    // Helper class that override TextView to include the session to create the TextView from
    public class SessionTextView extends TextView {

        /**
         * The row this view shows; onLayout places the view from its day and start time.
         */
        private Session session;
        SessionTextView(Context context, Session session) {
            super(context);
            this.session = session;
        }

        Session getSession() {
            return session;
        }

        void applyDisplayOptions() {
            boolean showCode = ((TimetableView.this.displayOptions & DISPLAY_CODE) != 0);
            boolean showType = ((TimetableView.this.displayOptions & DISPLAY_CLASS_TYPE) != 0);
            boolean showLocation = ((TimetableView.this.displayOptions & DISPLAY_LOCATION) != 0);
            // One line per enabled flag; this is the line limit AutofitHelper uses when shrinking
            // the text to fit.
            int maxLines = 0;
            if(showCode)
                ++maxLines;
            if(showType)
                ++maxLines;
            if(showLocation)
                ++maxLines;

            // AutofitHelper shrinks the text size until it fits within maxLines, with 0.5 as the
            // precision of that size search.
            AutofitHelper.create(this).setMaxLines(maxLines).setPrecision(0.5f);

            StringBuilder sessionTextBuilder = new StringBuilder();
            if(showCode) {
                sessionTextBuilder.append(database.getSubject(session.getSubjectId()).getCode());
            }

            if(showType) {
                // A newline goes only between parts, so the text never starts with a blank line
                // whichever flags are off.
                if(sessionTextBuilder.length() > 0)
                    sessionTextBuilder.append("\n");
                sessionTextBuilder.append(session.getType());
            }

            if(showLocation) {
                if(sessionTextBuilder.length() > 0)
                    sessionTextBuilder.append("\n");
                sessionTextBuilder.append(session.getLocation());
            }

            this.setText(sessionTextBuilder);

            // Height comes from the duration: 90 minutes at 120 px per hour is 180 px, minus both
            // margins, and it is clamped at 0 for very short sessions.
            int sessionHeight = (session.getEndTime() - session.getStartTime()) * hourHeight / 60;
            sessionHeight -= 2 * sessionMargin; // Account for margin
            this.setHeight((sessionHeight >= 0)? sessionHeight:0);
        }
    }

    // Helper class that override TextView to include the current hour as a variable
    private class HourLabel extends TextView {
        /**
         * Hour of day (0 to 23) this label marks, read by onLayout to place it in its row.
         */
        private int hour;
        HourLabel(Context context, int hour) {
            super(context);
            this.hour = hour;
        }

        int getHour() {
            return hour;
        }
    }
}
