/*
 * Lets the user edit work-bill form fields, choosing an editor from each field's type: picker
 * screens, popups, a toggle, a date picker or a signature pad. Every chosen value is written back
 * through notifyFormDataChanged as a list of name/value pairs into the values bean of whatever
 * field getFormField() returns at that moment. Picker screens report back through
 * onActivityResult, which routes each request code to a setter that reads that picker's Intent
 * extras. setTblAndFields must run before reference or switch fields are tapped, because it starts
 * the server request that fills referenceValueMap; until that reply arrives, those fields have no
 * options.
 */
package net.telvonix.mdzhaj.ui.workbill_std;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.entity.PopBean;
import net.telvonix.mdzhaj.ui.contact.CompanyList;
import net.telvonix.mdzhaj.ui.defectmanager.NewElcSearchActivity;
import net.telvonix.mdzhaj.ui.view.OrgSelectList;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow_MultiChoose;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.FormImageLayout;
import net.telvonix.mdzhaj.ui.view.form.IFormConstants;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.config.impl.FormValueObserver;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;
import net.telvonix.mdzhaj.ui.workbill_std.child.WorkBillChildActivity;
import net.telvonix.mdzhaj.ui.workbill_std.foreign.ForeignActivity;
import net.telvonix.mdzhaj.ui.workbill_std.info.WorkBillInfoActivity;
import net.telvonix.mdzhaj.ui.workbill_std.pla.PlaCrwListActivity;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillColumn;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillField;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class WorkBillStdValueObserver extends FormValueObserver {

    /**
     * Request codes tell onActivityResult which picker is answering; each must differ from the
     * others and from FormImageLayout.REQUEST_IMAGE, since all of them are case labels of one
     * switch.
     */
    private final int REQUEST_USER =1;
    private final int REQUEST_DEPT=2;
    private final int REQUEST_ORG=3;
    private final int REQUEST_FOREIGN =4;
    private final int REQUEST_PLA =5;
    private static final int REQUEST_CHILD_ROW = 6;
    private final int REQUEST_CRW = 7;
    private final int REQUEST_TTK_USR = 8;
    private static final int REQUEST_SIGNATURE = 9;

    /**
     * tblNam is sent as the table for every option lookup, pgmId goes to the pla/crw and child-row
     * screens, and ttkStaNo goes only to the child-row screen.
     */
    protected String tblNam,pgmId,ttkStaNo;
    protected List<BillField> fields;

    /**
     * Option lists keyed by field id, filled asynchronously by getFieldOptionFromService; a
     * missing key means the options have not arrived or the request failed.
     */
    protected HashMap<String,List<NameValueBean>> referenceValueMap;

    /**
     * Holds the primary-key and description field names for the last foreign (non-ELC_NO) pick,
     * sent to ForeignActivity as a JSON array.
     */
    protected String[] foreignFields;

    public WorkBillStdValueObserver(Activity parent) {
        super(parent);
        referenceValueMap = new HashMap<>();
    }

    /**
     * Stores the bill context and at once sends the option request, so fields must be non-null
     * here; it is iterated without a check.
     */
    public void setTblAndFields(String tblNam, String pgmId, List<BillField> fields,String ttkStaNo){
        this.tblNam = tblNam;
        this.pgmId = pgmId;
        this.fields = fields;
        this.ttkStaNo = ttkStaNo;
        getFieldOptionFromService();
    }


    @Override
    public void onValueClicked(TextView textView, FormItemView formItemView) {
        // The base handler runs first; everything below reads the field through getFormField()
        // rather than from formItemView.
        super.onValueClicked(textView,formItemView);
        FormField formField = getFormField();
        BillField billField = formField.getBillField();
        // A tap on a child-option header never edits a value; it asks whether to delete that
        // column.
        if(formField.isChildOptionHeader()){
            deleteChildOption(formField);
        }else {
            switch (billField.getFldtyp()) {
                case "user": {
                    // Only a multselect of "1" opens the picker in multi-choice mode; any other
                    // value, null included, passes true for single choice.
                    Intent intent = getPersonSelectIntent(mParent, !"1".equals(billField.getMultselect()));
                    mParent.startActivityForResult(intent, REQUEST_USER);
                }
                break;
                case "dept": {
                    Intent intent = new Intent(mParent, OrgSelectList.class);
                    // The department picker opens at the logged-in user's organisation, at level
                    // "0".
                    intent.putExtra("currNo", App.ctx.getOrgNo());
                    intent.putExtra("level", "0");
                    intent.putExtra("title", "部门选择");
                    mParent.startActivityForResult(intent, REQUEST_DEPT);
                }
                break;
                case "org": {
                    Intent intent = new Intent(mParent, CompanyList.class);
                    intent.putExtra("currNo", "");
                    mParent.startActivityForResult(intent, REQUEST_ORG);
                }
                break;
                case "pla":
                    // A pla pick has no parent filter, so both trailing filter arguments are
                    // empty.
                    PlaCrwListActivity.jumpPlaCrwListActivity(mParent, REQUEST_PLA, pgmId, !"1".equals(billField.getMultselect()), billField.getFldtyp(), "", "");
                    break;
                case "crw":
                    // A crew can only be picked after a pla value exists, and only inside
                    // WorkBillInfoActivity; elsewhere the tap does nothing. getInfoByType returns
                    // null when no pla field exists; otherwise element 0 is checked as the chosen
                    // value and element 1 is used as the label in the prompt.
                    if(mParent instanceof WorkBillInfoActivity) {
                        String[] plaInfos = ((WorkBillInfoActivity) mParent).getInfoByType("pla");
                        if (plaInfos == null) {
                            ToastUtil.shortToast(App.ctx, "请先配置部门");
                            return;
                        }
                        if (TextUtils.isEmpty(plaInfos[0])) {
                            ToastUtil.shortToast(App.ctx, "请先选择" + plaInfos[1]);
                            return;
                        }
                        PlaCrwListActivity.jumpPlaCrwListActivity(mParent, REQUEST_CRW, pgmId, !"1".equals(billField.getMultselect()), billField.getFldtyp(), plaInfos[0], "");
                    }
                    break;
                // A ttkper pick needs both a pla and a crw value, checked in that order, and
                // passes both as filters, so the list is narrowed to that department and crew.
                case "ttkper":
                    if(mParent instanceof WorkBillInfoActivity) {
                        String[] plaInfos = ((WorkBillInfoActivity) mParent).getInfoByType("pla");
                        if (plaInfos == null) {
                            ToastUtil.shortToast(App.ctx, "请先配置部门");
                            return;
                        }
                        if (TextUtils.isEmpty(plaInfos[0])) {
                            ToastUtil.shortToast(App.ctx, "请先选择" + plaInfos[1]);
                            return;
                        }
                        String[] crwInfos = ((WorkBillInfoActivity) mParent).getInfoByType("crw");
                        if (crwInfos == null) {
                            ToastUtil.shortToast(App.ctx, "请先配置班组");
                            return;
                        }
                        if (TextUtils.isEmpty(crwInfos[0])) {
                            ToastUtil.shortToast(App.ctx, "请先选择" + crwInfos[1]);
                            return;
                        }
                        PlaCrwListActivity.jumpPlaCrwListActivity(mParent, REQUEST_TTK_USR, pgmId, !"1".equals(billField.getMultselect()), billField.getFldtyp(), plaInfos[0], crwInfos[0]);
                    }
                    break;
                case "reference": {
                    // Options are copied into PopBeans with value mapped to id; if they have not
                    // loaded yet, the tap shows nothing.
                    List<NameValueBean> referenceValue = referenceValueMap.get(billField.getFldid());
                    if (referenceValue != null) {
                        List<PopBean> list = new ArrayList<>();
                        for (int i = 0; i < referenceValue.size(); i++) {
                            NameValueBean data = referenceValue.get(i);
                            PopBean valueBean = new PopBean();
                            valueBean.setName(data.getName());
                            valueBean.setId(data.getValue());
                            list.add(valueBean);
                        }
                        if ("1".equals(billField.getMultselect())) {
                            BottomPopupWindow_MultiChoose.showPopWindowMultiChoice(mParent, mTextView, "", list, new BottomPopupWindow_MultiChoose.MultiChoiceConfirmListener() {
                                @Override
                                public void onConfirm(List<PopBean> allBeanList) {
                                    // Only checked entries are mapped back, so confirming with
                                    // nothing checked stores an empty list and clears the field.
                                    List<NameValueBean> list = new ArrayList<>();
                                    for (int i = 0; i < allBeanList.size(); i++) {
                                        PopBean data = allBeanList.get(i);
                                        if (data.isCheck()) {
                                            NameValueBean valueBean = new NameValueBean();
                                            valueBean.setName(data.getName());
                                            valueBean.setValue(data.getId());
                                            list.add(valueBean);
                                        }
                                    }
                                    notifyFormDataChanged(list);
                                }
                            });
                        } else {
                            // Single-choice reference fields use the base class's bottom popup,
                            // which is expected to report the pick itself.
                            showBottomPopWindow(referenceValue);
                        }
                    }
                }
                break;
                case "switch": {
                    // The switch toggles. With options [Yes/1, No/0], a first tap on an empty
                    // field stores [Yes/1] and the next tap stores an empty list. If no options
                    // are loaded and the field is empty, it stays empty but is still re-notified.
                    List<NameValueBean> referenceValue = referenceValueMap.get(billField.getFldid());
                    BillColumn.ValuesBean valuesBean = formField.getValuesBean();
                    if (TextUtils.isEmpty(valuesBean.getOnlyValue())) {
                        if (referenceValue != null && referenceValue.size() > 0)
                            valuesBean.setValue(Arrays.asList(referenceValue.get(0)));
                    } else {
                        valuesBean.setValue(new ArrayList<>());
                    }
                    notifyFormDataChanged(valuesBean.getValue());
                }
                break;
                case "sign":
                    // The current signature is handed to the signing screen, and editing is
                    // allowed only when the field is not read-only.
                    BillColumn.ValuesBean valuesBean = formField.getValuesBean();
                    DesignSignActivity.jumpDesignSignActivity(mParent,REQUEST_SIGNATURE,valuesBean.getOnlyValue(),!formField.isReadonly());
                    break;
                case "foreign": {
                    BillField.ForeigninfoBean info = billField.getForeigninfo();
                    // A foreign key on ELC_NO uses the device search screen; any other key opens
                    // the generic foreign-table picker for info's table. Both answer under
                    // REQUEST_FOREIGN.
                    if (TextUtils.equals("ELC_NO", info.getPkfield())) {
                        NewElcSearchActivity.gotoGoodSelect(mParent, "", "", "逻辑设备选择",REQUEST_FOREIGN, true);
                    } else {
                        String table = info.getTblnam();
                        foreignFields = new String[]{info.getPkfield(), info.getDescfield()};
                        ForeignActivity.jumpForeignActivity(mParent, REQUEST_FOREIGN, !"1".equals(billField.getMultselect()), table, JSON.toJSONString(foreignFields));
                    }
                }
                break;
                case "date":
                    // After a pick the date is read back from the text view and stored with the
                    // same string as both name and value.
                    DateTimeChooseView.getInstance().pickDate(textView.getContext(), textView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String dtm = textView.getText().toString();
                            NameValueBean nameValueBean = new NameValueBean(dtm, dtm, false);
                            notifyFormDataChanged(Arrays.asList(nameValueBean));
                        }
                    });
                    break;
            }
        }
    }

    private String getDownPlanNoValue(){
        // Casts the parent without a check, so this only works when hosted by
        // WorkBillChildActivity; it returns element 0 of the DOWN_PLANO info.
        return ((WorkBillChildActivity)mParent).getInfoByKey("DOWN_PLANO")[0];
    }


    @Override
    public void onTextChanged(String text, TextView mTextView, FormItemView mItemView) {
        super.onTextChanged(text,mTextView,mItemView);
        FormField formField = getFormField();
        BillField billField = formField.getBillField();
        // Only input and area fields store typed text; each change replaces the value with one
        // pair that holds the text as both name and value.
        switch (billField.getFldtyp()) {
            case "input":
            case "area":
                NameValueBean nameValueBean = new NameValueBean(text,text,false);
                notifyFormDataChanged(Arrays.asList(nameValueBean));
                break;
        }
    }

    @Override
    public void onItemViewFocused(View focusableView) {
        super.onItemViewFocused(focusableView);
        FormField formField = getFormField();
        // Focusing a child-row field opens the child-table editor; its REQUEST_CHILD_ROW result
        // only refreshes the row count shown on the focused view.
        if(IFormConstants.TYPE_CHILD_ROW.equals(formField.getFldtyp())){
            WorkBillChildActivity.jumpWorkBillChildActivity(mParent,REQUEST_CHILD_ROW,formField.getTablesBean(),ttkStaNo,pgmId);
        }
    }

    @Override
    public void notifyFormDataChanged(List<NameValueBean> list) {
        FormField formField = getFormField();
        // Names are joined with commas and the trailing comma is cut: [A, B] gives "A,B", and an
        // empty list gives "".
        String desc = "";
        for(NameValueBean nameValueBean:list){
            desc += nameValueBean.getName()+",";
        }
        if(desc.length()>0){
            desc = desc.substring(0,desc.length()-1);
        }
        // Only TYPE_TEXT fields show the joined names; every type gets its values bean replaced
        // with the passed list itself.
        if(IFormConstants.TYPE_TEXT.equals(formField.getFldtyp())){
            mTextView.setText(desc);
        }
        formField.getValuesBean().setValue(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 is accepted alongside RESULT_OK; cancels and any other code are ignored,
        // so the setters below may assume data is present.
        if(resultCode == Activity.RESULT_OK||resultCode == 10) {
            switch (requestCode) {
                case REQUEST_USER:
                    FormField formField = getFormField();
                    setPersonResult(data);
                    // The TTKPER_DSC field also recomputes the head count from the same selection.
                    if ("TTKPER_DSC".equals(formField.getFldid())) {
                        setPernumResult(data);
                    }
                    break;
                case REQUEST_DEPT:
                    setDeptResult(data);
                    break;
                case REQUEST_ORG:
                    setOrgResult(data);
                    break;
                case REQUEST_FOREIGN:
                    setForeignResult(data);
                    break;
                case REQUEST_PLA:
                    // Choosing a new pla clears crw and ttkper, because both were filtered by the
                    // old pla; a new crw likewise clears ttkper.
                    if(mParent instanceof WorkBillInfoActivity) {
                        ((WorkBillInfoActivity) mParent).resetValueByType("crw");
                        ((WorkBillInfoActivity) mParent).resetValueByType("ttkper");
                    }
                    setPlaResult(data);
                    break;
                // Ttk-user results use the same serialized list format as pla results.
                case REQUEST_TTK_USR:
                    setPlaResult(data);
                    break;
                case REQUEST_CHILD_ROW:
                    setChildRowResult();
                    break;
                case REQUEST_CRW:
                    if(mParent instanceof WorkBillInfoActivity)
                        ((WorkBillInfoActivity) mParent).resetValueByType("ttkper");
                    setPlaResult(data);
                    break;
                case FormImageLayout.REQUEST_IMAGE://image selection result
                    setImageLayoutResult(data);
                    break;
                case REQUEST_SIGNATURE:
                    setSignatureResult(data);
                    break;
            }
        }
    }


    /**
     * Asks for confirmation first; the negative button only dismisses. The column is removed only
     * when the host is WorkBillChildActivity.
     */
    private void deleteChildOption(FormField formField){
        new AlertDialog.Builder(mParent)
                .setMessage("确定删除"+formField.getFldlabel())
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(mParent instanceof WorkBillChildActivity)
                            ((WorkBillChildActivity) mParent).deleteColumn(formField.getBillColumn());
                    }
                }).create().show();
    }




    /**
     * Pairs element i of usernames with element i of userids, so both lists must be the same
     * length; the loop runs over userids. If either extra is missing, the field is left unchanged.
     */
    public void setPersonResult(Intent data){
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            ArrayList<String> userids = bundle.getStringArrayList("userids");//账号
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");//name
            if (userids!=null&&usernames!=null) {
                ArrayList<NameValueBean> list = new ArrayList<>();
                for (int i = 0; i < userids.size(); i++) {
                    list.add(new NameValueBean(usernames.get(i),userids.get(i)));
                }
                notifyFormDataChanged(list);
            }
        }
    }

    /**
     * Sets PER_NUM to the number of people picked, plus one when ttkper already holds entries: 3
     * picked with ttkper filled gives "4", and with ttkper empty gives "3".
     */
    public void setPernumResult(Intent data){
        ArrayList<NameValueBean> list = new ArrayList<>();
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            ArrayList<String> userids = bundle.getStringArrayList("userids");//账号
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");//name
            if (userids!=null&&usernames!=null) {
                for (int i = 0; i < userids.size(); i++) {
                    list.add(new NameValueBean(usernames.get(i),userids.get(i)));
                }
            }
        }
        if(mParent instanceof WorkBillInfoActivity) {
            if (((WorkBillInfoActivity) mParent).getTTK_PER("ttkper").size() > 0) {
                ((WorkBillInfoActivity) mParent).setValueByType("PER_NUM", (list.size() + 1) + "");
            } else
                ((WorkBillInfoActivity) mParent).setValueByType("PER_NUM", list.size() + "");
        }
    }

    /**
     * Builds a single pair from the deptname and deptno extras, even if they are null.
     */
    public void setDeptResult(Intent data){
        String deptno = data.getStringExtra("deptno");
        String deptname = data.getStringExtra("deptname");
        ArrayList<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean(deptname,deptno));
        notifyFormDataChanged(list);
    }

    /**
     * Reads the CompanyName and CompanyId extras into a single pair.
     */
    public void setOrgResult(Intent data){
        String orgNo = data.getStringExtra("CompanyId");
        String orgName = data.getStringExtra("CompanyName");
        ArrayList<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean(orgName,orgNo));
        notifyFormDataChanged(list);
    }

    /**
     * Expects a serialized ArrayList of NameValueBean under "data"; the cast is unchecked.
     */
    public void setPlaResult(Intent data){
        ArrayList<NameValueBean> list = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
        notifyFormDataChanged(list);
    }

    public void setForeignResult(Intent data){
        ArrayList<NameValueBean> list = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
        notifyFormDataChanged(list);
    }



    /**
     * Collects the original paths of the picked photos, then uploads them under the record's
     * primary key, tagged with the user id and the field's table.
     */
    public void setImageLayoutResult(Intent data){
        ArrayList<PhotoModel> selected = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
        List<String> paths = new ArrayList<>();
        for(PhotoModel model:selected){
            paths.add(model.getOriginalPath());
        }
        final FormField formField = getFormField();
        // Stores the key as the field's only value before uploading, so later picks for this field
        // reuse it. When the upload answers, the new attachments are added only if the focused
        // view is a FormImageLayout.
        SimpleListener<String> listener = new SimpleListener<String>() {
            @Override
            public void done(String pkValue, Exception e) {
                formField.getValuesBean().setOnlyValue(pkValue);
                FormImageLayout.upLoadImage(App.ctx.getUserId_2(), pkValue,formField.getBillField().getTblNam(), paths, new FormImageLayout.UploadResultListener() {
                    @Override
                    public void onResult(String result) {
                        if(focuedView!=null&&focuedView instanceof FormImageLayout){
                            List<String> docIds = new ArrayList<>();
                            List<AttachEntity> docs = new ArrayList<>();
                            for(int i=0;i<paths.size();i++){
                                AttachEntity attatchEntiry = new AttachEntity();
                                attatchEntiry.fileno = docIds.get(i);
                                attatchEntiry.filename = new File(paths.get(i)).getName();
                                attatchEntiry.fileext = FileExtUtil.getExt(attatchEntiry.filename);
                                docs.add(attatchEntiry);
                            }
                            ((FormImageLayout)focuedView).addDocs(docs);
                        }
                    }
                });
            }
        };
        // An empty field first asks the server for a new key for this field id; otherwise the
        // stored key is passed straight to the listener.
        if(BillColumn.ValuesBean.isEmpty(formField.getValuesBean())){
            ActionRequestUtil.getTablePkvalue(formField.getFldid(),listener);
        }else{
            listener.done(formField.getValuesBean().getOnlyValue(),null);
        }
    }

    private void setChildRowResult(){
        // Assumes the focused view's tag is its FormField; writes the child table's shown-column
        // count followed by "个" into its num text.
        if(focuedView!=null){
            TextView numText = (TextView) focuedView.findViewById(R.id.num);
            FormField formField = (FormField) focuedView.getTag();
            numText.setText(formField.getTablesBean().getColumnShowSize() + "个");
        }
    }

    private void setSignatureResult(Intent data){
        // The base64 signature string is stored as both name and value and also pushed into the
        // item view so it is displayed.
        String base64Str = data.getStringExtra(DesignSignActivity.KEY_SIGNATURE);
        ArrayList<NameValueBean> list = new ArrayList<>();
        list.add(new NameValueBean(base64Str,base64Str));
        notifyFormDataChanged(list);
        mItemView.setValue(base64Str);
    }



    private void getFieldOptionFromService(){
        // Builds two parallel lists, each reference or switch field id paired with tblNam, so a
        // single request fetches all option sets; with no such fields it still sends empty arrays.
        final List<String> referenceFields = new ArrayList<>();
        final List<String> tables = new ArrayList<>();
        for(BillField billField:fields){
            if(Arrays.asList("reference","switch").contains(billField.getFldtyp())) {
                referenceFields.add(billField.getFldid());
                tables.add(tblNam);
            }
        }
        ActionRequestUtil.getFieldOption(tables.toArray(new String[]{}), referenceFields.toArray(new String[]{}), new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBeans) {
                // The reply's fields array is read by index in the same order as referenceFields;
                // on error the map is left as it was.
                if(e == null){
                    for (int i=0;i<referenceFields.size();i++){
                        referenceValueMap.put(referenceFields.get(i),fieldOptionBeans.fields[i]);
                    }
                }
            }
        });
    }




    public interface ValueGetLitener{
        void onValueGet();
    }
}
