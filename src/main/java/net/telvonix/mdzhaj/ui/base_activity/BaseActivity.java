/*
 * Base activity that screens extend for shared lifecycle work and UI helpers. onCreate stores the
 * activity in ctx and mActivity, onResume asks AppShortCutUtil to clear notifications, and
 * onDestroy hides the keyboard and hands the thumbnail directory to PhotoUtil.deleteAllFile.
 * Helpers cover short toasts, a progress dialog created on first use, an action bar with an up
 * arrow, and wheel date/time pickers shown in a bottom-anchored Dialog. Permission requests record
 * each requested permission in the "permission" SharedPreferences file, so a later call can tell a
 * permission the user blocked from one never asked. Request results come back through
 * onRequestPermissionsResult to the overridable reqPermissionResult hook.
 */
package net.telvonix.mdzhaj.ui.base_activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.wheel.AbWheelUtil;
import net.telvonix.mdzhaj.ui.wheel.AbWheelView;
import net.telvonix.mdzhaj.util.AppShortCutUtil;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.PhotoUtil;
import net.telvonix.mdzhaj.util.Utils;

public class BaseActivity extends FragmentActivity {

	/**
	 * Both ctx and mActivity are set to this in onCreate, so they stay null until super.onCreate
	 * has run in a subclass.
	 */
	protected Context ctx;
	protected FragmentActivity mActivity;
	/**
	 * mDialog is created once by showWheelDialog and then reused. mDialogView keeps the last
	 * non-null view passed to that method.
	 */
	public Dialog mDialog;
	public View mDialogView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		mActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppShortCutUtil.clearNotification(this);
	}

	@Override
	protected void onDestroy() {
		Utils.hideSoftInputView(this);
		super.onDestroy();
		// This runs on every destroy of every subclass, not just screens that took photos.
		PhotoUtil.deleteAllFile(new File(PhotoUtil.getThumbPicPath()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			// The up arrow that initActionBar turns on acts like the back button and consumes the
			// event. Any other item goes to the framework, which decides the return value.
			case android.R.id.home:
				super.onBackPressed();
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	protected void hideSoftInputView() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token comes from the focused view, so nothing is hidden when no view has
			// focus.
			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	protected void setSoftInputMode() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	protected void initActionBar() {
		initActionBar(null);
	}

	/**
	 * A null title keeps the existing one. The logo and home icon are always hidden and the up
	 * arrow shown, and nothing happens when the theme gives no action bar.
	 */
	protected void initActionBar(String title) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (title != null) {
				actionBar.setTitle(title);
			}
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	protected void initActionBar(int id) {
		initActionBar(getString(id));
	}

	protected void toast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected void toast(Exception e) {
		if (e != null) {
			toast(e.getMessage());
		}
	}
	
	/**
	 * Created on the first showProgressDialog call and reused after that. setCancelable therefore
	 * needs a show call to have happened first.
	 */
	private CustomProgressDialog progressDialog;
	// 用户控制进度条是否能手动关闭
	public void setCancelable(boolean isClose) {
		progressDialog.setCancelable(isClose);
		progressDialog.setCanceledOnTouchOutside(isClose);
	}

	protected void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
		}
		// Reusing one instance means a second show only changes the message of the dialog already
		// on screen.
		progressDialog.show(msg);
	}

	protected void showProgressDialog(int resId) {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
		}
		progressDialog.show(getString(resId));
	}

	protected void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected void toast(int id) {
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true when there is no exception, so callers can go on. Returns false after printing
	 * the stack trace.
	 */
	protected boolean filterException(Exception e) {
		boolean result = true;
		if (e != null) {
			result = false;
			e.printStackTrace();
			Log.d("filterException", "filterException");
		}
		return result;
	}
	
	/**
	 * 隐藏顶部栏[沉浸式]
	 */
	private void hideHeader(){
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		} 
	}

    // 获取滚轮数据
    public void initWheelDefaultDate(View dateView, TextView dateTv, boolean mDate) {

        // currentH and currentMIn serve as hour and minute in date-only mode. The year, month and
        // day all come from the text of dateTv, so that text must already hold a parseable date.
        Calendar cal = Calendar.getInstance();// 获取当前日期

        int currentY = cal.get(Calendar.YEAR) - 50;
        int currentM = cal.get(Calendar.MONTH) + 1;
        int currentD = cal.get(Calendar.DAY_OF_MONTH);
        int currentH = cal.get(Calendar.HOUR_OF_DAY);
        int currentMIn = cal.get(Calendar.MINUTE);

        int y;
        int m;
        int d;
        int h;
        int minute;

        if (mDate) {
            // The formatted date must split into at least three numeric parts on "-", or
            // Integer.valueOf and the array indexing throw.
            String date = DateFormatUtil.formatWithoutMh(dateTv.getText().toString());
            String[] detail = date.split("-");
            y = Integer.valueOf(detail[0]);
            m = Integer.valueOf(detail[1]);
            d = Integer.valueOf(detail[2]);
            h = currentH;
            minute = currentMIn;
        } else {
            String tempdate = dateTv.getText().toString();
            // Text with no hour part gets a zero time, so formatWithMh always sees one, for
            // example "2020-05-06" becomes "2020-05-06 00时00分".
            if (!( tempdate.contains("时"))) {
                tempdate = tempdate + " 00时00分";
            }
            String date = DateFormatUtil.formatWithMh(tempdate);
            String[] detail = date.split(" ");
            String[] ymd = detail[0].split("-");
            // detail[1] exists only if the formatted string has a space; the hour and minute are
            // read from it split on ":".
            String[] hms = detail[1].split(":");

            y = Integer.valueOf(ymd[0]);
            m = Integer.valueOf(ymd[1]);
            d = Integer.valueOf(ymd[2]);
            h = Integer.valueOf(hms[0]);
            minute = Integer.valueOf(hms[1]);
        }
        final AbWheelView mWheelViewY = (AbWheelView) dateView.findViewById(R.id.wheelView1);
        final AbWheelView mWheelViewM = (AbWheelView) dateView.findViewById(R.id.wheelView2);
        final AbWheelView mWheelViewD = (AbWheelView) dateView.findViewById(R.id.wheelView3);
        Button confirmBtn = (Button) dateView.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) dateView.findViewById(R.id.btn_cancel);

        // mDate picks the date-only picker, which fills three wheels. Otherwise the date-and-time
        // picker also receives the hour and minute.
        if (mDate) {
            AbWheelUtil.initWheelDefaultDatePicker(this, dateTv,
                    mWheelViewY, mWheelViewM, mWheelViewD, confirmBtn,
                    cancelBtn, y, m, d, y - 50, 120, false);
        } else {
            AbWheelUtil.initWheelTimePicker(this, dateTv, mWheelViewY, mWheelViewM, mWheelViewD,
                    confirmBtn, cancelBtn, y, m, d, h, minute, false, false);
        }

    }

    public void initAllDayView(View dateView, TextView dateTv) {

        // The current date and time are the defaults, replaced only when dateTv holds text.
        Calendar cal = Calendar.getInstance();// 获取当前日期

        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);


        String date = dateTv.getText().toString();
        if(!TextUtils.isEmpty(date)){
            String[] detail = date.split(" ");
            String[] ymd = detail[0].split("-");
            String[] hms;
            // Text without a time part gets 00:00. For example "2021-03-04" yields h=0, minute=0,
            // while "2021-03-04 09:30" yields h=9, minute=30.
            if(detail.length == 2){
                hms = detail[1].split(":");
            }else{
                hms = new String[]{"00","00"};
            }

            y = Integer.valueOf(ymd[0]);
            m = Integer.valueOf(ymd[1]);
            d = Integer.valueOf(ymd[2]);
            h = Integer.valueOf(hms[0]);
            minute = Integer.valueOf(hms[1]);
        }
        final AbWheelView mWheelViewY = (AbWheelView) dateView.findViewById(R.id.wheelView1);
        final AbWheelView mWheelViewM = (AbWheelView) dateView.findViewById(R.id.wheelView2);
        final AbWheelView mWheelViewD = (AbWheelView) dateView.findViewById(R.id.wheelView3);
        Button confirmBtn = (Button) dateView.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) dateView.findViewById(R.id.btn_cancel);

        AbWheelUtil.initWheelTimePicker(this,null, dateTv, mWheelViewY, mWheelViewM, mWheelViewD,
                confirmBtn, cancelBtn, y, m, d, h, minute, false,false);

    }

    public void showWheelDialog(View dialogView){
        if (dialogView!=null) {
            mDialogView = dialogView;
        }
        // Width is fixed to the screen width in pixels so the picker fills the bottom edge
        // whatever the device.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = dm.widthPixels;
        //设置Dialog大小，点击选择时间控件(mDialogView)大小自适应手机
        mDialogView.setLayoutParams(params);

        // The style, bottom gravity and outside-touch cancel are set only when the dialog is first
        // built. Content is replaced on every call.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.dialog_style_for_wheel);
            mDialog.getWindow().setGravity(Gravity.BOTTOM);//控件选择时间控件的位置
            // 点击Dialog外侧消失
            mDialog.setCanceledOnTouchOutside(true);
        }

        mDialog.setContentView(mDialogView);
        mDialog.show();
    }

    /**
     * Default request code used by the one-argument reqPermission.
     */
    private final int REQUEST_PERMISSION = 100;// 获取设备权限，请求码标记

    /**
     * Empty by default. Subclasses override it to receive the outcome of every permission request,
     * whatever its request code.
     */
    public void reqPermissionResult(boolean allAllow, String[] permission, int requestCode) {
    }

    /**
     * 请求权限
     *
     * 在reqPermissionResult回调中，重新调用当前方法
     *
     * @param permissions 权限数组
     * @return 是否已获取权限（true：是，false：否，当权限被禁止时，将返回false）
     */
    public boolean reqPermission(String[] permissions) {
        return reqPermission(permissions, REQUEST_PERMISSION);
    }

    /**
     * 请求权限
     *
     * 在reqPermissionResult回调中，重新调用当前方法
     *
     * @param permissions 权限数组
     * @param reqCode     请求码
     * @return 是否已获取权限（true：是，false：否，当权限被禁止时，将返回false）
     */
    public boolean reqPermission(String[] permissions, int reqCode) {
        // Returns true only when every listed permission is already granted. Otherwise it shows a
        // dialog or starts a request and returns false, and the answer arrives later through
        // reqPermissionResult.
        boolean isGranted = true;
        List<String> needReqPermissionList = new ArrayList<>();// 需申请的权限列表
        boolean cannotAsk = false;// 是否有权限已禁止询问
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                needReqPermissionList.add(permission);
                // shouldShowRequestPermissionRationale returns false both for a permission never
                // requested before and for one the user told the system not to ask about again, so
                // cannotAsk is set only for a permission that was requested before.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                        && getSharedPreferences("permission", MODE_PRIVATE).getBoolean(permission, false)) {
                    cannotAsk = true;
                }
            }
        }
        // The settings dialog is used only for a single-permission request. With several
        // permissions, even a blocked one goes through the system request again.
        if (needReqPermissionList.size() != 0) {
            if (cannotAsk && permissions.length == 1) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("当前操作所需权限已被禁止。\n\n请点击\"设置\"-\"权限\"-打开所需权限。")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Opens this app's details page in system settings, built from a
                                // "package:" URI of its own package name.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        })
                        .show();
            } else {
                String[] result = new String[needReqPermissionList.size()];
                needReqPermissionList.toArray(result);
                // The request is asynchronous. reqCode comes back in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, result, reqCode);
                // Marks each requested permission as asked, which the rationale check above relies
                // on. For example, CAMERA requested and later set to "don't ask again" has no
                // rationale but a true flag, so the next call shows the settings dialog.
                SharedPreferences.Editor asked = getSharedPreferences("permission", MODE_PRIVATE).edit();
                for (String permission : result) {
                    asked.putBoolean(permission, true);
                }
                asked.apply();
            }
        }
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;// 是否所有权限已授权
        // A single denied result makes isAllGranted false. An empty grantResults array skips the
        // loop and leaves it true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }
        reqPermissionResult(isAllGranted, permissions, requestCode);
    }
}
