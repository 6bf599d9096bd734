/*
 * Base fragment for the MVP screens. It spreads setup across the lifecycle: onCreate runs
 * initParam and then creates the presenter from the generic type argument. onCreateView inflates
 * getLayoutId, and onViewCreated stores the root view. onActivityCreated then runs initView with
 * that view, followed by initData and initAction. Unlike the activity base, initParam runs before
 * the presenter exists, so mPresenter is still null inside it.
 */
package net.telvonix.mdzhaj.ui.base_vp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.telvonix.mdzhaj.ui.base_activity.BaseV4Fragment;
import net.telvonix.mdzhaj.util.Utils;

/**
 * MVP 基类等Fragment
 */
public abstract class AbstractBaseFragment<P extends BasePresenter> extends BaseV4Fragment implements BaseView {

    protected P mPresenter;
    /**
     * Root view saved in onViewCreated, so that onActivityCreated can hand it to initView.
     */
    private View mView;

    /**
     * 输出需要 View 的 LayoutId
     *
     * @return LayoutId
     */
    protected abstract int getLayoutId();

    @Override
    public Context getVContext() {
        return ctx;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the presenter is created, so mPresenter must not be used in initParam.
        this.initParam();
        this.mPresenter = (P) Utils.instantiationGeneric(this, 0, BaseView.class, this);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final int layoutId = this.getLayoutId();
        // There is no zero check, so getLayoutId must return a real layout resource.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mView = view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated has already run by now, so mView holds this fragment's root view.
        this.initView(this.mView);
        this.initData();
        this.initAction();
    }

    /**
     * 初始化参数
     */
    protected void initParam() {
    }

    /**
     * 初始化 View
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化事件
     */
    protected void initAction() {
    }
}
