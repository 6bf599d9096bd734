/*
 * List adapter that chooses a row layout by view type and reuses rows through view holders. A
 * SparseIntArray maps each type to a layout id; the layout passed to the constructor sits under
 * DEFAULT_ITEM_TYPE, which is what type 0 maps to, and addItemType registers further layouts.
 * getView looks up the layout for the position's type. When recycling is on, it reuses convertView
 * and the holder stored in its tag, or otherwise inflates a new row and creates a holder. In both
 * cases it then calls onBindView with datas.get(position).
 */
package net.telvonix.mdzhaj.ui.base_vp;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.telvonix.mdzhaj.ui.view.BaseListAdapter;

/**
 * 重写父类getView方法，借鉴RecyclerView的思想实现复用
 */
public abstract class AbstractBaseListAdapter<T, V extends AbstractBaseListAdapter.BaseViewHolder> extends BaseListAdapter<T> {

    /**
     * Initial capacity of the type-to-layout map.
     */
    private final int DEFAULT_SIZE = 3;                     // 集合默认长度
    /**
     * Key for the constructor's layout; addItemType rejects it, so a subclass type cannot
     * overwrite it.
     */
    private final int DEFAULT_ITEM_TYPE = Integer.MAX_VALUE;// 默认itemType
    private SparseIntArray multiTypeItems;                  // key itemType，value itemTypeLayoutResId


    /**
     * 构造方法
     *
     * @param ctx 上下文对象
     */
    public AbstractBaseListAdapter(final Context ctx, int itemLayoutId) {
        super(ctx);
        if (multiTypeItems == null)
            multiTypeItems = new SparseIntArray(DEFAULT_SIZE);
        multiTypeItems.put(DEFAULT_ITEM_TYPE, itemLayoutId);
    }

    /**
     * 构造方法
     *
     * @param ctx 上下文对象
     * @param itemLayoutId itemLayout
     * @param datas 集合
     */
    public AbstractBaseListAdapter(final Context ctx, int itemLayoutId, final List<T> datas) {
        super(ctx, datas);
        if (multiTypeItems == null)
            multiTypeItems = new SparseIntArray(DEFAULT_SIZE);
        multiTypeItems.put(DEFAULT_ITEM_TYPE, itemLayoutId);
    }

    private AbstractBaseListAdapter(final Context ctx, final List<T> datas) {
        super(ctx, datas);
    }

    /**
     * Registers layout id 0 under the default key, so any row of type 0 would try to inflate id 0;
     * layouts must come from addItemType instead.
     */
    public AbstractBaseListAdapter(final Context ctx) {
        this(ctx, 0);
    }

    /**
     * The type added here must be the value getItemViewType returns for those rows; registering
     * the same type again replaces its layout.
     */
    protected void addItemType(final int itemType, final int layoutResId) {
        if (itemType == DEFAULT_ITEM_TYPE)
            throw new IllegalArgumentException("且itemType的值不能与DEFAULT_ITEM_TYPE一样");
        if (multiTypeItems == null)
            multiTypeItems = new SparseIntArray(DEFAULT_SIZE);
        multiTypeItems.put(itemType, layoutResId);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Type 0, the BaseAdapter default, maps to DEFAULT_ITEM_TYPE. For example, type 2 finds
        // the layout from addItemType(2, ...), and a type that was never registered gets layout 0
        // from SparseIntArray.get.
        return this.inflateConvertView(convertView,
                multiTypeItems.get(getItemViewType(position) == 0 ? DEFAULT_ITEM_TYPE : getItemViewType(position)),
                position, parent);

    }

    /**
     * 通过此方法返回item,此方法实现了复用
     *
     * @param convertView 可复用的view
     * @param itemLayoutId item的布局文件
     * @param position item的位置
     * @return itemView
     */
    private View inflateConvertView(View convertView, final int itemLayoutId, final int position, final ViewGroup parent) {
        final V viewHolder;
        if (this.isRecycle()) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(itemLayoutId, parent, false);
                viewHolder = this.onCreateViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                // The tag was set when this row was first inflated, and ListView passes back only
                // rows of the same view type, so the cast holder matches.
                viewHolder = (V) convertView.getTag();
            }
        } else {
            // Without recycling, every call inflates a fresh row and creates a holder, and no tag
            // is stored.
            convertView = LayoutInflater.from(ctx).inflate(itemLayoutId, parent, false);
            viewHolder = this.onCreateViewHolder(convertView);
        }

        // The position indexes datas directly, so it must be less than the size of that list.
        this.onBindView(viewHolder, datas.get(position), position);
        return convertView;
    }

    /**
     * 子类实现数据与View的绑定
     */
    protected abstract void onBindView(V viewHolder, T data, int position);

    /**
     * 用来创建ViewHolder
     *
     * @param itemView itemView
     * @return V
     */
    protected abstract V onCreateViewHolder(View itemView);

    /**
     * 是否复用view
     *
     * @return true 复用，
     */
    protected boolean isRecycle() {
        // Subclasses can return false to inflate a new row on every call.
        return true;
    }

    /**
     * item
     */
    public static abstract class BaseViewHolder {
        /**
         * The base ignores itemView; subclasses look up their own child views in their
         * constructors.
         */
        protected BaseViewHolder(View itemView) {
        }
    }

    public interface IMultiTypeData {
        int getMultiType();
    }

}
