/*
 * One selectable option that pairs a display name with its code and also carries the selection
 * mark used by the picker. RefrenceCollection groups these into lists, and initFltOrSym returns
 * them as rows.
 */
package net.telvonix.mdzhaj.http.entity.response;

import java.io.Serializable;

/**
 * 参照选项：name 为显示名称，value 为编码。选项列表经 Intent 传给选择页，所以实现 Serializable。
 */
public class RefrenceBean implements Serializable {
    public String name;
    public String value;
    /**
     * Defaults to false; the public field and the isChecked/setChecked pair read and write the
     * same value.
     */
    public boolean isChecked;//选择页中是否选中

    /**
     * The no-argument constructor lets JSON binding create an instance before filling its fields.
     */
    public RefrenceBean() {
    }

    public RefrenceBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
