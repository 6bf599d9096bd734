/*
 * Starts the practice flow by fetching the emergency positions with the getCstCaseList action and
 * listing them by name. Tapping a row opens the case list with that row's value as cstNo and the
 * row bean itself. The bean's nested cases and actions drive the next two screens.
 */
package net.telvonix.mdzhaj.ui.simulation.cstcase;

import android.view.View;
import android.widget.BaseAdapter;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.base.BaseListActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

/**
 * 应急职位（岗位）列表选择Activity
 *
 */

public class CstListActivity extends BaseListActivity<CstCaseResp.RowsBean> {


    @Override
    protected void initHeadLayout() {
        headerLayout.showTitle("应急职位选择");
        headerLayout.showLeftBackButton();
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new QuickAdapter<CstCaseResp.RowsBean>(this, android.R.layout.simple_list_item_1, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CstCaseResp.RowsBean item) {
                helper.setText(android.R.id.text1, item.getName());
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's value is passed as cstNo and is carried unchanged through the
                        // case list and action list to the self-test screen.
                        CaseListActivity.jumpCaseListActivity(context, item.getValue(), item);
                    }
                });
            }
        };
    }

    @Override
    protected void loadData(int page, int limit) {
        ActionRequestUtil.postAction("getCstCaseList", App.ctx.getParams_2(), new ParseCallback<CstCaseResp>() {
            @Override
            public void complete(Exception e, CstCaseResp resp) {
                // When resp is null, both result and rows are passed as null, so setData has only
                // e to go on. Paging is disabled because one request returns the whole list.
                setData(e, resp == null ? null : resp.getResult(), resp == null ? null : resp.getRows());
                xListView.setPullLoadEnable(false);
            }
        });

    }
}
