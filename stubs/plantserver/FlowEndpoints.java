// Stand-in for the plant's server: the approval flow that every module's records run through.
package plantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each record's flow by its tblNam and pkValue (its node, the person it waits on, the to-do
 * number and the opinions given) and answers the flow endpoints of workflow.WorkflowImpl,
 * ui.approval.WorkFlowUtil and BaseControlActivity from it; the flow's nodes come from
 * seed/flow.json. An endpoints class registers its records with records(...) in its own register(server).
 * <ul>
 * <li>table "flownode": the nodes in order, {tblNam (none: every table that has no nodes of its
 * own), nodeNo, nodeSht, users (optional: the ids that may be sent this node, joined by ";";
 * else the asking user's company), flds (optional: [{fldid, not_null}] editable at the node),
 * sign (optional: "1" when its approver signs before 同意, isSign of that operation)}.
 * The first node is the starter's: a record waits there before its flow starts and when sent
 * back to it;</li>
 * <li>table "flow": one row a record, {instNo, tblNam, pkValue, pgmId, typeName, status,
 * node, nodeName, userId (whom it waits on, several joined by ";"), todoNo (the step's to-do
 * number, the same for all of them), sign ("01" after an added signer), starter, startDtm,
 * arrivedDtm};</li>
 * <li>table "flowhistory": each step, {wfAchNo, instNo, node, nodeName, operUsr, operUsrNam,
 * operDtm, operTyp, operNam, operContent};</li>
 * <li>table "flownotice": the people told of a step (noticeUserList), {todoNo, instNo, userId,
 * node, nodeName, arrivedDtm, open}, until they mark it read.</li>
 * </ul>
 * getWorkFlowOperationList answers {arys:[{operName, operTyp, operIdx, isSign, isHascomm}],
 * flds} for the asking user: 启动流程 (10) before the flow and at the first node, then at the
 * later nodes 同意 (00), 退回 (04), 退回发起人 (11, from the third node), 加签 (16), 结束流程
 * (95, at the last node) and 强制结束 (12) to whom it waits on; 已阅 (15) to whom a step was told;
 * 撤回 (21) to the starter until someone has acted. Each operation endpoint refuses what is not
 * in that list with {"result": the reason, "message": the reason}; done it answers
 * {"result":"true"}.
 */
final class FlowEndpoints {

    /**
     * Told after each step of a record's flow, so that its endpoints class can write the record's own state fields:
     * record is the kept row (change it in place, the store's lock is held), flow a copy of
     * the record's state (see state()).
     */
    interface Listener {
        void changed(Store store, JSONObject record, JSONObject flow);
    }

    static final String NODES = "flownode";
    static final String FLOWS = "flow";
    static final String HISTORY = "flowhistory";
    static final String NOTICES = "flownotice";
    static final String RUNNING = "running";
    static final String ENDED = "ended";
    static final String STOPPED = "stopped";

    /** The operations by type: name and index. */
    private static final Map<String, String[]> OPERATIONS = new LinkedHashMap<String, String[]>();

    static {
        String[][] ops = {{"10", "启动流程", "1"}, {"00", "同意", "1"}, {"04", "退回", "1"}, {"11", "退回发起人", "1"},
                {"16", "加签", "1"}, {"95", "结束流程", "1"}, {"12", "强制结束", "1"}, {"15", "已阅", "1"},
                {"21", "撤回", "2"}};
        for (String[] op : ops) {
            OPERATIONS.put(op[0], new String[]{op[1], op[2]});
        }
    }

    /** Each server's registrations (kept by its store): tblNam to the records registered for it. */
    private static final Map<Store, Map<String, Records>> REGISTERED =
            Collections.synchronizedMap(new WeakHashMap<Store, Map<String, Records>>());

    private static final class Records {
        final String table;
        final String key;
        final String typeName;
        final Listener listener;

        Records(String table, String key, String typeName, Listener listener) {
            this.table = table;
            this.key = key;
            this.typeName = typeName;
            this.listener = listener;
        }
    }

    private FlowEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getWorkFlowOperationList", FlowEndpoints::operationList);
        String[][] steps = {{"startWorkFlow", "10"}, {"backWorkFlow", "04"}, {"backWorkFlowToFirst", "11"},
                {"stopWorkFlow", "12"}, {"commitorStopWorkFlow", "95"}, {"addSignWorkFlow", "16"},
                {"readWorkFlow", "15"}, {"executeWorkFlow", null}, {"executeWorkFlowBranch", null}};
        for (String[] step : steps) {
            server.register(step[0], request -> step(request, step[1] != null ? step[1] : executeType(request)));
        }
        server.register("batchExecuteWorkFlow", FlowEndpoints::batch);
        server.register("starterReplevyWorkFlow", request -> step(request, "21"));
        server.register("getNextNodes", FlowEndpoints::nextNodes);
        server.register("getGoBackNodeList", FlowEndpoints::goBackNodes);
        server.register("getWorkFlowDetail", FlowEndpoints::detail);
        server.register("getWorkFlowHistoryList", FlowEndpoints::historyList);
        server.register("getRevopinionList", FlowEndpoints::opinions);
        server.register("getWorkFlowTaskList", request -> list(request, "todo"));
        server.register("getWorkFlowTaskDoneList", request -> list(request, "done"));
        server.register("getWorkFlowTaskStartList", request -> list(request, "start"));
        server.register("getBusinessTypList", FlowEndpoints::businessTypes);
    }

    /**
     * Records that run through the flow: the app sends tblNam (with pkValue) in its flow
     * requests; the record is the row of the store's table whose key equals pkValue; typeName is
     * the business type that the approval lists show; listener, or null, hears each step. The
     * key's value may be plain text or a value list [{name, value}] (as the bills keep it). The
     * flow's nodes are the rows of "flownode" whose tblNam is this tblNam (a seed file gives
     * them), else the default ones of seed/flow.json.
     */
    static void records(PlantServer server, String tblNam, String table, String key, String typeName,
                        Listener listener) {
        registered(server.getStore()).put(tblNam, new Records(table, key, typeName, listener));
    }

    /**
     * A record's flow, or null when it never entered one: {tblNam, pkValue, status ("running",
     * "ended" or "stopped"), node, nodeName, userId (whom it waits on), todoNo}, and also instNo,
     * pgmId, typeName, sign, starter, startDtm and arrivedDtm. Once ended or stopped, node stays the
     * last node it was at and userId and todoNo are empty; several users waiting are joined by ";".
     */
    static JSONObject state(Store store, String tblNam, String pkValue) {
        synchronized (store) {
            JSONObject flow = flow(store, tblNam, pkValue);
            return flow == null ? null : new JSONObject(true).fluentPutAll(flow);
        }
    }

    // ---- operations

    static String operationList(Request request) {
        Store store = request.store();
        synchronized (store) {
            String tblNam = request.param("tblNam", "");
            JSONObject flow = flow(store, tblNam, request.param("pkValue", ""));
            String userId = request.param("userId", "");
            List<String> types = operations(store, flow, tblNam, userId, request.param("toDoListNo"));
            List<JSONObject> nodes = nodes(store, tblNam);
            // a node marked "sign":"1" has its approver sign before agreeing
            boolean signs = !nodes.isEmpty() && "1".equals(nodes.get(index(nodes, flow)).getString("sign"));
            JSONArray arys = new JSONArray();
            for (String type : types) {
                arys.add(new JSONObject(true).fluentPut("operName", OPERATIONS.get(type)[0]).fluentPut("operTyp", type)
                        .fluentPut("operIdx", OPERATIONS.get(type)[1]).fluentPut("isSign", signs && "00".equals(type) ? "1" : "0")
                        .fluentPut("isHascomm", "0"));
            }
            boolean acts = types.contains("10") || types.contains("00");
            JSONArray flds = acts && !nodes.isEmpty() ? Answers.array(nodes.get(index(nodes, flow)).get("flds")) : new JSONArray();
            return new JSONObject(true).fluentPut("arys", arys).fluentPut("flds", flds).toJSONString();
        }
    }

    /** The types of the operations open to userId on this record's flow (null: not in one yet). */
    private static List<String> operations(Store store, JSONObject flow, String tblNam, String userId, String todoNo) {
        List<String> types = new ArrayList<String>();
        if (flow == null) {
            types.add("10");
            return types;
        }
        boolean running = RUNNING.equals(flow.getString("status"));
        boolean anyTodo = todoNo == null || todoNo.isEmpty() || "-1".equals(todoNo);
        boolean waits = running && among(flow.getString("userId"), userId);
        List<JSONObject> nodes = nodes(store, tblNam);
        int at = index(nodes, flow);
        if (waits && (anyTodo || todoNo.equals(flow.getString("todoNo")))) {
            if (at == 0) {
                types.add("10");
            } else {
                types.add("00");
                types.add("04");
                if (at > 1) {
                    types.add("11");
                }
                types.add("16");
                if (at == nodes.size() - 1) {
                    types.add("95");
                }
                types.add("12");
            }
        }
        if (notice(store, flow, userId, todoNo) != null) {
            types.add("15");
        }
        // the starter may take it back while no one has acted on it since (a notice read is no act)
        List<JSONObject> acts = store.select(HISTORY, step -> flow.getString("instNo").equals(step.getString("instNo"))
                && !"15".equals(step.getString("operTyp")));
        if (running && !waits && at > 0 && userId.equalsIgnoreCase(flow.getString("starter")) && !acts.isEmpty()
                && "10".equals(acts.get(acts.size() - 1).getString("operTyp"))) {
            types.add("21");
        }
        return types;
    }

    /** executeWorkFlow and executeWorkFlowBranch: the operTyp sent when it is one of 00 to 03, else 00. */
    private static String executeType(Request request) {
        String type = request.param("operTyp", "00");
        return type.matches("0[0-3]") ? type : "00";
    }

    static String step(Request request, String type) {
        Store store = request.store();
        synchronized (store) {
            String todoNo = request.param("todoNo", "-1");
            String refused = apply(request, type, request.param("pkValue", ""), todoNo);
            return refused == null ? new JSONObject(true).fluentPut("result", "true").toJSONString() : refuse(refused);
        }
    }

    /** pkValues and todoNos joined by ";": each record as its own step; answers the ones refused. */
    static String batch(Request request) {
        Store store = request.store();
        String[] pkValues = request.param("pkValues", request.param("pkValue", "")).split(";");
        String[] todoNos = request.param("todoNos", request.param("todoNo", "-1")).split(";");
        String operTyp = request.param("operTyp", "00");
        String type = OPERATIONS.containsKey(operTyp) ? operTyp : executeType(request);
        JSONArray failed = new JSONArray();
        synchronized (store) {
            for (int i = 0; i < pkValues.length; i++) {
                String refused = apply(request, type, pkValues[i], i < todoNos.length ? todoNos[i] : "-1");
                if (refused != null) {
                    failed.add(new JSONObject(true).fluentPut("pkValue", pkValues[i]).fluentPut("message", refused));
                }
            }
        }
        return new JSONObject(true).fluentPut("result", failed).toJSONString();
    }

    /** Does one step of type on a record's flow; null when done, else why it is refused. */
    private static String apply(Request request, String type, String pkValue, String todoNo) {
        Store store = request.store();
        String tblNam = request.param("tblNam", "");
        String userId = request.param("userId", "");
        JSONObject flow = flow(store, tblNam, pkValue);
        if (!operations(store, flow, tblNam, userId, todoNo).contains(type)) {
            return "当前环节不能" + name(type);
        }
        List<JSONObject> nodes = nodes(store, tblNam);
        if (nodes.isEmpty()) {
            return "没有" + tblNam + "的流程定义";
        }
        boolean isNew = flow == null;
        if (isNew) {
            Records records = registered(store).get(tblNam);
            flow = new JSONObject(true).fluentPut("instNo", store.nextId()).fluentPut("tblNam", tblNam)
                    .fluentPut("pkValue", pkValue).fluentPut("pgmId", request.param("pgmId", ""))
                    .fluentPut("typeName", records == null ? tblNam : records.typeName).fluentPut("status", RUNNING)
                    .fluentPut("starter", userId).fluentPut("startDtm", Answers.now());
            moveTo(store, flow, nodes.get(0), Collections.singletonList(userId), "");
        }
        int at = index(nodes, flow);
        JSONObject acted = nodes.get(at);
        String comm = request.param("comm", request.param("comment", ""));
        if ("15".equals(type)) {
            notice(store, flow, userId, todoNo).put("open", "0");
        } else if ("10".equals(type) || type.matches("0[0-3]")) {
            if (at == nodes.size() - 1) {
                end(flow, ENDED);
            } else {
                JSONObject next = nodes.get(at + 1);
                List<String> users = chosen(request, next.getString("nodeNo"));
                if (users.isEmpty()) {
                    return "请选择" + next.getString("nodeSht") + "的处理人";
                }
                moveTo(store, flow, next, users, "");
            }
        } else if ("04".equals(type)) {
            int to = indexOf(nodes, request.param("backObjectNo", ""));
            if (to < 0 || to >= at) {
                return "请选择退回的环节";
            }
            moveTo(store, flow, nodes.get(to), Collections.singletonList(actorAt(store, flow, to == 0 ? null
                    : nodes.get(to).getString("nodeNo"))), "");
        } else if ("11".equals(type) || "21".equals(type)) {
            moveTo(store, flow, nodes.get(0), Collections.singletonList(flow.getString("starter")), "");
        } else if ("16".equals(type)) {
            List<String> users = chosen(request, "");
            if (users.isEmpty()) {
                return "请选择加签人";
            }
            moveTo(store, flow, acted, users, "01");
        } else {
            end(flow, "12".equals(type) ? STOPPED : ENDED);
        }
        if (isNew) {
            store.insert(FLOWS, flow);
        }
        store.insert(HISTORY, new JSONObject(true).fluentPut("wfAchNo", store.nextId()).fluentPut("instNo", flow.getString("instNo"))
                .fluentPut("node", acted.getString("nodeNo")).fluentPut("nodeName", acted.getString("nodeSht"))
                .fluentPut("operUsr", userId).fluentPut("operUsrNam", Answers.userName(store, userId))
                .fluentPut("operDtm", Answers.now()).fluentPut("operTyp", type)
                .fluentPut("operNam", name(type)).fluentPut("operContent", comm));
        if (RUNNING.equals(flow.getString("status")) && !"15".equals(type)) {
            for (String user : split(request.param("noticeUserList", ""))) {
                store.insert(NOTICES, new JSONObject(true).fluentPut("todoNo", store.nextId())
                        .fluentPut("instNo", flow.getString("instNo")).fluentPut("userId", user)
                        .fluentPut("node", flow.getString("node")).fluentPut("nodeName", flow.getString("nodeName"))
                        .fluentPut("arrivedDtm", Answers.now()).fluentPut("open", "1"));
            }
        }
        tell(store, flow);
        return null;
    }

    /** The flow now waits at node on users, under a new to-do number. */
    private static void moveTo(Store store, JSONObject flow, JSONObject node, List<String> users, String sign) {
        flow.fluentPut("status", RUNNING).fluentPut("node", node.getString("nodeNo"))
                .fluentPut("nodeName", node.getString("nodeSht")).fluentPut("userId", String.join(";", users))
                .fluentPut("todoNo", store.nextId()).fluentPut("sign", sign).fluentPut("arrivedDtm", Answers.now());
    }

    private static void end(JSONObject flow, String status) {
        flow.fluentPut("status", status).fluentPut("userId", "").fluentPut("todoNo", "").fluentPut("sign", "");
    }

    /** The users chosen for the node objNo (commitNodeJson [{objNo, users}], else todoUser "a;b"). */
    private static List<String> chosen(Request request, String objNo) {
        Set<String> users = new LinkedHashSet<String>();
        for (Object item : Answers.array(request.param("commitNodeJson"))) {
            JSONObject node = (JSONObject) item;
            if (objNo.isEmpty() || objNo.equals(node.getString("objNo"))) {
                for (Object user : Answers.array(node.get("users"))) {
                    users.add(String.valueOf(user));
                }
            }
        }
        if (users.isEmpty()) {
            users.addAll(split(request.param("todoUser", "")));
        }
        users.remove("");
        return new ArrayList<String>(users);
    }

    /** Who last acted at nodeNo in this flow (the starter for the first node, null). */
    private static String actorAt(Store store, JSONObject flow, String nodeNo) {
        String actor = flow.getString("starter");
        for (JSONObject step : store.findAll(HISTORY, "instNo", flow.getString("instNo"))) {
            if (nodeNo != null && nodeNo.equals(step.getString("node")) && !"15".equals(step.getString("operTyp"))) {
                actor = step.getString("operUsr");
            }
        }
        return actor;
    }

    /** Tells the endpoints class that registered the record's table, if it has a listener and the record is held. */
    private static void tell(Store store, JSONObject flow) {
        Records records = registered(store).get(flow.getString("tblNam"));
        JSONObject record = record(store, flow.getString("tblNam"), flow.getString("pkValue"));
        if (records != null && records.listener != null && record != null) {
            records.listener.changed(store, record, new JSONObject(true).fluentPutAll(flow));
        }
    }

    // ---- what the approval screen shows before a step

    static String nextNodes(Request request) {
        Store store = request.store();
        synchronized (store) {
            String tblNam = request.param("tblNam", "");
            String userId = request.param("userId", "");
            JSONObject flow = flow(store, tblNam, request.param("pkValue", ""));
            List<JSONObject> nodes = nodes(store, tblNam);
            int at = index(nodes, flow);
            String type = request.param("operTyp", "");
            JSONArray next = new JSONArray();
            if (("10".equals(type) || type.matches("0[0-3]") || !OPERATIONS.containsKey(type)) && at + 1 < nodes.size()) {
                JSONObject node = nodes.get(at + 1);
                JSONArray users = new JSONArray();
                for (JSONObject user : candidates(store, node, userId, request.param("orgno"))) {
                    users.add(new JSONObject(true).fluentPut("userId", user.getString("id"))
                            .fluentPut("userNam", user.getString("name")).fluentPut("userPos", user.getString("position"))
                            .fluentPut("mopno", ""));
                }
                next.add(new JSONObject(true).fluentPut("nextObjectNo", node.getString("nodeNo"))
                        .fluentPut("nextObjectSht", node.getString("nodeSht")).fluentPut("isCanConfig", "true")
                        .fluentPut("isObjConfig", "false").fluentPut("isCheckAll", "false").fluentPut("userlist", users));
            }
            String nodeSht = nodes.isEmpty() ? "" : nodes.get(at).getString("nodeSht");
            return new JSONObject(true).fluentPut("nodeSht", nodeSht).fluentPut("nodes", next)
                    .fluentPut("noticeUserList", new JSONArray()).toJSONString();
        }
    }

    /** The people a node may be sent to: its users, else the asking user's company but the user. */
    private static List<JSONObject> candidates(Store store, JSONObject node, String userId, String orgno) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        Set<String> ids = new LinkedHashSet<String>();
        String only = node.getString("users");
        JSONObject me = OrgEndpoints.user(store, userId);
        String org = orgno != null && !orgno.isEmpty() ? orgno : me == null ? "" : me.getString("orgNo");
        for (JSONObject user : store.table("user")) {
            String id = user.getString("id");
            boolean fits = only == null || only.isEmpty() ? org.equals(user.getString("orgNo")) && !id.equalsIgnoreCase(userId)
                    : split(only).contains(id);
            if (fits && ids.add(id)) {
                result.add(user);
            }
        }
        return result;
    }

    /** The nodes before the current one, as a bare array of {nodeNo, nodeSht}. */
    static String goBackNodes(Request request) {
        Store store = request.store();
        synchronized (store) {
            String tblNam = request.param("tblNam", "");
            JSONObject flow = flow(store, tblNam, request.param("pkValue", ""));
            List<JSONObject> nodes = nodes(store, tblNam);
            JSONArray back = new JSONArray();
            for (int i = 0; flow != null && i < index(nodes, flow); i++) {
                back.add(new JSONObject(true).fluentPut("nodeNo", nodes.get(i).getString("nodeNo"))
                        .fluentPut("nodeSht", nodes.get(i).getString("nodeSht")));
            }
            return back.toJSONString();
        }
    }

    /**
     * The flow and the record as {"result":"success","rows":[{no (group), name, value, id}]}; the
     * record's fields are named by the labels of its bill form (WorkBillEndpoints) when it has one.
     */
    static String detail(Request request) {
        Store store = request.store();
        synchronized (store) {
            String tblNam = request.param("tblNam", "");
            String pkValue = request.param("pkValue", "");
            JSONObject flow = flow(store, tblNam, pkValue);
            JSONObject record = record(store, tblNam, pkValue);
            if (flow == null && record == null) {
                return Answers.failMsg("单据不存在");
            }
            JSONArray rows = new JSONArray();
            if (flow != null) {
                String status = RUNNING.equals(flow.getString("status")) ? "审批中" : ENDED.equals(flow.getString("status"))
                        ? "已结束" : "已终止";
                String[][] info = {{"业务类型", flow.getString("typeName")}, {"单据号", pkValue},
                        {"发起人", Answers.userName(store, flow.getString("starter"))}, {"发起时间", flow.getString("startDtm")},
                        {"当前环节", flow.getString("nodeName")}, {"状态", status}, {"待处理人", names(store, flow.getString("userId"))}};
                for (String[] pair : info) {
                    rows.add(field("流程信息", pair[0], pair[1]));
                }
            }
            if (record != null) {
                Map<String, JSONObject> labels = new LinkedHashMap<String, JSONObject>();
                JSONObject form = store.find(WorkBillEndpoints.FORM_TABLE, "tblNam", tblNam);
                for (Object item : form == null ? new JSONArray() : Answers.array(form.get("fields"))) {
                    labels.put(((JSONObject) item).getString("fldid"), (JSONObject) item);
                }
                for (Map.Entry<String, Object> e : record.entrySet()) {
                    JSONObject label = labels.get(e.getKey());
                    String group = label == null || label.getString("parentlabel") == null ? "单据信息" : label.getString("parentlabel");
                    rows.add(field(group, label == null ? e.getKey() : label.getString("fldlabel"), text(e.getValue())));
                }
            }
            return Answers.success().fluentPut("rows", rows).toJSONString();
        }
    }

    private static JSONObject field(String group, String name, String value) {
        return new JSONObject(true).fluentPut("no", group).fluentPut("name", name).fluentPut("value", value).fluentPut("id", "");
    }

    /** A kept value as text: a value list [{name, value}] by its names. */
    private static String text(Object value) {
        if (value instanceof JSONArray) {
            List<String> names = new ArrayList<String>();
            for (Object item : (JSONArray) value) {
                names.add(item instanceof JSONObject ? ((JSONObject) item).getString("name") : String.valueOf(item));
            }
            return String.join("，", names);
        }
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * {"currentNodes":[the open steps and notices: {nodeSht, operUsr, operUsrNam, operDtm, operNam,
     * operContent, isaviso}],"historyNodes":[each step, oldest first, with its wfAchNo]}.
     */
    static String historyList(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject flow = flow(store, request.param("tblNam", ""), request.param("pkValue", ""));
            JSONArray current = new JSONArray();
            JSONArray history = new JSONArray();
            if (flow != null) {
                for (String user : split(flow.getString("userId"))) {
                    current.add(currentNode(store, flow.getString("nodeName"), user, flow.getString("arrivedDtm"), "0"));
                }
                for (JSONObject notice : store.findAll(NOTICES, "instNo", flow.getString("instNo"))) {
                    if ("1".equals(notice.getString("open"))) {
                        current.add(currentNode(store, notice.getString("nodeName"), notice.getString("userId"),
                                notice.getString("arrivedDtm"), "1"));
                    }
                }
                for (JSONObject step : store.findAll(HISTORY, "instNo", flow.getString("instNo"))) {
                    history.add(new JSONObject(true).fluentPut("nodeSht", step.getString("nodeName"))
                            .fluentPut("operUsr", step.getString("operUsr")).fluentPut("operUsrNam", step.getString("operUsrNam"))
                            .fluentPut("operDtm", step.getString("operDtm")).fluentPut("operNam", step.getString("operNam"))
                            .fluentPut("operContent", step.getString("operContent")).fluentPut("wfAchNo", step.getString("wfAchNo")));
                }
            }
            return Answers.success().fluentPut("currentNodes", current).fluentPut("historyNodes", history).toJSONString();
        }
    }

    private static JSONObject currentNode(Store store, String nodeSht, String user, String arrived, String notice) {
        return new JSONObject(true).fluentPut("nodeSht", nodeSht).fluentPut("operUsr", user)
                .fluentPut("operUsrNam", Answers.userName(store, user)).fluentPut("operDtm", arrived)
                .fluentPut("operNam", "1".equals(notice) ? "知会" : "待处理").fluentPut("operContent", "").fluentPut("isaviso", notice);
    }

    /** The opinion of one step (wfachNo): {"result":"success","rows":[{handler, handlerid, handlemessage, handletime}]}. */
    static String opinions(Request request) {
        JSONArray rows = new JSONArray();
        for (JSONObject step : request.store().findAll(HISTORY, "wfAchNo", request.param("wfachNo", ""))) {
            rows.add(new JSONObject(true).fluentPut("handler", step.getString("operUsrNam"))
                    .fluentPut("handlerid", step.getString("operUsr")).fluentPut("handlemessage", step.getString("operContent"))
                    .fluentPut("handletime", step.getString("operDtm")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    // ---- the approval lists

    /**
     * The asking user's to-do (the flows waiting on them, their open notices and the work-with items
     * of table "workwithtodo" they have not done, see DetailEndpoints), done (the flows
     * they acted on) or started flows, newest first, filtered by searchParams {startUser, content,
     * pgmId, tblName, startDtm, endDtm} and paged: {"total":..,"rows":[{tblName, pkValue, pgmId,
     * instNo, isHurry, content, startUsrId, nodeSht, arrivedDtm, pgmNam, toDoListNo, objectNo,
     * isAviso, isColl}]}.
     */
    static String list(Request request, String which) {
        Store store = request.store();
        String userId = request.param("userId", "");
        JSONObject search = JSON.parseObject(request.param("searchParams", "{}"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        synchronized (store) {
            if ("todo".equals(which)) {
                for (JSONObject flow : store.findAll(FLOWS, "status", RUNNING)) {
                    if (among(flow.getString("userId"), userId)) {
                        rows.add(row(store, flow, flow.getString("todoNo"), flow.getString("arrivedDtm"), "0", flow.getString("node")));
                    }
                }
                for (JSONObject notice : store.findAll(NOTICES, "open", "1")) {
                    JSONObject flow = store.find(FLOWS, "instNo", notice.getString("instNo"));
                    if (notice.getString("userId").equalsIgnoreCase(userId) && flow != null) {
                        rows.add(row(store, flow, notice.getString("todoNo"), notice.getString("arrivedDtm"), "1",
                                notice.getString("node")));
                    }
                }
                // the work-with items (协同, DetailEndpoints) whose to-do the user has not done yet
                for (JSONObject todo : store.select("workwithtodo", t -> userId.equalsIgnoreCase(t.getString("userid"))
                        && !"1".equals(t.getString("done")))) {
                    JSONObject with = store.find("workwith", "pkValue", todo.getString("pkValue"));
                    if (with != null) {
                        rows.add(workWith(with, todo));
                    }
                }
            } else if ("done".equals(which)) {
                Map<String, JSONObject> last = new LinkedHashMap<String, JSONObject>();
                for (JSONObject step : store.select(HISTORY, step -> userId.equalsIgnoreCase(step.getString("operUsr")))) {
                    last.remove(step.getString("instNo"));
                    last.put(step.getString("instNo"), step);
                }
                for (JSONObject step : last.values()) {
                    JSONObject flow = store.find(FLOWS, "instNo", step.getString("instNo"));
                    rows.add(row(store, flow, "-1", step.getString("operDtm"), "0", flow.getString("node")));
                }
            } else {
                for (JSONObject flow : store.select(FLOWS, flow -> userId.equalsIgnoreCase(flow.getString("starter")))) {
                    rows.add(row(store, flow, "-1", flow.getString("startDtm"), "0", flow.getString("node")));
                }
            }
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            if (fits(row, search == null ? new JSONObject() : search)) {
                found.add(0, row);
            }
        }
        Collections.sort(found, (a, b) -> b.getString("arrivedDtm").compareTo(a.getString("arrivedDtm")));
        JSONArray page = new JSONArray();
        for (JSONObject row : Answers.page(found, request)) {
            JSONObject shown = new JSONObject(true).fluentPutAll(row);
            shown.remove("starter");
            shown.remove("startDtm");
            page.add(shown);
        }
        return new JSONObject(true).fluentPut("total", found.size()).fluentPut("rows", page).toJSONString();
    }

    private static JSONObject row(Store store, JSONObject flow, String todoNo, String arrived, String notice, String node) {
        String status = flow.getString("status");
        return new JSONObject(true).fluentPut("tblName", flow.getString("tblNam")).fluentPut("pkValue", flow.getString("pkValue"))
                .fluentPut("pgmId", flow.getString("pgmId")).fluentPut("instNo", flow.getString("instNo")).fluentPut("isHurry", "0")
                .fluentPut("content", flow.getString("typeName") + " " + flow.getString("pkValue"))
                .fluentPut("startUsrId", Answers.userName(store, flow.getString("starter")))
                .fluentPut("nodeSht", RUNNING.equals(status) ? flow.getString("nodeName") : ENDED.equals(status) ? "已结束" : "已终止")
                .fluentPut("arrivedDtm", arrived).fluentPut("pgmNam", flow.getString("typeName")).fluentPut("toDoListNo", todoNo)
                .fluentPut("objectNo", node).fluentPut("isAviso", notice)
                .fluentPut("isColl", "1".equals(notice) ? "" : flow.getString("sign"))
                .fluentPut("starter", flow.getString("starter")).fluentPut("startDtm", flow.getString("startDtm"));
    }

    /** A work-with to-do as a row of the to-do list (pgmId B1OAG10000, which opens its own detail). */
    private static JSONObject workWith(JSONObject with, JSONObject todo) {
        String created = with.getString("creatdate");
        return new JSONObject(true).fluentPut("tblName", with.getString("tblNam")).fluentPut("pkValue", with.getString("pkValue"))
                .fluentPut("pgmId", "B1OAG10000").fluentPut("instNo", todo.getString("instNo")).fluentPut("isHurry", "0")
                .fluentPut("content", with.getString("title")).fluentPut("startUsrId", with.getString("username"))
                .fluentPut("nodeSht", "工作协同").fluentPut("arrivedDtm", created).fluentPut("pgmNam", "工作协同")
                .fluentPut("toDoListNo", todo.getString("todoNo")).fluentPut("objectNo", "").fluentPut("isAviso", "")
                .fluentPut("isColl", "").fluentPut("starter", with.getString("username")).fluentPut("startDtm", created);
    }

    private static boolean fits(JSONObject row, JSONObject search) {
        String startUser = decode(search.getString("startUser"));
        String content = decode(search.getString("content"));
        String from = search.getString("startDtm");
        String to = search.getString("endDtm");
        String day = row.getString("startDtm").substring(0, 10);
        return same(search.getString("pgmId"), row.getString("pgmId")) && same(search.getString("tblName"), row.getString("tblName"))
                && (startUser.isEmpty() || row.getString("startUsrId").contains(startUser)
                || row.getString("starter").equalsIgnoreCase(startUser))
                && row.getString("content").contains(content)
                && (from == null || from.isEmpty() || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                && (to == null || to.isEmpty() || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
    }

    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** The search page sends its free text URL-encoded. */
    private static String decode(String text) {
        try {
            return text == null ? "" : URLDecoder.decode(text, "UTF-8").trim();
        } catch (Exception e) {
            return text.trim();
        }
    }

    /** The business types as a bare array of {pgmId, pgmName, tblNam}: each program seen in a flow, and each registered table. */
    static String businessTypes(Request request) {
        Store store = request.store();
        Map<String, JSONObject> types = new LinkedHashMap<String, JSONObject>();
        for (JSONObject flow : store.table(FLOWS)) {
            types.put(flow.getString("tblNam") + "@@" + flow.getString("pgmId"), new JSONObject(true)
                    .fluentPut("pgmId", flow.getString("pgmId")).fluentPut("pgmName", flow.getString("typeName"))
                    .fluentPut("tblNam", flow.getString("tblNam")));
        }
        JSONArray answer = new JSONArray();
        answer.addAll(types.values());
        for (Map.Entry<String, Records> e : registered(store).entrySet()) {
            if (store.findAll(FLOWS, "tblNam", e.getKey()).isEmpty()) {
                answer.add(new JSONObject(true).fluentPut("pgmId", "").fluentPut("pgmName", e.getValue().typeName)
                        .fluentPut("tblNam", e.getKey()));
            }
        }
        return answer.toJSONString();
    }

    // ---- what the state rests on

    private static Map<String, Records> registered(Store store) {
        synchronized (REGISTERED) {
            Map<String, Records> records = REGISTERED.get(store);
            if (records == null) {
                records = new ConcurrentHashMap<String, Records>();
                REGISTERED.put(store, records);
            }
            return records;
        }
    }

    private static JSONObject flow(Store store, String tblNam, String pkValue) {
        List<JSONObject> flows = store.select(FLOWS, flow -> tblNam.equals(flow.getString("tblNam"))
                && pkValue.equals(flow.getString("pkValue")));
        return flows.isEmpty() ? null : flows.get(0);
    }

    /** The registered record whose key holds pkValue (as text, or as the first value of a list [{name, value}]). */
    private static JSONObject record(Store store, String tblNam, String pkValue) {
        Records records = registered(store).get(tblNam);
        if (records == null) {
            return null;
        }
        List<JSONObject> rows = store.select(records.table, row -> {
            Object key = row.get(records.key);
            if (key instanceof JSONArray && !((JSONArray) key).isEmpty() && ((JSONArray) key).get(0) instanceof JSONObject) {
                key = ((JSONArray) key).getJSONObject(0).getString("value");
            }
            return pkValue.equals(key == null ? null : key.toString());
        });
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The table's own nodes, else the nodes kept without a table. */
    private static List<JSONObject> nodes(Store store, String tblNam) {
        List<JSONObject> own = store.findAll(NODES, "tblNam", tblNam);
        return own.isEmpty() ? store.select(NODES, node -> node.getString("tblNam") == null || node.getString("tblNam").isEmpty())
                : own;
    }

    /** Where the flow stands among the nodes (0 before it starts). */
    private static int index(List<JSONObject> nodes, JSONObject flow) {
        return flow == null ? 0 : Math.max(0, indexOf(nodes, flow.getString("node")));
    }

    private static int indexOf(List<JSONObject> nodes, String nodeNo) {
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).getString("nodeNo").equals(nodeNo)) {
                return i;
            }
        }
        return -1;
    }

    /** The user's open notice of this flow (with this to-do number unless "-1"), or null. */
    private static JSONObject notice(Store store, JSONObject flow, String userId, String todoNo) {
        boolean anyTodo = todoNo == null || todoNo.isEmpty() || "-1".equals(todoNo);
        for (JSONObject notice : store.findAll(NOTICES, "instNo", flow.getString("instNo"))) {
            if ("1".equals(notice.getString("open")) && notice.getString("userId").equalsIgnoreCase(userId)
                    && (anyTodo || todoNo.equals(notice.getString("todoNo")))) {
                return notice;
            }
        }
        return null;
    }

    private static boolean among(String users, String userId) {
        for (String user : split(users)) {
            if (user.equalsIgnoreCase(userId)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> split(String joined) {
        List<String> parts = new ArrayList<String>();
        for (String part : (joined == null ? "" : joined).split(";")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    private static String names(Store store, String users) {
        List<String> names = new ArrayList<String>();
        for (String user : split(users)) {
            names.add(Answers.userName(store, user));
        }
        return String.join("，", names);
    }

    /** An operation's name (the execute types 01 to 03 as 同意). */
    private static String name(String type) {
        return OPERATIONS.get(OPERATIONS.containsKey(type) ? type : "00")[0];
    }

    private static String refuse(String message) {
        return new JSONObject(true).fluentPut("result", message).fluentPut("message", message).toJSONString();
    }
}
