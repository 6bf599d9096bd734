/*
 * Grid adapter that shows local photo paths first and server-side attachments after them, each in
 * a square cell about a quarter of the screen wide. Positions below paths.size() map to paths, and
 * the rest map to docs shifted down by paths.size(). Local cells get a thumbnail and a delete
 * button that removes the path from the list; attachment cells show an icon and name, or a loaded
 * thumbnail for image extensions. Tapping a thumbnail opens PhotoPreviewActivity over the whole
 * relevant list at the tapped index, and tapping a non-image attachment opens FileCheck for that
 * file.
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

public class NewImageLayoutAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Shared load options: images are cached in memory and on disk, the add-picture drawable shows
     * while loading and on failure, and the view is cleared before each load so a recycled cell
     * does not show its previous image.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.chat_add_picture_normal)
            .showImageOnFail(R.drawable.chat_add_picture_normal)
            .resetViewBeforeLoading(true)
            .build();
    private Context context;
    /**
     * Same list object the owning layout holds, so removals made here are seen there.
     */
    private List<String> paths;
    private List<AttachEntity> docs;
    private AbsListView.LayoutParams itemLayoutParams;
    private static final int ITEM_TYPE_PATH_VIEW = 0;
    private static final int ITEM_TYPE_DOC_VIEW = 1;


    public NewImageLayoutAdapter(Context context, List<String> paths, List<AttachEntity> docs) {
        this.context = context;
        this.paths = paths;
        this.docs = docs;
        init();
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setDocs(List<AttachEntity> docs) {
        this.docs = docs;
    }

    @Override
    public int getCount() {
        // For example, 2 paths and 3 docs give 5 cells.
        return paths.size() + docs.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 paths, position 3 is a doc cell and becomes docs index 1 in getView.
        return position < paths.size() ? ITEM_TYPE_PATH_VIEW : ITEM_TYPE_DOC_VIEW;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled path cells apart from doc cells, so the ViewHolder cast in
        // getPathView only meets views it built.
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return getItemViewType(position) == ITEM_TYPE_PATH_VIEW ? getPathView(position, view, viewGroup) : getDocView(position - paths.size(), view, viewGroup);
    }

    public View getPathView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.image_path_item, null);
            viewHolder = new ViewHolder();
            viewHolder.rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
            viewHolder.image = (ImageView) view.findViewById(R.id.image);
            viewHolder.delete = (ImageView) view.findViewById(R.id.delete);
            viewHolder.rl_parent.setLayoutParams(itemLayoutParams);
            viewHolder.image.setOnClickListener(this);
            viewHolder.delete.setOnClickListener(this);
            // The holder is stored on the image and delete buttons under an id key so the shared
            // onClick can find which path was tapped.
            viewHolder.image.setTag(R.id.imageLayout_view_holder, viewHolder);
            viewHolder.delete.setTag(R.id.imageLayout_view_holder, viewHolder);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        bindData(viewHolder, i);
        return view;
    }

    public View getDocView(int i, View view, ViewGroup viewGroup) {
        // Doc cells are inflated anew on every call; the convertView passed in is not reused.
        view = LayoutInflater.from(context).inflate(R.layout.image_doc_item, null);
        ImageView finalIconView = (ImageView) view.findViewById(R.id.doc_item_icon);
        TextView finalNameView = (TextView) view.findViewById(R.id.doc_item_name);
        RelativeLayout rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        finalIconView.setOnClickListener(this);
        String url = NetFileUtil.getUrlForBreakpointDownload(docs.get(i).fileno);
        ViewHolder viewHolder = new ViewHolder();
        // Here position is the index into docs, not into the whole grid, which is what onClick and
        // the preview rely on.
        viewHolder.position = i;
        finalIconView.setTag(R.id.imageLayout_view_holder, viewHolder);
        String fileext = docs.get(i).fileext;
        if (fileext != null) {
            finalIconView.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(fileext)));
        }

        // A file named card.jpg is shown without a caption.
        if (!"card.jpg".equals(docs.get(i).filename)) {
            finalNameView.setText(docs.get(i).filename);
        } else {
            finalNameView.setText(null);
        }
        // Only these exact spellings count as images; the p tag marks the icon so onClick previews
        // it instead of opening FileCheck, and the caption is dropped.
        if ("jpg".equals(fileext) || ".jpg".equals(fileext)
                || "png".equals(fileext) || ".png".equals(fileext)
                || "jpeg".equals(fileext) || ".jpeg".equals(fileext)
                || "bmp".equals(fileext) || ".bmp".equals(fileext)
                || "tif".equals(fileext) || ".tif".equals(fileext)
                || ".PNG".equals(fileext) || "PNG".equals(fileext)
                ) {
            finalIconView.setTag(R.id.imageLayout_image_type, "p");
            finalNameView.setText(null);
            ImageLoader.getInstance().displayImage(url, finalIconView, options, null);
        }

        rl_parent.setLayoutParams(itemLayoutParams);
        return view;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image:
                jump2PreImageView(view, true);
                break;
            case R.id.doc_item_icon:
                ViewHolder viewHolder = (ViewHolder) view.getTag(R.id.imageLayout_view_holder);
                Object type = view.getTag(R.id.imageLayout_image_type);

                if (type != null) {
                    jump2PreImageView(view, false);
                } else {
                    // Non-image attachments are handed to FileCheck with their file number and
                    // name, and tblNam is sent empty.
                    Intent intent = new Intent(context, FileCheck.class);
                    intent.putExtra("tblNam", "");
                    intent.putExtra("docStr", docs.get(viewHolder.position).fileno);
                    intent.putExtra("filename", docs.get(viewHolder.position).filename);
                    context.startActivity(intent);
                }
                break;
            case R.id.delete:
                removeImage(view);
                break;
        }
    }

    /**
     * Shows the image at url in a fullscreen dialog that closes on any touch of its parent view.
     */
    private void showImageDialog(String url) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        View parent = LayoutInflater.from(context).inflate(R.layout.activity_news_image_view1, null);
        dialog.setContentView(parent);
        ImageView imageView = (ImageView) parent.findViewById(R.id.imageView);
        parent.findViewById(R.id.imageParent).setOnTouchListener(new View.OnTouchListener() {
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

    private void bindData(ViewHolder viewHolder, int i) {
        viewHolder.position = i;
        // The file scheme prefix is added because paths holds plain file-system paths.
        ImageLoader.getInstance().displayImage("file://" + paths.get(i), viewHolder.image, options);
        viewHolder.delete.setVisibility(View.VISIBLE);

    }

    private void removeImage(View delete) {
        ViewHolder viewHolder = (ViewHolder) delete.getTag(R.id.imageLayout_view_holder);
        // Removes by the position last bound to this cell, which is the path index set above in
        // bindData.
        paths.remove(viewHolder.position);
        notifyDataSetChanged();
    }


    private void jump2PreImageView(View iView, boolean isImagePath) {
        ViewHolder viewHolder = (ViewHolder) iView.getTag(R.id.imageLayout_view_holder);

        ArrayList<PhotoModel> models = new ArrayList<>();
        // For attachments the preview list holds a URL for every doc, image or not, so the doc
        // index passed as position still points at the tapped file.
        if (isImagePath) {
            for (String path : paths) {
                PhotoModel model = new PhotoModel(path, false);
                models.add(model);
            }
        } else {
            for (AttachEntity doc : docs) {
                String url = NetFileUtil.getUrlForBreakpointDownload(doc.fileno);
                PhotoModel model = new PhotoModel(url, false);
                models.add(model);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("photos", models);
        bundle.putInt("position", viewHolder.position);
        CommonUtils.launchActivity(context, PhotoPreviewActivity.class, bundle);
    }

    private void init() {
        int screenWidth = 0;
        float density = 0;
        density = context.getResources().getDisplayMetrics().density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Four columns after subtracting 20dp: on a 1080px-wide screen at density 3, (1080 - 60) /
        // 4 gives 255px square cells.
        int itemWidth = (int) ((screenWidth - density * 20) / 4f);
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);

    }

    class ViewHolder {
        ImageView image;
        ImageView delete;
        /**
         * Index within paths for path cells, or within docs for doc cells.
         */
        int position;
        RelativeLayout rl_parent;
    }
}
