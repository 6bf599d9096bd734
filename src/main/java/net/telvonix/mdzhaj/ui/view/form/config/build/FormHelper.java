/*
 * Binds a list of form fields to a FormContainer through a FormKindAdapter and moves values
 * between the fields, their item views and JSON. A Builder collects the container, adapter,
 * divider, validator, listeners and fields. Its create() runs the private constructor, which wires
 * the listeners into the adapter, hands adapter, divider and validator to the container and then
 * loads the fields. The same field list is later searched by id or oprfld, filled from a query
 * result by loadData and read back by getFormData. In getFormData, an item view found at a field's
 * list position takes precedence over the stored value.
 */
package net.telvonix.mdzhaj.ui.view.form.config.build;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.view.form.IFormConstants;
import net.telvonix.mdzhaj.ui.view.form.config.OnItemViewFocusedListener;
import net.telvonix.mdzhaj.ui.view.form.config.impl.FormItemDivider;
import net.telvonix.mdzhaj.ui.view.form.config.impl.FormKindAdapter;
import net.telvonix.mdzhaj.ui.view.form.config.impl.FormValidator;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;

import org.json.JSONObject;

/**
 * @Package: net.telvonix.mdzhaj.ui.view.form.config.build
 * @ClassName: FormHelper
 * @Description: 表单辅助类
 */
public class FormHelper<T extends FormField> implements IFormConstants {

    private FormContainer mFormContainer;
    private FormKindAdapter<T> mFormAdapter;
    private List<T> mFormFields;

    /**
     * The adapter gets its observer and focus listener and is attached to the container before
     * init hands it the fields, so the first data set arrives with listeners already in place.
     */
    private FormHelper(Builder<T> baseBuilder) {
        mFormContainer = baseBuilder.container;
        mFormAdapter = baseBuilder.formAdapter;
        mFormAdapter.setValueObserver(baseBuilder.valueObserver);
        mFormAdapter.setOnItemViewFocusedListener(baseBuilder.viewFocusedListener);
        mFormContainer.setFormAdapter(mFormAdapter);
        mFormContainer.setItemDivider(baseBuilder.itemDivider);
        mFormContainer.setValidator(baseBuilder.validator);
        init(baseBuilder.fields);
    }

    /**
     * Replaces the field list and gives the same list object to the adapter; positions used by the
     * lookup methods below index this list.
     */
    public void init(List<T> formFields) {
        mFormFields = formFields;
        mFormAdapter.setData(mFormFields);
    }

    public int findFormPositionById(final String id) {
        int idx = -1;
        // Linear scan returning the first match, or -1 when no field has that id; with duplicate
        // ids the later fields are never found.
        for (int end = mFormFields.size(), pos = 0; pos < end; ++pos) {
            FormField field = mFormFields.get(pos);
            if (TextUtils.equals(id, field.getFldid())) {
                idx = pos;
                break;
            }
        }
        return idx;
    }

    public T getFormField(int position) {
        // Negative positions, such as a -1 from the lookups, give null; other positions are read
        // from the adapter rather than from mFormFields.
        return position < 0 ? null : mFormAdapter.getItem(position);
    }

    public int findFormPositionByOprFld(final String oprfld) {
        int idx = -1;
        for (int count = mFormFields.size(), pos = 0; pos < count; ++pos) {
            T formField = mFormFields.get(pos);
            if (TextUtils.equals(oprfld, formField.getOprfld())) {
                idx = pos;
                break;
            }
        }
        return idx;
    }

    public void notifyItemChanged(int position) {
        mFormAdapter.notifyItemChanged(position);
    }

    public void notifyDataSetChanged() {
        this.mFormAdapter.notifyDataSetChanged();
    }

