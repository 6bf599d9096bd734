/*
 * Binds a list of ModuleItem to grid cells. Each cell shows the item's name with its image drawn
 * above the text, a badge when badgeCount is positive, and a divider view whose height is one
 * third of the screen width. The screen width is measured once in the constructor, so the context
 * passed in must be an Activity. Cells are recycled through a ViewHolder stored as the view's tag.
 */
package net.telvonix.mdzhaj.ui.selfhelp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.ModuleItem;

/**
 * 自定义模块的GridView的Adapter
 *
 */
public class EmployeeGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports 0 and no cells are built.
     */
    public List<ModuleItem> list;
    /**
     * Width of the default display in pixels, read once when the adapter is built.
     */
    private int screenWidth;

    public EmployeeGridAdapter(Context context, List<ModuleItem> list) {
        this.context = context;
        this.list = list;
        // The cast below requires the given context to be an Activity.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ModuleItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply its position in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new cells are inflated; a recycled cell takes its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.function_hr_item_layout, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.function_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.function_tag);
            holder.diverView = convertView.findViewById(R.id.item_diver);
            holder.tips = (TextView) convertView.findViewById(R.id.function_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The ImageView is always hidden; the icon is drawn as a compound drawable on the title
        // text instead.
        holder.imageView.setVisibility(View.GONE);
        ModuleItem employItem = getItem(position);
        Drawable drawable = context.getResources().getDrawable(employItem.imageId);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set here to
        // its minimum size; without this, no size is set here for the icon.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界  
        holder.titleText.setText(employItem.nodeNam);
        holder.titleText.setCompoundDrawables(null, drawable, null, null);//设置上方图标
        // The gap between icon and text is 10 pixels.
        holder.titleText.setCompoundDrawablePadding(10);//设置图片和text之间的间距
        // A count of 3 shows "3", while 0 or a negative count hides the badge. The else branch is
        // needed because a recycled cell may still show an earlier badge.
        if (employItem.badgeCount > 0) {
            holder.tips.setVisibility(View.VISIBLE);
            holder.tips.setText("" + employItem.badgeCount);
        } else {
            holder.tips.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = holder.diverView.getLayoutParams();
        // Integer division; for example a 1080-pixel-wide screen gives a height of 360 pixels.
        params.height = (int) (screenWidth / 3);
        holder.diverView.setLayoutParams(params);
        return convertView;
    }


    /**
     * Caches the views of one cell so recycled cells skip the findViewById lookups.
     */
    static class ViewHolder {
        private View diverView;
        private TextView titleText;
        private ImageView imageView;
        private TextView tips;

    }

}
