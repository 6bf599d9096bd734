/*
 * Feeds a calendar grid in which the first seven cells are weekday headers from Sunday to Saturday
 * and each later cell shows one Day from dayList. flag_date is the focused day, and it must be set
 * before setViewMode, refreshDays, setDefaultFocusDay or getStartDay, since they all read it.
 * setViewMode derives a fromDate..toDate range covering a month or a Sunday-to-Saturday week.
 * refreshDays turns that range into Day objects and pads a month view with days from the
 * neighbouring months up to 42 cells. getView then marks today, the focused day and days that
 * carry data.
 */
package net.telvonix.mdzhaj.ui.view.plcalendarView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.DateFormatUtil;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarAdapter<T> extends BaseAdapter {

	/**
	 * Joda patterns that split a LocalDate into the day, month and year ints that Day expects.
	 */
	private DateTimeFormatter daymatter = DateTimeFormat.forPattern("d");
	private DateTimeFormatter monthmatter = DateTimeFormat.forPattern("M");
	private DateTimeFormatter yearmatter = DateTimeFormat.forPattern("y");

	private LocalDate fromDate;
	private LocalDate toDate;
	/**
	 * Replaced with a new Day, not changed in place, by setDefaultFocusDay.
	 */
	public Day<T> flag_date = null;
	List<Day<T>> dayList = new ArrayList<Day<T>>();
	/**
	 * Today as of the adapter's construction; getView uses it for the today marker.
	 */
	public Day<T> currentDay = null;
	private int viewMode = 0; // 0:month,1:Week
	Calendar cal;
	Context context;

	public CalendarAdapter(Context context, Calendar cal) {
		this.cal = cal;
		this.context = context;
		// Moves the passed-in Calendar to the first of its month, so the caller's object changes
		// too.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		currentDay = new Day<T>(context, Calendar.getInstance());
	}

	public List<Day<T>> getDayList() {
		return dayList;
	}

	public void setDayList(List<Day<T>> dayList) {
		this.dayList = dayList;
		notifyDataSetChanged();
	}

	public void setCalendar(Calendar cal) {
		this.cal = cal;
	}

	public String getStartDay() {
		// Gives the first day of the focused month, formatted with DateFormatUtil.format.
		Calendar calendar = (Calendar) flag_date.getCalendar().clone();
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		return DateFormatUtil.format.format(calendar.getTime());
	}

	public String getEndDay() {
		// Last day of the focused month, found as the first of the next month minus one day, so
		// February 2024 gives the 29th.
		Calendar calendar = (Calendar) flag_date.getCalendar().clone();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, -1);

		return DateFormatUtil.format.format(calendar.getTime());
	}

	public LocalDate getFromDate() {
		return fromDate;
	}

	public void setFromDate(LocalDate fromDate) {
		this.fromDate = fromDate;
	}

	public LocalDate getToDate() {
		return toDate;
	}

	public void setToDate(LocalDate toDate) {
		this.toDate = toDate;
	}

	public void setViewMode(int viewMode) {
		setViewMode(viewMode, LocalDate.now());
	}

	public void setViewMode(int viewMode, LocalDate focusDayarg) {
		LocalDate focusDay = flag_date.getLocalDate();
		this.viewMode = viewMode;
		cal = flag_date.getCalendar();
		// Calendar months are zero-based, hence month + 1 for Joda.
		int month = cal.get(Calendar.MONTH);
		int maxDay = cal.getActualMaximum(Calendar.DATE);
		int year = cal.get(Calendar.YEAR);
		if (viewMode == 0) {
			// Month mode: the range runs from the first to the last day of the focused month, e.g.
			// 1 to 30 for a 30-day month.
			fromDate = focusDay.withYear(year).withMonthOfYear(month + 1)
					.withDayOfMonth(1);
			toDate = fromDate.plusDays(maxDay - 1);
			cal.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			// Joda weeks run Monday to Sunday, so stepping one day forward before taking Saturday
			// gives the Saturday that ends the Sunday-started week. A Sunday focus steps to
			// Monday, and that week's Saturday is six days after the focus. A Saturday focus steps
			// to Sunday, and that week's Saturday is the focus itself.
			toDate = focusDay.withYear(year).withMonthOfYear(month + 1)
					.plusDays(1).withDayOfWeek(DateTimeConstants.SATURDAY);
			fromDate = toDate.minusDays(6);
		}
	}

	/**
	 * type is a step count, in months in month mode and in weeks in week mode, e.g. -1 goes back
	 * one. The range still has to be rebuilt with setViewMode and refreshDays.
	 */
	public void setDefaultFocusDay(int type) {
		Calendar calendar = flag_date.getCalendar();
		if (viewMode == 0) {
			calendar.add(Calendar.MONTH, type);
			flag_date = new Day<T>(this.context, calendar);
		} else {
			calendar.add(Calendar.DAY_OF_MONTH, type * 7);
			flag_date = new Day<T>(this.context, calendar);
		}
	}

	public int getViewMode() {
		return viewMode;
	}

	// seven weekday header cells plus the day cells
	public int getCount() {
		return (dayList.size() + 7);
	}

	public Object getItem(int position) {
		// Header positions 0-6 have no Day, so this only suits positions of 7 and above.
		return dayList.get(position - 7);
	}

	public long getItemId(int position) {
		return 0;
	}

	public int getMonth() {
		return cal.get(Calendar.MONTH);
	}

	public View getView(int position, View v, ViewGroup parent) {
		// A new view is inflated for every position; the passed-in view is not reused.
		View view = null;
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (position < 7 && position >= 0) {

			view = vi.inflate(R.layout.day_of_week, null);
			TextView day = (TextView) view.findViewById(R.id.textView1);

			// Headers start on Sunday, matching the Sunday-first weeks that refreshDays and
			// setViewMode build.
			if (position == 0) {
				day.setText(R.string.sunday);
			} else if (position == 1) {
				day.setText(R.string.monday);
			} else if (position == 2) {
				day.setText(R.string.tuesday);
			} else if (position == 3) {
				day.setText(R.string.wednesday);
			} else if (position == 4) {
				day.setText(R.string.thursday);
			} else if (position == 5) {
				day.setText(R.string.friday);
			} else if (position == 6) {
				day.setText(R.string.saturday);
			}
		} else {

			view = vi.inflate(R.layout.day_view, null);

			Day<T> d = dayList.get(position - 7);

			FrameLayout flaglayout = (FrameLayout) view
					.findViewById(R.id.flag);

			FrameLayout today  = (FrameLayout) view
					.findViewById(R.id.today_frame);

			TextView dayTV = (TextView) view.findViewById(R.id.textView1);
			ImageView dotIV = (ImageView) view.findViewById(R.id.iv_dot);

			boolean istoday = false;
			if (d.isSameDay(currentDay)) {
				istoday = true;
			}

			dayTV.setText(String.valueOf(d.getDay()));

			// The dot shows when the day holds any beans or was flagged with setShowDot.
			if ((d.getmBeans()!= null && d.getmBeans().size()>0) || d.isShowDot()) {
				dotIV.setVisibility(View.VISIBLE);
			}

			// In-month days that are today or the focused day get white text and a white dot, and
			// only the focused day also shows the flag layout; days from neighbouring months turn
			// gray.
			if (d.isDayOfMonth) {
				if (flag_date != null
						&& (d.isSameDay(flag_date) || istoday)) {
					dayTV.setTextColor(context.getResources().getColor(
							R.color.white));
					   dotIV.setImageResource(R.drawable.day_white);
					if (d.isSameDay(flag_date)) {
						flaglayout.setVisibility(View.VISIBLE);
					}

				}

				else {
					dayTV.setTextColor(context.getResources().getColor(
							R.color.textcolor));
					dotIV.setImageResource(R.drawable.day_normal);
					flaglayout.setVisibility(View.GONE);
				}
			} else {
				dayTV.setTextColor(context.getResources().getColor(
						R.color.base_color_text_gray));
				dotIV.setImageResource(R.drawable.day_gray);

			}
			// Today's frame wins over the flag: if today is also the focused day, the flag layout
			// is hidden again.
			if (istoday) {
				today.setVisibility(View.VISIBLE);
				flaglayout.setVisibility(View.GONE);

			}else {
				today.setVisibility(View.GONE);
			}
		}
		return view;
	}

	private String getLocalDateStr(LocalDate fromDate) {
		int day = Integer.valueOf(fromDate.toString(daymatter));
		int year = Integer.valueOf(fromDate.toString(yearmatter));
		int month = Integer.valueOf(fromDate.toString(monthmatter));

		Day<T> d = new Day<T>(context, day, year, month - 1);
		return Day.getDayString(d);
	}

	/**
	 * add the data to grid view
	 */
	public void refreshDays() {
		// Consumes the range: fromDate ends past toDate, so setViewMode must run again before the
		// next refresh or no in-range days are added.
		dayList.clear();
		if (viewMode != 1) {
			Calendar calendar = flag_date.getCalendar();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			// DAY_OF_WEEK is 1 for Sunday, so firstDay - 1 leading days come from the previous
			// month. For a month starting on Wednesday (4), preDay starts four days before the
			// 1st, and the loop adds the three days just before it.
			int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
			Calendar preDay = (Calendar) calendar.clone();
			preDay.add(Calendar.DAY_OF_MONTH, -firstDay);
			for (int i = 1; i < firstDay; i++) {
				preDay.add(Calendar.DAY_OF_MONTH, 1);
				Day<T> d = new Day<T>(context,
						preDay.get(Calendar.DAY_OF_MONTH),
						preDay.get(Calendar.YEAR),
						preDay.get(Calendar.MONTH), false);
				dayList.add(d);
			}
		}
		while (fromDate.compareTo(toDate) <= 0) {

			int day = Integer.valueOf(fromDate.toString(daymatter));
			int year = Integer.valueOf(fromDate.toString(yearmatter));
			int month = Integer.valueOf(fromDate.toString(monthmatter));

			// month - 1 converts Joda's one-based month to the zero-based month Day stores.
			Day<T> d = new Day<T>(this.context, day, year, month - 1);
			dayList.add(d);

			fromDate = fromDate.plusDays(1);
		}

		if (viewMode != 1) {

			try {
				// The last added day is rendered as yyyy-MM-dd and parsed back to find where the
				// trailing days start.
				String datestr = Day.getDayString(dayList.get(dayList.size() - 1));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(datestr);

				Calendar postDay = Calendar.getInstance();
				postDay.setTime(date);

				// fill up to a 6x7 month grid
				for (int i = dayList.size(); i < 42; i++) {
					// Trailing days are marked as outside the month; for example 3 leading days
					// plus 30 month days leave 9 cells to fill.
					postDay.add(Calendar.DAY_OF_MONTH, 1);
					Day<T> d = new Day<T>(context,
							postDay.get(Calendar.DAY_OF_MONTH),
							postDay.get(Calendar.YEAR),
							postDay.get(Calendar.MONTH), false);
					dayList.add(d);

				}
			} catch (Exception e) {
				// A failure only prints the trace and leaves the grid shorter than 42 cells.
				e.printStackTrace();
			}


		}
	}

	public  Day<T> getFocusDay(){
        return flag_date;
    }

}
