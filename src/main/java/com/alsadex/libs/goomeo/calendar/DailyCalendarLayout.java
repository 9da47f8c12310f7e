package com.alsadex.libs.goomeo.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsadex.greendaodatabase.MyAgendaEvent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Day view of an agenda: a scrolling grid of the 24 hours of the tab's day, each event drawn as a
 * box from its start to its end hour. Events that overlap share the width side by side. The parts
 * of an event outside the day are cut off.
 */
public class DailyCalendarLayout extends ScrollView {

    public interface OnEventClickListener {
        void onEventClick(MyAgendaEvent event);
    }

    private static final int HOUR_HEIGHT_DP = 60;
    private static final int HOURS_WIDTH_DP = 52;
    private static final int MIN_EVENT_HEIGHT_DP = 24;
    /** Hour shown at the top when the day has no event */
    private static final int DEFAULT_HOUR = 8;

    private static final int LINE_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int HOUR_TEXT_COLOR = Color.rgb(0x77, 0x77, 0x77);
    private static final int EVENT_COLOR = Color.rgb(0x33, 0x80, 0xC0);

    private final float mDensity;
    private final DayView mDayView;

    private Calendar mDay;
    private List<MyAgendaEvent> mEvents = new ArrayList<MyAgendaEvent>();
    /** For each event of mEvents: start and end in minutes from midnight, column, column count */
    private int[][] mPlaces = new int[0][];

    private OnEventClickListener mListener;

    public DailyCalendarLayout(Context context) {
        this(context, null);
    }

    public DailyCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mDayView = new DayView(context);
        addView(mDayView, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDay = Calendar.getInstance();
    }

    /**
     * The day shown. Its time zone is the one the hours are read in.
     */
    public void setCurrentTabDate(Calendar day) {
        mDay = (Calendar) day.clone();
        mDay.set(Calendar.HOUR_OF_DAY, 0);
        mDay.set(Calendar.MINUTE, 0);
        mDay.set(Calendar.SECOND, 0);
        mDay.set(Calendar.MILLISECOND, 0);
        placeEvents();
    }

    /**
     * The events of the day; the view then opens on them (smartScroll), as a page of the pager
     * may be built after the pager has chosen it.
     */
    public void setEvents(List<MyAgendaEvent> events) {
        mEvents = events == null ? new ArrayList<MyAgendaEvent>() : new ArrayList<MyAgendaEvent>(events);
        placeEvents();
        smartScroll(false);
    }

    public void setOnEventClickListener(OnEventClickListener listener) {
        mListener = listener;
    }

    /**
     * Scrolls to the current hour when the day is today, else to the first event, else to 8:00,
     * one hour above.
     */
    public void smartScroll(final boolean animated) {
        post(new Runnable() {
            @Override
            public void run() {
                int minutes = DEFAULT_HOUR * 60;
                long now = System.currentTimeMillis();
                if (now >= mDay.getTimeInMillis() && now < dayEnd()) {
                    minutes = (int) ((now - mDay.getTimeInMillis()) / 60000);
                } else if (mPlaces.length > 0) {
                    minutes = 24 * 60;
                    for (int[] place : mPlaces) {
                        minutes = Math.min(minutes, place[0]);
                    }
                }
                int y = Math.max(0, toPx(minutes - 60));
                if (animated) {
                    smoothScrollTo(0, y);
                } else {
                    scrollTo(0, y);
                }
            }
        });
    }

