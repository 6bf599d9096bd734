/*
 * Builds a RecyclerView holder whose item view is the inflated empty-state layout. getView sizes
 * that view to the full screen width and height in pixels.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import net.telvonix.mdzhaj.R;

/**
 * 没数据时给recyclerView 用的空视图
 */

public class EmptyHolder extends RecyclerView.ViewHolder {
    public EmptyHolder(Context context) {
        super(getView(context));
    }

    public static View getView(Context context){
        // The layout is inflated with a null parent, so its root layout params are dropped and
        // must be set below.
        View inflate = LayoutInflater.from(context).inflate(R.layout.iempty_view, null);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // The FILL_PARENT values are overwritten with the display's pixel width and height.
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        inflate.setLayoutParams(layoutParams);
        return inflate;
    }
}
