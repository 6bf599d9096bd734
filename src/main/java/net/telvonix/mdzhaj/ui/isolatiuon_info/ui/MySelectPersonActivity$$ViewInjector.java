/*
 * Binds the activity's eleven view fields to views in its inflated layout, and clears them again.
 * inject looks up each id through the finder and casts the view to the field's declared type. The
 * quoted field name is used in the error message when a view is absent or of the wrong type. reset
 * sets the same eleven fields back to null. The activity runs this through
 * ButterKnife.inject(this) right after setContentView, so the fields are only usable from that
 * point on.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.EnLetterView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

/**
 * The generic bound lets the injector serve MySelectPersonActivity or a subclass, writing directly
 * to its package-visible fields.
 */
public class MySelectPersonActivity$$ViewInjector<T extends MySelectPersonActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing from the layout, so
    // injection stops at the first absent view. The single view local is reused for every lookup.
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'title'");
    target.title = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'title'");
    view = finder.findRequiredView(source, R.id.et_create_group, "field 'clearEditText'");
    target.clearEditText = (ClearEditText) finder.castView(view, R.id.et_create_group, "field 'clearEditText'");
    view = finder.findRequiredView(source, R.id.create_group_dialog, "field 'dialog'");
    target.dialog = (TextView) finder.castView(view, R.id.create_group_dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.create_group_right_letter, "field 'rightLetter'");
    target.rightLetter = (EnLetterView) finder.castView(view, R.id.create_group_right_letter, "field 'rightLetter'");
    view = finder.findRequiredView(source, R.id.create_group_company_select, "field 'companySelect'");
    target.companySelect = (LinearLayout) finder.castView(view, R.id.create_group_company_select, "field 'companySelect'");
    view = finder.findRequiredView(source, R.id.create_group_compang_name, "field 'company'");
    target.company = (TextView) finder.castView(view, R.id.create_group_compang_name, "field 'company'");
    view = finder.findRequiredView(source, R.id.orgnaize_group, "field 'organizeSelect'");
    target.organizeSelect = (LinearLayout) finder.castView(view, R.id.orgnaize_group, "field 'organizeSelect'");
    view = finder.findRequiredView(source, R.id.create_group_list_friends, "field 'xListView'");
    target.xListView = (XListView) finder.castView(view, R.id.create_group_list_friends, "field 'xListView'");
    view = finder.findRequiredView(source, R.id.selectperson_bottom, "field 'selectperson_bottom'");
    target.selectperson_bottom = (LinearLayout) finder.castView(view, R.id.selectperson_bottom, "field 'selectperson_bottom'");
    view = finder.findRequiredView(source, R.id.selectperson_selected, "field 'selectperson_selected'");
    target.selectperson_selected = (LinearLayout) finder.castView(view, R.id.selectperson_selected, "field 'selectperson_selected'");
    view = finder.findRequiredView(source, R.id.selectperson_ok, "field 'selectperson_ok'");
    target.selectperson_ok = (Button) finder.castView(view, R.id.selectperson_ok, "field 'selectperson_ok'");
  }

  /**
   * Mirrors inject field for field. A field assigned in inject but not nulled here keeps its view
   * reference after reset.
   */
  @Override
  public void reset(T target) {
    target.title = null;
    target.clearEditText = null;
    target.dialog = null;
    target.rightLetter = null;
    target.companySelect = null;
    target.company = null;
    target.organizeSelect = null;
    target.xListView = null;
    target.selectperson_bottom = null;
    target.selectperson_selected = null;
    target.selectperson_ok = null;
  }
}
