/*
 * Shows the steps of one operation ticket's check list and records each step as executed on the
 * server. onCreate reads pkValue and status from the intent, builds the list with a notice header,
 * then loads the rows for pkValue into the list that CheckListAdapter also holds. The adapter
 * decides which switch can be tapped and calls back into changeCheckStatus with the list index.
 * That method posts the step's dangerNo, marks the step "1" locally and redraws, so the next row
 * unlocks.
 */
package net.telvonix.mdzhaj.ui.operate.check;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 操作票--执行检查单
 */

public class CheckListActivity extends BaseActivity {

    /**
     * The same instance is handed to the adapter, so setData fills it in place rather than
     * replacing it.
     */
    private List<CheckListBean> list = new ArrayList<>();
    private CheckListAdapter adapter;

    private HeaderLayout headerLayout;
    private ListView listView;

    private String pkValue;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_check_list);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        pkValue = getIntent().getStringExtra("pkValue");
        status = getIntent().getStringExtra("status");
    }

    private void initView() {

        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("执行检查");

        TextView textView = new TextView(mActivity);
        textView.setText("请依次执行并确认，严禁跳步、更改操作顺序");
        textView.setBackgroundResource(R.color.panel);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_40dp));

        listView = (ListView) findViewById(R.id.listView);
        adapter = new CheckListAdapter(mActivity, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changeCheckStatus(position);
            }
        });
        // The header shifts ListView positions by one, but clicks arrive through the adapter's own
        // callback with the adapter position, so changeCheckStatus indexes list directly.
        listView.addHeaderView(textView);
        listView.setAdapter(adapter);

        // Copied once here; the adapter compares it on every getView to decide whether any switch
        // is enabled.
        adapter.status = status;
    }

    private void initData() {

        showProgressDialog("正在加载数据...");
        ActionRequestUtil.getOperateCheckList(pkValue, CheckListResp.class, new ParseCallback<CheckListResp>() {
            @Override
            public void complete(Exception e, CheckListResp o) {
                closeProgressDialog();
                if (e == null) {
                    setData(o);
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    private void setData(CheckListResp resp) {
        // A null response or one whose result is not "success" leaves the current rows untouched
        // and shows no message.
        if (resp != null && "success".equals(resp.result)) {
            list.clear();
            list.addAll(resp.rows);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * pos is an index into list, not a ListView position.
     */
    private void changeCheckStatus(final int pos) {
        ActionRequestUtil.changeCheckStatus(list.get(pos).dangerNo, "1", null, new ParseCallback<String>() {
            @Override
            public void complete(Exception e, String result) {
                if (e == null) {
                    // Success is a substring test on the raw response text.
                    if (result.contains("success")) {
                        list.get(pos).execStatus = "1";
                        // Only the final row gives the completion toast, e.g. with 5 rows when pos
                        // is 4.
                        if (pos == list.size() - 1) {
                            Utils.toast("执行完毕！");
                        }
                    } else {
                        toast("操作失败");
                    }
                } else {
                    toast(e.getMessage());

                }
                // The redraw runs on failure too, so a switch the user flipped returns to the
                // bean's stored state.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
