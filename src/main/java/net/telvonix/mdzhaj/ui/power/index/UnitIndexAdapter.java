/*
 * Builds a table with one row per target and one cell per unit, each row inside its own horizontal
 * scroller. Every scroller the adapter creates is kept in hscrollers and reports its scrolling
 * back to this adapter, and so is the header scroller when one is given. onScrollChanged then
 * moves all of them to the same offset, which keeps the columns under the header. getView inflates
 * a new row on each call and ignores convertView. Row clicks report the data index to
 * ItemClickListener.
 */
package net.telvonix.mdzhaj.ui.power.index;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import net.telvonix.mdzhaj.ui.power.constant.UnitTargetUtil;
import net.telvonix.mdzhaj.ui.power.network.BaseUnitBean;
import net.telvonix.mdzhaj.ui.view.ObservableHorizontalScrollView;
import net.telvonix.mdzhaj.util.PixelUtils;

/**
 * 机组指标表格：每行一个指标，每列一个机组。每行有自己的横向滚动，和表头联动。
 */
public class UnitIndexAdapter extends BaseAdapter implements ObservableHorizontalScrollView.OnScrollChanged {

    /**
     * position is the index into the rows given to setData, not the list view position.
     */
    public interface ItemClickListener {
        void onClick(int position);
    }

    /**
     * Used for inflating rows and cells and for reading the unit colour.
     */
    private Context context;
    private List<UnitTargetUtil.UnitTargetBean> datas = new ArrayList<>();
    /**
     * Width in pixels given to every cell, because LayoutParams takes pixels.
     */
    private int cellwidth;
    private ItemClickListener itemClickListener;
    /**
     * The header, when given, is entry 0. getView reads the current offset from entry 0 and then
     * appends each row it builds.
     */
    private ArrayList<ObservableHorizontalScrollView> hscrollers = new ArrayList<>();

    public UnitIndexAdapter(Context context, int cellwidth, ObservableHorizontalScrollView header_hscroller, ItemClickListener itemClickListener) {
        this.context = context;
        this.cellwidth = cellwidth;
        this.itemClickListener = itemClickListener;
        // 表头为空时(表头尚未加载)只联动各行
        if (header_hscroller != null) {
            // The header is registered before any row, so it stays entry 0 and serves as the
            // reference offset.
            header_hscroller.setOnScrollChanged(this);
            hscrollers.add(header_hscroller);
        }
    }

    public void setData(List<UnitTargetUtil.UnitTargetBean> datas) {
        // Keeps the caller's list itself; a null list shows no rows.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 每次新建一行，不会残留上一个位置的单元格
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_index_fdl, null);
        ObservableHorizontalScrollView rowScroller = (ObservableHorizontalScrollView) view.findViewById(R.id.index_fdl_item_hsroller);
        LinearLayout rowContainer = (LinearLayout) view.findViewById(R.id.index_fdl_row_container);
        TextView label = (TextView) view.findViewById(R.id.index_fdl_item_label);

        // The label shows targetname. When danwei is set, a second line with the unit in
        // parentheses is appended.
        UnitTargetUtil.UnitTargetBean bean = datas.get(position);
        label.setText(bean.targetname);
        // 单位另起一行，12sp灰色
        if (!TextUtils.isEmpty(bean.danwei)) {
            // For example, danwei "MW" appends a line "(MW)" drawn at 12sp in the black3 colour,
            // below the target name.
            String unit = "(" + bean.danwei + ")";
            SpannableString span = new SpannableString(unit);
            span.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(12)), 0, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black3)), 0, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            label.append("\n");
            label.append(span);
        }

        // 每个机组一列，顺序与表头相同
        for (BaseUnitBean unit : bean.units) {
            // bean.units must be in the same order as the header columns. Each cell is cellwidth
            // pixels wide and 45dp tall, and an empty value shows "-".
            TextView cell = (TextView) LayoutInflater.from(context).inflate(R.layout.unitindex_cell, null);
            cell.setText(TextUtils.isEmpty(unit.value) ? "-" : unit.value);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellwidth, PixelUtils.dp2px(45));
            rowContainer.addView(cell, params);
        }
        // 新行先对齐当前的横向位置，再加入联动
        if (!hscrollers.isEmpty()) {
            // The offset is read now, but scrollTo is posted so it runs on a later main-thread
            // pass, after the list has taken the new row.
            final int scrollX = hscrollers.get(0).getScrollX();
            final ObservableHorizontalScrollView scroller = rowScroller;
            rowScroller.post(new Runnable() {
                @Override
                public void run() {
                    scroller.scrollTo(scrollX, 0);
                }
            });
        }
        rowScroller.setOnScrollChanged(this);
        // From here on, scrolling this row moves the header and all other rows, and they move it.
        hscrollers.add(rowScroller);

        // position is final and captured, so a click reports the index into datas that this row
        // was built for.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        };
        view.setOnClickListener(clickListener);
        // 单元格区域在横向滚动控件里，点击也要算作整行点击
        rowContainer.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Moves every registered scroller, including the one that reported the change, to the same
        // x; y is passed on as given.
        for (ObservableHorizontalScrollView hsv : hscrollers) {
            hsv.scrollTo(x, y);
        }
    }
}
