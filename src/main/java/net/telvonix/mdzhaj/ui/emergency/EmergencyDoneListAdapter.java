/*
 * Binds each executed-plan row (EmergencyDoneListBean.RowsBean) into a list item that shows its
 * name, status, signer and date. A row view is inflated only when none is offered for reuse. Its
 * views are then found once and cached in a holder kept as the view's tag, so recycled rows skip
 * inflation and lookups.
 */
package net.telvonix.mdzhaj.ui.emergency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class EmergencyDoneListAdapter extends IBaseAdapter<EmergencyDoneListBean.RowsBean> {

    /**
     * Holds one row's four text views; it is created only when a row is inflated and then stays
     * with that row as its tag.
     */
    class ViewHolder {
        TextView nameTxt;
        TextView statusTxt;
        TextView signerTxt;
        TextView signdateTxt;
    }

    @Override
    public View getEmptyView() {
        // No empty-state view is supplied by this adapter.
        return null;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emergency_done_list_item, parent, false);

            holder.nameTxt = (TextView) convertView.findViewById(R.id.projectname);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.status);
            holder.signerTxt = (TextView) convertView.findViewById(R.id.signer);
            holder.signdateTxt = (TextView) convertView.findViewById(R.id.signdate);
            convertView.setTag(holder);
        } else {
            // A reused row carries the holder set when it was inflated, so this cast matches.
            holder = (EmergencyDoneListAdapter.ViewHolder) convertView.getTag();
        }

        // All four fields are rewritten on every bind, so a recycled row shows none of the text of
        // the item it held before.
        EmergencyDoneListBean.RowsBean bean = getItem(position);
        holder.nameTxt.setText(bean.getName());
        holder.statusTxt.setText(bean.getStatus());
        holder.signerTxt.setText(bean.getSigner());
        holder.signdateTxt.setText(bean.getDate());
        return convertView;
    }
}
