/*
 * A previous/next date stepper with a tappable date label in the middle; setDateFormat picks day,
 * month or year steps and the matching pattern and button labels. showCalendar holds the shown
 * value and deadlineCalendar the upper bound: stepping forward is disabled once the shown value
 * reaches the bound, and a picked date past it is refused with a toast. setDeadline creates both
 * calendars, so it has to run after setDateFormat and before setDateString or any button tap.
 * updateShowText writes the label and notifies OnChooseTimeListener only for user actions.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 日期前后选择器。
 * 时间格式默认为月
 */

public class TimeChooseBeforeLaterView extends LinearLayout{
    private Context context;
    private View prevLyt;
    private TextView prevText;
    private View nextLyt;
    private TextView nextText;
    private View showLyt;
    private TextView dateShowText;
    private TextView weekShowText;
    /**
     * The value on the label; null until setDeadline runs.
     */
    private Calendar showCalendar;
    /**
     * Upper limit for both stepping and picking; a shown value equal to it is allowed.
     */
    private Calendar deadlineCalendar;
    private String time;
    /**
     * The default pattern matches the default MONTH limitType; setDateFormat replaces both
     * together.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
    String limitType="MONTH";//有三个取值，MONTH 限制格式为月，DAY 限制格式为日 YEAR 限制格式为年
    private boolean hideMonth;//用来设置是否隐藏月份和日期
    private boolean hideDay;//用来设置是否隐藏日期
    boolean isSetLimit=false;
    /**
     * Only set when setDeadline gets a non-empty string; it is the text quoted in the over-limit
     * toasts.
     */
    private String deadLineStr;

