/*
 * Adapts a mixed list of category headers (TypesBean) and selectable entries (RowsBean) for a
 * ListView, choosing the row layout by each item's class. Each kind has its own view type and view
 * holder, so a recycled view is reused only for an item of the same kind. Taps on either kind are
 * forwarded to an optional OnGoodSelectListener, which the host uses to drill into a category or
 * to pick an entry.
 */
package net.telvonix.mdzhaj.ui.operate.add;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class OperateStandardAdapter extends IBaseAdapter {
    /**
     * View type ids returned by getItemViewType. ListView requires each id to be below
     * getViewTypeCount, so adding a kind means raising that count.
     */
    private final static int GOOD_TYPE = 1;

    private final static int GOOD_ITEM = 2;

    private OnGoodSelectListener selectListener;

    public void setSelectListener(OnGoodSelectListener selectListener) {
        this.selectListener = selectListener;
    }


    @Override
    public int getViewTypeCount() {
        // The three slots cover GOOD_TYPE, GOOD_ITEM and one more for any other item, which the
        // superclass handles.
        return 3;
    }


    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        // A null or unrecognised item falls back to the superclass type, and getItemView then
        // returns the inherited emptyView for it.
        if (object == null) {
            return super.getItemViewType(position);
        } else if (object instanceof OperateStandardListBean.RowsBean) {
            return GOOD_ITEM;
        } else if (object instanceof OperateStandardListBean.TypesBean) {
            return GOOD_TYPE;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        View view;
        switch (getItemViewType(position)) {
            case GOOD_TYPE:
                view = getGoodTypeView((OperateStandardListBean.TypesBean) object, convertView, parent);
                break;
            case GOOD_ITEM:
                view = getGoodItemView((OperateStandardListBean.RowsBean) object, convertView, parent);
                break;
            default:
                view = emptyView;
                break;

        }
        return view;
    }

    private View getGoodItemView(final OperateStandardListBean.RowsBean bean, View convertView, ViewGroup parent) {
        GoodItemVH itemVH;
        if (convertView == null) {
            itemVH = new GoodItemVH();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_operate_name, parent, false);
            itemVH.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            itemVH.idTxt = (TextView) convertView.findViewById(R.id.select_id_text);
            itemVH.elcnameTxt = (TextView) convertView.findViewById(R.id.select_name_text);
            convertView.setTag(itemVH);
        } else {
            itemVH = (GoodItemVH)convertView.getTag();
        }
        // Every bound field is reset from the bean because a recycled view keeps the previous
        // item's state, such as a ticked box.
        itemVH.checkBox.setChecked(bean.getIsChecked());
        itemVH.idTxt.setText(bean.getOperateId());
        itemVH.elcnameTxt.setText(bean.getOperateName());
        // The listener is rebound on each call so a recycled row reports its current bean, not the
        // one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectListener is optional; when none is set, taps do nothing.
                if (selectListener != null) {
                    selectListener.onGoodSelect(bean);
                }
            }
        });

        return convertView;
    }

    private View getGoodTypeView(final OperateStandardListBean.TypesBean bean, View convertView, ViewGroup parent) {
        GoodTypeVH typeVH;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_operate_standard_type, parent, false);
            typeVH = new GoodTypeVH();
            typeVH.typNameTxt = (TextView) convertView.findViewById(R.id.select_type_text);
            convertView.setTag(typeVH);
        } else {
            typeVH = (GoodTypeVH)convertView.getTag();
        }
        typeVH.typNameTxt.setText(bean.getTypename());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onTypeSelect(bean);
                }
            }
        });
        return convertView;
    }

    private class GoodTypeVH {
        TextView typNameTxt;
    }

    private class GoodItemVH {
        CheckBox checkBox;
        TextView idTxt;
        TextView elcnameTxt;
    }


    /**
     * Implemented by the host: onTypeSelect for a category header, onGoodSelect for a selectable
     * entry.
     */
    public interface OnGoodSelectListener {
        void onTypeSelect(OperateStandardListBean.TypesBean bean);

        void onGoodSelect(OperateStandardListBean.RowsBean bean);
    }

}
