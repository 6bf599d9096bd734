/*
 * Base FragmentActivity that supplies the shared title bar, back-key handling, one reusable
 * progress dialog and a hook that runs when the activity is finishing. Subclasses customise the
 * back action, the refresh button and the cleanup by overriding the empty methods.
 */
package net.telvonix.mdzhaj.ui.base_activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.TitleView;

public class DeviceBaseActivity extends FragmentActivity {

	protected TitleView mTitleView;
	protected ProgressDialog progressDialog = null;

	public View mDialogView;
	public Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 关闭界面时处理一些操作
		if (isFinishing()) {
			dealData();
		}
	}

	protected void dealData() {
	}

	/**
	 * 初始化TitleView
	 * 
	 * @param titleId
	 */
	protected void initTitleView(int titleId) {
		String titleName = getResources().getString(titleId);
		initTitleView(titleName);
	}

	/**
	 * 初始化TitleView
	 * 
	 * @param title
	 */
	protected void initTitleView(String title) {
		// Needs a layout that contains R.id.titleview, so it must be called after setContentView.
		mTitleView = (TitleView) findViewById(R.id.titleview);
		mTitleView.setTitle(title);
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.showBackButton();
		mTitleView.setBackButtonClickListener(new TitleView.OnBackClickListener() {
			@Override
			public void onClick(View backbutton) {
				onBackClick();
			}
		});

		mTitleView.setRefreshButtonClickListener(new TitleView.OnRefreshButtonClickListener() {

			@Override
			public void onClick(View refreshbutton) {
				onRefreshClick(refreshbutton);
			}
		});
	}

	// 返回键响应
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed (true is returned) and sent to onBackClick, so an
		// override there can stop the activity from closing.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			onBackClick();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 返回点击后事件，如果需要定制点击之后事件，重写此方法即可
	 */
	protected void onBackClick() {
		finish();
	}

	/**
	 * 刷新按钮点击事件，需要后可实现此方法
	 */
	protected void onRefreshClick(View v) {
	}

	protected void showProgressDialog(int msgId) {
		String msg = getResources().getString(msgId);
		showProgressDialog(msg);
	}

	/**
	 * 显示进度框
	 */
	protected void showProgressDialog(String msg) {
		// One dialog is reused while it exists; it can be dismissed by the user, and calling this
		// again only updates its message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 设置进度框文本内容
	 * 
	 * @param msg
	 */
	protected void setProgressDialogMessage(String msg) {
		if (progressDialog != null) {
			progressDialog.setMessage(msg);
		}
	}

	/**
	 * 关闭进度框
	 */
	protected void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so that the next showProgressDialog builds a fresh dialog.
			progressDialog = null;
		}
	}

}
