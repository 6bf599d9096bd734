/*
 * Renders each supervision project row as a numbered title plus its project name and conclusion
 * name. Row views are reused through a ViewHolder kept in the view's tag.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.detail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.highrisk.supervision.add.VisionInfoResp;

public class HighRiskSupervisionDetailAdapter extends IBaseAdapter<VisionInfoResp.ProjectsBean> {

    private Activity activity;

    public HighRiskSupervisionDetailAdapter(Activity atyActivity) {
        this.activity = atyActivity;
    }

    @Override
    public View getItemView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when there is none to recycle. A recycled view already
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_high_risk_supervision_detail_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.high_risk_supervision_detail_item_title);
            holder.project = (TextView) convertView.findViewById(R.id.high_risk_supervision_detail_item_project);
            holder.conclusion = (TextView) convertView.findViewById(R.id.high_risk_supervision_detail_item_conclusion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VisionInfoResp.ProjectsBean resp = getItem(i);
        // Numbering is 1-based: position 0 shows "监督项目（1）".
        holder.title.setText("监督项目（" + (i+1) + "）");

        // The getters return "" for missing values, so an incomplete row shows blank text.
        holder.project.setText(resp.getProjectname());
        holder.conclusion.setText(resp.getConclusionname());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView project; // 监督项目
        TextView conclusion; // 监督结论
    }

}
