/*
 * List adapter mixing two row kinds from the base adapter's items: type rows
 * (TeamFileListBean.TypesBean) and file rows (AttachEntity). getItemViewType classifies each item,
 * and getItemView dispatches on that type to a builder with its own layout and view holder.
 * Anything else gets the base class's emptyView. Taps are forwarded to an OnGoodSelectListener
 * that the hosting screen sets; with no listener, taps do nothing.
 */
package net.telvonix.mdzhaj.ui.lawsrules;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.FileUtil;

public class LawsAndRulesFileAdapter extends IBaseAdapter {
    private final static int GOOD_TYPE = 1;
    private final static int GOOD_ITEM = 2;

    /**
     * May stay null; both click handlers check it before calling.
     */
    private OnGoodSelectListener selectListener;

    public void setSelectListener(OnGoodSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getViewTypeCount() {
        // Views are recycled per type, and Android expects types from 0 to count minus one, so a
        // count of three admits GOOD_TYPE (1) and GOOD_ITEM (2).
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        int type;
        // Null items and unrecognised classes fall back to the base class's type instead of one of
        // this adapter's two.
        if (object == null) {
            type = super.getItemViewType(position);
        } else if (object instanceof AttachEntity) {
            type = GOOD_ITEM;
        } else if (object instanceof TeamFileListBean.TypesBean) {
            type = GOOD_TYPE;
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        View contentView;
        // The casts below hold because the type was derived from the same item's class.
        switch (getItemViewType(position)) {
            case GOOD_TYPE:
                contentView = getGoodTypeView((TeamFileListBean.TypesBean) object, convertView, parent);
                break;
            case GOOD_ITEM:
                contentView = getGoodItemView((AttachEntity) object, convertView, parent);
                break;
            default:
                contentView = emptyView;
                break;
        }

        return contentView;
    }

    private View getGoodItemView(final AttachEntity bean, View convertView, ViewGroup parent) {
        GoodItemVH goodItemVH;

        // A reused convertView was built for this same view type, so its tag is a GoodItemVH.
        if (convertView == null) {
            goodItemVH = new GoodItemVH();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_file_manager_document_item, parent, false);
            goodItemVH.file_image = (ImageView) convertView.findViewById(R.id.documentfragment_file_image);
            goodItemVH.file_layout = convertView.findViewById(R.id.documentfragment_file_layout);
            goodItemVH.file_name = convertView.findViewById(R.id.documentfragment_file_name);
            goodItemVH.file_modify_time = convertView.findViewById(R.id.documentfragment_file_modify_time);
            goodItemVH.file_size = convertView.findViewById(R.id.documentfragment_file_size);
            goodItemVH.file_owner =  convertView.findViewById(R.id.documentfragment_file_owner);
            convertView.setTag(goodItemVH);
        } else {
            goodItemVH = (GoodItemVH) convertView.getTag();
        }

        goodItemVH.file_layout.setVisibility(View.VISIBLE);
        goodItemVH.file_name.setText(bean.filename);
        Log.e("filename",bean.filename);
        goodItemVH.file_modify_time.setText(bean.uploadtime);
        // filesize must be a decimal string within int range; otherwise parseInt throws
        // NumberFormatException while the row is bound.
        goodItemVH.file_size.setText(FileUtil.getSize(Integer.parseInt(bean.filesize)));
        goodItemVH.file_image.setImageDrawable(parent.getContext().getResources().getDrawable(FileExtUtil.getExtIcon(bean.fileext)));
        goodItemVH.file_owner.setText(bean.ownername);

        // A new listener is set on each bind, so a reused row reports the bean it now shows, not
        // the one it was built for.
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

    private View getGoodTypeView(final TeamFileListBean.TypesBean bean, View convertView, ViewGroup parent) {

        GoodTypeVH goodTypeVH;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_team_file_type, parent, false);
            goodTypeVH = new GoodTypeVH();
            goodTypeVH.typNameTxt = (TextView) convertView.findViewById(R.id.select_type_text);
            goodTypeVH.rollTxt = (TextView) convertView.findViewById(R.id.select_type_roll);
            convertView.setTag(goodTypeVH);
        } else {
            goodTypeVH = (GoodTypeVH) convertView.getTag();
        }
        goodTypeVH.typNameTxt.setText(bean.getTypename());

        goodTypeVH.rollTxt.setText(bean.getNum());
        // Rebound on each bind like file rows; type taps go to onTypeSelect instead.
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
        TextView typNameTxt, rollTxt;
    }

    private class GoodItemVH {
        ImageView file_image;
        RelativeLayout file_layout;
        TextView file_name, file_modify_time, file_size, file_owner;
    }

    /**
     * Implemented by the hosting screen: onGoodSelect for a file row, onTypeSelect for a type row.
     */
    public interface OnGoodSelectListener {
        void onGoodSelect(AttachEntity bean);

        void onTypeSelect(TeamFileListBean.TypesBean bean);
    }
}
