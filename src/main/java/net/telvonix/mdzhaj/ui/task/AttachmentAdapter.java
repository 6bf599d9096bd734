/*
 * Shows task attachments as rows of a file name and an uploader line, recycling row views through
 * a holder kept in each view's tag; getCount treats a null list as empty.
 */
package net.telvonix.mdzhaj.ui.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;

/**
 * 任务附件列表：每行显示文件名和上传人、上传时间。
 * 持有调用方的列表本身，调用方就地修改后 notifyDataSetChanged 即可。
 */
public class AttachmentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AttachmentBean> list;

    public AttachmentAdapter(Context context, ArrayList<AttachmentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so the list never asks getView or getItem for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.task_attachment_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.task_attachment_name);
            holder.info = (TextView) convertView.findViewById(R.id.task_attachment_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttachmentBean bean = list.get(position);
        holder.name.setText(bean.getFilename());
        // trim drops the joining space when a part is empty: owner "X" with upload time "" gives
        // "X", and both empty give "".
        holder.info.setText((bean.getOwnername() + " " + bean.getUploadtime()).trim());
        return convertView;
    }

    static class ViewHolder {
        TextView name, info;
    }
}
