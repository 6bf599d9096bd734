/*
 * Connects a GroupList to its layout: inject finds the header layout and the user list by id in
 * the source, casts each view and stores it in the target's field, and reset clears both fields.
 */
package net.telvonix.mdzhaj.ui.contact;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class GroupList$$ViewInjector<T extends GroupList> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when the view is absent.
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
