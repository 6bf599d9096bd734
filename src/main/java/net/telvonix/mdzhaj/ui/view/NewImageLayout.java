/*
 * Compound view that collects local photos for upload and shows already attached documents in one
 * grid. It inflates a layout with a take-photo button and a GridView whose adapter is given this
 * view's paths and docs lists, so changes to either list show after notifyDataSetChanged. The host
 * must call init with its Activity so the button can start the photo picker, and must forward its
 * onActivityResult here so picked paths are appended. upLoadImage posts the files plus user,
 * organisation, table and key fields as one multipart request and hands the server's reply to a
 * listener.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class NewImageLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ImageLayout";
    private ImageView take_photo;
    private GridView grid_photo;
    private LinearLayout rootView;
    private NewImageLayoutAdapter adapter;
    private final int REQUEST_IMAGE = 65535;
    private Activity activity;
    private List<String> paths = new ArrayList<String>();
    private Context context;
    private List<AttachEntity> docs = new ArrayList<AttachEntity>();
    /**
     * Maximum number of local photos; the picker is asked for limit minus the photos already held.
     */
    private int limit = 8;

    public NewImageLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NewImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NewImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // In the layout editor nothing is inflated, so take_photo and adapter stay null there.
        if (isInEditMode()) return;
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.image_layout, null);
        take_photo = (ImageView) rootView.findViewById(R.id.take_photo);
        take_photo.setOnClickListener(this);
        grid_photo = (GridView) rootView.findViewById(R.id.grid_photo);
        adapter = new NewImageLayoutAdapter(context, paths, docs);
        grid_photo.setAdapter(adapter);
        this.addView(rootView);
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        // With limit 8 and 3 paths the picker is allowed 5 more; the picker is only started once
        // init has supplied an activity.
        intent.putExtra("limit", limit - paths.size());
        if (activity != null)
            activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setImageLimit(int limit) {
        this.limit = limit;
    }

    public List<String> getImagePaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        // The adapter is handed the same list, so it and getImagePaths keep referring to one list.
        this.paths = paths;
        adapter.setPaths(paths);
        adapter.notifyDataSetChanged();
    }

    public void setDocs(List<AttachEntity> docs) {
        this.docs = docs;
        adapter.setDocs(docs);
        adapter.notifyDataSetChanged();
    }

    public void setEditable(boolean canTacke) {
        if (canTacke) {
            take_photo.setVisibility(VISIBLE);
        } else {
            take_photo.setVisibility(GONE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for this view's request code are handled, and a missing data intent is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE) {
            if (data == null) {
                return;
            }
            ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) data
                    .getSerializableExtra("photos");
            // Paths already present are skipped, so picking the same photo twice adds it once.
            for (PhotoModel model : photos)
                if (!paths.contains(model.getOriginalPath()))
                    paths.add(model.getOriginalPath());
            adapter.notifyDataSetChanged();
        }
    }


    public void upLoadImage(String userid, String keyno, String tabnam, UploadResultListener listener) {
        upLoadImage(paths, userid, keyno, tabnam, listener);
    }

    public static void upLoadImage(List<String> paths, String userid, String keyno, String tabnam, final UploadResultListener listener) {
        List<String> compressPaths = paths;
        final RequestParams params = new RequestParams();
        // Each path is also added as a plain body parameter named file0, file1 and so on, before
        // the multipart entity is built.
        for (int i = 0; i < compressPaths.size(); i++) {
            params.addBodyParameter("file" + i, new File(compressPaths.get(i)));
        }
        MultipartEntity multipartEntity = new MultipartEntity();
        for (String compressPath : compressPaths) {
            File file = new File(compressPath);
            // Files that pass the compression check are replaced by the file PhotoUtil returns;
            // every file goes under the same part name upfile.
            if (FileExtUtil.isCanCompressPhotoFile(compressPath))
                file = PhotoUtil.reviseAndCopyBitmap(compressPath);
            FileBody fileBody = new FileBody(file);
            multipartEntity.addPart("upfile", fileBody);
        }
        try {
            // If a StringBody cannot be encoded, the exception is printed and the fields after it
            // are not added, but the request is still sent.
            multipartEntity.addPart("userid", new StringBody(userid));
            multipartEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
            multipartEntity.addPart("tabNam", new StringBody(tabnam));
            multipartEntity.addPart("keyNo", new StringBody(keyno));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setBodyEntity(multipartEntity);
        // The server's reply text goes straight to the listener; with an empty paths list the
        // fields are posted with no files.
        new NetRequestUtil() {

            @Override
            public void rendView(String result) {
                listener.onResult(result);
            }
        }.postServlet("mobileUploadFileServlet?type=2", params, true);

    }

    public interface UploadResultListener {
        void onResult(String result);
    }

}
