/*
 * Recycler adapter for the popup lists that binds each AbsData item's title and checked state into
 * one shared row layout. Single-check mode hides the checkboxes. The Start style left-aligns
 * titles and sets them to the custom_black colour. Both setters redraw every row.
 */
package net.telvonix.mdzhaj.ui.view.bottom_pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;

public class DefaultRvAdapter extends BaseRecyclerAdapter<AbsWrapper.AbsData, DefaultRvAdapter.ViewHolder> {
    /**
     * Defaults to multi mode, so checkboxes show until setSingleCheck(true) is called.
     */
    private boolean isSingleCheck = false;

    private Style style;

    public enum Style {
        Center, Start
    }

    public DefaultRvAdapter(Context context, List<AbsWrapper.AbsData> dataList) {
        super(context);
        setData(dataList);
        style = Style.Center;
    }

    public DefaultRvAdapter(Context context, List<AbsWrapper.AbsData> dataList, Style style) {
        super(context);
        setData(dataList);
        this.style = style;
    }

    public void setStyle(Style style) {
        this.style = style;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_popup_item_layout);
    }

    public void setSingleCheck(boolean singleCheck) {
        isSingleCheck = singleCheck;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Base binding runs first, and the mode and style changes below then adjust the same
        // holder.
        super.onBindViewHolder(holder, position);
        holder.cbCheck.setVisibility(isSingleCheck ? View.GONE : View.VISIBLE);
        // Center applies nothing here and leaves the row layout's own gravity and colour.
        if (style == Style.Start) {
            holder.tvTitle.setGravity(Gravity.START);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.custom_black));
        }
    }

    static class ViewHolder extends BaseRecyclerVH<AbsWrapper.AbsData> {
        CheckBox cbCheck;
        TextView tvTitle;

        public ViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
            cbCheck = (CheckBox) findViewById(R.id.cb_check);
            tvTitle = (TextView) findViewById(R.id.tv_title);
        }

        @Override
        public void bindVH(Context context, AbsWrapper.AbsData data, int position) {

            // Reads the item's own checked flag, so toggling must update the AbsData and then
            // rebind.
            cbCheck.setChecked(data.isChecked());
            tvTitle.setText(data.getTitle());
        }

    }
}
