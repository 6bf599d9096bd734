/*
 * Shows rule-break records in a plain list adapter that is built with its whole list up front.
 * Each BreakRuleBean fills one numbered row of six fields, and every field is locked with
 * needOperate(false), so the rows are for viewing only.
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
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.BreakRuleBean;

public class BreakRuleLvAdapter extends AbstractBaseListAdapter<BreakRuleBean, BreakRuleLvAdapter.ViewHolder> {

    public BreakRuleLvAdapter(Context ctx, List<BreakRuleBean> datas) {
        // The row layout passed here is the one the base adapter inflates and hands to
        // onCreateViewHolder.
        super(ctx, R.layout.item_break_rule_layout, datas);
    }

    public void setCreate(boolean create) {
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

    /**
     * Binding only copies text and sets no listeners, so nothing in the row writes back into the
     * bean. Position 0 shows "(1)".
     */
    @Override
    protected void onBindView(ViewHolder holder, final BreakRuleBean item, final int position) {

        holder.tvPos.setText(String.format(Locale.CHINA, "(%d)", position + 1));
        holder.kvw_illegalSpace.setValue(item.getIllegalSpace());
        holder.kvw_illegalInfo.setValue(item.getIllegalInfo());
        holder.kvw_insDepartment.setValue(item.getInsDepartment());
        holder.kvw_insUserName.setValue(item.getInsUserName());
        holder.kvw_insTime.setValue(item.getInsTime());
        holder.kvw_responsibleName.setValue(item.getResponsibleName());

        // Locked on every bind, so a row view that has been used before always comes back
        // read-only.
        holder.kvw_illegalSpace.needOperate(false);
        holder.kvw_illegalInfo.needOperate(false);
        holder.kvw_insDepartment.needOperate(false);
        holder.kvw_insUserName.needOperate(false);
        holder.kvw_insTime.needOperate(false);
        holder.kvw_responsibleName.needOperate(false);

    }

    /**
     * Looks up the row's views once, when the row view is created from the layout given in the
     * constructor.
     */
    static class ViewHolder extends BaseViewHolder {

        TextView tvPos;
        TextView tv_delete;
        KVWidget kvw_illegalSpace, kvw_illegalInfo, kvw_insDepartment, kvw_insUserName, kvw_insTime, kvw_responsibleName;

        ViewHolder(View view) {
            super(view);
            tvPos = view.findViewById(R.id.tv_index);
            tv_delete = view.findViewById(R.id.tv_delete);
            kvw_illegalSpace = view.findViewById(R.id.kvw_illegalSpace);
            kvw_illegalInfo = view.findViewById(R.id.kvw_illegalInfo);
            kvw_insDepartment = view.findViewById(R.id.kvw_insDepartment);
            kvw_insUserName = view.findViewById(R.id.kvw_insUserName);
            kvw_insTime = view.findViewById(R.id.kvw_insTime);
            kvw_responsibleName = view.findViewById(R.id.kvw_responsibleName);
        }
    }
}
