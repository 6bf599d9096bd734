/*
 * Binds the nine view fields of RegularMeetingInfoActivity to views in an inflated layout. inject
 * runs one lookup-then-cast pair per field, and reset nulls the same fields.
 * ButterKnife.inject(this) in the activity's onCreate uses this class, so it must run after
 * setContentView.
 */
package net.telvonix.mdzhaj.ui.regularmeeting.info;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class RegularMeetingInfoActivity$$ViewInjector<T extends net.telvonix.mdzhaj.ui.regularmeeting.info.RegularMeetingInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    view = (View) finder.findRequiredView(source, R.id.tv_monthday, "field 'tv_monthday'");
    target.tv_monthday = (TextView) finder.castView(view, R.id.tv_monthday, "field 'tv_monthday'");
    view = (View) finder.findRequiredView(source, R.id.tv_createname, "field 'tv_createname'");
    target.tv_createname = (TextView) finder.castView(view, R.id.tv_createname, "field 'tv_createname'");
    view = (View) finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = (TextView) finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = (View) finder.findRequiredView(source, R.id.tv_zhzb, "field 'tv_zhzb'");
    target.tv_zhzb = (TextView) finder.castView(view, R.id.tv_zhzb, "field 'tv_zhzb'");
    view = (View) finder.findRequiredView(source, R.id.tv_zxzb, "field 'tv_zxzb'");
    target.tv_zxzb = (TextView) finder.castView(view, R.id.tv_zxzb, "field 'tv_zxzb'");
    view = (View) finder.findRequiredView(source, R.id.tv_finish, "field 'tv_finish'");
    target.tv_finish = (TextView) finder.castView(view, R.id.tv_finish, "field 'tv_finish'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = (View) finder.findRequiredView(source, R.id.tv_arrangement, "field 'tv_arrangement'");
    target.tv_arrangement = (TextView) finder.castView(view, R.id.tv_arrangement, "field 'tv_arrangement'");
  }

  /**
   * Drops every view reference that inject set, so the target no longer holds views from the old
   * layout.
   */
  @Override public void reset(T target) {
    target.headerLayout = null;
    target.tv_monthday = null;
    target.tv_createname = null;
    target.tv_state = null;
    target.tv_zhzb = null;
    target.tv_zxzb = null;
    target.tv_finish = null;
    target.tv_content = null;
    target.tv_arrangement = null;
  }
}
