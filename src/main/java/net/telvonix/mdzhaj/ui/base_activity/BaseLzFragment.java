/*
 * Lets a support fragment in a ViewPager run its first load only once it is both on screen and has
 * its view. Subclasses supply the layout, set up views in initViewAndEvents and load in
 * onUserFirstVisible. Two conditions meet in initPrepare: isPrepared turns true in
 * onActivityCreated, and the first true visibility hint clears isFirstVisible. Whichever of the
 * two comes last triggers the load. Subclasses also get a lazily built progress dialog and a hook
 * for when the host activity finishes.
 */
package net.telvonix.mdzhaj.ui.base_activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;

/**
 * ViewPager 中的懒加载Fragment（support包）
 * 包含三个抽象方法，首次对用户可见且视图准备好时调用onUserFirstVisible
 */
public abstract class BaseLzFragment extends Fragment {
    /**
     * Created on the first showProgressDialog and dismissed when the view is destroyed.
     */
    private CustomProgressDialog progressDialog;        //加载框
    /**
     * 是否第一次可见
     */
    private boolean isFirstVisible = true;

    /**
     * 是否准备好开始加载
     */
    private boolean isPrepared = false;

    /**
     * 获取显示视图的layouId
     *
     * @return LayoutId
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 首次可见时调用
     */
    protected abstract void onUserFirstVisible();

    /**
     * 界面数据和事件初始化
     *
     * @param view view
     */
    protected abstract void initViewAndEvents(View view);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first true hint clears the flag and tries initPrepare. If the view is not ready yet,
        // onActivityCreated delivers the first load instead.
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false;
            initPrepare();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 子类在这里读取getArguments()
        initData();
    }

    /**
     * 初始化数据（在onCreate中调用，此时还没有视图）
     */
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // An id of 0 falls back to Fragment's default, which creates no view, so onViewCreated and
        // initViewAndEvents are not called.
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated, so views are set up before any load in
        // onUserFirstVisible.
        initViewAndEvents(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // A fragment added without a ViewPager keeps the default hint true and loads here.
        initPrepare();
    }

    @Override
    public void onPause() {
        super.onPause();
        //所在activity即将结束时，释放资源
        if (getActivity() != null && getActivity().isFinishing()) {
            destroyViewAndEvents();
        }
    }

    /**
     * 如果需要第一次可见，并且View的初始化工作做完，则开始加载
     */
    private void initPrepare() {
        // The hint is true by default, so outside a ViewPager the load runs as soon as the view is
        // ready. For a pager page that is not current, onActivityCreated finds the hint false and
        // waits, and the later setUserVisibleHint(true) starts the load.
        if (isPrepared && getUserVisibleHint()) {
            onUserFirstVisible();
        }
    }

    /**
     * 销毁资源（所在activity结束时调用一次）
     */
    protected void destroyViewAndEvents() {
    }

    /**
     * 显示数据加载框
     *
     * @param msg 加载提示信息
     */
    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            // Built with getActivity(), so the first call must come while the fragment is
            // attached.
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show(msg);
    }

    /**
     * 取消数据加载框
     */
    protected void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down, so a dialog left open does not stay over the
        // activity after this page is gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