    /**
     * 单据查询内容获取
     */
    public void loadData(String result) {
        try {
            // A malformed result throws here and the catch below only prints the trace, so no
            // field changes and no refresh happens; a failure while parsing an attachment array
            // leaves earlier fields updated but skips notifyDataSetChanged.
            JSONObject jsonObject = new JSONObject(result);
            for (T formField : mFormFields) {
                if (!formField.isAttach()) {
                    // optString yields an empty string for missing keys, so every non-attachment
                    // field is overwritten, and fields absent from the result become blank.
                    formField.setFldvalue(jsonObject.optString(formField.getDisplaykey()));
                    formField.setUploadvalue(jsonObject.optString(formField.getUploadkey()));
                } else if (formField instanceof AttachFormField) {
                    // Attachments are stored under fldid as a JSON array string and parsed with
                    // fastjson; an empty value keeps the field's current attachments.
                    String content = jsonObject.optString(formField.getFldid());
                    if (!TextUtils.isEmpty(content)) {
                        List<AttachEntity> existedAttachs = JSON.parseArray(content, AttachEntity.class);
                        ((AttachFormField) formField).setAttaches(existedAttachs);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置控件
     */
    public void resetView(String flid) {
        int childPosition = -1;
        for (int i = 0; i < this.mFormFields.size(); i++) {
            FormField formField = this.mFormFields.get(i);
            // flid must be non-null, since equals is called on it.
            if (flid.equals(formField.getFldid())) {
                childPosition = i;
                break;
            }
        }
        if (childPosition != -1) {
            // Only a view found for that position that is a FormItemView is cleared; otherwise the
            // call does nothing, and the FormField itself keeps its stored values either way.
            View child = mFormContainer.findAdapterView(childPosition);
            if (child instanceof FormItemView) {
                ((FormItemView) child).setValue(null);
            }
        }
    }

    public void setViewValue(String flid, String fldvalue) {
        int childPosition = -1;
        for (int i = 0; i < this.mFormFields.size(); i++) {
            FormField formField = this.mFormFields.get(i);
            if (flid.equals(formField.getFldid())) {
                childPosition = i;
                break;
            }
        }
        if (childPosition != -1) {
            // Like resetView, this writes to the item view only and leaves the FormField's stored
            // values untouched.
            View child = mFormContainer.findAdapterView(childPosition);
            if (child instanceof FormItemView) {
                ((FormItemView) child).setValue(fldvalue);
            }
        }
    }

    public Map<String, String> getFormData() {
        // A LinkedHashMap keeps keys in field order; a repeated fldid overwrites the earlier value
        // but keeps its first position.
        Map<String, String> jsonObject = new LinkedHashMap<>();
        for (int i = 0; i < mFormFields.size(); i++) {
            T formField = mFormFields.get(i);
            if (!formField.isAttach()) {
                // The view is looked up by the same index as the field list, so the container's
                // adapter positions must follow mFormFields.
                View child = mFormContainer.findAdapterView(i);
                boolean isPlainTxt = formField.isPlainText();
                if (child instanceof FormItemView) {
                    jsonObject.put(
                            formField.getFldid(),
                            isPlainTxt ? ((FormItemView) child).getValue() : ((FormItemView) child).getString(formField
                                    .getFldid()));
                } else {
                    // With no FormItemView at that position, the stored upload value is sent
                    // instead, which defaults to fldvalue.
                    jsonObject.put(formField.getFldid(), formField.getUploadvalue());
                }
            }
        }
        return jsonObject;
    }

    public List<String> getFileList(String key) {
        // An unknown key gives position -1, which getFormField turns into null, so the method
        // returns null rather than throwing.
        T formField = getFormField(findFormPositionById(key));
        if (formField != null && formField instanceof AttachFormField) {
            return ((AttachFormField) formField).getPaths();
        }
        return null;
    }

    public static class Builder<T extends FormField> {

        private FormContainer container;
        private FormKindAdapter<T> formAdapter;
        private FormContainer.ItemDivider itemDivider;
        private FormItemView.ValueObserver valueObserver;
        private OnItemViewFocusedListener viewFocusedListener;
        private FormContainer.Validator validator;
        /**
         * This list is handed to the helper by reference, so fields added to the builder after
         * create() also land in the helper's list.
         */
        private List<T> fields = new ArrayList<>();

        /**
         * Defaults cover the adapter, divider and validator; the value observer and focus listener
         * stay null unless set and are passed on as null.
         */
        public Builder(FormContainer container) {
            this.container = container;
            this.formAdapter = new FormKindAdapter<>();
            this.itemDivider = new FormItemDivider();
            this.validator = new FormValidator();
        }

        public Builder<T> formAdapter(FormKindAdapter<T> formAdapter) {
            this.formAdapter = formAdapter;
            return this;
        }

        public Builder<T> itemDivider(FormContainer.ItemDivider itemDivider) {
            this.itemDivider = itemDivider;
            return this;
        }

        public Builder<T> valueObserver(FormItemView.ValueObserver observer) {
            valueObserver = observer;
            return this;
        }

        public Builder<T> viewFocusedListener(OnItemViewFocusedListener observer) {
            viewFocusedListener = observer;
            return this;
        }

        public Builder<T> validator(FormContainer.Validator validator) {
            this.validator = validator;
            return this;
        }

        public Builder<T> addField(T field) {
            fields.add(field);
            return this;
        }


        public Builder<T> addFields(List<T> list) {
            fields.addAll(list);
            return this;
        }

        public FormHelper<T> create() {
            // Each call builds a new helper that reuses this builder's adapter and field list.
            return new FormHelper<>(this);
        }
    }
}
