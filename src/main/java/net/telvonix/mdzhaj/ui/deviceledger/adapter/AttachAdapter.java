/*
 * Shows a read-only grid of attachments. Image files get a thumbnail loaded from their download
 * URL and open a full-screen viewer when tapped. Other files get an icon for their extension and
 * go to the file-open dialog. Data arrives through setThumbList, and getView rebinds the icon, the
 * name and the click action on every call.
 */
package net.telvonix.mdzhaj.ui.deviceledger.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.netfile.NetFileUtil;
import net.telvonix.mdzhaj.ui.defectmanager.ImageReviewActivity;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.NewFileOpenUtil;

/**
 * 缺陷附件的宫格（只读）：图片显示缩略图，点击查看大图；其他文件显示类型图标，点击下载打开。
 */
public class AttachAdapter extends BaseAdapter {

    private Context context;
    private List<AttachEntity> thumbList = new ArrayList<AttachEntity>();

    public AttachAdapter(Context context) {
        this.context = context;
    }

    /**
     * null 视为没有附件。
     */
    public void setThumbList(List<AttachEntity> thumbList) {
        // Keeps the caller's list object itself rather than a copy.
        this.thumbList = thumbList == null ? new ArrayList<AttachEntity>() : thumbList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return thumbList.size();
    }

    @Override
    public AttachEntity getItem(int position) {
        return thumbList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_doc_item, parent, false);
            // 只读，不显示删除按钮
            convertView.findViewById(R.id.doc_delete).setVisibility(View.GONE);
        }
        // No holder is used, so both views are looked up on every bind.
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.doc_item_icon);
        TextView nameText = (TextView) convertView.findViewById(R.id.doc_item_name);
        final AttachEntity entity = thumbList.get(position);
        nameText.setText(entity.filename);
        if (entity.isImage()) {
            // Cells are recycled, so each branch sets the icon explicitly and replaces whatever
            // the previous file showed.
            ImageLoader.getInstance().displayImage(NetFileUtil.getUrlForNormalDownload(entity.fileno), iconImage);
        } else {
            iconImage.setImageResource(FileExtUtil.getExtIcon(entity.fileext));
        }
        // The listener is replaced on every bind, so the captured entity always matches the row
        // now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isImage()) {
                    Intent intent = new Intent(context, ImageReviewActivity.class);
                    // The viewer receives only the file number, under the key "doc_ID".
                    intent.putExtra("doc_ID", entity.fileno);
                    context.startActivity(intent);
                } else {
                    NewFileOpenUtil.openFileDialog(context, entity.toFileEntity(), "defectdoc", -1);
                }
            }
        });
        return convertView;
    }
}
