/*
 * Lists saved quick searches, one row per DefectSearchParam showing its quickName and its time
 * formatted to the minute. The caller hands over the list with setParams and can drop rows with
 * deleteItem, and both refresh the list view. getView reuses recycled rows through a ViewHolder
 * stored in the row tag.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;

/**
 * 快捷查询列表：一行显示快捷查询的名称和保存时间
 */
public class DefectSearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before setParams is ever called.
     */
    private List<DefectSearchParam> params = new ArrayList<DefectSearchParam>();
    /**
     * Formats param.time, which Date reads as epoch milliseconds, to minute precision, so seconds
     * are dropped.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public DefectSearchAdapter(Context context) {
        this.context = context;
    }

    public void setParams(List<DefectSearchParam> params) {
        // Keeps the caller's list object itself, not a copy, so deleteItem later removes from that
        // same list. Null becomes an empty list.
        this.params = params == null ? new ArrayList<DefectSearchParam>() : params;
        notifyDataSetChanged();
    }

    /**
     * 只从列表中移除，保存的快捷查询由调用方删除。
     */
    public void deleteItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        params.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return params.size();
    }

    @Override
    public Object getItem(int position) {
        return params.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift after deleteItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.defect_search_param_item, parent, false);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.search_param_name);
            // Looked up once per inflated row and then reused through the tag on every rebind.
            holder.timeTxt = (TextView) convertView.findViewById(R.id.search_param_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DefectSearchParam param = params.get(position);
        holder.nameTxt.setText(param.quickName);
        holder.timeTxt.setText(sdf.format(new Date(param.time)));
        return convertView;
    }

    class ViewHolder {
        TextView nameTxt;//快捷查询名称
        TextView timeTxt;//保存时间
    }
}
