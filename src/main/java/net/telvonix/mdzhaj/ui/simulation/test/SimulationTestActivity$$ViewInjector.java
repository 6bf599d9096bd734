/*
 * Binds the header layout and list view by resource id into the answer screen's fields during
 * ButterKnife injection, using the quoted field name in the error if a required view is absent.
 */
package net.telvonix.mdzhaj.ui.simulation.test;

import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

public class SimulationTestActivity$$ViewInjector<T extends SimulationTestActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  /**
   * Drops both view references so they are not held after reset.
   */
  @Override public void reset(T target) {
    target.headerLayout = null;
    target.listView = null;
  }
}
