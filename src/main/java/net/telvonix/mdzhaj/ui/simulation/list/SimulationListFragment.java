/*
 * Shows a paged list of drills for a type given as a fragment argument, "0" for pending and "1"
 * for done. loadData sends the type, page and limit to the getSimulationList action and passes the
 * result and rows to setData. The adapter renders each row, and the same type decides which marker
 * shows and which screen a tap opens.
 */
package net.telvonix.mdzhaj.ui.simulation.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.http.RequestParams;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.base.BaseListFragment;
import net.telvonix.mdzhaj.ui.simulation.score.SimulationScoreActivity;
import net.telvonix.mdzhaj.ui.simulation.test.SimulationTestActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

/**
 * 模拟演练列表Fragment
 *
 */

public class SimulationListFragment extends BaseListFragment<SimulationListResp.RowsBean> {

    /**
     * The type is stored in the arguments Bundle rather than a field. Arguments are kept when the
     * system recreates the fragment, and initView reads the type back from them.
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new SimulationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String type;

    @Override
    protected void initView() {
        super.initView();
        type = getArguments().getString("type");
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new QuickAdapter<SimulationListResp.RowsBean>(getContext(), R.layout.layout_simulatioin_list_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final SimulationListResp.RowsBean item) {
                // The wait marker shows only when type is "0" and the done marker only when it is
                // "1"; any other type hides both. The date and score fields get their text labels
                // and are filled even on pending rows.
                helper.setText(R.id.name, item.getName())
                        .setText(R.id.type, item.getType())
                        .setText(R.id.planStartDtm, "计划开始时间：" + item.getPlanStartDtm())
                        .setText(R.id.planEndDtm, "计划结束时间：" + item.getPlanEndDtm())
                        .setText(R.id.submitDtm, "提交时间：" + item.getSubmitDtm())
                        .setText(R.id.scoreRate, "得分率：" + item.getScoreRate())
                        .setVisible(R.id.wait, TextUtils.equals("0", type))
                        .setVisible(R.id.done, TextUtils.equals("1", type));
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pending drills open the test screen with the flag set to true. Any other
                        // type opens the score screen for the same pkvalue.
                        if (TextUtils.equals("0", type)) {
                            SimulationTestActivity.jumpSimulationTestActivity(context, item.getPkvalue(), true);
                        } else {
                            SimulationScoreActivity.jumpSimulationScoreActivity(context, item.getPkvalue());
                        }
                    }
                });
            }
        };
    }

    @Override
    protected void loadData(int page, int limit) {
        RequestParams requestParams = App.ctx.getParams_2();
        // page and limit are sent as strings in the form body next to the base parameters from
        // getParams_2(). For example, page 2 with limit 10 becomes "2" and "10".
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("limit", String.valueOf(limit));
        ActionRequestUtil.postAction("getSimulationList", requestParams,
                new ParseCallback<SimulationListResp>() {
                    @Override
                    public void complete(Exception e, SimulationListResp resp) {
                        setData(e, resp == null ? null : resp.getResult(), resp == null ? null : resp.getRows());
                    }
                });
    }
}
