/*
 * Copies three views from the inflated source into the activity's fields and clears them again on
 * reset. findRequiredView throws when an id is absent, naming the field, so the layout ids and
 * these fields must stay in step.
 */
package net.telvonix.mdzhaj.ui.tz_device.act;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class TzDeviceListActivity$$ViewInjector<T extends TzDeviceListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
        target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
        view = finder.findRequiredView(source, R.id.tab_title, "field 'tabTitle'");
        target.tabTitle = finder.castView(view, R.id.tab_title, "field 'tabTitle'");
        view = finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
        target.vpContent = finder.castView(view, R.id.vp_content, "field 'vpContent'");
    }

    @Override
    public void reset(T target) {
        target.headerLayout = null;
        target.tabTitle = null;
        target.vpContent = null;
    }
}
