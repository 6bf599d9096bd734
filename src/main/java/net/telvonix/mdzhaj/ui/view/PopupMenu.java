/*
 * Shows a drop-down PopupWindow of PopupMenuItem rows anchored just below a given view. The two
 * shorter overloads compute the height as one row dimension per item plus a fixed extra dimension,
 * and pass that height to the full overload. The full overload inflates the window, places it
 * either centred on the anchor or right-aligned to it, and sets up a list whose taps call the
 * listener with the row index and then dismiss the window. MenuAdapter binds each item's icon,
 * name and count.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.PopupMenuItem;

/**
 * 弹出框的菜单
 */
public class PopupMenu {

    public int offset_width = 0;
    public int offset_height = 0;

    //position:  1 居中                 2 靠右


    /**
     * @param context       上下文
     * @param parentView    父控件
     * @param width         宽度
     * @param position      1 居中                 2 靠右
     * @param offset_width  x轴偏移量
     * @param offset_height y轴偏移量
     * @param list          菜单项
     * @param itemClickListener item点击事件
     */
    public void showPopupWindow(Activity context, View parentView, int width, int position, int offset_width, int offset_height,
                                List<PopupMenuItem> list, final BottomPopupItemClickListener itemClickListener) {

        // getDimension already returns pixels, so applyDimension with COMPLEX_UNIT_PX returns that
        // value unchanged, and the cast drops any fraction.
        int heigth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.dimen_35dp),
                context.getResources().getDisplayMetrics());

        int black = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.dimen_25dp),
                context.getResources().getDisplayMetrics());

        this.offset_height = offset_height;
        this.offset_width = offset_width;
        // For example, if the two dimensions resolve to 70 and 50 pixels, three items give 70 * 3
        // + 50 = 260 pixels.
        heigth = (heigth * list.size()) + black;
        showPopupWindow(context, parentView, width, heigth, position, list, itemClickListener);
    }

    public void showPopupWindow(Activity context, View parentView, int width, int position,
                                List<PopupMenuItem> list, final BottomPopupItemClickListener itemClickListener) {

        int heigth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.dimen_35dp),
                context.getResources().getDisplayMetrics());

        int black = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.dimen_25dp),
                context.getResources().getDisplayMetrics());

        // Computes the same height as the overload above without storing offsets.
        heigth = (heigth * list.size()) + black;
        showPopupWindow(context, parentView, width, heigth, position, list, itemClickListener);
    }

    public void showPopupWindow(Activity context, View parentView, int width, int heigth, int position,
                                List<PopupMenuItem> list, final BottomPopupItemClickListener itemClickListener) {
        View view = context.getLayoutInflater().inflate(R.layout.tobottompopwindow, null);
        final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the window or the back key dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        pop.setWidth(screenWidth);
        pop.setWidth(width);
        // The window's final size is the width and heigth arguments.
        pop.setHeight(heigth);

        int[] lication = new int[2];
        // Fills the anchor's screen position: x at index 0, y at index 1.
        parentView.getLocationOnScreen(lication);

        LinearLayout bottompop_layout = (LinearLayout) view.findViewById(R.id.bottompop_layout);

        // Position 1 centres the popup on the anchor. For an anchor at x = 300 and 100 wide, with
        // a popup 200 wide, x = 300 - 100 + 50 = 250. Position 2 aligns the right edges: x = 300 -
        // 200 + 100 = 200. Both place the top 2 pixels below the anchor's bottom. Any other value
        // shows no window, but the list is still set up.
        if (position == 1) {
            bottompop_layout.setBackgroundResource(R.drawable.popmenu_blue_bg);
            pop.showAtLocation(parentView, Gravity.NO_GRAVITY,
                    lication[0] - width / 2 + parentView.getWidth() / 2, parentView.getHeight() + lication[1] + 2);
        } else if (position == 2) {
            bottompop_layout.setBackgroundResource(R.drawable.popmenu_blue_bg1);
            pop.showAtLocation(parentView, Gravity.NO_GRAVITY,
                    lication[0] - width + parentView.getWidth(), parentView.getHeight() + lication[1] + 2);
        }

        ListView bottompop_listview = (ListView) view.findViewById(R.id.bottompop_listview);
        bottompop_listview.setAdapter(new MenuAdapter(context, list));
        bottompop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener receives the tapped row's index, and the window is dismissed only
                // after the callback returns.
                itemClickListener.onItemClick(position);
                pop.dismiss();
            }
        });
    }

    /**
     * Tolerates a null list, which it reports as zero rows.
     */
    class MenuAdapter extends BaseAdapter {
        Context context = null;
        List<PopupMenuItem> list = null;

        public MenuAdapter(Context context, List<PopupMenuItem> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Inflates and caches the child views only for new rows. Recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.popupmenu_adapter_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.popupmenu_adapter_image);
                holder.name = (TextView) convertView.findViewById(R.id.popupmenu_adapter_name);
                holder.num = (TextView) convertView.findViewById(R.id.popupmenu_adapter_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PopupMenuItem bean = list.get(position);

            // icon 为 -1 表示不显示图标
            if (bean.icon == -1) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                // Otherwise icon is used as a drawable resource id.
                holder.image.setImageDrawable(context.getResources().getDrawable(bean.icon));
            }
            holder.name.setText(bean.name);
            // Concatenating with "" turns the count into text before it is shown.
            holder.num.setText(bean.num + "");

            // A count of zero hides the count view. Any other value shows it, including negative
            // ones.
            holder.num.setVisibility(bean.num == 0 ? View.GONE : View.VISIBLE);
            return convertView;
        }

        class ViewHolder {

            public ImageView image;
            public TextView name;
            public TextView num;
        }
    }

}
