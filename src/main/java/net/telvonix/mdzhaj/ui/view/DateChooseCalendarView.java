/*
 * Shows one date with its weekday and lets the user step back a day, step forward a day, or pick a
 * date from a dialog, with yesterday as the latest date allowed. showCalendar holds the date on
 * display and yesterdayCalendar holds the bound; both are set once in init. updateShowText redraws
 * the texts and enables the next control only while the shown date is before the bound. Each
 * change reports the formatted date string to the DateChangedListen, which has to be set before
 * any click because onClick calls it without a check.
 */
package net.telvonix.mdzhaj.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.Utils;

@SuppressLint("SimpleDateFormat")
public class DateChooseCalendarView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private SimpleDateFormat weekDateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
	/**
	 * This same pattern is passed to the date picker, and its output is the text that getDateInfo
	 * returns and the listener receives.
	 */
	private SimpleDateFormat yyyyMMddDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
	private DateChangedListen dateChanged;
	/**
	 * Taken once, when the view is built, as the current moment minus one day, time of day
	 * included. It does not move forward if the view is still alive after midnight.
	 */
	private Calendar yesterdayCalendar;
	private Calendar showCalendar;

	TextView fragmentProductionDailyPrevText;
	LinearLayout fragmentProductionDailyPrevLyt;
	TextView fragmentProductionDailyDateShowText;
	TextView fragmentProductionDailyWeekShowText;
	LinearLayout fragmentProductionDailyShowLyt;
	TextView fragmentProductionDailyNextText;
	LinearLayout fragmentProductionDailyNextLyt;


	public DateChooseCalendarView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DateChooseCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.date_choose_calender, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		fragmentProductionDailyPrevText = (TextView) view.findViewById(R.id.fragment_production_daily_prevText);
		fragmentProductionDailyPrevLyt = (LinearLayout) view.findViewById(R.id.fragment_production_daily_prevLyt);
		fragmentProductionDailyDateShowText = (TextView) view.findViewById(R.id.fragment_production_daily_dateShowText);
		fragmentProductionDailyWeekShowText = (TextView) view.findViewById(R.id.fragment_production_daily_weekShowText);
		fragmentProductionDailyShowLyt = (LinearLayout) view.findViewById(R.id.fragment_production_daily_showLyt);
		fragmentProductionDailyNextText = (TextView) view.findViewById(R.id.fragment_production_daily_nextText);
		fragmentProductionDailyNextLyt = (LinearLayout) view.findViewById(R.id.fragment_production_daily_nextLyt);

		fragmentProductionDailyPrevLyt.setOnClickListener(this);
		fragmentProductionDailyShowLyt.setOnClickListener(this);
		fragmentProductionDailyNextLyt.setOnClickListener(this);

		addView(view);

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		yesterdayCalendar = calendar;
		// A clone, so that stepping showCalendar never changes the bound.
		showCalendar = (Calendar) yesterdayCalendar.clone();
		updateShowText();
	}

	private void updateShowText() {
		fragmentProductionDailyDateShowText.setText(yyyyMMddDateFormat.format(showCalendar.getTime()));
		fragmentProductionDailyWeekShowText.setText(weekDateFormat.format(showCalendar.getTime()));
		Log.e("getTime", "" + showCalendar.compareTo(yesterdayCalendar));
		// This compares full instants, not just dates. Because showCalendar starts as a copy of
		// the bound and moves in whole days, it equals the bound exactly when yesterday is shown.
		fragmentProductionDailyNextLyt.setEnabled(showCalendar.compareTo(yesterdayCalendar) < 0);
		fragmentProductionDailyNextText.setEnabled(showCalendar.compareTo(yesterdayCalendar) < 0);
		// At the bound the next text turns silver, and otherwise blue. Every update overrides any
		// colour given through setNextTextColor.
		if (showCalendar.compareTo(yesterdayCalendar) == 0) {
			fragmentProductionDailyNextText.setTextColor(getResources().getColor(R.color.silver));
		} else {
			fragmentProductionDailyNextText.setTextColor(getResources().getColor(R.color.common_blue));
		}
	}

	public void setPreTextColor(int color) {
		fragmentProductionDailyPrevText.setTextColor(color);
	}

	public void setNextTextColor(int color) {
		fragmentProductionDailyNextText.setTextColor(color);
	}


	public String getDateInfo() {

		return fragmentProductionDailyDateShowText.getText().toString();
	}

	public String getWeekInfo() {

		return fragmentProductionDailyWeekShowText.getText().toString();
	}


	public void setDateChanged(DateChangedListen l) {
		this.dateChanged = l;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fragment_production_daily_prevLyt:
				// Going back has no lower limit.
				showCalendar.add(Calendar.DAY_OF_MONTH, -1);
				updateShowText();
				dateChanged.dateChanged(fragmentProductionDailyDateShowText.getText().toString());
				break;
			case R.id.fragment_production_daily_showLyt:
				DateChooseView_new.pickDate2(context, fragmentProductionDailyDateShowText, yyyyMMddDateFormat, new DateChooseView_new.OnDatePickListener2() {
					@Override
					public void onDatePick(Calendar calendar) {
						// Starting from a clone of the bound keeps yesterday's time of day, so the
						// comparison tests only the date. Picking yesterday gives 0 and is
						// accepted, while picking today gives a positive result and is refused
						// with a toast.
						Calendar choosedCalendar = (Calendar) yesterdayCalendar.clone();
						choosedCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
						choosedCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
						choosedCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
						if (choosedCalendar.compareTo(yesterdayCalendar) <= 0) {
							showCalendar = choosedCalendar;
							updateShowText();
							dateChanged.dateChanged(fragmentProductionDailyDateShowText.getText().toString());
						} else {
							Utils.toast("日期不能大于昨天");
						}


					}
				});
				break;
			case R.id.fragment_production_daily_nextLyt:
				// updateShowText disables the next control at the bound, so this step cannot go
				// past yesterday.
				showCalendar.add(Calendar.DAY_OF_MONTH, 1);
				updateShowText();
				dateChanged.dateChanged(fragmentProductionDailyDateShowText.getText().toString());
				break;
		}
	}

	public interface DateChangedListen {
		void dateChanged(String dateTime);
	}
}
