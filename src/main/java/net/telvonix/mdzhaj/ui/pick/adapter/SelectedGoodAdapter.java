/*
 * Lists the goods already chosen as selected_good_item rows showing id, name and stock, each with
 * a delete icon. A delete tap hands the row's position to removeObject and then passes the bean
 * bound to that row to the OnGoodChangedListener set through setChangedListener, if one is set.
 */
package net.telvonix.mdzhaj.ui.pick.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;

public class SelectedGoodAdapter extends IBaseAdapter<MaterialItemBean> {

    /**
     * Called after removeObject, with the bean that was bound to the deleted row.
     */
    public interface OnGoodChangedListener{
        void onGoodDeleted(MaterialItemBean bean);
    }

    private OnGoodChangedListener changedListener;

    public void setChangedListener(OnGoodChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_good_item, parent, false);
            holder = new ViewHolder();
            holder.goodIdTxt = convertView.findViewById(R.id.good_id_text);
            holder.goodNamTxt = convertView.findViewById(R.id.good_name_text);
            holder.goodStockTxt = convertView.findViewById(R.id.good_stock_text);
            holder.goodDeleteImg = convertView.findViewById(R.id.good_delete_image);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MaterialItemBean bean = super.getItem(position);
        holder.goodIdTxt.setText(bean.goodsid);
        holder.goodNamTxt.setText(bean.goodsnam);
        holder.goodStockTxt.setText(bean.stock);
        // The position and the bean are both fixed at this bind. The bean is held as a final
        // local, so the listener still receives it after the position has been handed to
        // removeObject.
        holder.goodDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeObject(position);
                if (changedListener != null){
                    changedListener.onGoodDeleted(bean);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView goodIdTxt;
        TextView goodNamTxt;
        TextView goodStockTxt;
        ImageView goodDeleteImg;
    }
}
