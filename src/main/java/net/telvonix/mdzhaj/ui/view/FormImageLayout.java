/*
 * A form widget for attaching photos, built as a LinearLayout. It inflates a layout holding a
 * take-photo button, a label and a grid, and the grid's FormImageLayoutAdapter shares this view's
 * paths and docs lists. The button either opens a photo selector limited to the remaining slots or
 * launches the camera to write into a time-based file path. The host activity must forward
 * onActivityResult here so the chosen paths are appended without duplicates. The static
 * upLoadImage sends paths as a multipart post to the upload servlet, compressing photos where it
 * can, and hands the raw response to a listener.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.photoselector.util.PathUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.PhotoUtil;

public class FormImageLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ImageLayout";
    private LinearLayout rootView;
    /**
     * Told which layout started the photo selector just before it launches, and also handed on to
     * the adapter.
     */
    private OnFocusChangedListener focusChangedListener;
    //从相机、相册返回成功
    public static final int REQUEST_CAMERA = 587;
    /**
     * The host must pass these codes back through onActivityResult unchanged; 0xffff is 65535, the
     * largest code that fits in the 16 bits FragmentActivity allows for request codes.
     */
    public static final int REQUEST_IMAGE = 0xffff;
    /**
     * The local paths of newly picked photos; the adapter holds the same list object, so additions
     * show up after notifyDataSetChanged.
     */
    protected List<String> paths = new ArrayList<>();
    private List<AttachEntity> docs = new ArrayList<>();
    /**
     * Maximum number of photos; the selector is only offered the remaining slots.
     */
    protected int limit = 8;
    protected boolean photoSelectable = true;
    /**
     * Set just before the camera launches and read back when REQUEST_CAMERA returns, so it must
     * still hold that value at result time.
     */
    protected String photoOriginalPath = "";
    /**
     * album or canera button
     */
    private ImageView take_photo;
    private TextView labelTxt;
    /**
     * UI
     */
    protected FragmentActivity activity;
    protected Context context;
    private GridView grid_photo;
    private FormImageLayoutAdapter adapter;

    public interface OnFocusChangedListener {
        void onFocusAttached(FormImageLayout imageLayout);
    }

    /**
     * do take photo or select
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        getPictureFromOriginal();
    }

    /**
     * do take photo or select
     */
    public void getPictureFromOriginal() {
        //select
        if (photoSelectable) {
            Intent intent = new Intent(context, PhotoSelectorActivity.class);
            // For example, a limit of 8 with 3 paths already chosen lets the selector pick 5.
            intent.putExtra("limit", limit - paths.size());
            // Falls back to the context when init() was not called, which requires the context to
            // be a FragmentActivity or the cast throws.
            if (activity == null)
                activity = (FragmentActivity) context;

            // The listener is notified before launch so it already knows this layout when the
            // result arrives.
            dispatchFocused();
            activity.startActivityForResult(intent, REQUEST_IMAGE);
        }
        //take photo
        else {
            //set the output path
            photoOriginalPath = PathUtils.getPicturePathByCurrentTime(activity);

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Create the File where the photo should go
            File photoFile = new File(photoOriginalPath);
            Uri photoURI = Uri.fromFile(photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // When no app can handle image capture, nothing is launched and photoOriginalPath
            // still holds the new path.
            if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
                CommonUtils.launchActivityForResult(activity, takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    public FormImageLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FormImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FormImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // In the layout editor nothing is inflated, leaving the adapter and child views null.
        if (isInEditMode())
            return;
        // Inflated without a parent and then added as the only child of this layout.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.form_image_layout, null);
        take_photo = (ImageView) rootView.findViewById(R.id.take_photo);
        labelTxt = (TextView) rootView.findViewById(R.id.take_photo_label);
        take_photo.setOnClickListener(this);
        grid_photo = (GridView) rootView.findViewById(R.id.grid_photo);
        adapter = new FormImageLayoutAdapter(context, paths, docs);
        grid_photo.setAdapter(adapter);
        addView(rootView);
    }

    public void setFocusChangedListener(OnFocusChangedListener focusChangedListener) {
        this.focusChangedListener = focusChangedListener;
        // The adapter is null only when inflation was skipped in edit mode.
        if (adapter != null)
            adapter.setFocusChangedListener(focusChangedListener);
    }

    protected void dispatchFocused() {
        if (focusChangedListener != null) {
            focusChangedListener.onFocusAttached(this);
        }
    }

    public void init(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setImageLimit(int limit) {
        this.limit = limit;
    }

    public List<String> getImagePaths() {
        return paths;
    }

    public List<AttachEntity> getDocs() {
        return docs;
    }

    public void setPaths(List<String> paths) {
        if (paths == null) {
            return;
        }
        this.paths = paths;
        // Replaces the list in both this view and the adapter so they keep sharing one list.
        adapter.setPaths(paths);
        adapter.notifyDataSetChanged();
    }

    public void setDocs(List<AttachEntity> docs) {
        if (docs == null) {
            return;
        }
        this.docs = docs;
        adapter.setDocs(docs);
        adapter.notifyDataSetChanged();
    }

    public void addDocs(List<AttachEntity> docs) {
        // Appends into the current docs list, the one the adapter also holds.
        if (docs != null && adapter != null) {
            this.docs.addAll(docs);
        }
        adapter.notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        if (editable) {
            take_photo.setVisibility(View.VISIBLE);
        } else {
            take_photo.setVisibility(View.GONE);
            // Turning editing off also disables deletion of server files, but turning it back on
            // does not restore that.
            this.setNetfileDeleteable(false);
        }
    }

    public void setNetfileDeleteable(boolean deleteable) {
        adapter.setNetfile_deleteable(deleteable);
    }

    public void setPhotoSelectable(boolean photoSelectable) {
        this.photoSelectable = photoSelectable;
    }

    public void setLabel(String label) {
        // A null or blank label is ignored, keeping the layout's own text.
        if (label != null && label.trim().length() != 0)
            this.labelTxt.setText(label);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE && data != null) {
                // The selector returns a serializable list of PhotoModel under "photos"; paths
                // already present are skipped.
                ArrayList<PhotoModel> photoModels = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
                for (PhotoModel photo : photoModels) {
                    if (!paths.contains(photo.getOriginalPath())) {
                        paths.add(photo.getOriginalPath());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        // The photo was written to photoOriginalPath through EXTRA_OUTPUT, so the result intent's
        // data is not read here.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            PhotoModel photoModel = new PhotoModel(photoOriginalPath);
            if (!paths.contains(photoModel.getOriginalPath())) {
                paths.add(photoModel.getOriginalPath());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 给定上传用户、关联id、关联表名、图片的路径列表以及业务类型
     *
     * @param userId
     * @param pkvalue
     * @param tabnam
     * @param infopaths
     * @param businType
     */
    public static void upLoadImage(String userId, String pkvalue,
                                   String tabnam, List<String> infopaths, String businType, UploadResultListener listener) {
        RequestParams params = new RequestParams();
        File file;
        for (int i = 0; i < infopaths.size(); i++) {

        }
        MultipartEntity multipartEntity = new MultipartEntity();
        for (String path : infopaths) {
            // Photos that can be compressed are replaced by a copy from PhotoUtil; other files go
            // as they are, each under the same "upfile" part name.
            if (FileExtUtil.isCanCompressPhotoFile(path)) {
                file = PhotoUtil.reviseAndCopyBitmap(path);
            } else {
                file = new File(path);
            }
            FileBody fileBody = new FileBody(file);
            multipartEntity.addPart("upfile", fileBody);
        }
        try {
            // If any StringBody throws, the parts after it are skipped but the request is still
            // sent.
            multipartEntity.addPart("userid", new StringBody(userId));
            multipartEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
            multipartEntity.addPart("tabNam", new StringBody(tabnam));
            multipartEntity.addPart("keyNo", new StringBody(pkvalue));
            multipartEntity.addPart("businessType", new StringBody(businType));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setBodyEntity(multipartEntity);
        Log.i("mobileUploadFileServlet", "type=" + 2 + "\n" +
                "tabNam=" + tabnam + "\n" + "pkValue=" + pkvalue + "\n" +
                "filepath=" + infopaths.toString());
        NetRequestUtil netRequestUtil = new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                // The raw response string is passed on unparsed, so listener must not be null.
                listener.onResult(result);
            }
        };
        // type=2 is sent both in the query string and in the log line.
        netRequestUtil.postServlet("mobileUploadFileServlet?type=" + 2, params, true);
    }

    public static void upLoadImage(String userId, String pkvalue,
                                   String tabnam, List<String> infopaths,
                                   UploadResultListener listener) {
        // Uses "-1" as the business type when none is given.
        upLoadImage(userId, pkvalue, tabnam, infopaths, "-1", listener);
    }

    public void upLoadImage(String userId, String pkvalue, String tabnam, UploadResultListener listener) {
        // Uploads only this layout's local paths; entries in docs are not sent.
        upLoadImage(userId, pkvalue, tabnam, this.paths, listener);
    }

    public interface UploadResultListener {
        void onResult(String result);
    }
}
