/*
 * Fills one row of the drill observation list per item; the data and getItem come from the
 * IBaseAdapter base, and this class only inflates and binds the row view.
 */
package net.telvonix.mdzhaj.ui.survey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 演练观察列表的行：演练名称、应急预案、地点、时间和观察人。
 */
public class SurveyListAdapter extends IBaseAdapter<SurveyListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 复用行视图，控件在 ViewHolder 中只查找一次
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false gives the row the list's layout params
            // without adding it to the list, which the list does itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_list_item, parent, false);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.survey_item_name);
            holder.emergencyTxt = (TextView) convertView.findViewById(R.id.survey_item_emergency);
            holder.locationTxt = (TextView) convertView.findViewById(R.id.survey_item_location);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.survey_item_date);
            holder.observerTxt = (TextView) convertView.findViewById(R.id.survey_item_observer);
            // The holder rides on the row so a recycled row skips the five lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每次绑定都重设全部文字，避免复用的行留下上一条的内容
        SurveyListBean.RowsBean item = getItem(position);
        // The getters never return null, so a missing field sets "" and clears any earlier text.
        holder.nameTxt.setText(item.getName());
        holder.emergencyTxt.setText(item.getEmergency());
        holder.locationTxt.setText(item.getLocation());
        holder.dateTxt.setText(item.getDate());
        holder.observerTxt.setText(item.getObserver());
        return convertView;
    }

    class ViewHolder {
        TextView nameTxt, emergencyTxt, locationTxt, dateTxt, observerTxt;
    }
}
