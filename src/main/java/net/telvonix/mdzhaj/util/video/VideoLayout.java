/*
 * Compound view for attaching one video to a form. The take-video button opens a bottom popup that
 * starts either a gallery pick or a recording activity, and the resulting file path is kept in
 * path with a thumbnail shown in rlVideo. The host must call init with its Activity before the
 * button is tapped, because the popup and both startActivityForResult calls go through that
 * activity. The host must also forward its onActivityResult here so the chosen path arrives.
 * Tapping the thumbnail plays path and the delete icon clears it, while getPath and isNeedUpload
 * expose the result and setPath restores a video with a caller-chosen upload flag.
 */
package net.telvonix.mdzhaj.util.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class VideoLayout extends LinearLayout implements
		View.OnClickListener {

	private static final String TAG = "VideoLayout";

	private TextView tvLabel;

	private RelativeLayout rlVideo;

	private ImageView ivVideo;

	private ImageView ivDelete;

	private LinearLayout rootView;

	private ImageView take_video;

	private Activity activity;

	/**
	 * Request code for the recording activity, which returns the file path as the "path" extra.
	 */
	private final int REQUEST_VIDEO = 3333;

	/**
	 * Request code for the system video picker, which returns a content URI instead of a path.
	 */
	private final int REQUEST_VIDEO1 = 222;

	/**
	 * Set to true when a video is picked or recorded in this view; setPath sets it from its caller
	 * instead.
	 */
	private boolean needUpload;

	private Context context;

	/**
	 * Local file path of the current video; empty means none, which keeps rlVideo hidden.
	 */
	private String path = "";

	public VideoLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public VideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public VideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	/**
	 * Supplies the Activity used to show the popup, start the picker and recorder, and open
	 * playback; call it before the take-video button can be tapped.
	 */
	public void init(Activity activity) {
		this.activity = activity;
	}

	private void initView() {
		// The layout editor preview skips inflation and listener setup.
		if (isInEditMode()) {
			return;
		}

		// Inflated without attaching so it can be added explicitly below as this layout's single
		// child.
		rootView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_video, this, false);

		take_video = (ImageView) rootView.findViewById(R.id.fun_take_video);
		take_video.setOnClickListener(this);

		tvLabel = (TextView) rootView.findViewById(R.id.tv_label_video);

		rlVideo = (RelativeLayout) rootView.findViewById(R.id.rl_video);
		// The thumbnail area stays hidden until a path is set.
		rlVideo.setVisibility(View.GONE);

		ivVideo = (ImageView) rootView.findViewById(R.id.iv_video);
		ivVideo.setOnClickListener(this);

		ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
		ivDelete.setOnClickListener(this);

		addView(rootView);
	}

	public ImageView getTakeVideoView() {
		return take_video;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fun_take_video:
				onSpeFieldOptionClick();
				break;
			case R.id.iv_video:
				// Playback is skipped when init was never called.
				if (activity != null){
					PlayVideoActivity.goActivity(activity, path);
				}
				break;
			case R.id.iv_delete:
				// Delete only clears the path and hides the thumbnail; the file itself is left in
				// place.
				path = "";
				rlVideo.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Must be forwarded from the host Activity; non-OK results and other request codes are
	 * ignored. A recording result carries the path directly, while a picker result is resolved
	 * through the content resolver.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG,"data = "+data);
		if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_VIDEO) {
			if (data != null) {
				// A new recording is marked for upload.
				path = data.getStringExtra("path");
				needUpload = true;

				if (TextUtils.isEmpty(path)) {
					rlVideo.setVisibility(View.GONE);
				} else {
					Bitmap bitmap = getBitmapFromMedia();
					ivVideo.setImageBitmap(bitmap);
					rlVideo.setVisibility(View.VISIBLE);
				}
			}
		}else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_VIDEO1) {
			if (data != null) {
				Uri uri = data.getData();
				// The picked URI is queried for its file-path column; a null cursor or an empty
				// result leaves path unchanged.
				Cursor actualimagecursor = activity.getContentResolver().query(uri, null, null, null, null);
				if (actualimagecursor != null){
					String videopath="",imagepath="";
					int actual_video_column_index;
					if (actualimagecursor.moveToFirst()) {
						actual_video_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						videopath = actualimagecursor.getString(actual_video_column_index);
						imagepath = actualimagecursor.getString(actual_video_column_index);
						path = videopath;
						needUpload = true;
						if (TextUtils.isEmpty(path)) {
							rlVideo.setVisibility(View.GONE);
						} else {
							// Picker results get a MINI_KIND thumbnail, while recordings and
							// setPath use a frame from MediaMetadataRetriever.
							Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(imagepath, MediaStore.Images.Thumbnails.MINI_KIND);
							ivVideo.setImageBitmap(bitmap);
							rlVideo.setVisibility(View.VISIBLE);
						}
					}
					// Closed whether or not a row was found.
					actualimagecursor.close();
				}

			}
		}
	}
	/**
	 * Returns a frame of the video at path; every caller reaches it only after checking that path
	 * is non-empty.
	 */
	private Bitmap getBitmapFromMedia() {
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		media.setDataSource(path);
		return media.getFrameAtTime();
	}

	public String getPath() {
		return path;
	}

	public boolean isNeedUpload() {
		return needUpload;
	}

	/**
	 * Sets the current video from code and refreshes the thumbnail the same way a recording result
	 * does; an empty or null path hides it.
	 */
	public void setPath(String path, boolean needUpload) {
		this.path = path;
		this.needUpload = needUpload;
		if (TextUtils.isEmpty(path)) {
			rlVideo.setVisibility(View.GONE);
		} else {
			Bitmap bitmap = getBitmapFromMedia();
			ivVideo.setImageBitmap(bitmap);
			rlVideo.setVisibility(View.VISIBLE);
		}
	}

	public void setLabel(String string) {
		tvLabel.setText(string);
	}

	/**
	 * Shows three options in a bottom popup, where the clicked position follows the order the
	 * items were added: 0 opens the video picker, 1 starts TakeVideoActivity, and 2, the cancel
	 * entry, does nothing.
	 */
	public void onSpeFieldOptionClick() {
		List<NameValueBean> nameValueBeen = new ArrayList<>();
		NameValueBean valueBean1 = new NameValueBean();
		valueBean1.setName("从视频库选择");
		valueBean1.setValue("1");
		NameValueBean valueBean2 = new NameValueBean();
		valueBean2.setName("录像");
		valueBean2.setValue("2");
		NameValueBean valueBean3 = new NameValueBean();
		valueBean3.setName("取消");
		valueBean3.setValue("3");

		nameValueBeen.add(valueBean1);
		nameValueBeen.add(valueBean2);
		nameValueBeen.add(valueBean3);

		if (nameValueBeen != null && nameValueBeen.size() != 0) {
			List<String> popValueList = new ArrayList<>();
			for (int i = 0; i < nameValueBeen.size(); i++) {
				popValueList.add(nameValueBeen.get(i).name);
			}

			BottomPopupWindow popupWindow = new BottomPopupWindow();
			popupWindow.showPopupWindow(activity,
					activity.getWindow().getDecorView(), popValueList, new BottomPopupItemClickListener() {
						@Override
						public void onItemClick(int position) {
							if (position == 0) {
								if (activity != null) {
									chooseVideo();
								}
							} else if (position == 1) {
								if (activity != null) {
									Intent intent = new Intent(context, TakeVideoActivity.class);// 录像的activity
									activity.startActivityForResult(intent, REQUEST_VIDEO);
								}
							}
						}
					});
		}
	}

	private void chooseVideo() {
		Intent intent;
		intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		intent.setType("video/*");
		activity.startActivityForResult(intent, REQUEST_VIDEO1);
	}

}
