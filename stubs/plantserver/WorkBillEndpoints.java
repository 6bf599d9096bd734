// Stand-in for the plant's server: the standard bills (work, hot-work and operation tickets) that
// WorkBillInfoActivity loads and saves, and their lists.
package plantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A bill's form is kept per table in table "billform": {tblNam, pgmId (optional: then only for
 * that program), saveNode, pkField, wfField, typField, startWfsta, fields:[{fldid, fldlabel, fldtyp,
 * parentlabel, visibleNode, editNode, notNullNode, multselect, foreigninfo}], childTables:[{tblNam,
 * label, visibleNode, editNode, notNullNode, pkField, wjzdNam (the child's field holding the bill's
 * key), fields}]}. The bills are rows of the table named by tblNam: {pkField: key, TTK_STANO,
 * lstusrDtm, pgmId, userid, orgno, and every field's value list FLDID:[{name, value}]}; the rows of a
 * child table likewise, tied to their bill by wjzdNam.
 * <ul>
 * <li>getWorkBillInfo (pgmId, tblNam, pkfield, pkvalue): {"result":"success","lstusrDtm":..,
 * "mainTable":{saveNode, pkField, .., fields, columns:[{opt, values:[{fldid, value}]}]},
 * "childTables":[{.., fields, columns}]}; a new bill (pkvalue empty) has no columns;</li>
 * <li>saveWorkBillInfo (pgmId, tblNam, lstusrDtm, json: the whole form as the app holds it): a
 * main column with opt "new" becomes a new bill (a new key, state "01"), "modify" changes the
 * bill its key field names, refused when lstusrDtm is not the bill's (saved by someone since);
 * child columns "new", "modify" and "delete" add, change and drop child rows. Answers
 * {"result":"success","pkvalue":..,"lstusrDtm":..} or {"result":"fail","msg":..}.</li>
 * <li>getWorkbillList (page, limit, type, tblNam, pgmId, beginDtm, endDtm, userid, orgno): the
 * bills of the table and program of the caller's company, newest first, made from beginDtm to
 * endDtm (days, either may be empty): type "0" those waiting on the caller (their flow's step, or
 * the caller's own bill not yet in a flow), "1" those whose flow the caller acted on, "2" the
 * caller's own. Rows {TTK_NO (the key), todoListNo (the caller's to-do number, else "-1"),
 * TTK_STANO, TTK_STA (the flow's node name, 已保存 before it, 已结束 or 已终止 after it), and the
 * names of the fields LIST_FIELDS names}, as {"result":"success","total":n,"rows":[page]};</li>
 * <li>getWorkTicketList (userid, orgno, ttkTyp, page, limit): the work tickets (RMTTKAJMST) of the
 * caller's company and of the kind ttkTyp (the ticket's ttkTyp; every kind when it is empty), newest
 * first, {workticketno (key), workticket, content, palce, starttime, endtime} from TKP_SHT, TTK_ADR,
 * TTK_PLACE, PLABEG_DTM and PLAEND_DTM, as {"total":n,"rows":[page]};
 * submitCheckCardType (workticketno, cardtypes "a,b") keeps the ticket's check card types (table
 * "getCheckCardTypeList", see SafetyEndpoints) as rows {workticketno, cardtypeno, cardtypename,
 * userid, time} of table "ticketcardtype", in place of the ones kept before;</li>
 * <li>importWork (workNo, importNo, pgmid): copies a standard bill (table "getStandardWorkBillList",
 * {workno, workid, workcontent, pgmid, tblNam, values:{FLDID:[{name, value}]}, children:{child
 * table:[{FLDID:[..]}]}}) into the bill: its values over the bill's, its children's rows added;
 * answers {"result":"success"} or {"result":"fail","message":..}.</li>
 * </ul>
 * The hot-work, operation and power cut bills run through the approval flow as the work tickets
 * do; each step writes the flow's node into the bill's TTK_STANO.
 */
