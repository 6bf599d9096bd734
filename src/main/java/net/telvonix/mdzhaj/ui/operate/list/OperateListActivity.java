/*
 * Hosts the operation ticket list as three tabs and offers creation of a new ticket. initView
 * builds one OperateListFragment per tab, passing type "0", "1" or "2" in its arguments; the
 * fragment sends that type with its list request. The tabs are then tied to the pager. The
 * header's add button opens a bottom popup, and the chosen entry sets type and ttkType and starts
 * AddOperateActivity with an empty pkValue.
 */
package net.telvonix.mdzhaj.ui.operate.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.operate.add.AddOperateActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ViewPagerAdapter;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 操作票列表
 */

public class OperateListActivity extends BaseActivity {

    private List<NameValueBean> TypeBean;

    private HeaderLayout headerLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * These fields persist across popup picks; each pick overwrites both before the intent is
     * built.
     */
    private String type = "";
    private String ttkType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_list);
        initView();
    }

    private void initView() {

        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("操作票列表");
        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新建
                showSelectPopup();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // titleDesc and types are parallel arrays: tab i gets types[i], so the order of both must
        // change together.
        String[] titleDesc = {"我的待办", "我的已办", "我的新建"};
        String[] types = {"0", "1", "2"};

        for (int i = 0; i < titleDesc.length; i++) {
            Fragment fragment = new OperateListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", types[i]);
            fragment.setArguments(bundle);

            fragments.add(fragment);
            titles.add(titleDesc[i]);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    private void showSelectPopup() {

        List<String> nameValueList = new ArrayList<>();

        nameValueList.add("生成电气倒闸操作票");
        nameValueList.add("生成热力机械操作票");
        new BottomPopupWindow().showPopupWindow(OperateListActivity.this, getWindow().getDecorView(), nameValueList, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 pairs type "0" with ttkType "00", and position 1 pairs "1" with "01";
                // OperateListFragment uses the same pairing when it reopens a ticket for editing.
                switch (position) {
                    case 0:
                        type = "0";
                        ttkType = "00";
                        break;
                    case 1:
                        type = "1";
                        ttkType = "01";
                        break;
                }

                Intent intent = new Intent(OperateListActivity.this, AddOperateActivity.class);
                // An empty pkValue is passed here, where the list's edit path passes the ticket's
                // own pkvalue.
                intent.putExtra("pkValue", "");
                intent.putExtra("ttkType", ttkType);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }
}
