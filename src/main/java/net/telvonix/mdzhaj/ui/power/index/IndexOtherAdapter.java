/*
 * Supplies the summary rows of the unit table: each row is one statistic, labelled with its key
 * and the first result's unit, and holds one cell per unit result. It keeps the header's
 * horizontal scroller and every built row's scroller in one list. When any of them scrolls, it
 * moves all of them to the same offset so the columns stay under the header. The constructor adds
 * the header first, so it is always the list's first entry.
 */
package net.telvonix.mdzhaj.ui.power.index;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.power.network.PowerRequestResult;
import net.telvonix.mdzhaj.ui.view.ObservableHorizontalScrollView;
import net.telvonix.mdzhaj.util.PixelUtils;

public class IndexOtherAdapter extends BaseAdapter implements ObservableHorizontalScrollView.OnScrollChanged {

    private Context context;
    private List<PowerRequestResult.TargetsResultBean> datas = new ArrayList<>();
    /**
     * Column width in pixels, the same value the activity uses for the header cells.
     */
    int cellwidth;
    /**
     * The header scroller is at index 0, followed by the scrollers of built rows, each tagged with
     * its position.
     */
    private ArrayList<ObservableHorizontalScrollView> hscrollers = new ArrayList<>();

    public IndexOtherAdapter(Context context, int cellwidth, ObservableHorizontalScrollView header_hscroller) {
        this.context = context;
        this.cellwidth = cellwidth;
        header_hscroller.setOnScrollChanged(this);
        hscrollers.add(header_hscroller);
    }

    /**
     * Accepts null, which getCount treats as no rows.
     */
    public void setData(List<PowerRequestResult.TargetsResultBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    public List<PowerRequestResult.TargetsResultBean> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        if (datas == null || datas.size() == 0) {
            return 0;
        }
        // The row count comes from the first result only; handlerListData gives each result the
        // same number of statistic rows.
        return datas.get(0).targetValues.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row view is inflated on every call and the passed-in view is not reused, so each
        // row gets its own scroller, registered below.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_index_fdl, null);

        ObservableHorizontalScrollView index_fdlitemhsroller = (ObservableHorizontalScrollView) view.findViewById(R.id.index_fdl_item_hsroller);
        LinearLayout index_fdlrowcontainer = (LinearLayout) view.findViewById(R.id.index_fdl_row_container);

        TextView index_fdlitemlabel = (TextView) view.findViewById(R.id.index_fdl_item_label);
        index_fdlitemlabel.setText(datas.get(0).targetValues.get(position).targetKey);

        // 设置 单位
        String unit = "(" + datas.get(0).targetUnit + ")";
        SpannableString span2 = new SpannableString(unit);
        span2.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(12)), 0, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black3)), 0, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        index_fdlitemlabel.append("\n");
        index_fdlitemlabel.append(span2);


        for (int i = 0; i < datas.size(); i++) {
            TextView iteminfo = (TextView) LayoutInflater.from(context).inflate(R.layout.unitindex_cell, null);
            // A result with fewer values than the first gets a blank cell, which keeps the columns
            // in place.
            if (position < datas.get(i).targetValues.size()) {
                iteminfo.setText(datas.get(i).targetValues.get(position).targetVal);
            } else {
                iteminfo.setText("");
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    cellwidth,
                    PixelUtils.dp2px(45));
            index_fdlrowcontainer.addView(iteminfo, params);
        }
        // The row built before for this position is no longer shown, so its scroller is dropped
        // (index 0 is the header).
        for (int i = hscrollers.size() - 1; i > 0; i--) {
            if (Integer.valueOf(position).equals(hscrollers.get(i).getTag())) hscrollers.remove(i);
        }
        index_fdlitemhsroller.setTag(position);
        index_fdlitemhsroller.setOnScrollChanged(this);
        hscrollers.add(index_fdlitemhsroller);
        // A row built while the table is scrolled sideways starts, once laid out, at the header's
        // offset.
        index_fdlitemhsroller.post(new Runnable() {
            @Override
            public void run() {
                index_fdlitemhsroller.scrollTo(hscrollers.get(0).getScrollX(), 0);
            }
        });
        return view;
    }

    @Override
    public void onScrollChanged(HorizontalScrollView source, int l, int t, int oldl, int oldt) {
        // Every registered scroller, including the one that moved, is set to the source's offset
        // l.
        for (ObservableHorizontalScrollView hsv:hscrollers) {
            hsv.scrollTo(l,t);
        }
    }


}
