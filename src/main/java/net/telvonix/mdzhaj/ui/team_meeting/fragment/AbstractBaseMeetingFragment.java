/*
 * Base for the meeting fragments, tying a fixed setup order to the fragment lifecycle. In onCreate
 * it reads arguments through initParam, then builds the presenter. It inflates the subclass layout
 * and keeps the created view. Once the activity exists it runs initView, initData and initAction
 * in that order. Subclasses supply the layout, view binding, data loading and refresh(InnerParam),
 * which re-queries with new filters.
 */
package net.telvonix.mdzhaj.ui.team_meeting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseFragment;
import net.telvonix.mdzhaj.ui.base_vp.BasePresenter;
import net.telvonix.mdzhaj.ui.base_vp.BaseView;
import net.telvonix.mdzhaj.util.Utils;

public abstract class AbstractBaseMeetingFragment<P extends BasePresenter> extends AbstractBaseFragment<P> implements BaseView {

    protected P mPresenter;
    private View mView;

    @Override
    public Context getVContext() {
        return ctx;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        // initParam runs first so that fields read from the arguments are set before the presenter
        // exists. The cast to P is unchecked, so a presenter of the wrong type only fails later,
        // where it is used as P.
        mPresenter = (P) Utils.instantiationGeneric(this, 0, BaseView.class,this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // container still supplies the layout params.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before data is requested, and listeners are set last, so all three steps
        // can rely on the widgets existing.
        initView(mView);
        initData();
        initAction();
    }

    public abstract  void refresh(InnerParam param);

    @Override
    protected void initParam() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    protected abstract int getLayoutId();

    @Override
    protected abstract void initData();

    @Override
    protected abstract void initView(View view);
}
