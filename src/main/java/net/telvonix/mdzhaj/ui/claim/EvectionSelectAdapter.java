/*
 * Binds TravelfeeEvection items to evectionselect_adapter rows. Each row shows a checkbox for the
 * item's check flag plus its reason, place and time. Views are looked up once per inflated row and
 * reused through a tagged ViewHolder.
 */
package net.telvonix.mdzhaj.ui.claim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TravelfeeEvection;

public class EvectionSelectAdapter extends BaseAdapter {
    private Context context;
    private List<TravelfeeEvection> data;

    /**
     * Holds the views found in one inflated row; arrow is looked up but getView sets no value on
     * it.
     */
    class ViewHolder {
        public CheckBox ck;
        public TextView place;
        public TextView time;
        public TextView name;
        public TextView arrow;

    }

    public EvectionSelectAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Stores the caller's list itself, so later changes to that list appear on the next
     * notifyDataSetChanged.
     */
    public void setList(List<TravelfeeEvection> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until setList gives a list, so the list view asks getView for nothing while
        // data is null.
        return data == null ? 0 : data.size();

    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and finds views only for a new row; recycled rows get their holder back from
        // the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.evectionselect_adapter, null);
            holder.arrow = (TextView) view
                    .findViewById(R.id.select_item_arrow);
            holder.ck = (CheckBox) view.findViewById(R.id.select_item_ck);
            holder.name = (TextView) view.findViewById(R.id.select_item_name);
            holder.place = (TextView) view
                    .findViewById(R.id.select_item_place);
            holder.time = (TextView) view
                    .findViewById(R.id.select_item_time);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every visible field is set on each bind, so a recycled row never keeps the previous
        // item's check state or text.
        holder.ck.setChecked(data.get(position).check);
        holder.name.setText(data.get(position).evectionreason);
        holder.place.setText(data.get(position).evectionplace);
        holder.time.setText(data.get(position).evectiontime);

        return view;
    }

}
