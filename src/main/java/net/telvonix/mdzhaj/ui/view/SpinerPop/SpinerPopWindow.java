/*
 * Shows a list in a popup next to an anchor view and reports the tapped row to a listener. The
 * constructor inflates the layout and connects one adapter to the ListView. refreshData fills the
 * adapter. showAsDropDown sizes and places the popup from the adapter's count at that moment.
 * onItemClick dismisses the popup and forwards the row index with the last anchor shown. Data
 * should be refreshed before showing, because the height comes from the current count.
 */
package net.telvonix.mdzhaj.ui.view.SpinerPop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.PixelUtils;

public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ListView mListView;
    private AbstractSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
    /**
     * Stored by showAsDropDown so onItemClick can tell the listener which anchor the list was
     * opened from.
     */
    private View anchor;

    public SpinerPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        mListView = (ListView) view.findViewById(R.id.listview);
        mAdapter = new AbstractSpinerAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    public <T> void refreshData(List<T> list, int selIndex) {
        // A null list or a selection index of -1 leaves the adapter unchanged.
        if (list != null && selIndex != -1) {
            mAdapter.refreshData(list, selIndex);
        }
    }

    public <T> void refreshData(List<T> list) {
        // Uses 0 as the selected index.
        refreshData(list, 0);
    }

    public void showAsDropDown(View anchor) {
        this.anchor = anchor;
        int[] location_parentview = new int[2];
        anchor.getLocationInWindow(location_parentview);
        int number = mAdapter.getCount();
        int dp40 = PixelUtils.dp2px(40);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height_window = displayMetrics.heightPixels;
        // not enough room below the anchor and more room above it: show the list above the anchor
        if (location_parentview[1] + anchor.getHeight() + number * dp40 > height_window - 2 * dp40 &&
                height_window - location_parentview[1] - anchor.getHeight() < 3 * location_parentview[1] / 4) {
            // The width set here stays on the popup for later shows, including ones that take the
            // lower branch.
            super.setWidth(anchor.getWidth());
            // Each row counts as dp40 pixels. Take dp40 = 120, a 1920 px window, anchor top 1500,
            // height 120 and 5 rows: 1500+120+600 exceeds 1680, and the 300 px below is under
            // 1125, so the list goes above. Rows = min((1500-240)/120 = 10, 5) = 5, giving height
            // 600 drawn at y 900.
            int shownumber = Math.min((location_parentview[1] - 2 * dp40) / dp40, number);
            super.setHeight(shownumber * dp40);
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, location_parentview[0], location_parentview[1] - shownumber * dp40);
        } else {
            // Rows must fit between the anchor's bottom and two rows short of the window bottom.
            // For example, anchor top 200, height 120, window 1920 and dp40 120 give min(1360/120
            // = 11, 5) = 5 rows.
            int shownumber = Math.min((height_window - location_parentview[1] - anchor.getHeight() - 2 * dp40) / dp40, number);
            super.setHeight(shownumber * dp40);
            super.showAsDropDown(anchor);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Closes the popup before notifying the listener.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(anchor, pos);
        }
    }
}
