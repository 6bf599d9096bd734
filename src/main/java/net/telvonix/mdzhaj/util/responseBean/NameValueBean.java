/*
 * Serializable holder pairing a display name with a submitted value, plus optional target, symbol
 * and symbolno strings and a multi-select checked flag.
 */
package net.telvonix.mdzhaj.util.responseBean;

import java.io.Serializable;

/**
 * 名称与值（下拉选项、快速选择项、外键选择结果等）。name 为显示名称，value 为提交的值；
 * target、symbol、symbolno 为部分选项附带的目标值和符号。选择页以 Serializable 列表返回结果。
 */
public class NameValueBean implements Serializable {
    public String name;
    public String value;
    public String target;
    public String symbol;
    public String symbolno;
    private boolean isChecked;//多选时是否选中

    public NameValueBean() {
    }

    public NameValueBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The constructors set only the fields they take: target, symbol and symbolno stay null unless
     * assigned, and isChecked stays false outside the boolean constructor.
     */
    public NameValueBean(String name, String value, String target) {
        this.name = name;
        this.value = value;
        this.target = target;
    }

    public NameValueBean(String name, String value, boolean isChecked) {
        this.name = name;
        this.value = value;
        this.isChecked = isChecked;
    }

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

    /**
     * The accessors are named getIsChecked/setIsChecked, not isChecked, so code reading the flag
     * must use these names.
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
