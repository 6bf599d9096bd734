/*
 * Opens a screen of danger-check tasks split into two tabs, each a DangerCheckTaskListFragment.
 * The launcher carries a qrcode extra, and onCreate reads it in initData before initView builds
 * the fragments, because only the first tab's fragment receives that qrcode.
 */
package net.telvonix.mdzhaj.ui.dangertask.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class DangerCheckTaskListActivity extends BaseActivity {
    private String qrcode = "";
    /**
     * Static entry point. The qrcode stored here under the "qrcode" key is read back by initData.
     */
    public static void goDangerCheckTaskListActivity(Context context, String qrcode) {
        Intent intent = new Intent(context, DangerCheckTaskListActivity.class);
        intent.putExtra("qrcode", qrcode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danger_check_task_list);
        initData();
        initView();
    }

    private void initData() {
        qrcode = getIntent().getStringExtra("qrcode");
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("隐患排查任务列表");

        CustomTabView tabView = (CustomTabView) findViewById(R.id.danger_check_task_list_tabview);
        List<Fragment> fragments = new ArrayList<>();
        // Tab 0 requests type "0" narrowed by the launching qrcode. Tab 1 requests type "1" with
        // an empty qrcode.
        fragments.add(DangerCheckTaskListFragment.newInstance("0","", qrcode));
        fragments.add(DangerCheckTaskListFragment.newInstance("1","", ""));
        PageFragmentAdapter adapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments);
        // Titles are matched to fragments by position, so this array must stay in the same order
        // as the fragments list.
        tabView.setViews(new String[]{"待我处理","我的记录"}, adapter);
    }
}
