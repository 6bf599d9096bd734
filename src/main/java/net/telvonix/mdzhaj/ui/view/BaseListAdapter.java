package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView 适配器基类：持有上下文和数据集合
 * <p>
 * The list handed to the constructor is kept itself, not copied, so a caller that changes its list
 * and calls notifyDataSetChanged sees the change.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context ctx;
    protected List<T> datas;

    public BaseListAdapter(Context ctx) {
        this(ctx, null);
    }

    public BaseListAdapter(Context ctx, List<T> datas) {
        this.ctx = ctx;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * 添加一条数据并刷新
     */
    public void add(T data) {
        datas.add(data);
        notifyDataSetChanged();
    }

    /**
     * 添加多条数据并刷新，null 不做处理
     */
    public void addAll(Collection<? extends T> list) {
        if (list == null) return;
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 移除某个位置的数据并刷新
     */
    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }
}
