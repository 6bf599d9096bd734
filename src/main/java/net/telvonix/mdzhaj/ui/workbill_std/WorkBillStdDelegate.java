/*
 * Turns a server-supplied list of bill fields and record columns into form configuration for a
 * standard work bill. The constructor fills a field-id lookup map. Later calls can create a blank
 * or prefilled record column for a new bill, translate server field type strings into form widget
 * types and icons, check each form item before submission, and supply header views shown above
 * items. State is shared across calls: `labelSet` remembers which group labels already have a
 * header, so each label gets one header per delegate instance. The column builders need `fields`,
 * `tblNam` and `columns` to be non-null; otherwise they log an error and return null.
 */
package net.telvonix.mdzhaj.ui.workbill_std;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.view.FormImageLayout;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.config.impl.SimpleFormDelegate;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillColumn;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillField;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 标准工单配置
 */
public class WorkBillStdDelegate extends SimpleFormDelegate{

    protected List<BillField> fields;
    protected List<BillColumn> columns;
    protected String tblNam;
    /**
     * Keyed by `getFldid()`. If two fields share an id, the later one in the list replaces the
     * earlier one.
     */
    protected HashMap<String, BillField> fieldMap = new HashMap<>();//与field一一对应的map
    /**
     * Parent labels that have already received an area header. Nothing in this class clears it, so
     * a label's header is produced only the first time it is met.
     */
    private Set<String>labelSet = new HashSet<>();

    public WorkBillStdDelegate(List<BillField>fields, List<BillColumn> columns, String tblNam) {
        this.fields = fields;
        this.columns = columns;
        this.tblNam = tblNam;
        // Runs during construction, so `fields` must already be non-null here; a for-each over a
        // null list throws NullPointerException.
        flatFieldMap();
    }

    /**
     * 生成fldid到field的map
     */
    public void flatFieldMap() {
        for (BillField field : fields) {
            // Calling this again only overwrites the same keys, so the map stays one entry per
            // distinct id.
            fieldMap.put(field.getFldid(), field);
        }
    }

