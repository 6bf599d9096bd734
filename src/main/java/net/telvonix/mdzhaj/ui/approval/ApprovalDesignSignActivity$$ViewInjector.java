/*
 * Binds the sign-screen's views into the activity's fields after the layout is inflated, and
 * undoes the binding on reset. Each view is looked up by id on the source and cast into the
 * matching target field. The clear link is the only view that also gets a click handler, which
 * forwards to the activity's onViewClick.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.telvonix.mdzhaj.R;

public class ApprovalDesignSignActivity$$ViewInjector<T extends ApprovalDesignSignActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    // A required lookup, so inject fails at once if the layout lacks this id rather than leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.tv_sign_design_clear, "field 'tvClear' and method 'onViewClick'");
    target.tvClear = finder.castView(view, R.id.tv_sign_design_clear, "field 'tvClear'");
    // The debouncing listener drops rapid repeat taps, so clear runs once per tap and not once per
    // burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.signaturepad, "field 'signaturePad'");
    target.signaturePad = finder.castView(view, R.id.signaturepad, "field 'signaturePad'");
  }

  /**
   * Nulls every bound field so the activity no longer holds the views once it is torn down.
   */
  @Override public void reset(T target) {
    target.headerLayout = null;
    target.tvClear = null;
    target.signaturePad = null;
  }
}
