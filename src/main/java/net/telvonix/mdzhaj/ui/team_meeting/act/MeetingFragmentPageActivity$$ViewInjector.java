/*
 * Binds the header, tab strip and pager views of a MeetingFragmentPageActivity to its fields by
 * id, and clears them again on reset.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class MeetingFragmentPageActivity$$ViewInjector<T extends MeetingFragmentPageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, when the id is absent from the layout, so all
    // three views must exist.
    view = (View) finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    view = (View) finder.findRequiredView(source, R.id.tab_title, "field 'tabTitle'");
    target.tabTitle = (TabLayout) finder.castView(view, R.id.tab_title, "field 'tabTitle'");
    view = (View) finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
    target.vpContent = (ViewPager) finder.castView(view, R.id.vp_content, "field 'vpContent'");
  }

  @Override public void reset(T target) {
    target.headerLayout = null;
    target.tabTitle = null;
    target.vpContent = null;
  }
}
