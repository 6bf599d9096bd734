// Stand-in for the plant's server: the operate endpoints (operation tickets, stock counts, check situations, risk checks, inspections and check records).
package plantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What these screens call; what they only read comes from seed/operate.json.
 * <p>
 * Operation tickets (操作票, flow table RMOPERMST) are rows of "operate" {pkvalue, id, type ("0"
 * electrical, "1" thermal-mechanical), ttkType ("00", "01"), orgno, deptno, groupno, unitno,
 * starter, accepter, ORD_DTM, START_DTM, END_DTM, READY_DTM, CHECK_DTM, operateName, OPERMST_NOT,
 * statesNo, creator, createTime}; statesNo is "01" 编辑 until its flow leaves the first node, "02"
 * 审批中, "03" 执行中 once the flow has ended, "04" 已完成 when every operation item is executed
 * and every after-operation check answered, "05" 已终止. Its danger points are rows of
 * "operatedanger" {dangerNo, operateNo, id (order), dangePoint, handlerOperate, dangerPro, harm,
 * execStatus}, its operation items of "operateproject" {safeNo, operateNo, id, handlerOperate,
 * groundTypeid (field option RMOPERLIN.JDX_TYP), groundNo, groundid, execStatus, operatetime}, its
 * checks before and after the operation (electrical tickets only, made from the seed tables
 * "operatebeforetpl" and "operateaftertpl") of "operatebefore" {checkNo, operateNo, Flg,
 * checkContent, checkid, checkName, note, execStatus} and "operateafter" {finishNo, operateNo, Flg,
 * content, finishid, finishName, note, execStatus}. Typical tickets to import are "operatestandard"
 * {operateNo, operateId, operateName, typeno, type, dangers, projects} in types
 * "operatestandardtype" {typeno, typename, parentNo, type}; the history to import from is the
 * tickets that left editing. The danger points and items are executed in order while the ticket
 * is 执行中, the operation items only once every danger point is confirmed.
 * <p>
 * Stock counts (盘点单) are rows of "stockcheck" {checkno, checkid, checkdate, houseno, userid,
 * orgno, status ("0" editing, "1" submitted), buildtime} with lines "stockcheckline"
 * {checkchildno, checkno, goodsno, goodsid, goodsnam, goodscode, stock, ...} counted against the
 * seed's houses "storehouse" {no, name, orgno} and goods "storegoods" {houseno, goodsno, goodsid,
 * goodsnam, stock, status, ...}.
 * <p>
 * Check situations (检查情况, flow table SFJCQKMST) are rows of "checkevent" {pkvalue, taskno,
 * content, checktime, scanno, userid, orgno, state "00|编辑" ...}; a scanned task code (seed
 * "signtask" {no, codenum, name, plan, planunit, orgno}) signs the user in ("tasksign").
 * <p>
 * Danger check tasks (隐患排查任务, flow table SFFXPCMST) are the seed's "dangertask" {pkvalue,
 * riskno, riskname, risklevel, ..., plandate, status} with contents "dangertaskitem" {problemno,
 * taskno, distask, standard, control, controlresultid}; a content found not to comply (N) gets its
 * rectification rows in "dangerproblem". Risk point statistics count them by risk point.
 * <p>
 * Inspection plans are the seed's "inspectplan" rows. Check records (检查记录, flow table
 * SFABSBJCMST) are rows of "checkrecord" {pkValue, elcno, checkdate, checkerid, nextdate, userid,
 * orgno, status} with items "checkrecorditem" {mxno, recordNo, project, demand, normalno,
 * handlerid, note, dealno} made from the check items "safeelcitem" of the device's type (devices:
 * seed "safeelc"); an item's handle record is kept in "handlerecord".
 * <p>
 * A failure answers {"result":"fail","msg":..,"message":..}.
 */
final class OperateEndpoints {

    static final String OPERATE = "operate";
    static final String DANGER = "operatedanger";
    static final String PROJECT = "operateproject";
    static final String BEFORE = "operatebefore";
    static final String AFTER = "operateafter";
    static final String OPERATE_TABLE = "RMOPERMST";
    static final String OPERATE_PGM = "MBMCG00030";

    static final String STOCKCHECK = "stockcheck";
    static final String STOCKLINE = "stockcheckline";

    static final String EVENT = "checkevent";
    static final String EVENT_TABLE = "SFJCQKMST";
    static final String EVENT_PGM = "MBMCG00042";

    static final String TASK = "dangertask";
    static final String TASKITEM = "dangertaskitem";
    static final String PROBLEM = "dangerproblem";
    static final String TASK_TABLE = "SFFXPCMST";
    static final String TASK_PGM = "MBMCG00060";

    static final String RECORD = "checkrecord";
    static final String RECORDITEM = "checkrecorditem";
    static final String RECORD_TABLE = "SFABSBJCMST";
    static final String RECORD_PGM = "MBSEP00116";

    private static final String[][] TICKET_STATES = {{"01", "编辑"}, {"02", "审批中"}, {"03", "执行中"},
            {"04", "已完成"}, {"05", "已终止"}};

    private OperateEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("addOperate", OperateEndpoints::addOperate);
        server.register("getOperateList", OperateEndpoints::operateList);
        server.register("getOperateDetail", OperateEndpoints::operateDetail);
        server.register("getOperateCheckList", OperateEndpoints::dangerList);
        server.register("saveDangerAnalyze", OperateEndpoints::saveDangers);
        server.register("getSafeList", OperateEndpoints::projectList);
        server.register("saveOperateProject", OperateEndpoints::saveProjects);
        server.register("deleteOperateAndDanger", OperateEndpoints::deleteLine);
        server.register("changeCheckStatus", OperateEndpoints::changeCheckStatus);
        server.register("changeOperateStatus", OperateEndpoints::changeOperateStatus);
        server.register("saveGround", OperateEndpoints::saveGround);
        server.register("getBeforeOperateCheckList", r -> checks(r, BEFORE));
        server.register("getAfterOperateCheckList", r -> checks(r, AFTER));
        server.register("saveBeforAndAfterOperate", OperateEndpoints::saveChecks);
        server.register("getOperateChildStatus", OperateEndpoints::childStatus);
        server.register("saveOperateFied", OperateEndpoints::saveFields);
        server.register("getOperateHistoryList", OperateEndpoints::historyList);
        server.register("getOperateStandardList", OperateEndpoints::standardList);
        server.register("importOperate", OperateEndpoints::importOperate);
        server.register("getOperateUnitList", ForeignEndpoints::rows);
        server.register("getGroudLeadList", ForeignEndpoints::rows);
        FlowEndpoints.records(server, OPERATE_TABLE, OPERATE, "pkvalue", "操作票", (store, ticket, flow) -> {
            ticket.put("statesNo", flowState(store, OPERATE_TABLE, flow, "01", "02", "03", "05"));
            if ("03".equals(ticket.getString("statesNo")) && text(ticket.getString("READY_DTM")).isEmpty()) {
                ticket.put("READY_DTM", Answers.now());
            }
        });

        server.register("getHouseList", OperateEndpoints::houseList);
        server.register("getGoodsInfoByHouse", OperateEndpoints::goodsByHouse);
        server.register("createCheck", OperateEndpoints::createCheck);
        server.register("getCheckList", r -> stockCheckList(r, false));
        server.register("searchCheckList", r -> stockCheckList(r, true));
        server.register("getCheckDetail", OperateEndpoints::stockCheckDetail);
        server.register("saveOrUpdatecheckInfo", OperateEndpoints::saveStockCheck);
        server.register("deleteCheck", OperateEndpoints::deleteStockCheck);

        server.register("scanCheckEvent", OperateEndpoints::scanCheckEvent);
        server.register("getSignTaskList", OperateEndpoints::signTaskList);
        server.register("submitCheckEvent", OperateEndpoints::submitCheckEvent);
        server.register("getCheckEventList", OperateEndpoints::checkEventList);
        server.register("getCheckEventInfo", OperateEndpoints::checkEventInfo);
        FlowEndpoints.records(server, EVENT_TABLE, EVENT, "pkvalue", "检查情况", (store, event, flow) ->
                event.put("state", pair(flowState(store, EVENT_TABLE, flow, "00", "01", "02", "03"),
                        new String[][]{{"00", "编辑"}, {"01", "审批中"}, {"02", "已完成"}, {"03", "已终止"}})));

