/*
 * Shows the opinions recorded under one approval history entry. onCreate reads the wfAchNo extra,
 * builds the list, then requests the opinions for that key. The callback closes the progress
 * dialog and then either toasts the error or hands the rows to the adapter. The adapter fills each
 * recycled row from a holder kept in the view's tag.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

/**
 * 历史意见列表：审批历史中某条处理记录（wfAchNo）下的意见，显示填写人、时间和意见
 */
public class HistoryOpinionListActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private ListView listView;
    private OpinionAdapter adapter;
    /**
     * Stays empty when the caller sent no wfAchNo extra; the request is still made with the empty
     * key.
     */
    private String wfAchNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_opinion_list);
        if (getIntent().hasExtra("wfAchNo"))
            wfAchNo = getIntent().getStringExtra("wfAchNo");
        initView();
        getOpinionList();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getString(R.string.history_opinion));
        listView = (ListView) findViewById(R.id.history_opinion_listview);
        adapter = new OpinionAdapter();
        listView.setAdapter(adapter);
    }

    private void getOpinionList() {
        showProgressDialog(getString(R.string.loading_data));
        ActionRequestUtil.getWorkFlowAttach(wfAchNo, new ParseCallback<HistoryOpinionListResp>() {
            @Override
            public void complete(Exception e, HistoryOpinionListResp result) {
                closeProgressDialog();
                // On error, result is not read and the list keeps what it showed before, which on
                // this first load is nothing.
                if (e != null) {
                    toast(e);
                    return;
                }
                // getRows returns an empty list when the reply had no rows, so setObjects never
                // receives null.
                adapter.setObjects(result.getRows());
            }
        });
    }

    /**
     * 意见列表适配器，无数据时显示空布局
     */
    private class OpinionAdapter extends IBaseAdapter<HistoryOpinionListResp.RowsBean> {

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is recycled. Its three text views are looked
            // up once and kept in the holder tag, so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.history_opinion_item, parent, false);
                holder.handler = (TextView) convertView.findViewById(R.id.history_opinion_handler);
                holder.time = (TextView) convertView.findViewById(R.id.history_opinion_time);
                holder.message = (TextView) convertView.findViewById(R.id.history_opinion_message);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HistoryOpinionListResp.RowsBean bean = getItem(position);
            // The getters return empty strings for missing fields, so every bind overwrites all
            // three texts and a recycled row keeps nothing from its earlier item.
            holder.handler.setText(bean.getHandler());
            holder.time.setText(bean.getHandletime());
            holder.message.setText(bean.getHandlemessage());
            return convertView;
        }
    }

    /**
     * Holds the three text views of one row; it is stored as that row view's tag.
     */
    class ViewHolder {
        TextView handler;
        TextView time;
        TextView message;
    }
}
