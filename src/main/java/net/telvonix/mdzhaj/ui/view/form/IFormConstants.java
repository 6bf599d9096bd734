/*
 * Shared string codes for form items: component type codes that FormField.fldtyp is compared
 * against, and single-letter markers for extra display such as a year, arrow, time or date.
 * FormHelper implements the interface so these names can be used without a prefix.
 */
package net.telvonix.mdzhaj.ui.view.form;

public interface IFormConstants {
    /**
     * 组件类型：文本输入框
     */
    String TYPE_INPUT = "01";
    /**
     * 组件类型：文本输入框(多行)
     */
    String TYPE_TEXTAREA = "02";
    /**
     * 组件类型：文本显示(多行)
     */
    String TYPE_TEXT = "03";
    /**
     * 组件类型：附件组件
     */
    String TYPE_ATTACH = "04";
    /**
     * 组件类型：多选接口单表头
     */
    String TYPE_CHILD_OPTION = "05";
    /**
     * 组件类型：多选接口表体
     */
    String TYPE_CHILD_ROW = "06";
    /**
     * 组件类型：开关
     */
    String TYPE_SWITCH = "07";
    /**
     * 组件类型：签名
     */
    String TYPE_SIGNATURE = "08";

    /**
     * 附带显示数字(例如：年)
     */
    String VALUE_YEAR = "Y";
    /**
     * 附带显示箭头 (即可选)
     */
    String VALUE_ARROW = "A";
    /**
     * 在当前组件显示时间
     */
    String VALUE_TIME = "T";
    /**
     * 附带显示日期选择
     */
    String VALUE_DATE = "D";
    /**
     * 样式"STUB"
     */
    String VALUE_STUB = "A";

}
