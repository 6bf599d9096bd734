/*
 * Lists the goods currently held by GoodSelectManager and lets the user remove them. The adapter
 * gets its rows from GoodSelectManager.getAllGoods when the screen is built and reports each
 * deletion back through onGoodDeleted.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.os.Bundle;
import android.widget.ListView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;
import net.telvonix.mdzhaj.ui.pick.adapter.SelectedGoodAdapter;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class SelectedGoodListActivity extends BaseActivity implements SelectedGoodAdapter.OnGoodChangedListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_goodlist);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("已选物资明细");

        ListView listView = (ListView) findViewById(R.id.selected_listview);
        SelectedGoodAdapter goodAdapter = new SelectedGoodAdapter();
        goodAdapter.setChangedListener(this);
        listView.setAdapter(goodAdapter);
        goodAdapter.setObjects(GoodSelectManager.getAllGoods(this));
    }

    @Override
    public void onGoodDeleted(MaterialItemBean itemBean) {
        // Passes the removed item to GoodSelectManager so its stored selection drops the same
        // good.
        GoodSelectManager.deleteGoodWithKey(this, itemBean);
    }
}
