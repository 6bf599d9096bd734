/*
 * Lists goods as good_select_item rows with plus and minus controls for choosing quantities. Only
 * MaterialItemBean instances are bound; any other item shows the inherited emptyView. Each bind
 * reads the starting count from the size of GoodSelectManager.getGoods for the goods number, keeps
 * it in a one-element array shared by the row's click handlers, and writes it to countTxt. A
 * watcher on countTxt then decides which controls are enabled and visible from that count and the
 * stock. Plus and minus clicks change the count and report each unit to OnGoodSelectListener.
 */
package net.telvonix.mdzhaj.ui.pick.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;
import net.telvonix.mdzhaj.ui.pick.GoodSelectManager;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

/**
 * Declared without a type argument so the list can hold any object; getItemViewType separates
 * MaterialItemBean rows from the rest.
 */
public class GoodSelectAdapter extends IBaseAdapter {

    private static final int GOOD_ITEM = 2;

    public interface OnGoodSelectListener{
        void onGoodSelect(MaterialItemBean bean);

        void onGoodDelete(MaterialItemBean bean);
    }

    private OnGoodSelectListener selectListener;

    public void setSelectListener(OnGoodSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getViewTypeCount() {
        // Returned view types must lie below this count, and GOOD_ITEM is 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = super.getItem(position);

        if (object == null){
            return super.getItemViewType(position);
        }else {
            return object instanceof MaterialItemBean ? GOOD_ITEM : super.getItemViewType(position);
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Object object = super.getItem(position);
        switch (getItemViewType(position)){
            case GOOD_ITEM:
                // The cast holds because GOOD_ITEM is returned only after an instanceof
                // MaterialItemBean check.
                convertView = getGoodItemView((MaterialItemBean) object, convertView, parent);
                break;
            default:
                convertView = emptyView;
                break;
        }
        return convertView;
    }

    private View getGoodItemView(final MaterialItemBean bean, View convertView, ViewGroup parent) {
        final GoodItemVH itemVH;
        if (convertView == null){
            itemVH = new GoodItemVH();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.good_select_item, parent, false);
            itemVH.goodIdTxt = convertView.findViewById(R.id.good_id_text);
            itemVH.goodNamTxt = convertView.findViewById(R.id.good_name_text);
            itemVH.goodStockTxt = convertView.findViewById(R.id.good_stock_text);
            itemVH.removeLayout = convertView.findViewById(R.id.good_remove_layout);
            itemVH.countTxt = convertView.findViewById(R.id.item_count_text);
            itemVH.deleteImage = convertView.findViewById(R.id.image_remove);
            itemVH.addImage = convertView.findViewById(R.id.image_add);
            convertView.setTag(itemVH);
        }else {
            itemVH = (GoodItemVH) convertView.getTag();
        }
        // A one-element array lets the anonymous click listeners change a count they share. Each
        // bind creates a fresh array, and setOnClickListener replaces the earlier bind's handlers
        // together with the count they held.
        final int[] selected = {GoodSelectManager.getGoods(parent.getContext(), bean.goodsno).size()};

        itemVH.goodIdTxt.setText(bean.goodsid);
        itemVH.goodNamTxt.setText(bean.goodsnam);
        itemVH.goodStockTxt.setText(bean.stock);
        // Detaching the previous bind's watcher keeps it from reacting to the setText made for
        // this bind.
        if(itemVH.textWatcher != null){
            itemVH.countTxt.removeTextChangedListener(itemVH.textWatcher);
        }
        final GoodItemVH vh = itemVH;
        itemVH.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Text that is not an integer throws here. The catch prints the error and
                    // leaves the controls as they were.
                    int count = Integer.valueOf(s.toString());
                    // With stock 3, a count of 0 disables minus and hides the remove layout, and a
                    // count of 3 hides plus because 3 is not below 3.
                    vh.addImage.setEnabled(bean.getStock()>0);
                    vh.deleteImage.setEnabled(count != 0);
                    vh.removeLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                    vh.addImage.setVisibility(count < bean.getStock() ? View.VISIBLE : View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        itemVH.countTxt.addTextChangedListener(itemVH.textWatcher);
        // The watcher is attached first, so this initial text immediately sets the controls for
        // the stored count.
        itemVH.countTxt.setText(String.valueOf(selected[0]));
        itemVH.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While first is set, one click fires onGoodSelect once per unit of stock (stock
                // "3" gives three calls), then clears the flag and shows the new count.
                if (bean.first){
                    int stockCount = Integer.valueOf(bean.stock);
                    for (int i=0;i<stockCount;i++){
                        if (selectListener != null){
                            selectListener.onGoodSelect(bean);
                        }
                    }
                    bean.first = false;
                    selected[0] += stockCount;
                    vh.countTxt.setText(String.valueOf(selected[0]));
                }else {
                    selected[0]++;
                    vh.countTxt.setText(String.valueOf(selected[0]));
                    if (selectListener != null){
                        selectListener.onGoodSelect(bean);
                    }
                }
            }
        });
        itemVH.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no lower bound here. The watcher disables minus once the text reads 0:
                // one click from 1 gives 0 and disables the button.
                selected[0]--;
                vh.countTxt.setText(String.valueOf(selected[0]));
                if (selectListener != null){
                    selectListener.onGoodDelete(bean);
                }
            }
        });
        return convertView;
    }

    private class GoodItemVH{
        TextView goodIdTxt;
        TextView goodNamTxt;
        TextView goodStockTxt;
        ImageView addImage;
        ImageView deleteImage;
        LinearLayout removeLayout;
        TextView countTxt;
        TextWatcher textWatcher;
    }

}
