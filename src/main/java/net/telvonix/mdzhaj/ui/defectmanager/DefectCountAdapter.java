/*
 * Supplies the list half of the defect statistics screen: one row per DefectAnalysisBean with
 * name, total, to-do, done and on-time values. The owner sets rows with setList and registers an
 * OnTodoClickListener. Tapping a row's to-do count reports that row's position, which
 * DefectCountActivity passes to redirect.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.http.entity.response.DefectAnalysisBean;

/**
 * 缺陷统计Adapter
 */

public class DefectCountAdapter extends BaseAdapter {

    private Context context;
    private List<DefectAnalysisBean> list;
    private OnTodoClickListener todoClickListener;

    public void setList(List<DefectAnalysisBean> list) {
        // Replacing the list and notifying makes the ListView rebuild its rows. A null list is
        // allowed and counts as zero rows.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setTodoClickListener(OnTodoClickListener todoClickListener) {
        this.todoClickListener = todoClickListener;
    }

    public DefectCountAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent root, and its five TextViews are cached in a
            // ViewHolder stored as the view's tag for reuse.
            view = LayoutInflater.from(context).inflate(R.layout.defect_analysis_adapter_layout, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.defect_analysis_name);
            holder.total = (TextView) view.findViewById(R.id.defect_analysis_total);
            holder.todo = (TextView) view.findViewById(R.id.defect_analysis_todo);
            holder.done = (TextView) view.findViewById(R.id.defect_analysis_done);
            holder.ontime = (TextView) view.findViewById(R.id.defect_analysis_ontime);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final DefectAnalysisBean defectAnalysisBean = list.get(position);
        holder.name.setText(defectAnalysisBean.getName());
        holder.total.setText(defectAnalysisBean.getTotal());
        holder.todo.setText(defectAnalysisBean.getTodo());
        // The listener is set again on each bind so that a recycled row reports its current
        // position, not the one it was first built for. It does nothing until setTodoClickListener
        // has supplied a listener.
        holder.todo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (todoClickListener != null) {
                    todoClickListener.onTodo(position);
                }
            }
        });

        // With a total of "0", the done and on-time cells show "--" instead of the bean's values.
        // getTotal must not return null here.
        if (defectAnalysisBean.getTotal().equals("0")) {
            holder.done.setText("--");
            holder.ontime.setText("--");
        } else {
            holder.done.setText(defectAnalysisBean.getDone());
            holder.ontime.setText(defectAnalysisBean.getOntime());
        }
        return view;
    }

    static class ViewHolder {
        private TextView name;
        private TextView total;
        private TextView todo;
        private TextView done;
        private TextView ontime;
    }

    public interface OnTodoClickListener {
        /**
         * pos is an index into the list passed to setList, which DefectCountActivity also keeps as
         * rows.
         */
        void onTodo(int pos);
    }
}
