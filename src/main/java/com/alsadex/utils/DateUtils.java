package com.alsadex.utils;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateUtils {

    /**
     * @param startDate
     * @param endDate
     *            <code>null</code> if no endDate
     * @param tz
     * @return Returns a String in the format :
     *         <ul>
     *         <li>In case the dates are the same or there is no endDate :
     *         the complete start date</li>
     *         <li>In case startDate and endate are in the same month:
     *         startjour-endjour/month/Year</li>
     *         <li>In the case that the year is the same: start-end/year</li>
     *         <li>The complete date in other cases</li>
     *         </ul>
     *         The separator between the start and the end date is defined in
     *         string.xml
     */
    public static String getScreenDates(Date startDate, Date endDate,
            TimeZone tz) {
        String screenDates = "";

        DateFormat showFormat = DateFormat.getDateInstance();
        showFormat.setTimeZone(tz);

        // the start date is shortened only when the end date completes it
        DateFormat startFormat = showFormat;
        // A null start or end, or equal dates, keeps the full format for the start.
        if (startDate == null || endDate == null || startDate.compareTo(endDate) == 0) {
            // the complete start date is shown
        } else if (endDate != null && startDate.getMonth() == endDate.getMonth()
                && startDate.getYear() == endDate.getYear()) {
            // Same month and year: only the day is shown for the start, and the end supplies the
            // month and year.
            startFormat = new SimpleDateFormat("dd");
        } else if (endDate != null && startDate.getYear() == endDate.getYear()) {
            // Same year only: the start shows day and month from the resource format.
            startFormat = new SimpleDateFormat(Application
                    .getGoomeoString(R.string.global_date_format_dm));
        }
        startFormat.setTimeZone(tz);

        // A null startDate returns "".
        if (startDate != null) {
            String dateStartS = startFormat.format(startDate);
            String dateEndS = "";

            if (endDate != null) // si la date de fin est pas bonne, on l
                                 // affiche pas
                dateEndS = showFormat.format(endDate);

            if (endDate != null && startDate.compareTo(endDate) != 0)
                screenDates = String.format(
                        Application
                                .getGoomeoString(R.string.global_evt_date_start_end),
                        dateStartS, dateEndS);
            else
                screenDates = dateStartS;
        }

        return screenDates;
    }

    /**
     * Formats Dates nicely
     * 
     * @param startDate
     * @param endDate
     * @param tz
     * @return a date of the format : "startjour/startmonth/startyear
     *         startHoursstartMin - endHours:endMin"
     */
    public static String getScreenDateHours(Date startDate, Date endDate,
            TimeZone tz) {
        String screenDates = "";

        DateFormat showFormatStart = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.SHORT);
        DateFormat showFormatEnd = DateFormat.getTimeInstance(DateFormat.SHORT);
        showFormatStart.setTimeZone(tz);
        showFormatEnd.setTimeZone(tz);

        if (startDate != null) {
            String dateStartS = showFormatStart.format(startDate);
            String dateEndS = "";

            // The end is shown as a time only, so its day is not displayed even when it differs
            // from the start's.
            if (endDate != null) // si la date de fin est pas bonne, on l
                                 // affiche pas
                dateEndS = showFormatEnd.format(endDate);

            if (endDate != null && startDate.compareTo(endDate) != 0)
                screenDates = String.format(Application.getGoomeoString(R.string.global_evt_date_start_end),
                        dateStartS, dateEndS);
            else
                screenDates = dateStartS;
        }

        return screenDates;
    }

    /**
     * @return hours:mins - hours:mins
     * @param startDate
     * @param endDate
     * @param tz
     */
    public static String getScreenHours(Date startDate, Date endDate,
            TimeZone tz) {
        String screenDates = "";

        DateFormat showFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

        showFormat.setTimeZone(tz);

        if (startDate != null) {
            String dateStartS = showFormat.format(startDate);
            String dateEndS = "";

            if (endDate != null) // si la date de fin est pas bonne, on l
                                 // affiche pas
                dateEndS = showFormat.format(endDate);

            if (endDate != null && startDate.compareTo(endDate) != 0)
                screenDates = String.format(Application.getGoomeoString(R.string.global_evt_hour_start_end),
                        dateStartS, dateEndS);
            else
                screenDates = dateStartS;
        }

        return screenDates;
    }

    /**
     * Compares calendar days in tz. Zero means the same day, and the sign gives the order. The
     * size follows the yyyyMMdd digits, not a day count: for example, MMdd 0501 minus 0430 gives
     * 71.
     */
    public static int getDifference(Date d1, Date d2, TimeZone tz) {
        SimpleDateFormat showFormat = new SimpleDateFormat("yyyyMMdd");
        showFormat.setTimeZone(tz);
        String str1 = showFormat.format(d1);
        String str2 = showFormat.format(d2);
        int int1 = Integer.parseInt(str1);
        int int2 = Integer.parseInt(str2);
        return int1 - int2;

    }

    public static String getCompleteDate(Date d, TimeZone tz) {
        DateFormat showFormat = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.SHORT);
        showFormat.setTimeZone(tz);

        return showFormat.format(d);
    }

    /**
     * Formats a Date as a String
     * 
     * @param startDate
     * @param tz
     * @return The hours of the date without the minutes
     */
    public static CharSequence getStartHourId(Date startDate, TimeZone tz) {
        // "h" is the 12-hour clock without AM/PM, ranging from 1 to 12. For example, both 1:30 and
        // 13:30 give "1".
        SimpleDateFormat showFormat = new SimpleDateFormat("h");
        showFormat.setTimeZone(tz);
        return showFormat.format(startDate);
    }

    public static CharSequence getStartHour(Date startDate, TimeZone tz) {
        DateFormat showFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        showFormat.setTimeZone(tz);
        return showFormat.format(startDate);
    }

    public static String getSchedulerDate(Date d, TimeZone tz) {
        DateFormat showFormat = DateFormat.getDateInstance();
        showFormat.setTimeZone(tz);

        return showFormat.format(d);
    }

    /**
     * Generates a set of dates between the minimal and the maximal date.
     * 
     * @param minDate
     *            the minimal date
     * @param maxDate
     *            the maximal date
     * @param keepEdges
     *            Set True to keep edges (starting from minDate and ending with
     *            maxDate) in the provided dates, or False otherwise.
     * @return a List of dates following the specified stipulations.
     *         <p>
     *         Example1 : when DateUtils.generateDatesBetween(Mon May 13,
     *         Thu May 16, true) is called, it returns :<br>
     *         [Mon May 13, Tue May 14, Wed May 15, Thu May 16]
     *         <p>
     *         Example2 : when DateUtils.generateDatesBetween(Mon May 13,
     *         Thu May 16, false) is called, it returns :<br>
     *         [Tue May 14, Wed May 15]
     * @throws IllegalArgumentException
     *             when minDate is after maxDate.
     */
    public static List<Date> generateDatesBetween(Date minDate, Date maxDate,
            boolean keepEdges) throws IllegalArgumentException {
        // Worked example: for keepEdges false, dates one day apart give an empty list. For
        // keepEdges true they give [minDate, maxDate].
        List<Date> ret = new ArrayList<Date>();

        if (minDate.getTime() > maxDate.getTime())
            throw new IllegalArgumentException(
                    "Illegal argument Exception: minDate must be > maxDate in " +
                    "DateUtils.generatesDatesBetween");

        if (keepEdges)
            ret.add(minDate);

        // current and max must use the same zone, or isSameDay could compare different calendar
        // days and the loop would overshoot max.
        Calendar current = Calendar.getInstance(Application.getTimeZone());
        Calendar max = Calendar.getInstance(Application.getTimeZone());
        max.setTime(maxDate);
        current.setTime(minDate);

        boolean first = true;
        // Days are compared in Application.getTimeZone(), not in the zone of the inputs. If both
        // dates fall on the same day, the loop never runs and that day is given once.
        while (!isSameDay(current, max)) {
            // The first pass skips minDate itself, so only the days strictly between the edges are
            // added. Each added date keeps minDate's time of day.
            if (!first)
                ret.add(current.getTime());
            else
                first = false;
            current.add(Calendar.DATE, 1);
        }
        if (keepEdges && !first)
            ret.add(maxDate);
        return ret;
    }

    /**
     * Returns <code>true</code> if and only if the two provided
     * {@link Calendar} instances represent two {@link Date} instances that
     * are in the same day (hour, minutes and seconds are not taken in account).
     * 
     * @param cal1
     *            a {@link Calendar} instance
     * @param cal2
     *            a {@link Calendar} instance
     * @return <code>true</code> if and only if a and b are in the same day,
     *         <code>false</code> otherwise
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Each field is read in that Calendar's own time zone. Calendars in different zones can
        // differ here for the same instant.
        return cal1.get(Calendar.YEAR) == (cal2.get(Calendar.YEAR))
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2
                        .get(Calendar.DAY_OF_MONTH);
    }

    public static boolean areSameTime(Date startDate1, Date endDate1, Date startDate2, Date endDate2) {
    	// Inclusive overlap test. Touching intervals count, for example 10–12 and 12–14. Only
    	// startDate2 and startDate1 are compared against the opposite ends.
    	return endDate1.getTime() >= startDate2.getTime() && endDate2.getTime() >= startDate1.getTime();
    }

    public static boolean isBetween(long timeInMillis, Date matchStartTime, Date matchEndTime) {
    	// Both ends are exclusive. A time equal to the start or the end returns false.
    	return timeInMillis > matchStartTime.getTime() && timeInMillis < matchEndTime.getTime();
    }
}
