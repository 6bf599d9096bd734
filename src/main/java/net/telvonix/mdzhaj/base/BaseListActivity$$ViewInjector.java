/*
 * Binds the four views of the list screen to the target's fields. inject looks up each view by
 * resource id in the given source, casts it to the field's type and stores it. findRequiredView
 * fails instead of returning null when an id is missing. reset sets the same four fields back to
 * null.
 */
package net.telvonix.mdzhaj.base;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

public class BaseListActivity$$ViewInjector<T extends BaseListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'xListView'");
    target.xListView = (XListView) finder.castView(view, R.id.listView, "field 'xListView'");
    // The empty view field is a plain View, so it is stored without a castView step.
    view = (View) finder.findRequiredView(source, R.id.iempty_view, "field 'iEmptyView'");
    target.iEmptyView = view;
    view = (View) finder.findRequiredView(source, R.id.search_container, "field 'searchContainer'");
    target.searchContainer = (FrameLayout) finder.castView(view, R.id.search_container, "field 'searchContainer'");
  }

  @Override public void reset(T target) {
    target.headerLayout = null;
    target.xListView = null;
    target.iEmptyView = null;
    target.searchContainer = null;
  }
}
