/*
 * Binds PeriodWorkItem rows to list rows showing sklnam, total, execdo, done and ontime, and makes
 * the total and execdo cells open PeriodWorkListActivity. The activity replaces items and period
 * after each successful load. The click handlers read the period field when clicked, not when
 * bound, so they follow the latest setPeriod call.
 */
package net.telvonix.mdzhaj.ui.work;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;

/**
 * 工作计划统计分析适配器
 */
public class WorkAnalysisAdapter extends BaseAdapter {

    private List<PeriodWorkItem> items;

    private String period;

    /**
     * The period is only stored; it is used by click handlers and can be replaced with setPeriod.
     */
    public WorkAnalysisAdapter(String peroid) {
        this.period = peroid;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Keeps the given list reference and redraws the list.
     */
    public void setItems(List<PeriodWorkItem> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Zero rows until setItems is called, so getView never reads a null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null before setItems, which the activity's chart tap handler checks for.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout's root parameters are not applied from the
            // ListView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_analysis_item, null);

            holder.sklTextView = (TextView) convertView.findViewById(R.id.work_analysis_name);
            holder.totalTextView = (TextView) convertView.findViewById(R.id.work_analysis_total);
            holder.execdoTextView = (TextView) convertView.findViewById(R.id.work_analysis_execdo);
            holder.doneTextView = (TextView) convertView.findViewById(R.id.work_analysis_done);
            holder.ontimeTextView = (TextView) convertView.findViewById(R.id.work_analysis_ontime);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click handlers capture this row's item.
        final PeriodWorkItem item = items.get(position);
        holder.sklTextView.setText(item.sklnam);
        holder.totalTextView.setText(item.total + "");
        holder.execdoTextView.setText(item.execdo + "");
        holder.doneTextView.setText(item.done);
        holder.ontimeTextView.setText(item.ontime);

        // Handlers are set again on every bind, because a recycled view may have shown a different
        // item.
        holder.totalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "1" for the total cell; the execdo handler below differs only in sending
                // "2".
                Intent intent = new Intent(parent.getContext(), PeriodWorkListActivity.class);
                //状态-应执行
                intent.putExtra("status", "1");
                //查询时间范围
                intent.putExtra("period", period);
                //工作班组编号
                intent.putExtra("sklno", item.sklno);
                // Started from the ListView's context, which here is the hosting activity.
                parent.getContext().startActivity(intent);
            }
        });
        holder.execdoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parent.getContext(), PeriodWorkListActivity.class);
                //状态-已执行
                intent.putExtra("status", "2");
                //时间范围
                intent.putExtra("period", period);
                //工作班组编号
                intent.putExtra("sklno", item.sklno);

                parent.getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView sklTextView;
        TextView totalTextView;
        TextView execdoTextView;
        TextView doneTextView;
        TextView ontimeTextView;
    }
}
