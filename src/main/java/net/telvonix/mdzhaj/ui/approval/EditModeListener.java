/*
 * Callback through which the list adapter reports edit mode and check-all status.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.view.View;

public interface EditModeListener {
    void isShowEditMode(View view, boolean isShow);
    void onItemCheckChange(View view,boolean isCheckAll);
}
