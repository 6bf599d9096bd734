/*
 * Lets the user report one step of a vaccination: the progress text comes from the launching
 * intent, the date starts as today and can be changed through a picker, and exactly one proof
 * image must be chosen. Submitting happens in two steps: first the record key and date are posted,
 * then the image is uploaded against the key and table name returned in that reply. The screen
 * finishes only when both steps succeed; any failure leaves it open with a message.
 */
package net.telvonix.mdzhaj.ui.vaccination.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;

import java.util.Date;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateFormatUtil;

/*
 *   接种进程汇报
 */

public class VaccinationReportActivity extends BaseActivity implements View.OnClickListener {
    private HeaderLayout headerLayout;
    private TextView progress;
    private TextView date;
    private ImageLayout imageLayout;
    private Button submin_btn;

    /**
     * Both are read from intent extras in initIntent and are null if the launcher did not supply
     * them.
     */
    String processStr; // 疫苗接种的进程
    String pkValue;

    /**
     * Starts this screen; the progress argument is stored under the key "process", which
     * initIntent reads back.
     */
    public static void jumpVaccinationReportActivity(Context context, String pkValue, String progress) {
        Intent intent = new Intent(context, VaccinationReportActivity.class);
        intent.putExtra("process", progress);
        intent.putExtra("pkValue", pkValue);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination_report);
        // initIntent must run before initView, because initView writes processStr into the
        // progress view.
        initIntent();
        initView();
        initData();

    }

    private void initIntent() {
        processStr = getIntent().getStringExtra("process");
        pkValue = getIntent().getStringExtra("pkValue");
    }

    private void initView() {

        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("接种进展");
        headerLayout.showLeftBackButton();

        progress = (TextView) findViewById(R.id.progress);
        date = (TextView) findViewById(R.id.date);

        submin_btn = (Button) findViewById(R.id.submit_btn);
        imageLayout = (ImageLayout) findViewById(R.id.imageLayout);

        progress.setText(processStr);
        // The date view's text is exactly what submit sends as the date, so the picker's output is
        // sent as written.
        date.setText(DateFormatUtil.format.format(new Date()));
        date.setOnClickListener(this);
        submin_btn.setOnClickListener(this);
        imageLayout.init(this);
        imageLayout.setEditable(true);
        // At most one image can be chosen, and check requires at least one.
        imageLayout.setImageLimit(1);
        imageLayout.setLabel("疫苗接种证明");
    }

    private void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the image layout so it can pick up images chosen
        // through it, which check later reads through getImagePaths.
        imageLayout.onActivityResult_2(requestCode, resultCode, data);
    }

    private boolean check() {
        // An empty image list is the only case that blocks submitting.
        if (imageLayout.getImagePaths().size() == 0) {

            toast("请选择接种证明");
            return false;
        }

        return true;
    }

    /**
     * 提交汇报
     */

    private void submit() {
        RequestParams params = App.ctx.getParams_2();
        // The image is not part of this request; it is uploaded afterwards against the key
        // returned in the reply.
        params.addBodyParameter("pkvalue", pkValue);
        params.addBodyParameter("date", date.getText().toString());
        showProgressDialog("");
        ActionRequestUtil.postAction("reportVaccinactionProcess", params, new ParseCallback<ReportResp>() {
            @Override
            public void complete(Exception exception, final ReportResp resp) {
                // The first dialog is closed before branching and a new one is opened only for the
                // upload step.
                closeProgressDialog();
                if (exception == null) {
                    // Reaching this branch relies on resp being set whenever no exception is
                    // reported.
                    if (TextUtils.equals("success", resp.getResult())) {
                        showProgressDialog("");
                        imageLayout.upLoadImage(App.ctx.getUserId_2(), resp.getProcessPkvlaue(), resp.getTabNam(), new ImageLayout.UploadResultListener() {
                            @Override
                            public void onResult(String result) {
                                closeProgressDialog();
                                // The upload reply is a raw string: anything containing "success"
                                // counts as success, and null counts as failure and keeps the
                                // screen open.
                                if (result != null && result.contains("success")) {
                                    toast("汇报成功");
                                    finish();
                                } else {
                                    toast("汇报失败");
                                }
                            }
                        });
                    } else {
                        toast("服务错误");
                    }
                } else {
                    toast(exception);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the date view and the submit button are registered with this listener.
        switch (v.getId()) {
            case R.id.date:
                DateChooseView.pickDate(this, date);
                break;
            case R.id.submit_btn:
                if (check()) {
                    submit();
                }
                break;
        }
    }
}
