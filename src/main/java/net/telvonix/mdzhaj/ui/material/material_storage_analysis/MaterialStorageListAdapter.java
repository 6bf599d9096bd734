/*
 * Binds each StorageListItem to eleven TextViews in a row layout, reusing inflated rows through a
 * ViewHolder filled from the ids array. The list is held by reference, so the owning activity
 * changes it and calls notifyDataSetChanged. Tapping any row opens MaterialStorageAnalysisActivity
 * with no extras.
 */
package net.telvonix.mdzhaj.ui.material.material_storage_analysis;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;

/**
 * 库存查询页面库存的adapter
 */
public class MaterialStorageListAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity context;
    private ArrayList<StorageListItem> list;
    /**
     * 每个库存项文本的id
     */
    private int[] ids = new int[]{R.id.activity_material_storage_list_list_item_partId,
            R.id.activity_material_storage_list_list_item_ptsnam,
            R.id.activity_material_storage_list_list_item_parspedsc,
            R.id.activity_material_storage_list_list_item_pmanam,
            R.id.activity_material_storage_list_list_item_uninam,
            R.id.activity_material_storage_list_list_item_whsnam,
            R.id.activity_material_storage_list_list_item_Ilcnam,
            R.id.activity_material_storage_list_list_item_kcqty,
            R.id.activity_material_storage_list_list_item_zhangldt,
            R.id.activity_material_storage_list_list_item_danjprc,
            R.id.activity_material_storage_list_list_item_jineamt};

    public MaterialStorageListAdapter(Activity context, ArrayList<StorageListItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of throwing.
        return list == null ? 0 : list.size();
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
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_material_storage_list_list_item, null);
            viewHolder = new ViewHolder();
            for (int i = 0; i < ids.length; i++) {
                // Views are looked up only when a row is first inflated; recycled rows take them
                // from the holder tag.
                viewHolder.textViews[i] = (TextView) convertView.findViewById(ids[i]);
            }
            // The listener is set only on first inflation, and recycled rows keep it. Because
            // onClick ignores which row was tapped, every row opens the same screen.
            convertView.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position is below getCount, so it indexes the shared list directly.
        StorageListItem item = list.get(position);
        viewHolder.textViews[0].setText(item.getPartid());
        viewHolder.textViews[1].setText(item.getPtsnam());
        viewHolder.textViews[2].setText(item.getParspedsc());
        viewHolder.textViews[3].setText(item.getPmanam());
        viewHolder.textViews[4].setText(item.getUninam());
        viewHolder.textViews[5].setText(item.getWhsnam());
        viewHolder.textViews[6].setText(item.getIlcnam());
        viewHolder.textViews[7].setText(item.getKcqty());
        viewHolder.textViews[8].setText(item.getZhangldt());
        viewHolder.textViews[9].setText(item.getDanjprc());
        viewHolder.textViews[10].setText(item.getJineamt());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(context, MaterialStorageAnalysisActivity.class));
    }

    class ViewHolder {
        /**
         * Sized from ids.length so each index matches an entry in ids.
         */
        TextView textViews[] = new TextView[ids.length];
    }

}
