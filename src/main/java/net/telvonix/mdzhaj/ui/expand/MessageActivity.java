/*
 * Shows the user's notices as a paged, pull-to-refresh list, newest first, and opens each one in a
 * dialog. onCreate sets up the header and list and loads page 1. onRefresh resets page to 1 and
 * onLoadMore asks for the next page, and both go through getMessages, which fills the shared rows
 * list the adapter draws from. Opening an unread notice calls readMessage, which on a success
 * reply sets its readFlag to "1" and redraws, hiding the unread dot.
 */
package net.telvonix.mdzhaj.ui.expand;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONObject;

/**
 * 消息（工作台标题栏右侧的消息按钮打开）。按发送时间倒序分页列出全部消息，未读的标题前有圆点；
 * 点一条显示全文并标为已读。
 * <p>
 * 列表接口 getNoticeMsg，POST 参数 userid、orgno、noticeFlag（"unread" 只取未读，空为全部）、
 * noticeTitle、noticeContent、orderFld、orderTyp、page、limit；
 * 返回 {"total":"","rows":[{"noticeNo":"","noticeTitle":"","noticeContent":"","sendUsrNam":"",
 * "sendDtm":"","readFlag":"1 已读"}]}。
 * <p>
 * 已读接口 readNoticeMsg，POST 参数 userid、orgno、noticeNo；返回 {"result":"success"}。
 */
public class MessageActivity extends BaseActivity implements XListView.IXListViewListener {

    private HeaderLayout mHeaderLayout;
    private XListView listView;
    private MessageAdapter adapter;
    /**
     * Single list behind both the adapter and the click handler; it is cleared only when a page-1
     * reply arrives, so load-more replies append to it.
     */
    private List<NoticeMsgBean> rows = new ArrayList<NoticeMsgBean>();
    /**
     * Next page to request, starting at 1; getMessages increments it only after a reply has been
     * parsed.
     */
    private int page = 1;
    /**
     * Page size sent with every request; the load-more check compares rows.size() against the
     * server total, not against this value.
     */
    private int limit = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_layout);
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("消息");
        initListView();
        getMessages();
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.message_list);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows the server has more rows than are loaded.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        TextView emptyView = new TextView(this);
        emptyView.setText(R.string.no_data);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(getResources().getColor(R.color.base_color_text_gray));
        // The empty view covers the whole content area; setEmptyView shows it only while the
        // adapter has no rows.
        addContentView(emptyView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第 0 行是下拉头
                int index = position - 1;
                // Positions outside rows, such as one past the last message, are ignored rather
                // than read.
                if (index >= 0 && index < rows.size()) {
                    showMessage(rows.get(index));
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // With page back at 1 the next reply replaces rows instead of appending.
        page = 1;
        getMessages();
    }

    @Override
    public void onLoadMore() {
        // page already points one past the last loaded page, so this fetches the following one.
        getMessages();
    }

    private void getMessages() {
        showProgressDialog(R.string.loading_data);
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("noticeFlag", "");
        params.addBodyParameter("noticeTitle", "");
        params.addBodyParameter("noticeContent", "");
        params.addBodyParameter("orderFld", "SEND_DTM");
        params.addBodyParameter("orderTyp", "desc");
        params.addBodyParameter("page", Integer.toString(page));
        params.addBodyParameter("limit", Integer.toString(limit));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getNoticeMsg"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // Both indicators stop on every reply, success or failure, so neither
                        // spinner is left running when parsing throws.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // optInt gives 0 when total is missing or not numeric, which turns
                            // load-more off below.
                            int total = json.optInt("total");
                            // A missing rows key parses as an empty array; the null check below
                            // covers a parse that yields no list.
                            List<NoticeMsgBean> list = JSON.parseArray(json.optString("rows", "[]"), NoticeMsgBean.class);
                            // page still names the page this reply answers, since it is
                            // incremented only at the end of this block.
                            if (page == 1) {
                                rows.clear();
                            }
                            if (list != null) {
                                rows.addAll(list);
                            }
                            // Example with limit 15 and total 40: rows reach 15, 30, then 40, and
                            // load-more turns off after the third page because 40 is not less than
                            // 40.
                            listView.setPullLoadEnable(rows.size() < total);
                            adapter.notifyDataSetChanged();
                            // Reached only when parsing succeeded, so after a malformed reply the
                            // next pull requests the same page again.
                            page++;
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast("数据异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        toast(R.string.netnotavaliable);
                    }
                });
    }

    private void showMessage(final NoticeMsgBean bean) {
        new AlertDialog.Builder(this)
                .setTitle(bean.getNoticeTitle())
                .setMessage(bean.getNoticeContent() + "\n\n" + bean.getSendUsrNam() + "  " + bean.getSendDtm())
                .setPositiveButton("确定", null)
                .show();
        // Notices already read only show the dialog; no server call is made for them.
        if (!"1".equals(bean.getReadFlag())) {
            readMessage(bean);
        }
    }

    /**
     * 标为已读，成功后本地也改为已读
     */
    private void readMessage(final NoticeMsgBean bean) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("noticeNo", bean.getNoticeNo());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("readNoticeMsg"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Only a "success" result changes the local flag and redraws; any
                            // other reply, a parse error or a network failure leaves the dot
                            // showing, so opening the notice again repeats the call.
                            if ("success".equals(new JSONObject(responseInfo.result).optString("result"))) {
                                bean.setReadFlag("1");
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
    }

    /**
     * Reads rows directly, so any change to rows or to a bean's flag shows only after
     * notifyDataSetChanged.
     */
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The ViewHolder kept in the tag lets recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.message_item, parent, false);
                holder = new ViewHolder();
                holder.unread = convertView.findViewById(R.id.message_item_unread);
                holder.title = (TextView) convertView.findViewById(R.id.message_item_title);
                holder.content = (TextView) convertView.findViewById(R.id.message_item_content);
                holder.time = (TextView) convertView.findViewById(R.id.message_item_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NoticeMsgBean bean = rows.get(position);
            // Every bind sets the dot either way, so a recycled row never keeps the previous
            // notice's state; INVISIBLE keeps the dot's space in the layout.
            holder.unread.setVisibility("1".equals(bean.getReadFlag()) ? View.INVISIBLE : View.VISIBLE);
            holder.title.setText(bean.getNoticeTitle());
            holder.content.setText(bean.getNoticeContent());
            holder.time.setText(bean.getSendUsrNam() + "  " + bean.getSendDtm());
            return convertView;
        }

        class ViewHolder {
            View unread;
            TextView title, content, time;
        }
    }
}
