/*
 * Binds the three views of the monthly work detail screen to the activity's fields, and clears
 * them again. inject looks up each view by id through the finder, requires it to be present, and
 * casts it to the field's type. The field name string labels the error if a view is missing or has
 * the wrong type. reset nulls the same three fields so the activity no longer holds those views.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.info;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

public class MonthHandleWorkItemActivity$$ViewInjector<T extends net.telvonix.mdzhaj.ui.monthhandlework.info.MonthHandleWorkItemActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of lines finds a view by id, then casts
        // it into its field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
        target.headerLayout = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
        view = (View) finder.findRequiredView(source, R.id.xlistview, "field 'xlistview'");
        target.xlistview = (XListView) finder.castView(view, R.id.xlistview, "field 'xlistview'");
        view = (View) finder.findRequiredView(source, R.id.additem, "field 'additem'");
        target.additem = (TextView) finder.castView(view, R.id.additem, "field 'additem'");
    }

    /**
     * Undoes inject. After this call, any use of headerLayout, xlistview or additem throws a
     * NullPointerException until inject runs again.
     */
    @Override
    public void reset(T target) {
        target.headerLayout = null;
        target.xlistview = null;
        target.additem = null;
    }
}
