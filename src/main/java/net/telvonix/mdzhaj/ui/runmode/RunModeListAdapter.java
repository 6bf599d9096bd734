/*
 * Adapter that draws each run-mode program row, with the program name as title and the
 * organisation name as content, reusing row views through a ViewHolder.
 */
package net.telvonix.mdzhaj.ui.runmode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class RunModeListAdapter extends IBaseAdapter<RunModeListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row view is inflated only when there is none to reuse. Its TextViews are looked up
        // once and kept in the tag, so recycled views skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.log_list_item, parent, false);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.log_title_text);
            viewHolder.contenTextView = (TextView) convertView.findViewById(R.id.log_content_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RunModeListBean.RowsBean bean = getItem(position);
        viewHolder.titleTextView.setText(bean.getPGM_NAM());
        viewHolder.contenTextView.setText(bean.getORG_NAM());

        return convertView;
    }

    /**
     * Caches the two TextViews of one row view.
     */
    class ViewHolder {
        TextView titleTextView;
        TextView contenTextView;
    }
}
