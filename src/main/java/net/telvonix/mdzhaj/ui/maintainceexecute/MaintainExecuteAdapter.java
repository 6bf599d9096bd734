/*
 * Binds each maintenance row to the maintain_execute_item layout, reusing recycled row views
 * through a ViewHolder kept in the view's tag.
 */
package net.telvonix.mdzhaj.ui.maintainceexecute;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 预防性维护列表适配器
 */
public class MaintainExecuteAdapter extends IBaseAdapter<MaintainExecuteResult.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled view, the layout is inflated and its five text views are looked up
        // once; a recycled view gets its saved holder back from the tag, which skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maintain_execute_item, parent, false);
            holder.pmNamTxt = (TextView) convertView.findViewById(R.id.item_execute_pmnam);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.item_execute_status);
            holder.deptTxt = (TextView) convertView.findViewById(R.id.item_execute_dept);
            holder.planTxt = (TextView) convertView.findViewById(R.id.item_execute_plan);
            holder.oprDatTxt = (TextView) convertView.findViewById(R.id.item_execute_oprdat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MaintainExecuteResult.RowsBean bean = getItem(position);
        holder.pmNamTxt.setText(bean.getPmNam());
        holder.statusTxt.setText(bean.getStatusName());
        // Because the row getters return "" for null, a row with no team shows the department
        // followed by a trailing space, and missing plan times show just " ~ ", never "null".
        holder.deptTxt.setText(bean.getDepartmentName() + " " + bean.getTeamName());
        holder.planTxt.setText(bean.getBegDtm() + " ~ " + bean.getEndDtm());
        holder.oprDatTxt.setText(bean.getOprDat());
        return convertView;
    }

    class ViewHolder {
        TextView pmNamTxt;//维护项目
        TextView statusTxt;//状态
        TextView deptTxt;//部门、班组
        TextView planTxt;//计划时间
        TextView oprDatTxt;//执行日期
    }
}
