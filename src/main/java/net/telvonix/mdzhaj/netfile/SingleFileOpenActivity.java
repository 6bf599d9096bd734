/*
 * Downloads one attachment into a cache directory derived from folderno and fileno, then lets the
 * user open it. onCreate rejects names that are not single path segments. It then looks for a
 * completed cached file, a copy in the download directory, or a partial or missing file, and
 * either shows the open button or starts a SingleFileOpenloader. Progress arrives through the
 * Handler and is saved under the file's absolute path in the "SingleFileOpen" preferences, where
 * -1 marks a completed download that the next launch reads back. The back and cancel buttons and
 * onDestroy call pause on the loader.
 */
package net.telvonix.mdzhaj.netfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.netfile.core.NetfileManager;
import net.telvonix.mdzhaj.netfile.core.SingleFileOpenloader;
import net.telvonix.mdzhaj.netfile.entity.FileUpDown;
import net.telvonix.mdzhaj.netfile.entity.FileUpDownState;
import net.telvonix.mdzhaj.netfile.entity.NetFileEntity;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.NetUtils;
import net.telvonix.mdzhaj.util.OpenFileHelper;

/**
 * <H3>功能：</H3>
 * 
 * 用于附件的单文件的下载并打开
 **/
public class SingleFileOpenActivity extends Activity implements View.OnClickListener{
	private App app;
	private String fileno = "";//文件编号
    private String filename = "";//文件名称（带后缀）
    private String folderno = "";//文件组编号
    private String modifytime = "";//文件最后修改时间
    private String action;
    /**
     * Set by message 0 and compared with each progress value to detect completion; it stays 0
     * until message 0 arrives.
     */
    private int filelen = 0;//文件总长度
    private File openfileDir;//文件的描述，根据文件的folderno和fileno,确定文件夹目录
    /**
     * Starts as the cache file. onCreate may switch it to the download-directory copy, and it is
     * both the preference key for progress and the file that gets opened.
     */
    private File file = null;//本地文件
	private Button single_file_open;//文件打开按钮【正文中的】
	private LinearLayout single_file_opening;//正在打开界面【整个控件（按钮、进度条、速度）】
	private ProgressBar single_file_opening_progressBar;//正在打开的进度条
	private Button single_file_opening_pause;//正在打开的暂停按钮
	private TextView single_file_opening_speed;//正在打开的速度
	private TextView single_file_opening_num;//正在打开的量
	private TextView single_file_opening_totalnum;//正在打开的总
	private Toast myToast = null;
	private ProgressDialog progressDialog;
	private SingleFileOpenloader singleFileOpenloader;//远程文件下载操作类
	/**
	 * Set when the user opens the file, so onPause finishes this activity once the viewer takes
	 * over.
	 */
	private boolean selfdestroy = false;
	private boolean downloadingState = true;// 控制下载中和下载完成的页面显示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_file_open);
		app = (App) getApplicationContext();
		Intent intent = getIntent();
		fileno = intent.getStringExtra("fileno");
		filename = intent.getStringExtra("filename");
		folderno = intent.getStringExtra("folderno");
		modifytime = intent.getStringExtra("modifytime");
		action = intent.getStringExtra("action");
		// These values are joined into file paths below, so each must be a single segment. For
		// example, a filename "../x.pdf" fails and the activity closes before any view is built. A
		// null value passes.
		if(!isPlainName(fileno) || !isPlainName(filename) || !isPlainName(folderno)){
			finish();
			return;
		}

		initView();
		initProgress();

