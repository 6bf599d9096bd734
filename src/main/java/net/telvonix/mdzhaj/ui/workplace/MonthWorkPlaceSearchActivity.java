/*
 * Search form for the monthly on-post statistics: the user picks a department, a person and a
 * month, then opens MonthWorkPlaceStatListActivity with type "1" and those filters. Department and
 * person come back through onActivityResult, told apart by request code, while the month comes
 * from a date picker callback that replaces showCalendar and calls updateShowText. date always
 * holds showCalendar formatted as year and month; deptno and personid stay null until picked.
 */
package net.telvonix.mdzhaj.ui.workplace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.OrgSelectList;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

/**
 * @Description: 月上岗到位查询
 */
public class MonthWorkPlaceSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the person picker's result from the
     * department picker's.
     */
    private final static int REQUEST_CHECK_USER = 1;
    private final static int REQUEST_CHECK_DEPT = 2;
    private TextView deptText;
    private TextView personText;
    private TextView dateText;
    private Calendar showCalendar;
    /**
     * Year-month pattern (four-digit year, dash, two-digit month), so the day and time of
     * showCalendar never reach the query.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
    private String deptno;
    private String personid;
    /**
     * Kept in step with showCalendar by updateShowText; this is the value sent as the search date.
     */
    private String date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_work_place_search);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("当月上岗到位查询");

        deptText = (TextView) findViewById(R.id.dept);
        personText = (TextView) findViewById(R.id.person);
        dateText = (TextView) findViewById(R.id.date);

        deptText.setOnClickListener(this);
        personText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        // Adding zero months leaves the calendar as is, so the form starts at the current month.
        calendar.add(Calendar.MONTH, 0);
        // A clone, so later edits to showCalendar do not touch the local calendar.
        showCalendar = (Calendar) calendar.clone();
        updateShowText();
    }

    @Override
    public void onClick(View v) {
        // Shared default intent; the department branch builds its own instead.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.dept:
                intent = new Intent(this, OrgSelectList.class);
                intent.putExtra("title", "选择部门");
                // The department picker starts from the signed-in user's organisation.
                intent.putExtra("currNo", App.ctx.getOrgNo());
                intent.putExtra("level", "0");
                startActivityForResult(intent, REQUEST_CHECK_DEPT);
                break;
            case R.id.person:
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "人员选择");
                intent.putExtra("select", true);
                startActivityForResult(intent, REQUEST_CHECK_USER);
                break;
            case R.id.date:
                DateChooseView.pickDate2(MonthWorkPlaceSearchActivity.this, dateText, dateFormat, false, true,
                        new DateChooseView.OnDatePickListener2() {
                            @Override
                            public void onDatePick(Calendar calendar) {
                                // Changes a copy and swaps it in, so showCalendar is replaced in
                                // one step; only year, month and day come from the picker, the
                                // time of day stays.
                                Calendar tempCalendar = (Calendar) showCalendar.clone();
                                tempCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                                tempCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                                tempCalendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
                                showCalendar = tempCalendar;
                                updateShowText();
                            }
                        });
                break;
            case R.id.search:
                intent.setClass(this, MonthWorkPlaceStatListActivity.class);
                intent.putExtra("type", "1");
                // deptno and personid are passed as they are, so an unpicked filter arrives as
                // null in the list screen.
                intent.putExtra("date", date);
                intent.putExtra("deptno", deptno);
                intent.putExtra("personid", personid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void updateShowText() {
        date = dateFormat.format(showCalendar.getTime());
        dateText.setText(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or empty result leaves the earlier selection and its text unchanged.
        if (resultCode == RESULT_OK && data != null) {
            String deptname;
            Bundle bundle;
            switch (requestCode) {
                case REQUEST_CHECK_USER:
                    bundle = data.getExtras();
                    // Only the first picked person is used; the picker must return at least one id
                    // and one name.
                    personid = bundle.getStringArrayList("userids").get(0);
                    personText.setText(bundle.getStringArrayList("usernames").get(0));
                    break;
                case REQUEST_CHECK_DEPT:
                    deptname = data.getStringExtra("deptname");
                    deptno = data.getStringExtra("deptno");
                    deptText.setText(deptname);
                    break;
                default:
                    break;
            }
        }
    }
}
