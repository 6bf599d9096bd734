/*
 * Feeds the statistics table: each list row is one summary row taken from the first column's keys
 * and holds one cell per result column. The header and every row carry an
 * ObservableHorizontalScrollView, and the adapter registers them all. Whenever any of them
 * scrolls, all are moved to the same offset, so the cells stay aligned with the header cells that
 * the fragment builds at the same cellwidth.
 */
package net.telvonix.mdzhaj.ui.power.factorytarget;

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

public class IndexOtherAdapter extends BaseAdapter implements ObservableHorizontalScrollView.OnScrollChanged{
    private Context context;
    private List<PowerRequestResult.TargetsResultBean> datas = new ArrayList<>();

    /**
     * Index 0 is always the header scroller added in the constructor; later entries belong to rows
     * and are tagged with their position.
     */
    private ArrayList<ObservableHorizontalScrollView> hscrollers = new ArrayList<>();
    int cellwidth;

    public IndexOtherAdapter(Context context,int cellwidth,ObservableHorizontalScrollView header_hscroller){
        this.context = context;
        this.cellwidth = cellwidth;
        header_hscroller.setOnScrollChanged(this);
        hscrollers.add(header_hscroller);
    }

    /**
     * A null list is accepted and shows as no rows.
     */
    public void setData(List<PowerRequestResult.TargetsResultBean> data){
        this.datas = data;
        notifyDataSetChanged();
    }

    public List<PowerRequestResult.TargetsResultBean> getDatas(){
        return this.datas;
    }



    @Override
    public int getCount() {
        // The row count comes from the first column only; every column built by handlerListData
        // has the same rows.
        return (datas == null || datas.size() == 0) ? 0 : datas.get(0).targetValues.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row's
        // scroller is new and has to be registered below.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_index_fdl, null);

        ObservableHorizontalScrollView index_fdlitemhsroller = (ObservableHorizontalScrollView) convertView.findViewById(R.id.index_fdl_item_hsroller);
        LinearLayout index_fdlrowcontainer = (LinearLayout) convertView.findViewById(R.id.index_fdl_row_container);
        TextView index_fdlitemlabel = (TextView) convertView.findViewById(R.id.index_fdl_item_label);
        index_fdlitemlabel.setText(datas.get(0).targetValues.get(position).targetKey);

        // The unit of measure goes on a second line of the label, in parentheses at 12 sp in a
        // lighter colour.
        String targetunit = "(" + datas.get(0).targetUnit + ")";
        SpannableString ss = new SpannableString(targetunit);
        ss.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(12)), 0, targetunit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black3)), 0, targetunit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        index_fdlitemlabel.append("\n");
        index_fdlitemlabel.append(ss);

        //创建对应UNIT数量的列
        for(int i = 0; i < datas.size(); i ++){
            TextView newtable_one = (TextView) LayoutInflater.from(context).inflate(R.layout.unitindex_cell, null);
            // A column shorter than this row gets an empty cell, so the row keeps one cell per
            // column.
            if(position < datas.get(i).targetValues.size()){
                newtable_one.setText(datas.get(i).targetValues.get(position).targetVal);
            }else{
                newtable_one.setText("");
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellwidth, PixelUtils.dp2px(45));
            index_fdlrowcontainer.addView(newtable_one, params);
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
        return convertView;
    }



    /**
     * Any registered scroller, header or row, moving to x moves all of them to x, itself included,
     * so the table scrolls sideways as one block.
     */
    @Override
    public void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        for (ObservableHorizontalScrollView hsv : hscrollers){
            hsv.scrollTo(x, y);
        }
    }
}
