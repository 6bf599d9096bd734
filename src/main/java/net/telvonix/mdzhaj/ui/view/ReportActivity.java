/*
 * Shows a configurable fill-in form whose title, labels, target service and request parameter keys
 * all arrive as Intent extras, so one screen can serve several kinds of report. onCreate reads the
 * extras first and then builds the header, the views and the reporter name and time from them.
 * Tapping the header's 确定 text runs postDataToService, which checks the content and, when enabled,
 * the progress. It then POSTs them with the key value and closes the screen when the reply
 * contains "success"; failure toasts are kept in myToast so onPause can cancel them.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

public class ReportActivity extends Activity {

    private String pkvalue="";//主键值
    private String title="";//填报标题
    private String name_label="";//填报人
    private String date_label="";//填报时间
    private String content_label="";//填报内容
    private String progress_label="";//工程进度label
    private int progress=-1;//工程进度,不填写进度时为-1
    private boolean progressable=false;//是否填写进度
    private String tip="";//提示中的操作名称,如:填报
    private String paramkey_pkvalue="";//接口提交的主键值参数
    private String paramkey_content="";//接口提交的正文内容参数,
    private String paramkey_progress="";//接口提交的进度参数,
    private String service="";//接口名称，
    private App app;
    private CustomProgressDialog progressDialog;
    private HeaderLayout headerLayout;

    private TextView report_name_label,report_date_label,report_progress_label;
    private EditText report_content,report_progress;
    private TextView report_name,report_date,report_content_label;
    private LinearLayout report_progress_lnr;
    /**
     * 提示字体
     */
    private Toast myToast = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initHeadView and initView, because the title, labels and
        // progressable flag they display are read from the Intent there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        getIntentData();
        app= (App) getApplication();
        progressDialog=new CustomProgressDialog(this);
        initHeadView();
        initView();
        initData();
    }
    /**
     * 获取Intent中携带的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        name_label = intent.getStringExtra("name_label");
        date_label = intent.getStringExtra("date_label");
        content_label = intent.getStringExtra("content_label");
        progress_label=intent.getStringExtra("progress_label");
        // A missing extra gives -1, the value that turns the progress row off.
        progress=intent.getIntExtra("progress",-1);
        // For example an extra of 40 makes progressable true and later requires an entry of at
        // least 40; with no extra it stays false.
        progressable=progress==-1?false:true;
        tip = intent.getStringExtra("tip");
        service = intent.getStringExtra("service");
        paramkey_pkvalue=intent.getStringExtra("paramkey_pkvalue");
        paramkey_content=intent.getStringExtra("paramkey_content");
        paramkey_progress=intent.getStringExtra("paramkey_progress");

        pkvalue=intent.getStringExtra("pkvalue");
    }

    private void initHeadView(){
        headerLayout= (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.isShowBackButton(true);
        headerLayout.showTitle(title);
        headerLayout.isShowRightText(true);
        headerLayout.setRightText("确定");
        headerLayout.setRightTextSize(16);
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDataToService();//提交数据到接口
            }
        });
    }

    private void initView(){
        report_name_label= (TextView) findViewById(R.id.report_name_label);
        report_name= (TextView) findViewById(R.id.report_name);

        report_date_label= (TextView) findViewById(R.id.report_date_label);
        report_date= (TextView) findViewById(R.id.report_date);

        report_content_label= (TextView) findViewById(R.id.report_content_label);
        report_content= (EditText) findViewById(R.id.report_content);
        report_progress_lnr= (LinearLayout) findViewById(R.id.report_progress_lnr);
        report_progress_label= (TextView) findViewById(R.id.report_progress_label);
        report_progress= (EditText) findViewById(R.id.report_progress);
        fillData();

        // onCreate calls initData again after initView returns, so the name and time fields are
        // written twice from the same sources.
        initData();
    }

    private void fillData() {
        report_name_label.setText(name_label);
        report_date_label.setText(date_label);
        report_content_label.setText(content_label);
        // When progress is not being reported the whole row is hidden; otherwise the hint shows
        // the current value, e.g. "当前进度为：40".
        if(!progressable){
            report_progress_lnr.setVisibility(View.GONE);
        }else{
            report_progress_lnr.setVisibility(View.VISIBLE);
            report_progress_label.setText(progress_label);//进度
            report_progress.setHint("当前进度为："+progress);
        }
    }

    private void initData() {
        //设置填报人名字,填报时间,
        SharedPreferences samplePreferences = getSharedPreferences(
                "LoginUser", 0);
        // Reads the stored login name from the private "LoginUser" preferences; an absent entry
        // shows as an empty name.
        String userName = samplePreferences.getString("userName", "");
        report_name.setText(userName);
        // The time is taken when the screen is built, and postDataToService does not add this
        // field to the request.
        report_date.setText(DateFormatUtil.getNowDateHString());
    }

    /**
     * 提交数据到接口
     */
    private void postDataToService() {
        String reportContent=report_content.getText().toString();
        // The progress text is read even when its row is hidden; it is only checked and sent when
        // progressable is true.
        String reportProgress=report_progress.getText().toString();
        if(TextUtils.isEmpty(reportContent)){
            Toast.makeText(this, "填写内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else if(progressable&&(TextUtils.isEmpty(reportProgress)||Integer.parseInt(reportProgress)<progress)){
            Toast.makeText(this, "进度不能为空,不能小于当前进度"+progress, Toast.LENGTH_SHORT).show();
            return;
        }
        // With tip "填报" the dialog reads "正在填报…"; the same word builds the result toasts.
        progressDialog.show("正在"+tip+"…");
        HttpUtils httpUtils=new HttpUtils();
        // Starts from the App's common request parameters and adds this screen's fields under the
        // keys the caller supplied.
        RequestParams params = app.getParams_2();
        params.addBodyParameter(paramkey_pkvalue,pkvalue);
        params.addBodyParameter(paramkey_content,reportContent);

        // The progress key is only sent when the progress row was shown.
        if(progressable)
            params.addBodyParameter(paramkey_progress,reportProgress);
        // The endpoint URL comes from App.getUrl with the service name passed in the Intent.
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl(service), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                Log.d("Event", "response = " + responseInfo.result);
                // Success is judged by the word "success" appearing anywhere in the body; only
                // then does the screen close, otherwise the form stays filled for another try.
                if (responseInfo.result.contains("success")) {
                    Toast.makeText(ReportActivity.this, tip+"成功",
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Stored so onPause can cancel it if the user leaves while it is showing.
                    myToast=Toast.makeText(ReportActivity.this, tip+"失败",
                            Toast.LENGTH_SHORT);
                    myToast.show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures dismiss the dialog and show the network-unavailable string;
                // the form stays open.
                progressDialog.dismiss();
                myToast = Toast.makeText(ReportActivity.this, R.string.netnotavaliable,
                        Toast.LENGTH_SHORT);
                myToast.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only toasts saved in myToast are cancelled; the success toast is not saved, so it keeps
        // showing after finish.
        if (myToast != null) {
            myToast.cancel();
        }
    }
}
