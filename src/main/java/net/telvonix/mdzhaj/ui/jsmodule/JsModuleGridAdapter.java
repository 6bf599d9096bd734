/*
 * Grid adapter that draws each InfoBean as a Glide-loaded icon above its rpdsc text. It reads the
 * caller's list directly, so the grid shows whatever the activity has put there once
 * notifyDataSetChanged is called. Each cell's divider view is given a height of one third of the
 * screen width.
 */
package net.telvonix.mdzhaj.ui.jsmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;

public class JsModuleGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<InfoBean> list;
    private int screenWidth;

    public JsModuleGridAdapter(Context context, ArrayList<InfoBean> list) {
        this.context = context;
        this.list = list;

        // Holds one third of the screen width in pixels, computed once here with integer division;
        // 1080 gives 360 and 1000 gives 333.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder = null;
        // A view is inflated only when none is offered for reuse; a reused view carries its
        // ViewHolder in its tag, so the findViewById lookups run once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.js_module_item, null);
            holder.iconImageView = convertView.findViewById(R.id.function_icon);
            holder.tagTextView = convertView.findViewById(R.id.function_tag);

            holder.diverView = convertView.findViewById(R.id.item_diver);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InfoBean bean = list.get(position);

        // Every "/Liems/" segment of the base URL is replaced by imgurl, so imgurl must supply the
        // slashes that segment held. A base ending in /Liems/ with imgurl /img/a.png gives the
        // base prefix followed by /img/a.png.
        String imageUrl = App.ctx.getUrlPath().replace("/Liems/", bean.imgurl);
        holder.tagTextView.setText(bean.rpdsc);
        System.out.println("abc imageUrl " + imageUrl);
        Glide.with(context).load(imageUrl).into(holder.iconImageView);

        ViewGroup.LayoutParams params = holder.diverView.getLayoutParams();
        // Set on every bind, so each cell's divider height equals the cached one-third width.
        params.height = screenWidth;
        holder.diverView.setLayoutParams(params);

        return convertView;
    }

    class ViewHolder {
        private ImageView iconImageView;
        private TextView tagTextView, tips;
        private View diverView;
    }
}
