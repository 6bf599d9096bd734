/*
 * Backs the grid in ImageLayout with two kinds of cells: local photo paths first, then attached
 * files. Positions below paths.size() map to a path cell with a delete button, and the rest map to
 * a doc cell at the position minus paths.size(). A tap opens a preview of all images (local paths
 * then image attachments, in getPhotoModels order), opens a non-image attachment through
 * NewFileOpenUtil, or removes a path. The lists are the owner's own objects, so removals here
 * change them for the owner too.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.NewFileOpenUtil;

public class ImageLayoutAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * View type ids returned by getItemViewType. getViewTypeCount must stay at 2 to match them.
     */
    private static final int ITEM_TYPE_PATH_VIEW = 0;
    private static final int ITEM_TYPE_DOC_VIEW = 1;
    private Context context;
    private List<String> paths;
    private ArrayList<AttachEntity> docs;
    /**
     * Square cell size, computed once in init from the screen width.
     */
    private AbsListView.LayoutParams itemLayoutParams;
    /**
     * Shared by thumbnails and the full-screen dialog. Resetting the view before loading stops a
     * recycled path cell from showing its previous picture while the new one loads.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.drawable.chat_add_picture_normal)//设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.chat_add_picture_normal)//设置图片加载/解码过程中错误时候显示的图片
            .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
            .build();

    public ImageLayoutAdapter(Context context, List<String> paths, ArrayList<AttachEntity> docs) {
        this.context = context;
        this.paths = paths;
        this.docs = docs;
        init();
    }

    @Override
    public int getCount() {
        // Example: 3 paths and 2 docs give 5 cells, and cell 4 is doc 1.
        return paths.size() + docs.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; cells read paths and docs directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < paths.size() ? ITEM_TYPE_PATH_VIEW : ITEM_TYPE_DOC_VIEW;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Doc cells get an index into docs, which is why paths.size() is subtracted.
        return getItemViewType(position) == ITEM_TYPE_PATH_VIEW ? getPathView(position, convertView, parent) : getDocView(position-paths.size(), convertView, parent);
    }

    class ViewHolder {
        ImageView image;
        ImageView delete;
        /**
         * Path index last bound to this cell. Click handlers read this field instead of keeping
         * their own position, so recycled cells stay correct.
         */
        int position;
        RelativeLayout rl_parent;
    }

    public View getPathView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only path cells set a ViewHolder tag on their root, so an untagged convertView is not a
        // path cell and a new one is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_path_item, null);
            viewHolder = new ViewHolder();

            viewHolder.rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);

            viewHolder.rl_parent.setLayoutParams(itemLayoutParams);

            viewHolder.image.setOnClickListener(this);
            viewHolder.delete.setOnClickListener(this);

            // Both children carry the holder, so onClick can find the current position from
            // whichever one was tapped.
            viewHolder.image.setTag(viewHolder);
            viewHolder.delete.setTag(viewHolder);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindData(viewHolder, position);
        return convertView;
    }


    public View getDocView(int position, View convertView, ViewGroup parent) {
    	// Doc cells are always inflated anew and convertView is ignored, so no tag from an earlier
    	// bind can remain.
    	View view = LayoutInflater.from(context).inflate(R.layout.image_doc_item, null);
    	ImageView iconImageView = (ImageView) view.findViewById(R.id.doc_item_icon);
        TextView iconTextView = (TextView) view.findViewById(R.id.doc_item_name);

        RelativeLayout rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);

        iconImageView.setOnClickListener(this);


        // The download URL is kept as the plain tag, and the doc index is kept under a keyed tag
        // for onClick.
        String url = NetFileUtil.getUrlForNormalDownload(docs.get(position).fileno);
        iconImageView.setTag(url);
        iconImageView.setTag(R.id.eventsurvey_item_icon, position);

        String ext = docs.get(position).fileext;
        // Without an extension, the layout's default icon stays.
        if (ext != null) {
            iconImageView.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(ext)));
        }
        // A file named card.jpg is shown with no name.
        if (!"card.jpg".equals(docs.get(position).filename)) {
            iconTextView.setText(docs.get(position).filename);
        } else {
            iconTextView.setText(null);
        }

        // Image attachments get a marker tag so onClick previews them instead of opening them.
        // Their icon is replaced by the downloaded picture.
        if (docs.get(position).isImage()) {
            iconImageView.setTag(R.id.line, "p");
            ImageLoader.getInstance().displayImage(url, iconImageView, options, null);
        }

        rl_parent.setLayoutParams(itemLayoutParams);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                jump2PreImageView(((ViewHolder) v.getTag()).position);
                break;
            case R.id.doc_item_icon:
                int position = (int) v.getTag(R.id.eventsurvey_item_icon);
                Object isImage = v.getTag(R.id.line);
                if (isImage != null) {
                    // The preview index counts all local paths first, then only image docs. With 2
                    // paths and docs [pdf, jpg, jpg], tapping doc 2 gives 2 + 1 = 3, the fourth
                    // photo.
                    int photoIndex = paths.size();
                    for (int i = 0; i < position; i++) {
                        if (docs.get(i).isImage()) {
                            photoIndex++;
                        }
                    }
                    jump2PreImageView(photoIndex);
                    return;
                }
                // Non-image attachments are passed to NewFileOpenUtil with a fixed tag string and
                // -100.
                NewFileOpenUtil.openFileDialog(context, docs.get(position).toFileEntity(), "tripdoc", -100);
                break;
            case R.id.delete:
                removeImage(v);
                break;
        }
    }

    /**
     * Shows one image full screen. Any touch on the image parent closes the dialog.
     */
    private void showImageDialog(String url) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_news_image_view1, null);
        dialog.setContentView(view);
        ImageView dialogImageView = (ImageView) view.findViewById(R.id.imageView);
        view.findViewById(R.id.imageParent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("abc ontouchlistener");
                dialog.dismiss();
                return true;
            }
        });
        ImageLoader.getInstance().displayImage(url, dialogImageView, options, null);
        dialog.show();
    }

    private void bindData(ViewHolder viewHolder, int position) {
        viewHolder.position = position;

        ImageLoader.getInstance().displayImage("file://"+paths.get(position), viewHolder.image, options);

        viewHolder.delete.setVisibility(View.VISIBLE);
    }

    private void removeImage(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Removes the entry at the bound index from the shared paths list. The refresh then
        // rebinds every remaining cell with its new index.
        paths.remove(viewHolder.position);
        notifyDataSetChanged();
    }

    private void jump2PreImageView(int position) {
        // The whole image list is passed with a start index, so the preview can page through every
        // image.
        ArrayList<PhotoModel> list = getPhotoModels();
        Bundle bundle = new Bundle();
        bundle.putSerializable("photos", list);
        bundle.putInt("position", position);
        CommonUtils.launchActivity(context, PhotoPreviewActivity.class, bundle);
    }

    @NonNull
    private ArrayList<PhotoModel> getPhotoModels() {
        ArrayList<PhotoModel> list = new ArrayList<>();
        for (String path : paths) {
            PhotoModel model = new PhotoModel(path, false);
            list.add(model);
        }

        for (AttachEntity doc : docs) {
            if (doc.isImage()) {
                // Attachments are previewed through the breakpoint-download URL, while their
                // thumbnails use the normal-download URL.
                PhotoModel model = new PhotoModel(NetFileUtil.getUrlForBreakpointDownload(doc.fileno), false);
                list.add(model);
            }
        }
        return list;
    }

    private void init() {
        // On a screen 1080 px wide at density 3, size = (1080 - 60) / 4 = 255 px per side.
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // four square items per row, 20dp of the width reserved for spacing
        int size = (int) ((screenWidth - 20.0f*density) / 4.0f);

        itemLayoutParams = new AbsListView.LayoutParams(size, size);
    }
}
