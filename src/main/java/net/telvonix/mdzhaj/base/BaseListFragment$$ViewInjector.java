package net.telvonix.mdzhaj.base;

import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

/**
 * Binds only the list and the empty view. The fragment layout has no header or search container.
 */
public class BaseListFragment$$ViewInjector<T extends BaseListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if fragment_base_list lacks this id.
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'xListView'");
    target.xListView = (XListView) finder.castView(view, R.id.listView, "field 'xListView'");
    view = (View) finder.findRequiredView(source, R.id.iempty_view, "field 'iEmptyView'");
    target.iEmptyView = view;
  }

  @Override public void reset(T target) {
    target.xListView = null;
    target.iEmptyView = null;
  }
}
