/*
 * Binds each monthly statistics row to an item showing department, person, arrival rate and check
 * money, plus an ExpandGridView of places filled by a nested PlaceListAdapter. Row views are
 * reused through a ViewHolder kept in the view's tag.
 */
package net.telvonix.mdzhaj.ui.workplace;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.view.ExpandGridView;

/**
 * @Description: 月上岗到位统计 表
 */
public class MonthWorkPlaceStatListAdapter extends IBaseAdapter<MonthWorkPlaceStatListBean.RowsBean> {

    /**
     * Replaced on every bind, so it only refers to the grid adapter of the row bound last.
     */
    private PlaceListAdapter adapter;

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
       // 首先判断convertView是否已经初始化
        if (convertView == null) {
            holder = new ViewHolder();
            //使用LayoutInflater为这个Item初始化一个布局
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_month_work_place_stat_item, parent, false);
             //findViewById，查找具体的每一个组件
            holder.deptName = (TextView) convertView.findViewById(R.id.deptname);
            holder.person = (TextView) convertView.findViewById(R.id.person);
            holder.arriverate = (TextView) convertView.findViewById(R.id.arriverate);
            holder.checkmoney = (TextView) convertView.findViewById(R.id.checkmoney);
            holder.placegrid = (ExpandGridView) convertView.findViewById(R.id.expand_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MonthWorkPlaceStatListBean.RowsBean bean = getItem(position);
        // A fresh PlaceListAdapter per bind keeps a recycled row's grid from showing the previous
        // row's places; with no places it stays empty.
        adapter  = new PlaceListAdapter();
        holder.placegrid.setAdapter(adapter);
        //设置每个Item显示的数据 
        if(bean.getPlaces().size() > 0){
            adapter.setObjects(bean.getPlaces());
        }
        holder.deptName.setText(bean.getDeptname());
        holder.person.setText(bean.getPersonname());
        holder.arriverate.setText(bean.getArriverate());
        holder.checkmoney.setText(bean.getCheckmoney());
        return convertView;
    }

    /**
     * Caches the child views found when the row is inflated, so reused rows skip the lookups.
     */
    class ViewHolder {
        TextView deptName;
        TextView person;
        TextView arriverate;
        TextView checkmoney;
        ExpandGridView placegrid;
    }
}