    /**
     * Builds a record with id "new" holding one empty `ValuesBean` per field, in the same order as
     * `fields`. As a side effect it writes `tblNam` into every `BillField`, which changes the
     * shared field objects, not copies.
     */
    public BillColumn newBillColumn() {
        BillColumn column = null;
        if (fields != null && tblNam != null && columns != null) {
            column = new BillColumn("new", new ArrayList<BillColumn.ValuesBean>());

            for (BillField field : fields) {
                field.setTblNam(tblNam);
                column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), new ArrayList<NameValueBean>()));
            }
        } else {
            Log.e("WorkBillStdDelegate", "must init first and newBillColumn");
        }
        return column;
    }

    /**
     * Same as `newBillColumn`, but three field ids are prefilled with a single entry whose name
     * and value are equal. `DGRF_NO` takes `bean.target`, `DGR_SHT` takes `bean.name`, and
     * `DGR_DSC` takes `bean.value`. For example, target "T1" puts ("T1","T1") under `DGRF_NO`. If
     * an id is absent from `fields`, that part of `bean` is dropped.
     */
    public BillColumn newBillColumnWithDanger(NameValueBean bean) {
        BillColumn column = null;
        if (fields != null && tblNam != null && columns != null) {
            column = new BillColumn("new", new ArrayList<BillColumn.ValuesBean>());


            for (BillField field : fields) {

                field.setTblNam(tblNam);
                //是隐患库传来的数据
                if ("DGRF_NO".equals(field.getFldid())) {//隐患单号
                    ArrayList<NameValueBean> beans = new ArrayList<>();
                    beans.add(new NameValueBean(bean.target, bean.target));
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), beans));
                } else if ("DGR_SHT".equals(field.getFldid())) {//简述
                    ArrayList<NameValueBean> beans = new ArrayList<>();
                    beans.add(new NameValueBean(bean.name, bean.name));
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), beans));
                } else if ("DGR_DSC".equals(field.getFldid())) {//描述
                    ArrayList<NameValueBean> beans = new ArrayList<>();
                    beans.add(new NameValueBean(bean.value, bean.value));
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), beans));
                } else {
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), new ArrayList<NameValueBean>()));
                }
            }
        } else {
            Log.e("WorkBillStdDelegate", "must init first and newBillColumn");
        }
        return column;
    }

    /**
     * XNY隐患起始工单
     */
    public BillColumn newBillColumnWithXNYDanger(NameValueBean bean) {
        // Same pattern as `newBillColumnWithDanger`, using other ids: `ZYSX_NO` takes
        // `bean.target`, `WXDX_NAM` takes `bean.name`, and `ZYNR_SHT` takes `bean.value`. Every
        // other field gets an empty value list.
        BillColumn column = null;
        if (fields != null && tblNam != null && columns != null) {
            column = new BillColumn("new", new ArrayList<BillColumn.ValuesBean>());


            for (BillField field : fields) {

                field.setTblNam(tblNam);
                //是隐患库传来的数据
                if ("ZYSX_NO".equals(field.getFldid())) {//隐患单号
                    ArrayList<NameValueBean> beans = new ArrayList<>();
                    beans.add(new NameValueBean(bean.target, bean.target));
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), beans));
                } else if ("WXDX_NAM".equals(field.getFldid())) {//简述
                    ArrayList<NameValueBean> beans = new ArrayList<>();
                    beans.add(new NameValueBean(bean.name, bean.name));
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), beans));
                } else if ("ZYNR_SHT".equals(field.getFldid())) {//描述
                    ArrayList<NameValueBean> beans = new ArrayList<>();
                    beans.add(new NameValueBean(bean.value, bean.value));
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), beans));
                } else {
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), new ArrayList<NameValueBean>()));
                }
            }
        } else {
            Log.e("WorkBillStdDelegate", "must init first and newBillColumn");
        }
        return column;
    }

    /**
     * 安全检查隐患
     */
    public BillColumn newBillColumnWithSafe(NameValueBean bean) {
        // Same pattern again: `SAF_NO` takes `bean.target`, `SAFAPP_FLG` takes `bean.name`, and
        // `SAF_SHT` takes `bean.value`. Every other field starts empty.
        BillColumn column = null;
        if (fields != null && tblNam != null && columns != null) {
            column = new BillColumn("new", new ArrayList<BillColumn.ValuesBean>());


            for (BillField field : fields) {

                field.setTblNam(tblNam);
                //是隐患库传来的数据
                if ("SAF_NO".equals(field.getFldid())) {//隐患单号
                    ArrayList<NameValueBean> beans = new ArrayList<>();
                    beans.add(new NameValueBean(bean.target, bean.target));
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), beans));
                } else if ("SAFAPP_FLG".equals(field.getFldid())) {
                    ArrayList<NameValueBean> beans = new ArrayList<>();
                    beans.add(new NameValueBean(bean.name, bean.name));
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), beans));
                } else if ("SAF_SHT".equals(field.getFldid())) {//简述
                    ArrayList<NameValueBean> beans = new ArrayList<>();
                    beans.add(new NameValueBean(bean.value, bean.value));
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), beans));
                } else {
                    column.getValues().add(new BillColumn.ValuesBean(field.getFldid(), new ArrayList<NameValueBean>()));
                }
            }
        } else {
            Log.e("WorkBillStdDelegate", "must init first and newBillColumn");
        }
        return column;
    }

    /**
     * 根据返回过来的类型进行变换
     */
    public String mapType(String fldtyp) {
        // Only "input", "area", "switch", "attach" and "sign" map to their own widget types. Every
        // picker-like type, "date" and any unknown string fall back to `TYPE_TEXT`. Switching on a
        // null string throws NullPointerException.
        String type;
        switch (fldtyp) {
            case "input":
                type = TYPE_INPUT;
                break;
            case "area":
                type = TYPE_TEXTAREA;
                break;
            case "text":
                type = TYPE_TEXT;
                break;
            case "switch":
                type = TYPE_SWITCH;
                break;
            case "user":
            case "dept":
            case "org":
            case "pla":
            case "crw":
            case "ttkper":
            case "reference":
            case "foreign":
                type = TYPE_TEXT;
                break;
            case "attach":
                type = TYPE_ATTACH;
                break;
            case "date":
                type = TYPE_TEXT;
                break;
            case "sign":
                type = TYPE_SIGNATURE;
                break;
            default:
                type = TYPE_TEXT;
                break;
        }
        return type;
    }

    /**
     * Only "date" yields "Y"; every other value, listed or unknown, yields "A".
     */
    public String mapIcon(String fldtyp) {
        String icon;
        switch (fldtyp) {
            case "user":
            case "dept":
            case "org":
            case "pla":
            case "crw":
            case "ttkper":
            case "reference":
            case "foreign":
                icon = "A";
                break;
            case "date":
                icon = "Y";
                break;
            default:
                icon = "A";
                break;
        }
        return icon;
    }

    /**
     * 标准工单设置规则
     */
    @Override
    public boolean isItemValid(int position,View view,FormContainer container) {
        // The branch order matters. Child option headers always pass. Child rows are checked only
        // when `AppConfig.importStangard` is false; when it is true they fall through to the
        // view-type checks below. After that, the check depends on the view class.
        FormField field = formFields.get(position);
        if (field.isChildOptionHeader()){
            return true;
        }else if (!AppConfig.importStangard&&field.isChildRow()) {//标准工单可以选择子表是否需要必填
            // A required child table fails when it holds zero records. The toast is built from the
            // table's label.
            if (field.isNotnull() && field.getTablesBean().getColumns().size()==0) {
                ToastUtil.shortToast(App.ctx, field.getTablesBean().getLabel()+ "子表记录不能为空");
                return false;
            }
        } else if (view instanceof FormItemView) {
            // Hidden or read-only fields are never blocked, even when marked not-null.
            if (field.isVisible() && !field.isReadonly()) {
                if (field.isNotnull() && TextUtils.isEmpty(field.getValuesBean().getOnlyValue())) {
                    // The prompt wording depends on the field type: "请输入" for text-entry types and
                    // "请选择" for every other type.
                    List<String> types = Arrays.asList(TYPE_INPUT, TYPE_TEXTAREA);
                    if (types.contains(field.getFldtyp())) {
                        ToastUtil.shortToast(App.ctx, "请输入" + field.getFldlabel());
                    } else {
                        ToastUtil.shortToast(App.ctx, "请选择" + field.getFldlabel());
                    }
                    // Marks the failing view with the error background. No code here restores it
                    // when a later check passes.
                    view.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.error_bg));
                    return false;
                }
            }
        } else if (view instanceof FormImageLayout) {
            if (field.isVisible() && !field.isReadonly()) {
                // For image fields, "empty" means zero attached docs, not an empty value string.
                if (field.isNotnull() && ((FormImageLayout) view).getDocs().size() == 0) {
                    ToastUtil.shortToast(App.ctx, "请选择图片" + field.getFldlabel());
                    view.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.error_bg));
                    return false;
                }
            }
        }
        // Any view that is neither a `FormItemView` nor a `FormImageLayout` passes.
        return true;
    }

    @Override
    public View getTopView(int position, FormContainer container) {
        // Returns null when no header is needed. Hidden fields get no header and never enter
        // `labelSet`, so a group header attaches to the group's first visible field. For example,
        // if A and B are visible and both have parentlabel "X", A gets the area header and B gets
        // null.
        FormField field = formFields.get(position);
        View v = null;
        if (field.isVisible()) {
            if (field.isChildOptionHeader()) {
                v = LayoutInflater.from(container.getContext()).inflate(R.layout.simple_form_item_section, container, false);
            } else {
                if (!TextUtils.isEmpty(field.getBillField().getParentlabel())) {
                    String label = field.getBillField().getParentlabel();
                    if (!labelSet.contains(label)) {
                        labelSet.add(label);
                        v = LayoutInflater.from(container.getContext()).inflate(R.layout.simple_form_item_area, container, false);
                        TextView areaLabel = (TextView) v.findViewById(R.id.label);
                        areaLabel.setText(label);
                    }
                }
            }
        }
        return v;
    }

}
