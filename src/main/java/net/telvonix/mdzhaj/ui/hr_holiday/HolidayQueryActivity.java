/*
 * Lists the user's leave balances. onCreate sets the layout, initView builds the header and a
 * QuickAdapter over an empty list, and getHolidayInfo then loads a HolidayInfoBean and replaces
 * the list contents. The empty-text view is shown whenever the adapter ends up with no rows after
 * the request.
 */
package net.telvonix.mdzhaj.ui.hr_holiday;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

/**
 * 假期查询：本人各休假类型在各考勤期间的享有、已休和结余天数（getUsrHolidayData）。
 */
public class HolidayQueryActivity extends BaseActivity {

    private TextView emptyTxt;
    private QuickAdapter<HolidayInfoBean.RowsBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_holiday_query);
        // initView must run before getHolidayInfo, because the request callback uses adapter and
        // emptyTxt.
        initView();
        getHolidayInfo();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("假期查询");
        emptyTxt = (TextView) findViewById(R.id.hr_holiday_empty);
        ListView listView = (ListView) findViewById(R.id.hr_holiday_list);
        adapter = new QuickAdapter<HolidayInfoBean.RowsBean>(this, R.layout.hr_holiday_item,
                new ArrayList<HolidayInfoBean.RowsBean>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, HolidayInfoBean.RowsBean item) {
                helper.setText(R.id.hr_holiday_item_type, item.getVac_typ());
                helper.setText(R.id.hr_holiday_item_year, item.getVac_year());
                helper.setText(R.id.hr_total_day, item.getVac_dqxyts());
                helper.setText(R.id.hr_used_day, item.getVac_yxts());
                helper.setText(R.id.hr_left_day, item.getVac_jyts());
            }
        };
        listView.setAdapter(adapter);
    }

    private void getHolidayInfo() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHolidayInfoBean(new ParseCallback<HolidayInfoBean>() {
            @Override
            public void complete(Exception e, HolidayInfoBean bean) {
                closeProgressDialog();
                // There are three outcomes: a request error shows the exception message, a result
                // other than "success" shows msg, and only success replaces the rows.
                if (e != null) {
                    toast(e.getMessage());
                } else if (!"success".equals(bean.getResult())) {
                    toast(bean.getMsg());
                } else {
                    // replaceAll swaps in the whole row list, so a repeated load does not add
                    // duplicates.
                    adapter.replaceAll(bean.getRows());
                }
                // Runs for every outcome. On failure the adapter keeps its earlier rows, so an
                // error on the first load leaves the list empty and shows the empty text.
                emptyTxt.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
