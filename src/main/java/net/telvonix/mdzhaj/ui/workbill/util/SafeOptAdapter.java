/*
 * List adapter with one row per safety-measure category. Each row shows the category name with the
 * number of chosen measures, followed by those measures numbered from 1, or a placeholder text
 * when there are none. Rows are recycled through a ViewHolder kept in the view tag.
 */
package net.telvonix.mdzhaj.ui.workbill.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;

/**
 * 票面上的安全措施列表：每一行是一类安全措施（TTK_SHT），下面列出该类已选的措施。
 * 点击一行进入该类的安全措施页。
 */
public class SafeOptAdapter extends BaseAdapter {

    private Context context;
    private List<SafeOptBean> SAFE_OPT = new ArrayList<>();

    public SafeOptAdapter(Context context) {
        this.context = context;
    }

    /**
     * 保留调用方的列表引用：页面改了某类的 safeOptItems 之后调用 notifyDataSetChanged 即可刷新。
     */
    public void setSAFE_OPT(List<SafeOptBean> SAFE_OPT) {
        // A null argument becomes a fresh empty list, so getCount and getItem never work on null.
        this.SAFE_OPT = SAFE_OPT == null ? new ArrayList<SafeOptBean>() : SAFE_OPT;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return SAFE_OPT.size();
    }

    @Override
    public SafeOptBean getItem(int position) {
        return SAFE_OPT.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when categories are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up views only for a new row; a recycled row reuses the holder in its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.safe_opt_adapter_item, parent, false);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.safe_opt_type_name);
            holder.itemsTxt = (TextView) convertView.findViewById(R.id.safe_opt_type_items);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SafeOptBean bean = getItem(position);
        List<SafeOptItem> items = bean.getSafeOptItems();
        // A category whose safeOptItems is null counts as having zero measures.
        int count = items == null ? 0 : items.size();
        // 类别名后带已选措施的条数，如 "隔离措施（2）"
        holder.typeTxt.setText(bean.TTK_SHT + "（" + count + "）");
        // 已选措施逐条编号列出，没有时显示提示
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append("\n");
            }
            // Builds one line per measure, such as "1. A" and "2. B" joined by a newline; a null
            // description shows as empty after its number.
            builder.append(i + 1).append(". ").append(items.get(i).getSaf_dsc() == null ? "" : items.get(i).getSaf_dsc());
        }
        // With no measures, the string resource is shown instead of the empty builder.
        holder.itemsTxt.setText(count == 0 ? context.getString(R.string.safe_opt_empty) : builder.toString());
        return convertView;
    }

    class ViewHolder {
        TextView typeTxt;
        TextView itemsTxt;
    }
}
