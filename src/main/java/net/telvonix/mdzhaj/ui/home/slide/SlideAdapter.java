/*
 * Serves each prebuilt View as its own row, keyed by position; getView ignores convertView and
 * returns the stored view itself.
 */
package net.telvonix.mdzhaj.ui.home.slide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 首页列表的适配器：每一行就是一个已经建好的整块视图（头部、功能模块、报表等），按加入顺序显示。
 * 持有调用方的列表，列表增减后调用 notifyDataSetChanged 即可。
 */
public class SlideAdapter extends BaseAdapter {

    private List<View> views;

    public SlideAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks getItem and getView for nothing.
        return views == null ? 0 : views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when views are inserted or removed.
        return position;
    }

    /**
     * 每块视图各不相同，不交给列表回收复用
     */
    @Override
    public int getItemViewType(int position) {
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views.get(position);
    }
}
