/*
 * Lists the user's own and followed schedules. They are loaded once in onCreate and again in
 * onResume whenever the static fresh flag is set. Both adapters are built on the same beans list.
 * The title button flips grouped and calls showList, which hands beans to the active adapter
 * again. Tapping a row opens the detail screen, and a long press on an unfinished row opens
 * SetDynamicStaActivity. The list adapter's star callback goes through follow, which updates the
 * matching beans locally after the server accepts and then redraws.
 */
package net.telvonix.mdzhaj.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.DynamicInfoBean;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONObject;

/**
 * 工作动态（日程）首页。列出我的和我关注的日程，可在“按日期分组”和“按开始时间”两种列表间切换
 * （标题栏右侧）。点一条看详情（DynamicDetailActivity）；长按未完成的日程标记完成
 * （SetDynamicStaActivity，完成后置 fresh，回到本界面时重新加载）；列表模式下点星标关注/取消关注。
 * <p>
 * 接口 scheGetScheduleList，POST 参数 userid、orgno；
 * 返回 {"result":"success","rows":[DynamicInfoBean 的字段]}，失败时 {"result":"fail","message":"原因"}。
 */
public class DynamicHomeActivity extends BaseActivity {

    /**
     * 其他界面改动了日程（如标记完成）后置为 true，本界面回到前台时重新加载
     */
    public static boolean fresh = false;

    private HeaderLayout mHeaderLayout;
    private ListView listView;
    private DynamicAdapter_group groupAdapter;
    private DynamicAdapter listAdapter;
    /**
     * Shared by both adapters and cleared and refilled in place on each successful load, so
     * neither adapter holds a stale list.
     */
    private List<DynamicInfoBean> beans = new ArrayList<DynamicInfoBean>();
    /**
     * true 按日期分组显示，false 按开始时间列表显示
     */
    private boolean grouped = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamichome_activity_layout);
        initHeaderView();
        initListView();
        // Cleared before the first load; a flag left set by an earlier visit would otherwise
        // trigger a second load in the onResume that follows onCreate.
        fresh = false;
        getSchedules();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so one change from another screen causes one reload.
        if (fresh) {
            fresh = false;
            getSchedules();
        }
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("工作动态");
        mHeaderLayout.setRightText("列表");
        mHeaderLayout.isShowRightText(true);
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts grouped, with the button labelled "列表" to offer list mode; each tap flips
                // the mode and the label.
                grouped = !grouped;
                mHeaderLayout.setRightText(grouped ? "列表" : "分组");
                showList();
            }
        });
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.dynamichome_list);
        groupAdapter = new DynamicAdapter_group(this, beans);
        listAdapter = new DynamicAdapter(this, beans);
        listAdapter.setOnFollowClickListener(new DynamicAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(String no, String action) {
                follow(no, action);
            }
        });
        // The grouped adapter is set first to match grouped starting as true.
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表模式没有日程时只有一行占位
                if (position >= beans.size()) {
                    // Taps on the placeholder row do nothing.
                    return;
                }
                Intent intent = new Intent(DynamicHomeActivity.this, DynamicDetailActivity.class);
                // The detail screen reads this value as its "no" extra.
                intent.putExtra("no", beans.get(position).no);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= beans.size()) {
                    // Returning false leaves the long press unconsumed, as Android does for
                    // unhandled long clicks.
                    return false;
                }
                DynamicInfoBean bean = beans.get(position);
                // Any status containing "2" counts as finished, the same rule the detail screen
                // uses; the press is consumed and only a toast is shown.
                if (bean.status.contains("2")) {
                    toast("日程已完成");
                    return true;
                }
                Intent intent = new Intent(DynamicHomeActivity.this, SetDynamicStaActivity.class);
                intent.putExtra("scheduleno", bean.no);
                // A null id is sent as an empty string.
                intent.putExtra("responsorid", bean.id == null ? "" : bean.id);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * 两个适配器都会按各自的顺序就地排序 beans，所以切换时重新交给当前适配器
     */
    private void showList() {
        if (grouped) {
            groupAdapter.setListData(beans);
            listView.setAdapter(groupAdapter);
        } else {
            listAdapter.setListData(beans);
            listView.setAdapter(listAdapter);
        }
    }

    private void getSchedules() {
        showProgressDialog(R.string.loading_data);
        // The parameters and the URL both come from the App instance, not from Utils as on the
        // detail screen.
        RequestParams params = App.ctx.getParams_2();
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("scheGetScheduleList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            if ("success".equals(json.optString("result"))) {
                                List<DynamicInfoBean> list = JSON.parseArray(json.optString("rows", "[]"), DynamicInfoBean.class);
                                // Cleared only after a successful response, so a failed load keeps
                                // the rows already shown.
                                beans.clear();
                                if (list != null) {
                                    for (DynamicInfoBean bean : list) {
                                        // 两个适配器都按日期、开始时间排序，缺的按空串
                                        if (bean.title == null) bean.title = "";
                                        if (bean.dayStartTime == null) bean.dayStartTime = "";
                                        if (bean.content == null) bean.content = "";
                                        beans.add(bean);
                                    }
                                }
                                // Hands the refilled list to the active adapter and sets it on the
                                // view again, so the new rows are sorted and drawn.
                                showList();
                            } else {
                                String message = json.optString("message");
                                toast(TextUtils.isEmpty(message) ? "获取日程失败" : message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast("数据异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast(R.string.netnotavaliable);
                    }
                });
    }

    /**
     * action comes from the list adapter's star click and is sent to the server unchanged.
     */
    private void follow(final String no, final String action) {
        showProgressDialog("正在提交...");
        ActionRequestUtil.followSchedule(no, action, new ParseCallback<String>() {
            @Override
            public void complete(Exception e, String result) {
                closeProgressDialog();
                if (e != null) {
                    toast(e.getMessage());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if ("success".equals(json.optString("result"))) {
                        for (DynamicInfoBean bean : beans) {
                            if (no.equals(bean.no)) {
                                // Every bean with this number is updated: "follow" sets "1", any
                                // other action sets "0". Nothing is reloaded, and showList then
                                // redraws the list.
                                bean.following = "follow".equals(action) ? "1" : "0";
                            }
                        }
                        showList();
                    } else {
                        String message = json.optString("message");
                        toast(TextUtils.isEmpty(message) ? "操作失败" : message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    toast("操作失败");
                }
            }
        });
    }
}
