/*
 * Starts a practice round for a customer, case and action, which come in through the intent and
 * are posted to the "getSimulationSelfTest" action once the view is built. A success result
 * carries a key that opens the answer screen with its countdown on, and this screen then finishes.
 * The screen also keeps a review list over the shared childs list, which setDetailData refills.
 * Each row there marks the picked option and, once an option is picked, whether it matches the
 * right one.
 */
package net.telvonix.mdzhaj.ui.simulation.self_test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.simulation.test.SimulationTestActivity;
import net.telvonix.mdzhaj.ui.simulation.test.SimulationTestResp;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

@Deprecated
public class SimulationSelfTestActivity extends BaseActivity {
    @InjectView(R.id.headerLayout)
    protected HeaderLayout headerLayout;
    @InjectView(R.id.listView)
    protected XListView listView;

    protected QuickAdapter adapter;

    protected SimulationTestResp detailResp = new SimulationTestResp();
    /**
     * Taken once from the initial response; the adapter is built over this instance, and
     * setDetailData refills it in place rather than replacing the field.
     */
    protected List<SimulationTestResp.TestBean> childs = detailResp.getTest();

    protected String cstNo;
    protected String caseNo;
    protected String actionNo;
    protected String pkvalue;

    public static void jumpSimulationSelfTestActivity(Context context, String cstNo, String caseNo, String actionNo) {
        Intent intent = new Intent(context, SimulationSelfTestActivity.class);
        intent.putExtra("cstNo", cstNo);
        intent.putExtra("caseNo", caseNo);
        intent.putExtra("actionNo", actionNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must follow setContentView and precede initView, which uses both injected
        // views; initIntent must precede initData because the request sends the fields it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_test);
        ButterKnife.inject(this);

        initIntent();

        initView();
        initData();
    }

    protected void initIntent() {
        cstNo = getIntent().getStringExtra("cstNo");
        caseNo = getIntent().getStringExtra("caseNo");
        actionNo = getIntent().getStringExtra("actionNo");
    }

    public void initView() {
        headerLayout.showTitle("自主练习");
        headerLayout.showLeftBackButton();

        listView.setAdapter(adapter = new QuickAdapter<SimulationTestResp.TestBean>(this, R.layout.layout_simulation_test_item, childs) {
            // Letters for option positions; option labels wrap with i % 7, so an eighth option
            // would read "A" again.
            public final String[] ABC = {"A", "B", "C", "D", "E", "F", "G"};

            @Override
            protected void convert(BaseAdapterHelper helper, final SimulationTestResp.TestBean item) {
                // The default of 6 is kept when an index is missing or not a number, since
                // Integer.valueOf then throws and the catch only logs it; for example, an
                // unparsable right index makes the tip name "G".
                int optionIndex = 6;
                int rightOptionIndex = 6;
                try {
                    optionIndex = Integer.valueOf(item.getOptionIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rightOptionIndex = Integer.valueOf(item.getRightOptionIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is a string comparison, so "1" and "01" differ; the tip shows only once an
                // option index is set, so the case where both are empty is hidden.
                final boolean answerRight = TextUtils.equals(item.getRightOptionIndex(), item.getOptionIndex());
                helper.setText(R.id.desc, (helper.getPosition() + 1) + ". " + item.getDesc())
                        .setVisible(R.id.tips, !TextUtils.isEmpty(item.getOptionIndex()))
                        .setText(R.id.tips, answerRight ? "回答正确" : "回答错误，正确是" + ABC[rightOptionIndex])
                        .setTextColorRes(R.id.tips, answerRight ? R.color.green : R.color.red);
                final LinearLayout ll_option = helper.getView(R.id.ll_option);
                // Rows are recycled, so earlier option views are cleared before this item's
                // options are added.
                ll_option.removeAllViews();
                for (int i = 0; i < item.getOption().size(); i++) {
                    final String option = item.getOption().get(i);
                    final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.layout_simulation_test_item_option, ll_option, false);
                    ll_option.addView(textView);
                    textView.setText(ABC[i % ABC.length] + ". " + option);

                    final int finalI = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stores the pick on the bean itself and reruns convert on the same
                            // row, so the tip and colours update at once without notifying the
                            // adapter.
                            item.setOptionIndex(String.valueOf(finalI));
                            convert(helper, item);
                        }
                    });

                    // With nothing picked, every option is black_28; a right answer colours only
                    // the pick in the theme colour; a wrong one marks the pick red and the right
                    // option green. For example, pick "1" with right "2" shows B red, C green and
                    // a tip naming C.
                    if (TextUtils.isEmpty(item.getOptionIndex())) {
                        textView.setTextColor(context.getResources().getColor(R.color.black_28));
                    } else if (answerRight) {
                        textView.setTextColor(context.getResources().getColor(TextUtils.equals(String.valueOf(i), item.getOptionIndex()) ? R.color.theme : R.color.black_28));
                    } else {
                        if (i == optionIndex) {
                            textView.setTextColor(context.getResources().getColor(R.color.red));
                        } else if (i == rightOptionIndex) {
                            textView.setTextColor(context.getResources().getColor(R.color.green));
                        } else {
                            textView.setTextColor(context.getResources().getColor(R.color.black_28));
                        }
                    }
                }
            }
        });
    }

    protected void initData() {
        getQualityCheckInfo();
    }


    /**
     * 获取自主练习试题并跳转到答题页面
     */
    protected void getQualityCheckInfo() {
        // The dialog is closed first in the callback, on the error path and the non-success path
        // alike.
        showProgressDialog("");
        RequestParams params = App.ctx.getParams_2();

        params.addBodyParameter("cstNo", cstNo);
        params.addBodyParameter("caseNo", caseNo);
        params.addBodyParameter("actionNo", actionNo);

        // Only a result equal to "success" counts; the returned pkvalue opens the answer screen
        // with isCountDown true, and finish removes this screen so going back skips it.
        ActionRequestUtil.postAction("getSimulationSelfTest", params, new ParseCallback<SimulationSelfResp>() {
            @Override
            public void complete(Exception e, SimulationSelfResp resp) {
                closeProgressDialog();
                if (e == null) {
                    if (TextUtils.equals("success", resp.getResult())) {
                        SimulationTestActivity.jumpSimulationTestActivity(SimulationSelfTestActivity.this, resp.getPkvalue(), true);
                        finish();
                    } else {
                        toast("服务错误");
                    }
                } else {
                    toast(e);
                }
            }
        });
    }

    protected void setDetailData(SimulationTestResp resp) {
        // Reassigns detailResp but keeps childs: the list is cleared, filled from the new
        // response, then set as that response's test list, so both fields share the one list the
        // adapter was built over.
        detailResp = resp;

        childs.clear();
        childs.addAll(resp.getTest());
        detailResp.setTest(childs);

        adapter.notifyDataSetChanged();
    }
}
