/*
 * Key-value row that runs the click action registered under "org" when tapped. The handler is
 * attached in the extended init, after the base views exist, and the action is looked up fresh on
 * each click.
 */
package com.example.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p/>
 * Des:点击
 */

public class OrgKVWidget extends KVWidget {

    public OrgKVWidget(Context context) {
        super(context);
    }

    public OrgKVWidget(Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    public OrgKVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * A missing action makes the tap do nothing. Otherwise it receives null, the listener
     * (possibly still null) and the value field.
     */
    protected void onEtValueClick() {
        ClickAction clickAction = DataActionFactory.DataActionFactoryHolder.HOLDER.getDataAction("org");
        if (null != clickAction) {
            clickAction.apply(null, listener, etValue);
        }
    }
}
