/*
 * Builds the goods-handover home screen: a header with back, search and add actions, and a two-tab
 * pager of GoodsHandListFragment instances that load the record lists. The search action opens
 * GoodsHandSearchActivity and the add action opens GoodsHandInfoActivity. The two tabs differ only
 * in the type string each fragment sends with its list request.
 */
package net.telvonix.mdzhaj.ui.goodshand.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.goodshand.info.GoodsHandInfoActivity;
import net.telvonix.mdzhaj.ui.goodshand.search.GoodsHandSearchActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;

public class GoodsHandListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_hand_list);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("物品交接");
        // Inflating with attachToRoot true adds the search/add layout to the header's right
        // container and returns that container, whose children are then looked up to attach the
        // click listeners.
        View rightContent = getLayoutInflater().inflate(R.layout.layout_common_rightcontainer_with_query_add, headerLayout.getRightContainer(), true);
        rightContent.findViewById(R.id.common_rightcontainer_seach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, GoodsHandSearchActivity.class));
            }
        });
        rightContent.findViewById(R.id.common_rightcontainer_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, GoodsHandInfoActivity.class);
                // Starts the detail screen with an empty handno, no flowSta and the current user
                // as handerid, unlike a row tap in GoodsHandListFragment, which passes that row's
                // own values.
                intent.putExtra("handno", "");
                intent.putExtra("handerid", Utils.getUserId());
                startActivity(intent);
            }
        });
        CustomTabView tabView  = (CustomTabView) findViewById(R.id.safe_vision_list_tabview);

        List<Fragment> fragmentList = new ArrayList<>();
        // Type "0" backs the first tab ("my records") and type "1" the second ("all records");
        // both start with an empty query, and the adapter pairs titles with fragments by index.
        fragmentList.add(GoodsHandListFragment.newInstance("0", ""));
        fragmentList.add(GoodsHandListFragment.newInstance("1", ""));

        tabView.setViews(new String[]{"我的记录", "全部记录"}, new PageFragmentAdapter(getSupportFragmentManager(), fragmentList));
    }



}
