/*
 * Binds PersonalGroupList's two view fields: inject finds the header and the list by id in source,
 * failing through findRequiredView if either is absent, and casts them into target. reset nulls
 * both fields so the activity stops holding the views.
 */
package net.telvonix.mdzhaj.ui.contact;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class PersonalGroupList$$ViewInjector<T extends PersonalGroupList> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.headerLayout, "field 'title'");
      target.title = finder.castView(view, R.id.headerLayout, "field 'title'");
      view = finder.findRequiredView(source, R.id.user_list, "field 'userListView'");
      target.userListView = finder.castView(view, R.id.user_list, "field 'userListView'");
    }

    @Override public void reset(T target) {
      target.title = null;
      target.userListView = null;
    }
}
