/*
 * Collects the filters for a check sheet search and hands them to CheckSearchResultActivity: the
 * current user, a status chosen from a bottom popup, and a start and an end date. getFieldOpt
 * fills two parallel lists of status names and codes, which the popup indexes by position. clear
 * resets every filter except the user.
 */
package net.telvonix.mdzhaj.ui.check;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 盘点单查询界面
 *
 */

public class CheckQueryActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_query);
        initView();
        getFieldOpt();
    }


    /**
     * The header's right text reports its clicks to onClick. The user field is filled from the
     * logged-in user and has no click listener, so it cannot be changed here.
     */
    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("盘点单查询");
        headerLayout.setRightText("清空");
        headerLayout.setRightTextListener(this);
        checkUserTxt = (TextView) findViewById(R.id.check_user_selector);
        checkStatusTxt = (TextView) findViewById(R.id.check_status_selector);
        startDateTxt = (TextView) findViewById(R.id.start_date_selector);
        endDateTxt = (TextView) findViewById(R.id.end_date_selector);
        checkUserTxt.setText(Utils.getUserName());
        checkUserNo = Utils.getUserId();
        checkStatusTxt.setOnClickListener(this);
        startDateTxt.setOnClickListener(this);
        endDateTxt.setOnClickListener(this);
        findViewById(R.id.check_search_text).setOnClickListener(this);
    }

    TextView checkUserTxt, checkStatusTxt,startDateTxt, endDateTxt;
    /**
     * checkStatusNo starts empty and returns to empty after clear, so an unchosen status is sent
     * as an empty string.
     */
    String checkUserNo, checkStatusNo="";
    List<String> checkStatusNames = new ArrayList<>();
    List<String> checkStatusNos = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_status_selector:
                // The popup only opens once the status lists are filled, which getFieldOpt does in
                // onCreate.
                if (checkStatusNames.size()>0){
                    BottomPopupWindow popupWindow = new BottomPopupWindow();
                    popupWindow.showPopupWindow(this, v, checkStatusNames, new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The same position indexes both lists, so they must keep the same
                            // order and length.
                            checkStatusNo = checkStatusNos.get(position);
                            checkStatusTxt.setText(checkStatusNames.get(position));
                        }
                    });
                }
                break;
            case R.id.start_date_selector:
            case R.id.end_date_selector:
                // The tapped TextView itself is passed, so the picked date goes to whichever field
                // was pressed.
                DateChooseView.pickDate(this, (TextView) v);
                break;
            case R.id.check_search_text:
                // Dates are sent as the text shown in their fields, or an empty string when none
                // was picked.
                CheckSearchResultActivity.gotoCheckSearchResult(this,
                        checkUserNo, checkStatusNo, startDateTxt.getText().toString(),
                        endDateTxt.getText().toString());
                break;
            case R.id.right_sure_text:
                clear();
                break;
            default:
                break;
        }

    }


    /**
     * Names and codes are added in pairs: index 0 is 编辑中 with code "0", and index 1 is 已完成 with
     * code "1".
     */
    private void getFieldOpt(){
        checkStatusNames.clear();
        checkStatusNos.clear();
        checkStatusNames.add("编辑中");
        checkStatusNos.add("0");
        checkStatusNames.add("已完成");
        checkStatusNos.add("1");
    }
    private void clear(){
        checkStatusTxt.setText("");
        startDateTxt.setText("");
        endDateTxt.setText("");
        checkStatusNo = "";
    }

}
