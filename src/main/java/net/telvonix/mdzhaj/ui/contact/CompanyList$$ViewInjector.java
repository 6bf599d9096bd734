/*
 * Binds CompanyList's header and company list views by resource id when inject runs, failing with
 * the quoted field name if either view is missing. reset clears both fields so the target drops
 * its view references.
 */
package net.telvonix.mdzhaj.ui.contact;

import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;

public class CompanyList$$ViewInjector<T extends CompanyList> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'title'");
    target.title = finder.castView(view, R.id.headerLayout, "field 'title'");
    view = finder.findRequiredView(source, R.id.company_list, "field 'company'");
    target.company = finder.castView(view, R.id.company_list, "field 'company'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.company = null;
  }
}