    public TimeChooseBeforeLaterView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public TimeChooseBeforeLaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();

    }

    public TimeChooseBeforeLaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();

    }

    private void init(){
        initView();
        initEvents();
    }

    private void initView(){
        View view= LayoutInflater.from(context).inflate(R.layout.time_before_later_layout,null,false);
        prevLyt=view.findViewById(R.id.fragment_production_daily_prevLyt);
        prevText=(TextView)view.findViewById(R.id.fragment_production_daily_prevText);
        nextLyt=view.findViewById(R.id.fragment_production_daily_nextLyt);
        nextText=(TextView)view.findViewById(R.id.fragment_production_daily_nextText);
        showLyt=view.findViewById(R.id.fragment_production_daily_showLyt);
        dateShowText=(TextView)view.findViewById(R.id.fragment_production_daily_dateShowText);
        weekShowText=(TextView)view.findViewById(R.id.fragment_production_daily_weekShowText);
        // The inflated row fills this layout; it is inflated without a parent, so its params are
        // set here before addView.
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        addView(view);

     }

    private void initEvents() {
        //前一个选择按钮
        prevLyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one unit of the current limitType; there is no lower limit, and an
                // unknown limitType makes the button do nothing.
                if(limitType.equals("MONTH")){
                    showCalendar.add(Calendar.MONTH, -1); //月份-1
                    updateShowText(true);
                }else if(limitType.equals("YEAR")){
                    showCalendar.add(Calendar.YEAR, -1); //年份-1
                    updateShowText(true);
                }else if(limitType.equals("DAY")){
                    showCalendar.add(Calendar.DATE, -1); //日期-1
                    updateShowText(true);
                }

            }
        });
        //后一个选择按钮
        nextLyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Steps forward one unit; updateShowText disables this button once the new value
               // reaches the deadline, so stepping stops there.
               if(limitType.equals("MONTH")){
                   showCalendar.add(Calendar.MONTH, 1);
                   updateShowText(true);
               }else if(limitType.equals("YEAR")){
                   showCalendar.add(Calendar.YEAR, 1);
                   updateShowText(true);
               }else if(limitType.equals("DAY")){
                   showCalendar.add(Calendar.DATE, 1);
                   updateShowText(true);
               }
            }
        });
        //时间选择按钮
        showLyt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DateChooseView.pickDate2(context, dateShowText, dateFormat, hideMonth,
                                hideDay, new DateChooseView.OnDatePickListener2() {
                                    @Override
                                    public void onDatePick(Calendar pickerDate) {
                                        // The clone keeps showCalendar's time of day and other
                                        // fields and takes only year, month and day from the
                                        // picker, so the comparison below works at full precision.
                                        Calendar temp = (Calendar) showCalendar.clone();
                                        temp.set(Calendar.YEAR, pickerDate.get(Calendar.YEAR));
                                        temp.set(Calendar.MONTH, pickerDate.get(Calendar.MONTH));
                                        temp.set(Calendar.DATE, pickerDate.get(Calendar.DATE));
                                        //判断时间是否已经到达时间限制
                                        if (temp.compareTo(deadlineCalendar) <= 0) {
                                            showCalendar = temp;
                                            updateShowText(true);
                                        } else {
                                            if (limitType.equals("DAY")) {
                                                Utils.toast("日期不能大于" + deadLineStr);
                                            } else if(limitType.equals("MONTH")){
                                                Utils.toast("日期不能大于" + deadLineStr);
                                            }else if(limitType.equals("YEAR")){
                                                // In YEAR mode the toast adds 年 after the deadline
                                                // text.
                                                Utils.toast("日期不能大于" + deadLineStr+"年");
                                            }
                                        }
                                    }
                                });

                    }
                });
    }

    /**
     * 设置输入的日期格式会改变样式
     */
    public void setDateFormat(String dateFormat){
         // limitType is stored even when the value is none of the three, in which case the pattern
         // and labels keep their previous values and the step buttons stop responding.
         this.limitType=dateFormat;
             if("DAY".equals(dateFormat)){
                 this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                 this.hideMonth = false;
                 this.hideDay = false;
                 prevText.setText("上一天");
                 nextText.setText("下一天");
             }else if("MONTH".equals(dateFormat)){
                 this.dateFormat = new SimpleDateFormat("yyyy-MM");
                 this.hideMonth = false;
                 this.hideDay = true;
                 prevText.setText("上一月");
                 nextText.setText("下一月");
             } else if ("YEAR".equals(dateFormat)) {
                 this.dateFormat = new SimpleDateFormat("yyyy");
                 this.hideMonth = true;
                 this.hideDay = true;
                 prevText.setText("上一年");
                 nextText.setText("下一年");
              }
        }

    /**
     * 获取时间选择控件 的时间
     */
    public String getDateShowTextString(){
        return this.dateShowText.getText().toString();
    }
    /**
     * 设置截止时间
     */
    public void setDeadline(String deadline) {

        if(!TextUtils.isEmpty(deadline)){
            deadLineStr=deadline;
        }else{
            // With no deadline the current moment is formatted in the active pattern and parsed
            // back below, which trims it to the start of the unit: in MONTH mode, day 1 of this
            // month at midnight.
            deadline = dateFormat.format(new Date());
        }

        try {
            //parse只能匹配format的格式，所以原格式要符合规定的格式
            Date deadlineDate = this.dateFormat.parse(deadline);
            deadlineCalendar = Calendar.getInstance();
            deadlineCalendar.setTime(deadlineDate);

            // The display starts at the deadline, so the comparisons below are equal and both next
            // views start disabled; setDeadline itself does not refresh the label.
            showCalendar = (Calendar) deadlineCalendar.clone();

            //判断是否可以选择达到时间限制
            nextLyt.setEnabled(showCalendar.compareTo(deadlineCalendar) < 0);
            nextText.setEnabled(showCalendar.compareTo(deadlineCalendar) < 0);

        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the deadline becomes the current moment, time of day included,
            // and showCalendar starts there only if it was not set yet.
            if (deadlineCalendar == null) {
                deadlineCalendar = Calendar.getInstance();
            }
            deadlineCalendar.setTime(new Date());//设置为当前时间
            if (showCalendar == null) {
                showCalendar = (Calendar) deadlineCalendar.clone();
            }
        }

    }

    /**
     * 设置选择日期  时间字符串需和SimpleDateFormat的格式一致
     *
     * @param dateString
     */
    public void setDateString(String dateString) {
        if(!TextUtils.isEmpty(dateString)){
            try {
                Date date = dateFormat.parse(dateString);
                // Needs the showCalendar created by setDeadline.
                showCalendar.setTime(date);

            } catch (ParseException e) {
                e.printStackTrace();

                // An unparseable string shows the current moment instead.
                showCalendar.setTime(new Date());//设置为当前时间
            }

            // false keeps the listener silent for values set in code.
            updateShowText(false);
        }

    }

    /**
     * 刷新显示
     */
    private void updateShowText( boolean isPerformClick) {
        // The label always uses the active pattern, so in MONTH mode a full calendar value shows
        // only year and month.
        time = this.dateFormat.format(showCalendar.getTime());
        dateShowText.setText(time);
        //判断是否可以选择达到时间限制
        nextLyt.setEnabled(showCalendar.compareTo(deadlineCalendar) <0);
        nextText.setEnabled(showCalendar.compareTo(deadlineCalendar) <0);
        // Only button steps and picker choices notify the listener, passing the formatted text.
        if (chooseTimeListener != null && isPerformClick) {
            chooseTimeListener.chooseTime(time);
        }
    }

    public void setOnChooseTimeListener(OnChooseTimeListener listener) {
        this.chooseTimeListener = listener;
    }

    private OnChooseTimeListener chooseTimeListener;

    public interface OnChooseTimeListener {
        void chooseTime(String time);
    }
}
