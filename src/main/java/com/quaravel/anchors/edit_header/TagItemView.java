/*
 * Inflates a fixed layout into a vertical LinearLayout and shows one module as an icon, a name, a
 * badge and a delete icon. setData fills the name, icon and badge, and showDeleteIcon switches
 * edit mode. Call showDeleteIcon after setData: setData may show the badge and
 * showDeleteIcon(true) then hides it, while showDeleteIcon(false) leaves the badge as setData set
 * it.
 */
package com.quaravel.anchors.edit_header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;

/**
* @Description: 一个模块标签：图标（id为rl_image的区域内）、名称、角标和编辑时的删除图标
*/
public class TagItemView extends LinearLayout {

    private ImageView imageView;
    private TextView nameView;
    private TextView badgeView;
    private ImageView deleteView;

    public TagItemView(Context context) {
        // Delegates so the inflate and the view lookups happen only in the two-argument
        // constructor.
        this(context, null);
    }

    public TagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_tag_item_view, this, true);
        imageView = (ImageView) findViewById(R.id.tag_item_image);
        nameView = (TextView) findViewById(R.id.tag_item_name);
        badgeView = (TextView) findViewById(R.id.tag_item_badge);
        deleteView = (ImageView) findViewById(R.id.tag_item_delete);
    }

    /**
     * @param name       名称
     * @param imageId    图标资源，0为无图标
     * @param badgeCount 角标数
     * @param showBadge  是否显示角标（数目大于0时才显示）
     * @param showImage  是否显示图标
     */
    public void setData(String name, int imageId, int badgeCount, boolean showBadge, boolean showImage) {
        nameView.setText(name);
        if (showImage && imageId != 0) {
            imageView.setImageResource(imageId);
            imageView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so tiles with and
            // without an icon keep the same shape.
            imageView.setVisibility(INVISIBLE);
        }
        if (showBadge && badgeCount > 0) {
            // Counts above 99 show as "99+"; for example, 100 shows "99+" and 7 shows "7".
            badgeView.setText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount));
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(GONE);
        }
    }

    /**
     * 编辑状态显示删除图标
     */
    public void showDeleteIcon(boolean show) {
        deleteView.setVisibility(show ? VISIBLE : GONE);
        // The badge would sit under the delete icon, so it steps aside while editing.
        if (show) {
            badgeView.setVisibility(GONE);
        }
    }
}
