/*
 * Shows each WorkTicketBean as a numbered, read-only row of seven KVWidget fields. The base
 * adapter inflates item_work_ticket_layout and builds the ViewHolder, and onBindView fills every
 * field from the bean and then locks it. setCreate stores a flag and redraws the list.
 */
package net.telvonix.mdzhaj.ui.team_meeting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.form.KVWidget;

import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseListAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.WorkTicketBean;

public class WorkTicketLvAdapter
      extends AbstractBaseListAdapter<WorkTicketBean,WorkTicketLvAdapter.ViewHolder> {

    private boolean isCreate = true;

    public WorkTicketLvAdapter(Context ctx,  List<WorkTicketBean> datas) {
        super(ctx, R.layout.item_work_ticket_layout, datas);
    }

    public void setCreate(boolean create) {
        this.isCreate = create;
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onCreateViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected boolean isRecycle() {
        return false;
    }

    @Override
    protected void onBindView(ViewHolder holder,  WorkTicketBean item, int position) {
        // Positions are shown from one, so the first ticket reads "(1)".
        holder.tvPos.setText(String.format(Locale.CHINA,"(%d)",position+1));
            // Every field is filled on every bind, so a reused row never shows a value left from
            // another ticket.
            holder.kvw_workticketType.setValue(item.getWorkticketType());
            holder.kvw_workticketNo.setValue(item.getWorkticketNo());
            holder.kvw_workSpace.setValue(item.getWorkSpace());
            holder.kvw_workContent.setValue(item.getWorkContent());
            holder.kvw_workState.setValue(item.getWorkState());

            holder.kvw_workDepartment.setValue(item.getWorkDepartment());
            holder.kvw_workTeam.setValue(item.getWorkTeam());
        // Every field is locked again on each bind, which keeps all rows display-only.
        holder.kvw_workticketType.needOperate(false);
        holder.kvw_workticketNo.needOperate(false);
        holder.kvw_workSpace.needOperate(false);
        holder.kvw_workContent.needOperate(false);
        holder.kvw_workState.needOperate(false);
        holder.kvw_workDepartment.needOperate(false);
        holder.kvw_workTeam.needOperate(false);

    }

    /**
     * Looks up the index label, the delete view and the seven ticket fields once per inflated row.
     */
    static class ViewHolder extends AbstractBaseListAdapter.BaseViewHolder {
        TextView tvPos , tv_delete;

        KVWidget kvw_workticketType;
         KVWidget kvw_workticketNo;
         KVWidget kvw_workSpace;
         KVWidget kvw_workContent;
         KVWidget kvw_workState;
         KVWidget kvw_workDepartment;
         KVWidget kvw_workTeam;

        ViewHolder(View view) {
            super(view);
            tvPos = view.findViewById(R.id.tv_index);
            tv_delete = view.findViewById(R.id.tv_delete);

            kvw_workticketType = view.findViewById(R.id.kvw_workticketType);
            kvw_workticketNo = view.findViewById(R.id.kvw_workticketNo);
            kvw_workSpace = view.findViewById(R.id.kvw_workSpace);
            kvw_workContent = view.findViewById(R.id.kvw_workContent);
            kvw_workState = view.findViewById(R.id.kvw_workState);
            kvw_workDepartment = view.findViewById(R.id.kvw_workDepartment);
            kvw_workTeam = view.findViewById(R.id.kvw_workTeam);
        }
    }
}
