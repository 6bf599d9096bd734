/*
 * Runs one timed drill answer sheet, keyed by the pkvalue from the intent. initData posts that key
 * to "getSimulationTest", and setDetailData then fills a header of drill details above the
 * question list, refills the shared childs list and may start a countdown from the drill's time
 * limit. Picking an option writes its index onto the question bean, and that bean state is what
 * add later sends. Submission comes from the header's right button, after check confirms any
 * unanswered questions, or from the dialog shown when the countdown ends. Both paths post the
 * answers with start and end times to "saveSimulationResult" and finish on success.
 */
package net.telvonix.mdzhaj.ui.simulation.test;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.http.RequestParams;

import java.util.Date;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.AddResp;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateFormatUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimulationTestActivity extends BaseActivity {
    @InjectView(R.id.headerLayout)
    protected HeaderLayout headerLayout;
    @InjectView(R.id.listView)
    protected XListView listView;

    protected View ll_limitSec;
    protected View ll_score;

    protected TextView nameTxt;
    protected TextView orgNameTxt;
    protected TextView cstNameTxt;
    protected TextView emergencyNameTxt;
    protected TextView actionTypeNameTxt;
    protected TextView levelNameTxt;
    protected TextView startEndDtmTxt;
    protected TextView simulationDescTxt;
    protected TextView limitSecTxt;
    protected TextView scoreTxt;

    protected QuickAdapter adapter;
    /**
     * Stays null when the time limit cannot be parsed or no data was loaded; onDestroy checks for
     * that.
     */
    protected CountDownTimer countDownTimer;

    protected SimulationTestResp detailResp = new SimulationTestResp();
    protected List<SimulationTestResp.TestBean> childs = detailResp.getTest();
    /**
     * Read from the intent, true when the extra is absent; it decides whether the timer is
     * started.
     */
    protected boolean isCountDown;
    protected String pkvalue;

    /**
     * Set when the activity object is created, before any data loads, and sent as startDtm on
     * submit.
     */
    protected Date startDtm = new Date();

    public static void jumpSimulationTestActivity(Context context, String pkvalue, boolean isCountDown) {
        Intent intent = new Intent(context, SimulationTestActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        intent.putExtra("isCountDown", isCountDown);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must follow setContentView and precede initView, which uses both injected
        // views; initIntent must precede initData, which reads pkvalue.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_test);
        ButterKnife.inject(this);

        initIntent();

        initView();
        initData();
    }

    protected void initIntent() {
        pkvalue = getIntent().getStringExtra("pkvalue");
        isCountDown = getIntent().getBooleanExtra("isCountDown", true);
    }

    public void initView() {
        headerLayout.showTitle("模拟演练答题");
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("提交");
        // Submitting goes through check first; add runs only once every question has data or the
        // user has confirmed the warning.
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(new SimpleListener() {
                    @Override
                    public void done(Object data, Exception e) {
                        add(true);
                    }
                });
            }
        });

        // Inflated against the list for its layout params but not attached; addHeaderView places
        // it above the question rows.
        View headView = getLayoutInflater().inflate(R.layout.layout_simulation_head, listView, false);
        nameTxt = (TextView) headView.findViewById(R.id.nameTxt);
        orgNameTxt = (TextView) headView.findViewById(R.id.orgNameTxt);
        cstNameTxt = (TextView) headView.findViewById(R.id.cstNameTxt);
        emergencyNameTxt = (TextView) headView.findViewById(R.id.emergencyNameTxt);
        actionTypeNameTxt = (TextView) headView.findViewById(R.id.actionTypeNameTxt);
        levelNameTxt = (TextView) headView.findViewById(R.id.levelNameTxt);
        simulationDescTxt = (TextView) headView.findViewById(R.id.simulationDescTxt);
        limitSecTxt = (TextView) headView.findViewById(R.id.limitSecTxt);
        startEndDtmTxt = (TextView) headView.findViewById(R.id.startEndDtmTxt);
        scoreTxt = (TextView) headView.findViewById(R.id.scoreTxt);
        ll_limitSec = headView.findViewById(R.id.ll_limitSec);
        ll_score = headView.findViewById(R.id.ll_score);

        ll_limitSec.setVisibility(View.VISIBLE);
        ll_score.setVisibility(View.GONE);

        listView.addHeaderView(headView);

        listView.setAdapter(adapter = new QuickAdapter<SimulationTestResp.TestBean>(this, R.layout.layout_simulation_test_item, childs) {
            public final String[] ABC = {"A", "B", "C", "D", "E", "F", "G"};

            @Override
            protected void convert(BaseAdapterHelper helper, final SimulationTestResp.TestBean item) {
                // Unlike the practice list, the tip is always hidden here, so no right or wrong
                // answer is shown while answering.
                helper.setText(R.id.desc, (helper.getPosition() + 1) + ". " + item.getDesc())
                        .setVisible(R.id.tips, false);
                final LinearLayout ll_option = helper.getView(R.id.ll_option);
                ll_option.removeAllViews();
                for (int i = 0; i < item.getOption().size(); i++) {
                    final String option = item.getOption().get(i);
                    final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.layout_simulation_test_item_option, ll_option, false);
                    ll_option.addView(textView);
                    // Labels wrap every seven options, so index 7 would read "A" again.
                    textView.setText(ABC[i % ABC.length] + ". " + option);

                    // Only the option whose index string equals the stored pick gets the theme
                    // colour; for example, a pick of "2" colours C and leaves the rest black_28.
                    textView.setTextColor(context.getResources().getColor(TextUtils.equals(String.valueOf(i), item.getOptionIndex()) ? R.color.theme : R.color.black_28));
                    final int finalI = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Saving the pick on the bean is what add reads later; rerunning
                            // convert recolours this row at once.
                            item.setOptionIndex(String.valueOf(finalI));
                            convert(helper, item);
                        }
                    });
                }
            }
        });
    }

    protected void initData() {
        // With no key, no request is made, so the list stays empty, no timer exists, and
        // submitting posts an empty result array.
        if (!TextUtils.isEmpty(pkvalue)) {
            getQualityCheckInfo();
        }
    }


    /**
     * 获取模拟演练答题详情
     */
    protected void getQualityCheckInfo() {
        showProgressDialog("");
        RequestParams params = App.ctx.getParams_2();

        params.addBodyParameter("pkvalue", pkvalue);

        ActionRequestUtil.postAction("getSimulationTest", params, new ParseCallback<SimulationTestResp>() {
            @Override
            public void complete(Exception e, SimulationTestResp resp) {
                // The dialog is closed on every outcome; any result other than "success" only
                // shows a toast and leaves the screen as it was.
                closeProgressDialog();
                if (e == null) {
                    if (TextUtils.equals("success", resp.getResult())) {
                        setDetailData(resp);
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
        detailResp = resp;

        SimulationTestResp.InfoBean infoBean = resp.getInfo();
        if (infoBean != null) {
            nameTxt.setText(infoBean.getName());
            orgNameTxt.setText(infoBean.getOrgName());
            cstNameTxt.setText(infoBean.getCstName());
            emergencyNameTxt.setText(infoBean.getEmergencyName());
            actionTypeNameTxt.setText(infoBean.getActionTypeName());
            levelNameTxt.setText(infoBean.getLevelName());
            simulationDescTxt.setText(infoBean.getSimulationDesc());

            // Cleared first so that a limit which fails to parse leaves the field empty:
            // Long.valueOf throws on null or non-numeric text, the catch only logs it, and no
            // timer is made.
            limitSecTxt.setText(null);
            try {
                long limitSec = Long.valueOf(infoBean.getLimitSec());
                // The limit is in seconds and is counted down in milliseconds, with one tick per
                // second.
                countDownTimer = new CountDownTimer(limitSec * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining seconds into hours, minutes past the hour, and
                        // seconds; for example, 3725 s gives h 1, m 62 - 60 = 2, s 3725 - 3600 -
                        // 120 = 5, shown as "01:02:05".
                        long s = millisUntilFinished / 1000;
                        long h = s / 3600;
                        long m = s / 60 - h * 60;
                        s = s - h * 3600 - m * 60;
                        limitSecTxt.setText(String.format("%02d:%02d:%02d", h, m, s));
                    }

                    @Override
                    public void onFinish() {
                        // The dialog cannot be cancelled and has only the confirm button, so once
                        // time is up the sheet is submitted without the unanswered-question check.
                        new AlertDialog.Builder(mActivity)
                                .setMessage("倒计时已到，提交试卷！")
                                .setCancelable(false)
                                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        add(true);
                                    }
                                })
                                .create().show();
                    }
                };
                // The timer is built either way but started only when isCountDown is set; if it is
                // never started, it never ticks or finishes, so the limit text stays empty and
                // nothing submits by itself.
                if (isCountDown) {
                    countDownTimer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Refilled in place and set back onto the new response, so detailResp and childs share the
        // one list that check and add iterate.
        childs.clear();
        childs.addAll(resp.getTest());
        detailResp.setTest(childs);

        // the adapter keeps its own copy of the list
        adapter.replaceAll(childs);
    }

    /**
     * Looks for the first question whose hasData() is false; if one is found, it asks for
     * confirmation and calls the listener only on the confirm button. Otherwise it calls the
     * listener at once, including for an empty list.
     */
    protected void check(final SimpleListener listener) {
        for (SimulationTestResp.TestBean childsBean : childs) {
            if (!childsBean.hasData()) {
                new AlertDialog.Builder(this)
                        .setMessage("尚有未完成的题目，是否确认提交？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.done(null, null);
                            }
                        })
                        .create().show();
                return;
            }
        }
        listener.done(null, null);
    }

    /**
     * 提交模拟演练答题结果
     */
    protected void add(boolean submit) {
        // Only questions with hasData() true are sent, each as an object of pkvalue, type and
        // optionIndex, with an empty string replacing an empty index; for example, a pick of "1"
        // becomes {"pkvalue":...,"type":...,"optionIndex":"1"}.
        JSONArray jsonArray = new JSONArray();
        for (SimulationTestResp.TestBean childsBean : childs) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (childsBean.hasData()) {
                    jsonObject.put("pkvalue", childsBean.getPkvalue());
                    jsonObject.put("type", childsBean.getType());
                    jsonObject.put("optionIndex", TextUtils.isEmpty(childsBean.getOptionIndex()) ? "" : childsBean.getOptionIndex());
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestParams params = App.ctx.getParams_2();

        // A missing key is sent as an empty string.
        params.addBodyParameter("pkvalue", pkvalue == null ? "" : pkvalue);
        params.addBodyParameter("result", jsonArray.toString());

        params.addBodyParameter("startDtm", DateFormatUtil.formatw.format(startDtm));
        // The end time is taken at the moment of submission, and both times use the same
        // DateFormatUtil format.
        params.addBodyParameter("endDtm", DateFormatUtil.formatw.format(new Date()));

        showProgressDialog("");
        ActionRequestUtil.postAction("saveSimulationResult", params, new ParseCallback<AddResp>() {
            @Override
            public void complete(Exception e, AddResp resp) {
                closeProgressDialog();
                if (e == null) {
                    // Only "success" ends the screen; any other result or an error leaves the
                    // answers in place for another try.
                    if (TextUtils.equals("success", resp.getResult())) {
                        toast("提交成功");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling keeps a still-running timer from ticking on or firing onFinish, which would
        // show a dialog and submit from a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
