/*
 * Activity that downloads one attachment to external storage and then opens it, all through a
 * single button. openFujian starts it with the file name, the service name and the document id as
 * extras. onCreate binds the views, then resolves the local path and marks the file as downloaded
 * if it already exists. downState records which step the button is in; ButtonListener starts,
 * cancels, retries or opens depending on it, while the download callbacks move it forward.
 */
package net.telvonix.mdzhaj.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class FileCheck extends Activity{
	public static void openFujian(Activity c, String str, String fileName) {
		Intent intent = new Intent(c, FileCheck.class);
		intent.putExtra("serviceStr", "ShowFileContent");
		intent.putExtra("docStr", str);
		intent.putExtra("filename", fileName);
		c.startActivity(intent);
	}
	
	private HeaderLayout title;//上边栏
	private ImageView fileImage;//文档样式图片显示
	private TextView fileName;//文档名称
	private Button btnDown;//下载按钮
	private ProgressBar progressBar;//下载进度条
	
	private HttpUtils httpUtils;
	private HttpHandler<File> httpHandler;
	private int downState = 0;//0时为未下载，1时为正在下载，2位下载完成，3为下载失败
	private String FilePath;//下载之后文件的路径
	private File file;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filecheck_layout);
		
		initTitle();
		// initView must run before getFileName, because getFileName and isExist write to fileName,
		// btnDown and progressBar.
		initView();
		getFileName();
		
	}

	private void initTitle() {
		//标题设置
		title = (HeaderLayout) findViewById(R.id.headerLayout);
		title.showTitle("文件下载");
		title.showLeftBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		fileImage = (ImageView) findViewById(R.id.file_icon);
		progressBar = (ProgressBar) findViewById(R.id.file_progress);
		btnDown = (Button) findViewById(R.id.file_download);
		btnDown.setOnClickListener(new ButtonListener());
		fileName= (TextView) findViewById(R.id.tv_file_name);
	}

	private void getFileName() {
		String name =getIntent().getStringExtra("filename");

		fileName.setText(name);

		//下载文件在外部存储中的保存路径
		File baseDir = new File(Environment.getExternalStorageDirectory() + "/fhdl/File/");
		FilePath = Environment.getExternalStorageDirectory() + "/fhdl/File/" + name;

		file = new File(FilePath);
		// If the name leads out of the base folder, only its last component is kept; for example,
		// "../x.pdf" resolves outside the folder and becomes baseDir/x.pdf.
		if (!isInsideDir(baseDir, file)) {
			file = new File(baseDir, file.getName());
			FilePath = file.getPath();
		}
		isExist(file);

	}

	private static boolean isInsideDir(File dir, File f) {
		try {
			// The trailing separator stops a sibling folder such as ".../File2" from passing the
			// prefix test; an IOException counts as outside.
			String base = dir.getCanonicalPath() + File.separator;
			return f.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private String getUrl(){
		String serviceStr = getIntent().getStringExtra("serviceStr");
		String docStr = getIntent().getStringExtra("docStr");
		SharedPreferences address = getSharedPreferences("address", MODE_PRIVATE);
		String tempIp, tempPort;
		tempIp = address.getString("ip", null);
		tempPort = address.getString("port", null);
		String url = "http://" + tempIp + ":" + tempPort + "/liems/" + serviceStr + "?docId=" + docStr;

		return  url;
	}


	private void download(){
		httpUtils=new HttpUtils();
		// A full "url" extra takes precedence; otherwise the address is built from the saved ip
		// and port plus the service and docId extras.
		String url=getIntent().getStringExtra("url");
		if(url==null||url.equals("")){
			url=getUrl();
		}
		// Data goes to a ".tmp" file, so isExist only finds downloads that have completed; in
		// xUtils' download(url, target, autoResume, autoRename, callback), resume is on and
		// renaming is off.
		httpHandler=httpUtils.download(url, FilePath + ".tmp", true, false,new RequestCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
				downState=1;
				btnDown.setText("取消");
				progressBar.setProgress(0);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				if(total!=0) {
					// Percent of bytes received; for example, 300 of 1200 gives 25. A zero total
					// is skipped, which avoids dividing by zero.
					int progress=(int)(current*100/total);
					progressBar.setProgress(progress);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The temp file takes the final name; if the rename fails, the state becomes
				// failed (3) so the button offers a retry.
				if (!new File(FilePath + ".tmp").renameTo(file)) {
					downState=3;
					btnDown.setText("重试");
					return;
				}
				btnDown.setText("打开");
				downState=2;
				progressBar.setProgress(100);

					Log.d("onSuccess",file.getPath());

			}

			@Override
			public void onFailure(HttpException e, String s) {
				downState=3;
				btnDown.setText("重试");
			}
		});
		}
	/**
	 * 检测文件是否存在，若存在，修改样式
	 * @param file
	 */
		private void isExist(File file){
			if(file.exists()){
				downState=2;
				btnDown.setText("打开");
				progressBar.setProgress(100);
			}
		}

	class ButtonListener implements View.OnClickListener {

        @Override
		public void onClick(View v) {
			switch (downState) {
				case 0:
						download();
					break;

				case 1:
					// Cancelling returns to state 0, so the next press starts a new download call.
					httpHandler.cancel();
					btnDown.setText("下载");
					downState = 0;
					break;

				case 2:
					OpenFileHelper.openFile(file, FileCheck.this);
					break;

				case 3:
						download();
					break;
			}

		}
    }

}
