/*
 * Turns a mixed list of category entries (TeamFileListBean.TypesBean) and file entries
 * (AttachEntity), held by the IBaseAdapter base, into list rows. getItemViewType sorts each item
 * by its runtime class, and getItemView passes it to a row builder. Each builder inflates its
 * layout once, keeps the child views in a holder stored as the view tag, and fills that holder
 * again when the row is reused. Row taps go to the single OnGoodSelectListener: onTypeSelect for
 * categories and onGoodSelect for files. Without a listener, taps do nothing.
 */
package net.telvonix.mdzhaj.ui.teammanager;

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

public class TeamFileAdapter extends IBaseAdapter {

    private OnGoodSelectListener selectListener;

    public void setSelectListener(OnGoodSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires each value returned by getItemViewType to lie in 0 to count-1. Three
        // slots cover GOOD_TYPE (1) and GOOD_ITEM (2), and leave room for the base class fallback
        // type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        // Null items and objects of any other class fall back to the base type, and getItemView
        // draws those as the inherited emptyView.
        return object == null ? super.getItemViewType(position) : (object instanceof AttachEntity ? GOOD_ITEM : object instanceof TeamFileListBean.TypesBean ? GOOD_TYPE : super.getItemViewType(position));
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view;
        Object object = getItem(position);
        switch (getItemViewType(position)) {
            case GOOD_TYPE:
                view = getGoodTypeView((TeamFileListBean.TypesBean) object, convertView, parent);
                break;
            case GOOD_ITEM:
                view = getGoodItemView((AttachEntity) object, convertView, parent);
                break;
            default:
                view = emptyView;
                break;
        }
        return view;
    }
    private static final int GOOD_TYPE = 1;
    private static final int GOOD_ITEM = 2;

    /**
     * The list only hands back a convertView that was built for the same view type, so the tag on
     * a reused row here is a GoodItemVH. New rows are inflated without attaching to parent because
     * the ListView adds them itself.
     */
    private View getGoodItemView(final AttachEntity bean, View convertView, ViewGroup parent) {
        final GoodItemVH itemVH;
        if (convertView == null) {
            itemVH = new GoodItemVH();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_file_manager_document_item, parent, false);
            itemVH.file_image = (ImageView) convertView.findViewById(R.id.documentfragment_file_image);
            itemVH.file_layout = (RelativeLayout) convertView.findViewById(R.id.documentfragment_file_layout);
            itemVH.file_name = (TextView) convertView.findViewById(R.id.documentfragment_file_name);
            itemVH.file_modify_time = (TextView) convertView.findViewById(R.id.documentfragment_file_modify_time);
            itemVH.file_size = (TextView) convertView.findViewById(R.id.documentfragment_file_size);
            itemVH.file_owner = (TextView) convertView.findViewById(R.id.documentfragment_file_owner);
            convertView.setTag(itemVH);
        } else {
            itemVH = (GoodItemVH) convertView.getTag();
        }
        itemVH.file_layout.setVisibility(View.VISIBLE);
        itemVH.file_name.setText(bean.filename);
        Log.e("filename",bean.filename);
        itemVH.file_modify_time.setText(bean.uploadtime);
        // filesize arrives as a string and must parse as a decimal int. Any other text, or a value
        // beyond Integer.MAX_VALUE, makes parseInt throw NumberFormatException while the row is
        // being drawn.
        itemVH.file_size.setText(FileUtil.getSize(Integer.parseInt(bean.filesize)));
        // FileExtUtil picks the icon resource from the file extension.
        itemVH.file_image.setImageDrawable(parent.getContext().getResources().getDrawable(FileExtUtil.getExtIcon(bean.fileext)));
        itemVH.file_owner.setText(bean.ownername);
        // The click listener is replaced on every bind, so a recycled row reports the bean it
        // shows now and not the one it was first built for.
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

    /**
     * Category rows follow the same inflate-or-reuse pattern as file rows, with a GoodTypeVH as
     * the tag, and their click listener is also rebound on each call.
     */
    private View getGoodTypeView(final TeamFileListBean.TypesBean bean, View convertView, ViewGroup parent) {
        final GoodTypeVH typeVH;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_team_file_type, parent, false);
            typeVH = new GoodTypeVH();
            typeVH.typNameTxt = (TextView) convertView.findViewById(R.id.select_type_text);
            typeVH.rollTxt = (TextView) convertView.findViewById(R.id.select_type_roll);
            convertView.setTag(typeVH);
        } else {
            typeVH = (GoodTypeVH) convertView.getTag();
        }
        typeVH.typNameTxt.setText(bean.getTypename());
        typeVH.rollTxt.setText(bean.getRollname());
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
        TextView file_name, file_modify_time, file_size,file_owner;
        ImageView file_image;
        RelativeLayout file_layout;
    }

    /**
     * File rows call onGoodSelect with their AttachEntity, and category rows call onTypeSelect
     * with their TypesBean.
     */
    public interface OnGoodSelectListener {
        void onGoodSelect(AttachEntity attach);

        void onTypeSelect(TeamFileListBean.TypesBean types);
    }
}
