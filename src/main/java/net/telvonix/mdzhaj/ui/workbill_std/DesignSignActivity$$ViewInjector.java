/*
 * Binds DesignSignActivity's header, clear button and signature pad from the given source into the
 * activity's package-visible fields. It also routes clicks on the clear button to onViewClick.
 * inject must run before those fields are used, and reset nulls all three so the activity stops
 * holding the views.
 */
package net.telvonix.mdzhaj.ui.workbill_std;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.gcacace.signaturepad.views.SignaturePad;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class DesignSignActivity$$ViewInjector<T extends DesignSignActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
        target.headerLayout = finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
        // findRequiredView fails at once if the id is absent from the layout, and the message
        // names both the field and the method.
        view = finder.findRequiredView(source, R.id.tv_sign_design_clear, "field 'tvClear' and method 'onViewClick'");
        target.tvClear = finder.castView(view, R.id.tv_sign_design_clear, "field 'tvClear'");
        // The debouncing listener drops rapid repeated clicks, so one tap calls onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.signaturepad, "field 'signaturePad'");
        target.signaturePad = finder.castView(view, R.id.signaturepad, "field 'signaturePad'");
    }

    @Override
    public void reset(T target) {
        target.headerLayout = null;
        target.tvClear = null;
        target.signaturePad = null;
    }
}
