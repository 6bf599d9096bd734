/*
 * Fragment base that loads its data lazily and shares a guarded progress dialog. lazyLoad runs
 * only when the fragment is both visible and past onActivityCreated, whichever of the two happens
 * last. It runs again each time the fragment becomes visible after that. The dialog methods check
 * that the host activity still exists before showing or dismissing.
 */
package net.telvonix.mdzhaj.ui.base_activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 实现了懒加载的Fragment
 */
public class DeviceBaseFragment extends Fragment {

    protected ProgressDialog progressDialog = null;
    private boolean isPrepared = false;

    // 懒加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before the view exists; initPrepare then does nothing, and
        // onActivityCreated triggers the load later.
        if (getUserVisibleHint()) {
            //Fragment可见
            initPrepare();
        } else {
            //Fragment不可见
            noVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 关闭界面时处理一些操作
        if (getActivity().isFinishing()) {
            dealData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 在ui初始化之后设置为true
        isPrepared = true;
        initPrepare();
    }


    protected void dealData() {

    }

    /**
     * Fragment不可见的监听
     */
    protected void noVisible() {
    }

    /**
     * 手动调用第一次刷新(ViewPager的切换)
     */
    private void initPrepare() {
        // 防止未初始化时就调用该方法
        if (isPrepared && getUserVisibleHint()) {
            lazyLoad();
        }
    }

    /**
     * 数据加载的方法，由子类重写
     */
    protected void lazyLoad() {

    }

    protected void showProgressDialog(int msgId) {
        String msg = getResources().getString(msgId);
        showProgressDialog(msg);
    }

    /**
     * 显示进度框
     *
     * @param msg
     */
    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage(msg);
        // The show is skipped when the activity is gone or finishing, because showing a dialog
        // then would throw.
        if (!progressDialog.isShowing() && isWindowExist()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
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
        // If the window is gone the reference is kept, so a later call can still dismiss it.
        if (progressDialog != null && isWindowExist()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    /**
     * isDestroyed requires API level 17; the lint warning is suppressed here.
     */
    @SuppressLint("NewApi")
    private boolean isWindowExist() {
        return getActivity() != null
                && !getActivity().isDestroyed()
                && !getActivity().isFinishing();
    }

}
