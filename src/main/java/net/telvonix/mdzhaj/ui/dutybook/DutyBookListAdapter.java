/*
 * Binds each DutyBookListBean.RowsBean from the base adapter's data to a duty_book_list_item row.
 * The row shows organisation, status, level, time, checker, checked party and checking
 * organisation as plain text. It uses the view-holder pattern.
 */
package net.telvonix.mdzhaj.ui.dutybook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class DutyBookListAdapter extends IBaseAdapter<DutyBookListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view. Its seven TextView lookups
        // are cached in a holder stored as the view's tag, so recycled rows skip findViewById.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.duty_book_list_item, parent, false);

            holder.orgname = (TextView) convertView.findViewById(R.id.orgname);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.level = (TextView) convertView.findViewById(R.id.level);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.checker = (TextView)  convertView.findViewById(R.id.checker);
            holder.bechecker = (TextView)  convertView.findViewById(R.id.bechecker);
            holder.checkorg = (TextView) convertView.findViewById(R.id.checkorg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every text is set on each call, so a recycled row never shows values left over from its
        // earlier item.
        DutyBookListBean.RowsBean bean = getItem(position);
        holder.orgname.setText(bean.getOrgname());
        holder.status.setText(bean.getStatus());
        holder.level.setText(bean.getLevel());
        holder.time.setText(bean.getTime());
        holder.checker.setText(bean.getChecker());
        holder.bechecker.setText(bean.getBechecker());
        holder.checkorg.setText(bean.getCheckorg());

        return convertView;
    }

    /**
     * Holds the seven cached text views of one row and lives in the row's tag.
     */
    class ViewHolder {
        TextView orgname;
        TextView status;
        TextView level;
        TextView time;
        TextView checker;
        TextView bechecker;
        TextView checkorg;
    }
}
