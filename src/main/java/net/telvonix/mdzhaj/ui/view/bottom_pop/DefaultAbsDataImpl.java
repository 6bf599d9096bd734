package net.telvonix.mdzhaj.ui.view.bottom_pop;

/**
 * 底部弹出选择框的默认数据项：显示文字和对应的值
 */
public class DefaultAbsDataImpl extends AbsWrapper.AbsData {

    private final String title;
    private final String id;

    /**
     * The text is its own value, as in a plain list of labels.
     */
    public DefaultAbsDataImpl(String title) {
        this(title, title);
    }

    public DefaultAbsDataImpl(String title, String id) {
        this.title = title;
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
