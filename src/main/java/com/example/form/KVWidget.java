/*
 * Builds a form row that pairs a key label with an editable value field, inflated from a layout
 * into this RelativeLayout. The three-argument constructor copies XML attributes into fields and
 * then calls the overridable init, which wires the views and applies those fields. Subclasses
 * override init to attach click handling, and it runs before any subclass constructor body. Later
 * setters change the same fields and views, so the key text, required marker, arrow drawable and
 * hint all stay driven by shared state.
 */
package com.example.form;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class KVWidget extends RelativeLayout {
    private TextView tvKey;
    protected EditText etValue;
    private String key;
    private ColorStateList mColorStateList;
    private String value;
    private String hint;
    private boolean needDivider;
    private boolean isMust;
    private View divider;
    private int gravity;
    private boolean isNeedArrow;
    private boolean needOperate = true;
    private boolean enable;
    private boolean necessity;
    protected BiConsumer<String, String> listener;
    protected String mTagNo;
    protected String mTagName;

    public KVWidget(Context context) {
        this(context, null);
    }

    public KVWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute defaults are: divider, required marker and arrow on; editing and the hint
        // suffix off; gravity 1, which init maps to end alignment.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KVWidget, defStyleAttr, 0);
        key = typedArray.getString(R.styleable.KVWidget_kvw_key);
        mColorStateList = typedArray.getColorStateList(R.styleable.KVWidget_kvw_keyTextColor);
        value = typedArray.getString(R.styleable.KVWidget_kvw_value);
        hint = typedArray.getString(R.styleable.KVWidget_kvw_hint);
        needDivider = typedArray.getBoolean(R.styleable.KVWidget_kvw_needDivider, true);
        isMust = typedArray.getBoolean(R.styleable.KVWidget_kvw_isMust, true);
        isNeedArrow = typedArray.getBoolean(R.styleable.KVWidget_kvw_needArrow, true);
        enable = typedArray.getBoolean(R.styleable.KVWidget_kvw_enable, false);//默认false
        necessity = typedArray.getBoolean(R.styleable.KVWidget_kvw_necessity, false);//默认false
        gravity = typedArray.getInt(R.styleable.KVWidget_kvw_gravity, 1);//默认right
        mTagNo = typedArray.getString(R.styleable.KVWidget_kvw_entity_no);
        mTagName = typedArray.getString(R.styleable.KVWidget_kvw_entity_name);

        // Recycled once every attribute is copied into fields; init reads only the fields
        // afterwards.
        typedArray.recycle();
        init();
    }

    protected void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_widget_kv, this, true);
        tvKey = inflate.findViewById(R.id.key);

        etValue = inflate.findViewById(R.id.value);
        divider = inflate.findViewById(R.id.divider);

        // Falls back to opaque dark grey (ARGB 0xFF404040) when no key colour attribute is given.
        tvKey.setTextColor(null != mColorStateList ? mColorStateList : ColorStateList.valueOf(0xFF404040));
        tvKey.setText(key);

        etValue.setText(value);
        // Maps the gravity attribute as follows: -1 gives start, 0 gives centre, and any other
        // value (including the default 1) gives end, each vertically centred.
        etValue.setGravity(-1 == gravity ? Gravity.START | Gravity.CENTER_VERTICAL : 0 == gravity ? Gravity.CENTER : Gravity.END | Gravity.CENTER_VERTICAL);

        // INVISIBLE rather than GONE keeps the divider's space in the layout.
        divider.setVisibility(needDivider ? View.VISIBLE : View.INVISIBLE);

        setKvwEnable(enable);

        setNeedArrow(isNeedArrow);

        // Rebuilds the label from the key field with the red star before its last character,
        // replacing the plain text set just above.
        if (isMust) {
            insertAndSpanChar(true);
        }

        // The suffix depends on whether the arrow is shown, and the result is stored back into
        // hint. needOperate later restores this suffixed hint and checks it for the character
        // found only in the arrow suffix.
        if (necessity) {
            hint = String.format(Locale.CHINA, "%s%s", null == hint ? "" : hint, isNeedArrow ? "(必选)" : "(必填)");
        }
        etValue.setHint(hint);
    }

    /**
     * Cursor, focusability and touch focus all follow one flag. Enabling also pulls focus to the
     * value field, which already happens during init when the enable attribute is true.
     */
    public void setKvwEnable(boolean enable) {
        this.enable = enable;
        etValue.setCursorVisible(this.enable);
        etValue.setFocusable(this.enable);
        etValue.setFocusableInTouchMode(this.enable);
        if (this.enable) {
            etValue.requestFocus();
        }
    }

    public void setNeedArrow(boolean needArrow) {
        isNeedArrow = needArrow;
        // The drawable stays attached in both cases; hiding it uses zero-size bounds, because
        // setCompoundDrawables draws at the bounds already set.
        Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_right_arrow2);
        rightDrawable.setBounds(0,
                0,
                isNeedArrow ? rightDrawable.getIntrinsicWidth() : 0,
                isNeedArrow ? rightDrawable.getIntrinsicHeight() : 0);
        etValue.setCompoundDrawables(null, null, rightDrawable, null);
    }

    public void setNeedFlag(boolean need) {
        isMust = need;
        insertAndSpanChar(isMust);
    }

    /**
     * Overloads View.setGravity with a boolean: true aligns the value at the end, false at the
     * start, both vertically centred.
     */
    public void setGravity(boolean alignEnd) {
        etValue.setGravity(alignEnd ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public void setKey(String key) {
        this.key = key == null ? "" : key;
        tvKey.setText(this.key);
    }

    public String getKey() {
        return key;
    }

    /**
     * Null or empty input is stored and shown as an empty string.
     */
    public void setValue(String value) {
        this.value = TextUtils.isEmpty(value) ? "" : value;
        etValue.setText(this.value);
    }

    public void setValueViewTag(String tagStr){
        etValue.setTag(tagStr);
    }
    /**
     * Falls back to otherValue when value is null or empty; otherValue itself is not checked.
     */
    public void setValue(String value, String otherValue) {
        this.value = TextUtils.isEmpty(value) ? otherValue : value;
        etValue.setText(this.value);
    }

    /**
     * Reads the live field text rather than the value field, so user edits are included. Text
     * equal to either of the two literals counts as empty.
     */
    public String getValue() {
        String tplt = etValue.getText().toString();
        return TextUtils.equals(tplt, "请选择") || TextUtils.equals(tplt, "请输入") ? "" : tplt;
    }

    public EditText getValueView() {
        return etValue;
    }

    public void setDividerVisibility(boolean showDivider) {
        needDivider = showDivider;
        divider.setVisibility(needDivider ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Routes clicks to both child views instead of this layout, so a tap on the key or the value
     * triggers the same listener.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        etValue.setOnClickListener(onClickListener);
        tvKey.setOnClickListener(onClickListener);
    }

    /**
     * Turning operation off removes both click listeners, blanks the hint, disables the field and
     * aligns it at start. Turning it on restores the hint and end alignment but does not reattach
     * listeners. The arrow returns only if the hint contains the arrow-suffix character, e.g. when
     * necessity and the arrow were both on at init.
     */
    public void needOperate(boolean needOperate) {
        this.needOperate = needOperate;
        if (!this.needOperate) {
            etValue.setOnClickListener(null);
            tvKey.setOnClickListener(null);
            etValue.setHint("");
        } else {
            etValue.setHint(hint);
        }
        etValue.setEnabled(this.needOperate);
        setGravity(needOperate);
        setNeedArrow(null != hint && hint.contains("选") && needOperate);
    }

    public void setInputType(int inputType) {
        etValue.setInputType(inputType);
    }

    /**
     * Adding rebuilds from the key field, so other text set on the label is replaced. Removing
     * reads the label and strips every star only when one sits second to last, e.g. "Name*:"
     * becomes "Name:". Labels under two characters are left alone.
     */
    private void insertAndSpanChar(boolean inAndSpan) {
        if (inAndSpan) {
            tvKey.setText(Utils.setColorSpan(key, "*"));
        } else {
            String tempKeyName = tvKey.getText().toString();
            if (tempKeyName.length() < 2) {
                return;
            }
            char c = tempKeyName.charAt(tempKeyName.length() - 2);
            if (c == '*') {
                tempKeyName = tempKeyName.replace("*", "");
                tvKey.setText(tempKeyName);
            }
        }
    }

    //===============================widget listener================================
    public void setListener(BiConsumer<String, String> listener) {
        // Subclasses hand this listener to their click actions when the row is tapped; it stays
        // null until set.
        this.listener = listener;
    }

    /**
     * Tag number and name come from the entity attributes and are only stored and returned here.
     */
    public String getTagNo() {
        return mTagNo;
    }

    public void setTagNo(String mTagNo) {
        this.mTagNo = mTagNo;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String mTagName) {
        this.mTagName = mTagName;
    }

    /**
     * Reports the necessity attribute, which here affects only the hint suffix set in init.
     */
    public boolean isNecessity() {
        return necessity;
    }

    public boolean isNeedArrow() {
        return isNeedArrow;
    }
}
