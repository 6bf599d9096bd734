/*
 * Lists the cases held by one position bean that the position list passed in, and forwards the
 * tapped case to the action list. No remote data is loaded: loadData hands rowsBean.getCases() to
 * setData and disables pull-to-load paging.
 */
package net.telvonix.mdzhaj.ui.simulation.cstcase;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import net.telvonix.mdzhaj.base.BaseListActivity;

/**
 * 应急预案列表选择Activity
 *
 */

public class CaseListActivity extends BaseListActivity<CstCaseResp.RowsBean.CasesBean> {


    public static void jumpCaseListActivity(Context ctx, String cstNo, CstCaseResp.RowsBean item) {
        Intent intent = new Intent(ctx, CaseListActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("cstNo", cstNo);
        ctx.startActivity(intent);
    }

    private CstCaseResp.RowsBean rowsBean;
    private String cstNo;
    @Override
    protected void initView() {
        // These are read before super.initView(), so rowsBean is set if that call leads to
        // loadData, which dereferences it.
        rowsBean = (CstCaseResp.RowsBean) getIntent().getSerializableExtra("item");
        cstNo = getIntent().getStringExtra("cstNo");
        super.initView();
    }

    @Override
    protected void initHeadLayout() {
        headerLayout.showTitle("应急预案选择");
        headerLayout.showLeftBackButton();
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new QuickAdapter<CstCaseResp.RowsBean.CasesBean>(this, android.R.layout.simple_list_item_1, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CstCaseResp.RowsBean.CasesBean item) {
                helper.setText(android.R.id.text1, item.getName());
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The case's value becomes caseNo for the next screen. The whole case bean
                        // travels with it, so the action list can read its actions without another
                        // request.
                        ActionListActivity.jumpActionListActivity(context,cstNo,item.getValue(),item);
                    }
                });
            }
        };
    }

    @Override
    protected void loadData(int page, int limit) {
        setData(null, "success", rowsBean.getCases());
        xListView.setPullLoadEnable(false);
    }
}
