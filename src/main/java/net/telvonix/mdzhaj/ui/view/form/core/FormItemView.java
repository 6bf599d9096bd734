/*
 * A single form row, made of a label TextView beside a value view, both built in the constructor
 * from styled attributes. The formInputType attribute picks the value view. An editable value
 * sends every text change to the ValueObserver, and a read-only value sends its clicks instead. An
 * id string and a Bundle of extra strings and Serializable values let callers attach data to the
 * row and read it back later. Setters used after construction adjust the text, hint, appearance,
 * indicator and input filtering.
 */
package net.telvonix.mdzhaj.ui.view.form.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.form.NumberInputFilter;

public class FormItemView extends LinearLayout implements View.OnClickListener, TextWatcher {

    protected TextView mLabelTxt;
    protected TextView mValueTxt;
    private Bundle mExtra = new Bundle();
    protected String mItemId;
    protected ValueObserver mValueObserver;
    /**
     * Drawn at the right end of the value view; see setIndicator.
     */
    private Drawable mIndicator;


    public FormItemView(Context context) {
        this(context, null);
    }

    public FormItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormItemView);
        // -1 marks a missing appearance attribute, which setLabelAppearance and setValueAppearance
        // skip.
        int labelAppearance = a.getResourceId(R.styleable.FormItemView_formLabelAppearance, -1);
        int valueAppearance = a.getResourceId(R.styleable.FormItemView_formValueAppearance, -1);
        CharSequence label = a.getText(R.styleable.FormItemView_formLabel);
        CharSequence value = a.getText(R.styleable.FormItemView_formValue);
        // Width and height fall back to WRAP_CONTENT when the attributes are absent.
        int labelW = a.getDimensionPixelSize(R.styleable.FormItemView_formLabelWidth, LayoutParams.WRAP_CONTENT);
        int valueH = a.getDimensionPixelSize(R.styleable.FormItemView_formValueHeight, LayoutParams.WRAP_CONTENT);
        CharSequence valueHint = a.getText(R.styleable.FormItemView_formValueHint);
        mIndicator = a.getDrawable(R.styleable.FormItemView_formIndicator);
        int padding = a.getDimensionPixelSize(R.styleable.FormItemView_formIndicatorPadding, 0);
        // -1 when the attribute is missing, which leads to the plain TextView branch below.
        int inputType = a.getInt(R.styleable.FormItemView_formInputType, -1);
        a.recycle();
        mLabelTxt = new TextView(context);
        // modes 2 and 4 make the value editable
        if (inputType == 2 || inputType == 4) {
            mValueTxt = new EditText(context);
        }else {
            mValueTxt = new TextView(context);
        }
        // Editable values align to the top; read-only values sit at the right, centred vertically.
        mValueTxt.setGravity((inputType == 2 || inputType == 4) ? Gravity.TOP : Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mValueTxt.setCompoundDrawablePadding(padding);
        setIndicator(mIndicator);
        mValueTxt.setBackgroundDrawable(null);
        setValueHint(valueHint);
        addView(mLabelTxt, new LayoutParams(labelW, LayoutParams.WRAP_CONTENT));
        // The value fills the width left after the label.
        addView(mValueTxt, new LayoutParams(LayoutParams.MATCH_PARENT, valueH));
        // Appearances are applied before the text, and the listeners are attached only after
        // setValue, so the initial value from XML never reaches the observer.
        setLabelAppearance(labelAppearance);
        setValueAppearance(valueAppearance);
        setLabel(label);
        setValue(value);
        if (inputType == 2 || inputType == 4){
            // Removing first keeps this view registered at most once as a watcher.
            mValueTxt.removeTextChangedListener(this);
            mValueTxt.addTextChangedListener(this);
        }else {
            mValueTxt.setOnClickListener(this);
        }
    }

    public void setItemId(String id){
        mItemId = id;
    }

    public String getItemId(){
        // Never returns null: an unset id reads as an empty string.
        return mItemId == null ? "" : mItemId;
    }

    public void setLabel(CharSequence label) {
        mLabelTxt.setText(label);
    }

    public void setValue(CharSequence value) {
        mValueTxt.setText(value);
    }

    public void setValueHint(CharSequence hint) {
        mValueTxt.setHint(hint);
    }

    public void setLabelAppearance(int appearance) {
        if (appearance != -1) {
            mLabelTxt.setTextAppearance(getContext(), appearance);
        }
    }

    public void setValueAppearance(int appearance) {
        if (appearance != -1) {
            mValueTxt.setTextAppearance(getContext(), appearance);
        }
    }

    public void setValueGravity(int gravity){
        mValueTxt.setGravity(gravity);
    }

    /**
     * Disables both views, so a read-only value also stops delivering clicks to the observer.
     */
    public void setEditable(boolean enable){
        mValueTxt.setEnabled(enable);
        mLabelTxt.setEnabled(enable);
    }

    /**
     * setCompoundDrawables draws with the drawable's current bounds, so these are set to its
     * intrinsic size first; passing null removes the indicator.
     */
    public void setIndicator(Drawable drawable) {
        mIndicator = drawable;
        if (mIndicator != null) {
            mIndicator.setBounds(0, 0, mIndicator.getIntrinsicWidth(), mIndicator.getIntrinsicHeight());
        }
        mValueTxt.setCompoundDrawables(null, null, mIndicator, null);
    }

    /**
     * Only NUMBER changes anything: it replaces all input filters with one NumberInputFilter and
     * accepts only digits, '.' and '-'. Other values leave the current settings.
     */
    public void setInputType(@InputType int inputType){
        if (inputType== FormItemView.NUMBER){
            NumberInputFilter nf = new NumberInputFilter(10, true);
            mValueTxt.setFilters(new InputFilter[]{nf});
            mValueTxt.setKeyListener(DigitsKeyListener.getInstance(".-0123456789"));
        }
    }
    public void setInputLength(int inputlength){
        // The limit is in ems, a width measure, not a character count.
        mValueTxt.setMaxEms(inputlength);
    }

    public void setLabelTxtMatchParent(){
        // Changes the existing layout params in place; the label takes the new width when the row
        // is next laid out.
        mLabelTxt.getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }


    public void put(String key, String value){
        mExtra.putString(key, value);
    }

    public void put(String key, Serializable value){
        mExtra.putSerializable(key, value);
    }

    public void setValueObserver(ValueObserver valueObserver){
        mValueObserver = valueObserver;
    }

    public String getValue(){
        return mValueTxt.getText().toString();
    }

    public String getString(String key){
        // Missing keys read as an empty string rather than null.
        return mExtra.getString(key, "");
    }

    public Serializable getSerializable(String key){
        // Returns null when the key is missing.
        return mExtra.getSerializable(key);
    }

    @Override
    public void onClick(View v) {
        if (v == mValueTxt) {
            if (mValueObserver != null){
                mValueObserver.onValueClicked(mValueTxt, this);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mValueObserver != null){
            mValueObserver.onTextChanged(s.toString(),mValueTxt,this);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    public static final int NUMBER = 1;
    public static final int TEXT = 2;

    @IntDef({NUMBER, TEXT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InputType {}


    /**
     * Both calls pass the value view and the row itself, so one observer can serve many rows and
     * tell them apart by getItemId.
     */
    public interface ValueObserver{
        void onValueClicked(TextView action, FormItemView item);
        void onTextChanged( String text, TextView action, FormItemView item);

    }
}
