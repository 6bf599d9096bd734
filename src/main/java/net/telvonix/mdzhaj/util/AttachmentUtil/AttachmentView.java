/*
 * Shows a record's attachments as a square-celled grid with a count title, and lets the user add
 * photos, preview or open entries, delete them and save the changes to a server. Three lists share
 * the state: attachList is what the grid shows, netAttachList holds server files with a caozuo
 * status, and addNetAttachList holds newly added server files until the next sync. Saving runs as
 * a chain: uploadFileAndSyncNetAttach uploads entries without a fileno, the upload listener then
 * calls syncNetAttach, and the sync listener opens the workflow step through WorkFlowUtil. The
 * host must call init before saving, and must forward onActivityResult so picked photos arrive.
 */
package net.telvonix.mdzhaj.util.AttachmentUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.netfile.FileOpenUtil;
import net.telvonix.mdzhaj.netfile.NetFileUtil;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PhotoUtil;
import net.telvonix.mdzhaj.util.PixelUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentView extends LinearLayout {
	private static final String TAG = "AttachmentView";
	/**
	 * Request code for the photo picker; onActivityResult ignores results carrying any other code.
	 */
	private static final int REQUEST_IMAGE = 100;
	/**
	 * Cap on the attachments the picker is offered: the picker gets LIMIT minus the current count,
	 * so with 3 items shown it may return at most 5 more.
	 */
	private static final int LIMIT = 8;
	private static final int COLUMN = 4;
	/**
	 * Gap in pixels, used both by the grid decoration and by the adapter's cell-width arithmetic,
	 * so the two stay consistent.
	 */
	private static final int SPACE = PixelUtils.dp2px(8f);

	/**
	 * attachList 列表显示用附件列表
	 * netAttachList 同步时提交的服务器附件列表，对应 netAttachSyncJsonStr
	 * 	"fileno":"123","status":"2"
	 *                                                  caozuo == "0"	not add or change
	 *                                                  caozuo == "1"	add
	 *                                                  caozuo == "2"	delete
	 * addNetAttachList 新增的服务器附件，同步时并入 netAttachList
	 */
	private List<AttachEntity> attachList = new ArrayList<>();
	/**
	 * Replaced as a whole by setNetAttachList; entries marked "2" are dropped from it once a sync
	 * succeeds.
	 */
	private List<AttachEntity> netAttachList = new ArrayList<>();
	/**
	 * Entries here carry caozuo "1" and stay out of netAttachList until syncNetAttach merges them,
	 * so deleting one before sync simply forgets it.
	 */
	private List<AttachEntity> addNetAttachList = new ArrayList<>();
	private RecyclerView recyclerView;

	private Context  context;
	private ImageView addIcon;
	private AttachAdapter recyclerAdapter;
	private TextView titleText;
	/**
	 * Both listeners are built in the constructor by initListener and link upload, sync and
	 * workflow steps.
	 */
	private OnNetAttachSyncListener onNetAttachSyncListener;
	private OnLocalAttachUploadListener onLocalAttachUploadListener;
	/**
	 * tableName, pkValue and pgmId are stored by uploadFileAndSyncNetAttach so the retry dialogs
	 * and showOperatorPop can reuse them.
	 */
	private String tableName;
	private String pkValue;
	private String pgmId;
	/**
	 * Set only by init; showOperatorPop dereferences it, so init must run before a save finishes.
	 */
	private Activity mActivity;
	private HeaderLayout mHeaderLayout;

	public AttachmentView(Context context) {
		this(context, null);
	}

	public AttachmentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * initView must run before initEvent, because initEvent attaches a click handler to addIcon,
	 * which initView creates.
	 */
	public AttachmentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
		initEvent();
		initListener();
	}

	private void initListener() {
		setOnLocalAttachUploadListener();
		setOnNetAttachSyncListener();
	}

	/**
	 * Entry point for saving. Local entries are those with an empty fileno; if there are none, the
	 * server statuses are synced directly, otherwise the upload runs first and the sync is started
	 * from the upload listener's onSuccess.
	 */
	public void uploadFileAndSyncNetAttach(String tableName, String pkValue, String pgmId) {
		this.tableName = tableName;
		this.pkValue = pkValue;
		this.pgmId = pgmId;
		List<AttachEntity> localFileList = getLocalFileList();
		if (localFileList.isEmpty()) {
			syncNetAttach(tableName, pkValue, onNetAttachSyncListener);
		} else {
			uploadLocalFileList(tableName, pkValue, localFileList, onLocalAttachUploadListener);
		}
	}

	/**
	 * 获取网络服务器用附件信息，整体添加；填充界面用，更改附件的状态不响应此方法
	 *
	 * @param fileList json中的file
	 */
	public void setNetAttachList(List<AttachEntity> fileList) {
		// Replaces the displayed list with a de-duplicated copy of fileList and makes that same
		// copy netAttachList, so both lists share entity objects. Each entity is marked "0"
		// (unchanged). A null fileList empties the grid but leaves netAttachList as it was.
		attachList.clear();
		if (fileList != null) {
			List<AttachEntity> newFileList = getTargetList(fileList);
			attachList.addAll(newFileList);
			netAttachList = newFileList;
			for (AttachEntity entity : netAttachList) {
				entity.setCaozuo("0");
			}
		}

		recyclerAdapter.notifyChange();
	}

	/**
	 * 获取网络服务器用附件信息，新增到最后
	 *
	 * @param fileList json中的file
	 */
	public void addNetAttachList(List<AttachEntity> fileList) {
		// Appends only entities not already shown, as judged by AttachEntity.equals, and marks
		// each "1" so the next sync reports it as new. A null list changes nothing and does not
		// refresh the grid.
		if (fileList != null) {
			List<AttachEntity> newFileList = getTargetList(fileList);
			for (AttachEntity entity : newFileList) {
				if (!attachList.contains(entity)) {
					attachList.add(entity);
					entity.setCaozuo("1");
					addNetAttachList.add(entity);
				}
			}
			recyclerAdapter.notifyChange();
		}
		Log.i(TAG, "addNetAttachList done");
	}

	/**
	 * Each picked photo becomes an AttachEntity with no fileno, which is how getLocalFileList
	 * later selects it for upload. For a path like /sdcard/DCIM/a.jpg the name becomes "a.jpg" and
	 * the extension "jpg". Photos equal to an entry already shown are skipped.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_IMAGE) {
				ArrayList<PhotoModel> selected = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
				if (selected != null) {
					for (PhotoModel model : selected) {
						String name = "";
						if (model.getOriginalPath().lastIndexOf("/") < model.getOriginalPath().length()) {
							name = model.getOriginalPath().substring(model.getOriginalPath().lastIndexOf("/") + 1);
						}

						String ext = "png";
						if (model.getOriginalPath().lastIndexOf(".") < model.getOriginalPath().length()) {
							ext = model.getOriginalPath().substring(model.getOriginalPath().lastIndexOf(".") + 1);
						}
						AttachEntity attachEntity = new AttachEntity();
						attachEntity.setFilename(name);
						attachEntity.setFileext(ext);
						attachEntity.setFilepath(model.getOriginalPath());

						if (!attachList.contains(attachEntity)) {
							attachList.add(attachEntity);
						}
					}
					recyclerAdapter.notifyChange();
				}
			}
		}
	}

	/**
	 * Stores the activity and header used by the workflow step, and sets edit mode.
	 */
	public void init(Activity activity, HeaderLayout headerLayout, boolean isEditable) {
		this.mActivity = activity;
		this.mHeaderLayout = headerLayout;
		setEditable(isEditable);
	}

	/**
	 * The add icon's visibility is also copied to each item's delete button in onBindViewHolder,
	 * so this one flag controls both adding and deleting; rows already bound pick it up when they
	 * are next bound.
	 */
	public void setEditable(boolean isEditable) {
		addIcon.setVisibility(isEditable ? VISIBLE : GONE);
	}

	/**
	 * Runs after every list change through notifyChange: the title shows the count, and the grid
	 * is hidden when the list is empty.
	 */
	private void updateUI() {
		titleText.setText(String.format(Locale.getDefault(), "附件：(共%1$d个)", attachList.size()));
		recyclerView.setVisibility(attachList.size() == 0 ? GONE : VISIBLE);
	}

	private void initView() {
		// Inflated without a parent and attached with addView below, so this view wraps the
		// layout's root.
		View rootView = inflate(getContext(), R.layout.view_attachment, null);
		titleText = (TextView) rootView.findViewById(R.id.view_attachment_add_titleText);
		addIcon = (ImageView) rootView.findViewById(R.id.view_attachment_add_add);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.view_attachment_recyclerView);


		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMN));
		recyclerView.addItemDecoration(new GridItemDecoration(COLUMN, SPACE, true));
		recyclerAdapter = new AttachAdapter(getContext());
		recyclerView.setAdapter(recyclerAdapter);

		addView(rootView);
		updateUI();
	}

	private void initEvent() {
		addIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), PhotoSelectorActivity.class);
				// Passes the remaining number of slots to the picker. The host context must be an
				// Activity, since the next statement casts it to start the picker for a result.
				intent.putExtra("limit", LIMIT - attachList.size());
				((Activity) getContext()).startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
	}

	/**
	 * Converts each entry's filepath to a File and passes the list to the multipart upload.
	 */
	private void uploadLocalFileList(String tableName, String pkValue, List<AttachEntity> attachEntityList, final
	OnLocalAttachUploadListener listener) {
		List<File> fileList = new ArrayList<>();
		for (AttachEntity attachEntity : attachEntityList) {
			fileList.add(new File(attachEntity.getFilepath()));
		}

		uploadAttachNormal(tableName, pkValue, fileList, listener);
	}

	/**
	 * Single-path form of the upload; an empty or null path sends nothing and never calls the
	 * listener.
	 */
	public void uploadAttachNormal(String tableName, String pkValue, String filePath, final OnLocalAttachUploadListener
			listener) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			List<File> fileList = new ArrayList<>();
			fileList.add(file);
			uploadAttachNormal(tableName, pkValue, fileList, listener);
		}

	}

	/**
	 * Builds one multipart POST: every file goes under the part name "upfile", and photos that
	 * FileExtUtil marks as compressible are first replaced by the file
	 * PhotoUtil.reviseAndCopyBitmap returns. User id, org number, table name and key value follow
	 * as text parts. The timeout is 180000 ms, which is three minutes. An empty or null list
	 * returns without calling the listener.
	 */
	public void uploadAttachNormal(String tableName, String pkValue, List<File> fileList, final
	OnLocalAttachUploadListener listener) {
		if (fileList == null || fileList.isEmpty()) {
			return;
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configTimeout(180000);
		MultipartEntity multipartEntity = new MultipartEntity();
		for (File file : fileList) {
			if (FileExtUtil.isCanCompressPhotoFile(file.getAbsolutePath())) {
				file = PhotoUtil.reviseAndCopyBitmap(file.getAbsolutePath());
			}
			multipartEntity.addPart("upfile", new FileBody(file));
		}
		try {
			multipartEntity.addPart("userid", new StringBody(App.ctx.getUserId_2()));
			multipartEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
			multipartEntity.addPart("tabNam", new StringBody(tableName));
			multipartEntity.addPart("keyNo", new StringBody(pkValue));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		RequestParams requestParams = new RequestParams();
		requestParams.setBodyEntity(multipartEntity);
		//设置文件上传路径 取得sp地址
		SharedPreferences sp = App.ctx.getSharedPreferences("address", Context.MODE_PRIVATE);

        String tempIp = sp.getString("ip", null);
        String tempPort = sp.getString("port", null);
        String tempUrl = "http://" + tempIp + ":" + tempPort + "/liems/" + "mobileUploadFileServlet?type=2";
		httpUtils.send(HttpRequest.HttpMethod.POST, tempUrl, requestParams, new
				RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The server reply must be JSON whose "result" field equals "success" to
						// count as success; any other value, or a body that does not parse, goes
						// to onFail. A transport failure goes to onNetworkFail instead.
						Log.e("repsonse", responseInfo.result);
						try {
							if (listener != null) {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								String result = jsonObject.optString("result");
								if ("success".equals(result)) {
									listener.onSuccess();
								} else {
									listener.onFail();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onFail();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.e("response", e.toString() + s);
						if (listener != null) {
							listener.onNetworkFail();
						}
					}
				});
	}

	/**
	 * 同步服务器附件状态，filenos 形如 "[{\"fileno\":\"15497\",\"status\":\"2\"}, {\"fileno\":\"68951\",\"status\":\"1\"}]"
	 * status:0 not change;1 new insert;2 delete
	 *
	 * @param tableName   后台业务表名
	 * @param pkValue     需要与附件关联的业务主键
	 * @param listener    同步结果回调
	 */
	private void syncNetAttach(String tableName, String pkValue, final OnNetAttachSyncListener listener) {
		// New server files are merged in first so that their "1" status is sent in filenos.
		// Clearing the holding list means a retry after a failure does not add them a second time.
		netAttachList.addAll(addNetAttachList);  //not loss
		addNetAttachList.clear();
		HttpUtils utils = new HttpUtils();
		// Starts from App.ctx.getParams_2() and adds the table, the key and the JSON status array.
		RequestParams params = App.ctx.getParams_2();
		params.addBodyParameter("table", tableName);
		params.addBodyParameter("pkvalue", pkValue);
		params.addBodyParameter("filenos", getNetAttachSyncJsonStr());
		Log.e("request", params.toString());
		utils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("mobileServerFileService"), params, new
				RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("reponse", responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String result = jsonObject.optString("result");
							// The listener runs first and then the statuses are reset, so the
							// workflow step opens before netAttachList is cleaned up.
							if ("success".equals(result)) {
								listener.onSuccess();
								updateNetAttachState();
							} else {
								listener.onFail();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onFail();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.e("response", e.toString() + s);
						listener.onNetworkFail();
					}
				});

	}

	/**
	 * After a successful sync, entries marked "2" are removed and all others reset to "0", so the
	 * next sync reports only new changes. The removal goes through the iterator so the loop can
	 * delete while it walks the list.
	 */
	private void updateNetAttachState() {
		Iterator<AttachEntity> li = netAttachList.iterator();
		while (li.hasNext()) {
			AttachEntity attachEntity = li.next();
			if ("2".equals(attachEntity.getCaozuo())) {
				li.remove();
			} else {
				attachEntity.setCaozuo("0");
			}
		}
		Log.i(TAG, getNetAttachSyncJsonStr());
	}

	/**
	 * An entry counts as local when its fileno is empty, which means it has not yet been stored on
	 * the server.
	 */
	private ArrayList<AttachEntity> getLocalFileList() {
		ArrayList<AttachEntity> list = new ArrayList<>();
		for (int i = 0; i < attachList.size(); i++) {
			if (TextUtils.isEmpty(attachList.get(i).getFileno())) { //add local file
				list.add(attachList.get(i));
			}
		}
		return list;
	}

	/**
	 * Gives one {"fileno","status"} object per netAttachList entry, with status taken from caozuo.
	 * An empty list yields the empty string.
	 */
	private String getNetAttachSyncJsonStr() {
		String s = "";
		if (netAttachList == null || netAttachList.isEmpty()) {
			Log.i(TAG, "netAttachList error...");
		} else {
			try {
				JSONArray jsonArray = new JSONArray();
				for (AttachEntity attachEntity : netAttachList) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("fileno", attachEntity.getFileno());
					jsonObject.put("status", attachEntity.getCaozuo());     //1new 2delete 0notchange
					jsonArray.put(jsonObject);
				}
				Log.i(TAG, jsonArray.toString());
				s = jsonArray.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return s;
	}

	/**
	 * Upload outcomes: success moves on to the sync. Failure asks whether to retry, which
	 * re-collects the local files, or to skip to the workflow step. A network failure shows only a
	 * toast and ends the chain.
	 */
	private void setOnLocalAttachUploadListener() {
		onLocalAttachUploadListener = new OnLocalAttachUploadListener() {
			@Override
			public void onSuccess() {
				Log.i(TAG, "OnLocalAttachUploadListener onSuccess");
				syncNetAttach(tableName, pkValue, onNetAttachSyncListener);
			}

			@Override
			public void onFail() {
				Log.i(TAG, "OnLocalAttachUploadListener onFail");
				new AlertDialog.Builder(context)
						.setMessage("上传失败，是否重试")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								uploadLocalFileList(tableName, pkValue, getLocalFileList(), onLocalAttachUploadListener);
							}
						})
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showOperatorPop();
							}
						})
						.create()
						.show();
			}

			@Override
			public void onNetworkFail() {
				ToastUtil.shortToast(context, "网络未连接");
			}
		};
	}

	/**
	 * Sync outcomes: success opens the workflow step, and failure offers a retry or the workflow
	 * step. A network failure shows only a toast and ends the chain.
	 */
	private void setOnNetAttachSyncListener() {
		onNetAttachSyncListener = new OnNetAttachSyncListener() {
			@Override
			public void onSuccess() {
				Log.i(TAG, "OnNetAttachSyncListener onSuccess");
				showOperatorPop();
			}

			@Override
			public void onFail() {
				Log.i(TAG, "OnNetAttachSyncListener onFail");
				new AlertDialog.Builder(context)
						.setMessage("同步附件失败，是否重试")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								syncNetAttach(tableName, pkValue, onNetAttachSyncListener);
							}
						})
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showOperatorPop();
							}
						})
						.create()
						.show();
			}

			@Override
			public void onNetworkFail() {
				ToastUtil.shortToast(context, "网络未连接");
			}
		};
	}

	/**
	 * Drops repeats by AttachEntity.equals, keeping the first occurrence and the original order,
	 * so [A, B, A] becomes [A, B].
	 */
	private List<AttachEntity> getTargetList(List<AttachEntity> originList) {
		List<AttachEntity> targetList = new ArrayList<>();
		for (AttachEntity entity : originList) {
			if (!targetList.contains(entity)) {
				targetList.add(entity);
			} else {
				Log.i("TAG", "包含重复元素" + entity.toString());
			}
		}
		return targetList;
	}

	/**
	 * Passes the host activity's class name, pgmId, tableName and pkValue to WorkFlowUtil. Needs
	 * mActivity from init.
	 */
	private void showOperatorPop() {
		Log.i(TAG, "showOperatorPop");
		String clazz = mActivity.getClass().getName();
		WorkFlowUtil workFlowUtil = new WorkFlowUtil(mActivity, mHeaderLayout,
				pgmId, tableName, pkValue, clazz, "", mHeaderLayout);
		workFlowUtil.ShowCommandAndJump();
	}

	/**
	 * Reads the outer attachList directly, so every change to that list must be followed by
	 * notifyChange to keep the grid and the title in step.
	 */
	private class AttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private Context context;
		private AbsListView.LayoutParams layoutParams;

		public AttachAdapter(Context context) {
			this.context = context;
			// Four square cells share the screen width minus five gaps. For example, a width of
			// 1080 px with a SPACE of 24 px gives (1080 - 120) / 4 = 240 px per cell.
			int itemWidth = (Utils.getWindowWidth() - (COLUMN + 1) * SPACE) / COLUMN;
			layoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyHolder(LayoutInflater.from(context).inflate(R.layout.view_attachment_item, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			MyHolder myHolder = (MyHolder) holder;
			final AttachEntity attachEntity = attachList.get(position);
			// The delete button follows the add icon, so it only shows in edit mode.
			myHolder.deleteView.setVisibility(addIcon.getVisibility());

			// Local entries load from their file path. GIFs are loaded as animations, compressible
			// photos as still images, with the extension icon as placeholder and error image. Any
			// other type hides the image and shows the file layout.
			if (TextUtils.isEmpty(attachEntity.getFileno())) { //add local file
				if (attachEntity.getFileext().toLowerCase().endsWith("gif")) {
					myHolder.imageView.setVisibility(VISIBLE);
					myHolder.fileLyt.setVisibility(GONE);
					Glide.with(context)
							.load(new File(attachEntity.getFilepath()))
							.asGif()
							.error(FileExtUtil.getExtIcon(attachEntity.getFileext()))
							.placeholder(FileExtUtil.getExtIcon(attachEntity.getFileext()))
							.into(myHolder.imageView);
				} else if (FileExtUtil.isCanCompressPhotoFile(attachEntity)) {
					myHolder.imageView.setVisibility(VISIBLE);
					myHolder.fileLyt.setVisibility(GONE);
					Glide.with(context)
							.load(new File(attachEntity.getFilepath()))
							.error(FileExtUtil.getExtIcon(attachEntity.getFileext()))
							.placeholder(FileExtUtil.getExtIcon(attachEntity.getFileext()))
							.into(myHolder.imageView);
				} else {
					myHolder.imageView.setVisibility(GONE);
					myHolder.fileLyt.setVisibility(VISIBLE);
					Glide.with(context)
							.load(FileExtUtil.getExtIcon(attachEntity.getFileext()))
							.into(myHolder.imageView);
				}
			} else {//net file
				// Server entries are loaded from the download URL built from their fileno, with
				// the same three cases as local entries.
				if (attachList.get(position).getFileext().toLowerCase().endsWith("gif")) {
					myHolder.imageView.setVisibility(VISIBLE);
					myHolder.fileLyt.setVisibility(GONE);
					Glide
							.with(context)
							.load(NetFileUtil.getUrlForNormalDownload(attachEntity.getFileno()))
							.asGif()
							.error(FileExtUtil.getExtIcon(attachEntity.getFileext()))
							.placeholder(FileExtUtil.getExtIcon(attachEntity.getFileext()))
							.into(myHolder.imageView);
				} else if (FileExtUtil.isCanCompressPhotoFile(attachEntity)) {
					myHolder.imageView.setVisibility(VISIBLE);
					myHolder.fileLyt.setVisibility(GONE);
					Glide
							.with(context)
							.load(NetFileUtil.getUrlForNormalDownload(attachEntity.getFileno()))
							.error(FileExtUtil.getExtIcon(attachEntity.getFileext()))
							.placeholder(FileExtUtil.getExtIcon(attachEntity.getFileext()))
							.into(myHolder.imageView);
				} else {
					myHolder.imageView.setVisibility(GONE);
					myHolder.fileLyt.setVisibility(VISIBLE);
					Glide
							.with(context)
							.load(FileExtUtil.getExtIcon(attachEntity.getFileext()))
							.into(myHolder.imageView);
				}
			}


			// The caption under each cell is the stored file name.
			myHolder.textView.setText(attachList.get(position).getFilename());
		}

		@Override
		public int getItemCount() {
			return attachList.size();
		}

		/**
		 * Removes the entry from the grid first. A local file needs nothing more. A server file
		 * added during this session is dropped from addNetAttachList so it is never reported. An
		 * older server file is marked "2" in netAttachList, matched by fileno, so the next sync
		 * deletes it on the server.
		 */
		private void removeAttachFromList(int position) {
			AttachEntity attachEntity = attachList.get(position);
			attachList.remove(position);
			notifyChange();
			if (!TextUtils.isEmpty(attachEntity.getFileno())) {  //uploaded file 		"fileno" != ""
				if (addNetAttachList.contains(attachEntity)) {   //newly added net file 	caozuo == "1" addNetAttachList
					addNetAttachList.remove(attachEntity);
				} else if (netAttachList.contains(attachEntity)) {    //old file, mark caozuo "2" in netAttachList
					for (AttachEntity netAttach : netAttachList) {
						if (netAttach.getFileno().equals(attachEntity.getFileno())) {
							netAttach.setCaozuo("2");
							Log.i(TAG, netAttach.getFileno() + netAttach.getCaozuo());
							break;
						}
					}
				} else {
					Log.i(TAG, "出错啦……");
				}
			}

		}

		/**
		 * Rebinds all rows and refreshes the count title and the grid's visibility together.
		 */
		public void notifyChange() {
			notifyDataSetChanged();
			updateUI();
		}

		public class MyHolder extends RecyclerView.ViewHolder {
			private View deleteView;
			private ImageView imageView;
			private TextView textView;
			private View fileLyt;
			private ImageView logo;

			MyHolder(View itemView) {
				super(itemView);
				// Gives every cell the square size computed in the adapter constructor.
				itemView.setLayoutParams(layoutParams);
				fileLyt = itemView.findViewById(R.id.view_attachment_item_fileLyt);
				logo = (ImageView) itemView.findViewById(R.id.view_attachment_item_logo);
				textView = (TextView) itemView.findViewById(R.id.view_attachment_item_nameText);
				imageView = (ImageView) itemView.findViewById(R.id.view_attachment_item_imageView);
				deleteView = itemView.findViewById(R.id.view_attachment_item_delete);

				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						ArrayList<AttachEntity> showList;
						// Images, meaning compressible photos or GIFs, open in a slide viewer that
						// holds only the image entries, starting at the clicked one. For example,
						// in [doc, img1, img2] tapping img2 shows [img1, img2] starting at index
						// 1. Other types open the file dialog.
						if (FileExtUtil.isCanCompressPhotoFile(attachList.get(getAdapterPosition())) || attachList.get
								(getAdapterPosition()).getFileext().toLowerCase().endsWith("gif")) {
							//图片
							showList = new ArrayList<>();
							for (AttachEntity attachEntity : attachList) {
								if (FileExtUtil.isCanCompressPhotoFile(attachEntity) || attachEntity.getFileext().toLowerCase().endsWith("gif")) {
									showList.add(attachEntity);
								}
							}
							PhotoSlideActivity.goMyActivity(context, showList, showList.indexOf(attachList.get(getAdapterPosition())));
						} else {
							//附件
							FileOpenUtil.openFileDialog(getContext(), attachList.get(getAdapterPosition()).toFileEntity(),
									"tripdoc");
						}
					}
				});


				deleteView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						new AlertDialog.Builder(getContext())
								.setMessage("确定删除吗?")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										// The position is read when the user confirms, so it
										// reflects the row's current place in the list.
										removeAttachFromList(getAdapterPosition());
									}
								})
								.setNegativeButton("取消", null)
								.create().show();
					}
				});
			}
		}
	}

}
