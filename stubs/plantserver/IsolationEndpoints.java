// Stand-in for the plant's server: the isolation endpoints (isolation records, self-assessment cards, hidden-danger checks and safety goals).
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What these screens call; what they only read comes from seed/isolation.json.
 * <ul>
 * <li>Isolation records (table "insulate", tabNam SFYQGLMST): saveOrUpdateInsulateInfo keeps a
 * new record "00" (进行中) with its names filled in (the epidemic of table "getEqidemicNo", the
 * person, the department, the type of the field options) and answers its pkValue and tabNam;
 * relieveInsulate ends an ongoing one ("01", 已解除) and answers the keys its relief report and
 * other files are uploaded under; getInsulateInfoList answers the company's records of one state
 * (type "00" or "01"), newest first; getInsulateInfoDetail a record with its three sets of files.</li>
 * <li>Self-assessment cards (table "selfassess", tblnam YGHSEPGMST, through the approval flow):
 * addSelfAssess keeps a new card of the caller (draft "00|新建") or changes the caller's draft and
 * answers pkValue, pgmId and tabNam; getStaffAssessList answers type "0" the caller's cards, "1"
 * the company's; getSelfAssessInfo a card. Its five sections are kept on the card as sent by the
 * save endpoints and answered with the questions of the seed (tables "assessdanger",
 * "assesshse", "assesstest", titles in "assesstitle") ticked as saved; the position safety rows
 * (table "assessposition") are replaced by each save. Only the card's author changes it, and only
 * while it is a draft (or sent back to the first node).</li>
 * <li>Safety goals (table "safegoal", tblnam SFAQMBMST, through the approval flow): addSafeGoal
 * keeps a new goal ("01", 新建) or changes one (its author or the person responsible), with its
 * target rows and monitoring records (a row without a key gets one; the keys sent in mxDels and
 * monitorDels go); getSafeGoalList answers type "0" the goals the caller made or answers for, "1"
 * the company's, narrowed by year, levelno, deptno and dutyerid; getSafeGoalDetail a goal with
 * its names, flow keys and the caller's to-do number; getGoalTypeAndContent the target types of
 * a level (table "goaltype").</li>
 * <li>Hidden-danger checks are the hazards of SafetyEndpoints (getSafeVisionList, getSafeVisionInfo,
 * addSafeVision, table "safevision", tblnam RMBGBMST); deleteSafeVision takes away a draft
 * hazard that the caller found, with its files.</li>
 * </ul>
 */
final class IsolationEndpoints {

    static final String INSULATE = "insulate";
    static final String INSULATE_TBL = "SFYQGLMST";
    static final String ASSESS = "selfassess";
    static final String ASSESS_TBL = "YGHSEPGMST";
    static final String ASSESS_PGM = "B1SFG30010";
    static final String GOAL = "safegoal";
    static final String GOAL_TBL = "SFAQMBMST";
    static final String GOAL_PGM = "B1SFG30020";

    private static final String[][] INSULATE_NAMES = {
            {"eqidemicno", "eqidemic", "getEqidemicNo", "eqidemicNo", "eqidemicName"},
            {"staffer", "applyer", "user"}, {"deptno", "deptname", "dept", "id", "name"},
            {"typeno", "type", "fieldoption", INSULATE_TBL, "TYPENO"}, {"recorderno", "recordername", "user"},
            {"consequenceno", "consequencename", "fieldoption", INSULATE_TBL, "CONSEQUENCENO"},
            {"relieverecorder", "relieverecordername", "user"}};

    /** The six items of a card's safety participation: the kept code, its name and its option field. */
    private static final String[][] JOIN_NAMES = {{"observeno", "observe", "fieldoption", ASSESS_TBL, "HELP_NUM"},
            {"targetno", "target", "fieldoption", ASSESS_TBL, "LXZB_NUM"},
            {"meetingno", "meeting", "fieldoption", ASSESS_TBL, "AQHY_NUM"},
            {"workno", "work", "fieldoption", ASSESS_TBL, "SGJD_NUM"},
            {"safecheckno", "safecheck", "fieldoption", ASSESS_TBL, "AQJC_NUM"},
            {"safetrainno", "safetrain", "fieldoption", ASSESS_TBL, "AQPX_NUM"}};

