/*
 * Holds the option lists that the new-application screen offers for overtime type and settlement
 * rule. NewHROverWorkActivity stores it once the request succeeds and hands each list to the
 * bottom popup.
 */
package net.telvonix.mdzhaj.ui.hr_overwork.bean;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 新建加班申请的参照数据（getWorkOverCz）：可选的加班类型和结算方式，
 * 选项的 value 即提交时 typ_no、settle_rule 的值。列表 getter 不返回 null。
 */
public class HROverWorkReferenceValue {

    private String result;
    private List<NameValueBean> typ_no;//加班类型
    private List<NameValueBean> settle_rule;//结算方式

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<NameValueBean> getTyp_no() {
        // When the field is null, the getter returns a new empty list on every call without
        // storing it, so items added to that returned list are not kept.
        return typ_no == null ? new ArrayList<NameValueBean>() : typ_no;
    }

    public void setTyp_no(List<NameValueBean> typ_no) {
        this.typ_no = typ_no;
    }

    public List<NameValueBean> getSettle_rule() {
        return settle_rule == null ? new ArrayList<NameValueBean>() : settle_rule;
    }

    public void setSettle_rule(List<NameValueBean> settle_rule) {
        this.settle_rule = settle_rule;
    }
}
