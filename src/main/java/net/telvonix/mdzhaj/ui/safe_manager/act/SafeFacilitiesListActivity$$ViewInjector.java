/*
 * Binds the list activity's header, tab strip and pager fields to views found by resource id.
 * ButterKnife's finder fails when a required view is absent or has the wrong type, and reset
 * clears the same three fields.
 */
package net.telvonix.mdzhaj.ui.safe_manager.act;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class SafeFacilitiesListActivity$$ViewInjector<T extends SafeFacilitiesListActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
        target.headerLayout = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
        view = (View) finder.findRequiredView(source, R.id.tab_title, "field 'tabTitle'");
        target.tabTitle = (TabLayout) finder.castView(view, R.id.tab_title, "field 'tabTitle'");
        view = (View) finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
        target.vpContent = (ViewPager) finder.castView(view, R.id.vp_content, "field 'vpContent'");
    }

    /**
     * Nulls every field that inject set, so the target no longer holds the views.
     */
    public void reset(T target) {
        target.headerLayout = null;
        target.tabTitle = null;
        target.vpContent = null;
    }
}
