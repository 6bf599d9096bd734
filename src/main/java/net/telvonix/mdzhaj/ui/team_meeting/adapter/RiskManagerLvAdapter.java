/*
 * Shows risk records as a read-only list. Each RiskInfoBean fills one numbered row of seven
 * fields, and every field is locked with needOperate(false) at bind time. The adapter takes the
 * whole list in its constructor and has no add, delete or edit paths.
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
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.RiskInfoBean;

public class RiskManagerLvAdapter extends AbstractBaseListAdapter<RiskInfoBean, RiskManagerLvAdapter.ViewHolder> {
    private boolean isCreate = true;

    public RiskManagerLvAdapter(Context ctx, List<RiskInfoBean> datas) {
        // The base adapter inflates this row layout for each row and passes the view to
        // onCreateViewHolder.
        super(ctx, R.layout.item_risk_manager_layout, datas);
    }

    public void setCreate(boolean create) {
        isCreate = create;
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
     * Binding only copies text into the widgets and sets no listeners, so the beans are never
     * changed here.
     */
    @Override
    protected void onBindView(ViewHolder holder, RiskInfoBean item, final int position) {

        // Positions are zero-based, so the first row shows "(1)".
        holder.tvPos.setText(String.format(Locale.CHINA, "(%d)", position + 1));
        holder.kvw_riskSpace.setValue(item.getRiskSpace());
        holder.kvw_riskDes.setValue(item.getRiskDes());
        holder.kvw_insDepartment.setValue(item.getInsDepartment());
        holder.kvw_insUserName.setValue(item.getInsUserName());
        holder.kvw_insTime.setValue(item.getInsTime());
        holder.kvw_recDepartment.setValue(item.getRecDepartment());
        holder.kvw_recUserName.setValue(item.getRecUserName());

        // Locked on every bind, so a row view that has been used before always comes back
        // read-only.
        holder.kvw_riskSpace.needOperate(false);
        holder.kvw_riskDes.needOperate(false);
        holder.kvw_insDepartment.needOperate(false);
        holder.kvw_insUserName.needOperate(false);
        holder.kvw_insTime.needOperate(false);
        holder.kvw_recDepartment.needOperate(false);
        holder.kvw_recUserName.needOperate(false);

    }

    /**
     * Holds the row's views, looked up once when the base adapter creates a row view from the
     * layout given in the constructor.
     */
    static class ViewHolder extends BaseViewHolder {

        TextView tvPos;
        TextView tv_delete;
        KVWidget kvw_riskSpace, kvw_riskDes, kvw_insDepartment, kvw_insUserName, kvw_insTime, kvw_recDepartment, kvw_recUserName;


        ViewHolder(View view) {
            super(view);
            tvPos = view.findViewById(R.id.tv_index);
            tv_delete = view.findViewById(R.id.tv_delete);
            kvw_riskSpace = view.findViewById(R.id.kvw_riskSpace);
            kvw_riskDes = view.findViewById(R.id.kvw_riskDes);
            kvw_insDepartment = view.findViewById(R.id.kvw_insDepartment);
            kvw_insUserName = view.findViewById(R.id.kvw_insUserName);
            kvw_insTime = view.findViewById(R.id.kvw_insTime);
            kvw_recDepartment = view.findViewById(R.id.kvw_recDepartment);
            kvw_recUserName = view.findViewById(R.id.kvw_recUserName);
        }
    }
}
