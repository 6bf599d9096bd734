/*
 * Base activity for the MVP screens. onCreate runs a fixed sequence: configBeforeSetContentView,
 * setContentView with getLayoutId, view injection, presenter creation from the subclass's generic
 * type argument, and then initParam, initView, initData and initAction. Because the presenter is
 * created before these hooks, all of them can use mPresenter. onDestroy detaches the presenter
 * before the activity is torn down.
 */
package net.telvonix.mdzhaj.ui.base_vp;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;

/**
 * MVP 基类Activity
 */
public abstract class AbstractBaseActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    protected P mPresenter;

    @Override
    public Context getVContext() {
        // Returns the ctx field inherited from BaseActivity.
        return ctx;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hook for window settings that have to be applied before content is set.
        configBeforeSetContentView();
        setContentView(this.getLayoutId());
        // Must follow setContentView, so that the injected views exist.
        ButterKnife.inject(this);

        // 按子类声明的泛型创建 Presenter
        this.mPresenter = (P) Utils.instantiationGeneric(this, 0, BaseView.class, this);

        this.initParam();
        this.initView();
        this.initData();
        this.initAction();
    }

    /**
     * 输出需要 View 的 LayoutId
     *
     * @return LayoutId
     */
    protected abstract int getLayoutId();

    /**
     * 在 setContentView 之前进行的配置
     */
    protected void configBeforeSetContentView() {
    }

    /**
     * 初始化参数
     */
    protected void initParam() {
    }

    /**
     * 初始化 View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 初始化事件
     */
    protected void initAction() {
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before super.onDestroy, while the view is still in place.
        if (mPresenter != null)
            mPresenter.detachAll();
        super.onDestroy();
    }

    /**
     * 弹出 TOAST 提示
     *
     * @param msg 提示文本
     */
    protected void showToast(String msg) {
        ToastUtil.shortToast(ctx, msg);
    }

}
