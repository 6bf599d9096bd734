/*
 * Holds one calendar cell's date as day, zero-based month and year in Calendar style, along with
 * the events and data beans attached to it. It also records whether the date falls in the month on
 * display. The main constructor stores Julian day numbers for the date and for the last day of its
 * month, using the default time zone's offset. getCalendar and getLocalDate rebuild date objects
 * from the three fields on each call, and getDayString formats them as yyyy-MM-dd.
 */
package net.telvonix.mdzhaj.ui.view.plcalendarView;

import android.content.Context;
import android.text.format.Time;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class Day<T> {

	int day;
	int month;
	int year;
	Context context;
	BaseAdapter adapter;
	int startDay;
	int monthEndDay;
	/**
	 * Defaults to true; only the five-argument constructor changes it, which CalendarAdapter uses
	 * for neighbouring-month padding.
	 */
	boolean isDayOfMonth = true;
	ArrayList<Event> events = new ArrayList<Event>();
	List<T> mBeans = new ArrayList<T>();
	/**
	 * Kept apart from the day, month and year fields; null until setDate is called.
	 */
	private LocalDate date;
	boolean isShowDot;

	public Day(Context context, int day, int year, int month) {
		this.day = day;
		this.year = year;
		this.month = month;
		this.context = context;

		TimeZone tz = TimeZone.getDefault();
		Calendar cal = getCalendar();
		// The zone offset is converted to seconds, as Time.getJulianDay takes it, so the number
		// follows the local date rather than UTC.
		startDay = Time.getJulianDay(cal.getTimeInMillis(),
				TimeUnit.MILLISECONDS.toSeconds(
						tz.getOffset(cal.getTimeInMillis())));
		// The month's length, e.g. 29 for February 2024, moves cal to the month's last day.
		final int end = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(year, month, end);
		monthEndDay = Time.getJulianDay(cal.getTimeInMillis(),
				TimeUnit.MILLISECONDS.toSeconds(
						tz.getOffset(cal.getTimeInMillis())));
	}

	public Day(Context context, Calendar calendar) {
		this(context,calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH));
	}

	public Day(Context context, int day, int year, int month, boolean isDayOfMonth) {
		this(context, day, year, month);
		this.isDayOfMonth = isDayOfMonth;

	}

	public Calendar getCalendar() {
		// Each call makes a new Calendar that keeps the current time of day with only the date
		// replaced, so callers may change it freely.
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);
		return cal;
	}

    public LocalDate getLocalDate(){

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return LocalDate.fromCalendarFields(cal);
    }
	public LocalDate getDate() {
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getDay() {
		return day;
	}

	/**
	 * Month is stored zero-based, so month 0, day 5 of 2024 becomes 2024-01-05, with month and day
	 * padded to two digits.
	 */
	public static String getDayString(Day  d) {
		StringBuilder sb = new StringBuilder();

		sb.append(d.getYear() + "-");
		if (d.getMonth() + 1 < 10) {
			sb.append("0" + (d.getMonth() + 1) + "-");
		} else {
			sb.append(d.getMonth() + 1 + "-");
		}
		if (d.getDay() < 10) {
			sb.append("0" + d.getDay());
		} else {
			sb.append(d.getDay());
		}
		return sb.toString();

	}

	public void addEvent(Day d, Event event) {
		HashMap<Day, Event> dayEventHashMap = new HashMap<Day, Event>();
		dayEventHashMap.put(d, event);
		events.add(event);
	}

	public void addBeans(Day d, List<T> beans) {
		mBeans.addAll(beans);
	}

	public List<T> getmBeans() {
		return mBeans;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

	public int getStartDay() {
		return startDay;
	}

	public int getNumOfEvenets() {
		return events.size();
	}

	/**
	 * Repeated colours collapse, so the set can be smaller than getNumOfEvenets.
	 */
	public Set<Integer> getColors() {
		Set<Integer> colors = new HashSet<Integer>();
		for (Event event : events) {
			colors.add(event.getColor());
		}
		return colors;
	}

	public ArrayList<Event> getEvents() {
		return events;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public boolean isDayOfMonth() {
		return isDayOfMonth;
	}

	public boolean isShowDot() {
		return isShowDot;
	}

	public void setShowDot(boolean showDot) {
		isShowDot = showDot;
	}

	/**
	 * Tests same year, month and day only.
	 */
	public boolean isSameDay(Day d) {
		return (this.year == d.year && this.month == d.month && this.day == d.day);
	}
}
