/*
 * Opens the work-ticket detail screen and supplies display text that depends on a program id. One
 * entry point posts a getWorkBillSTA request keyed by ticket number and passes the parsed response
 * to WorkBillInfoActivity on success. The other builds a survey bean locally and opens the same
 * screen without a request. Ticket names come from the parallel pcPgmIds and nodeNames arrays in
 * IBillConstants. checkChildData builds each child table's form off-screen and validates it.
 */
package net.telvonix.mdzhaj.ui.workbill_std;

import android.app.Activity;
import android.content.Context;

import com.lidroid.xutils.http.RequestParams;

import java.util.Arrays;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.workbill_std.child.WorkBillChildDelegate;
import net.telvonix.mdzhaj.ui.workbill_std.info.WorkBillInfoActivity;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillResp;
import net.telvonix.mdzhaj.ui.workbill_std.resp.GetWorkBillSTAResp;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.ToastUtil;

public class BillUtil {

    public static void jumpWorkBillStdInfoActivity(final Context context, final String pgmId, String pkvalue) {
        // Base request parameters come from App.ctx and get the ticket table name and key added.
        // The key field is fixed to TTK_NO, so pkvalue must be a ticket number.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("tblNam", IBillConstants.WORK_BILL_TBLNAM);
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("pkfield", "TTK_NO");

        ActionRequestUtil.postNewAction("getWorkBillSTA", params, new ParseCallback<GetWorkBillSTAResp>() {
            @Override
            public void complete(Exception e, GetWorkBillSTAResp result) {
                // The callback receives either an exception or a parsed result. The result is only
                // read when no exception occurred.
                if (e == null) {
                    // Only the exact value "success" opens the screen. Any other result shows the
                    // generic data-error toast.
                    if ("success".equals(result.getResult())) {
                        String ticketName = getWorkBillName(pgmId);
                        WorkBillInfoActivity.jumpWorkBillStdInfoActivity(context, IBillConstants.WORK_BILL_TBLNAM, pgmId, ticketName, result);
                    } else {
                        ToastUtil.shortToast(App.ctx, R.string.data_error);
                    }
                } else {
                    // Toasts use App.ctx rather than the caller's context, so they do not depend
                    // on the calling activity still being shown.
                    ToastUtil.shortToast(App.ctx, e.getMessage());
                }
            }
        });
    }

    /**
     * Opens the detail screen with no network call. The state number and to-do list number are
     * supplied by the caller instead of being fetched.
     */
    public static void jumpWorkBillStdInfoActivity(final Context context, final String pgmId, String pkValue, String stateNo, String toDoListNo) {
        WorkNewBillSurveyBean surveyBean = new WorkNewBillSurveyBean();
        surveyBean.setTTK_NO(pkValue);
        surveyBean.setTTK_STANO(stateNo);
        surveyBean.setTodoListNo(toDoListNo);
        WorkBillInfoActivity.jumpWorkBillStdInfoActivity(context, IBillConstants.WORK_BILL_TBLNAM, pgmId, getWorkBillName(pgmId), surveyBean);
    }

    /**
     * Does a linear search that relies on nodeNames sharing indexes with pcPgmIds. For example,
     * "B1WOM52019" sits at index 3, so nodeNames[3] is returned. An unknown or null id matches
     * nothing and keeps the default name.
     */
    public static String getWorkBillName(String pcPgmId) {
        String nodeName = "工作票";
        String[] pcPgmIds = IBillConstants.pcPgmIds;
        int len = pcPgmIds.length;
        for (int i = 0; i < len; i++) {
            if (pcPgmIds[i].equals(pcPgmId)) {
                nodeName = IBillConstants.nodeNames[i];
                break;
            }
        }
        return nodeName;
    }

    /**
     * "B1WOM00067" and "B1WOM00069" share one caption, while "B1WOM00065" and "B1WOM00072" each
     * get their own. Any other id, including null, falls through to the default caption.
     */
    public static String getWorkContentLabel(String pgmId){
        List<String> pgmIds = Arrays.asList("B1WOM00067","B1WOM00069");

        if (pgmIds.contains(pgmId)) {
            return "工作任务";
        }else if("B1WOM00065".equals(pgmId)){
            return "施工内容";
        }else if("B1WOM00072".equals(pgmId)){
            return "抢修任务";
        }else {
            return "工作内容";
        }
    }

    /**
     * Only "B1WOM00072" gets a distinct number caption; every other id gets the standard one.
     */
    public static String getWorkIdLabel(String pgmId){
        if("B1WOM00072".equals(pgmId)){
            return "抢修单号";
        }else {
            return "工作票号";
        }
    }

    public static String getWorkUserLabel(String pgmId) {
        if ("B1WOM00072".equals(pgmId)) {
            return "抢修工作负责人";
        }else {
            return "工作负责人";
        }
    }

    /**
     * Returns false as soon as one child table's form is invalid, so later tables are not checked.
     * It returns true when every table is valid or the list is empty.
     */
    public static boolean checkChildData(Activity activity, BillResp billResp, String ttkStaNo) {
        // 获取所有子表信息
        List<BillResp.ChildTablesBean> childTables = billResp.getChildTables();
        for (BillResp.ChildTablesBean child : childTables) {
            FormContainer formContainer = new FormContainer(activity);
            // The third argument is true when the child's edit nodes contain the current state
            // number, which makes that child editable at this state.
            WorkBillChildDelegate delegate = new WorkBillChildDelegate(child, ttkStaNo, child.getEditNode().contains(ttkStaNo));
            WorkBillStdValueObserver observer = new WorkBillStdValueObserver(activity);
            delegate.setObserver(observer);
            observer.setTblAndFields(child.getTblNam(), "", child.getFields(), ttkStaNo);
            // The container is filled only after the observer is attached and configured, and only
            // then is it validated.
            delegate.initFormHelper(formContainer);
            if (!formContainer.isValid()) {
                return false;
            }
        }
        return true;
    }
}
