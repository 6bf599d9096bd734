/*
 * Shows attachment entries as file rows, each with a file name, upload time, readable size, owner
 * and an icon chosen from the file extension. Rows are recycled through a ViewHolder kept in the
 * view's tag. Every bind overwrites each displayed text and image, so no stale values carry over
 * from a reused row.
 */
package net.telvonix.mdzhaj.ui.emergency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.FileUtil;

public class EmergencyAttachAdapter extends IBaseAdapter<AttachEntity> {


    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row inflates the layout and looks up its children. A recycled row reads the
        // same holder back from its tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.documentfragment_item, parent, false);

            holder.file_image = (ImageView) convertView.findViewById(R.id.documentfragment_file_image);
            holder.file_layout = (RelativeLayout) convertView.findViewById(R.id.documentfragment_file_layout);
            holder.file_name = (TextView) convertView.findViewById(R.id.documentfragment_file_name);
            holder.file_modify_time = (TextView) convertView.findViewById(R.id.documentfragment_file_modify_time);
            holder.file_size = (TextView) convertView.findViewById(R.id.documentfragment_file_size);
            holder.file_owner = (TextView) convertView.findViewById(R.id.documentfragment_file_owner);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AttachEntity bean = getItem(position);

        holder.file_name.setText(bean.filename);
        holder.file_modify_time.setText(bean.uploadtime);
        // filesize arrives as a decimal string and is parsed to an int before FileUtil.getSize
        // formats it. A null, non-numeric or out-of-int-range value throws NumberFormatException
        // here.
        holder.file_size.setText(FileUtil.getSize(Integer.parseInt(bean.filesize)));

        // FileExtUtil.getExtIcon turns the extension into a drawable resource id, which is loaded
        // through the parent's resources.
        holder.file_image.setImageDrawable(parent.getContext().getResources().getDrawable(FileExtUtil.getExtIcon(bean.fileext)));
        holder.file_owner.setText(bean.ownername);

        return convertView;
    }

    class ViewHolder {
        public ImageView file_image;
        private RelativeLayout file_layout;
        private TextView file_name;
        private TextView file_modify_time;
        private TextView file_size;
        private TextView file_owner;

    }
}
