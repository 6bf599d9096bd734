/*
 * Shows the isolation/diagnosis entry list: a header whose right button opens DetailActivity with
 * no extras to create a new entry, and a tab view whose pages come from IsoFragAdapter, one per
 * title in titles.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.isolatiuon_info.adapter.IsoFragAdapter;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 隔离信息列表页
 */

public class ListActivity extends BaseActivity {

    /**
     * Its length also sets the visible tab count.
     */
    private String[] titles = new String[]{"进行中", "已解除"};
    /**
     * Updated on every tab change but read only once in initView, so a newly created activity
     * always starts on the first tab.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iso_filling);
        initView();
    }

    private void initView() {
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("隔离/确诊信息填报");
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            /**
             * 跳转到详情页，新建一条信息
             */
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListActivity.this, DetailActivity.class);
                startActivity(intent);
            }
        });

        CustomTabView tabView = (CustomTabView) findViewById(R.id.attend_tab);
        tabView.setDefaultIndex(index);
        tabView.setVisibleCount(titles.length);
        IsoFragAdapter fragAdapter = new IsoFragAdapter(getSupportFragmentManager());
        tabView.setViews(titles, fragAdapter);
        tabView.setItemChecked(new CustomTabView.OnItemChecked() {
            @Override
            public void onCheckedItem(int checkId) {
                index = checkId;
            }
        });
    }


}
