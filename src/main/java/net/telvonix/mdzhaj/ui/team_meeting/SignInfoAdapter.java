/*
 * Renders each attendance row as a key/value widget showing the person's name and sign state, and
 * forwards taps on the value to an ItemBottomClickListener together with the row position.
 */
package net.telvonix.mdzhaj.ui.team_meeting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.form.KVWidget;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class SignInfoAdapter extends IBaseAdapter<SiggInfoBean.RowsBean> {

    //签到状态点击回调
    private ItemBottomClickListener listener;

    public void setListener(ItemBottomClickListener listener) {
        this.listener = listener;
    }

    /**
     * getItemView reads rows through getItem, so setItems hands them to the base adapter too.
     */
    private List<SiggInfoBean.RowsBean> items;

    public void setItems(List<SiggInfoBean.RowsBean> items) {
        this.items = items;
        setObjects(items);
    }


    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates the row once and keeps the widget in a ViewHolder tag, so recycled views skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_info_item, null);
            holder.kvw_joinInfo = (KVWidget) convertView.findViewById(R.id.kvw_joinInfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SiggInfoBean.RowsBean item = getItem(position);
        holder.kvw_joinInfo.setKey(item.getJoinPersonName());
        holder.kvw_joinInfo.setValue(item.getSignState());
        // The value view carries the state code as its tag.
        holder.kvw_joinInfo.getValueView().setTag(item.getSignStateNo());
        // The click listener is bound again on every call, so a recycled row reports its current
        // position rather than the one it was built for.
        holder.kvw_joinInfo.getValueView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.signState(holder.kvw_joinInfo.getValueView(), position);
            }
        });

        return convertView;
    }

    public interface ItemBottomClickListener {
        void signState(TextView tv, int pos);
    }

    class ViewHolder {
        KVWidget kvw_joinInfo;
    }
}