        server.register("getDangerCheckTaskList", OperateEndpoints::dangerTaskList);
        server.register("getDangerCheckTaskInfo", OperateEndpoints::dangerTaskInfo);
        server.register("saveDangerCheckTask", OperateEndpoints::saveDangerTask);
        server.register("getDangerTaskProblemInfo", OperateEndpoints::problemInfo);
        server.register("saveOrUpdateProblem", OperateEndpoints::saveProblems);
        server.register("getRiskCheckStats", OperateEndpoints::riskStats);
        FlowEndpoints.records(server, TASK_TABLE, TASK, "pkvalue", "隐患排查任务", (store, task, flow) ->
                task.put("status", flowState(store, TASK_TABLE, flow, "01", "02", "03", "04")));

        server.register("getInspectPlanList", OperateEndpoints::inspectPlanList);

        server.register("getSafeProElcList", OperateEndpoints::elcList);
        server.register("safeAndUpdateCheckRecord", OperateEndpoints::saveCheckRecord);
        server.register("getCheckRecordList", OperateEndpoints::checkRecordList);
        server.register("getCheckRecordDetail", OperateEndpoints::checkRecordDetail);
        server.register("createHandleRecord", OperateEndpoints::createHandleRecord);
        FlowEndpoints.records(server, RECORD_TABLE, RECORD, "pkValue", "检查记录", (store, record, flow) ->
                record.put("status", flowState(store, RECORD_TABLE, flow, "00", "01", "02", "03")));
    }

    // ---------------------------------------------------------------- operation tickets

    static String addOperate(Request request) {
        Store store = request.store();
        String pkvalue = text(request.param("pkvalue"));
        if (text(request.param("unitno")).isEmpty()) {
            return Answers.failMsgAndMessage("请选择机组！");
        }
        if (text(request.param("operateName")).trim().isEmpty()) {
            return Answers.failMsgAndMessage("请填写操作任务！");
        }
        synchronized (store) {
            JSONObject ticket;
            if (pkvalue.isEmpty()) {
                String type = "0".equals(request.param("type")) ? "0" : "1";
                String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
                ticket = new JSONObject(true).fluentPut("pkvalue", store.nextId())
                        .fluentPut("id", ("0".equals(type) ? "DQ" : "RJ") + day + "-"
                                + String.format("%03d", store.table(OPERATE).size() + 1))
                        .fluentPut("type", type).fluentPut("ttkType", "0".equals(type) ? "00" : "01")
                        .fluentPut("statesNo", "01").fluentPut("creator", request.param("userid", ""))
                        .fluentPut("createTime", Answers.now());
                store.insert(OPERATE, ticket);
                if ("0".equals(type)) {
                    for (JSONObject tpl : store.table("operatebeforetpl")) {
                        store.insert(BEFORE, new JSONObject(true).fluentPut("checkNo", store.nextId())
                                .fluentPut("operateNo", ticket.getString("pkvalue")).fluentPut("Flg", tpl.getString("Flg"))
                                .fluentPut("checkContent", tpl.getString("checkContent")).fluentPut("execStatus", "0"));
                    }
                    for (JSONObject tpl : store.table("operateaftertpl")) {
                        store.insert(AFTER, new JSONObject(true).fluentPut("finishNo", store.nextId())
                                .fluentPut("operateNo", ticket.getString("pkvalue")).fluentPut("Flg", tpl.getString("Flg"))
                                .fluentPut("content", tpl.getString("content")).fluentPut("execStatus", "0"));
                    }
                }
            } else {
                ticket = store.find(OPERATE, "pkvalue", pkvalue);
                if (ticket == null) {
                    return Answers.failMsgAndMessage("操作票不存在");
                }
                if (!"01".equals(ticket.getString("statesNo"))) {
                    return Answers.failMsgAndMessage("操作票已提交，不能修改");
                }
            }
            ticket.put("orgno", request.param("orgno", ""));
            for (String[] field : new String[][]{{"deptno", "deptno"}, {"groupno", "groupno"}, {"unitno", "unitno"},
                    {"starter", "starter"}, {"accepter", "accepter"}, {"ORD_DTM", "starttime"},
                    {"operateName", "operateName"}, {"OPERMST_NOT", "note"}}) {
                ticket.put(field[0], text(request.param(field[1])));
            }
            return Answers.success().fluentPut("pkValue", ticket.getString("pkvalue")).fluentPut("tabNam", OPERATE_TABLE)
                    .fluentPut("pgmId", OPERATE_PGM).toJSONString();
        }
    }

    /** type "0" the user's to-do (flows waiting on them, tickets they execute), "1" done, "2" created. */
    static String operateList(Request request) {
        final Store store = request.store();
        final String userid = request.param("userid", "");
        final String type = request.param("type", "2");
        List<JSONObject> rows;
        synchronized (store) {
            rows = store.select(OPERATE, t -> {
                if ("0".equals(type)) {
                    return waitsOn(store, OPERATE_TABLE, t.getString("pkvalue"), userid) || "03".equals(t.getString("statesNo"))
                            && (userid.equalsIgnoreCase(t.getString("accepter")) || userid.equalsIgnoreCase(t.getString("creator")));
                }
                if ("1".equals(type)) {
                    return actedOn(store, OPERATE_TABLE, t.getString("pkvalue"), userid);
                }
                return userid.equalsIgnoreCase(t.getString("creator"));
            });
        }
        Collections.reverse(rows);
        JSONArray page = new JSONArray();
        for (JSONObject t : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("pkvalue", t.getString("pkvalue"))
                    .fluentPut("status", stateName(t.getString("statesNo"))).fluentPut("ttkType", t.getString("ttkType"))
                    .fluentPut("time", t.getString("createTime")).fluentPut("ttkTypeName", typeName(t))
                    .fluentPut("logicMachine", "").fluentPut("operateName", t.getString("operateName"))
                    .fluentPut("operateDesc", t.getString("operateName")));
        }
        return Answers.success().fluentPut("total", String.valueOf(rows.size())).fluentPut("rows", page).toJSONString();
    }

    static String operateDetail(Request request) {
        Store store = request.store();
        JSONObject t = store.find(OPERATE, "pkvalue", request.param("pkvalue", ""));
        if (t == null) {
            return Answers.failMsgAndMessage("操作票不存在");
        }
        JSONObject answer = Answers.success();
        for (String key : new String[]{"id", "orgno", "deptno", "groupno", "unitno", "starter", "accepter", "ORD_DTM",
                "START_DTM", "END_DTM", "READY_DTM", "CHECK_DTM", "OPERMST_NOT", "statesNo"}) {
            answer.put(key, text(t.getString(key)));
        }
        JSONObject org = store.find("org", "orgId", t.getString("orgno"));
        answer.put("orgname", org == null ? "" : org.getString("orgNam"));
        answer.put("dept", name(store, "getOperateCstList", "no", t.getString("deptno"), "name"));
        answer.put("otcrw", name(store, "getOperateGroupList", "no", t.getString("groupno"), "name"));
        answer.put("crw", name(store, "getOperateUnitList", "no", t.getString("unitno"), "name"));
        answer.put("orderSendUser", userName(store, t.getString("starter")));
        answer.put("orderRecvUser", userName(store, t.getString("accepter")));
        answer.put("operateUser", userName(store, t.getString("accepter")));
        answer.put("monitorUser", userName(store, t.getString("starter")));
        answer.put("operateType", typeName(t));
        answer.put("operateDesc", text(t.getString("operateName")));
        answer.put("status", stateName(t.getString("statesNo")));
        answer.put("orderSendTime", text(t.getString("ORD_DTM")));
        answer.put("logicMachName", "");
        answer.put("tableName", OPERATE_TABLE);
        answer.put("pgmId", OPERATE_PGM);
        answer.put("todoListNo", todoNo(store, OPERATE_TABLE, t.getString("pkvalue"), request.param("userid", "")));
        return answer.toJSONString();
    }

    static String dangerList(Request request) {
        JSONArray rows = new JSONArray();
        for (JSONObject d : lines(request.store(), DANGER, request.param("pkvalue", ""))) {
            rows.add(new JSONObject(true).fluentPut("id", d.getString("id")).fluentPut("dangerNo", d.getString("dangerNo"))
                    .fluentPut("dangePoint", d.getString("dangePoint")).fluentPut("handlerOperate", d.getString("handlerOperate"))
                    .fluentPut("dangerPro", d.getString("dangerPro")).fluentPut("harm", d.getString("harm"))
                    .fluentPut("execStatus", d.getString("execStatus")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /** formData {columns:[{no, id, danger, control, dangerPro, harm}]}: the ticket's danger points as sent, in order. */
    static String saveDangers(Request request) {
        return editTicket(request, "pkValue", (store, t) -> {
            JSONArray columns = columns(request.param("formData"));
            for (int i = 0; i < columns.size(); i++) {
                JSONObject c = columns.getJSONObject(i);
                if (text(c.getString("danger")).isEmpty()) {
                    return Answers.failMsgAndMessage("请填写危险点明细(" + (i + 1) + ")的危险点！");
                }
                if (text(c.getString("control")).isEmpty()) {
                    return Answers.failMsgAndMessage("请填写危险点明细(" + (i + 1) + ")的控制措施！");
                }
            }
            keepLines(store, DANGER, "dangerNo", t.getString("pkvalue"), columns, (c, d) -> d
                    .fluentPut("dangePoint", c.getString("danger")).fluentPut("handlerOperate", c.getString("control"))
                    .fluentPut("dangerPro", text(c.getString("dangerPro"))).fluentPut("harm", text(c.getString("harm"))));
            return Answers.success().toJSONString();
        });
    }

    static String projectList(Request request) {
        Store store = request.store();
        JSONArray rows = new JSONArray();
        for (JSONObject p : lines(store, PROJECT, request.param("pkvalue", ""))) {
            String typeid = text(p.getString("groundTypeid"));
            String typeName = Answers.label(store, "RMOPERLIN", "JDX_TYP", typeid);
            JSONArray attach = new JSONArray();
            attach.addAll(FileEndpoints.listFor(store, "RMOPERLIN", p.getString("safeNo")));
            rows.add(new JSONObject(true).fluentPut("id", p.getString("id")).fluentPut("safeNo", p.getString("safeNo"))
                    .fluentPut("handlerOperate", p.getString("handlerOperate"))
                    .fluentPut("groundType", typeid.isEmpty() ? "" : typeid + "|" + typeName)
                    .fluentPut("groundTypeid", typeid).fluentPut("groundTypeNam", typeName)
                    .fluentPut("groundNo", text(p.getString("groundNo"))).fluentPut("groundid", text(p.getString("groundid")))
                    .fluentPut("execStatus", p.getString("execStatus")).fluentPut("operatetime", text(p.getString("operatetime")))
                    .fluentPut("attach", attach));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /** formData {columns:[{no, id, operatePro, groundType}]}: the ticket's operation items as sent, in order. */
    static String saveProjects(Request request) {
        return editTicket(request, "pkValue", (store, t) -> {
            JSONArray columns = columns(request.param("formData"));
            for (int i = 0; i < columns.size(); i++) {
                if (text(columns.getJSONObject(i).getString("operatePro")).isEmpty()) {
                    return Answers.failMsgAndMessage("请填写操作项目明细(" + (i + 1) + ")的操作项目！");
                }
            }
            keepLines(store, PROJECT, "safeNo", t.getString("pkvalue"), columns, (c, p) -> p
                    .fluentPut("handlerOperate", c.getString("operatePro")).fluentPut("groundTypeid", text(c.getString("groundType"))));
            return Answers.success().toJSONString();
        });
    }

    /** chidno of type "1" a danger point, "0" an operation item; the others are numbered again. */
    static String deleteLine(Request request) {
        return editTicket(request, "pkValue", (store, t) -> {
            boolean danger = "1".equals(request.param("type"));
            String table = danger ? DANGER : PROJECT;
            final String chidno = request.param("chidno", "");
            final String operateNo = t.getString("pkvalue");
            if (store.delete(table, row -> chidno.equals(row.getString(danger ? "dangerNo" : "safeNo"))
                    && operateNo.equals(row.getString("operateNo"))) == 0) {
                return Answers.failMsgAndMessage("明细不存在");
            }
            int id = 0;
            for (JSONObject row : lines(store, table, operateNo)) {
                row.put("id", String.valueOf(++id));
            }
            return Answers.success().toJSONString();
        });
    }

    static String changeCheckStatus(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject danger = store.find(DANGER, "dangerNo", request.param("dangerNo", ""));
            String refused = executable(store, danger, DANGER);
            if (refused != null) {
                return Answers.failMsgAndMessage(refused);
            }
            danger.put("execStatus", "1".equals(request.param("execStatus")) ? "1" : "0");
            danger.put("execTime", Answers.now());
            JSONObject t = store.find(OPERATE, "pkvalue", danger.getString("operateNo"));
            if (text(t.getString("CHECK_DTM")).isEmpty() && allDone(lines(store, DANGER, t.getString("pkvalue")))) {
                t.put("CHECK_DTM", Answers.now());
            }
        }
        return Answers.success().toJSONString();
    }

    static String changeOperateStatus(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject item = store.find(PROJECT, "safeNo", request.param("safeNo", ""));
            String refused = executable(store, item, PROJECT);
            if (refused != null) {
                return Answers.failMsgAndMessage(refused);
            }
            JSONObject t = store.find(OPERATE, "pkvalue", item.getString("operateNo"));
            if (!allDone(lines(store, DANGER, t.getString("pkvalue")))) {
                return Answers.failMsgAndMessage("请先执行检查");
            }
            String time = request.param("operatetime", Answers.now());
            item.fluentPut("execStatus", "1".equals(request.param("execStatus")) ? "1" : "0").fluentPut("operatetime", time)
                    .fluentPut("handlerOperate", request.param("handlerOperate", item.getString("handlerOperate")));
            List<JSONObject> items = lines(store, PROJECT, t.getString("pkvalue"));
            if (text(t.getString("START_DTM")).isEmpty()) {
                t.put("START_DTM", time);
            }
            if (allDone(items)) {
                t.put("END_DTM", time);
            }
            finishIfDone(store, t);
        }
        return Answers.success().toJSONString();
    }

    /** groundNo (getGroudLeadList's groundno) for the operation item safeNo. */
    static String saveGround(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject item = store.find(PROJECT, "safeNo", request.param("safeNo", ""));
            if (item == null) {
                return Answers.failMsgAndMessage("操作项目不存在");
            }
            String groundNo = request.param("groundNo", "");
            item.put("groundNo", groundNo);
            item.put("groundid", name(store, "getGroudLeadList", "groundno", groundNo, "groundid"));
        }
        return Answers.success().toJSONString();
    }

    static String checks(Request request, String table) {
        Store store = request.store();
        JSONArray rows = new JSONArray();
        boolean before = BEFORE.equals(table);
        for (JSONObject c : store.findAll(table, "operateNo", request.param("pkvalue", ""))) {
            JSONObject row = new JSONObject(true).fluentPutAll(c);
            row.remove("operateNo");
            for (String key : before ? new String[]{"checkid", "checkName", "note"} : new String[]{"finishid", "finishName", "note"}) {
                row.put(key, text(c.getString(key)));
            }
            rows.add(row);
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /** type "0" the checks before the operation, "1" after; formData {columns:[{no, flg, flgname (an option's value or a text), note}]}. */
    static String saveChecks(Request request) {
        Store store = request.store();
        boolean before = "0".equals(request.param("type"));
        String table = before ? BEFORE : AFTER;
        synchronized (store) {
            JSONObject t = store.find(OPERATE, "pkvalue", request.param("pkValue", ""));
            if (t == null || !"03".equals(t.getString("statesNo"))) {
                return Answers.failMsgAndMessage("操作票不在执行中");
            }
            for (Object item : columns(request.param("formData"))) {
                JSONObject c = (JSONObject) item;
                JSONObject row = store.find(table, before ? "checkNo" : "finishNo", c.getString("no"));
                if (row == null || !t.getString("pkvalue").equals(row.getString("operateNo"))) {
                    continue;
                }
                String value = text(c.getString("flgname"));
                String label = Answers.label(store, OPERATE_TABLE, text(c.getString("flg")), value);
                row.put(before ? "checkid" : "finishid", label.isEmpty() ? "" : value);
                row.put(before ? "checkName" : "finishName", label.isEmpty() ? value : label);
                row.put("note", text(c.getString("note")));
                row.put("execStatus", value.isEmpty() ? "0" : "1");
            }
            finishIfDone(store, t);
        }
        return Answers.success().toJSONString();
    }

    /** type "0": "0" when every check before the operation is answered; "1": "0" when every danger point is confirmed. */
    static String childStatus(Request request) {
        Store store = request.store();
        String pkvalue = request.param("pkvalue", "");
        if (store.find(OPERATE, "pkvalue", pkvalue) == null) {
            return Answers.failMsgAndMessage("操作票不存在");
        }
        List<JSONObject> rows = "0".equals(request.param("type")) ? store.findAll(BEFORE, "operateNo", pkvalue)
                : lines(store, DANGER, pkvalue);
        return Answers.success().fluentPut("status", allDone(rows) ? "0" : "1").toJSONString();
    }

    static String saveFields(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject t = store.find(OPERATE, "pkvalue", request.param("pkValue", ""));
            if (t == null) {
                return Answers.failMsgAndMessage("操作票不存在");
            }
            for (String key : new String[]{"ORD_DTM", "START_DTM", "END_DTM", "READY_DTM", "CHECK_DTM", "OPERMST_NOT"}) {
                if (request.param(key) != null) {
                    t.put(key, text(request.param(key)));
                }
            }
        }
        return Answers.success().toJSONString();
    }

    /** The company's tickets of the type asked for that have left editing, filtered and paged. */
    static String historyList(Request request) {
        Store store = request.store();
        final String orgno = request.param("orgno", "");
        final String keyword = text(request.param("keyword"));
        List<JSONObject> rows = store.select(OPERATE, t -> !"01".equals(t.getString("statesNo"))
                && (orgno.isEmpty() || orgno.equals(t.getString("orgno")))
                && same(request.param("type"), t.getString("type")) && same(request.param("deptno"), t.getString("deptno"))
                && same(request.param("groupno"), t.getString("groupno")) && same(request.param("unitno"), t.getString("unitno"))
                && text(t.getString("id")).contains(text(request.param("operateId")))
                && within(t.getString("START_DTM"), request.param("startdate"), request.param("startenddate"))
                && within(t.getString("END_DTM"), request.param("endstartdate"), request.param("enddate"))
                && (text(t.getString("id")).contains(keyword) || text(t.getString("operateName")).contains(keyword)));
        Collections.reverse(rows);
        JSONArray page = new JSONArray();
        for (JSONObject t : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("operateNo", t.getString("pkvalue")).fluentPut("operateId", t.getString("id"))
                    .fluentPut("operateName", t.getString("operateName")));
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", page).toJSONString();
    }

    /**
     * The typical tickets of the type asked for: with no keyword the types below typeno and the
     * tickets of typeno; with one the tickets (below typeno, if given) matching it.
     */
    static String standardList(Request request) {
        Store store = request.store();
        final String typeno = text(request.param("typeno"));
        final String keyword = text(request.param("keyword")).trim();
        final String type = request.param("type");
        JSONArray types = new JSONArray();
        if (keyword.isEmpty()) {
            for (JSONObject t : store.select("operatestandardtype", t -> typeno.equals(text(t.getString("parentNo")))
                    && same(type, t.getString("type")))) {
                types.add(new JSONObject(true).fluentPut("typeno", t.getString("typeno")).fluentPut("typename", t.getString("typename")));
            }
        }
        final Set<String> under = typesUnder(store, typeno);
        List<JSONObject> rows = store.select("operatestandard", s -> same(type, s.getString("type"))
                && (keyword.isEmpty() ? typeno.equals(text(s.getString("typeno")))
                : (typeno.isEmpty() || under.contains(s.getString("typeno")))
                && (text(s.getString("operateId")).contains(keyword) || text(s.getString("operateName")).contains(keyword))));
        JSONArray page = new JSONArray();
        for (JSONObject s : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("operateNo", s.getString("operateNo")).fluentPut("operateId", s.getString("operateId"))
                    .fluentPut("operateName", s.getString("operateName")));
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("types", types).fluentPut("rows", page).toJSONString();
    }

    /** Adds the danger points and operation items of a typical (type "0") or earlier (type "1") ticket to the ticket operateNo. */
    static String importOperate(Request request) {
        return editTicket(request, "operateNo", (store, t) -> {
            String importNo = request.param("importNo", "");
            List<JSONObject> dangers = new ArrayList<JSONObject>();
            List<JSONObject> projects = new ArrayList<JSONObject>();
            if ("0".equals(request.param("type"))) {
                JSONObject standard = store.find("operatestandard", "operateNo", importNo);
                if (standard == null) {
                    return Answers.failMsgAndMessage("典型票不存在");
                }
                for (Object d : Answers.array(standard.get("dangers"))) {
                    dangers.add((JSONObject) d);
                }
                for (Object p : Answers.array(standard.get("projects"))) {
                    projects.add((JSONObject) p);
                }
            } else {
                if (store.find(OPERATE, "pkvalue", importNo) == null || importNo.equals(t.getString("pkvalue"))) {
                    return Answers.failMsgAndMessage("历史票不存在");
                }
                dangers = lines(store, DANGER, importNo);
                projects = lines(store, PROJECT, importNo);
            }
            String operateNo = t.getString("pkvalue");
            int id = lines(store, DANGER, operateNo).size();
            for (JSONObject d : dangers) {
                store.insert(DANGER, new JSONObject(true).fluentPut("dangerNo", store.nextId()).fluentPut("operateNo", operateNo)
                        .fluentPut("id", String.valueOf(++id)).fluentPut("dangePoint", d.getString("dangePoint"))
                        .fluentPut("handlerOperate", d.getString("handlerOperate")).fluentPut("dangerPro", text(d.getString("dangerPro")))
                        .fluentPut("harm", text(d.getString("harm"))).fluentPut("execStatus", "0"));
            }
            id = lines(store, PROJECT, operateNo).size();
            for (JSONObject p : projects) {
                store.insert(PROJECT, new JSONObject(true).fluentPut("safeNo", store.nextId()).fluentPut("operateNo", operateNo)
                        .fluentPut("id", String.valueOf(++id)).fluentPut("handlerOperate", p.getString("handlerOperate"))
                        .fluentPut("groundTypeid", text(p.getString("groundTypeid"))).fluentPut("execStatus", "0"));
            }
            return Answers.success().fluentPut("dangers", dangers.size()).fluentPut("projects", projects.size()).toJSONString();
        });
    }

    interface TicketChange {
        /** The answer after changing the ticket. */
        String apply(Store store, JSONObject ticket);
    }

    /** The change's answer, under the store's lock, for the ticket sent as param while it is still being edited; else a fail. */
    private static String editTicket(Request request, String param, TicketChange change) {
        Store store = request.store();
        synchronized (store) {
            JSONObject t = store.find(OPERATE, "pkvalue", request.param(param, ""));
            if (t == null || !"01".equals(t.getString("statesNo"))) {
                return Answers.failMsgAndMessage("操作票不存在或已提交");
            }
            return change.apply(store, t);
        }
    }

    /** Why a danger point or operation item can't be executed now (null: it can). */
    private static String executable(Store store, JSONObject line, String table) {
        if (line == null) {
            return "明细不存在";
        }
        JSONObject t = store.find(OPERATE, "pkvalue", line.getString("operateNo"));
        if (t == null || !"03".equals(t.getString("statesNo"))) {
            return "操作票不在执行中";
        }
        for (JSONObject before : lines(store, table, t.getString("pkvalue"))) {
            if (before == line) {
                return null;
            }
            if (!"1".equals(before.getString("execStatus"))) {
                return "请按顺序执行！";
            }
        }
        return null;
    }

    /** 已完成 once every operation item is executed and every check after the operation answered. */
    private static void finishIfDone(Store store, JSONObject t) {
        List<JSONObject> items = lines(store, PROJECT, t.getString("pkvalue"));
        if ("03".equals(t.getString("statesNo")) && !items.isEmpty() && allDone(items)
                && allDone(store.findAll(AFTER, "operateNo", t.getString("pkvalue")))) {
            t.put("statesNo", "04");
        }
    }

    private static boolean allDone(List<JSONObject> rows) {
        for (JSONObject row : rows) {
            if (!"1".equals(row.getString("execStatus"))) {
                return false;
            }
        }
        return true;
    }

    /** The ticket's danger points or items in their order. */
    private static List<JSONObject> lines(Store store, String table, String operateNo) {
        List<JSONObject> rows = store.findAll(table, "operateNo", operateNo);
        rows.sort((a, b) -> Integer.compare(number(a.getString("id")), number(b.getString("id"))));
        return rows;
    }

    interface LineFields {
        void copy(JSONObject sent, JSONObject kept);
    }

    /** Keeps the lines sent (those with a known "no" changed, the others added), ordered by their "id"; the rest go. */
    private static void keepLines(Store store, String table, String key, final String operateNo, JSONArray columns,
                                  LineFields fields) {
        final Set<String> kept = new LinkedHashSet<String>();
        for (int i = 0; i < columns.size(); i++) {
            JSONObject c = columns.getJSONObject(i);
            JSONObject line = store.find(table, key, text(c.getString("no")));
            if (line == null || !operateNo.equals(line.getString("operateNo"))) {
                line = store.insert(table, new JSONObject(true).fluentPut(key, store.nextId()).fluentPut("operateNo", operateNo)
                        .fluentPut("execStatus", "0"));
            }
            line.put("id", text(c.getString("id")).isEmpty() ? String.valueOf(i + 1) : c.getString("id"));
            fields.copy(c, line);
            kept.add(line.getString(key));
        }
        store.delete(table, row -> operateNo.equals(row.getString("operateNo")) && !kept.contains(row.getString(key)));
    }

    private static JSONArray columns(String formData) {
        JSONObject form = formData == null || formData.trim().isEmpty() ? new JSONObject() : JSON.parseObject(formData);
        return form.getJSONArray("columns") == null ? new JSONArray() : form.getJSONArray("columns");
    }

    private static String stateName(String statesNo) {
        for (String[] state : TICKET_STATES) {
            if (state[0].equals(statesNo)) {
                return state[1];
            }
        }
        return "";
    }

    private static String typeName(JSONObject ticket) {
        return "00".equals(ticket.getString("ttkType")) ? "电气倒闸操作票" : "热力机械操作票";
    }

    private static Set<String> typesUnder(Store store, String typeno) {
        Set<String> types = new LinkedHashSet<String>();
        types.add(typeno);
        for (int size = 0; size != types.size(); ) {
            size = types.size();
            for (JSONObject t : store.table("operatestandardtype")) {
                if (types.contains(text(t.getString("parentNo")))) {
                    types.add(t.getString("typeno"));
                }
            }
        }
        return types;
    }

    // ---------------------------------------------------------------- stock counts

    static String houseList(Request request) {
        final String orgno = request.param("orgno", "");
        JSONArray rows = new JSONArray();
        for (JSONObject h : request.store().select("storehouse", h -> orgno.isEmpty() || orgno.equals(h.getString("orgno")))) {
            rows.add(new JSONObject(true).fluentPut("no", h.getString("no")).fluentPut("name", h.getString("name")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /** The house's goods matching keyword; all of them when page is sent empty. */
    static String goodsByHouse(Request request) {
        final String houseno = request.param("houseno", "");
        if (houseno.isEmpty()) {
            return Answers.failMsgAndMessage("请先选择仓库");
        }
        List<JSONObject> goods = request.store().select("storegoods", g -> houseno.equals(g.getString("houseno"))
                && Answers.matches(g, request.param("keyword")));
        List<JSONObject> page = text(request.param("page")).isEmpty() ? goods : Answers.page(goods, request);
        return Answers.success().fluentPut("total", goods.size()).fluentPut("rows", page).toJSONString();
    }

    static String createCheck(Request request) {
        Store store = request.store();
        String houseno = request.param("houseno", "");
        if (store.find("storehouse", "no", houseno) == null) {
            return Answers.failMsgAndMessage("请选择盘点仓库！");
        }
        if (request.param("checkdate", "").isEmpty()) {
            return Answers.failMsgAndMessage("请选择盘点时间！");
        }
        JSONObject check = new JSONObject(true).fluentPut("checkno", store.nextId())
                .fluentPut("checkid", "PD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-"
                        + String.format("%03d", store.table(STOCKCHECK).size() + 1))
                .fluentPut("checkdate", request.param("checkdate")).fluentPut("houseno", houseno)
                .fluentPut("userid", request.param("userid", "")).fluentPut("orgno", request.param("orgno", ""))
                .fluentPut("status", "0").fluentPut("buildtime", Answers.now());
        store.insert(STOCKCHECK, check);
        return Answers.success().fluentPut("checkno", check.getString("checkno")).toJSONString();
    }

    /** The company's counts, newest first; the search narrows them by checker (userid), status and date. */
    static String stockCheckList(Request request, boolean search) {
        final Store store = request.store();
        final String orgno = request.param("orgno", "");
        List<JSONObject> rows = store.select(STOCKCHECK, c -> (orgno.isEmpty() || orgno.equals(c.getString("orgno")))
                && (!search || same(request.param("userid"), c.getString("userid")) && same(request.param("status"), c.getString("status"))
                && within(c.getString("checkdate"), request.param("starttime"), request.param("endtime"))));
        Collections.reverse(rows);
        JSONArray page = new JSONArray();
        for (JSONObject c : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("checkno", c.getString("checkno")).fluentPut("checkid", c.getString("checkid"))
                    .fluentPut("checkdate", c.getString("checkdate")).fluentPut("status", c.getString("status"))
                    .fluentPut("houseno", c.getString("houseno"))
                    .fluentPut("housename", name(store, "storehouse", "no", c.getString("houseno"), "name"))
                    .fluentPut("username", userName(store, c.getString("userid"))));
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", page).toJSONString();
    }

    static String stockCheckDetail(Request request) {
        Store store = request.store();
        JSONObject c = store.find(STOCKCHECK, "checkno", request.param("checkno", ""));
        if (c == null) {
            return Answers.failMsgAndMessage("盘点单不存在");
        }
        JSONObject org = store.find("org", "orgId", c.getString("orgno"));
        JSONArray rows = new JSONArray();
        rows.addAll(store.findAll(STOCKLINE, "checkno", c.getString("checkno")));
        return Answers.success().fluentPut("checkno", c.getString("checkno")).fluentPut("checkid", c.getString("checkid"))
                .fluentPut("checkdate", c.getString("checkdate")).fluentPut("houseno", c.getString("houseno"))
                .fluentPut("housenam", name(store, "storehouse", "no", c.getString("houseno"), "name"))
                .fluentPut("userid", c.getString("userid")).fluentPut("username", userName(store, c.getString("userid")))
                .fluentPut("checkorgno", c.getString("orgno")).fluentPut("checkorgnam", org == null ? "" : org.getString("orgNam"))
                .fluentPut("buildtime", c.getString("buildtime")).fluentPut("status", c.getString("status"))
                .fluentPut("rows", rows).toJSONString();
    }

    /** type "0" saves the lines, "1" also submits the count; deletechildnos (comma separated) go. */
    static String saveStockCheck(Request request) {
        Store store = request.store();
        synchronized (store) {
            final JSONObject c = store.find(STOCKCHECK, "checkno", request.param("checkno", ""));
            if (c == null) {
                return Answers.failMsgAndMessage("盘点单不存在");
            }
            if (!"0".equals(c.getString("status"))) {
                return Answers.failMsgAndMessage("盘点单已提交，不能修改");
            }
            JSONArray lines = Answers.array(request.param("totaljson"));
            for (int i = 0; i < lines.size(); i++) {
                String stock = text(lines.getJSONObject(i).getString("stock"));
                if (!stock.matches("\\d+(\\.\\d+)?")) {
                    return Answers.failMsgAndMessage("请填写盘点单明细(" + (i + 1) + ")的库存数量！");
                }
            }
            for (String no : text(request.param("deletechildnos")).split(",")) {
                store.delete(STOCKLINE, l -> no.equals(l.getString("checkchildno")) && c.getString("checkno").equals(l.getString("checkno")));
            }
            for (Object item : lines) {
                JSONObject sent = (JSONObject) item;
                JSONObject line = store.find(STOCKLINE, "checkchildno", text(sent.getString("checkchildno")));
                if (line == null || !c.getString("checkno").equals(line.getString("checkno"))) {
                    line = store.insert(STOCKLINE, new JSONObject(true).fluentPut("checkchildno", store.nextId())
                            .fluentPut("checkno", c.getString("checkno")));
                    JSONObject goods = store.find("storegoods", "goodsno", sent.getString("goodsno"));
                    for (String key : new String[]{"goodsspec", "unitnam", "price", "location", "status"}) {
                        line.put(key, goods == null ? "" : text(goods.getString(key)));
                    }
                }
                for (String key : new String[]{"goodsno", "goodsid", "goodsnam", "goodscode", "stock"}) {
                    line.put(key, text(sent.getString(key)));
                }
            }
            if ("1".equals(request.param("type"))) {
                c.put("status", "1");
                c.put("finishtime", Answers.now());
            }
        }
        return Answers.success().toJSONString();
    }

    static String deleteStockCheck(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject c = store.find(STOCKCHECK, "checkno", request.param("checkno", ""));
            if (c == null || !"0".equals(c.getString("status"))) {
                return Answers.failMsgAndMessage("只能删除未提交的盘点单");
            }
            store.delete(STOCKLINE, "checkno", c.getString("checkno"));
            store.delete(STOCKCHECK, "checkno", c.getString("checkno"));
        }
        return Answers.success().toJSONString();
    }

    // ---------------------------------------------------------------- check situations

    /** codenum: a task's code; the user is signed in to it. */
    static String scanCheckEvent(Request request) {
        Store store = request.store();
        String codenum = request.param("codenum", "");
        JSONObject task = store.find("signtask", "codenum", codenum);
        if (task == null || !request.param("orgno", "").equals(task.getString("orgno"))) {
            return Answers.failMsgAndMessage("未找到该二维码对应的检查任务");
        }
        JSONObject sign = store.insert("tasksign", new JSONObject(true).fluentPut("scanno", store.nextId())
                .fluentPut("taskno", task.getString("no")).fluentPut("userid", request.param("userid", ""))
                .fluentPut("signtime", Answers.now()));
        return Answers.success().fluentPut("msg", "签到成功").fluentPut("task", task.getString("no") + "|" + task.getString("name"))
                .fluentPut("scanno", sign.getString("scanno")).toJSONString();
    }

    static String signTaskList(Request request) {
        final String orgno = request.param("orgno", "");
        List<JSONObject> tasks = request.store().select("signtask", t -> orgno.equals(t.getString("orgno")));
        return Answers.pagedTotalText(tasks, request);
    }

    static String submitCheckEvent(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        if (text(request.param("content")).isEmpty()) {
            return Answers.failMsgAndMessage("内容不能为空");
        }
        synchronized (store) {
            JSONObject event;
            String pkvalue = text(request.param("pkvalue"));
            if (pkvalue.isEmpty()) {
                event = store.insert(EVENT, new JSONObject(true).fluentPut("pkvalue", store.nextId()).fluentPut("userid", userid)
                        .fluentPut("orgno", request.param("orgno", "")).fluentPut("state", "00|编辑"));
            } else {
                event = store.find(EVENT, "pkvalue", pkvalue);
                if (event == null || !userid.equalsIgnoreCase(event.getString("userid"))
                        || !event.getString("state").startsWith("00|")) {
                    return Answers.failMsgAndMessage("该检查情况不能修改");
                }
            }
            event.put("taskno", text(request.param("taskno")));
            event.put("content", request.param("content"));
            event.put("checktime", request.param("checktime", Answers.now()));
            if (!text(request.param("scanno")).isEmpty()) {
                event.put("scanno", request.param("scanno"));
            }
            return Answers.success().fluentPut("pkvalue", event.getString("pkvalue")).fluentPut("tblnam", EVENT_TABLE)
                    .fluentPut("pgmid", EVENT_PGM).toJSONString();
        }
    }

    static String checkEventList(Request request) {
        Store store = request.store();
        final String orgno = request.param("orgno", "");
        List<JSONObject> events = store.select(EVENT, e -> orgno.equals(e.getString("orgno")));
        Collections.reverse(events);
        JSONArray rows = new JSONArray();
        for (JSONObject e : Answers.page(events, request)) {
            rows.add(new JSONObject(true).fluentPut("pkvalue", e.getString("pkvalue")).fluentPut("task", task(store, e))
                    .fluentPut("content", e.getString("content"))
                    .fluentPut("checkuser", e.getString("userid") + "|" + userName(store, e.getString("userid")))
                    .fluentPut("checktime", e.getString("checktime")).fluentPut("state", e.getString("state")));
        }
        return Answers.success().fluentPut("total", String.valueOf(events.size())).fluentPut("rows", rows).toJSONString();
    }

    static String checkEventInfo(Request request) {
        Store store = request.store();
        JSONObject e = store.find(EVENT, "pkvalue", request.param("pkvalue", ""));
        if (e == null) {
            return Answers.failMsgAndMessage("检查情况不存在");
        }
        JSONObject user = OrgEndpoints.user(store, e.getString("userid"));
        JSONObject org = store.find("org", "orgId", e.getString("orgno"));
        JSONArray attachs = new JSONArray();
        for (JSONObject file : FileEndpoints.listFor(store, EVENT_TABLE, e.getString("pkvalue"))) {
            attachs.add(new JSONObject(true).fluentPutAll(file).fluentPut("uploadtime", file.getString("modifytime")));
        }
        return Answers.success().fluentPut("orgname", org == null ? "" : org.getString("orgNam"))
                .fluentPut("state", e.getString("state")).fluentPut("task", task(store, e)).fluentPut("content", e.getString("content"))
                .fluentPut("checkcst", user == null ? "" : name(store, "dept", "id", user.getString("cstNo"), "name"))
                .fluentPut("checkuser", e.getString("userid") + "|" + userName(store, e.getString("userid")))
                .fluentPut("checktime", e.getString("checktime")).fluentPut("attachs", attachs)
                .fluentPut("tblnam", EVENT_TABLE).fluentPut("pgmid", EVENT_PGM)
                .fluentPut("todolistno", todoNo(store, EVENT_TABLE, e.getString("pkvalue"), request.param("userid", "")))
                .toJSONString();
    }

    /** The event's task as "no|name" ("" without one). */
    private static String task(Store store, JSONObject event) {
        String no = text(event.getString("taskno"));
        return no.isEmpty() ? "" : no + "|" + name(store, "signtask", "no", no, "name");
    }

    // ---------------------------------------------------------------- danger check tasks

    /** type "0": the company's tasks still to check (of the risk point lpk, if sent) and those waiting on the user; "1": the user's. */
    static String dangerTaskList(Request request) {
        final Store store = request.store();
        final String userid = request.param("userid", "");
        final String orgno = request.param("orgno", "");
        final boolean mine = "1".equals(request.param("type"));
        List<JSONObject> tasks;
        synchronized (store) {
            tasks = store.select(TASK, t -> orgno.equals(t.getString("orgno")) && same(request.param("lpk"), t.getString("riskno"))
                    && (mine ? userid.equalsIgnoreCase(t.getString("checkerid")) || actedOn(store, TASK_TABLE, t.getString("pkvalue"), userid)
                    : "01".equals(t.getString("status")) || waitsOn(store, TASK_TABLE, t.getString("pkvalue"), userid)));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject t : Answers.page(tasks, request)) {
            rows.add(new JSONObject(true).fluentPut("pkvalue", t.getString("pkvalue")).fluentPut("riskname", t.getString("riskname"))
                    .fluentPut("status", taskState(t)).fluentPut("risklevel", t.getString("risklevel"))
                    .fluentPut("checkname", userName(store, t.getString("checkerid")))
                    .fluentPut("time", text(t.getString("checktime")).isEmpty() ? text(t.getString("plandate")) : t.getString("checktime")));
        }
        return Answers.success().fluentPut("total", tasks.size()).fluentPut("rows", rows).toJSONString();
    }

    static String dangerTaskInfo(Request request) {
        Store store = request.store();
        JSONObject t = store.find(TASK, "pkvalue", request.param("pkvalue", ""));
        if (t == null) {
            return Answers.failMsgAndMessage("排查任务不存在");
        }
        JSONObject answer = Answers.success();
        for (String key : new String[]{"pkvalue", "dangerid", "company", "unitname", "deptname", "riskname", "harm",
                "accidenttype", "risklevel", "standard", "control", "controllevel", "dutyer", "checkdec", "checktime"}) {
            answer.put(key, text(t.getString(key)));
        }
        answer.put("status", taskState(t));
        answer.put("checker", userName(store, t.getString("checkerid")));
        answer.put("tabNam", TASK_TABLE);
        answer.put("pgmId", TASK_PGM);
        answer.put("todoNo", todoNo(store, TASK_TABLE, t.getString("pkvalue"), request.param("userid", "")));
        JSONArray rows = new JSONArray();
        for (JSONObject item : store.findAll(TASKITEM, "taskno", t.getString("pkvalue"))) {
            JSONObject row = new JSONObject(true).fluentPutAll(item);
            row.put("controlresultid", text(item.getString("controlresultid")));
            row.put("controlresult", Answers.label(store, "SFFXPCLIN", "FXL_WBFLG", item.getString("controlresultid")));
            rows.add(row);
        }
        answer.put("rows", rows);
        return answer.toJSONString();
    }

    /** totaljson {checkdec, rows:[{problemno, controlresultid}]}: every content's result, by the user, while the task is to check. */
    static String saveDangerTask(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject t = store.find(TASK, "pkvalue", request.param("pkvalue", ""));
            if (t == null || !"01".equals(t.getString("status"))) {
                return Answers.failMsgAndMessage("排查任务不能修改");
            }
            JSONObject sent = JSON.parseObject(request.param("totaljson", "{}"));
            Map<String, String> results = new LinkedHashMap<String, String>();
            for (Object item : Answers.array(sent.get("rows"))) {
                JSONObject row = (JSONObject) item;
                results.put(row.getString("problemno"), text(row.getString("controlresultid")));
            }
            List<JSONObject> items = store.findAll(TASKITEM, "taskno", t.getString("pkvalue"));
            for (int i = 0; i < items.size(); i++) {
                String result = results.get(items.get(i).getString("problemno"));
                if (result == null || Answers.label(store, "SFFXPCLIN", "FXL_WBFLG", result).isEmpty()) {
                    return Answers.failMsgAndMessage("请选择排查内容(" + (i + 1) + ")的管控结果！");
                }
            }
            for (JSONObject item : items) {
                item.put("controlresultid", results.get(item.getString("problemno")));
            }
            t.put("checkdec", text(sent.getString("checkdec")));
            t.put("checkerid", request.param("userid", ""));
            t.put("checktime", Answers.now());
        }
        return Answers.success().toJSONString();
    }

    static String problemInfo(Request request) {
        Store store = request.store();
        JSONArray rows = new JSONArray();
        for (JSONObject p : store.findAll(PROBLEM, "problemno", request.param("problemno", ""))) {
            rows.add(new JSONObject(true).fluentPutAll(p)
                    .fluentPut("checkdept", name(store, "dept", "id", p.getString("checkdeptno"), "name"))
                    .fluentPut("checker", userName(store, p.getString("checkerid")))
                    .fluentPut("checktype", Answers.label(store, "SFZGDMST1", "ZGD_TYPE", p.getString("checktypeno")))
                    .fluentPut("dnglevel", Answers.label(store, "SFZGDMST1", "ZGD_LEV", p.getString("dnglevelno")))
                    .fluentPut("dngtype", Answers.label(store, "SFZGDMST1", "DNG_TYPE", p.getString("dngtypeno"))));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /** totaljson {deletemxnos, rows:[...]}: the rectification rows of the content problemno, as sent. */
    static String saveProblems(Request request) {
        Store store = request.store();
        final String problemno = request.param("problemno", "");
        synchronized (store) {
            JSONObject item = store.find(TASKITEM, "problemno", problemno);
            JSONObject t = item == null ? null : store.find(TASK, "pkvalue", item.getString("taskno"));
            if (t == null || !"01".equals(t.getString("status"))) {
                return Answers.failMsgAndMessage("排查任务不能修改");
            }
            JSONArray rows = Answers.array(JSON.parseObject(request.param("totaljson", "{}")).get("rows"));
            for (int i = 0; i < rows.size(); i++) {
                if (text(rows.getJSONObject(i).getString("checkdate")).isEmpty()) {
                    return Answers.failMsgAndMessage("请选择整改明细(" + (i + 1) + ")的检查时间！");
                }
            }
            store.delete(PROBLEM, "problemno", problemno);
            for (Object sent : rows) {
                JSONObject row = new JSONObject(true).fluentPut("id", store.nextId());
                for (String key : new String[]{"problemno", "checkdeptno", "checkerid", "checkdate", "checktypeno", "dnglevelno",
                        "dngtypeno", "dec"}) {
                    row.put(key, text(((JSONObject) sent).getString(key)));
                }
                row.put("problemno", problemno);
                store.insert(PROBLEM, row);
            }
        }
        return Answers.success().toJSONString();
    }

    /** Per risk point, its tasks planned within startdate and enddate: all, checked, not checked and contents found not to comply. */
    static String riskStats(Request request) {
        Store store = request.store();
        final String orgno = request.param("orgno", "");
        Map<String, JSONObject> stats = new LinkedHashMap<String, JSONObject>();
        for (JSONObject t : store.select(TASK, t -> orgno.equals(t.getString("orgno"))
                && within(t.getString("plandate"), request.param("startdate"), request.param("enddate")))) {
            JSONObject row = stats.get(t.getString("riskno"));
            if (row == null) {
                row = new JSONObject(true).fluentPut("riskname", t.getString("riskname")).fluentPut("risklevel", t.getString("risklevel"))
                        .fluentPut("total", 0).fluentPut("checked", 0).fluentPut("unchecked", 0).fluentPut("problem", 0);
                stats.put(t.getString("riskno"), row);
            }
            row.put("total", row.getIntValue("total") + 1);
            String counted = "01".equals(t.getString("status")) ? "unchecked" : "checked";
            row.put(counted, row.getIntValue(counted) + 1);
            row.put("problem", row.getIntValue("problem")
                    + store.select(TASKITEM, i -> t.getString("pkvalue").equals(i.getString("taskno"))
                    && "N".equals(i.getString("controlresultid")) && !"01".equals(t.getString("status"))).size());
        }
        JSONArray rows = new JSONArray();
        for (JSONObject row : stats.values()) {
            JSONObject shown = new JSONObject(true);
            for (Map.Entry<String, Object> e : row.entrySet()) {
                shown.put(e.getKey(), String.valueOf(e.getValue()));
            }
            rows.add(shown);
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    private static String taskState(JSONObject task) {
        return pair(task.getString("status"), new String[][]{{"01", "待排查"}, {"02", "审核中"}, {"03", "已排查"}, {"04", "已终止"}});
    }

    // ---------------------------------------------------------------- inspection plans

    static String inspectPlanList(Request request) {
        final String orgno = request.param("orgno", "");
        List<JSONObject> plans = request.store().select("inspectplan", p -> orgno.equals(p.getString("orgno"))
                && Answers.matches(p, request.param("keyword")));
        return Answers.pagedTotalText(plans, request);
    }

    // ---------------------------------------------------------------- check records

    static String elcList(Request request) {
        final String orgno = request.param("orgno", "");
        List<JSONObject> devices = request.store().select("safeelc", d -> orgno.equals(d.getString("orgno"))
                && Answers.matches(d, request.param("search")));
        return Answers.pagedTotalText(devices, request);
    }

    /**
     * A new record (no pkValue) gets the check items of its device's type; childs [{mxno, note,
     * normalno, handlerid}] then fill them: each needs its flag, an abnormal one ("00") its handler
     * and a note.
     */
    static String saveCheckRecord(Request request) {
        Store store = request.store();
        JSONObject device = store.find("safeelc", "elcno", request.param("elcno", ""));
        if (device == null) {
            return Answers.failMsgAndMessage("请选择设备台账");
        }
        JSONArray childs = Answers.array(request.param("childs"));
        for (Object item : childs) {
            JSONObject c = (JSONObject) item;
            if (text(c.getString("normalno")).isEmpty()) {
                return Answers.failMsgAndMessage("请选择是否正常");
            }
            if ("00".equals(c.getString("normalno")) && (text(c.getString("handlerid")).isEmpty() || text(c.getString("note")).isEmpty())) {
                return Answers.failMsgAndMessage(text(c.getString("handlerid")).isEmpty() ? "请选择处理人" : "请输入备注");
            }
        }
        synchronized (store) {
            JSONObject record;
            String pkValue = text(request.param("pkValue"));
            if (pkValue.isEmpty()) {
                record = store.insert(RECORD, new JSONObject(true).fluentPut("pkValue", store.nextId())
                        .fluentPut("userid", request.param("userid", "")).fluentPut("orgno", request.param("orgno", ""))
                        .fluentPut("status", "00"));
                for (JSONObject tpl : store.findAll("safeelcitem", "typeno", device.getString("typeno"))) {
                    store.insert(RECORDITEM, new JSONObject(true).fluentPut("mxno", store.nextId())
                            .fluentPut("recordNo", record.getString("pkValue")).fluentPut("project", tpl.getString("project"))
                            .fluentPut("demand", tpl.getString("demand")));
                }
            } else {
                record = store.find(RECORD, "pkValue", pkValue);
                if (record == null) {
                    return Answers.failMsgAndMessage("检查记录不存在");
                }
            }
            record.put("elcno", device.getString("elcno"));
            for (String key : new String[]{"checkdate", "checkerid", "nextdate"}) {
                record.put(key, text(request.param(key)));
            }
            for (Object item : childs) {
                JSONObject c = (JSONObject) item;
                JSONObject kept = store.find(RECORDITEM, "mxno", c.getString("mxno"));
                if (kept != null && record.getString("pkValue").equals(kept.getString("recordNo"))) {
                    kept.put("normalno", c.getString("normalno"));
                    kept.put("handlerid", text(c.getString("handlerid")));
                    kept.put("note", text(c.getString("note")));
                }
            }
            return Answers.success().fluentPut("pkValue", record.getString("pkValue")).fluentPut("pgmId", RECORD_PGM)
                    .fluentPut("tabNam", RECORD_TABLE).toJSONString();
        }
    }

    /** type "0" what waits on the user (their records being edited, flows at them), "1" the company's. */
    static String checkRecordList(Request request) {
        final Store store = request.store();
        final String userid = request.param("userid", "");
        final String orgno = request.param("orgno", "");
        final boolean todo = "0".equals(request.param("type"));
        List<JSONObject> records;
        synchronized (store) {
            records = store.select(RECORD, r -> orgno.equals(r.getString("orgno")) && (!todo
                    || waitsOn(store, RECORD_TABLE, r.getString("pkValue"), userid)
                    || "00".equals(r.getString("status")) && userid.equalsIgnoreCase(r.getString("userid"))));
        }
        Collections.reverse(records);
        JSONArray rows = new JSONArray();
        for (JSONObject r : Answers.page(records, request)) {
            JSONObject device = store.find("safeelc", "elcno", r.getString("elcno"));
            rows.add(new JSONObject(true).fluentPut("pkValue", r.getString("pkValue"))
                    .fluentPut("elcname", device == null ? "" : device.getString("elcname"))
                    .fluentPut("typename", device == null ? "" : device.getString("typename"))
                    .fluentPut("checker", userName(store, r.getString("checkerid"))).fluentPut("checkdate", r.getString("checkdate"))
                    .fluentPut("status", recordState(r)));
        }
        return Answers.success().fluentPut("total", records.size()).fluentPut("rows", rows).toJSONString();
    }

    static String checkRecordDetail(Request request) {
        Store store = request.store();
        JSONObject r = store.find(RECORD, "pkValue", request.param("pkValue", ""));
        if (r == null) {
            return Answers.failMsgAndMessage("检查记录不存在");
        }
        JSONObject answer = Answers.success();
        JSONObject device = store.find("safeelc", "elcno", r.getString("elcno"));
        for (String key : new String[]{"elcno", "elcname", "typename", "model", "location", "deptname", "dutyer", "cycle"}) {
            answer.put(key, device == null ? "" : text(device.getString(key)));
        }
        answer.put("checkerid", text(r.getString("checkerid")));
        answer.put("checker", userName(store, r.getString("checkerid")));
        answer.put("checkdate", text(r.getString("checkdate")));
        answer.put("nextdate", text(r.getString("nextdate")));
        answer.put("status", recordState(r));
        answer.put("tabNam", RECORD_TABLE);
        answer.put("pgmId", RECORD_PGM);
        answer.put("todoNo", todoNo(store, RECORD_TABLE, r.getString("pkValue"), request.param("userid", "")));
        JSONArray rows = new JSONArray();
        for (JSONObject item : store.findAll(RECORDITEM, "recordNo", r.getString("pkValue"))) {
            String normalno = text(item.getString("normalno"));
            rows.add(new JSONObject(true).fluentPut("mxno", item.getString("mxno")).fluentPut("project", item.getString("project"))
                    .fluentPut("demand", item.getString("demand")).fluentPut("normalno", normalno)
                    .fluentPut("normal", Answers.label(store, "SFABSBJCMXLIN", "ZC_FLG", normalno))
                    .fluentPut("handlerid", text(item.getString("handlerid")))
                    .fluentPut("handler", userName(store, item.getString("handlerid"))).fluentPut("note", text(item.getString("note")))
                    .fluentPut("isdeal", text(item.getString("dealno")).isEmpty() ? "1" : "0")
                    .fluentPut("dealno", text(item.getString("dealno"))));
        }
        answer.put("rows", rows);
        return answer.toJSONString();
    }

    /** A handle record (table "handlerecord") for the item mxno of the record pkValue, once. */
    static String createHandleRecord(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject item = store.find(RECORDITEM, "mxno", request.param("mxno", ""));
            if (item == null || !request.param("pkValue", "").equals(item.getString("recordNo"))) {
                return Answers.failMsgAndMessage("检查明细不存在");
            }
            if (!text(item.getString("dealno")).isEmpty()) {
                return Answers.failMsgAndMessage("已生成处理记录");
            }
            JSONObject deal = store.insert("handlerecord", new JSONObject(true).fluentPut("dealno", store.nextId())
                    .fluentPut("checkno", item.getString("recordNo")).fluentPut("mxno", item.getString("mxno"))
                    .fluentPut("project", item.getString("project")).fluentPut("demand", item.getString("demand"))
                    .fluentPut("note", text(item.getString("note"))).fluentPut("handlerid", text(item.getString("handlerid")))
                    .fluentPut("userid", request.param("userid", "")).fluentPut("orgno", request.param("orgno", ""))
                    .fluentPut("status", "00").fluentPut("createtime", Answers.now()));
            item.put("dealno", deal.getString("dealno"));
            return Answers.success().fluentPut("dealno", deal.getString("dealno")).toJSONString();
        }
    }

    private static String recordState(JSONObject record) {
        return pair(record.getString("status"), new String[][]{{"00", "编辑"}, {"01", "审批中"}, {"02", "已完成"}, {"03", "已终止"}});
    }

    // ---------------------------------------------------------------- shared

    /** The record's state code from its flow: at the first node, later, ended or stopped. */
    private static String flowState(Store store, String tblNam, JSONObject flow, String first, String later, String ended,
                                    String stopped) {
        if (FlowEndpoints.ENDED.equals(flow.getString("status"))) {
            return ended;
        }
        if (FlowEndpoints.STOPPED.equals(flow.getString("status"))) {
            return stopped;
        }
        List<JSONObject> nodes = store.findAll(FlowEndpoints.NODES, "tblNam", tblNam);
        if (nodes.isEmpty()) {
            nodes = store.select(FlowEndpoints.NODES, n -> text(n.getString("tblNam")).isEmpty());
        }
        return !nodes.isEmpty() && nodes.get(0).getString("nodeNo").equals(flow.getString("node")) ? first : later;
    }

    /** Whether the record's flow waits on the user. */
    private static boolean waitsOn(Store store, String tblNam, String pkValue, String userid) {
        JSONObject flow = FlowEndpoints.state(store, tblNam, pkValue);
        if (flow == null || !FlowEndpoints.RUNNING.equals(flow.getString("status"))) {
            return false;
        }
        for (String user : text(flow.getString("userId")).split(";")) {
            if (user.trim().equalsIgnoreCase(userid)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user took a step in the record's flow. */
    private static boolean actedOn(Store store, String tblNam, String pkValue, final String userid) {
        final JSONObject flow = FlowEndpoints.state(store, tblNam, pkValue);
        return flow != null && !store.select(FlowEndpoints.HISTORY, s -> flow.getString("instNo").equals(s.getString("instNo"))
                && userid.equalsIgnoreCase(s.getString("operUsr"))).isEmpty();
    }

    /** The to-do number of the record's step when it waits on the user, else "". */
    private static String todoNo(Store store, String tblNam, String pkValue, String userid) {
        return waitsOn(store, tblNam, pkValue, userid) ? FlowEndpoints.state(store, tblNam, pkValue).getString("todoNo") : "";
    }

    /** "code|name" from the pairs given ("" when the code is none of them). */
    private static String pair(String code, String[][] names) {
        for (String[] name : names) {
            if (name[0].equals(code)) {
                return name[0] + "|" + name[1];
            }
        }
        return "";
    }

    /** The nameKey of the row of table whose key is value; "" when there is none. */
    private static String name(Store store, String table, String key, String value, String nameKey) {
        JSONObject row = value == null || value.isEmpty() ? null : store.find(table, key, value);
        return row == null ? "" : text(row.getString(nameKey));
    }

    private static String userName(Store store, String userid) {
        return userid == null || userid.isEmpty() ? "" : Answers.userName(store, userid);
    }

    /** Whether a date-time's day lies within from and to (either may be empty). */
    private static boolean within(String value, String from, String to) {
        String day = text(value).length() > 10 ? value.substring(0, 10) : text(value);
        return (text(from).isEmpty() || !day.isEmpty() && day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                && (text(to).isEmpty() || !day.isEmpty() && day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
    }

    private static boolean same(String wanted, String value) {
        return wanted == null || text(wanted).isEmpty() || wanted.equals(value);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text(text).trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** The text, with null and the app's "null" for a choice not made as "". */
    private static String text(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }
}
