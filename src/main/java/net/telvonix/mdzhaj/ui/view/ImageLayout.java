/*
 * Provides a LinearLayout that lets a user pick photos, shows them together with already attached
 * files in a grid, and uploads the picked files. initView gives an ImageLayoutAdapter its own
 * paths and docs lists, so until setPaths points the adapter elsewhere, both objects read and
 * change the same lists. A host activity must call init before taps on the add button do anything,
 * and must pass its results to onActivityResult_2, which appends the chosen paths. upLoadImage
 * then sends every path in one multipart POST and reports the server's reply through
 * UploadResultListener, or a local success JSON when nothing was picked.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:upload attach layout
 */
public class ImageLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ImageLayout";
    /**
     * Request code for the selector activity. It is set here and reset by init(Activity), and
     * init(Activity, int) replaces it; onActivityResult_2 only accepts results that carry this
     * code.
     */
    private int REQUEST_IMAGE = 0xFFFF;

    private Context context;
    private LinearLayout rootView;
    private ImageView take_photo;
    private TextView take_photo_name;
    private RelativeLayout take_photo_lnr;
    private GridView grid_photo;
    /**
     * Local file paths of picked images. The same list object goes to the adapter, and its delete
     * button removes entries from it.
     */
    private List<String> paths = new ArrayList<String>();
    /**
     * Already attached files, shown after the local paths. This list is shared with the adapter in
     * the same way, and setDocs only ever changes it in place.
     */
    private ArrayList<AttachEntity> docs = new ArrayList<>();
    private ImageLayoutAdapter adapter;
    /**
     * Maximum number of local images. The selector is told this value minus the current count.
     */
    private int limit = 8;
    private Activity activity;
    private int REQUEST_CODE;

    public ImageLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // isInEditMode is true in the layout editor preview. There nothing is inflated and every
        // view field stays null.
        if (!isInEditMode()) {
            // Inflating with a null parent drops the XML root's layout_* attributes. addView below
            // then attaches the root with this LinearLayout's default params.
            rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.image_layout, null);

            take_photo = (ImageView) rootView.findViewById(R.id.take_photo);
            take_photo_name = (TextView) rootView.findViewById(R.id.take_photo_name);
            take_photo_lnr = (RelativeLayout) rootView.findViewById(R.id.take_photo_lnr);
            take_photo.setOnClickListener(this);

            grid_photo = (GridView) rootView.findViewById(R.id.grid_photo);
            // The adapter receives these exact list objects, not copies. Adds or removes on either
            // side appear in the grid after notifyDataSetChanged.
            adapter = new ImageLayoutAdapter(context, paths, docs);
            grid_photo.setAdapter(adapter);

            addView(rootView);
        }
    }

    /**
     * @param paths
     *            图片path
     */
    public void setPaths(List<String> paths) {
        // A null list is ignored and leaves the current images in place.
        if (paths == null) {
            return;
        } else {
            this.paths.clear();
            this.paths.addAll(paths);
            // From here the adapter holds the caller's list object, while this.paths holds a copy
            // of its contents.
            adapter.setPaths(paths);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the photo selector and passes how many more photos may be picked. With limit 8 and
        // 3 paths it receives 5.
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        intent.putExtra("limit", limit - paths.size());
        // If init has not been called, the tap does nothing. The result is delivered to the
        // activity, not to this view.
        if (activity != null)
            activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 初始化方法
     * 
     * @param activity
     */
    public void init(Activity activity) {
        // Binds the activity that starts the selector and receives its result, and restores the
        // default request code.
        this.activity = activity;
        REQUEST_IMAGE = 0xffff;
    }

    /**
     * 初始化方法
     * 
     * @param activity
     * @param requestcode
     */
    public void init(Activity activity, int requestcode) {
        // Use this variant when the default request code is already taken. onActivityResult_2 must
        // then be called with the same code.
        this.activity = activity;
        this.REQUEST_IMAGE = requestcode;
    }

    /**
     * 可以添加图片的张数
     *
     * @param limit
     */
    public void setImageLimit(int limit) {
        // The value is read on each tap of the add button, so a change takes effect on the next
        // selector launch.
        this.limit = limit;
    }

    /**
     * 设置上传按钮的label
     *
     * @param name
     */
    public void setLabel(String name) {
        take_photo_name.setText(name);
    }

    /**
     * 获取label视图
     *
     * @return
     */
    public TextView getLabelView() {
        return take_photo_name;
    }

    /**
     * 隐藏label视图
     *
     */
    public void hideLabel() {
        // Hides the label's whole RelativeLayout container, not only the text.
        take_photo_lnr.setVisibility(GONE);
    }

    /**
     * 获取图片的路径地址
     * 
     * @return
     */
    public List<String> getImagePaths() {
        // Returns the live list, not a copy. Changes made by the caller are not shown until the
        // grid is next refreshed.
        return this.paths;
    }

    /**
     * 添加图片路径
     * @param fileName
     */
    public void addPicturePath(String fileName) {
    	// Null names are ignored. Unlike onActivityResult_2, this method does not check for
    	// duplicates.
    	if(fileName != null) {
    		paths.add(fileName);
    		adapter.notifyDataSetChanged();
    	}
    }

    /**
     * set附件内容
     *
     * @param docs
     */
    public void setDocs(List<AttachEntity> docs) {

        // A null argument keeps the current docs, but the grid is still refreshed.
        if (docs != null) {
            this.docs.clear();
            this.docs.addAll(docs);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置编辑状态
     *
     * @param flag
     *            标志
     */
    public void setEditable(boolean flag) {
        // Only the add button is shown or hidden. Grid items are left as they are.
        if (flag) {
            take_photo.setVisibility(VISIBLE);
        } else {
            take_photo.setVisibility(GONE);
        }
    }


    public boolean hasImage() {
        // True when there is at least one local path or one attached file.
        return paths.size() > 0 || docs.size() > 0;
    }

    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: data = " + data);
        boolean handled = false;
        // Results are accepted only when the user confirmed and the code matches REQUEST_IMAGE.
        // Anything else returns false, so the caller can handle it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE) {
            if (data != null) {
                // The selector returns its picks as a serialized list of PhotoModel under the
                // "photos" key.
                ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
                for (PhotoModel photo : photos) {
                    // Paths already present are skipped, so picking the same photo twice keeps one
                    // entry.
                    if (!paths.contains(photo.getOriginalPath())) {
                        paths.add(photo.getOriginalPath());
                    }
                }
                Log.i(TAG, "--图片上传onActivityResult: paths = " + paths);
                adapter.notifyDataSetChanged();
                // handled is true for any matching OK result with data, even when every photo was
                // a duplicate.
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Receives the server's response body, or a local JSON string when there was nothing to
     * upload.
     */
    public interface UploadResultListener {
        void onResult(String result);
    }

    /**
     * 网络请求上传图片
     */
    public void upLoadImage(final String userId, final String pkValue, final String tabNam, final UploadResultListener listener) {

        // With nothing to send, no request is made and the listener is called at once, on the
        // calling thread, with {"result":"success"}.
        if (paths==null || paths.size()==0) {
            JSONObject object = new JSONObject();
            try {
                object.put("result", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.onResult(object.toString());
            return;
        }

        // Refers to the same list object as paths, not a copy.
        final List<String> compressPaths = paths;
        RequestParams p = new RequestParams();

        MultipartEntity multipartEntity = new MultipartEntity();
        for(String s : compressPaths) {
            File file;
            // Files that FileExtUtil accepts for compression are sent as the copy returned by
            // PhotoUtil.reviseAndCopyBitmap. Other files are sent as they are.
            if (FileExtUtil.isCanCompressPhotoFile(s)) {
                file = PhotoUtil.reviseAndCopyBitmap(s);
            } else {
                file = new File(s);
            }
            // Every file goes under the same part name, upfile, with one part per path in list
            // order.
            multipartEntity.addPart("upfile", new FileBody(file));
        }

        try {
            // userId and pkValue are sent as userid and keyNo. The org number comes from the
            // application object App.ctx.
            multipartEntity.addPart("userid", new StringBody(userId));
            multipartEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
            multipartEntity.addPart("tabNam", new StringBody(tabNam));
            multipartEntity.addPart("keyNo", new StringBody(pkValue));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        p.setBodyEntity(multipartEntity);

        // rendView receives the servlet's response string and passes it unchanged to the listener.
        new NetRequestUtil() {

            @Override
            public void rendView(String result) {
                listener.onResult(result);
            }
        }.postServlet("mobileUploadFileServlet?type=2", p, true);
    }

    /**
     * 网络请求上传图片
     *
     * @param userId
     * @param pkValue
     * @param compressPaths
     * @param listener
     */
    public static void upLoadImage(final String userId, final String pkValue, final String tabNam, final List<String> compressPaths, final UploadResultListener listener) {
        // Builds the same request as the instance upLoadImage, but for a list the caller supplies
        // and without the empty-list shortcut.
        RequestParams p = new RequestParams();
        for (int i = 0; i < compressPaths.size(); i++) {
            // Each path is also added as a body parameter named file0, file1 and so on, before the
            // multipart entity is built.
            p.addBodyParameter("file"+i,new File(compressPaths.get(i)));
        }
        MultipartEntity multipartEntity = new MultipartEntity();
        for(String s : compressPaths) {
            File file;
            if (FileExtUtil.isCanCompressPhotoFile(s)) {
                file = PhotoUtil.reviseAndCopyBitmap(s);
            } else {
                file = new File(s);
            }
            multipartEntity.addPart("upfile", new FileBody(file));
        }

        try {
            multipartEntity.addPart("userid", new StringBody(userId));
            multipartEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
            multipartEntity.addPart("tabNam", new StringBody(tabNam));
            multipartEntity.addPart("keyNo", new StringBody(pkValue));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        p.setBodyEntity(multipartEntity);
        new NetRequestUtil() {

            @Override
            public void rendView(String result) {
                listener.onResult(result);
            }
        }.postServlet("mobileUploadFileServlet?type=2", p, true);
    }

}
