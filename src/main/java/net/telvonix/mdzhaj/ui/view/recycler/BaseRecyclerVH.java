/*
 * Inflates a row's view from a layout resource and leaves filling it to subclasses through bindVH,
 * which receives the row's data and position.
 */
package net.telvonix.mdzhaj.ui.view.recycler;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * BaseRecyclerAdapter 的 ViewHolder 基类：按布局 id 创建条目，子类实现数据绑定
 */
public abstract class BaseRecyclerVH<T> extends RecyclerView.ViewHolder {

    public BaseRecyclerVH(ViewGroup parent, @LayoutRes int layoutRes) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed so the row's layout params are resolved against it.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /**
     * 绑定数据
     */
    public abstract void bindVH(Context context, T data, int position);

    protected View findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
