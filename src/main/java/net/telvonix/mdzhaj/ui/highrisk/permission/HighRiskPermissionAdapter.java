/*
 * Binds each high-risk permit row to a list item, showing its content, license id, level, area,
 * type and a start~end range. A ViewHolder stored in the view's tag keeps the six TextViews, so
 * findViewById runs only when a new item view is inflated.
 */
package net.telvonix.mdzhaj.ui.highrisk.permission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class HighRiskPermissionAdapter extends IBaseAdapter<HighRiskPermissionResp.Rows> {
    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // A null view means no recycled row is available, so one is inflated and its holder is
        // attached through the tag for later reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_high_risk_permission_item, null);
            viewHolder.content = (TextView) view.findViewById(R.id.high_risk_pemission_item_content);
            viewHolder.id = (TextView) view.findViewById(R.id.high_risk_pemission_item_id);
            viewHolder.level = (TextView) view.findViewById(R.id.high_risk_pemission_item_level);
            viewHolder.area = (TextView) view.findViewById(R.id.high_risk_pemission_item_area);
            viewHolder.type = (TextView) view.findViewById(R.id.high_risk_pemission_item_type);
            viewHolder.date = (TextView) view.findViewById(R.id.high_risk_pemission_item_date);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The row data comes from the base adapter, which the activity fills through setObjects.
        HighRiskPermissionResp.Rows item = getItem(i);
        viewHolder.content.setText(item.getContent());
        viewHolder.id.setText(item.getLicenseid());
        viewHolder.level.setText(item.getLevel());
        viewHolder.area.setText(item.getJobarea());
        viewHolder.type.setText(item.getJobtype());
        // Start and end are joined with a tilde; by string concatenation, a null on either side
        // appears as the text "null".
        viewHolder.date.setText(item.getStarttime() + "~" + item.getEndtime());
        return view;
    }

    /**
     * Caches one item view's children between getItemView calls for a recycled row.
     */
    class ViewHolder {
        TextView content;
        TextView id;
        TextView level;
        TextView area;
        TextView type;
        TextView date;
    }
}
