/*
 * Key-value row that runs the click action registered under "location" when tapped. init is
 * extended to attach the handler after the base views exist, and the action is looked up fresh on
 * each click.
 */
package com.example.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p/>
 * Des:定位控件
 */

public class LocationKVWidget extends KVWidget {
    public LocationKVWidget(Context context) {
        super(context);
    }

    public LocationKVWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationKVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // The overridden setOnClickListener puts this handler on both the key label and the value
        // field.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEtValueClick();
            }
        });
    }

    /**
     * A missing action makes the tap a no-op. The call passes null first, then the current
     * listener, which is null until setListener runs, and the value field.
     */
    protected void onEtValueClick() {
        ClickAction clickAction = DataActionFactory.DataActionFactoryHolder.HOLDER.getDataAction("location");
        if (null != clickAction) {
            clickAction.apply(null, listener, etValue);
        }
    }

}