    private static final String[][] GOAL_NAMES = {{"orgno", "orgname", "org"}, {"deptno", "deptname", "dept", "id", "name"},
            {"levelno", "levelname", "fieldoption", GOAL_TBL, "MB_TYP"},
            {"frequencyno", "frequency", "fieldoption", GOAL_TBL, "JCPL_TYP"}, {"dutyerid", "dutyer", "user"}};

    private static final String[][] GOAL_FILTERS = {{"year", "year", "="}, {"levelno", "levelno", "="},
            {"deptno", "deptno", "="}, {"dutyerid", "dutyerid", "="}};

    private IsolationEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getInsulateInfoList", IsolationEndpoints::insulateList);
        server.register("getInsulateInfoDetail", IsolationEndpoints::insulateDetail);
        server.register("saveOrUpdateInsulateInfo", IsolationEndpoints::saveInsulate);
        server.register("relieveInsulate", IsolationEndpoints::relieveInsulate);

        server.register("getStaffAssessList", IsolationEndpoints::assessList);
        server.register("getSelfAssessInfo", IsolationEndpoints::assessInfo);
        server.register("addSelfAssess", IsolationEndpoints::addAssess);
        server.register("getDangerProtectList", r -> questions(r, "danger", "assessdanger", "maintitle",
                new String[][]{{"mainno", "mainanswer", "mainanswerno"}, {"subno", "subanswer", "subanswerno"}}));
        server.register("saveDangerProtect", r -> saveSection(r, "dangers"));
        server.register("getHseTestList", r -> questions(r, "hse", "assesshse", "title",
                new String[][]{{"trainno", "trainanswer", "trainanswerno"}, {"stateno", "stateanswer", "stateanswerno"}}));
        server.register("saveHseTest", r -> saveSection(r, "hses"));
        server.register("getSpareTestList", r -> questions(r, "test", "assesstest", "title",
                new String[][]{{"no", "answer", "answerno"}}));
        server.register("saveSpareTest", r -> saveSection(r, "spares"));
        server.register("getSafeJoinDetail", IsolationEndpoints::joinDetail);
        server.register("saveSafejoin", IsolationEndpoints::saveJoin);
        server.register("getPositionSafeList", IsolationEndpoints::positionList);
        server.register("savePositionSafe", IsolationEndpoints::savePosition);

        server.register("getSafeGoalList", IsolationEndpoints::goalList);
        server.register("getSafeGoalDetail", IsolationEndpoints::goalDetail);
        server.register("addSafeGoal", IsolationEndpoints::addGoal);
        server.register("getGoalTypeAndContent", IsolationEndpoints::goalTypes);

        server.register("deleteSafeVision", IsolationEndpoints::deleteVision);

