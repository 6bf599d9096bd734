/*
 * Holds the reference options parsed for a new leave request: a result status plus the leave-type
 * and attendance-period option lists. The list getters return a fresh empty list when the field is
 * null, so callers can hand them straight to a picker.
 */
package net.telvonix.mdzhaj.ui.hr_vaction.bean;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 新建休假申请的参照数据（getLeaveTypeAndCheckPeriodList）：可选的休假类型和考勤期间，
 * 选项的 value 即提交时 vac_typ、vac_year 的值。列表 getter 不返回 null。
 */
public class HRVacReferenceValue {

    private String result;
    private List<NameValueBean> vac_typ;//休假类型
    private List<NameValueBean> vac_year;//考勤期间

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<NameValueBean> getVac_typ() {
        // When the field is null, the new empty list is not stored, so items added to it are lost;
        // use setVac_typ to keep a list.
        return vac_typ == null ? new ArrayList<NameValueBean>() : vac_typ;
    }

    public void setVac_typ(List<NameValueBean> vac_typ) {
        this.vac_typ = vac_typ;
    }

    public List<NameValueBean> getVac_year() {
        return vac_year == null ? new ArrayList<NameValueBean>() : vac_year;
    }

    public void setVac_year(List<NameValueBean> vac_year) {
        this.vac_year = vac_year;
    }
}
