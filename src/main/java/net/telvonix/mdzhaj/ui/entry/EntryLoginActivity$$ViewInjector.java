/*
 * Binds the login screen's layout views to the activity's public fields by resource id, and routes
 * taps on the login button to the activity's onLoginClick. ButterKnife.inject calls inject once
 * the layout is set, and the activity reads these fields only after that call. The reset method
 * clears the bound fields again.
 */
package net.telvonix.mdzhaj.ui.entry;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.ClearEditText;

public class EntryLoginActivity$$ViewInjector<T extends net.telvonix.mdzhaj.ui.entry.EntryLoginActivity> implements ButterKnife.Injector<T> {
  /**
   * Looks up each view by id and casts it to the type of its field. The quoted description names
   * the field or method, so a lookup or cast that fails points to the member that needs that view.
   * Each field is bound before the activity uses it, and the order of the pairs does not matter.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name_et, "field 'userNameView'");
    target.userNameView = (ClearEditText) finder.castView(view, R.id.user_name_et, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.pass_word_et, "field 'passwordView'");
    target.passwordView = (ClearEditText) finder.castView(view, R.id.pass_word_et, "field 'passwordView'");
    view = finder.findRequiredView(source, R.id.company_choose_layout, "field 'company_choose_layout'");
    target.company_choose_layout = (RelativeLayout) finder.castView(view, R.id.company_choose_layout, "field 'company_choose_layout'");
    view = finder.findRequiredView(source, R.id.company_choose, "field 'company_choose'");
    target.company_choose = (EditText) finder.castView(view, R.id.company_choose, "field 'company_choose'");
    view = finder.findRequiredView(source, R.id.inoutnet_choose_layout, "field 'inoutnet_choose_layout'");
    target.inoutnet_choose_layout = (RelativeLayout) finder.castView(view, R.id.inoutnet_choose_layout, "field 'inoutnet_choose_layout'");
    view = finder.findRequiredView(source, R.id.inoutnet_choose, "field 'inoutnet_choose'");
    target.inoutnet_choose = (EditText) finder.castView(view, R.id.inoutnet_choose, "field 'inoutnet_choose'");
    view = finder.findRequiredView(source, R.id.invpnnet_choose_layout, "field 'invpnnet_choose_layout'");
    target.invpnnet_choose_layout = (RelativeLayout) finder.castView(view, R.id.invpnnet_choose_layout, "field 'invpnnet_choose_layout'");
    view = finder.findRequiredView(source, R.id.invpnnet_choose, "field 'invpnnet_choose'");
    target.invpnnet_choose = (EditText) finder.castView(view, R.id.invpnnet_choose, "field 'invpnnet_choose'");
    view = finder.findRequiredView(source, R.id.set_ip, "field 'setIp'");
    target.setIp = (ImageView) finder.castView(view, R.id.set_ip, "field 'setIp'");
    // The login button is not kept in a field. It is only looked up so a click listener can be
    // attached to it.
    view = finder.findRequiredView(source, R.id.login_btn, "method 'onLoginClick'");
    // The debouncing listener ignores a second tap that arrives while a click is still being
    // handled, so one tap starts only one login attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLoginClick(p0);
      }
    });
  }

  /**
   * Sets only the view fields to null. The click listener stays on the login button, which is not
   * held in a field.
   */
  @Override public void reset(T target) {
    target.userNameView = null;
    target.passwordView = null;
    target.company_choose_layout = null;
    target.company_choose = null;
    target.inoutnet_choose_layout = null;
    target.inoutnet_choose = null;
    target.invpnnet_choose_layout = null;
    target.invpnnet_choose = null;
    target.setIp = null;
  }
}
