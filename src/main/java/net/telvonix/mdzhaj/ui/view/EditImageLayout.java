/*
 * Manages a grid of image attachments. The take-photo button opens a photo selector, chosen paths
 * become AttachEntity items in the grid, a grid item can be sent to an image editor, and
 * upLoadImage posts the local images as multipart form data. The host must call init(Activity)
 * before the button or edit actions can start activities, and must forward its onActivityResult to
 * onActivityResult_2, where selection and edit results are merged into docs. docs is the one list
 * shared by the adapter, the path getters and the upload.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.FileUtils;
import net.telvonix.mdzhaj.util.PhotoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EditImageLayout extends LinearLayout implements
		View.OnClickListener {
	private static final String TAG = "ImageLayout";

	/**
	 * These two request codes tell onActivityResult_2 whether a result came from the photo
	 * selector or from the editor.
	 */
	private final int REQUEST_IMAGE = 65535;
	public static final int ACTION_REQUEST_EDITIMAGE = 9;

	private Context context;
	private LinearLayout rootView;
	private GridView grid_photo;

	private TextView take_photo_name;
	private ImageView take_photo;

	private View.OnClickListener mOnClickListener;

	/**
	 * Handed to the adapter by reference, so changing it and calling notifyDataSetChanged
	 * refreshes the grid; getDocs returns this same live list.
	 */
	private ArrayList<AttachEntity> docs = new ArrayList<AttachEntity>();
	private EditImageLayoutAdapter adapter;

	/**
	 * Total number of images allowed; onClick passes the remaining slots to the selector.
	 */
	private int limit = 8;
	private Boolean isEdit = false;
	private Boolean docEdit = false;
	private Activity activity;

	public EditImageLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public EditImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public EditImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		// In the layout editor preview nothing is inflated, so the child views and adapter stay
		// null.
		if (isInEditMode())
			return;
		rootView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.image_layout, null);

		take_photo_name = ((TextView) this.rootView
				.findViewById(R.id.take_photo_name));
		take_photo = ((ImageView) this.rootView.findViewById(R.id.take_photo));
		take_photo.setOnClickListener(this);

		grid_photo = (GridView) this.rootView.findViewById(R.id.grid_photo);
		grid_photo.setAdapter(this.adapter = new EditImageLayoutAdapter(
				this.context, this.docs, isEdit, docEdit,
				new EditImageLayoutAdapter.ItemClickListener() {
					@Override
					public void EditImage(int position) {
						// Creates a new output file and opens the editor on the item's current
						// path. The result comes back with ACTION_REQUEST_EDITIMAGE and the same
						// position.
						File geneFile = FileUtils.genEditFile();
						EditImageActivity.start(activity, position,
								docs.get(position).filepath,
								geneFile.getAbsolutePath(),
								ACTION_REQUEST_EDITIMAGE);
					}
				}));

		addView(rootView);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		this.mOnClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (this.mOnClickListener != null)
			this.mOnClickListener.onClick(v);

		// 自定义的图片选取界面
		Intent intent = new Intent(context, PhotoSelectorActivity.class);
		// Passes the remaining slots: with limit 8 and 3 docs the selector gets 5.
		intent.putExtra("limit", limit - docs.size()); // 限制可选择照片最大数目
		// Without init the external listener still runs but no selector is started.
		if (activity != null) {
			activity.startActivityForResult(intent, REQUEST_IMAGE);
		}

	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 设置可选择图片的最大数量
	 * 
	 * @param limit
	 */
	public void setImageLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * 获得图片的路径
	 * 
	 * @return
	 */
	public ArrayList<String> getImagePaths() {
		// Only entries with an empty fileno are returned, so entries carrying a fileno are left
		// out of the upload.
		ArrayList<String> imgList = new ArrayList<String>();
		for (int i = 0; i < docs.size(); i++) {
			if (TextUtils.isEmpty(docs.get(i).fileno)) {
				imgList.add(docs.get(i).filepath);
			}
		}
		return imgList;
	}

	/**
	 * 绑定图片
	 */
	public void setDocs(List<AttachEntity> docs) {
		// Appends to the current list rather than replacing it; null only refreshes the grid.
		if (docs != null)
			this.docs.addAll(docs);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 得到图片
	 */
	public ArrayList<AttachEntity> getDocs() {
		return docs;
	}

	/**
	 * 得到拍照按钮ImageView
	 * 
	 * @return
	 */
	public ImageView getTakePhotoView() {
		return take_photo;
	}

	/**
	 * 设置是否可编辑
	 * 
	 * @param isEditable
	 *            true可编辑，false不可编辑
	 */
	public void setEditable(boolean isEditable) {
		// Button visibility and both adapter flags always change together.
		if (isEditable) {
			take_photo.setVisibility(View.VISIBLE);
			adapter.isEdit = true;
			adapter.docEdit = true;
		} else {
			take_photo.setVisibility(View.GONE);
			adapter.isEdit = false;
			adapter.docEdit = false;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置控件的名字
	 * 
	 * @param name
	 *            控件的名字
	 */
	public void setName(String name) {
		take_photo_name.setText(name);
	}

	/**
	 * 判断是否有图片
	 * 
	 * @return 有图片返回true,否则false
	 */
	public boolean hasImage() {
		// Counts every entry, including those with a fileno.
		if (docs.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * 添加图片地址
	 */
	public void addPicPath(String path) {
		// Skips a path already in docs by exact match; new entries are tagged "jpg" whatever the
		// file is. The adapter is not notified here, so the caller must refresh it.
		boolean isExist = false;
		for (int i = 0; i < docs.size(); i++) {
			if (!TextUtils.isEmpty(docs.get(i).filepath)
					&& docs.get(i).filepath.equals(path)) {
				isExist = true;
			}
		}
		if (!isExist) {
			AttachEntity attach = new AttachEntity();
			attach.filepath = path;
			attach.fileext = "jpg";
			docs.add(attach);
		}
	}

	/**
	 * 在onActivityResult调用
	 * 
	 * @return 返回时要在onActivityResult调用
	 */
	public boolean onActivityResult_2(int requestCode, int resultCode,
			Intent data) {
		Log.i(TAG, "onActivityResult: data = " + data);
		// Selector result: each returned original path is added through addPicPath, then the grid
		// is refreshed once.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE
				&& data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) data
					.getSerializableExtra("photos");
			for (PhotoModel photo : photos) {
				String path = photo.getOriginalPath();
				addPicPath(path);
				Log.i(TAG, "--图片上传onActivityResult: paths = "
						+ photo.getOriginalPath());
			}
			adapter.notifyDataSetChanged();

			// true tells the host that the result was handled here; other request codes return
			// false.
			return true;

		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == ACTION_REQUEST_EDITIMAGE && data != null) {
			// Editor result: when the image was edited, the entry at file_pos (default 0) takes
			// the new output path.
			String newFilePath = data.getStringExtra("extra_output");
			String filePath = data.getStringExtra("file_path");
			final int pos = data.getIntExtra("file_pos", 0);
			boolean is_image_edit = data.getBooleanExtra(
					"image_is_edit", false);
			if (is_image_edit) {
				docs.get(pos).filepath = newFilePath;
				Log.i(TAG, "--图片上传onActivityResult: newFilePath = "
						+ newFilePath);
			}
			adapter.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/**
	 * 上传图片的回调
	 */
	public interface UploadResultListener {
		public void onResult(String result);
	}

	/**
	 * 上传图片
	 */
	public void upLoadImage(String userid, String tableid, String filetype,
			final UploadResultListener listener) {
		ArrayList<String> imgPath = getImagePaths();
		// With no local images, reports {"result":"success"} at once and sends no request.
		if (imgPath == null || imgPath.size() == 0) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("result", "success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			listener.onResult(jsonObject.toString());
			return;
		}
		ArrayList<String> compressPathList = imgPath;

		RequestParams params = new RequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		for (String path : compressPathList) {
			File file = new File(path);

			// 先校正图片旋转角度并复制到本地，再上传
			if (FileExtUtil.isCanCompressPhotoFile(path)) {
				file = PhotoUtil.reviseAndCopyBitmap(path);
			}
			multipartEntity.addPart("upfile", new FileBody(file));
		}
		try {
			// If one StringBody throws, the remaining fields are skipped but the request is still
			// sent.
			multipartEntity.addPart("userid", new StringBody(userid));
			multipartEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
			multipartEntity.addPart("tabNam", new StringBody(filetype));
			multipartEntity.addPart("keyNo", new StringBody(tableid));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);

		// The server's response string is passed to the listener unchanged.
		new NetRequestUtil() {
			@Override
			public void rendView(String result) {
				listener.onResult(result);
			}
		}.postServlet("mobileUploadFileServlet?type=2", params, true);
	}

}
