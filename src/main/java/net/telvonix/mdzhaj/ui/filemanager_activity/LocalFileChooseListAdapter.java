/*
 * Lists FileEntity items as rows showing an icon chosen from the extension, the name, size,
 * modified time and a checkbox. setList installs the caller's list and redraws. getView rebinds
 * every field from the entity on each call, so the checkbox always follows entity.check rather
 * than holding its own state.
 */
package net.telvonix.mdzhaj.ui.filemanager_activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.FileEntity;
import net.telvonix.mdzhaj.util.FileExtUtil;

/**
 * 本地文件选择列表：文件图标、名称、大小、修改时间和选中状态（check为"1"时选中）
 */
public class LocalFileChooseListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so the adapter works before setList; setList may store null, which getCount
     * reports as zero rows.
     */
    private List<FileEntity> list = new ArrayList<FileEntity>();

    public LocalFileChooseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes to the entries show after
     * notifyDataSetChanged.
     */
    public void setList(List<FileEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public FileEntity getItem(int position) {
        // No null or range check here; it relies on the list view asking only for positions below
        // getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are recycled; the ViewHolder in the tag spares repeated findViewById lookups, and
        // every field is set below so no value from a previous entry remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.local_file_choose_list_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.local_file_choose_icon);
            holder.name = (TextView) convertView.findViewById(R.id.local_file_choose_name);
            holder.size = (TextView) convertView.findViewById(R.id.local_file_choose_size);
            holder.time = (TextView) convertView.findViewById(R.id.local_file_choose_time);
            holder.check = (CheckBox) convertView.findViewById(R.id.local_file_choose_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileEntity entity = getItem(position);
        holder.icon.setImageResource(FileExtUtil.getExtIcon(entity.fileext));
        holder.name.setText(entity.filename);
        holder.size.setText(entity.filesize);
        holder.time.setText(entity.modifytime);
        // Only the exact string "1" checks the box; null or any other value clears it.
        holder.check.setChecked("1".equals(entity.check));
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        TextView time;
        CheckBox check;
    }
}
