/*
 * Collects safety goal search criteria (year, level, department and dutyer) into a JSON object and
 * opens the result screen with it as a string. Level options are fetched by getFieldOptions at
 * start. Department and person come back from picker activities through onActivityResult, told
 * apart by the request codes. Each pick writes its key into queryObj when it is made, but the year
 * is written only when search is pressed.
 */
package net.telvonix.mdzhaj.ui.safegoal.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView_new;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.OrgSelectList;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeGoalSearchActivity extends BaseActivity implements View.OnClickListener {


    private TextView yearText, levelText, deptText, dutyerText;
    /**
     * Level options from the field option request. They stay null until the request succeeds, and
     * the level popup shows nothing while the list is null or empty.
     */
    private List<NameValueBean> levelBeen;
    private static final int REQUEST_CHECK_USER = 1;
    private static final int REQUEST_CTS = 2; //选择部门请求标志
    /**
     * Filled in as choices are made and never cleared, so a value stays in the query until a new
     * pick for the same key replaces it.
     */
    private JSONObject queryObj = new JSONObject();
    /**
     * Table name sent with the field MB_TYP to fetch the level options.
     */
    private String tblNam = "SFAQMBMST";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_goal_search);
        initView();
        getFieldOptions();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("安全目标搜索");
        yearText = (TextView) findViewById(R.id.year);
        levelText = (TextView) findViewById(R.id.level);
        deptText = (TextView) findViewById(R.id.dept);
        dutyerText = (TextView) findViewById(R.id.dutyer);
        yearText.setOnClickListener(this);
        levelText.setOnClickListener(this);
        deptText.setOnClickListener(this);
        dutyerText.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
    }

    /**
     * 获取下拉数据.
     */
    private void getFieldOptions() {
        showProgressDialog("");
        // One table and one field are requested, so the first entry of the returned fields array
        // holds that field's options.
        ActionRequestUtil.getFieldOption(new String[]{tblNam}, new String[]{"MB_TYP"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionsBean) {
                        closeProgressDialog();
                        // On error the message is shown and levelBeen stays null.
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            levelBeen = fieldOptionsBean.fields[0];
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.search:
                try {
                    // The year is read from the text view at search time, so the query sends
                    // whatever text the view holds, picked or not.
                    queryObj.put("year", yearText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON goes as a string extra to the result screen, which hands it to a list
                // fragment of type "1".
                SafeGoalSearchResultActivity.jumpSearchResult(this, queryObj.toString());
                break;
            case R.id.year:
                DateChooseView_new.pickYear(this, yearText, new DateChooseView_new.OnYearPickListener() {
                    @Override
                    public void onYearPick(int year) {
                        yearText.setText(year + "");
                    }
                });
                break;
            case R.id.level:
                showSelectPopup(levelText, levelBeen);
                break;
            case R.id.dutyer:
                // The picked person comes back under REQUEST_CHECK_USER, and onActivityResult uses
                // only the first id and name returned.
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择责任人");
                intent.putExtra("select", true);
                startActivityForResult(intent, REQUEST_CHECK_USER);
                break;
            case R.id.dept:
                // The department picker opens at the user's own org number, and its result comes
                // back under REQUEST_CTS.
                intent = new Intent(this, OrgSelectList.class);
                intent.putExtra("title", "选择部门");
                intent.putExtra("currNo", Utils.getOrgNo());
                intent.putExtra("level", "0");
                startActivityForResult(intent, REQUEST_CTS);
                break;
            default:
                break;
        }
    }

    private void showSelectPopup(final View v, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(this, v, getStrings(valueBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                NameValueBean bean = valueBeen.get(i);
                // Only a level anchor stores the pick; the popup would show for another anchor but
                // store nothing.
                switch (v.getId()) {
                    case R.id.level:
                        levelText.setText(bean.getName());
                        putJson("levelno", bean.getValue());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valBeen) {
        List<String> names = new ArrayList<>();
        for (NameValueBean bean : valBeen) {
            names.add(bean.getName());
        }
        return names;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves the current choice unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CHECK_USER) {
                Bundle bundle = data.getExtras();
                // The first returned user id goes into the query as dutyerid; the matching name is
                // only displayed.
                putJson("dutyerid", bundle.getStringArrayList("userids").get(0));
                dutyerText.setText(bundle.getStringArrayList("usernames").get(0));
            } else if (requestCode == REQUEST_CTS) {
                String deptname = data.getStringExtra("deptname");
                String deptno = data.getStringExtra("deptno");
                putJson("deptno", deptno);
                deptText.setText(deptname);
            }
        }
    }

    /**
     * A JSONException from put is only logged, and the key is then left out of the query.
     */
    private void putJson(String key, String value) {
        try {
            queryObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
