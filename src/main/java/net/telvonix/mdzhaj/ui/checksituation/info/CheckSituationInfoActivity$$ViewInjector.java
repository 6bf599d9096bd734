/*
 * Binds each annotated view field of CheckSituationInfoActivity to the view with the matching id,
 * using findRequiredView so a missing view fails the bind. It also sends clicks on tv_task and
 * tv_checktime to onViewClick through debouncing listeners. inject needs the layout already set,
 * as onCreate does before ButterKnife.inject, and reset nulls the same fields again.
 */
package net.telvonix.mdzhaj.ui.checksituation.info;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.telvonix.mdzhaj.R;

/**
 * Typed on the activity so that subclasses bind through the same fields.
 */
public class CheckSituationInfoActivity$$ViewInjector<T extends CheckSituationInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    view = finder.findRequiredView(source, R.id.tv_orgname, "field 'tv_orgname'");
    target.tv_orgname = finder.castView(view, R.id.tv_orgname, "field 'tv_orgname'");
    view = finder.findRequiredView(source, R.id.ll_state, "field 'll_state'");
    target.ll_state = finder.castView(view, R.id.ll_state, "field 'll_state'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    // The one looked-up view serves both the field and the click listener, so the description
    // names both.
    view = finder.findRequiredView(source, R.id.tv_task, "field 'tv_task' and method 'onViewClick'");
    target.tv_task = finder.castView(view, R.id.tv_task, "field 'tv_task'");
    // The debouncing listener drops rapid repeat taps before they reach onViewClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.imagelayout, "field 'imagelayout'");
    target.imagelayout = finder.castView(view, R.id.imagelayout, "field 'imagelayout'");
    view = finder.findRequiredView(source, R.id.tv_checkuser, "field 'tv_checkuser'");
    target.tv_checkuser = finder.castView(view, R.id.tv_checkuser, "field 'tv_checkuser'");
    view = finder.findRequiredView(source, R.id.tv_checkunit, "field 'tv_checkunit'");
    target.tv_checkunit = finder.castView(view, R.id.tv_checkunit, "field 'tv_checkunit'");
    view = finder.findRequiredView(source, R.id.tv_checktime, "field 'tv_checktime' and method 'onViewClick'");
    target.tv_checktime = finder.castView(view, R.id.tv_checktime, "field 'tv_checktime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Clears every field that inject set, leaving them null until the next inject.
   */
  @Override public void reset(T target) {
    target.headerLayout = null;
    target.tv_orgname = null;
    target.ll_state = null;
    target.tv_state = null;
    target.tv_task = null;
    target.et_content = null;
    target.imagelayout = null;
    target.tv_checkuser = null;
    target.tv_checkunit = null;
    target.tv_checktime = null;
  }
}
