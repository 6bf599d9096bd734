/*
 * Shows the actions of one case picked on the case list and opens the self-test screen for the
 * tapped action. The static launcher packs the case bean, cstNo and caseNo into the Intent, and
 * initView unpacks them. loadData then fills the list straight from the bean's actions, with no
 * network request.
 */
package net.telvonix.mdzhaj.ui.simulation.cstcase;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import net.telvonix.mdzhaj.base.BaseListActivity;
import net.telvonix.mdzhaj.ui.simulation.self_test.SimulationSelfTestActivity;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * action列表选择Activity
 *
 */

public class ActionListActivity extends BaseListActivity<NameValueBean> {


    /**
     * The case bean goes in as a Serializable extra. caseNo is passed separately and is not read
     * from the bean here.
     */
    public static void jumpActionListActivity(Context ctx, String cstNo, String caseNo, CstCaseResp.RowsBean.CasesBean item) {
        Intent intent = new Intent(ctx, ActionListActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("cstNo", cstNo);
        intent.putExtra("caseNo", caseNo);
        ctx.startActivity(intent);
    }

    private CstCaseResp.RowsBean.CasesBean item;
    private String cstNo;
    private String caseNo;
    @Override
    protected void initView() {
        // The extras are read before super.initView(), so the fields are already set if that call
        // leads to loadData, which dereferences item.
        item = (CstCaseResp.RowsBean.CasesBean) getIntent().getSerializableExtra("item");
        cstNo = getIntent().getStringExtra("cstNo");
        caseNo = getIntent().getStringExtra("caseNo");
        super.initView();
    }

    @Override
    protected void initHeadLayout() {
        headerLayout.showTitle("练习题选择");
        headerLayout.showLeftBackButton();
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new QuickAdapter<NameValueBean>(this, android.R.layout.simple_list_item_1, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final NameValueBean item) {
                helper.setText(android.R.id.text1, item.getName());
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cstNo and caseNo come from this activity's extras, and the action's
                        // value names the chosen action.
                        SimulationSelfTestActivity.jumpSimulationSelfTestActivity(context,cstNo,caseNo,item.getValue());
                    }
                });
            }
        };
    }

    @Override
    protected void loadData(int page, int limit) {
        // Every action arrives at once from the bean, so pull-to-load paging is turned off as soon
        // as the data is set.
        setData(null, "success", item.getActions());
        xListView.setPullLoadEnable(false);
    }
}
