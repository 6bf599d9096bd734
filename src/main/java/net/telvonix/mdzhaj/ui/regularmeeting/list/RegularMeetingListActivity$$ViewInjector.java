/*
 * Binds the list activity's header and list fields to views found by id in the source, and clears
 * both fields again on reset.
 */
package net.telvonix.mdzhaj.ui.regularmeeting.list;

import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

public class RegularMeetingListActivity$$ViewInjector<T extends net.telvonix.mdzhaj.ui.regularmeeting.list.RegularMeetingListActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the id is absent. castView
        // checks the view's type before it is assigned.
        view = (View) finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
        target.headerLayout = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
        view = (View) finder.findRequiredView(source, R.id.xlistview, "field 'xlistview'");
        target.xlistview = (XListView) finder.castView(view, R.id.xlistview, "field 'xlistview'");
    }

    @Override public void reset(T target) {
        // Nulling both fields stops the activity from keeping references to its views after reset.
        target.headerLayout = null;
        target.xlistview = null;
    }
}
