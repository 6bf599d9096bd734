/*
 * Option-picker field that reads a table name and a field name from XML attributes. When its value
 * EditText is clicked, it passes both to the action registered under OPTION, along with the
 * listener and the EditText.
 */
package com.example.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class FieldOptionKVWidget extends KVWidget{

    protected String mTableName;

    protected String mFieldName;

    public FieldOptionKVWidget(Context context) {
        this(context, null);
    }

    public FieldOptionKVWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FieldOptionKVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FieldOptionKVWidget, defStyleAttr, 0);

        // getString returns null for an unset attribute, and such nulls are passed to the action
        // as they are.
        mTableName = a.getString(R.styleable.FieldOptionKVWidget_kvw_table_name);

        mFieldName = a.getString(R.styleable.FieldOptionKVWidget_kvw_table_field);

        a.recycle();
    }

    @Override
    protected void init() {
        super.init();

        // Unlike DateKVWidget and ForeignKVWidget, only etValue reacts to clicks here, not the
        // whole widget.
        etValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEtValueClick();
            }
        });
    }

    protected void onEtValueClick() {

        ClickAction clickAction = DataActionFactory.DataActionFactoryHolder.HOLDER.getDataAction(DataActionFactory.OPTION);

        // The extra arguments are the table name, then the field name. Without a registered OPTION
        // action the click does nothing.
        if (clickAction != null) {
            clickAction.apply(null,listener, etValue,mTableName,mFieldName);
        }
    }
}
