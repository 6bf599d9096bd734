/*
 * Binds each safety goal row to a list item showing name, status, year, level, frequency and
 * dutyer, and colours the status by the overtime flag. The rows come from the IBaseAdapter base,
 * which SafeGoalListFragment fills with setObjects and addObjects. getItemView uses a view holder,
 * so a recycled row skips the findViewById lookups.
 */
package net.telvonix.mdzhaj.ui.safegoal.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class SafeGoalListAdapter extends IBaseAdapter<SafeGoalListBean.RowsBean> {

    private Context context;

    public SafeGoalListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. A new row is inflated and its text
        // views are cached in a holder stored as the view's tag; otherwise the tagged holder is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_safe_goal_list_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            holder.yearText = (TextView) convertView.findViewById(R.id.year);
            holder.levelText = (TextView) convertView.findViewById(R.id.level);
            holder.frequencyText = (TextView) convertView.findViewById(R.id.frequency);
            holder.dutyerText = (TextView) convertView.findViewById(R.id.dutyer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SafeGoalListBean.RowsBean bean = getItem(position);
        holder.nameText.setText(bean.getGoalname());
        holder.statusText.setText(bean.getStatus());
        holder.yearText.setText(bean.getYear());
        holder.levelText.setText(bean.getLevel());
        holder.frequencyText.setText(bean.getFrequency());
        holder.dutyerText.setText(bean.getDutyer());

        // Overtime "0" gives red status text, and any other value, null included, gives the theme
        // colour. The colour is set on both branches because a recycled row would otherwise keep
        // its previous item's colour.
        if ("0".equals(bean.getOvertime())) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.theme));
        }

        return convertView;
    }

    class ViewHolder {
        private TextView nameText;
        private TextView statusText;
        private TextView yearText;
        private TextView levelText;
        private TextView frequencyText;
        private TextView dutyerText;
    }
}
