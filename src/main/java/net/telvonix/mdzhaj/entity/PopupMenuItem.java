package net.telvonix.mdzhaj.entity;

/**
 * 弹出菜单中的一项。icon 为 -1 时不显示图标，num 为 0 时不显示数字。
 */
public class PopupMenuItem {
    public String no;//编号
    public int icon;//图标资源
    public String name;//名称
    public int num;//数字角标

    public PopupMenuItem() {
    }

    public PopupMenuItem(String no, int icon, String name, int num) {
        this.no = no;
        this.icon = icon;
        this.name = name;
        this.num = num;
    }
}
