/*
 * Binds the header and seven text views of MonthHandleWorkInfoActivity to the views with matching
 * resource ids in the given source, and reset clears the same fields. Both methods must name the
 * same set of fields.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.info;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class MonthHandleWorkInfoActivity$$ViewInjector<T extends MonthHandleWorkInfoActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the layout has no view with
        // this id, so a renamed id shows up when the screen is built rather than as a null field
        // later.
        view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
        target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");

        view = finder.findRequiredView(source, R.id.tv_monthday, "field 'tv_monthday'"); //月份
        target.tv_monthday = finder.castView(view, R.id.tv_monthday, "field 'tv_monthday'");

        view = finder.findRequiredView(source, R.id.tv_createname, "field 'tv_createname'");//记录人
        target.tv_createname = finder.castView(view, R.id.tv_createname, "field 'tv_createname'");//人员

        view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
        target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");//当前状态

        view = finder.findRequiredView(source, R.id.tv_zhzb, "field 'tv_zhzb'");
        target.tv_zhzb = finder.castView(view, R.id.tv_zhzb, "field 'tv_zhzb'");

        view = finder.findRequiredView(source, R.id.tv_zxzb, "field 'tv_zxzb'");
        target.tv_zxzb = finder.castView(view, R.id.tv_zxzb, "field 'tv_zxzb'");

        view = finder.findRequiredView(source, R.id.tv_finish, "field 'tv_finish'");
        target.tv_finish = finder.castView(view, R.id.tv_finish, "field 'tv_finish'");

        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");//下月工作安排
    }

    @Override
    public void reset(T target) {
        // Nulls every field that inject assigned, so the activity stops holding views after
        // unbinding.
        target.headerLayout = null;

        target.tv_monthday = null;
        target.tv_createname = null;
        target.tv_state = null;

        target.tv_zhzb = null;
        target.tv_zxzb = null;
        target.tv_finish = null;
        target.tv_content = null;
    }
}
