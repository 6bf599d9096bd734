/*
 * Holds an external event's detail parsed from server JSON: number, name, process text, read
 * count, attachments and per-organization study points. String getters map null to "", and both
 * list getters create and keep an empty list when the JSON has none. Each study-point row extends
 * AttachEntity, so one JSON object fills both the organization fields declared here and the
 * inherited file fields.
 */
package net.telvonix.mdzhaj.ui.eventsearch;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * 外部事件详情（getOutEventDetail）。字段名与服务端的 json 相同，getter 不返回 null。
 */
public class EventOutDetailBean {
    private String result;//success 为成功
    private String eventno;//事件编号
    private String eventname;//事件名称
    private String eventprocess;//事件经过
    /**
     * The read count is text, so parse it before any arithmetic and handle "".
     */
    private String viewcount;//阅读次数
    private List<AttachEntity> attachs;//事件附件
    /**
     * Each row is an AttachEntity subclass, so any code that takes an AttachEntity can also take a
     * row.
     */
    private List<RowsBean> rows;//各单位的学习要点

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getEventno() {
        return eventno == null ? "" : eventno;
    }

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }

    public String getEventname() {
        return eventname == null ? "" : eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getEventprocess() {
        return eventprocess == null ? "" : eventprocess;
    }

    public void setEventprocess(String eventprocess) {
        this.eventprocess = eventprocess;
    }

    public String getViewcount() {
        return viewcount == null ? "" : viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public List<AttachEntity> getAttachs() {
        if (attachs == null) {
            attachs = new ArrayList<AttachEntity>();
        }
        return attachs;
    }

    public void setAttachs(List<AttachEntity> attachs) {
        this.attachs = attachs;
    }

    /**
     * The new list is written back to the field, so later calls return the same list.
     */
    public List<RowsBean> getRows() {
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一个单位的学习要点：单位、负责人、要点；附带的文件沿用附件的字段（fileno、filename 等），
     * 点击时按附件打开。
     */
    public static class RowsBean extends AttachEntity {
        /**
         * Only these three fields are declared here; the file fields and their accessors come from
         * AttachEntity.
         */
        private String orgname;//单位
        private String leader;//负责人
        private String point;//学习要点

        public String getOrgname() {
            return orgname == null ? "" : orgname;
        }

        public void setOrgname(String orgname) {
            this.orgname = orgname;
        }

        public String getLeader() {
            return leader == null ? "" : leader;
        }

        public void setLeader(String leader) {
            this.leader = leader;
        }

        public String getPoint() {
            return point == null ? "" : point;
        }

        public void setPoint(String point) {
            this.point = point;
        }
    }
}
