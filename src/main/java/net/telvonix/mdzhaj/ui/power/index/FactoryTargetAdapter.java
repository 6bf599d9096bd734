/*
 * Fills a ListView with plant target rows. setDatas swaps the backing list and redraws. getView
 * reuses rows through a ViewHolder kept in the view tag, shows a group heading only where the type
 * differs from the previous row, and rebuilds the sub-target views every time. All main and sub
 * values go through valueWithUnit, so a missing value reads "-".
 */
package net.telvonix.mdzhaj.ui.power.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;

/**
 * 全厂指标列表：每行一个主指标，下面列出它的子指标。一组的第一行显示分组名称。
 */
public class FactoryTargetAdapter extends BaseAdapter {

    /**
     * Used to inflate both the row layout and each sub-target layout.
     */
    private Context context;
    /**
     * Starts empty so getCount is 0 before the first setDatas.
     */
    private List<FactoryTargetItem> datas = new ArrayList<>();

    public FactoryTargetAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself; a null list shows no rows.
     */
    public void setDatas(List<FactoryTargetItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount; no bounds check is made here.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its views; a recycled row takes the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_factory_target_item, parent, false);
            holder = new ViewHolder();
            holder.typeText = (TextView) convertView.findViewById(R.id.factory_target_type);
            holder.labelText = (TextView) convertView.findViewById(R.id.factory_target_label);
            holder.valueText = (TextView) convertView.findViewById(R.id.factory_target_value);
            holder.subContainer = (LinearLayout) convertView.findViewById(R.id.factory_target_sub_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FactoryTargetItem item = datas.get(position);
        // 分组名称只在组内第一行显示
        boolean firstOfType = position == 0 || !TextUtils.equals(item.type, datas.get(position - 1).type);
        if (firstOfType && !TextUtils.isEmpty(item.type)) {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText(item.type);
        } else {
            holder.typeText.setVisibility(View.GONE);
        }
        // Falls back to targetname when mainlabel is empty or null.
        holder.labelText.setText(TextUtils.isEmpty(item.mainlabel) ? item.targetname : item.mainlabel);
        holder.valueText.setText(valueWithUnit(item.mainvalue, item.unit));

        // 子指标每次重新生成，复用的行不会留下上一行的子指标
        holder.subContainer.removeAllViews();
        // A null subs list adds nothing, and the container then stays hidden.
        if (item.subs != null) {
            for (FactoryTargetItem.SubTargetItem sub : item.subs) {
                View subView = LayoutInflater.from(context).inflate(R.layout.layout_factory_target_sub, holder.subContainer, false);
                ((TextView) subView.findViewById(R.id.factory_target_sub_label)).setText(sub.label);
                ((TextView) subView.findViewById(R.id.factory_target_sub_value)).setText(valueWithUnit(sub.value, sub.unit));
                holder.subContainer.addView(subView);
            }
        }
        // Hidden whenever no sub views were added, including when subs is empty.
        holder.subContainer.setVisibility(holder.subContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * An empty value shows "-" without unit; otherwise the unit, when there is one, follows the
     * value.
     */
    private static String valueWithUnit(String value, String unit) {
        // For example, ("12.5", "MW") gives "12.5 MW", ("12.5", null) gives "12.5", and both ("-",
        // "MW") and (null, "MW") give "-".
        if (TextUtils.isEmpty(value) || "-".equals(value)) {
            return "-";
        }
        return TextUtils.isEmpty(unit) ? value : value + " " + unit;
    }

    /**
     * Holds the four views looked up once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView typeText;
        TextView labelText;
        TextView valueText;
        LinearLayout subContainer;
    }
}
