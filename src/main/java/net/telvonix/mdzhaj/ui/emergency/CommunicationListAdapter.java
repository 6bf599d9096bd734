/*
 * Lists an emergency plan's communication contacts, one row per CommunicationBean showing a name,
 * a note and a phone number. A phone icon on each row places a call to that row's number through
 * Utils.call. Rows are recycled, with their child views cached in a ViewHolder stored as the row's
 * tag.
 */
package net.telvonix.mdzhaj.ui.emergency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.Utils;

public class CommunicationListAdapter extends IBaseAdapter<EmergencyDoneInfoBean.CommunicationBean> {


    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public View getItemView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its child views are cached in the tag. A recycled row takes
        // the cached holder instead, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_emergency_communication_list_item,
                            parent, false);
            holder.cstnameTxt = (TextView) convertView.findViewById(R.id.cstname);
            holder.noteTxt = (TextView) convertView.findViewById(R.id.note);
            holder.phoneTxt = (TextView) convertView.findViewById(R.id.phone);
            holder.phoneImg = (ImageView) convertView.findViewById(R.id.takephone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bean is final so the click listener below can capture it.
        final EmergencyDoneInfoBean.CommunicationBean bean = getItem(position);
        holder.cstnameTxt.setText(bean.getCstname());
        holder.noteTxt.setText(bean.getNote());
        holder.phoneTxt.setText(bean.getPhone());
        // The listener is replaced on every bind. This way a recycled row dials the number of the
        // bean it now shows, not the one it was created for.
        holder.phoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.call(parent.getContext(), bean.getPhone());
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView cstnameTxt;
        TextView noteTxt;
        TextView phoneTxt;
        ImageView phoneImg;
    }
}
