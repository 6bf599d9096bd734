/*
 * Loads one schedule by its number and shows its details, participants and comments. The user can
 * follow or unfollow the schedule and post a comment or a reply. onCreate reads "no" from the
 * intent, builds the views and calls getDataFromService. parseData checks the result and passes
 * the parsed objects to setData, which also stores infoBean. follow does nothing until infoBean is
 * set, and it changes the local follow flag only after the server accepts. addComment sends a
 * comment, or a reply when replyTo is set, and after success reloads the whole detail so the new
 * comment appears.
 */
package net.telvonix.mdzhaj.ui.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.DynamicCommentInfoBean;
import net.telvonix.mdzhaj.entity.DynamicInfoBean;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.plan_management.Participant;
import net.telvonix.mdzhaj.ui.view.ExpandGridView;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 动态（日程）详情。启动参数 no 为日程编号。显示日程内容、参与人和评论；
 * 标题栏右侧关注/取消关注；底部输入框发表评论，点一条评论后改为回复该评论人。
 * <p>
 * 接口 scheGetScheduleInfo，POST 参数 userid、orgno、scheduleno；
 * 返回 {"result":"success","schedule":{DynamicInfoBean 的字段：no、id、name、title、dayStartTime、
 * dayEndTime、taskStartTime、taskEndTime、location、content、comment、allDay、following、
 * createrid、creatername、important、status},"participants":[{"userid":"","username":""}],
 * "comments":[{"commenter":"","commenterId":"","be_commenter":"","commentType":"0","content":"",
 * "time":""}]}，失败时 {"result":"fail","message":"原因"}。
 * <p>
 * 接口 scheAddComment，POST 参数 userid、orgno、scheduleno、content、commenttype（"0" 评论，
 * "1" 回复）、becommenterid（回复时为被回复人 ID，否则为空）；返回 {"result":"success"}，
 * 失败时 {"result":"fail","message":"原因"}。
 * <p>
 * 关注用已有接口 scheUpdateFollowingSchedule（ActionRequestUtil.followSchedule，handletype 为
 * "follow" 或 "unfollow"），返回 {"result":"success"}。
 */
public class DynamicDetailActivity extends BaseActivity {

    private HeaderLayout mHeaderLayout;
    private TextView dateText, timeText, contentText, locationText, createrText, importantText,
            statusText, participantText, commentTitleText;
    private LinearLayout participantLayout;
    private ExpandGridView participantGrid;
    private ExpandListView commentList;
    private EditText commentEdit;
    private Button commentSend;

    private ParticipantAdapter participantAdapter;
    private DynamicCommentAdapter commentAdapter;
    /**
     * The comment adapter is built on this same list instance, so setData refreshes it in place
     * instead of replacing the reference.
     */
    private List<DynamicCommentInfoBean> comments = new ArrayList<DynamicCommentInfoBean>();

