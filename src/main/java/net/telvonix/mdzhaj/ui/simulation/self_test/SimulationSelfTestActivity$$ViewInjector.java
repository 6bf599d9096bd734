/*
 * Copies the header and list views found by their resource ids into the activity's fields when
 * ButterKnife injects it; findRequiredView fails, citing the quoted field name, if either view is
 * absent.
 */
package net.telvonix.mdzhaj.ui.simulation.self_test;

import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

public class SimulationSelfTestActivity$$ViewInjector<T extends SimulationSelfTestActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  /**
   * Nulls both fields so the activity no longer holds the views after reset.
   */
  @Override public void reset(T target) {
    target.headerLayout = null;
    target.listView = null;
  }
}
