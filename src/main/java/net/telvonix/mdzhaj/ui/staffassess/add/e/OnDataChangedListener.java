package net.telvonix.mdzhaj.ui.staffassess.add.e;

/**
 * 子选项改变的 监听
 */
public  interface OnDataChangedListener {
    /**
     * 当前选择了hang 并且选择了哪个选项 answerno
     * @param pos
     * @param addAnswerno
     */
    void onAddChanged(int pos, String addAnswerno);

    /**
     * 当前移除了hang 并且移除了哪个选项 answerno
     * @param pos
     * @param addAnswerno
     */
    void onRemoveChanged(int pos, String addAnswerno);
}
