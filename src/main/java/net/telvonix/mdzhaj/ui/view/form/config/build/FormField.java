/*
 * Describes one form item: its id, component type, label, limits and flags, plus the value shown
 * and the value sent on submit. String getters never return null. Plain fields turn null into an
 * empty string, while displaykey, uploadkey and oprfld fall back to fldid and uploadvalue falls
 * back to fldvalue, so an unset key means the field reads and writes under its own id. Most
 * setters return the field so calls can be chained while building a form. An attached bill column
 * or child table decides whether the field acts as a multi-select header or a child row.
 */
package net.telvonix.mdzhaj.ui.view.form.config.build;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.view.form.IFormConstants;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillColumn;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillField;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillResp;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 表单字段
 */
public class FormField implements Serializable {

    //提交字段
    private String fldid;//fldid:字段名
    //构建字段
    private String fldtyp;//组件类型
    private String flddbtyp;//flddbtyp:组件存储格式
    private String maxval;//maxval:最大长度
    private String minval;//minval:最小长度
    /**
     * Fields start read-only and visible until a setter says otherwise.
     */
    private boolean readonly = true;//是否只读
    private boolean visible = true;//是否可见

    //公用字段
    private boolean notnull;//notnull:是否必填
    private String fldlen;//字段位数
    private String fldlabel;//fldlabel:描述部分
    //字段赋值优先级：displaykey->fldvalue,uploadkey->uploadvalue
    private String fldvalue;//fldvalue:字段默认值
    //展示字段
    private String displaykey;//已选值
    /**
     * When unset, getUploadkey returns fldid, so isPlainText stays true unless displaykey or
     * uploadkey is given a different value.
     */
    private String uploadkey;//需上传的值（一般只有下拉选项时才用到）
    private String uploadvalue;//与uploadkey对应
    //点击事件
    private String oprfld;
    //自定义单选弹窗下拉选项
    private List<NameValueBean> options;
    //多选接口
    private BillColumn billColumn;
    //表体信息(配合多选接口使用)
    private BillResp.ChildTablesBean tablesBean;

    private BillColumn.ValuesBean valuesBean;
    private BillField billField;

    public String getFldid() {
        // Null is returned as an empty string; the other plain string getters follow the same
        // rule.
        return fldid == null ? "" : fldid;
    }

    public String getFldtyp() {
        return fldtyp == null ? "" : fldtyp;
    }

    public String getFlddbtyp() {
        return flddbtyp == null ? "" : flddbtyp;
    }

    public String getMaxval() {
        return maxval == null ? "" : maxval;
    }

    public String getMinval() {
        return minval == null ? "" : minval;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public boolean isNotnull() {
        return notnull;
    }

    public String getFldlen() {
        return fldlen == null ? "" : fldlen;
    }

    public String getFldlabel() {
        return fldlabel == null ? "" : fldlabel;
    }

    public String getFldvalue() {
        return fldvalue == null ? "" : fldvalue;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getUploadkey() {
        // An unset upload key falls back to fldid, so FormHelper.loadData reads the upload value
        // from the same JSON key as the field id.
        return uploadkey == null ? getFldid() : uploadkey;
    }

    public String getUploadvalue() {
        // Falls back to fldvalue, so a field with no separate upload value submits what it
        // displays.
        return uploadvalue == null ? getFldvalue() : uploadvalue;
    }

    public String getDisplaykey() {
        return displaykey == null ? getFldid() : displaykey;
    }

    public String getOprfld() {
        // oprfld defaults to fldid, so FormHelper.findFormPositionByOprFld also finds fields that
        // never set it, by their id.
        return oprfld == null ? getFldid() : oprfld;
    }

    public List<NameValueBean> getOptions() {
        // When options is unset, each call returns a new empty list that is not stored, so items
        // added to it are lost; setOptions is the way to attach options.
        return options == null ? new ArrayList<NameValueBean>() : options;
    }

    /**
     * Setters return this so a field can be built in one chained expression.
     */
    public FormField setFldid(String fldid) {
        this.fldid = fldid;
        return this;
    }

    public FormField setFldtyp(String fldtyp) {
        this.fldtyp = fldtyp;
        return this;
    }

    public FormField setFlddbtyp(String flddbtyp) {
        this.flddbtyp = flddbtyp;
        return this;
    }

    public FormField setMaxval(String maxval) {
        this.maxval = maxval;
        return this;
    }

    public FormField setMinval(String minval) {
        this.minval = minval;
        return this;
    }

    public FormField setReadonly(boolean readonly) {
        this.readonly = readonly;
        return this;
    }

    public FormField setNotnull(boolean notnull) {
        this.notnull = notnull;
        return this;
    }

    public FormField setFldlen(String fldlen) {
        this.fldlen = fldlen;
        return this;
    }

    public FormField setFldlabel(String fldlabel) {
        this.fldlabel = fldlabel;
        return this;
    }

    public FormField setFldvalue(String fldvalue) {
        this.fldvalue = fldvalue;
        return this;
    }

    public FormField setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public FormField setOptions(List<NameValueBean> options) {
        this.options = options;
        return this;
    }

    public FormField setUploadkey(String uploadkey) {
        this.uploadkey = uploadkey;
        return this;
    }

    public FormField setUploadvalue(String uploadvalue) {
        this.uploadvalue = uploadvalue;
        return this;
    }

    public FormField setDisplaykey(String displaykey) {
        this.displaykey = displaykey;
        return this;
    }

    public FormField setOprfld(String oprfld) {
        this.oprfld = oprfld;
        return this;
    }

    /**
     * True when the shown key and the upload key are equal, including when both default to fldid;
     * FormHelper.getFormData then takes the view's getValue instead of asking it for a string by
     * field id.
     */
    public boolean isPlainText() {
        return TextUtils.equals(getDisplaykey(), getUploadkey());
    }

    public BillColumn getBillColumn() {
        return billColumn;
    }

    public FormField setBillColumn(BillColumn billColumn) {
        this.billColumn = billColumn;
        return this;
    }

    public boolean isAttach() {
        // Attachment fields are told apart only by TYPE_ATTACH; FormHelper skips them in
        // getFormData and fills them from a JSON array in loadData.
        return IFormConstants.TYPE_ATTACH.equals(getFldtyp());
    }

    public BillField getBillField() {
        return billField;
    }

    /**
     * Unlike most setters this one returns nothing, so it cannot sit inside a setter chain.
     */
    public void setBillField(BillField billField) {
        this.billField = billField;
    }

    public BillColumn.ValuesBean getValuesBean() {
        return valuesBean;
    }

    public void setValuesBean(BillColumn.ValuesBean valuesBean) {
        this.valuesBean = valuesBean;
    }

    public BillResp.ChildTablesBean getTablesBean() {
        return tablesBean;
    }

    public FormField setTablesBean(BillResp.ChildTablesBean tablesBean) {
        this.tablesBean = tablesBean;
        return this;
    }

    public boolean isChildOptionHeader() {
        // The field counts as a multi-select header once any BillColumn is set, whatever its
        // fldtyp.
        return billColumn != null;
    }

    public boolean isChildRow() {
        // Likewise, any set child table makes the field a child row regardless of fldtyp.
        return tablesBean != null;
    }
}
