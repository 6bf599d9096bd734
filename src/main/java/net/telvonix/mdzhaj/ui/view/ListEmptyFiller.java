package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;

/**
 * 给列表填充一个空数据提示
 */
public class ListEmptyFiller {

    private ListEmptyFiller() {
    }

    /**
     * Adds a centred text view beside the list, in the list's parent and with the list's layout
     * params, and makes it the list's empty view. The list and the text then take turns: the text
     * shows while the adapter is empty. A list without a parent is left unchanged.
     */
    public static TextView fill(Context context, AbsListView listView, String text) {
        ViewGroup parent = (ViewGroup) listView.getParent();
        if (parent == null) return null;
        TextView emptyView = new TextView(context);
        emptyView.setText(text);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(context.getResources().getColor(R.color.base_color_text_gray));
        emptyView.setVisibility(View.GONE);
        parent.addView(emptyView, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
        listView.setEmptyView(emptyView);
        return emptyView;
    }
}
