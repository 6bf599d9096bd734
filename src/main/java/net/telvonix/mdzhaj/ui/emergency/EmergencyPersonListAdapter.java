/*
 * Binds each person row (EmergencyDoneInfoBean.PersonBean) into a list item showing name,
 * position, cstname and phone. Each row has a phone icon that passes the row's number to
 * Utils.call. Views are looked up once per inflated row and kept in a holder stored as the row's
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

public class EmergencyPersonListAdapter extends IBaseAdapter<EmergencyDoneInfoBean.PersonBean> {

    /**
     * Caches one row's text views and call icon; it is built only when a new row is inflated.
     */
    class ViewHolder {
        TextView nameTxt;
        TextView positionTxt;
        ImageView phoneImg;
        TextView cstTxt;
        TextView phoneTxt;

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
                    .inflate(R.layout.fragment_emergency_person_list_item, parent, false);

            holder.nameTxt = (TextView) convertView.findViewById(R.id.name);
            holder.positionTxt = (TextView) convertView.findViewById(R.id.position);
            holder.phoneImg = (ImageView) convertView.findViewById(R.id.takephone);

            holder.cstTxt = (TextView) convertView.findViewById(R.id.cstname);
            holder.phoneTxt = (TextView) convertView.findViewById(R.id.phone);

            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was inflated, so this cast matches.
            holder = (EmergencyPersonListAdapter.ViewHolder) convertView.getTag();
        }
        final EmergencyDoneInfoBean.PersonBean bean = getItem(position);
        holder.nameTxt.setText(bean.getName());
        // The position is shown with a " - " prefix; string concatenation turns a null position
        // into " - null".
        holder.positionTxt.setText(" - "+bean.getPosition());

        holder.cstTxt.setText(bean.getCstname());
        holder.phoneTxt.setText(bean.getPhone());

        // A new listener is set on every bind, replacing the one left by the row's previous item.
        // That way a recycled icon calls the phone of the item shown now. bean is final so the
        // listener can capture it.
        holder.phoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.call(parent.getContext(), bean.getPhone());
            }
        });
        return convertView;
    }
}
