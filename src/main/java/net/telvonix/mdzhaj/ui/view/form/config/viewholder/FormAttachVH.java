/*
 * Binds an attachment field to a FormImageLayout inside a list row. bindVH sets editability, label
 * and tag. When the field already holds a value, it posts a getAttachList request keyed by the
 * table name and that value, and fills the layout with the returned rows. Picked images come back
 * through onActivityResult, which lets the layout handle them first and then copies its image
 * paths into the bound AttachFormField.
 */
package net.telvonix.mdzhaj.ui.view.form.config.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.lidroid.xutils.http.RequestParams;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.FormImageLayout;
import net.telvonix.mdzhaj.ui.view.form.config.build.AttachFormField;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillColumn;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.AttachListResp;

public class FormAttachVH<T extends FormField> extends FormBaseVH<T> {

    private FormImageLayout imageLayout;

    public FormAttachVH(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        imageLayout = (FormImageLayout) itemView.findViewById(R.id.form_imageLayout);
        // The parent's context is cast to FragmentActivity, so the list must live in one or this
        // throws ClassCastException.
        imageLayout.init((FragmentActivity) parent.getContext());
    }

    @Override
    public void bindVH(Context context, int position, final T item) {
        super.bindVH(context, position, item);
        imageLayout.setEditable(!item.isReadonly());
        imageLayout.setLabel(item.getFldlabel());
        imageLayout.setTag(item);

        // Existing attachments are fetched only when the field has a value; an empty field skips
        // the request.
        if (!BillColumn.ValuesBean.isEmpty(item.getValuesBean())) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("tblName", item.getBillField().getTblNam());
            params.addBodyParameter("pkValue", item.getValuesBean().getOnlyValue());
            ActionRequestUtil.postNewAction("getAttachList", params, new ParseCallback<AttachListResp>() {
                @Override
                public void complete(Exception e, AttachListResp attachListResp) {
                    // A failed request, or any result other than "success", is dropped silently
                    // and the layout shows no fetched documents.
                    if (e != null) return;
                    if (!"success".equals(attachListResp.result)) return;
                    imageLayout.setDocs(attachListResp.rows);
                }
            });
        }
        // Focus inside the image layout is forwarded as focus of the whole row.
        imageLayout.setFocusChangedListener(new FormImageLayout.OnFocusChangedListener() {
            @Override
            public void onFocusAttached(FormImageLayout imageLayout) {
                onFocused();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageLayout.onActivityResult(requestCode, resultCode, data);
        // The layout's current paths are stored back only for attachment fields; other field types
        // keep nothing.
        if (this.data instanceof AttachFormField) {
            ((AttachFormField) this.data).setPaths(imageLayout.getImagePaths());
        }
    }
}
