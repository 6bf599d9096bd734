/*
 * Binds DesignSignActivity's three annotated views by id and routes clicks on the clear label to
 * its onViewClick. inject looks up each required view, casts it to the field's type and assigns
 * it, and reset sets the same fields back to null. The description strings passed to each finder
 * call name the target field and method.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.gcacace.signaturepad.views.SignaturePad;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class DesignSignActivity$$ViewInjector<T extends net.telvonix.mdzhaj.ui.profile.DesignSignActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    // A single lookup feeds both the tvClear field and the click binding, because the label is
    // both a field and the source of onViewClick events.
    view = finder.findRequiredView(source, R.id.tv_sign_design_clear, "field 'tvClear' and method 'onViewClick'");
    target.tvClear = finder.castView(view, R.id.tv_sign_design_clear, "field 'tvClear'");
    // DebouncingOnClickListener ignores extra clicks that arrive in quick succession, so a double
    // tap clears the pad only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.signaturepad, "field 'signaturePad'");
    target.signaturePad = finder.castView(view, R.id.signaturepad, "field 'signaturePad'");
  }

  /**
   * Drops the references to all three views so that the activity stops holding them once it is
   * reset.
   */
  @Override public void reset(T target) {
    target.headerLayout = null;
    target.tvClear = null;
    target.signaturePad = null;
  }
}
