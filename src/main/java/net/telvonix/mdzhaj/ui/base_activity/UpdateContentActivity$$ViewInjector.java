/*
 * Binds UpdateContentActivity's title and clearEditText fields to the header and name-input views
 * of its layout when ButterKnife.inject is called on the activity. Each view is looked up by id
 * and then cast. reset clears both fields.
 */
package net.telvonix.mdzhaj.ui.base_activity;

import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class UpdateContentActivity$$ViewInjector<T extends net.telvonix.mdzhaj.ui.base_activity.UpdateContentActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The string labels the field in the error that ButterKnife reports when this required
		// view is missing from the layout.
		view = (View) finder.findRequiredView(source, R.id.headerLayout, "field 'title'");
		target.title = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'title'");
		view = (View) finder.findRequiredView(source, R.id.modify_group_name, "field 'clearEditText'");
		target.clearEditText = (ClearEditText) finder.castView(view, R.id.modify_group_name, "field 'clearEditText'");
	}

	@Override
	public void reset(T target) {
		// Drops both view references so the activity no longer holds them.
		target.title = null;
		target.clearEditText = null;
	}

}
