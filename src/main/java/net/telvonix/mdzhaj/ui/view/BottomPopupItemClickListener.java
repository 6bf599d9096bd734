package net.telvonix.mdzhaj.ui.view;

/**
 * 底部弹出框（及同类弹出菜单）的选项点击回调
 */
public interface BottomPopupItemClickListener {
    /**
     * @param position 被点击选项在传入列表中的下标（不含标题行）
     */
    void onItemClick(int position);
}
