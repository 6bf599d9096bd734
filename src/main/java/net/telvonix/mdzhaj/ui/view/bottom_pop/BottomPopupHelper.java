/*
 * Static shortcuts that open a selection list and deliver the choice. The bottom sheet helpers
 * each create a BottomPopupFragment and hand it a DefaultCheckedListWrapper in single or multi
 * mode. Its callback copies the chosen title into a TextView's text and the id into its tag, or
 * passes the item to a SimpleCallBack, then dismisses; cancel only dismisses. pageForeign uses a
 * full-page NewPageFragment with a ForeignCheckedListWrapper built from a path and name and value
 * keys.
 */
package net.telvonix.mdzhaj.ui.view.bottom_pop;

import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.view.bottom_pop.impl.DefaultCheckedListWrapper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.impl.ForeignCheckedListWrapper;
import net.telvonix.mdzhaj.util.listener.SimpleCallBack;

/**
 * lazy method to show bottom_pop_window
 * there must define item implements AbsWrapper.AbsData
 */
public class BottomPopupHelper {
    /**
     * show single check pop
     *
     * @param data    the data list,each item implements an AbsData
     * @param title   pop title
     * @param target  the target to be set title
     */
    public static void showSingleCheckedBottomPopup(FragmentManager fragmentManager, List<? extends AbsWrapper.AbsData> data, String title, final TextView target) {
        // The fragment is final so the anonymous callback can dismiss it after a choice.
        final BottomPopupFragment singlePop = BottomPopupFragment.newInstance();
        // The second argument true selects single-check mode, matching the isSingleCheck parameter
        // in showCheckedBottomPopup.
        singlePop.show(fragmentManager, "single", new DefaultCheckedListWrapper(data, true, false, title).setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack() {
            @Override
            public void onChecked(List<AbsWrapper.AbsData> checkedList) {

                // Only the first checked item is used. The list must hold at least one entry,
                // since get(0) on an empty list throws.
                AbsWrapper.AbsData data = checkedList.get(0);
                if (data != null && target != null) {
                    target.setText(data.getTitle());
                    // The id goes into the tag so the caller can read the chosen key back from the
                    // TextView later.
                    target.setTag(data.getId());
                }
                // Dismisses whether or not anything was written to the target.
                singlePop.dismiss();
            }

            @Override
            public void onCancel() {
                // Cancelling only closes the popup, and the target keeps its old text and tag.
                singlePop.dismiss();
            }
        }));
    }

    /**
     * show the single select pop
     *
     * @param data     the data list,each item implements an AbsData
     * @param title    pop title
     * @param target   the target to be set title
     * @param callBack
     */
    public static void showSingleCheckedBottomPopup(FragmentManager fragmentManager, List<? extends AbsWrapper.AbsData> data, String title, final TextView target, final SimpleCallBack<AbsWrapper.AbsData> callBack) {

        final BottomPopupFragment singlePop = BottomPopupFragment.newInstance();
        // Same wrapper setup as the overload above, but this one also reports the item to
        // callBack.
        singlePop.show(fragmentManager, "single", new DefaultCheckedListWrapper(data, true, false, title).setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack() {
            @Override
            public void onChecked(List<AbsWrapper.AbsData> checkedList) {

                AbsWrapper.AbsData data = checkedList.get(0);
                // A null first item skips both the TextView update and the callback, but the popup
                // still closes.
                if (data != null) {
                    if (target != null) {
                        target.setText(data.getTitle());
                        target.setTag(data.getId());
                    }
                    if (callBack != null) {
                        callBack.done(data, null);
                    }
                }
                singlePop.dismiss();
            }

            @Override
            public void onCancel() {
                singlePop.dismiss();
            }

        }));

    }

    /**
     * Returns without opening anything when the list is null. Each string is wrapped in
     * DefaultAbsDataImpl so it fits the AbsData list.
     */
    public static void showSimpleSingleCheckedPopup(FragmentManager fragmentManager, List<String> data, String title, final TextView target) {
        if (data == null) {
            return;
        }
        // A new list is built because the wrapper takes AbsData items, not strings.
        List<AbsWrapper.AbsData> targetList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            targetList.add(new DefaultAbsDataImpl(data.get(i)));
        }

        final BottomPopupFragment singlePop = BottomPopupFragment.newInstance();
        singlePop.show(fragmentManager, "single", new DefaultCheckedListWrapper(targetList, true, false, title).setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack() {
            @Override
            public void onChecked(List<AbsWrapper.AbsData> checkedList) {

                AbsWrapper.AbsData data = checkedList.get(0);
                if (data != null && target != null) {
                    target.setText(data.getTitle());
                    target.setTag(data.getId());
                }
                singlePop.dismiss();
            }

            @Override
            public void onCancel() {
                singlePop.dismiss();
            }
        }));
    }

    public static void showSimpleSingleCheckedPopup(FragmentManager fragmentManager, List<String> data, String title, final SimpleCallBack<AbsWrapper.AbsData> callBack) {
        if (data == null) {
            return;
        }
        List<AbsWrapper.AbsData> targetList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            targetList.add(new DefaultAbsDataImpl(data.get(i)));
        }

        final BottomPopupFragment singlePop = BottomPopupFragment.newInstance();
        singlePop.show(fragmentManager, "single", new DefaultCheckedListWrapper(targetList, true, false, title).setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack() {
            @Override
            public void onChecked(List<AbsWrapper.AbsData> checkedList) {

                // Unlike the TextView overloads, the item is passed on even when it is null.
                AbsWrapper.AbsData data = checkedList.get(0);
                if (callBack != null) {
                    callBack.done(data, null);
                }
                singlePop.dismiss();
            }

            @Override
            public void onCancel() {
                singlePop.dismiss();
            }
        }));
    }

    /**
     * show multi check pop
     *
     * @param data    the data list,each item implements an AbsData
     * @param title   pop title
     * @param target  the target to be set title
     */
    public static void showMultiCheckedBottomPopup(FragmentManager fragmentManager, List<AbsWrapper.AbsData> data, String title, final TextView target) {
        final BottomPopupFragment multiPop = BottomPopupFragment.newInstance();
        // false here selects multi-check mode.
        multiPop.show(fragmentManager, "multi", new DefaultCheckedListWrapper(data, false, false, title).setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack() {
            @Override
            public void onChecked(List<AbsWrapper.AbsData> checkedList) {
                // Joins titles and ids with commas and no trailing comma. Three items A, B, C with
                // ids 1, 2, 3 give text A,B,C and tag 1,2,3; an empty list sets both to an empty
                // string.
                StringBuilder sbTitle = new StringBuilder();
                StringBuilder sbId = new StringBuilder();
                for (int i = 0; i < checkedList.size(); i++) {
                    AbsWrapper.AbsData data = checkedList.get(i);
                    sbTitle.append(data.getTitle()).append(i == checkedList.size() - 1 ? "" : ",");
                    sbId.append(data.getId()).append(i == checkedList.size() - 1 ? "" : ",");
                }
                // With a null target the popup still closes after the strings are built.
                if (target != null) {
                    target.setText(sbTitle.toString());
                    target.setTag(sbId.toString());
                }

                multiPop.dismiss();
            }

            @Override
            public void onCancel() {
                multiPop.dismiss();
            }
        }));
    }

    /**
     * 显示选择列表Pop
     *
     * @param fragmentManager
     * @param tag             fragment tag
     * @param data            the data
     * @param isSingleCheck   single or multi
     * @param callBack
     * @return
     */
    public static BottomPopupFragment showCheckedBottomPopup(FragmentManager fragmentManager, String tag, List<AbsWrapper.AbsData> data, boolean isSingleCheck, DefaultCheckedListWrapper.OnCheckedCallBack callBack) {
        // Returns the fragment because the supplied callback is attached unchanged and has to
        // dismiss the popup itself.
        BottomPopupFragment singlePop = BottomPopupFragment.newInstance();
        // Uses the three-argument wrapper constructor, so no title is passed.
        singlePop.show(fragmentManager, tag, new DefaultCheckedListWrapper(data, isSingleCheck, false).setOnCheckedCallBack(callBack));
        return singlePop;
    }


    /**
     * 远程数据绑定到popWindow
     *
     * @param fragmentManager
     * @param title
     * @param path
     * @param nameKey
     * @param valueKey
     * @param single          是否单选
     * @param search          是否出现搜索框
     * @param target
     */
    public static void pageForeign(FragmentManager fragmentManager, String title, final String path, final String nameKey, final String valueKey, boolean single, boolean search, final TextView target) {
        // Delegates with a null listener.
        pageForeign(fragmentManager, title, path, nameKey, valueKey, single, search, target, null);
    }

    public static void pageForeign(FragmentManager fragmentManager, String title, final String path, final String nameKey, final String valueKey,
                                   boolean single, boolean search, final TextView target, final SimpleCallBack<List<AbsWrapper.AbsData>> listener) {
        // Opens a full-page dialog instead of a bottom sheet. The tag is single even when
        // multi-check is chosen.
        final NewPageFragment singlePop = NewPageFragment.newInstance();
        // The page, the TextView and the listener all go to OnTextViewCheckedCallBack, which
        // becomes the wrapper's callback.
        singlePop.show(fragmentManager, "single", new ForeignCheckedListWrapper(single, search, title, new ForeignCheckedListWrapper.InnerParam(path, nameKey, valueKey))
                .setOnCheckedCallBack(new OnTextViewCheckedCallBack(singlePop, true, target, listener)));
    }
}
