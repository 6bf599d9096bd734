/*
 * Binds the activity's headerLayout and xlistview fields to the views with matching ids when
 * ButterKnife.inject runs, and clears both fields again on reset. findRequiredView fails with the
 * quoted field name if either view is absent from the inflated layout.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.list;

import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

public class MonthHandleWorkListActivity$$ViewInjector<T extends MonthHandleWorkListActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    view = finder.findRequiredView(source, R.id.xlistview, "field 'xlistview'");
    target.xlistview = finder.castView(view, R.id.xlistview, "field 'xlistview'");
  }

  @Override public void reset(T target) {
    target.headerLayout = null;
    target.xlistview = null;
  }
}