		// Under each file's absolute path this store holds the bytes done so far, or -1 once the
		// download has completed.
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("SingleFileOpen", getApplicationContext().MODE_PRIVATE);
		//检查本地限量缓存中是否是下载的附件
		openfileDir = NetFilePath.getDiskCacheDir(this,  folderno+File.separator+fileno);//放入缓存
		file = new File(openfileDir,filename);
		if(file.exists()){
			// An existing file marked -1 is complete, so the open button is shown without any
			// network request.
			if(sharedPreferences.getInt(file.getAbsolutePath(),0)== -1){
				downloading(false);
			}else {
				//下载情况的判断
				if(new File(NetFilePath.getDownloadDir(fileno)+File.separator+filename).exists()){
					file = new File(NetFilePath.getDownloadDir(fileno)+File.separator+filename);
					downloading(false);
				}else {
					// 发现暂存的文件就直接去下载
					downloading(true);
					downloadfile(file);
				}
			}
		}else {
            // No cache file exists, so a copy in the download directory is used if one is present.
            if(new File(NetFilePath.getDownloadDir(fileno)+File.separator+filename).exists()){
                file = new File(NetFilePath.getDownloadDir(fileno)+File.separator+filename);
                downloading(false);
            }else {
				// A -1 marker with no file means the completed cache copy has gone. The marker is
				// reset to 0 before downloading again; with any other value the download starts
				// directly.
				if(sharedPreferences.getInt(file.getAbsolutePath(),0)== -1){
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt(file.getAbsolutePath(), 0);
					editor.commit();
					downloading(true);
					downloadfile(file);
				}else {
					// 发现暂存的文件就直接去下载
					downloading(true);
					downloadfile(file);
				}
            }
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the toast from downLoadFileEntityList so it does not stay on screen after
		// leaving.
		if(myToast != null){
			myToast.cancel();
		}
		if(selfdestroy){
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loader exists only after downloadfile has run, hence the null check.
		if(singleFileOpenloader!=null){
			singleFileOpenloader.pause();
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView(){
		Button single_file_open_backBtn = (Button) findViewById(R.id.single_file_open_backBtn);//返回按钮
		single_file_open_backBtn.setOnClickListener(this);
		Button single_file_open_cancel = (Button) findViewById(R.id.single_file_open_cancel);//取消按钮
		single_file_open_cancel.setOnClickListener(this);
		ImageView single_file_open_fileext = (ImageView)findViewById(R.id.single_file_open_fileext);//文件后缀封面
		// The cover icon is chosen by FileExtUtil from the file name.
		single_file_open_fileext.setImageDrawable(this.getResources().getDrawable(FileExtUtil.getExtIcon(filename)));
		TextView single_file_open_filename = (TextView)findViewById(R.id.single_file_open_filename);//文件名
		single_file_open_filename.setText(filename);
		single_file_opening = (LinearLayout)findViewById(R.id.single_file_opening);//进度条、进度速度界面
		single_file_opening_progressBar = (ProgressBar) findViewById(R.id.single_file_opening_progressBar);//正在打开的进度条
		single_file_opening_pause = (Button) findViewById(R.id.single_file_opening_pause);//暂停下载
		single_file_opening_pause.setOnClickListener(this);
		single_file_opening_speed = (TextView) findViewById(R.id.single_file_opening_speed);//下载速度
		single_file_opening_num = (TextView) findViewById(R.id.single_file_opening_num);//下载的进度
		single_file_opening_totalnum = (TextView) findViewById(R.id.single_file_opening_totalnum);//下载的总量
		single_file_open = (Button) findViewById(R.id.single_file_open);//打开文件按钮
		// Stays hidden until downloading(false) swaps it in for the progress panel.
		single_file_open.setVisibility(View.GONE);//打开文件的按钮先隐藏
		single_file_open.setOnClickListener(this);
	}
	
	/**
	 * 判断名称是否为单一路径段（不含目录分隔符，且不是"."或".."）
	 */
	private static boolean isPlainName(String name){
		if(name == null){
			return true;
		}
		// getName returns the last path segment, so it equals the input only when there is no
		// separator; for example "a/b.txt" gives "b.txt" and fails. "." and ".." would pass that
		// test, hence the explicit checks.
		return new File(name).getName().equals(name) && !name.equals(".") && !name.equals("..");
	}

	/**
	 * 初始化进度条
	 */
	private void initProgress(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setMessage("正在登录...");
	}
	

	/**
	 * 文件下载
	 */
	private void downloadfile(File file){
		singleFileOpenloader = new SingleFileOpenloader(this,handler);
		// The default URL is built first; a non-null action from the intent replaces it with one
		// for that action.
		String url = NetFileUtil.getUrlForBreakpointDownload(fileno);
		if(action!=null){
			url = NetFileUtil.getUrlForBreakpointDownload(fileno, action);
		}
		// Progress and failure come back as messages to the handler below.
		singleFileOpenloader.download(url,file);
	}
	
	/**
	 * 设定显示下载进度，默认为true
	 * @param loading
	 */
	private void downloading(boolean loading){
		// The progress panel and the open button are always shown one at a time.
		if(loading){
			downloadingState = true;
			single_file_opening.setVisibility(View.VISIBLE);
			single_file_open.setVisibility(View.GONE);
		}else {
			downloadingState = false;
			single_file_opening.setVisibility(View.GONE);
			single_file_open.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * what 0 carries the total length and the starting offset of a resumed download. what 1
	 * carries progress. what 2 tells that the download failed. All values are bytes and are shown
	 * as whole KB, so 1536 bytes displays as "1KB".
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0://获取总长度及已下载的初始长度
					filelen = msg.getData().getInt("filelen");//总长度
					int done = msg.getData().getInt("done");//初始值（可能是上次暂停时的进度）
					single_file_opening_progressBar.setMax(filelen);
					single_file_opening_progressBar.setProgress(done);
					// Integer division truncates, so a length of 1536 shows as "1KB".
					single_file_opening_totalnum.setText(filelen/1024+"KB");
					break;
				case 1:
					int doneLength = msg.getData().getInt("done");//已下载量
					int kvLength = msg.getData().getInt("speed");//速度
					single_file_opening_progressBar.setProgress(doneLength);
					single_file_opening_num.setText(doneLength/1024+"KB");  //当前进度
					single_file_opening_speed.setText(kvLength/1024+"KB");	//下载速度
					// Every progress message stores the byte count under the file's path; onCreate
					// only checks whether that value is -1.
					SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("SingleFileOpen", getApplicationContext().MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt(file.getAbsolutePath(), doneLength);
					editor.commit();
					// Completion needs exact equality with the length from message 0. Writing -1
					// over the byte count makes the next onCreate treat the file as complete.
					if(doneLength==filelen){//下载完成
						Log.e("SingleFileOpenActivity","下载完成");
						SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("SingleFileOpen", getApplicationContext().MODE_PRIVATE);
						SharedPreferences.Editor editor1 = sharedPreferences1.edit();
						editor1.putInt(file.getAbsolutePath(), -1);
						Log.e("SingleFileOpenActivity","file.getAbsolutePath():"+file.getAbsolutePath());
						editor1.commit();
						downloading(false);
					}
					break;
				case 2:
					// A failure only shows a toast; the progress panel stays visible.
					Toast.makeText(SingleFileOpenActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.single_file_open_backBtn://返回按钮
		case R.id.single_file_open_cancel://取消按钮
			// Back and cancel share this branch: pause any running loader, then close.
			if(singleFileOpenloader!=null){
				singleFileOpenloader.pause();
			}
			this.finish();
			break;
		case R.id.single_file_opening_pause://开始或暂停下载
			// The button label holds the state: "暂停" pauses and switches to "启动", which resumes.
			// The button is only visible after downloading(true), which onCreate always follows
			// with downloadfile, so the loader exists here.
			String temp = single_file_opening_pause.getText().toString();
			if(temp.equals("暂停")){
				singleFileOpenloader.pause();
				single_file_opening_pause.setText("启动");
			}else if(temp.equals("启动")){
				singleFileOpenloader.resume();
				single_file_opening_pause.setText("暂停");
			}
			break;
		case R.id.single_file_open://打开文件
			// Makes onPause finish the activity when the opened file's viewer comes to the front.
			selfdestroy = true;
			OpenFileHelper.openFile(file,this);
			break;
		default:
			break;
		}
	}
	
    /**
     * Builds a waiting download entry for NetfileManager. It targets the download directory with
     * the normal download URL and starts with zero lengths.
     */
    private NetFileEntity toNetFileEntity() {
        NetFileEntity netFileEntity = new NetFileEntity();
        netFileEntity.netpath = NetFileUtil.getUrlForNormalDownload(fileno);
        netFileEntity.localfile = NetFilePath.getDownloadDir(fileno) + File.separator+filename;
        netFileEntity.updownpath = NetFilePath.getDownloadDir(fileno).toString();
        netFileEntity.modifytime = modifytime;
        netFileEntity.upordown = FileUpDown.DOWN;
        netFileEntity.downlength = 0;
        netFileEntity.totallength = 0;
        netFileEntity.state = FileUpDownState.STATE_WATTING;
        return netFileEntity;
    }
	/**
	 * 检查2G/3G/4G下载是否已设置不再提醒，未设置时在移动网络下弹窗确认，否则直接下载
	 */
	private void downLoadDialog() {
		// The "Download" flag in the NetstateIsxg preferences records "不再提醒". If it is set, or the
		// device is not on a mobile network, the download starts at once.
		SharedPreferences sharedPreferences = getSharedPreferences("NetstateIsxg", MODE_PRIVATE);
		boolean flag = sharedPreferences.getBoolean("Download", false);
		if (flag || !NetUtils.is3GAvailable(SingleFileOpenActivity.this)) {
			downLoadFileEntityList();
		} else {
			String checkMessage = "当前为2G/3G/4G网络，继续下载将消耗您的流量，是否继续？";
			// The negative button does nothing. Unchecked confirm downloads this once; checked
			// confirm stores the flag first so later downloads skip this dialog.
			CheckDialog checkDialog = new CheckDialog(SingleFileOpenActivity.this, checkMessage, "不再提醒", false,
					new CheckDialog.CheckDialogListener() {

						@Override
						public void negativeClick() {
						}

						@Override
						public void unchecPositiveClick() {
							// 非只显示一次,提醒,直接下载
							downLoadFileEntityList();
						}

						@Override
						public void checkedPositiveClick() {
							// 只显示一次,不提醒,下载
							SharedPreferences sharedPreferences = getSharedPreferences("NetstateIsxg", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// 是否已提醒
							editor.putBoolean("Download",true);
							// 提交修改
							editor.commit();
							downLoadFileEntityList();
						}
					});
			checkDialog.show();
		}
	}
	/**
	 * 文件下载
	 */
	private void downLoadFileEntityList() {
		// Hands the entry to NetfileManager, unlike downloadfile, which drives a
		// SingleFileOpenloader within this screen.
		NetfileManager.getInstance(this).startDownload(toNetFileEntity());
        myToast = Toast.makeText(this, "开始下载"+filename+"", Toast.LENGTH_SHORT);
        myToast.show();
	}
}
