/*
 * Hosts the emergency goods check list as two tabbed pages of the same list fragment: a to-do page
 * (type "0") and an "all" page (type "1"), each built with an empty query. The header gives a back
 * button, a title and a search button that opens GoodsCheckSearchActivity.
 */
package net.telvonix.mdzhaj.ui.goodscheck.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.goodscheck.search.GoodsCheckSearchActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 应急物资 检查列表
 */

public class GoodsCheckListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_check_list);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("应急物资检查列表");

        headerLayout.showRightImageButton(R.drawable.eventhome_search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsCheckListActivity.this, GoodsCheckSearchActivity.class);
                startActivity(intent);
            }
        });

        CustomTabView goods_check_list_tabview = (CustomTabView) findViewById(R.id.goods_check_list_tabview);

        List<Fragment> fragments = new ArrayList<>();
        // The type string is sent unchanged by the fragment as the "type" request parameter, so it
        // selects which records each tab loads.
        fragments.add(GoodsCheckListFragment.newInstance("0",""));
        fragments.add(GoodsCheckListFragment.newInstance("1",""));

        // The tab titles pair with the fragments by index: the to-do string goes with type "0" and
        // "全部" with type "1".
        goods_check_list_tabview.setViews(new String[]{getString(R.string.safe_vision_tab_todo), "全部"}, new PageFragmentAdapter(getSupportFragmentManager(), fragments));
    }
}
