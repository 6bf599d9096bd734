/*
 * Shows a full-screen popup with a date picker and a 24-hour time picker, seeded from the
 * date-time text already in a TextView, and writes the chosen date and time back into that
 * TextView when OK is pressed. pickDate parses the current text, fills the shared year, month,
 * day, hour, minute, date, time and week fields, builds the popup and wires its listeners. The
 * picker listeners rebuild date, time and week and refresh a preview label. The fields live on one
 * process-wide instance, so each pickDate call resets them and popups open at the same time would
 * share them.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.DateUtil;

public class DateTimeChooseView {

	
	private static DateTimeChooseView intervalDateChooseView = null;
	/**
	 * Lazily creates the single shared instance; synchronized so concurrent first calls still
	 * create only one.
	 */
	public static synchronized DateTimeChooseView getInstance() {
		if (intervalDateChooseView == null) {
			intervalDateChooseView = new DateTimeChooseView();
		}
		return intervalDateChooseView;
	}
	
	private boolean start = true;
	/**
	 * Used only to parse the "yyyy-MM-dd" string back into a Calendar so the weekday can be
	 * recomputed after a date change.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	private int year;
	/**
	 * Zero-based like Calendar.MONTH, matching DatePicker.init; getDateString adds 1 when
	 * formatting.
	 */
	private int month;
	private int day;
	private int hh;
	private int mm;
	private int ss;
	/**
	 * Current selection as text; OK writes date + " " + time, and the preview adds week.
	 */
	private String date = "";
	private String time = "";
	private String week = "";
	
	Calendar calendar;
	
	
	/**
	 * Same as the three-argument form with no callback after OK.
	 */
	public void pickDate(Context mContext, TextView dateText) {
		pickDate(mContext, dateText, null);
	}
	
	/**
	 * 拾取一个日期和时间
	 */
	public void pickDate(Context mContext, final TextView dateText, final View.OnClickListener clickListener) {
		// A fresh Calendar holds the current moment, so empty or unparseable text leaves the
		// pickers on now.
		calendar = Calendar.getInstance();
		
		try {
			String currentDateStr = dateText.getText().toString();
			if(!TextUtils.isEmpty(currentDateStr)) {
				// Text longer than 16 characters is parsed with formatw, anything else with
				// formath24. The value OK writes is 10 date characters, a space and 5 time
				// characters, which is 16, so text from this view takes the formath24 branch. A
				// parse failure is printed and the calendar keeps the current moment.
				if(currentDateStr.length() > 16) {
					calendar.setTime(DateFormatUtil.formatw.parse(currentDateStr));
				}else {
					calendar.setTime(DateFormatUtil.formath24.parse(currentDateStr));
				}				
			}		
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hh = calendar.get(Calendar.HOUR_OF_DAY);
		mm = calendar.get(Calendar.MINUTE);
		ss = 0;
		date = getDateString(year, month, day);
		time = getTimeString(hh, mm);
		week = DateUtil.getWeekString(calendar.get(Calendar.DAY_OF_WEEK));
		start = true;
		
		
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.datetimechoose_layout, null);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A semi-transparent black background, together with outside-touchable and focusable, lets
		// outside touches and the back key dismiss the popup.
		pop.setBackgroundDrawable(new ColorDrawable(0xa0000000));
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		
		WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		// Overrides the MATCH_PARENT sizes from the constructor with the display's width and
		// height.
		pop.setWidth(windowManager.getDefaultDisplay().getWidth());
		pop.setHeight(windowManager.getDefaultDisplay().getHeight());
		
		pop.showAtLocation(dateText, Gravity.CENTER, 0, 0);
		
		final RelativeLayout	datetime_layout = (RelativeLayout) view.findViewById(R.id.datetime_layout);
		final  LinearLayout 	datetime_noclick_layout = (LinearLayout) view.findViewById(R.id.datetime_noclick_layout); 
		final TextView 			datetime_choose_time = (TextView) view.findViewById(R.id.datetime_choose_time);
		final DatePicker 		datetime_choose_datepicker = (DatePicker) view.findViewById(R.id.datetime_choose_datepicker);
		final TimePicker 		datetime_choose_timepicker = (TimePicker) view.findViewById(R.id.datetime_choose_timepicker);
		final TextView 			datetime_choose_cancel = (TextView) view.findViewById(R.id.datetime_choose_cancel);
		final TextView 			datetime_choose_ok = (TextView) view.findViewById(R.id.datetime_choose_ok);		
		
		
		datetime_choose_time.setText(date + " " + time + " " + week);
		datetime_choose_timepicker.setIs24HourView(true);
		
		// getDimension already returns pixels, and applyDimension with COMPLEX_UNIT_PX returns its
		// value unchanged, so width is the 50dp dimension in pixels.
		int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.dimen_50dp), mContext.getResources().getDisplayMetrics());
		int width1 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.dimen_35dp), mContext.getResources().getDisplayMetrics());
		resizePicker(datetime_choose_datepicker, width);
		resizePicker(datetime_choose_timepicker, width1);
		
		// Tapping the dimmed backdrop closes the popup without writing anything.
		datetime_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// setOnClickListener makes the panel clickable even with a null listener, so taps on the
		// panel are consumed and never reach the backdrop's dismiss handler.
		datetime_noclick_layout.setOnClickListener(null);
		datetime_choose_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		datetime_choose_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dateText.setText(date + " " + time);
						if(clickListener != null) {
							// The callback receives the OK view with its tag set to the same
							// string just written to dateText.
							v.setTag(date + " " + time);
							clickListener.onClick(v);
						}
						pop.dismiss();
					}
				});
		// Seeds the date picker with the parsed date. The listener re-derives the weekday by
		// formatting and re-parsing the new date; a parse failure leaves the previous week text.
		datetime_choose_datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
					
					@Override
					public void onDateChanged(DatePicker datePicker, int y, int m, int d) {
						date = getDateString(y, m, d);
						try {
							Calendar tempCalendar = Calendar.getInstance();
							tempCalendar.setTime(dateFormat.parse(date));
							week = DateUtil.getWeekString(tempCalendar.get(Calendar.DAY_OF_WEEK));
						} catch (Exception e) {
							e.printStackTrace();
						}
						datetime_choose_time.setText(date + " " + time + "  " + week);
					}
				});
				// Seeded before the listener is attached, so setting the initial hour and minute
				// does not run the change handler.
				datetime_choose_timepicker.setCurrentHour(hh);
				datetime_choose_timepicker.setCurrentMinute(mm);
				datetime_choose_timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker timePicker, int h, int min) {
				
				time = getTimeString(h, min);
				datetime_choose_time.setText(date + " " + time + "  " + week);
			}
		});		
				
		
		
	}
	
	/**
	 * DatePicker and TimePicker both extend FrameLayout, so either can be passed; each
	 * NumberPicker found gets the same width.
	 */
	private void resizePicker(FrameLayout tp, int width){
	    List<NumberPicker> npList = findNumberPicker(tp);
	    for(NumberPicker np:npList){
	        resizeNumberPicker(np, width);
	    }
	}
	
	/**
	 * 得到viewGroup里面的numberpicker组件
	 * @param viewGroup
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
	    // Keeps NumberPicker children and descends only into LinearLayout children. The first
	    // nested LinearLayout that yields any pickers is returned at once, dropping pickers
	    // gathered at this level. A null group gives an empty list.
	    List<NumberPicker> npList = new ArrayList<NumberPicker>();
	    View child = null;
	    if(null != viewGroup){
	        for(int i = 0; i < viewGroup.getChildCount(); i++){
	             child = viewGroup.getChildAt(i);
	             if(child instanceof NumberPicker){
	                npList.add((NumberPicker)child);
	            }
	            else if(child instanceof LinearLayout){
	                List<NumberPicker> result = findNumberPicker((ViewGroup)child);
	                if(result.size()>0){
	                    return result;
	                }
	            }
	        }
	    }
	    return npList;
	}
	/**
	 * 调整numberpicker大小
	 */
	private void resizeNumberPicker(NumberPicker np, int width){
	    // Replaces the picker's layout params with a fixed width, wrapped height and 10px side
	    // margins; the params are LinearLayout ones.
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	    params.setMargins(10, 0 , 10, 0);    
	    np.setLayoutParams(params);
	}
	
	
	/** 获取日期字符串
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	private String getDateString(int year, int month, int day) {
		// Converts the zero-based month and zero-pads month and day, so month 0, day 5 formats as
		// "-01-05" after the year.
		String m = "" + (month + 1);
		if(month + 1 < 10) {
			m = "0" + m;
		}
		String d = "" + day;
		if(day < 10) {
			d = "0" + d;
		}
		return year + "-" + m + "-" + d;
	}
	
	
	/** 获取时间字符串
	 * @param hh
	 * @param mm
	 * @param ss
	 * @return
	 */
	private String getTimeString(int hh, int mm, int ss) {
		String s = "" + ss;
		if(ss < 10) {
			s = "0" + s;
		}
		return getTimeString(hh, mm) + s;
	}
	
	/**获取时间字符串
	 * @param hh
	 * @param mm
	 * @return
	 */
	private String getTimeString(int hh, int mm) {
		// Zero-pads hour and minute, so 9 and 5 give "09:05".
		String h = hh + "";
		if(hh < 10) {
			h = "0" + h;
		}
		String m = mm + "";
		if(mm < 10) {
			m = "0" + m;
		}
		return h + ":" + m;
	}
	
	
	
}