    private String no;
    /**
     * Null until the first successful load; follow checks for null, and showFollowing is only
     * called after setData has set it.
     */
    private DynamicInfoBean infoBean;
    /**
     * 回复的评论，为 null 时发表的是评论
     */
    private DynamicCommentInfoBean replyTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        no = getIntent().getStringExtra("no");
        initHeaderView();
        initView();
        getDataFromService();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("动态详情");
        mHeaderLayout.showLeftBackButton();
        // The right text works as the follow toggle; its label comes from showFollowing.
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow();
            }
        });
        // 详情到达后按关注状态显示
        mHeaderLayout.isShowRightText(false);
    }

    private void initView() {
        dateText = (TextView) findViewById(R.id.dynamic_detail_date);
        timeText = (TextView) findViewById(R.id.dynamic_detail_time);
        contentText = (TextView) findViewById(R.id.dynamic_detail_content);
        locationText = (TextView) findViewById(R.id.dynamic_detail_location);
        createrText = (TextView) findViewById(R.id.dynamic_detail_creater);
        importantText = (TextView) findViewById(R.id.dynamic_detail_important);
        statusText = (TextView) findViewById(R.id.dynamic_detail_status);
        participantText = (TextView) findViewById(R.id.dynamic_detail_participant);
        participantLayout = (LinearLayout) findViewById(R.id.dynamic_detail_participant_lnr);
        participantGrid = (ExpandGridView) findViewById(R.id.dynamic_detail_gridview);
        commentTitleText = (TextView) findViewById(R.id.dynamic_detail_comment_title);
        commentList = (ExpandListView) findViewById(R.id.dynamic_detail_comment_list);
        commentEdit = (EditText) findViewById(R.id.dynamic_detail_comment_edit);
        commentSend = (Button) findViewById(R.id.dynamic_detail_comment_send);

        participantAdapter = new ParticipantAdapter(this);
        participantGrid.setAdapter(participantAdapter);
        participantGrid.setFocusable(false);

        commentAdapter = new DynamicCommentAdapter(this, comments);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 再点同一条评论取消回复
                DynamicCommentInfoBean bean = comments.get(position);
                // Compared by reference: tapping A starts a reply to A, tapping A again goes back
                // to a plain comment, and tapping B while replying to A switches to B.
                replyTo = (replyTo == bean) ? null : bean;
                // The hint names the target, e.g. "回复" followed by the commenter's name, so the
                // user can see a reply is pending.
                commentEdit.setHint(replyTo == null ? "评论" : "回复" + replyTo.commenter);
            }
        });
        commentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });
    }

    /**
     * Builds the parameters both services share: current user, org and this schedule's number. A
     * new object is made on each call so addComment can add its own fields.
     */
    private RequestParams getCommonParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("scheduleno", no);
        return params;
    }

    /**
     * Also called after a successful comment, which refreshes the details, participants and
     * comments together.
     */
    private void getDataFromService() {
        showProgressDialog("正在加载数据...");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("scheGetScheduleInfo"), getCommonParams(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        Log.i("DynamicDetailActivity", responseInfo.result);
                        parseData(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast("网络不稳定");
                    }
                });
    }

    private void parseData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "result" reads as "" and counts as failure; the server's message is shown
            // when there is one, otherwise a generic text.
            if (!"success".equals(jsonObject.optString("result"))) {
                String message = jsonObject.optString("message");
                toast(TextUtils.isEmpty(message) ? "获取动态详情失败" : message);
                return;
            }
            DynamicInfoBean bean = JSON.parseObject(jsonObject.optString("schedule"), DynamicInfoBean.class);
            // The "[]" default makes a missing participants or comments key parse as an empty list
            // instead of failing.
            List<Participant> parts = JSON.parseArray(jsonObject.optString("participants", "[]"), Participant.class);
            List<DynamicCommentInfoBean> commentBeans = JSON.parseArray(jsonObject.optString("comments", "[]"),
                    DynamicCommentInfoBean.class);
            // Nothing on screen changes unless a schedule object was parsed; null participant or
            // comment lists are then replaced by empty ones.
            if (bean == null) {
                toast("数据解析失败");
                return;
            }
            setData(bean, parts == null ? new ArrayList<Participant>() : parts,
                    commentBeans == null ? new ArrayList<DynamicCommentInfoBean>() : commentBeans);
        } catch (Exception e) {
            e.printStackTrace();
            toast("数据解析失败");
        }
    }

    private void setData(DynamicInfoBean bean, List<Participant> parts, List<DynamicCommentInfoBean> commentBeans) {
        infoBean = bean;
        dateText.setText(bean.title);
        // allDay "1" shows "全天"; any other value shows the start and end times formatted by
        // DateUtil.getMinute.
        if ("1".equals(bean.allDay)) {
            timeText.setText("全天");
        } else {
            timeText.setText(DateUtil.getMinute(bean.dayStartTime) + " - " + DateUtil.getMinute(bean.dayEndTime));
        }
        contentText.setText(bean.content);
        locationText.setText(bean.location);
        createrText.setText(bean.creatername);
        // 与列表一致："3" 最高，"2" 次之，其他为一般
        if ("3".equals(bean.important)) {
            importantText.setText("重要");
        } else if ("2".equals(bean.important)) {
            importantText.setText("较重要");
        } else {
            importantText.setText("一般");
        }
        // Any status containing "2" counts as finished; null or any other value shows "未完成".
        statusText.setText(bean.status != null && bean.status.contains("2") ? "已完成" : "未完成");
        // Must come after infoBean is assigned above, because showFollowing reads it.
        showFollowing();

        if (parts.size() > 0) {
            participantLayout.setVisibility(View.VISIBLE);
            // e.g. three participants give "参与人： （共3人）".
            participantText.setText("参与人： （共" + parts.size() + "人）");
            // The adapter gets its own copy, not the parsed list.
            participantAdapter.setList(new ArrayList<Participant>(parts));
        } else {
            participantLayout.setVisibility(View.GONE);
        }

        // 就地替换，适配器持有同一个列表
        comments.clear();
        comments.addAll(commentBeans);
        commentAdapter.notifyDataSetChanged();
        // The count in the title follows the reloaded list, e.g. five comments give "评论（5）".
        commentTitleText.setText("评论（" + comments.size() + "）");
    }

    private void showFollowing() {
        // following "1" means the user already follows, so the button offers "取消关注"; any other
        // value offers "关注".
        mHeaderLayout.setRightText("1".equals(infoBean.following) ? "取消关注" : "关注");
    }

    private void follow() {
        if (infoBean == null) {
            return;
        }
        // The current state is captured before the request, so the callback toggles from the state
        // the request was based on.
        final boolean following = "1".equals(infoBean.following);
        showProgressDialog("正在提交...");
        ActionRequestUtil.followSchedule(no, following ? "unfollow" : "follow", new ParseCallback<String>() {
            @Override
            public void complete(Exception e, String result) {
                closeProgressDialog();
                // When the request itself fails, its message is shown and no result is parsed.
                if (e != null) {
                    toast(e.getMessage());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("success".equals(jsonObject.optString("result"))) {
                        // Only the local flag and the label change; nothing is reloaded.
                        infoBean.following = following ? "0" : "1";
                        showFollowing();
                        toast(following ? "已取消关注" : "已关注");
                    } else {
                        String message = jsonObject.optString("message");
                        toast(TextUtils.isEmpty(message) ? "操作失败" : message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    toast("操作失败");
                }
            }
        });
    }

    private void addComment() {
        // Trimmed, so input that is only whitespace is rejected before any request is sent.
        String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入评论内容");
            return;
        }
        showProgressDialog("正在提交...");
        RequestParams params = getCommonParams();
        params.addBodyParameter("content", content);
        // "0" marks a plain comment with an empty becommenterid; "1" marks a reply and sends the
        // replied commenter's ID.
        params.addBodyParameter("commenttype", replyTo == null ? "0" : "1");
        params.addBodyParameter("becommenterid", replyTo == null ? "" : replyTo.commenterId);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("scheAddComment"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if ("success".equals(jsonObject.optString("result"))) {
                                // The input and reply target are reset before the reload, so the
                                // next send is a plain comment again.
                                commentEdit.setText("");
                                replyTo = null;
                                commentEdit.setHint("评论");
                                // The list is reloaded from the server rather than having the
                                // comment added locally, so the rows and the count match the
                                // server.
                                getDataFromService();
                            } else {
                                String message = jsonObject.optString("message");
                                toast(TextUtils.isEmpty(message) ? "评论失败" : message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast("评论失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast("网络不稳定");
                    }
                });
    }
}
