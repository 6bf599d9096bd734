/*
 * Binds the activity's header, list and add-button views by resource id for ButterKnife.inject.
 * inject finds each view in the source, casts it and stores it in the matching target field. A
 * missing view fails the lookup. reset clears the same three fields.
 */
package net.telvonix.mdzhaj.ui.regularmeeting.info;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

/**
 * 由ButterKnife框架辅助生成
 */
public class RegularMeetingItemActivity$$ViewInjector<T extends net.telvonix.mdzhaj.ui.regularmeeting.info.RegularMeetingItemActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
        target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
        view = finder.findRequiredView(source, R.id.xlistview, "field 'xlistview'");
        target.xlistview = finder.castView(view, R.id.xlistview, "field 'xlistview'");
        view = finder.findRequiredView(source, R.id.additem, "field 'additem'");
        target.additem = finder.castView(view, R.id.additem, "field 'additem'");
    }

    /**
     * Nulling the fields drops the activity's references to its views once it is unbound.
     */
    @Override public void reset(T target) {
        target.headerLayout = null;
        target.xlistview = null;
        target.additem = null;
    }
}