final class WorkBillEndpoints {

    static final String FORM_TABLE = "billform";
    static final String STATE = "TTK_STANO";
    static final String TICKETS = "RMTTKAJMST";
    static final String STANDARDS = "getStandardWorkBillList";
    /** The list's keys and the bill fields whose names they show. */
    private static final String[][] LIST_FIELDS = {{"TKP_SHT", "TKP_SHT"}, {"TTK_ADR", "TTK_ADR"},
            {"TTKPER_NAM", "TTKPER_NO"}, {"PLAEND_DTM", "PLAEND_DTM"}};

    private WorkBillEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getWorkBillInfo", WorkBillEndpoints::billInfo);
        server.register("saveWorkBillInfo", WorkBillEndpoints::saveBill);
        server.register("getWorkbillList", WorkBillEndpoints::billList);
        server.register("getWorkTicketList", WorkBillEndpoints::ticketList);
        server.register("submitCheckCardType", WorkBillEndpoints::submitCardTypes);
        server.register("importWork", WorkBillEndpoints::importStandard);
        // the work tickets run through the approval flow; a ticket's state is its flow's node
        FlowEndpoints.records(server, "RMTTKAJMST", "RMTTKAJMST", "TTK_NO", "工作票",
                (store, bill, flow) -> bill.put(STATE, flow.getString("node")));
        String[][] others = {{"WOFIREAJMST", "FIR_NO", "动火工作票"}, {"RMOPERAJMST", "OPERMST_NO", "电气倒闸操作票"},
                {"WOSSPCLMST", "CL_NO", "停送电联系单"}};
        for (String[] other : others) {
            FlowEndpoints.records(server, other[0], other[0], other[1], other[2],
                    (store, bill, flow) -> bill.put(STATE, flow.getString("node")));
        }
    }

    static String billInfo(Request request) {
        Store store = request.store();
        String tblNam = request.param("tblNam", "");
        JSONObject form = form(store, tblNam, request.param("pgmId", ""));
        if (form == null) {
            return Answers.failMsg("没有" + tblNam + "的单据定义");
        }
        String pkField = pkField(form, request.param("pkfield"));
        String key = request.param("pkvalue", "");
        JSONObject bill = null;
        if (!key.isEmpty()) {
            bill = find(store, tblNam, pkField, key);
            if (bill == null) {
                return Answers.failMsg("单据不存在");
            }
        }
        JSONObject main = new JSONObject(true);
        for (String k : new String[]{"saveNode", "hmgzField", "hmgzId", "startWfsta", "wfField", "typField"}) {
            main.put(k, form.getString(k) == null ? "" : form.getString(k));
        }
        main.put("pkField", pkField);
        main.put("fields", Answers.array(form.get("fields")));
        JSONArray columns = new JSONArray();
        if (bill != null) {
            columns.add(column(bill, main.getJSONArray("fields")));
        }
        main.put("columns", columns);
        JSONArray children = new JSONArray();
        for (Object item : Answers.array(form.get("childTables"))) {
            JSONObject child = new JSONObject(true);
            child.putAll((JSONObject) item);
            JSONArray childColumns = new JSONArray();
            if (bill != null) {
                for (JSONObject row : store.select(child.getString("tblNam"),
                        r -> key.equals(onlyValue(r, child.getString("wjzdNam"))))) {
                    childColumns.add(column(row, Answers.array(child.get("fields"))));
                }
            }
            child.put("fields", Answers.array(child.get("fields")));
            child.put("columns", childColumns);
            children.add(child);
        }
        return Answers.success().fluentPut("lstusrDtm", bill == null ? "" : bill.getString("lstusrDtm"))
                .fluentPut("mainTable", main).fluentPut("childTables", children).toJSONString();
    }

    static String saveBill(Request request) {
        Store store = request.store();
        String tblNam = request.param("tblNam", "");
        JSONObject form = form(store, tblNam, request.param("pgmId", ""));
        if (form == null) {
            return Answers.failMsg("没有" + tblNam + "的单据定义");
        }
        JSONObject sent = JSON.parseObject(request.param("json", "{}"));
        JSONObject main = sent.getJSONObject("mainTable");
        JSONArray mainColumns = main == null ? null : main.getJSONArray("columns");
        if (mainColumns == null || mainColumns.isEmpty()) {
            return Answers.failMsg("单据为空");
        }
        String pkField = pkField(form, main.getString("pkField"));
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        String key;
        synchronized (store) {
            JSONObject column = mainColumns.getJSONObject(0);
            JSONObject bill;
            if ("new".equals(column.getString("opt"))) {
                key = store.nextId();
                bill = new JSONObject(true).fluentPut(STATE, "01").fluentPut("pgmId", request.param("pgmId", ""))
                        .fluentPut("userid", request.param("userid", "")).fluentPut("orgno", request.param("orgno", ""))
                        .fluentPut("crtDtm", Answers.now());
                store.insert(tblNam, bill);
            } else {
                key = onlyValue(values(column), pkField);
                bill = key.isEmpty() ? null : find(store, tblNam, pkField, key);
                if (bill == null) {
                    return Answers.failMsg("单据不存在");
                }
                if (!bill.getString("lstusrDtm").equals(request.param("lstusrDtm", ""))) {
                    return Answers.failMsg("单据已被他人修改，请刷新后再保存");
                }
            }
            bill.putAll(values(column));
            bill.put(pkField, pair(key));
            bill.put("lstusrDtm", stamp);
            for (Object item : Answers.array(sent.get("childTables"))) {
                saveChild(store, (JSONObject) item, key);
            }
        }
        return Answers.success().fluentPut("pkvalue", key).fluentPut("lstusrDtm", stamp).toJSONString();
    }

    private static void saveChild(Store store, JSONObject child, String key) {
        String table = child.getString("tblNam");
        String pkField = child.getString("pkField");
        for (Object item : Answers.array(child.get("columns"))) {
            JSONObject column = (JSONObject) item;
            JSONObject values = values(column);
            String rowKey = onlyValue(values, pkField);
            String opt = column.getString("opt");
            if ("delete".equals(opt)) {
                store.delete(table, r -> key.equals(onlyValue(r, child.getString("wjzdNam")))
                        && rowKey.equals(onlyValue(r, pkField)));
                continue;
            }
            List<JSONObject> rows = rowKey.isEmpty() ? new ArrayList<JSONObject>()
                    : store.select(table, r -> rowKey.equals(onlyValue(r, pkField)));
            JSONObject row = rows.isEmpty() ? store.insert(table, new JSONObject(true)) : rows.get(0);
            row.putAll(values);
            row.put(pkField, pair(rowKey.isEmpty() ? store.nextId() : rowKey));
            row.put(child.getString("wjzdNam"), pair(key));
        }
    }

    static String billList(Request request) {
        Store store = request.store();
        String tblNam = request.param("tblNam", "");
        String pgmId = request.param("pgmId", "");
        String userid = request.param("userid", "");
        String type = request.param("type", "0");
        String from = request.param("beginDtm", "");
        String to = request.param("endDtm", "");
        JSONObject form = form(store, tblNam, pgmId);
        String pkField = form == null ? "TTK_NO" : pkField(form, "");
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (store) {
            for (JSONObject bill : store.table(tblNam)) {
                String day = bill.getString("crtDtm") == null ? "" : bill.getString("crtDtm").substring(0, 10);
                if (!request.param("orgno", "").equals(bill.getString("orgno"))
                        || !pgmId.isEmpty() && !pgmId.equals(bill.getString("pgmId"))
                        || !from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) {
                    continue;
                }
                String key = onlyValue(bill, pkField);
                JSONObject flow = FlowEndpoints.state(store, tblNam, key);
                boolean mine = userid.equalsIgnoreCase(bill.getString("userid"));
                boolean waits = flow != null && FlowEndpoints.RUNNING.equals(flow.getString("status"))
                        && (";" + flow.getString("userId") + ";").toLowerCase().contains(";" + userid.toLowerCase() + ";");
                boolean fits;
                if ("0".equals(type)) {
                    fits = waits || flow == null && mine;
                } else if ("1".equals(type)) {
                    fits = flow != null && !store.select(FlowEndpoints.HISTORY, step -> flow.getString("instNo")
                            .equals(step.getString("instNo")) && userid.equalsIgnoreCase(step.getString("operUsr"))).isEmpty();
                } else {
                    fits = mine;
                }
                if (!fits) {
                    continue;
                }
                String status = flow == null ? "已保存" : FlowEndpoints.RUNNING.equals(flow.getString("status"))
                        ? flow.getString("nodeName") : FlowEndpoints.ENDED.equals(flow.getString("status")) ? "已结束" : "已终止";
                JSONObject row = new JSONObject(true).fluentPut("TTK_NO", key)
                        .fluentPut("todoListNo", waits ? flow.getString("todoNo") : "-1")
                        .fluentPut(STATE, bill.getString(STATE)).fluentPut("TTK_STA", status);
                for (String[] field : LIST_FIELDS) {
                    row.put(field[0], names(bill, field[1]));
                }
                found.add(0, row);
            }
        }
        return Answers.paged(found, request);
    }

    static String ticketList(Request request) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        String orgno = request.param("orgno", "");
        String ttkTyp = request.param("ttkTyp", "");
        for (JSONObject bill : request.store().select(TICKETS, b -> orgno.equals(b.getString("orgno"))
                && (ttkTyp.isEmpty() || ttkTyp.equals(b.getString("ttkTyp"))))) {
            found.add(0, new JSONObject(true).fluentPut("workticketno", onlyValue(bill, "TTK_NO"))
                    .fluentPut("workticket", names(bill, "TKP_SHT")).fluentPut("content", names(bill, "TTK_ADR"))
                    .fluentPut("palce", names(bill, "TTK_PLACE")).fluentPut("starttime", names(bill, "PLABEG_DTM"))
                    .fluentPut("endtime", names(bill, "PLAEND_DTM")));
        }
        return Answers.paged(found, request);
    }

    static String submitCardTypes(Request request) {
        Store store = request.store();
        String ticket = request.param("workticketno", "");
        List<String> nos = new ArrayList<String>();
        for (String no : request.param("cardtypes", "").split(",")) {
            if (!no.trim().isEmpty()) {
                nos.add(no.trim());
            }
        }
        if (nos.isEmpty()) {
            return Answers.failMsg("请选择检查卡类型");
        }
        synchronized (store) {
            if (find(store, TICKETS, "TTK_NO", ticket) == null) {
                return Answers.failMsg("工作票不存在");
            }
            List<JSONObject> kept = new ArrayList<JSONObject>();
            for (String no : nos) {
                JSONObject type = store.find("getCheckCardTypeList", "no", no);
                if (type == null) {
                    return Answers.failMsg("检查卡类型" + no + "不存在");
                }
                kept.add(new JSONObject(true).fluentPut("workticketno", ticket).fluentPut("cardtypeno", no)
                        .fluentPut("cardtypename", type.getString("name")).fluentPut("userid", request.param("userid", ""))
                        .fluentPut("time", Answers.now()));
            }
            store.delete("ticketcardtype", "workticketno", ticket);
            for (JSONObject row : kept) {
                store.insert("ticketcardtype", row);
            }
        }
        return Answers.success().toJSONString();
    }

    static String importStandard(Request request) {
        Store store = request.store();
        JSONObject standard = store.find(STANDARDS, "workno", request.param("importNo", ""));
        if (standard == null) {
            return Answers.fail("标准票不存在");
        }
        String tblNam = standard.getString("tblNam");
        JSONObject form = form(store, tblNam, request.param("pgmid", ""));
        if (form == null) {
            return Answers.fail("没有" + tblNam + "的单据定义");
        }
        String key = request.param("workNo", "");
        synchronized (store) {
            JSONObject bill = find(store, tblNam, pkField(form, ""), key);
            if (bill == null) {
                return Answers.fail("单据不存在");
            }
            JSONObject values = standard.getJSONObject("values");
            bill.putAll(values == null ? new JSONObject() : values);
            JSONObject children = standard.getJSONObject("children");
            for (Object item : Answers.array(form.get("childTables"))) {
                JSONObject child = (JSONObject) item;
                for (Object row : children == null ? new JSONArray() : Answers.array(children.get(child.getString("tblNam")))) {
                    JSONObject copy = new JSONObject(true).fluentPutAll((JSONObject) row);
                    copy.put(child.getString("pkField"), pair(store.nextId()));
                    copy.put(child.getString("wjzdNam"), pair(key));
                    store.insert(child.getString("tblNam"), copy);
                }
            }
            bill.put("lstusrDtm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        }
        return Answers.success().toJSONString();
    }

    /** The names kept under fldid, joined by commas. */
    private static String names(JSONObject row, String fldid) {
        List<String> names = new ArrayList<String>();
        for (Object item : Answers.array(row.get(fldid))) {
            names.add(((JSONObject) item).getString("name"));
        }
        return String.join(",", names);
    }

    /** The bill's form: the one kept for this program, else the table's (the last one kept replaces the earlier). */
    private static JSONObject form(Store store, String tblNam, String pgmId) {
        JSONObject general = null;
        for (JSONObject form : store.findAll(FORM_TABLE, "tblNam", tblNam)) {
            if (pgmId.equals(form.getString("pgmId"))) {
                return form;
            }
            if (form.getString("pgmId") == null) {
                general = form;
            }
        }
        return general;
    }

    private static String pkField(JSONObject form, String asked) {
        String pkField = form.getString("pkField");
        return pkField != null && !pkField.isEmpty() ? pkField : asked == null || asked.isEmpty() ? "TTK_NO" : asked;
    }

    private static JSONObject find(Store store, String table, String pkField, String key) {
        List<JSONObject> rows = store.select(table, r -> key.equals(onlyValue(r, pkField)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A kept row as the app reads a column: each field's value list, in the form's order. */
    private static JSONObject column(JSONObject row, JSONArray fields) {
        JSONArray values = new JSONArray();
        for (Object field : fields) {
            String fldid = ((JSONObject) field).getString("fldid");
            JSONArray value = Answers.array(row.get(fldid));
            values.add(new JSONObject(true).fluentPut("fldid", fldid).fluentPut("value", value));
        }
        return new JSONObject(true).fluentPut("opt", "").fluentPut("values", values);
    }

    /** A column's values as FLDID:[{name, value}]. */
    private static JSONObject values(JSONObject column) {
        JSONObject values = new JSONObject(true);
        for (Object item : Answers.array(column.get("values"))) {
            JSONObject value = (JSONObject) item;
            JSONArray list = new JSONArray();
            for (Object pair : Answers.array(value.get("value"))) {
                list.add(new JSONObject(true).fluentPut("name", ((JSONObject) pair).getString("name"))
                        .fluentPut("value", ((JSONObject) pair).getString("value")));
            }
            values.put(value.getString("fldid"), list);
        }
        return values;
    }

    /** The first value kept under fldid, or "". */
    private static String onlyValue(JSONObject row, String fldid) {
        JSONArray list = fldid == null ? null : Answers.array(row.get(fldid));
        if (list == null || list.isEmpty()) {
            return "";
        }
        String value = list.getJSONObject(0).getString("value");
        return value == null ? "" : value;
    }

    private static JSONArray pair(String value) {
        JSONArray list = new JSONArray();
        list.add(new JSONObject(true).fluentPut("name", value).fluentPut("value", value));
        return list;
    }
}
