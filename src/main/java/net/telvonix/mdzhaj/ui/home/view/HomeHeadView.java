/*
 * The top block of the home list. It shows a greeting banner, a panel with the top three of a
 * safety ranking, and task and schedule entries with counts. Construction inflates the layout,
 * wires the views and requests the ranking once. The task count is fetched only when onfresh is
 * called, which the home fragment does on each resume. Both requests POST the user id and org
 * number, and update views only when the JSON reply has "result" equal to "success". The view is
 * registered on the default EventBus while attached to a window.
 */
package net.telvonix.mdzhaj.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quaravel.anchors.event.ModulesChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.ApprovalHomeActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.util.AppShortCutCount;
import net.telvonix.mdzhaj.util.AppShortCutUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class HomeHeadView extends FrameLayout implements HomeFreshInterface {

    private AdvertView advertView;
    private View noticeMore;
    private View ll_task;
    private View ll_schedule;
    private TextView task_num;
    private TextView schedule_num;
    private String todonum;
    private String donenum;
    private CustomProgressDialog progressDialog;
    private LinearLayout safe_Lyt;
    private TextView starnamText;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    /**
     * Stays empty if no weekday branch matches.
     */
    String notice = ""; //提示语

    public HomeHeadView(Context context) {
        this(context, null);
    }

    public HomeHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Replaced by the parsed reply when the ranking request succeeds.
     */
    private StarRankListBean infoBean = new StarRankListBean();

    private void init() {
        // In the editor preview nothing is inflated and every view field stays null.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_scroll_image_banner, this, true);
            // initSafe must run before initTask, because initTask sets a click listener on
            // safe_Lyt, which initSafe looks up. getStarRank comes last because its callback
            // writes to the text views that initSafe finds.
            initNotice();
            initSafe();
            initTask();
            getStarRank();
        }
    }

    private void initNotice() {
        advertView = (AdvertView) findViewById(R.id.notice_advertView);
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so 1 and 7 share the weekend text. A
        // Wednesday, for example, gives "4".
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            notice = "周末记得好好休息呀!";
        } else if ("2".equals(mWay)) {
            notice = "新的一周,新的开始!";
        } else if ("3".equals(mWay)) {
            notice = "周二,加油!奋斗!";
        } else if ("4".equals(mWay)) {
            notice = "今天也是一个奋斗的好日子!";
        } else if ("5".equals(mWay)) {
            notice = "认真对待工作,不断提升自己!";
        } else if ("6".equals(mWay)) {
            notice = "周五也要努力工作!";
        } else if ("7".equals(mWay)) {
            notice = "周末记得好好休息呀!";
        }
        // The result is a single banner line: user name, a fixed greeting, then the weekday text.
        advertView.setData(Utils.getUserName() + ",您好!" + notice);
        // Both click handlers in this method are empty, so taps on the banner and on "more" do
        // nothing.
        advertView.setOnItemClickListener(new AdvertView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        noticeMore = findViewById(R.id.notice_more);
        noticeMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initSafe() {
        safe_Lyt = findViewById(R.id.safe_Lyt);
        starnamText = findViewById(R.id.starnam);
        firstText = findViewById(R.id.first);
        secondText = findViewById(R.id.second);
        thirdText = findViewById(R.id.third);
    }

    private void initTask() {
        ll_task = findViewById(R.id.ll_task);
        ll_schedule = findViewById(R.id.ll_schedule);
        task_num = (TextView) findViewById(R.id.task_num);
        schedule_num = (TextView) findViewById(R.id.schedule_num);
        ll_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the approval screen as a new activity from this view's context.
                getContext().startActivity(new Intent(getContext(), ApprovalHomeActivity.class));
            }
        });
        ll_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The schedule entry only shows a toast.
                Utils.toast("建设中");
            }
        });
        safe_Lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StarRankListActivity.jumpActivity(getContext());
            }
        });
    }

    private void getStarRank(){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // The reply arrives through the callback below, after construction has returned.
        httpUtils.send(HttpRequest.HttpMethod.POST, net.telvonix.mdzhaj.util.Utils.getServiceUrl("getStarRank"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    JSONObject result = new JSONObject(responseInfo.result);
                    if ("success".equals(result.optString("result"))) {
                        // The whole reply is mapped onto the bean, so its date and data fields
                        // come from the same JSON object.
                        infoBean = JSON.parseObject(result.toString(), StarRankListBean.class);
                        starnamText.setText(infoBean.getDate() + "安全绩效排名");
                        // The top three entries fill the three slots in order. With fewer than
                        // three entries, get throws, the catch below logs it, and the slots after
                        // the last filled one keep their earlier text.
                        firstText.setText(infoBean.getData().get(0).getOrgNam());
                        secondText.setText(infoBean.getData().get(1).getOrgNam());
                        thirdText.setText(infoBean.getData().get(2).getOrgNam());
                    }else {
                        net.telvonix.mdzhaj.util.Utils.toast("获取数据失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure shows a toast and leaves the panel unchanged.
                net.telvonix.mdzhaj.util.Utils.showCustomToast(getContext(),"请求服务器失败");
            }
        });
    }
    private void getHomeData() {
        // The dialog is created on first use and reused on every later refresh.
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(getContext());
        progressDialog.show("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo()); //机构号
        httpUtils.send(HttpRequest.HttpMethod.POST, net.telvonix.mdzhaj.util.Utils.getServiceUrl("getHomeData"), params, new RequestCallBack<String>
                () {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed first in both callbacks, so it closes whatever the reply
                // contains.
                progressDialog.dismiss();
                try{
                JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {

                        int bgsp = Integer.parseInt(object.optString("todonum","0"));
                        todonum = object.optString("todonum","0");
                        task_num.setText(todonum);
                        // The schedule count always shows a dash; no value for it is read from the
                        // reply.
                        schedule_num.setText("—");
                        AppShortCutCount.getInstance(getContext())
                                .updateShortcut("shortcut_message", bgsp);
                        // The badge utility receives the count as a string, while the shortcut
                        // counter above takes the int.
                        AppShortCutUtil.sendBadgeNumber(getContext(),""+bgsp);
                    }else{
                        Utils.toast("获取数据失败");
                    }
            }catch (Exception e){
                e.printStackTrace();
            }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                net.telvonix.mdzhaj.util.Utils.showCustomToast(getContext(),"请求服务器失败");
            }
        });
    }

    /**
     * This handler is empty. It gives the class an onEvent method for the EventBus registration
     * below, but a ModulesChangeEvent changes nothing.
     */
    public void onEvent(ModulesChangeEvent event) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so the bus holds this view only while it is in a
        // window. The unregister on detach undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onfresh() {
        // Each refresh sends a new request and shows the progress dialog again.
        getHomeData();
    }
}
