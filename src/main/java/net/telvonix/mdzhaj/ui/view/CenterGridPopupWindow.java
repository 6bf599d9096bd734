/*
 * Shows a full-screen popup with a dimmed backdrop, an optional title and a grid of menu items,
 * and reports which item was tapped. showPopupWindow inflates the layout, makes a tap on the
 * backdrop close the window, fills the grid through GridAdapter and centers the window on
 * parentView's window. A grid tap closes the window and then passes the item's index in list to
 * the listener. Each call builds a new window; nothing is kept between calls.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.PopupMenuItem;

/**
 * 屏幕中间弹出的九宫格菜单（如模块的子菜单）：标题加图标网格，点击某项后关闭
 */
public class CenterGridPopupWindow {

    /**
     * The window covers the screen with a dimmed background. A tap outside the card closes it
     * without a callback.
     *
     * @param title 标题，为空时不显示标题行
     * @param list  菜单项，icon 为 -1 时不显示图标，num 为 0 时不显示角标
     */
    public void showPopupWindow(Activity context, View parentView, String title, List<PopupMenuItem> list,
                                final BottomPopupItemClickListener itemClickListener) {
        // Inflated without a parent because the PopupWindow becomes the view's container.
        View view = context.getLayoutInflater().inflate(R.layout.center_grid_popwindow, null);
        // Full-screen size so the root spans the whole screen and its click handler catches every
        // tap that misses the card.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Half-transparent black behind the card dims the screen underneath.
        pop.setBackgroundDrawable(new ColorDrawable(0x80000000));
        pop.setOutsideTouchable(true);
        // Focusable so the popup takes key input, including the back key that closes it.
        pop.setFocusable(true);

        view.findViewById(R.id.center_grid_pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Taps on the card itself must not reach the root's dismiss.
        view.findViewById(R.id.center_grid_pop_content).setOnClickListener(null);

        TextView titleText = (TextView) view.findViewById(R.id.center_grid_pop_title);
        titleText.setText(title);
        // A null or empty title removes the title row entirely.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        GridView gridView = (GridView) view.findViewById(R.id.center_grid_pop_grid);
        gridView.setAdapter(new GridAdapter(context, list));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window is dismissed before the listener runs, so the listener acts after the
                // popup is already gone; a null listener only closes it.
                pop.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // Gravity.CENTER with zero offsets; parentView only supplies the window to attach to.
        pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    private static class GridAdapter extends BaseAdapter {
        private final Context context;
        private final List<PopupMenuItem> list;

        GridAdapter(Context context, List<PopupMenuItem> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; every field below is set on each call, so a reused cell
            // never shows its previous item's icon, name or count.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.center_grid_pop_item, parent, false);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.center_grid_pop_item_icon);
            TextView name = (TextView) convertView.findViewById(R.id.center_grid_pop_item_name);
            TextView num = (TextView) convertView.findViewById(R.id.center_grid_pop_item_num);
            PopupMenuItem item = list.get(position);
            // Both -1 and 0 hide the icon; INVISIBLE keeps its space, so names stay aligned from
            // cell to cell.
            if (item.icon == -1 || item.icon == 0) {
                icon.setVisibility(View.INVISIBLE);
            } else {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(item.icon);
            }
            name.setText(item.name);
            num.setText(String.valueOf(item.num));
            // The count badge shows for any non-zero value, negative ones included.
            num.setVisibility(item.num == 0 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
