/*
 * Key-value row whose tap runs the click action registered under "user". It passes a single-choice
 * flag and a title, both read from this class's own attributes. The flag defaults to true, and the
 * title falls back to a fixed literal when its attribute is absent.
 */
package com.example.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p/>
 * Des:选择联系人，支持单选和多选
 */

public class UserKVWidget extends KVWidget {

    protected boolean mSingleChose;
    protected String title;

    public UserKVWidget(Context context) {
        this(context, null);
    }

    public UserKVWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The parent constructor has already run init before these fields are set. This is fine
     * because the click handler reads them only when tapped, after construction finishes.
     */
    public UserKVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserKVWidget, defStyleAttr, 0);
        mSingleChose = typedArray.getBoolean(R.styleable.UserKVWidget_kvw_single, true);
        title = typedArray.getString(R.styleable.UserKVWidget_kvw_user_title);
        typedArray.recycle();
        if (null == title) {
            title = "选择联系人";
        }
    }

    @Override
    protected void init() {
        super.init();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEtValueClick();
            }
        });
    }

    /**
     * A null action means the tap does nothing. The flag and title passed here are the values held
     * at click time.
     */
    protected void onEtValueClick() {
        ClickAction clickAction = DataActionFactory.DataActionFactoryHolder.HOLDER.getDataAction("user");
        if (null != clickAction) {
            clickAction.apply(null, listener, etValue, mSingleChose, title);
        }
    }
}
