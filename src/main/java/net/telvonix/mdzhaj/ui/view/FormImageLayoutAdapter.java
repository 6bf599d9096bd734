/*
 * Feeds a grid with two kinds of cells: local image paths come first, then server attachments
 * after them. getView splits each grid position at paths.size(): lower positions go to
 * getPathView, and higher ones are shifted down by paths.size() and go to getDocView. Clicks from
 * both kinds of cell reach the single onClick, which reads the ViewHolder stored under
 * R.id.imageLayout_view_holder to find the list index. Local paths are removed from the list at
 * once. Attachments are deleted on the server first and leave docs only after a "success" reply.
 * Both removals change the list objects the caller passed in.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.netfile.NetFileUtil;
import net.telvonix.mdzhaj.util.FileCheck;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.UploadDownloadUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * The adapter is itself the click listener for image, path-delete and doc-icon views, and the
 * clicked view's id picks the action.
 */
public class FormImageLayoutAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * getViewTypeCount returns 2 to match these constants, so the list reuses a convertView only
     * for a cell of the same type.
     */
    private static final int ITEM_TYPE_PATH_VIEW = 0;
    private static final int ITEM_TYPE_DOC_VIEW = 1;

    private List<String> paths = new ArrayList<>();
    private List<AttachEntity> docs = new ArrayList<>();
    private Context context;
    /**
     * A square size computed once in init; every cell gets its own copy of it.
     */
    private AbsListView.LayoutParams itemLayoutParams;

    /**
     * Controls only the delete button on attachment cells; bindData always shows delete on
     * local-path cells.
     */
    private boolean netfile_deleteable = false;
    FormImageLayout.OnFocusChangedListener focusChangedListener;

    /**
     * init reads display metrics from context and must run before any getView, because every cell
     * copies itemLayoutParams.
     */
    public FormImageLayoutAdapter(Context context, List<String> paths, List<AttachEntity> docs) {
        this.context = context;
        this.paths = paths;
        this.docs = docs;
        init();
    }

    /**
     * Only swaps the reference; the grid shows the new list only after notifyDataSetChanged is
     * called.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setDocs(List<AttachEntity> docs) {
        this.docs = docs;
    }

    public void setNetfile_deleteable(boolean netfile_deleteable) {
        this.netfile_deleteable = netfile_deleteable;
    }

    public void setFocusChangedListener(FormImageLayout.OnFocusChangedListener focusChangedListener) {
        this.focusChangedListener = focusChangedListener;
    }

    @Override
    public int getCount() {
        // With 3 paths and 2 docs the count is 5; a null docs list counts only the paths.
        return docs == null ? paths.size() : paths.size() + docs.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are located through holder.position rather than getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 paths, positions 0 to 2 are local images and position 3 and up are attachments.
        return position < paths.size() ? ITEM_TYPE_PATH_VIEW : ITEM_TYPE_DOC_VIEW;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 4 with 3 paths becomes doc index 1.
        return getItemViewType(position) == ITEM_TYPE_PATH_VIEW ?
                getPathView(position, convertView, parent) : getDocView(position - paths.size(), convertView, parent);
    }

    //本地的图片界面
    public View getPathView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.form_image_path_item, null);
            holder = new ViewHolder();
            holder.rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            // Copies the shared params so that cells do not share one params object.
            holder.rl_parent.setLayoutParams(new AbsListView.LayoutParams(itemLayoutParams));
            holder.image.setOnClickListener(this);
            holder.delete.setOnClickListener(this);
            // The holder is attached to both clickable children so onClick can read the index
            // without walking up to the row.
            holder.image.setTag(R.id.imageLayout_view_holder, holder);
            holder.delete.setTag(R.id.imageLayout_view_holder, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Runs on every bind, recycled or not, so holder.position always matches the row now
        // shown.
        bindData(holder, position);
        return convertView;
    }

    //pdf,txt,doc等界面的逻辑
    public View getDocView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not reused, so each doc cell
        // gets a new holder and new listeners.
        View docItemView = LayoutInflater.from(context).inflate(R.layout.form_image_doc_item, null);
        ImageView icon = (ImageView) docItemView.findViewById(R.id.doc_item_icon);
        TextView name = (TextView) docItemView.findViewById(R.id.doc_item_name);
        RelativeLayout rl_parent = (RelativeLayout) docItemView.findViewById(R.id.rl_parent);
        icon.setOnClickListener(this);

        //当内容为删除时 删除逻辑
        if (netfile_deleteable) {
            View delete_view = docItemView.findViewById(R.id.delete);
            delete_view.setVisibility(View.VISIBLE);
            delete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the doc index captured when this view was built. On a "success" reply
                    // that same attachment is removed locally and the grid redraws.
                    final AttachEntity entity = docs.get(position);
                    UploadDownloadUtil.deleteAttach(entity.getFileno(), new
                            RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    try {
                                        // optString yields "" when "result" is missing, which
                                        // counts as a failure; a JSON parse error is only printed,
                                        // with no toast and no change to docs.
                                        JSONObject jo = new JSONObject(responseInfo.result);
                                        String result = jo.optString("result");
                                        if (result.equals("success")) {
                                            Utils.toast("删除成功！");
                                            docs.remove(entity);
                                            notifyDataSetChanged();
                                        } else {
                                            Utils.toast("删除失败，请重试");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // Network failure: docs is unchanged and the cell stays.
                                    Utils.toast(R.string.netnotavaliable);
                                }
                            });
                }
            });
        } else {
            docItemView.findViewById(R.id.delete).setVisibility(View.GONE);
        }

        //文件下载地址
        String url = NetFileUtil.getUrlForBreakpointDownload(docs.get(position).fileno);
        ViewHolder holder = new ViewHolder();
        // This is an index into docs, not a grid position; jump2PreImageView adds paths.size() to
        // it.
        holder.position = position;

        icon.setTag(R.id.imageLayout_view_holder, holder);
        String ext = docs.get(position).fileext;
        if (ext != null)
            icon.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(ext)));

        // An attachment named "card.jpg" is shown with an empty label.
        if (!"card.jpg".equals(docs.get(position).filename))
            name.setText(docs.get(position).filename);
        else {
            name.setText(null);
        }
        if (FileExtUtil.isPicture(ext)) {
            // The "p" type tag makes onClick open the image preview instead of the file viewer.
            icon.setTag(R.id.imageLayout_image_type, "p");
            name.setText(null);
            name.setVisibility(View.GONE);
            //如果是图片就使用universalimageloader的强大功能来加载图片和显示
            ImageLoader.getInstance().displayImage(url, icon, options, null);
        } else
            name.setVisibility(View.VISIBLE);

        rl_parent.setLayoutParams(new AbsListView.LayoutParams(itemLayoutParams));
        return docItemView;
    }

    @Override
    public void onClick(View v) {
        // The image and delete ids come from path cells and doc_item_icon from doc cells; doc-cell
        // delete buttons have their own listener and do not reach this method.
        switch (v.getId()) {
            case R.id.image: {
                jump2PreImageView(v, true);
            }
            break;
            case R.id.doc_item_icon: {
                ViewHolder holder = (ViewHolder) v.getTag(R.id.imageLayout_view_holder);
                // This tag is set only on picture attachments, so null means a non-picture file.
                Object tag = v.getTag(R.id.imageLayout_image_type);
                if (tag != null) {
                    jump2PreImageView(v, false);
                } else {
                    // Non-picture attachments open FileCheck, keyed by fileno with the filename,
                    // and "tblNam" is left empty.
                    Intent intent = new Intent(context, FileCheck.class);
                    intent.putExtra("tblNam", "");
                    intent.putExtra("docStr", docs.get(holder.position).fileno);
                    intent.putExtra("filename", docs.get(holder.position).filename);
                    context.startActivity(intent);
                }
            }
            break;
            case R.id.delete: {
                removeImage(v);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shared by the grid and the dialog: images are cached in memory and on disk, the placeholder
     * shows while loading and on failure, and each view is reset before loading so a recycled cell
     * does not briefly show its previous image.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.chat_add_picture_normal)// 设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.chat_add_picture_normal)// 设置图片加载/解码过程中错误时候显示的图片
            .resetViewBeforeLoading(true)
            .build();

    private void showImageDialog(String url) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_news_image_view1, null);
        dialog.setContentView(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        View imageParent = view.findViewById(R.id.imageParent);
        // A touch anywhere on the image area dismisses the dialog; returning true consumes the
        // event.
        imageParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("abc ontouchlistener");
                dialog.dismiss();
                return true;
            }
        });
        ImageLoader.getInstance().displayImage(url, imageView, options, null);
        dialog.show();
    }

    /**
     * Path cells fill every field; doc cells fill only position.
     */
    class ViewHolder {
        RelativeLayout rl_parent;
        ImageView image;
        ImageView delete;
        int position;
    }

    private void bindData(ViewHolder holder, int position) {
        holder.position = position;
        ImageLoader.getInstance().displayImage("file://" + paths.get(position),
                holder.image, options);
        holder.delete.setVisibility(View.VISIBLE);
    }

    private void removeImage(View view) {
        ViewHolder holder = (ViewHolder) view.getTag(R.id.imageLayout_view_holder);
        // position is an int, so this removes by index: for a list a,b,c, index 1 leaves a,c, and
        // the redraw rebinds the cells after it with their new indices.
        paths.remove(holder.position);
        notifyDataSetChanged();
    }

    private void jump2PreImageView(View view, boolean path) {
        ViewHolder holder = (ViewHolder) view.getTag(R.id.imageLayout_view_holder);
        ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
        // Every attachment gets an entry, picture or not, so preview indices line up with docs
        // order after the local paths.
        for (String item : paths) {
            PhotoModel photoModel = new PhotoModel(item, false);
            photos.add(photoModel);
        }
        for (AttachEntity entity : docs) {
            String url = NetFileUtil.getUrlForBreakpointDownload(entity.fileno);
            PhotoModel photoModel = new PhotoModel(url, false);
            photos.add(photoModel);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("photos", photos);
        // 附件排在本地图片之后
        bundle.putInt("position", path ? holder.position : paths.size() + holder.position);
        CommonUtils.launchActivity(context, PhotoPreviewActivity.class, bundle);
    }

    private void init() {
        final float scale = context.getResources().getDisplayMetrics().density;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Four columns across the screen less 20dp: a 1080px screen at density 3 gives (1080 - 60)
        // / 4 = 255px.
        int size = (int) ((width - 20 * scale) / 4);
        itemLayoutParams = new AbsListView.LayoutParams(size, size);
    }
}
