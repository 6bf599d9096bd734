/*
 * Carries one work ticket from the list reply as six plain string fields with getters and setters.
 * Because it is Serializable, a whole ticket can be put into an Intent or Bundle. Any field added
 * later must itself be serializable.
 */
package net.telvonix.mdzhaj.ui.workbill_new;

import java.io.Serializable;

/**
 * getWorkTicketList 返回的一张工作票。
 */
public class WorkBillListBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing a field changes that value, and copies serialized before the change then fail to
     * deserialize.
     */
    private String workticketno;//工作票主键，提交检查卡类型时使用
    private String workticket;//工作票号
    private String content;//工作内容
    private String palce;//工作地点
    private String starttime;//计划开始时间
    private String endtime;//计划结束时间

    public String getWorkticketno() {
        return workticketno;
    }

    public void setWorkticketno(String workticketno) {
        this.workticketno = workticketno;
    }

    public String getWorkticket() {
        return workticket;
    }

    public void setWorkticket(String workticket) {
        this.workticket = workticket;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPalce() {
        return palce;
    }

    public void setPalce(String palce) {
        this.palce = palce;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