        FlowEndpoints.records(server, ASSESS_TBL, ASSESS, "pkValue", "自我评估卡",
                (store, record, flow) -> record.put("status", Answers.flowState(flow, "00|新建")));
        FlowEndpoints.records(server, GOAL_TBL, GOAL, "goalno", "安全目标", (store, record, flow) -> {
            String[] state = Answers.flowState(flow, "01|新建").split("\\|");
            record.put("statusno", state[0]);
            record.put("status", state[1]);
        });
    }

    // ---------------- isolation records ----------------

    static String insulateList(Request request) {
        final String state = request.param("type", "00");
        final String orgno = request.param("orgno", "");
        List<JSONObject> rows = request.store().select(INSULATE, row -> state.equals(row.getString("state"))
                && (orgno.isEmpty() || orgno.equals(row.getString("orgno"))));
        Collections.reverse(rows);
        JSONArray page = new JSONArray();
        for (JSONObject row : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("pkValue", row.getString("pkValue"))
                    .fluentPut("deptname", row.getString("deptname")).fluentPut("type", row.getString("type"))
                    .fluentPut("name", row.getString("eqidemic")).fluentPut("staff", row.getString("applyer"))
                    .fluentPut("startdate", row.getString("startdate")).fluentPut("enddate", row.getString("date")));
        }
        return Answers.success().fluentPut("total", String.valueOf(rows.size())).fluentPut("rows", page).toJSONString();
    }

    static String insulateDetail(Request request) {
        Store store = request.store();
        JSONObject row = store.find(INSULATE, "pkValue", request.param("pkValue", ""));
        if (row == null) {
            return Answers.fail("记录不存在");
        }
        return Answers.detail(row).fluentPut("tabNam", INSULATE_TBL)
                .fluentPut("attach", SafetyEndpoints.files(store, INSULATE_TBL, row.getString("pkValue"), null))
                .fluentPut("relieve", SafetyEndpoints.files(store, INSULATE_TBL, row.getString("relieveNo"), null))
                .fluentPut("other", SafetyEndpoints.files(store, INSULATE_TBL, row.getString("otherNo"), null))
                .toJSONString();
    }

    /** A new record of the caller's company, or a change of an ongoing one; the epidemic, person, type and date are needed. */
    static String saveInsulate(Request request) {
        Store store = request.store();
        String[][] needed = {{"eqidemicno", "请填写疫情名称"}, {"staffer", "请填写姓名"}, {"deptno", "请填写部门"},
                {"typeno", "请填写类型"}, {"startdate", "请填写开始日期"}};
        for (String[] field : needed) {
            if (request.param(field[0], "").isEmpty()) {
                return Answers.fail(field[1]);
            }
        }
        String key = request.param("pkValue", "");
        synchronized (store) {
            JSONObject row;
            if (key.isEmpty()) {
                key = store.nextId();
                row = store.insert(INSULATE, new JSONObject(true).fluentPut("pkValue", key).fluentPut("state", "00")
                        .fluentPut("orgno", request.param("orgno", "")).fluentPut("createuserid", request.param("userid", "")));
            } else {
                row = store.find(INSULATE, "pkValue", key);
                if (row == null || !"00".equals(row.getString("state"))) {
                    return Answers.fail(row == null ? "记录不存在" : "隔离已解除，不能修改");
                }
            }
            for (String field : new String[]{"eqidemicno", "staffer", "deptno", "typeno", "address", "startdate", "des"}) {
                row.put(field, request.param(field, ""));
            }
            row.put("recorderno", request.param("recorder", request.param("userid", "")));
            SafetyEndpoints.fillNames(store, row, INSULATE_NAMES);
        }
        return Answers.success().fluentPut("pkValue", key).fluentPut("tabNam", INSULATE_TBL).toJSONString();
    }

    /** Ends an ongoing isolation: its date and result are needed; answers the keys of its relief report and other files. */
    static String relieveInsulate(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject row = store.find(INSULATE, "pkValue", request.param("pkValue", ""));
            if (row == null) {
                return Answers.fail("记录不存在");
            }
            if (!"00".equals(row.getString("state"))) {
                return Answers.fail("隔离已解除");
            }
            if (request.param("date", "").isEmpty() || request.param("consequenceno", "").isEmpty()) {
                return Answers.fail(request.param("date", "").isEmpty() ? "请填写解除日期" : "请填写解除结果");
            }
            row.fluentPut("state", "01").fluentPut("date", request.param("date")).fluentPut("consequenceno",
                    request.param("consequenceno")).fluentPut("relievedes", request.param("relievedes", ""))
                    .fluentPut("relieverecorder", request.param("relieverecorder", request.param("userid", "")))
                    .fluentPut("relieveNo", store.nextId()).fluentPut("otherNo", store.nextId());
            SafetyEndpoints.fillNames(store, row, INSULATE_NAMES);
            return Answers.success().fluentPut("relieveNo", row.getString("relieveNo"))
                    .fluentPut("otherNo", row.getString("otherNo")).toJSONString();
        }
    }

    // ---------------- self-assessment cards ----------------

    static String assessList(Request request) {
        final String type = request.param("type", "0");
        final String userid = request.param("userid", "");
        final String orgno = request.param("orgno", "");
        List<JSONObject> rows = request.store().select(ASSESS, row -> (orgno.isEmpty() || orgno.equals(row.getString("orgno")))
                && (!"0".equals(type) || userid.equalsIgnoreCase(row.getString("builder"))));
        Collections.reverse(rows);
        JSONArray page = new JSONArray();
        for (JSONObject row : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("pkvalue", row.getString("pkValue")).fluentPut("status", row.getString("status"))
                    .fluentPut("builder", row.getString("builder")).fluentPut("name", row.getString("name"))
                    .fluentPut("job", row.getString("job")).fluentPut("cst", row.getString("cst")).fluentPut("date", row.getString("date")));
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", page).toJSONString();
    }

    static String assessInfo(Request request) {
        JSONObject card = request.store().find(ASSESS, "pkValue", request.param("pkValue", ""));
        if (card == null) {
            return Answers.fail("评估卡不存在");
        }
        JSONObject answer = Answers.success();
        for (String key : new String[]{"pkValue", "orgname", "name", "job", "cst", "group", "date", "summary", "opinion",
                "leaderno", "leader", "status"}) {
            answer.put(key, card.getString(key));
        }
        return answer.toJSONString();
    }

    /** A new card of the caller (the date and the approving leader are needed), or a change of the caller's draft. */
    static String addAssess(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        if (request.param("date", "").isEmpty() || request.param("leaderno", "").isEmpty()) {
            return Answers.failMsgAndMessage(request.param("date", "").isEmpty() ? "请选择自评日期" : "请选择审批领导");
        }
        String key = request.param("pkValue", "");
        synchronized (store) {
            JSONObject card;
            if (key.isEmpty()) {
                key = store.nextId();
                JSONObject user = OrgEndpoints.user(store, userid);
                JSONObject org = store.find("org", "orgId", request.param("orgno", ""));
                card = new JSONObject(true).fluentPut("pkValue", key).fluentPut("status", "00|新建").fluentPut("builder", userid)
                        .fluentPut("orgno", request.param("orgno", "")).fluentPut("orgname", org == null ? "" : org.getString("orgNam"))
                        .fluentPut("name", Answers.userName(store, userid))
                        .fluentPut("job", user == null ? "" : user.getString("position"));
                JSONObject dept = user == null ? null : store.find("dept", "id", user.getString("cstNo"));
                JSONObject above = dept == null ? null : store.find("dept", "id", dept.getString("parentNo"));
                card.put("cst", above != null ? above.getString("name") : dept == null ? "" : dept.getString("name"));
                card.put("group", above != null ? dept.getString("name") : "");
                store.insert(ASSESS, card);
            } else {
                card = draftCard(store, key, userid);
                if (card == null) {
                    return Answers.failMsgAndMessage("只能修改本人未提交的评估卡");
                }
            }
            card.put("date", request.param("date"));
            card.put("summary", request.param("summary", ""));
            card.put("leaderno", request.param("leaderno"));
            SafetyEndpoints.fillNames(store, card, new String[][]{{"leaderno", "leader", "fieldoption", ASSESS_TBL, "SEND_FLG"}});
        }
        return Answers.success().fluentPut("pkValue", key).fluentPut("pgmId", ASSESS_PGM).fluentPut("tabNam", ASSESS_TBL)
                .toJSONString();
    }

    /** The card when userid made it and it waits at its first step (never started, or sent back), else null. */
    private static JSONObject draftCard(Store store, String key, String userid) {
        JSONObject card = store.find(ASSESS, "pkValue", key);
        return card != null && userid.equalsIgnoreCase(card.getString("builder")) && card.getString("status").startsWith("0")
                ? card : null;
    }

    /**
     * A section of questions: the seeded questions (table) with their answers ticked as the card
     * keeps them under section; each of keys is {question key, answers key, kept answers key}.
     */
    static String questions(Request request, String section, String table, String titleKey, String[][] keys) {
        Store store = request.store();
        JSONObject card = store.find(ASSESS, "pkValue", request.param("pkValue", ""));
        if (card == null) {
            return Answers.fail("评估卡不存在");
        }
        Map<String, JSONObject> kept = new LinkedHashMap<String, JSONObject>();
        for (Object item : Answers.array(card.get(section))) {
            kept.put(((JSONObject) item).getString(keys[0][0]), (JSONObject) item);
        }
        JSONArray rows = new JSONArray();
        for (JSONObject question : store.table(table)) {
            JSONObject row = question.clone();
            JSONObject saved = kept.get(question.getString(keys[0][0]));
            for (String[] key : keys) {
                List<String> ticked = Arrays.asList((saved == null ? "" : saved.getString(key[2])).split(","));
                JSONArray answers = new JSONArray();
                for (Object option : Answers.array(question.get(key[1]))) {
                    JSONObject answer = ((JSONObject) option).clone();
                    answers.add(answer.fluentPut("ischeck", ticked.contains(answer.getString("answerno")) ? "1" : "0"));
                }
                row.put(key[1], answers);
            }
            rows.add(row);
        }
        JSONObject title = store.find("assesstitle", "section", section);
        return Answers.success().fluentPut(titleKey, title == null ? "" : title.getString("title")).fluentPut("rows", rows)
                .toJSONString();
    }

    /** Keeps the section's answers (a JSON array under param) on the author's draft card. */
    static String saveSection(Request request, String param) {
        Store store = request.store();
        JSONArray answers;
        try {
            answers = Answers.array(request.param(param));
        } catch (RuntimeException e) {
            return Answers.failMsgAndMessage("数据格式错误");
        }
        synchronized (store) {
            JSONObject card = draftCard(store, request.param("pkValue", ""), request.param("userid", ""));
            if (card == null) {
                return Answers.failMsgAndMessage("只能修改本人未提交的评估卡");
            }
            String section = "dangers".equals(param) ? "danger" : "hses".equals(param) ? "hse" : "test";
            card.put(section, answers);
        }
        return Answers.success().toJSONString();
    }

    static String joinDetail(Request request) {
        JSONObject card = request.store().find(ASSESS, "pkValue", request.param("pkValue", ""));
        if (card == null) {
            return Answers.fail("评估卡不存在");
        }
        JSONObject answer = Answers.success();
        for (String[] item : JOIN_NAMES) {
            answer.put(item[0], card.getString(item[0]));
            answer.put(item[1], card.getString(item[1]));
        }
        return answer.toJSONString();
    }

    static String saveJoin(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject card = draftCard(store, request.param("pkValue", ""), request.param("userid", ""));
            if (card == null) {
                return Answers.failMsgAndMessage("只能修改本人未提交的评估卡");
            }
            for (String[] item : JOIN_NAMES) {
                card.put(item[0], request.param(item[0], ""));
            }
            SafetyEndpoints.fillNames(store, card, JOIN_NAMES);
        }
        return Answers.success().toJSONString();
    }

    static String positionList(Request request) {
        return Answers.success().fluentPut("rows", request.store().findAll("assessposition", "pkValue",
                request.param("pkValue", ""))).toJSONString();
    }

    /** The card's position safety rows become those sent: a row without mxno is new, a kept row not sent goes. */
    static String savePosition(Request request) {
        Store store = request.store();
        JSONArray safes;
        try {
            safes = Answers.array(request.param("safes"));
        } catch (RuntimeException e) {
            return Answers.failMsgAndMessage("数据格式错误");
        }
        synchronized (store) {
            String key = request.param("pkValue", "");
            if (draftCard(store, key, request.param("userid", "")) == null) {
                return Answers.failMsgAndMessage("只能修改本人未提交的评估卡");
            }
            for (Object item : safes) {
                if (((JSONObject) item).getString("task") == null || ((JSONObject) item).getString("task").trim().isEmpty()) {
                    return Answers.failMsgAndMessage("请填写工作任务");
                }
            }
            store.delete("assessposition", "pkValue", key);
            for (Object item : safes) {
                JSONObject safe = (JSONObject) item;
                String mxno = safe.getString("mxno");
                store.insert("assessposition", new JSONObject(true).fluentPut("pkValue", key)
                        .fluentPut("mxno", mxno == null || mxno.isEmpty() ? store.nextId() : mxno)
                        .fluentPut("task", safe.getString("task")).fluentPut("saferisk", safe.getString("saferisk"))
                        .fluentPut("control", safe.getString("control")));
            }
        }
        return Answers.success().toJSONString();
    }

    // ---------------- safety goals ----------------

    static String goalList(Request request) {
        final Store store = request.store();
        final String type = request.param("type", "0");
        final String userid = request.param("userid", "");
        final String orgno = request.param("orgno", "");
        List<JSONObject> rows = store.select(GOAL, row -> (orgno.isEmpty() || orgno.equals(row.getString("orgno")))
                && (!"0".equals(type) || userid.equalsIgnoreCase(row.getString("builderid"))
                || userid.equalsIgnoreCase(row.getString("dutyerid")))
                && SafetyEndpoints.filtered(store, row, request, GOAL_FILTERS, null));
        Collections.reverse(rows);
        JSONArray page = new JSONArray();
        for (JSONObject row : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("goalno", row.getString("goalno")).fluentPut("goalname", row.getString("goalname"))
                    .fluentPut("statusno", row.getString("statusno")).fluentPut("status", row.getString("status"))
                    .fluentPut("overtime", overtime(row)).fluentPut("year", row.getString("year"))
                    .fluentPut("level", row.getString("levelname")).fluentPut("frequency", row.getString("frequency"))
                    .fluentPut("builderid", row.getString("builderid")).fluentPut("dutyerid", row.getString("dutyerid"))
                    .fluentPut("dutyer", row.getString("dutyer")));
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", page).toJSONString();
    }

    /** "0" (overdue) when the goal's last monitoring named a next date that has passed, else "1". */
    private static String overtime(JSONObject goal) {
        JSONArray monitor = Answers.array(goal.get("monitor"));
        String next = monitor.isEmpty() ? "" : monitor.getJSONObject(monitor.size() - 1).getString("nextdate");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return next != null && !next.isEmpty() && next.compareTo(today) < 0 && !"99".equals(goal.getString("statusno")) ? "0" : "1";
    }

    static String goalDetail(Request request) {
        Store store = request.store();
        JSONObject goal = store.find(GOAL, "goalno", request.param("goalno", ""));
        if (goal == null) {
            return Answers.fail("安全目标不存在");
        }
        JSONObject flow = FlowEndpoints.state(store, GOAL_TBL, goal.getString("goalno"));
        return Answers.detail(goal).fluentPut("pgmId", GOAL_PGM).fluentPut("tabNam", GOAL_TBL)
                .fluentPut("todoNo", flow != null && SafetyEndpoints.waitsOn(flow, request.param("userid")) ? flow.getString("todoNo") : "")
                .toJSONString();
    }

    /**
     * A new goal (no pkValue) or a change by its author or the person responsible; the level,
     * frequency and person responsible are needed, and each target row its type, content, symbol
     * and value.
     */
    static String addGoal(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        String[][] needed = {{"levelno", "请选择目标级别！"}, {"frequencyno", "请选择检查频率！"}, {"dutyerid", "请选择责任人！"}};
        for (String[] field : needed) {
            if (request.param(field[0], "").isEmpty()) {
                return Answers.failMsgAndMessage(field[1]);
            }
        }
        JSONArray rows;
        JSONArray monitor;
        try {
            rows = Answers.array(request.param("rows"));
            monitor = Answers.array(request.param("monitor"));
        } catch (RuntimeException e) {
            return Answers.failMsgAndMessage("数据格式错误");
        }
        String key = request.param("pkValue", "");
        synchronized (store) {
            JSONObject kept = key.isEmpty() ? null : store.find(GOAL, "goalno", key);
            if (!key.isEmpty() && kept == null) {
                return Answers.failMsgAndMessage("安全目标不存在");
            }
            if (kept != null && !userid.equalsIgnoreCase(kept.getString("builderid"))
                    && !userid.equalsIgnoreCase(kept.getString("dutyerid"))) {
                return Answers.failMsgAndMessage("只有创建人和责任人能修改安全目标");
            }
            if (kept == null) {
                key = store.nextId();
            }
            JSONObject goal = kept != null ? kept.clone() : new JSONObject(true).fluentPut("goalno", key)
                    .fluentPut("goalid", "MB" + request.param("year", "") + key).fluentPut("statusno", "01")
                    .fluentPut("status", "新建").fluentPut("builderid", userid);
            for (String field : new String[]{"orgno", "deptno", "levelno", "year", "frequencyno", "dutyerid", "note"}) {
                goal.put(field, request.param(field, ""));
            }
            SafetyEndpoints.fillNames(store, goal, GOAL_NAMES);
            goal.put("goalname", goal.getString("year") + "年" + goal.getString("deptname") + goal.getString("levelname") + "安全目标");
            String refused = goalRows(store, goal, rows, request.param("mxDels", ""));
            if (refused == null) {
                refused = monitorRows(store, goal, monitor, request.param("monitorDels", ""));
            }
            if (refused != null) {
                return Answers.failMsgAndMessage(refused);
            }
            if (kept == null) {
                store.insert(GOAL, goal);
            } else {
                kept.putAll(goal);
            }
        }
        return Answers.success().fluentPut("pkValue", key).fluentPut("pgmId", GOAL_PGM).fluentPut("tabNam", GOAL_TBL).toJSONString();
    }

    /** The goal's target rows become those sent (the deleted keys dropped), with their names; null, or why they are refused. */
    private static String goalRows(Store store, JSONObject goal, JSONArray sent, String deleted) {
        List<String> dels = Arrays.asList(deleted.split(","));
        JSONArray kept = new JSONArray();
        for (int i = 0; i < sent.size(); i++) {
            JSONObject row = sent.getJSONObject(i);
            if (row.getString("mxno") != null && !row.getString("mxno").isEmpty() && dels.contains(row.getString("mxno"))) {
                continue;
            }
            JSONObject type = store.select("goaltype", t -> t.getString("value").equals(row.getString("typeno"))
                    && t.getString("levelno").equals(goal.getString("levelno"))).stream().findFirst().orElse(null);
            JSONObject content = null;
            for (Object item : type == null ? new JSONArray() : Answers.array(type.get("content"))) {
                if (((JSONObject) item).getString("value").equals(row.getString("contentno"))) {
                    content = (JSONObject) item;
                }
            }
            if (content == null || row.getString("symbolno") == null || row.getString("symbolno").isEmpty()
                    || row.getString("target") == null || row.getString("target").isEmpty()) {
                return "目标明细第" + (i + 1) + "条不完整";
            }
            row.put("mxno", row.getString("mxno") == null || row.getString("mxno").isEmpty() ? store.nextId() : row.getString("mxno"));
            row.put("typename", type.getString("name"));
            row.put("content", content.getString("name"));
            SafetyEndpoints.fillNames(store, row, new String[][]{{"symbolno", "symbol", "fieldoption", "SFAQMBPZLIN", "PZMX_TYP"}});
            kept.add(row);
        }
        goal.put("rows", kept);
        return null;
    }

    /** The goal's monitoring records become those sent (the deleted keys dropped); null, or why they are refused. */
    private static String monitorRows(Store store, JSONObject goal, JSONArray sent, String deleted) {
        List<String> dels = Arrays.asList(deleted.split(","));
        JSONArray kept = new JSONArray();
        for (int i = 0; i < sent.size(); i++) {
            JSONObject row = sent.getJSONObject(i);
            if (row.getString("monitorno") != null && !row.getString("monitorno").isEmpty()
                    && dels.contains(row.getString("monitorno"))) {
                continue;
            }
            for (String field : new String[]{"date", "consequent", "conclusionno", "monitornerid"}) {
                if (row.getString(field) == null || row.getString(field).isEmpty()) {
                    return "监测记录第" + (i + 1) + "条不完整";
                }
            }
            row.put("monitorno", row.getString("monitorno") == null || row.getString("monitorno").isEmpty() ? store.nextId()
                    : row.getString("monitorno"));
            SafetyEndpoints.fillNames(store, row, new String[][]{{"conclusionno", "conclusion", "fieldoption", "SFJCJLLIN",
                    "JCJL_TYP"}, {"monitornerid", "monitorner", "user"}});
            kept.add(row);
        }
        goal.put("monitor", kept);
        return null;
    }

    /** The target types of the level, each with its contents (name, value, symbol, symbolno, target). */
    static String goalTypes(Request request) {
        final String levelno = request.param("levelno", "");
        if (levelno.isEmpty()) {
            return Answers.fail("请选择目标级别");
        }
        JSONArray types = new JSONArray();
        for (JSONObject type : request.store().findAll("goaltype", "levelno", levelno)) {
            types.add(new JSONObject(true).fluentPut("name", type.getString("name")).fluentPut("value", type.getString("value"))
                    .fluentPut("content", type.get("content")));
        }
        return Answers.success().fluentPut("type", types).toJSONString();
    }

    // ---------------- hidden-danger checks ----------------

    /** Takes away a hazard not yet submitted that the caller found, with its files. */
    static String deleteVision(Request request) {
        Store store = request.store();
        final String visionno = request.param("visionno", "");
        String userid = request.param("userid", "");
        synchronized (store) {
            JSONObject vision = store.find(SafetyEndpoints.VISION.table, "visionno", visionno);
            if (vision == null) {
                return Answers.fail("隐患不存在");
            }
            boolean own = userid.equalsIgnoreCase(vision.getString("createuserid"))
                    || Arrays.asList(String.valueOf(vision.getString("checkuserid")).split(",")).contains(userid);
            if (!own || FlowEndpoints.state(store, SafetyEndpoints.VISION.tblNam, visionno) != null) {
                return Answers.fail(own ? "已提交的隐患不能删除" : "只能删除本人发现的隐患");
            }
            store.delete(SafetyEndpoints.VISION.table, "visionno", visionno);
            store.delete(FileEndpoints.TABLE, row -> SafetyEndpoints.VISION.tblNam.equals(row.getString("tabNam"))
                    && visionno.equals(row.getString("keyNo")));
        }
        return Answers.success().toJSONString();
    }
}
