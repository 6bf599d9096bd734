/*
 * Binds the two views MultiSelectActivity needs: inject finds the header layout and the list view
 * in source by id, casts them and stores them on the target, and reset sets both fields back to
 * null.
 */
package net.telvonix.mdzhaj.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

public class MultiSelectActivity$$ViewInjector<T extends MultiSelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.headerLayout, "field 'title'");
    target.title = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.multi_select_listview, "field 'xListView'");
    target.xListView = (XListView) finder.castView(view, R.id.multi_select_listview, "field 'xListView'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.xListView = null;
  }
}
