/*
 * Binds a list of ApprovalNode entries to rows of the approval history list. setList swaps in the
 * list and refreshes, and getView inflates a fresh row for each position. Each row fills one of
 * two panels, chosen by the node's current flag: a "current" panel for nodes still waiting to be
 * handled, or a "history" panel for handled ones. History rows carry a button that opens
 * HistoryOpinionListActivity for that node.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.KitUtil;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.ApprovalNode;

public class ApprovalDetailSPAdpter extends BaseAdapter {
    private Context context;
    private ArrayList<ApprovalNode> nodes;

    public ApprovalDetailSPAdpter(Context context) {
        this.context = context;
    }

    /**
     * The list is held by reference, so a caller that later changes it must call this again for
     * the rows to refresh.
     */
    public void setList(ArrayList<ApprovalNode> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for rows before setList has run.
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int i) {
        return nodes == null ? null : nodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // convertView is not reused, so each row starts from the layout's own defaults. Nothing
        // set for an earlier position carries over, such as the notice captions below.
        view = LayoutInflater.from(context).inflate(R.layout.approvaldetail_sp_item, null);
        LinearLayout history = (LinearLayout) view.findViewById(R.id.approvaldetail_sp_history);
        TextView approvenode = (TextView) view.findViewById(R.id.approvaldetail_sp_approvenode);
        TextView handler = (TextView) view.findViewById(R.id.approvaldetail_sp_handler);
        ImageView handlerImg = (ImageView) view.findViewById(R.id.handler_sp_image);
        TextView handleway = (TextView) view.findViewById(R.id.approvaldetail_sp_handleway);
        TextView handlemessage = (TextView) view.findViewById(R.id.approvaldetail_sp_handlemessage);
        TextView handletime = (TextView) view.findViewById(R.id.approvaldetail_sp_handletime);
        View line_end = view.findViewById(R.id.approvaldetail_sp_line_end);
        View comm_icon = view.findViewById(R.id.comm_icon);
        RelativeLayout current = (RelativeLayout) view.findViewById(R.id.approvaldetail_sp_current);
        TextView current_node = (TextView) view.findViewById(R.id.approvaldetail_current_node);
        View current_node_line = view.findViewById(R.id.approvaldetail_current_node_line);
        TextView current_handler = (TextView) view.findViewById(R.id.approvaldetail_current_handler);
        final TextView approvaldetail_current_node_label = (TextView) view.findViewById(R.id.approvaldetail_current_node_label);
        final TextView approvaldetail_current_handler_label = (TextView) view.findViewById(R.id.approvaldetail_current_handler_label);
        final ApprovalNode detail = nodes.get(i);
        if (detail.current) {
            // Notice nodes relabel the two captions, and other current nodes keep the captions the
            // layout declares.
            if (detail.isNotify){
                approvaldetail_current_node_label.setText(R.string.notice_node_label);
                approvaldetail_current_handler_label.setText(R.string.notice_persion_label);
            }
            current.setVisibility(View.VISIBLE);
            history.setVisibility(View.GONE);
            current_node.setText(detail.approvenode);
            current_handler.setText(detail.handler);
            // The connector line under a node is hidden on the last row only; with 4 nodes,
            // position 3 has no line.
            current_node_line.setVisibility(i == nodes.size() - 1 ? View.GONE : View.VISIBLE);
        } else {
            current.setVisibility(View.GONE);
            history.setVisibility(View.VISIBLE);
            // The avatar is looked up by the handler's id, while the name shown beside it comes
            // from the handler field.
            KitUtil.getInstance().setAvatar(context, detail.handlerid, handlerImg);
            handler.setText(detail.handler);
            approvenode.setText(detail.approvenode);
            handleway.setText(detail.handleway);
            handlemessage.setText(detail.handlemessage);
            handletime.setText(detail.getHandletime());
            line_end.setVisibility(i == nodes.size() - 1 ? View.GONE : View.VISIBLE);
            // The final local node is captured, so each click opens the opinion list for that
            // row's own wfAchNo.
            comm_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HistoryOpinionListActivity.class);
                    intent.putExtra("wfAchNo", detail.wfAchNo);
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

}
