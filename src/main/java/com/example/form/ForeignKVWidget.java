/*
 * Field that picks values from an external source. It reads a path, two key names, a title and
 * selection flags from XML attributes. On a click anywhere on the widget it passes them, in a
 * fixed order, to the action registered under FOREIGN, or under FOREIGN_FILE when kvw_file is
 * true.
 */
package com.example.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class ForeignKVWidget extends KVWidget {
    private String path;
    private String noKey;
    private String valueKey;
    private String title;
    private boolean isSingleChecked;
    private boolean isSearch;
    private boolean isFile;


    public ForeignKVWidget(Context context) {
        this(context, null);
    }

    public ForeignKVWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForeignKVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ForeignKVWidget, defStyleAttr, 0);

        path = a.getString(R.styleable.ForeignKVWidget_kvw_path);
        noKey = a.getString(R.styleable.ForeignKVWidget_kvw_noKey);
        valueKey = a.getString(R.styleable.ForeignKVWidget_kvw_valueKey);
        title = a.getString(R.styleable.ForeignKVWidget_kvw_title);
        // Default flags when the attributes are absent: single selection on, search off, file mode
        // off.
        isSingleChecked = a.getBoolean(R.styleable.ForeignKVWidget_kvw_singleChecked,true);
        isSearch = a.getBoolean(R.styleable.ForeignKVWidget_kvw_search,false);
        isFile = a.getBoolean(R.styleable.ForeignKVWidget_kvw_file,false);

        a.recycle();

        // Unset string attributes fall back to an empty path, "value" for noKey, "name" for
        // valueKey and "选择" as the title. This means the action always receives non-null strings.
        if(path == null)
            path = "";
        if(noKey == null)
            noKey = "value";
        if(valueKey == null)
            valueKey = "name";
        if(title == null)
            title = "选择";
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

    protected void onEtValueClick() {
        ClickAction clickAction = null;
        // isFile decides which action registered in DataActionFactory handles the click
        if(isFile){
            clickAction = DataActionFactory.DataActionFactoryHolder.HOLDER.getDataAction(DataActionFactory.FOREIGN_FILE);
        }else{
            clickAction = DataActionFactory.DataActionFactoryHolder.HOLDER.getDataAction(DataActionFactory.FOREIGN);
        }


        if (clickAction != null) {
            // The extra arguments are positional: title, path, valueKey, noKey, isSingleChecked,
            // isSearch. A registered action must read them in that order. Without one the click
            // does nothing.
            clickAction.apply(null, listener, etValue, title, path, valueKey, noKey, isSingleChecked, isSearch);
        }
    }

}
