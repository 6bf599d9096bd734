/*
 * One choice in a bottom pop-up list: an id value, a display name and a selected flag. Unlike most
 * entities here, the getters return id and name as stored, null included.
 */
package net.telvonix.mdzhaj.entity;

/**
 * 底部弹出选择框中的一项。
 */
public class PopBean {
    private String id;//值
    private String name;//显示名称
    private boolean check;//是否选中

    public PopBean() {
    }

    public PopBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
