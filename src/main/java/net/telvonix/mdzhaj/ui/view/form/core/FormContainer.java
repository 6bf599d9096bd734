/*
 * Lays out a vertical form from an adapter, much like a list adapter but with no recycling or
 * scrolling. setFormAdapter links the adapter back to this container and triggers
 * notifyDataSetChanged. That call clears all children and asks the adapter for one view per
 * position. Each item view is added with optional top and bottom divider views from the
 * ItemDivider. The container keeps item views in adapter order and divider views as a top/bottom
 * pair per item, so notifyItemChanged can swap one view and re-sync its dividers, and isValid can
 * run the Validator over the items in order.
 */
package net.telvonix.mdzhaj.ui.view.form.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FormContainer extends LinearLayout {

    private FormAdapter mFormAdapter;
    private Validator mValidator;
    private ItemDivider mDivider;
    /**
     * The list index is the adapter position used by findAdapterPosition, findAdapterView and
     * isValid.
     */
    private List<View> mItemViews = new ArrayList<>();
    /**
     * Holds null entries too, so there are always two slots per entry in mItemViews.
     */
    private List<View> mDecorateViews = new ArrayList<>();

    public FormContainer(Context context) {
        this(context, null);
    }

    public FormContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setFormAdapter(FormAdapter formAdapter) {
        mFormAdapter = formAdapter;
        if (mFormAdapter != null) {
            mFormAdapter.attach(this);
            mFormAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds every row through the adapter so the new divider views get added; with no adapter
     * yet, it takes effect at the next setFormAdapter.
     */
    public void setItemDivider(ItemDivider divider) {
        mDivider = divider;
        if (mFormAdapter != null) {
            mFormAdapter.notifyDataSetChanged();
        }
    }

    public void setValidator(Validator validator) {
        mValidator = validator;
    }

    /**
     * Stops at the first item the validator rejects; with no validator or no items the form counts
     * as valid.
     */
    public boolean isValid() {
        if (mValidator != null){
            for (int i=0; i< mItemViews.size(); i++){
                if (!mValidator.isItemValid(i, mItemViews.get(i), this)){
                    return false;
                }
            }
        }
        return true;
    }

    public int findAdapterPosition(View itemView){
        return mItemViews.indexOf(itemView);
    }

    /**
     * Runs at the start of a full rebuild; both tracking lists are emptied along with the children
     * so positions start again at zero.
     */
    private void clearViews(){
        mItemViews.clear();
        mDecorateViews.clear();
        removeAllViews();
    }

    public View findAdapterView(int position){
        // Positions outside 0..size-1 return null, which getItemView treats as a request for a
        // fresh holder.
        if (position >= 0 && position <= mItemViews.size() - 1){
            return mItemViews.get(position);
        }
        return null;
    }

    public List<View> getItemViews() {
        return mItemViews;
    }

    /**
     * Child order becomes top divider, item, bottom divider; null dividers are left out of the
     * layout but still stored so each item keeps its two slots.
     */
    private void onItemViewAdded(int position, View itemView){
        if (itemView != null){
            View topView = null;
            View bottomView = null;
            if (mDivider != null){
                topView = mDivider.getTopView(position, this);
                bottomView = mDivider.getBottomView(position, this);
            }
            if (topView != null){
                addView(topView);
            }
            addView(itemView);
            if (bottomView != null){
                addView(bottomView);
            }
            mDecorateViews.add(topView);
            mDecorateViews.add(bottomView);
            mItemViews.add(itemView);
            checkDivider(itemView, topView, bottomView);
        }
    }

    private void onItemViewChanged(int position, View itemView){
        if (itemView != null){
            // decorate views are stored as top/bottom pairs per item
            View topView = mDecorateViews.get(position*2);
            View bottomView = mDecorateViews.get(position*2+1);
            mItemViews.set(position, itemView);
            checkDivider(itemView, topView, bottomView);
        }
    }

    /**
     * Dividers copy the item's visibility only when an item is added or changed; a later
     * setVisibility on the item alone leaves its dividers as they were.
     */
    private void checkDivider(View itemView, View topView, View bottomView) {
        if (topView != null) {
            topView.setVisibility(itemView.getVisibility());
        }
        if (bottomView != null) {
            bottomView.setVisibility(itemView.getVisibility());
        }
    }

    /**
     * The holder is stored as its item view's tag, which is how getItemView finds it again for
     * rebinding.
     */
    public static class ViewHolder {
        public View itemView;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data){

        }
    }

    public static abstract class FormAdapter<VH extends ViewHolder>{

        abstract public int getItemCount();

        abstract public VH onCreateViewHolder(int position, ViewGroup parent);

        private FormContainer mContainer;

        private void attach(FormContainer container){
            mContainer = container;
        }

        /**
         * Because clearViews runs first, findAdapterView returns null inside the loop, so every
         * position gets a new holder from onCreateViewHolder. Positions whose getItemView returns
         * null are left out of the container.
         */
        public void notifyDataSetChanged(){
            if (mContainer != null){
                mContainer.clearViews();
                for (int i=0; i<getItemCount(); i++){
                    View itemView = getItemView(i, mContainer.findAdapterView(i), mContainer);
                    if (itemView != null) {
                        mContainer.onItemViewAdded(i, itemView);
                    }
                }
            }
        }

        @SuppressWarnings("unchecked")
        public void notifyItemChanged(int position){
            // Needs the adapter to be attached to a container first; a position with no current
            // view is ignored.
            View oldView = mContainer.findAdapterView(position);
            if (oldView != null) {
                View newView = getItemView(position, oldView, mContainer);
                if (newView != null) {
                    // The child index differs from the adapter position because divider views sit
                    // between items, e.g. item 1 with both dividers on every item is child 4.
                    int index = mContainer.indexOfChild(oldView);
                    if (newView != oldView) {
                        mContainer.removeViewAt(index);
                        mContainer.addView(newView, index);
                    }
                    mContainer.onItemViewChanged(position, newView);
                }
            }
        }

        /**
         * A null convertView creates a holder and tags the view with it; otherwise the holder is
         * read back from the tag, so convertView must be a view this adapter produced. Either way
         * onBindViewHolder fills it before the view is returned.
         */
        public View getItemView(int position, View convertView, ViewGroup parent) {
            VH holder;
            if (convertView == null) {
                holder = onCreateViewHolder(position, parent);
                holder.itemView.setTag(holder);
            } else {
                holder = (VH) convertView.getTag();
            }
            onBindViewHolder(holder, position);
            return holder.itemView;
        }

        /**
         * Empty by default; subclasses override it to put the data for position into the holder's
         * views.
         */
        public void onBindViewHolder(VH holder, int position){
        }
    }

    /**
     * Either method may return null to leave out that divider for the position.
     */
    public interface ItemDivider{
        View getTopView(int position, FormContainer container);
        View getBottomView(int position, FormContainer container);
    }

    /**
     * isValid calls it once per item in adapter order, and a false result ends the check.
     */
    public interface Validator{
        boolean isItemValid(int position, View itemView, FormContainer container);
    }
}
