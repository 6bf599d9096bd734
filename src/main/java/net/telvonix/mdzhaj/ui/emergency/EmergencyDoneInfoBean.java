/*
 * Holds one plan-execution detail parsed from server JSON and shared by the detail tabs: a
 * basic-info object plus measure, communication, person and goods lists, which the list fragments
 * pass to their adapters through setData. String getters turn null into "", and each list getter
 * replaces a null field with a new ArrayList and keeps it, so repeated calls return the same list
 * object. getBasicinfo is the only getter here that can return null. Setters store what they are
 * given, null included, and the next getter call applies the defaults again.
 */
package net.telvonix.mdzhaj.ui.emergency;

import java.util.ArrayList;
import java.util.List;

/**
 * 预案实施详情（getEmergencyPlanInfo），五个页签共用。字段名与服务端的 json 相同，
 * 字符串 getter 不返回 null，列表 getter 不返回 null。
 */
public class EmergencyDoneInfoBean {
    /**
     * Because getResult never returns null, getResult().equals("success") cannot throw, and a
     * missing result reads as "".
     */
    private String result;//success 为成功
    private String msg;//失败时的提示
    private String status;//状态
    /**
     * tabNam and attach are passed through as text; attach is a count in string form, so code that
     * needs a number must parse it and handle "".
     */
    private String tabNam;//附件所属的表名
    private String attach;//附件数量
    /**
     * A nested object rather than a string, so it gets no "" default.
     */
    private BasicinfoBean basicinfo;//基本信息
    private List<MeasureBean> measure;//应急措施
    private List<CommunicationBean> communication;//应急通讯
    private List<PersonBean> person;//人员保障
    private List<GoodsBean> goods;//物资保障

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTabNam() {
        return tabNam == null ? "" : tabNam;
    }

    public void setTabNam(String tabNam) {
        this.tabNam = tabNam;
    }

    public String getAttach() {
        return attach == null ? "" : attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * Returns the field as it is, which is null when the JSON has no basicinfo object, so the
     * basic-info tab has to check it before reading its fields.
     */
    public BasicinfoBean getBasicinfo() {
        return basicinfo;
    }

    public void setBasicinfo(BasicinfoBean basicinfo) {
        this.basicinfo = basicinfo;
    }

    public List<MeasureBean> getMeasure() {
        // The new list is written back to the field, so items a caller adds are still there on
        // later calls; after setMeasure(null), the next call creates another fresh list.
        if (measure == null) {
            measure = new ArrayList<MeasureBean>();
        }
        return measure;
    }

    public void setMeasure(List<MeasureBean> measure) {
        this.measure = measure;
    }

    /**
     * Same lazy default as getMeasure; CommunicationListFragment passes this list straight to its
     * adapter.
     */
    public List<CommunicationBean> getCommunication() {
        if (communication == null) {
            communication = new ArrayList<CommunicationBean>();
        }
        return communication;
    }

    public void setCommunication(List<CommunicationBean> communication) {
        this.communication = communication;
    }

    /**
     * Same lazy default; PersonListFragment passes this list to its adapter.
     */
    public List<PersonBean> getPerson() {
        if (person == null) {
            person = new ArrayList<PersonBean>();
        }
        return person;
    }

    public void setPerson(List<PersonBean> person) {
        this.person = person;
    }

    /**
     * Same lazy default; MaterialListFragment passes this list to its adapter.
     */
    public List<GoodsBean> getGoods() {
        if (goods == null) {
            goods = new ArrayList<GoodsBean>();
        }
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * 基本信息页签的字段。
     */
    public static class BasicinfoBean {
        /**
         * All eleven fields are kept as the server's text, including starttime and signdate, which
         * are never parsed as dates here; each getter maps null to "".
         */
        private String id;//编号
        private String orgname;//单位
        private String name;//预案名称
        private String startname;//启动名称
        private String content;//内容
        private String note;//备注
        private String starter;//启动人
        private String starttime;//启动时间
        private String startdept;//启动部门
        private String signer;//签发人
        private String signdate;//签发日期

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrgname() {
            return orgname == null ? "" : orgname;
        }

        public void setOrgname(String orgname) {
            this.orgname = orgname;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStartname() {
            return startname == null ? "" : startname;
        }

        public void setStartname(String startname) {
            this.startname = startname;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNote() {
            return note == null ? "" : note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getStarter() {
            return starter == null ? "" : starter;
        }

        public void setStarter(String starter) {
            this.starter = starter;
        }

        public String getStarttime() {
            return starttime == null ? "" : starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getStartdept() {
            return startdept == null ? "" : startdept;
        }

        public void setStartdept(String startdept) {
            this.startdept = startdept;
        }

        public String getSigner() {
            return signer == null ? "" : signer;
        }

        public void setSigner(String signer) {
            this.signer = signer;
        }

        public String getSigndate() {
            return signdate == null ? "" : signdate;
        }

        public void setSigndate(String signdate) {
            this.signdate = signdate;
        }
    }

    /**
     * 一条应急措施。
     */
    public static class MeasureBean {
        /**
         * MeasureListAdapter shows content and dutyer in each row, after an index taken from the
         * list position rather than from this bean.
         */
        private String content;//措施内容
        private String dutyer;//负责人

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDutyer() {
            return dutyer == null ? "" : dutyer;
        }

        public void setDutyer(String dutyer) {
            this.dutyer = dutyer;
        }
    }

    /**
     * 一条应急通讯：联系人、说明和电话。
     */
    public static class CommunicationBean {
        /**
         * phone is kept exactly as received; getPhone gives "" when it is missing.
         */
        private String cstname;//联系人
        private String note;//说明
        private String phone;//电话

        public String getCstname() {
            return cstname == null ? "" : cstname;
        }

        public void setCstname(String cstname) {
            this.cstname = cstname;
        }

        public String getNote() {
            return note == null ? "" : note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPhone() {
            return phone == null ? "" : phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * 一名保障人员：姓名、应急职位、所在单位和电话。
     */
    public static class PersonBean {
        /**
         * Here cstname holds the person's unit, while in CommunicationBean the same JSON name
         * holds the contact person.
         */
        private String name;//姓名
        private String position;//应急职位
        private String cstname;//所在单位
        private String phone;//电话

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position == null ? "" : position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getCstname() {
            return cstname == null ? "" : cstname;
        }

        public void setCstname(String cstname) {
            this.cstname = cstname;
        }

        public String getPhone() {
            return phone == null ? "" : phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * 一项保障物资。
     */
    public static class GoodsBean {
        private String name;//名称
        private String type;//类型
        /**
         * number is a quantity kept as text and not parsed; unit and location are likewise shown
         * as sent.
         */
        private String number;//数量
        private String unit;//单位
        private String location;//存放地点
        private String dutyer;//负责人

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNumber() {
            return number == null ? "" : number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getUnit() {
            return unit == null ? "" : unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getLocation() {
            return location == null ? "" : location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getDutyer() {
            return dutyer == null ? "" : dutyer;
        }

        public void setDutyer(String dutyer) {
            this.dutyer = dutyer;
        }
    }
}
