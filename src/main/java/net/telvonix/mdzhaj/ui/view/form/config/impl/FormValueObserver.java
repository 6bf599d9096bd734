/*
 * Tracks which form item the user is working on and offers helpers for picking values. Typing or
 * clicking a value records the text view and its FormItemView and clears any focused view, while a
 * focus event does the reverse, so only one of the two sources is held at a time. getFormField
 * reads the field back from whichever source is set. Option lists appear in a bottom popup whose
 * choice goes to a listener; by default that listener calls notifyFormDataChanged, which, like
 * onActivityResult, does nothing here.
 */
package net.telvonix.mdzhaj.ui.view.form.config.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.view.form.config.OnItemViewFocusedListener;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class FormValueObserver implements FormItemView.ValueObserver, OnItemViewFocusedListener {

    protected FormItemView mItemView;
    protected View focuedView;
    protected TextView mTextView;
    protected Activity mParent;

    public FormValueObserver(Activity parent) {
        this.mParent = parent;
    }

    @Override
    public void onValueClicked(TextView textView, FormItemView itemView) {
        // Resets the row background to white, then treats the click like any other value click.
        itemView.setBackgroundColor(Color.WHITE);
        onClickViewChanged(textView, itemView);
    }

    @Override
    public void onTextChanged(String newText, TextView textView, FormItemView itemView) {
        itemView.setBackgroundColor(Color.WHITE);
        mTextView = textView;
        mItemView = itemView;
        focuedView = null;
    }

    @Override
    public void onItemViewFocused(View itemView) {
        mTextView = null;
        mItemView = null;
        focuedView = itemView;
    }

    public void onClickViewChanged(TextView clickView, FormItemView mItemView) {
        // Hides the parent activity's soft keyboard, then makes the clicked view the current
        // target and drops any focused view.
        Utils.hideSoftInputView(mParent);
        mTextView = clickView;
        this.mItemView = mItemView;
        focuedView = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void notifyFormDataChanged(List<NameValueBean> id) {

    }

    /**
     * A focused view takes priority, and its tag must hold a FormField. Otherwise the field is
     * read from the current item view's serializable stored under its own item id, so one of the
     * two sources must have been recorded first.
     */
    public FormField getFormField() {
        FormField dataBean = null;
        if (focuedView != null) {
            dataBean = (FormField) focuedView.getTag();
        } else {
            dataBean = (FormField) mItemView.getSerializable(mItemView.getItemId());
        }
        return dataBean;
    }

    public void onDateChoose(TextView clickView) {
        DateChooseView.pickDate(clickView.getContext(), clickView);
    }

    public void onDateTimeChoose(TextView clickView) {
        DateTimeChooseView.getInstance().pickDate(clickView.getContext(), clickView);
    }

    public Intent getPersonSelectIntent(Context context, boolean isSingleChoose) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        // The type extra is 1 for single choice and 2 otherwise.
        intent.putExtra("type", isSingleChoose ? 1 : 2);
        return intent;
    }

    public void showBottomPopWindow(final List<NameValueBean> options) {
        // The default selection handler wraps the chosen option in a one-element list and passes
        // it to notifyFormDataChanged.
        showBottomPopWindow(options, new OnValueOptionSelectListener() {
            @Override
            public void onOptionSelected(NameValueBean valueBean) {
                ArrayList<NameValueBean> result = new ArrayList<>();
                result.add(valueBean);
                notifyFormDataChanged(result);
            }
        });
    }

    public void showBottomPopWindow(final List<NameValueBean> options, final OnValueOptionSelectListener selectListener) {
        // Null or empty options show no popup and never call the listener.
        if (options == null || options.size() == 0) {
            return;
        }
        // Names keep the same order as options, so a clicked popup position indexes straight back
        // into options. For example, clicking the second name yields options.get(1).
        List<String> names = new ArrayList<String>();
        for (NameValueBean option : options) {
            names.add(option.name);
        }

        BottomPopupWindow dialog = new BottomPopupWindow();
        // The popup is anchored to the parent activity's decor view.
        dialog.showPopupWindow(mParent, mParent.getWindow().getDecorView(), names, new BottomPopupItemClickListener() {

            @Override
            public void onItemClick(int position) {
                NameValueBean valueBean = options.get(position);
                if (selectListener != null) {
                    selectListener.onOptionSelected(valueBean);
                }
            }
        });
    }

    public interface OnValueOptionSelectListener {

        void onOptionSelected(NameValueBean valueBean);
    }
}
