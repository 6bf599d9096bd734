/*
 * Plain value and name pair with getters and setters and no logic; both package-private fields
 * start null.
 */
package net.telvonix.mdzhaj.ui.workbill;

/**
 * 值班专业参照（值班参照 WBDutNoRefrence 的 DUT_CRW 列表中的一项）
 */
public class WBDutCrewRefrence {
    String value;
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
