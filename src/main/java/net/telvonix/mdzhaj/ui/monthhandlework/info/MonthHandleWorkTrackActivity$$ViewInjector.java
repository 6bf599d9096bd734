/*
 * Binds the activity's header bar, list view and add-item text to their fields by looking up each
 * id in the given source and casting it to the field's type; the quoted field name labels any
 * lookup or cast failure.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.info;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

public class MonthHandleWorkTrackActivity$$ViewInjector<T extends net.telvonix.mdzhaj.ui.monthhandlework.info.MonthHandleWorkTrackActivity> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    view = finder.findRequiredView(source, R.id.xlistview, "field 'xlistview'");
    target.xlistview = (XListView) finder.castView(view, R.id.xlistview, "field 'xlistview'");
    view = finder.findRequiredView(source, R.id.additem, "field 'additem'");
    target.additem = (TextView) finder.castView(view, R.id.additem, "field 'additem'");
  }

  /**
   * Clears all three view fields to null so the activity no longer holds the views.
   */
  @Override public void reset(T target) {
    target.headerLayout = null;
    target.xlistview = null;
    target.additem = null;
  }
}
