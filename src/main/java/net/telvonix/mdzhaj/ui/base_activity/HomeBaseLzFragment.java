/*
 * Base fragment for pager pages that loads content lazily: both setUserVisibleHint and
 * onActivityCreated call initPrepare, which runs onUserFirstVisible only once the view is prepared
 * and the fragment is visible, whichever of the two happens last. Later visibility changes go to
 * onUserVisible and onUserInvisible. The other lifecycle steps run in a fixed order: onCreate
 * passes the arguments to initData, onCreateView inflates getContentViewLayoutID, onViewCreated
 * calls initViewAndEvents, and onPause calls destroyViewAndEvents only while the activity is
 * finishing. A progress dialog is created on first use, reused after that, and dismissed when the
 * view is destroyed.
 */
package net.telvonix.mdzhaj.ui.base_activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;

/**
 * LzFragmentPagerAdapter 的懒加载
 * 包含三个抽象方法和可见性变化的回调
 */
public abstract class HomeBaseLzFragment extends Fragment {
    /**
     * Created by the first showProgressDialog call and reused after that; onDestroyView dismisses
     * it so it does not outlive the view.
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
     * The first true hint clears isFirstVisible and tries the first-load path; later true hints go
     * to onUserVisible. Every false hint goes to onUserInvisible, including one sent before the
     * page was ever shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                // If the view is not ready yet, initPrepare does nothing here, and
                // onActivityCreated triggers the first load instead because the hint is already
                // true by then.
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            onUserInvisible();
        }
    }

    /**
     * 由可见到不可见时调用
     */
    protected void onUserInvisible() {
    }

    /**
     * 由不可见到可见时调用
     */
    protected void onUserVisible() {
    }

    /**
     * fragment创建的时候调用
     *
     * @param savedInstanceState 当fragment被系统回收的时候，有数据保存在Bundle里
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when no arguments were set, so initData overrides must accept
        // a null bundle.
        initData(getArguments());
    }

    /**
     * 初始化数据
     *
     * @param bundle fragment的参数（getArguments()）
     */
    protected void initData(Bundle bundle) {
    }

    /**
     * 构建视图的时候调用
     *
     * @param inflater           布局填充器
     * @param container          父控件
     * @param savedInstanceState 数据
     * @return 创建的view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A layout id of 0 means the subclass supplies no layout, and the plain Fragment default,
        // which returns no view, is used instead.
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * 视图创建后调用
     *
     * @param view               view
     * @param savedInstanceState 数据
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated, so views are bound before onUserFirstVisible can run.
        initViewAndEvents(view);
    }

    /**
     * 界面数据和事件初始化
     *
     * @param view view
     */
    protected abstract void initViewAndEvents(View view);

    /**
     * 在Activity的onCreated方法后调用
     *
     * @param savedInstanceState 数据
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before initPrepare so its check can pass. If the page is already visible, the first
        // load fires here; so does a fragment outside a pager, whose hint defaults to true.
        isPrepared = true;
        initPrepare();
    }

    @Override
    public void onPause() {
        super.onPause();
        //所在activity即将结束时，释放资源
        if (getActivity().isFinishing()) {
            // Only when the activity is finishing, not on every pause, so returning to the page
            // does not lose its views and events.
            destroyViewAndEvents();
        }
    }

    /**
     * 如果需要第一次可见，并且View的初始化工作做完，则开始加载
     */
    private void initPrepare() {
        // Both conditions are required: the hint alone can arrive before the view exists, and
        // preparation alone can happen while the page is off screen.
        if (isPrepared && getUserVisibleHint()) {
            onUserFirstVisible();
        }
    }

    /**
     * 销毁资源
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
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show(msg);
    }

    /**
     * Same as the String overload, but takes a string resource id, which is resolved through
     * getString.
     */
    protected void showProgressDialog(int msgId) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show(getString(msgId));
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
        // Dismissed before super.onDestroyView so the dialog does not stay attached to a view that
        // is going away.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
