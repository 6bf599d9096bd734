/*
 * Lists objects of any type as text rows for a dropdown popup and marks one row as selected.
 * refreshData replaces the data and the selected index together, then redraws, and getView reads
 * both for each row.
 */
package net.telvonix.mdzhaj.ui.view.SpinerPop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;

/**
 * 下拉选择弹出框的列表适配器：每行显示数据的 toString()，当前选中行处于 selected 状态
 */
public class AbstractSpinerAdapter<T> extends BaseAdapter {

    /**
     * 选项点击回调
     */
    public interface IOnItemSelectListener {
        /**
         * @param view 弹出框依附的控件
         * @param pos  被点击的选项下标
         */
        void onItemClick(View view, int pos);
    }

    protected Context mContext;
    protected List<T> mObjects = new ArrayList<T>();
    /**
     * Index of the row drawn as selected; 0 until refreshData sets it.
     */
    protected int mSelectItem = 0;
    private final LayoutInflater mInflater;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 替换数据并记下选中的下标
     */
    public void refreshData(List<T> objects, int selIndex) {
        mObjects = objects;
        // A negative index becomes 0, so the first row shows as selected; an index at or past the
        // end selects no row.
        mSelectItem = selIndex < 0 ? 0 : selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from refreshData counts as empty.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spiner_item_layout, parent, false);
        }
        textView = (TextView) convertView.findViewById(R.id.spiner_item_text);
        Object item = getItem(pos);
        textView.setText(item == null ? "" : item.toString());
        // Set on every row, true or false, so a recycled row does not keep an earlier selected
        // look.
        convertView.setSelected(pos == mSelectItem);
        return convertView;
    }
}
