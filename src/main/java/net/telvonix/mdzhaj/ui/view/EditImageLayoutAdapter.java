/*
 * Shows a list of attachments as square grid tiles. Image attachments are loaded as thumbnails,
 * from a local file or from a server URL, and other files show an icon chosen by their extension.
 * An optional delete button asks the server to remove the attachment and drops it from the list on
 * success. Tapping a tile's icon either passes an image position to the listener, opens a preview
 * of all images, or opens a file dialog for non-images. The tile size is computed once in the
 * constructor from the screen width.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.netfile.NetFileUtil;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.NewFileOpenUtil;
import net.telvonix.mdzhaj.util.UploadDownloadUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class EditImageLayoutAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<AttachEntity> docs;
    private AbsListView.LayoutParams itemLayoutParams;

    /**
     * Both are unboxed in if tests, so they must be non-null: isEdit sends image taps to the
     * listener instead of the preview, and docEdit shows the delete buttons.
     */
    public Boolean isEdit, docEdit;

    private ItemClickListener itemClickListener = null;


    public EditImageLayoutAdapter(Context context, ArrayList<AttachEntity> docs, Boolean isEdit, Boolean docEdit, ItemClickListener itemClickListener) {
        this.context = context;
        this.docs = docs;
        this.isEdit = isEdit;
        this.docEdit = docEdit;
        this.itemClickListener = itemClickListener;
        init();
    }

    @Override
    public int getCount() {
        // The count reads the caller's list directly, and a successful delete removes from that
        // same list object, so the caller sees the removal too.
        return docs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return getDocView(position, convertView, parent);
    }

    /**
     * Caches thumbnails in memory and on disk and shows the add-picture drawable both while
     * loading and when loading fails.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.chat_add_picture_normal)
            .showImageOnFail(R.drawable.chat_add_picture_normal)
            .resetViewBeforeLoading(true)
            .build();

    public View getDocView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call instead of reusing convertView, so each tile gets
        // its own tags and listeners for its current position.
        convertView = LayoutInflater.from(context).inflate(R.layout.image_doc_item, null);
        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.doc_item_icon);
        TextView iconTextView = (TextView) convertView.findViewById(R.id.doc_item_name);
        RelativeLayout rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
        ImageView delete = (ImageView) convertView.findViewById(R.id.doc_delete);
        if (docEdit) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        iconImageView.setOnClickListener(this);
        final AttachEntity attachBean = docs.get(position);
        // The URL is built from fileno for every item, images or not, and is stored as the view's
        // plain tag.
        final String url = NetFileUtil.getUrlForBreakpointDownload(attachBean.fileno);
        iconImageView.setTag(url);
        // onClick reads back the position tag, and the R.id.line tag is set only for images, so a
        // null value there sends the tap to the file-opening branch.
        iconImageView.setTag(R.id.eventsurvey_item_icon, position);
        if (attachBean.isImage()) {
            iconImageView.setTag(R.id.line, "p");//表示是图片
            // The local file is shown when offline or when the attachment has no fileno yet;
            // otherwise the server URL is used.
            if (OfflineManager.isOfflineMode || TextUtils.isEmpty(attachBean.fileno)) {
                ImageLoader.getInstance().displayImage("file://" + attachBean.filepath, iconImageView, options);
            } else {
                ImageLoader.getInstance().displayImage(url, iconImageView, options, null);
            }
        } else {
            iconImageView.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(attachBean.fileext)));
        }
        // An empty filename, or exactly "card.jpg", leaves the caption blank.
        if (!TextUtils.isEmpty(attachBean.filename) && !"card.jpg".equals(attachBean.filename)) {
            iconTextView.setText(attachBean.filename);
        } else {
            iconTextView.setText(null);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is looked up by the captured position when tapped, then removed by
                // object identity after the server answers.
                final AttachEntity entity = docs.get(position);
                UploadDownloadUtil.deleteAttach(entity.getFileno(), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // optString returns an empty string when "result" is absent, so a
                            // missing field counts as failure instead of throwing; unparsable JSON
                            // is caught and only logged.
                            if (json.optString("result").equals("success")) {
                                Utils.toast("删除成功！");
                                docs.remove(entity);
                                // Redraws the grid so each tile is rebuilt with its new position
                                // after the removal.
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
                    }
                });
            }
        });
        // Applies the square size computed in init() to the tile root.
        rl_parent.setLayoutParams(itemLayoutParams);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doc_item_icon:
                // The position was stored as an Integer tag in getDocView.
                int pos = (Integer) v.getTag(R.id.eventsurvey_item_icon);
                Object isPic = v.getTag(R.id.line);//表示是图片
                if (isPic != null) {
                    if (isEdit) {
                        if (itemClickListener != null) {
                            itemClickListener.EditImage(pos);
                        }
                    } else {
                        jump2PreImageView(pos);
                    }
                } else {
                    NewFileOpenUtil.openFileDialog(context, docs.get(pos).toFileEntity(), "tripdoc", -100);
                }
                break;
        }
    }

    /**
     * Converts a list position into an index among images only, because the preview list skips
     * non-images; for example docs [pdf, image, image] with position 2 gives imageIndex 1.
     */
    private void jump2PreImageView(int position) {
        ArrayList<PhotoModel> photoModels = getPhotoModels();
        int imageIndex = 0;
        for (int i = 0; i < position; i++) {
            if (docs.get(i).isImage()) {
                imageIndex++;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("photos", photoModels);
        bundle.putInt("position", imageIndex);
        CommonUtils.launchActivity(context, PhotoPreviewActivity.class, bundle);//跳转到预览界面
    }

    @NonNull
    private ArrayList<PhotoModel> getPhotoModels() {
        ArrayList<PhotoModel> photoModels = new ArrayList<>();
        for (AttachEntity attachBean : docs) {
            if (attachBean.isImage()) {
                PhotoModel photoModel;
                // Uses the same local-versus-URL rule as the thumbnails, so the preview shows the
                // same source as the grid.
                if (OfflineManager.isOfflineMode || TextUtils.isEmpty(attachBean.fileno)) {
                    photoModel = new PhotoModel(attachBean.filepath, false);
                } else {
                    photoModel = new PhotoModel(NetFileUtil.getUrlForBreakpointDownload(attachBean.fileno), false);
                }
                photoModels.add(photoModel);
            }
        }
        return photoModels;
    }

    private void init() {
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Four tiles fill the width minus 20 dp; for example 1080 px at density 3 gives (1080 −
        // 60) / 4 = 255 px squares.
        int itemWidth = (int) ((screenWidth - 20 * density) / 4);
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    public interface ItemClickListener {
        void EditImage(int position);
    }
}
