/*
 * Lets the user pick a year and month and shows that month's salary items in a list. initView sets
 * both choices to the current year and month, and onCreate then queries right away. The pickers
 * only update year and month; a new query runs only when the query button is pressed. Each
 * response, successful or not, replaces the whole list, and the empty-state text is shown whenever
 * the result has no rows.
 */
package net.telvonix.mdzhaj.ui.hr_salary;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 工资查询：选年、月后查询本人该月的工资明细（getUsrSalaryData），每个工资项目一行。
 * 默认为当前年月；年可选今年及之前四年，月份以两位数字发送（如 "03"）。
 */
public class SalaryQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The number of years offered, counting back from the current year.
     */
    private static final int YEAR_COUNT = 5;

    private TextView yearTxt, monthTxt, emptyTxt;
    /**
     * The values sent with the request; they are kept apart from the displayed text, which adds
     * the "年" and "月" suffixes.
     */
    private String year, month;
    private QuickAdapter<NameValueBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_salary_query);
        initView();
        getSalaryDetail();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("工资查询");
        yearTxt = (TextView) findViewById(R.id.hr_salary_year);
        monthTxt = (TextView) findViewById(R.id.hr_salary_month);
        emptyTxt = (TextView) findViewById(R.id.hr_salary_empty);
        yearTxt.setOnClickListener(this);
        monthTxt.setOnClickListener(this);
        findViewById(R.id.hr_salary_query).setOnClickListener(this);

        Calendar now = Calendar.getInstance();
        year = String.valueOf(now.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added before padding: the fourth month gives 3 + 1
        // = 4, sent as "04".
        month = formatMonth(now.get(Calendar.MONTH) + 1);
        yearTxt.setText(year + "年");
        monthTxt.setText(month + "月");

        ListView listView = (ListView) findViewById(R.id.hr_salary_list);
        // Starts empty; getSalaryDetail fills it through replaceAll.
        adapter = new QuickAdapter<NameValueBean>(this, R.layout.hr_salary_item, new ArrayList<NameValueBean>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, NameValueBean item) {
                helper.setText(R.id.hr_salary_item_name, item.name);
                helper.setText(R.id.hr_salary_item_value, item.value);
            }
        };
        listView.setAdapter(adapter);
    }

    private static String formatMonth(int month) {
        // Pads to two digits: 3 becomes "03" and 12 stays "12".
        return String.format(Locale.getDefault(), "%02d", month);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hr_salary_year: {
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                final List<String> years = new ArrayList<String>();
                // If the current year is Y, the list is Y, Y-1, Y-2, Y-3 and Y-4, newest first.
                for (int i = 0; i < YEAR_COUNT; i++) {
                    years.add(String.valueOf(thisYear - i));
                }
                new BottomPopupWindow().showPopupWindow(this, yearTxt, years, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The chosen year is stored, but the list keeps showing the previous query
                        // until the query button is pressed.
                        year = years.get(position);
                        yearTxt.setText(year + "年");
                    }
                });
                break;
            }
            case R.id.hr_salary_month: {
                final List<String> months = new ArrayList<String>();
                for (int i = 1; i <= 12; i++) {
                    months.add(formatMonth(i));
                }
                new BottomPopupWindow().showPopupWindow(this, monthTxt, months, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // months holds "01" to "12", so the stored month is already in the
                        // two-digit form the request uses.
                        month = months.get(position);
                        monthTxt.setText(month + "月");
                    }
                });
                break;
            }
            case R.id.hr_salary_query:
                getSalaryDetail();
                break;
            default:
                break;
        }
    }

    private void getSalaryDetail() {
        showProgressDialog(R.string.loading_data);
        // year and month are read when the call is made, so the latest picker choices are the ones
        // sent.
        ActionRequestUtil.getSalaryDetailBean(year, month, new ParseCallback<SalaryDetailBean>() {
            @Override
            public void complete(Exception e, SalaryDetailBean bean) {
                closeProgressDialog();
                // 查询失败时清空上一次的结果，避免把别的月份当作本月显示
                List<NameValueBean> rows = new ArrayList<NameValueBean>();
                if (e != null) {
                    toast(e.getMessage());
                } else if (!"success".equals(bean.getResult())) {
                    // A non-success status shows the server message, which the getter turns into
                    // "" when absent.
                    toast(bean.getMsg());
                } else {
                    rows.addAll(bean.getRows());
                }
                // Replacing with an empty list on either failure path drops any earlier rows.
                adapter.replaceAll(rows);
                // The empty-state text follows the row count, so it shows both for a month without
                // data and after a failed query.
                emptyTxt.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
