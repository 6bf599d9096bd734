/*
 * Drives a mixed list in which each item is either a file-type header (TypesBean) or a file row
 * (RowsBean). getItemViewType picks the type from the item's class, and getItemView sends each
 * position to the builder for that type. Each builder inflates its layout once and keeps the
 * looked-up views in a holder stored as the view's tag. Taps go to the one OnGoodSelectListener
 * given through setSelectListener; until one is set, taps do nothing. The adapter never changes a
 * row's checked state itself; it only shows what the bean holds.
 */
package net.telvonix.mdzhaj.ui.team_meeting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.entity.TeamFileSearchListBean;

public class TeamFileSearchAdapter extends IBaseAdapter {
    private OnGoodSelectListener selectListener;
    public void setSelectListener(OnGoodSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private static final int GOOD_TYPE = 1;//类型条目
    private static final int GOOD_ITEM = 2;//物资条目


    /**
     * Three view types: GOOD_TYPE, GOOD_ITEM and one more for the base type that null or unknown
     * items fall back to.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        // Null items and objects of any other class get the base view type, which getItemView
        // shows as the inherited emptyView.
        return object == null ? super.getItemViewType(position)
                : object instanceof TeamFileSearchListBean.RowsBean ? GOOD_ITEM
                : object instanceof TeamFileSearchListBean.TypesBean ? GOOD_TYPE
                : super.getItemViewType(position);
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        View view;
        // Switching on the same type that getItemViewType derived from the item's class makes each
        // cast below match the object's real class.
        switch (getItemViewType(position)) {
            case GOOD_TYPE:
                view = getGoodTypeView((TeamFileSearchListBean.TypesBean) object, convertView, parent);
                break;
            case GOOD_ITEM:
                view = getGoodItemView((TeamFileSearchListBean.RowsBean) object, convertView, parent);
                break;
            default:
                view = emptyView;
                break;
        }
        return view;
    }


    private View getGoodItemView(final TeamFileSearchListBean.RowsBean bean, View convertView, ViewGroup parent) {
        GoodItemVH vh;
        // ListView only hands back a convertView built for the same view type, so the tag cast
        // below always finds a GoodItemVH.
        if (convertView == null) {
            vh = new GoodItemVH();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_elc_name, parent, false);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            vh.elcnameTxt = (TextView) convertView.findViewById(R.id.select_name_text);
            convertView.setTag(vh);
        } else {
            vh = (GoodItemVH) convertView.getTag();
        }

        // The check state is set again on every bind, because a recycled row would otherwise keep
        // the previous item's checkbox state.
        vh.checkBox.setChecked(bean.getIsChecked());
        vh.elcnameTxt.setText(bean.getFilename());

        // The listener is replaced on every bind, so a recycled row reports the bean it now shows,
        // not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener!=null){
                    selectListener.onGoodSelect(bean);
                }
            }
        });
        return convertView;
    }

    private View getGoodTypeView(final TeamFileSearchListBean.TypesBean data, View convertView, ViewGroup parent) {
        GoodTypeVH vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_new_team_file_type, parent, false);
            vh = new GoodTypeVH();
            vh.typNameTxt = (TextView) convertView.findViewById(R.id.select_type_text);
            vh.TypeLyt = (LinearLayout) convertView.findViewById(R.id.select_type_Lyt);
            vh.typRollTxt = (TextView) convertView.findViewById(R.id.select_type_roll);
            convertView.setTag(vh);
        } else {
            vh = (GoodTypeVH) convertView.getTag();
        }

        vh.typNameTxt.setText(data.getTypename());
        vh.typRollTxt.setText(data.getFilecount());
        // Only the type layout inside the header takes taps, not the whole header view.
        vh.TypeLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener!=null){
                    // Every header tap reports the roll value "2".
                    selectListener.onTypeSelect(data,"2");
                }
            }
        });
        return convertView;
    }

    private class GoodTypeVH {
        TextView typNameTxt;
        LinearLayout TypeLyt;
        TextView typRollTxt;

    }

    private class GoodItemVH {
        CheckBox checkBox;
        TextView elcnameTxt;
    }

    public interface OnGoodSelectListener {
        void onTypeSelect(TeamFileSearchListBean.TypesBean data,String roll);

        void onGoodSelect(TeamFileSearchListBean.RowsBean data);
    }
}
