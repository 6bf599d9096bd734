/*
 * Date field that reads kvw_date_type from its XML attributes. On a click anywhere on the widget,
 * it passes that type, with the listener and value EditText, to the action registered under DATE;
 * no fetcher is given.
 */
package com.example.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class DateKVWidget extends KVWidget{

    /**
     * Date-type codes passed as the extra argument. TYPE_DATE is used when the attribute is
     * absent.
     */
    public static final int TYPE_DATE = -1;

    public static final int TYPE_DATE_TIME = 0;

    protected int mDateType;

    public DateKVWidget(Context context) {
        this(context, null);
    }

    public DateKVWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateKVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateKVWidget, defStyleAttr, 0);

        mDateType = a.getInt(R.styleable.DateKVWidget_kvw_date_type, TYPE_DATE);

        a.recycle();
    }

    @Override
    protected void init() {
        super.init();

        // The listener is set on the whole widget, not only on etValue.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEtValueClick();
            }
        });
    }

    protected void onEtValueClick() {
        ClickAction clickAction = DataActionFactory.DataActionFactoryHolder.HOLDER.getDataAction(
                DataActionFactory.DATE);

        // Without a registered DATE action the click does nothing.
        if (clickAction != null) {
            clickAction.apply(null,listener, etValue,mDateType);
        }
    }
}
