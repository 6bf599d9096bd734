/*
 * Shows attachment records as list rows. setList keeps the caller's list and asks the view to
 * refresh, and getCount and getItem read that list. getView inflates or recycles a row, caches its
 * child views in a ViewHolder stored as the row's tag, and fills in name, upload time, size, owner
 * and an icon chosen from the file extension.
 */
package net.telvonix.mdzhaj.ui.project;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.FileUtil;

/**
 * 附件（文档）列表：文件图标、文件名、上传时间、大小和上传人
 */
public class DocumentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setList is called; getCount then reports 0, which keeps the list from asking
     * getView for rows.
     */
    private ArrayList<AttachEntity> data;

    public DocumentAdapter(Context context) {
        this.context = context;
    }

    /**
     * 保存列表引用，不复制
     */
    public void setList(ArrayList<AttachEntity> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false gives the row its layout params while leaving
            // attachment to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.documentfragment_item, parent, false);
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
        AttachEntity bean = data.get(position);
        holder.file_name.setText(bean.filename);
        holder.file_modify_time.setText(bean.uploadtime);
        // 大小为字节数的文本，不是数字时不显示
        String size = "";
        // The isEmpty test comes first because isDigitsOnly returns true for an empty string,
        // which parseLong would reject; "2048" passes, while "2.5" or "-1" leave the size blank.
        if (!TextUtils.isEmpty(bean.filesize) && TextUtils.isDigitsOnly(bean.filesize)) {
            size = FileUtil.getSize(Long.parseLong(bean.filesize));
        }
        // Set even when blank so a recycled row drops the previous file's size.
        holder.file_size.setText(size);
        holder.file_image.setImageResource(FileExtUtil.getExtIcon(bean.fileext));
        holder.file_owner.setText(bean.ownername);
        return convertView;
    }

    class ViewHolder {
        ImageView file_image;
        RelativeLayout file_layout;
        TextView file_name;
        TextView file_modify_time;
        TextView file_size;
        TextView file_owner;
    }
}
