/*
 * List adapter that mixes two row kinds, device types and individual devices, in one list and
 * reports taps to a single OnGoodSelectListener. getItemViewType picks the kind by the class of
 * each item, and getItemView inflates or reuses a matching layout through a view holder kept in
 * the row's tag. Each bind sets the checkbox from the bean's checked flag and attaches fresh click
 * listeners that capture that bean.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class NewElcAdapter extends IBaseAdapter {

    /**
     * Row kind for a TypesBean; GOOD_ITEM is the row kind for a RowsBean.
     */
    private final static int GOOD_TYPE = 1;
    private final static int GOOD_ITEM = 2;

    /**
     * Receives all taps; while it is null, device-row and type-layout taps are ignored.
     */
    private OnGoodSelectListener selectListener;

    public void setSelectListener(OnGoodSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnGoodSelectListener {
        void onGoodSelect(NewElcListBean.RowsBean rowsBean);

        /**
         * type is "1" when the type's checkbox is tapped and "2" when the rest of the type row is
         * tapped.
         */
        void onTypeSelect(NewElcListBean.TypesBean typesBean,String type);
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value from getItemViewType to lie from 0 to this count minus one,
        // so the two kinds and the fallback must all fit below 3.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        // Items that are neither bean class, and null items, fall back to the base class's type
        // and are drawn as emptyView.
        return object == null ? super.getItemViewType(position) : object instanceof NewElcListBean.RowsBean ? GOOD_ITEM :
                object instanceof NewElcListBean.TypesBean ? GOOD_TYPE : super.getItemViewType(position);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view;
        Object object = getItem(position);
        switch (getItemViewType(position)) {
            case GOOD_TYPE:
                view = getGoodTypeView((NewElcListBean.TypesBean) object, convertView, parent);
                break;
            case GOOD_ITEM:
                view = getGoodItemView((NewElcListBean.RowsBean) object, convertView, parent);
                break;
            default:
                view = emptyView;
                break;
        }
        return view;
    }

    private View getGoodItemView(final NewElcListBean.RowsBean bean, View convertView, ViewGroup parent) {

        GoodItemVH itemVH;
        // A recycled view of this kind already carries its holder, so only a fresh view is
        // inflated and its children looked up once.
        if (convertView == null) {
            itemVH = new GoodItemVH();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_elc_name, parent, false);
            itemVH.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            itemVH.elcnameTxt = (TextView) convertView.findViewById(R.id.select_name_text);
            convertView.setTag(itemVH);
        } else {
            itemVH = (GoodItemVH) convertView.getTag();
        }

        itemVH.checkBox.setChecked(bean.getIsChecked());
        itemVH.elcnameTxt.setText(bean.getElename());
        //整个条目的选择监听
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onGoodSelect(bean);
                }
            }
        });
        return convertView;
    }

    private View getGoodTypeView(final NewElcListBean.TypesBean bean, View convertView, ViewGroup parent) {
        GoodTypeVH typeVH;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_elc_type, parent, false);
            typeVH = new GoodTypeVH();
            typeVH.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            typeVH.typNameTxt = (TextView) convertView.findViewById(R.id.select_type_text);
            typeVH.TypeLyt = (LinearLayout) convertView.findViewById(R.id.select_type_Lyt);
            convertView.setTag(typeVH);
        } else {
            typeVH = (GoodTypeVH) convertView.getTag();
        }
        typeVH.checkBox.setChecked(bean.getIsChecked());
        typeVH.typNameTxt.setText(bean.getTypenam());
        // The checkbox and the rest of the row report different codes, letting the listener tell a
        // pick of the type itself from a request to open it.
        typeVH.TypeLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onTypeSelect(bean,"2");
                }
            }
        });
        typeVH.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectListener.onTypeSelect(bean,"1");
            }
        });
        return convertView;
    }

    private class GoodItemVH {
        CheckBox checkBox;
        TextView elcnameTxt;
    }

    private class GoodTypeVH {
        LinearLayout TypeLyt;
        CheckBox checkBox;
        TextView typNameTxt;
    }
}
