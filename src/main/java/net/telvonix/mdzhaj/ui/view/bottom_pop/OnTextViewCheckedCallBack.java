/*
 * Turns a bottom-list selection into text on a TextView and closes the dialog fragment. On a
 * non-empty checked list, single mode shows the first item's title and sets its id as the view
 * tag, while multi mode joins all titles and all ids with commas. The optional listener then gets
 * the list, and the fragment is dismissed; an empty list or a cancel only dismisses.
 */
package net.telvonix.mdzhaj.ui.view.bottom_pop;

import android.support.v7.app.AppCompatDialogFragment;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.ui.view.bottom_pop.impl.DefaultCheckedListWrapper;
import net.telvonix.mdzhaj.util.listener.SimpleCallBack;

public class OnTextViewCheckedCallBack implements DefaultCheckedListWrapper.OnCheckedCallBack {
    private boolean isSingle;
    private TextView target;
    private AppCompatDialogFragment fragment;
    private SimpleCallBack<List<AbsWrapper.AbsData>> listener;

    public OnTextViewCheckedCallBack(AppCompatDialogFragment fragment, boolean single, TextView target, SimpleCallBack<List<AbsWrapper.AbsData>> listener) {
        isSingle = single;
        this.target = target;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onChecked(List<AbsWrapper.AbsData> checkedList) {
        // An empty list reports nothing to the listener, so a cleared selection just closes the
        // dialog.
        if (checkedList.isEmpty()) {
            fragment.dismiss();
        } else {
            if (isSingle) {
                AbsWrapper.AbsData data = checkedList.get(0);
                // A null first item skips the text and the listener but still reaches the dismiss
                // below.
                if (data != null) {
                    if (target != null) {
                        target.setText(data.getTitle());
                        target.setTag(data.getId());
                    }
                    if (listener != null) {
                        listener.done(checkedList, null);
                    }
                }
            } else {
                StringBuilder sbTitle = new StringBuilder();
                StringBuilder sbId = new StringBuilder();
                for (int i = 0; i < checkedList.size(); i++) {
                    AbsWrapper.AbsData data = checkedList.get(i);
                    // The comma is left off the last item, so titles A, B, C give "A,B,C" and a
                    // single item gives no comma at all.
                    sbTitle.append(data.getTitle()).append(i == checkedList.size() - 1 ? "" : ",");
                    sbId.append(data.getId()).append(i == checkedList.size() - 1 ? "" : ",");
                }
                if (target != null) {
                    target.setText(sbTitle.toString());
                    target.setTag(sbId.toString());
                }
                if (listener != null) {
                    listener.done(checkedList, null);
                }
            }
            fragment.dismiss();
        }
    }

    @Override
    public void onCancel() {
        fragment.dismiss();
    }
}