    private long dayEnd() {
        Calendar end = (Calendar) mDay.clone();
        end.add(Calendar.DATE, 1);
        return end.getTimeInMillis();
    }

    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }

    /**
     * Pixel offset of a time of the day given in minutes.
     */
    private int toPx(int minutes) {
        return (int) (minutes * HOUR_HEIGHT_DP * mDensity / 60);
    }

    /**
     * Works out each event's minutes in the day and its column, then rebuilds the event views.
     */
    private void placeEvents() {
        final long dayStart = mDay.getTimeInMillis();
        final long dayEnd = dayEnd();

        // Events that have no dates or miss the day are left out
        List<MyAgendaEvent> events = new ArrayList<MyAgendaEvent>();
        for (MyAgendaEvent event : mEvents) {
            if (event.getStartDate() == null) {
                continue;
            }
            long end = event.getEndDate() == null ? event.getStartDate().getTime() : event.getEndDate().getTime();
            if (event.getStartDate().getTime() < dayEnd
                    && (end > dayStart || event.getStartDate().getTime() >= dayStart)) {
                events.add(event);
            }
        }
        Collections.sort(events, new Comparator<MyAgendaEvent>() {
            @Override
            public int compare(MyAgendaEvent a, MyAgendaEvent b) {
                return a.getStartDate().compareTo(b.getStartDate());
            }
        });

        int[][] places = new int[events.size()][];
        int minHeight = MIN_EVENT_HEIGHT_DP * 60 / HOUR_HEIGHT_DP;

        // A group holds events that overlap one another, directly or through others: its events
        // share its columns. Each event takes the first column free at its start.
        List<Integer> columnEnds = new ArrayList<Integer>();
        int groupStart = 0;
        int groupEnd = -1;
        for (int i = 0; i < events.size(); i++) {
            MyAgendaEvent event = events.get(i);
            long start = Math.max(event.getStartDate().getTime(), dayStart);
            long end = event.getEndDate() == null ? start : Math.min(event.getEndDate().getTime(), dayEnd);
            int startMin = (int) ((start - dayStart) / 60000);
            int endMin = Math.max((int) ((end - dayStart) / 60000), startMin + minHeight);

            if (startMin >= groupEnd) {
                for (int j = groupStart; j < i; j++) {
                    places[j][3] = columnEnds.size();
                }
                columnEnds.clear();
                groupStart = i;
            }
            int column = 0;
            while (column < columnEnds.size() && columnEnds.get(column) > startMin) {
                column++;
            }
            if (column == columnEnds.size()) {
                columnEnds.add(endMin);
            } else {
                columnEnds.set(column, endMin);
            }
            groupEnd = Math.max(groupEnd, endMin);
            places[i] = new int[] { startMin, endMin, column, 0 };
        }
        for (int j = groupStart; j < events.size(); j++) {
            places[j][3] = columnEnds.size();
        }
        mPlaces = places;

        mDayView.removeAllViews();
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        format.setTimeZone(mDay.getTimeZone());
        for (final MyAgendaEvent event : events) {
            // one line each for the hours, the name and the place
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(dp(4), dp(2), dp(4), dp(2));
            box.setBackgroundColor(EVENT_COLOR);
            String hours = format.format(event.getStartDate());
            if (event.getEndDate() != null) {
                hours += " - " + format.format(event.getEndDate());
            }
            addLine(box, hours, Typeface.NORMAL);
            addLine(box, event.getName(), Typeface.BOLD);
            addLine(box, event.getLocation(), Typeface.NORMAL);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEventClick(event);
                    }
                }
            });
            mDayView.addView(box);
        }
        mDayView.requestLayout();
        mDayView.invalidate();
    }

    private void addLine(LinearLayout box, String text, int style) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        tv.setTypeface(null, style);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        box.addView(tv);
    }

    /**
     * The hour grid, with the event views at the places worked out by placeEvents (child i is
     * event i).
     */
    private class DayView extends ViewGroup {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DayView(Context context) {
            super(context);
            setWillNotDraw(false);
            mPaint.setTextSize(12 * mDensity);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = toPx(24 * 60) + dp(1);
            int columnsWidth = width - dp(HOURS_WIDTH_DP);
            for (int i = 0; i < getChildCount() && i < mPlaces.length; i++) {
                int[] place = mPlaces[i];
                int w = Math.max(0, columnsWidth / place[3] - dp(2));
                int h = Math.max(0, toPx(place[1]) - toPx(place[0]) - dp(1));
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int columnsWidth = getWidth() - dp(HOURS_WIDTH_DP);
            for (int i = 0; i < getChildCount() && i < mPlaces.length; i++) {
                int[] place = mPlaces[i];
                View child = getChildAt(i);
                int left = dp(HOURS_WIDTH_DP) + columnsWidth * place[2] / place[3] + dp(1);
                int top = toPx(place[0]) + dp(1);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int hoursWidth = dp(HOURS_WIDTH_DP);
            for (int hour = 0; hour <= 24; hour++) {
                int y = toPx(hour * 60);
                mPaint.setColor(LINE_COLOR);
                canvas.drawLine(hoursWidth, y, getWidth(), y, mPaint);
                if (hour < 24) {
                    mPaint.setColor(HOUR_TEXT_COLOR);
                    String label = String.format("%02d:00", hour);
                    canvas.drawText(label, dp(6), y + mPaint.getTextSize() + dp(2), mPaint);
                }
            }
        }
    }
}
