/*
 * Binds the header, the tab strip and the pager of a tabbed screen to the target's fields. inject
 * looks up each view by resource id in the source, casts it to the field's type and stores it, and
 * fails if the layout lacks one. reset sets all three fields back to null.
 */
package net.telvonix.mdzhaj.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class BaseTabFragmentActivity$$ViewInjector<T extends BaseTabFragmentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    view = (View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    // initTab needs the pager bound here, because it sets the pager's adapter and links the tab
    // strip to it.
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void reset(T target) {
    target.headerLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
