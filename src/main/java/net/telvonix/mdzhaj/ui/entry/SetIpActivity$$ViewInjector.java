/*
 * Binds each view-annotated field of SetIpActivity to the view with its id in a given source, and
 * clears those fields again on reset.
 */
package net.telvonix.mdzhaj.ui.entry;

import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.mdzhaj.R;

public class SetIpActivity$$ViewInjector<T extends net.telvonix.mdzhaj.ui.entry.SetIpActivity> implements ButterKnife.Injector<T> {
    /**
     * Each view is looked up as required and then cast to the field's type; the quoted field name
     * labels the error raised if the view is missing or of another type. Field and id names differ
     * in places: title is headerLayout, ip_inner is get_ip_inner, save is btn_conserve.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headerLayout, "field 'title'");
        target.title = finder.castView(view, R.id.headerLayout, "field 'title'");
        view = finder.findRequiredView(source, R.id.innet_lnr, "field 'innet_lnr'");
        target.innet_lnr = finder.castView(view, R.id.innet_lnr, "field 'innet_lnr'");
        view = finder.findRequiredView(source, R.id.get_ip_inner, "field 'ip_inner'");
        target.ip_inner = finder.castView(view, R.id.get_ip_inner, "field 'ip_inner'");
        view = finder.findRequiredView(source, R.id.set_ip, "field 'set_ip'");
        target.set_ip = finder.castView(view, R.id.set_ip, "field 'set_ip'");
        view = finder.findRequiredView(source, R.id.get_port_inner, "field 'port_inner'");
        target.port_inner = finder.castView(view, R.id.get_port_inner, "field 'port_inner'");
        view = finder.findRequiredView(source, R.id.get_ip, "field 'ip'");
        target.ip = finder.castView(view, R.id.get_ip, "field 'ip'");
        view = finder.findRequiredView(source, R.id.get_port, "field 'port'");
        target.port = finder.castView(view, R.id.get_port, "field 'port'");
        view = finder.findRequiredView(source, R.id.btn_conserve, "field 'save'");
        target.save = finder.castView(view, R.id.btn_conserve, "field 'save'");
    }

    /**
     * Nulls every bound field so the target no longer holds references to its views.
     */
    @Override public void reset(T target) {
        target.title = null;
        target.innet_lnr = null;
        target.ip_inner = null;
        target.set_ip = null;
        target.port_inner = null;
        target.ip = null;
        target.port = null;
        target.save = null;
    }
}
