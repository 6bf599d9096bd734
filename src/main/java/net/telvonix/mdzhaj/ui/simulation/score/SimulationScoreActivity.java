/*
 * A read-only score view built on SimulationTestActivity. Once setDetailData receives the test
 * detail, it stops any countdown and fetches the user's saved answers with getSimulationResult.
 * setTestResult writes each saved option index onto the matching test by pkvalue and refreshes the
 * adapter installed in initView. That adapter marks each question right or wrong and colours its
 * options.
 */
package net.telvonix.mdzhaj.ui.simulation.score;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.simulation.test.SimulationTestActivity;
import net.telvonix.mdzhaj.ui.simulation.test.SimulationTestResp;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

/**
 * 查看成绩界面
 *
 */

public class SimulationScoreActivity extends SimulationTestActivity{


    public static void jumpSimulationScoreActivity(Context ctx, String pkvalue) {
        Intent intent = new Intent(ctx, SimulationScoreActivity.class);
        intent.putExtra("pkvalue",pkvalue);
        ctx.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        headerLayout.showTitle("成绩查看");
        headerLayout.showLeftBackButton();
        // Clearing the right text and its listener leaves the header with no right-hand action,
        // and the limit row is swapped for the score row.
        headerLayout.setRightText(null);
        headerLayout.setRightTextListener(null);
        ll_limitSec.setVisibility(View.GONE);
        ll_score.setVisibility(View.VISIBLE);
        // A new adapter over the inherited childs list replaces whichever one the parent set. It
        // is stored in adapter so setTestResult can refresh it.
        listView.setAdapter(adapter = new QuickAdapter<SimulationTestResp.TestBean>(SimulationScoreActivity.this, R.layout.layout_simulation_test_item,childs) {

            public final String[] ABC = new String[]{"A", "B", "C", "D", "E", "F", "G"};
            @Override
            protected void convert(BaseAdapterHelper helper, final SimulationTestResp.TestBean item) {
                // Both indices fall back to 6, the last slot of ABC, when the string is missing or
                // not a number. So an unparsable right index shows as "G" in the tip.
                int userSelectIndex = 6, rightIndex = 6;
                try {
                    userSelectIndex = Integer.valueOf(item.getOptionIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rightIndex = Integer.valueOf(item.getRightOptionIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Correctness compares the raw strings, not the parsed ints. For example, right
                // "2" and chosen "0" gives the red tip "回答错误，正确是C".
                boolean isRight = TextUtils.equals(item.getRightOptionIndex(),item.getOptionIndex());
                helper.setText(R.id.desc, helper.getPosition() + 1 + ". " + item.getDesc())
                        .setVisible(R.id.tips, true)
                        .setText(R.id.tips, isRight ? "回答正确" : "回答错误，正确是" + ABC[rightIndex])
                        .setTextColorRes(R.id.tips, isRight ? R.color.green : R.color.red);
                LinearLayout ll_option = helper.getView(R.id.ll_option);
                ll_option.removeAllViews();
                for (int i = 0; i < item.getOption().size(); i++) {
                    String option = item.getOption().get(i);
                    TextView textView = (TextView) getLayoutInflater().inflate(R.layout.layout_simulation_test_item_option, ll_option, false);
                    ll_option.addView(textView);
                    textView.setText(ABC[i] + ". " + option);
                    // For a correct answer, only the chosen option takes the theme colour. For a
                    // wrong one, the chosen option turns red and the right one green, with the
                    // user's pick checked first; the rest stay black_28.
                    if (isRight) {
                        textView.setTextColor(context.getResources().getColor(TextUtils.equals(String.valueOf(i), item.getOptionIndex()) ? R.color.theme : R.color.black_28));
                    } else  {
                        if (i==userSelectIndex){
                            textView.setTextColor(context.getResources().getColor(R.color.red));
                        }else if (i == rightIndex){
                            textView.setTextColor(context.getResources().getColor(R.color.green));
                        }else {
                            textView.setTextColor(context.getResources().getColor(R.color.black_28));
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void setDetailData(SimulationTestResp resp) {
        super.setDetailData(resp);
        // The inherited countDownTimer is cancelled when present. setTestResult reads detailResp,
        // so the answers are requested only here, after super.setDetailData has handled the detail
        // response.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getTestResult();
    }

    private void getTestResult() {
        showProgressDialog("");
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pkvalue", pkvalue);
        ActionRequestUtil.postAction("getSimulationResult", params, new ParseCallback<SimulationTestResultResp>() {
            @Override
            public void complete(Exception e, SimulationTestResultResp resp) {
                // The dialog is closed before branching, so no path leaves it showing. Only a
                // result of "success" applies the answers; any other result shows a generic
                // service error, and an exception is toasted.
                closeProgressDialog();
                if (e == null) {
                    if (TextUtils.equals("success", resp.getResult())) {
                        setTestResult(resp);
                    } else {
                        toast("服务错误");
                    }
                } else {
                    toast(e);
                }
            }
        });
    }

    private void setTestResult(SimulationTestResultResp resp) {
        startEndDtmTxt.setText(resp.getStartDtm() + "~" + resp.getEndDtm());
        scoreTxt.setText(resp.getScoreRate());

        // Saved answers are keyed by test pkvalue, and with duplicate keys the last entry wins.
        Map<String, String> map = new HashMap<>();
        for (SimulationTestResultResp.TestResultBean testResultBean : resp.getTestResult()) {
            map.put(testResultBean.getPkvalue(), testResultBean.getOptionIndex());
        }
        int rightCount = 0;
        for (SimulationTestResp.TestBean testBean : detailResp.getTest()) {
            // A test with no saved answer gets a null optionIndex and renders as wrong, unless its
            // right index is also null.
            String optionIndex = map.get(testBean.getPkvalue());
            testBean.setOptionIndex(optionIndex);
            if (TextUtils.equals(testBean.getRightOptionIndex(), testBean.getOptionIndex())) {
                rightCount++;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
