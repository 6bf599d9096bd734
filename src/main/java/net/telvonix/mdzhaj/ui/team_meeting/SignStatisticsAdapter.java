package net.telvonix.mdzhaj.ui.team_meeting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.form.KVWidget;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * Attendance statistics: one row per item, its name as the key and the head count as the value.
 * Uses the same row layout as SignInfoAdapter, read-only.
 */
public class SignStatisticsAdapter extends IBaseAdapter<SiggInfoBean.InfoBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_info_item, null);
            holder.kvw_joinInfo = (KVWidget) convertView.findViewById(R.id.kvw_joinInfo);
            holder.kvw_joinInfo.setNeedArrow(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SiggInfoBean.InfoBean item = getItem(position);
        holder.kvw_joinInfo.setKey(item.getName());
        holder.kvw_joinInfo.setValue(item.getNum());
        return convertView;
    }

    class ViewHolder {
        KVWidget kvw_joinInfo;
    }
}
