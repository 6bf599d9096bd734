// Stand-in for the plant's server: the training endpoints (events, studies, periodic work, fire permits, emergency plans, duty books, drills, vaccination and claims).
package plantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What these screens call; what they only read comes from seed/training.json, what the app
 * writes (a study record, a fire permit, a score, a drill's answers, a vaccination, a claim) is
 * kept from its requests. Answers are {"result":"success",...} or {"result":"fail","message":..}
 * unless a screen reads another shape (said at each endpoint).
 * <ul>
 * <li>Events (table "event" {eventno, kind "inner"/"outer"/"safe", eventname, eventtype,
 * deadtime, eventintro, eventprocess, ..., viewcount, points:[{orgname, leader, point}]}) and the
 * study tasks given out for them (table "eventmask" {eventmaskno, eventno, userid, unitdemand,
 * unitname, deadtime, studyrecord, studytime}): getEventStudyList, getEventStudyDetail,
 * SaveEventStudy, getEventList, getSafeWarnDetail, getInnerEventDetail, getOutEventDetail (each
 * detail read counts a view), getEventViewList, getEventStudyAnalyList;</li>
 * <li>periodic work (table "periodwork", states of table "prtl"): getAllAnalyzeDqResultsOfPeriod,
 * getAnalyzeDqResultListOfCategory, getDqDetailByNo, getPrtlNam, getDefectInitValues;</li>
 * <li>fire permits (table "firebill", measures "firesaflin", measure types "firesafeopt", devices
 * "elc"): initFIRBill, getTrainBillList, getTrainBillInfo, saveOrUpdateFir, saveFirWithFlow,
 * getElcList;</li>
 * <li>files to study (table "filestudy"): getFileStudyList, getFileStudyInfo;</li>
 * <li>emergency plans (table "emergencyplan"): getEmergencyPlanList, getEmergencyPlanInfo;</li>
 * <li>duty books (table "dutybook", signed through submitSign, see SignEndpoints):
 * getDutyBookList, getDutyBookDetail, dutyBookPage (the book as a web page);</li>
 * <li>democratic appraisals (table "democratic", scores kept in "democraticscore"):
 * getDemocraticAppraisalInfo, saveScoreRecord;</li>
 * <li>vaccinations (tables "vaccination", "vaccinationprocess", epidemics "getEqidemicNo"):
 * getVaccinationList, saveOrUpdateVaccination, getVaccinationInfo, reportVaccinactionProcess,
 * getEqidemicNo;</li>
 * <li>drills (positions "simulationcst", questions "simulationquestion", drills "simulation",
 * answers "simulationresult"): getSimulationList, getSimulationTest, saveSimulationResult,
 * getSimulationResult, getCstCaseList, getSimulationSelfTest;</li>
 * <li>expense claims (table "expenseclaim", trips "evection"): getExpenseClaimList,
 * getExpenseClaimDetail, getMyEvectionList, addNewExpenseClaim.</li>
 * </ul>
 * Study tasks, fire permits, files to study and claims run through the approval flow
 * (FlowEndpoints); each step writes the record's own state fields.
 */
final class TrainingEndpoints {

    static final String EVENT_STUDY_TBL = "EVTSTUMST";
    static final String EVENT_STUDY_PGM = "B1SFM80010";
    static final String FILE_STUDY_TBL = "FILSTUMST";
    static final String FILE_STUDY_PGM = "B1SFM80020";
    static final String FIRE_TBL = "WOFIREMST";
    static final String CLAIM_TBL = "OABXDMST";
    static final String CLAIM_PGM = "B1OAM10040";
    static final String DUTY_PGM = "B1SFM90552";
    static final String STUDY_TODO = "待学习";
    static final String STUDY_DONE = "已学习";

    /** The event kinds by the study screen's type: 0 inner, 1 outer, 2 safety warning cards. */
    private static final String[] STUDY_KINDS = {"inner", "outer", "safe"};
    /** The event kinds by the search screens' tab (and the view list's type): 0 cards, 1 inner, 2 outer. */
    private static final String[] SEARCH_KINDS = {"safe", "inner", "outer"};

    private TrainingEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getEventStudyList", TrainingEndpoints::eventStudyList);
        server.register("getEventStudyDetail", TrainingEndpoints::eventStudyDetail);
        server.register("SaveEventStudy", TrainingEndpoints::saveEventStudy);
        server.register("getEventList", TrainingEndpoints::eventList);
        server.register("getSafeWarnDetail", r -> eventDetail(r, "safe"));
        server.register("getInnerEventDetail", r -> eventDetail(r, "inner"));
        server.register("getOutEventDetail", r -> eventDetail(r, "outer"));
        server.register("getEventViewList", TrainingEndpoints::eventViewList);
        server.register("getEventStudyAnalyList", TrainingEndpoints::eventStudyAnaly);

        server.register("getAllAnalyzeDqResultsOfPeriod", TrainingEndpoints::workAnalysis);
        server.register("getAnalyzeDqResultListOfCategory", TrainingEndpoints::workList);
        server.register("getDqDetailByNo", TrainingEndpoints::workDetail);
        server.register("getPrtlNam", TrainingEndpoints::prtlNam);
        server.register("getDefectInitValues", TrainingEndpoints::defectInitValues);

        server.register("initFIRBill", TrainingEndpoints::initFireBill);
        server.register("getTrainBillList", TrainingEndpoints::fireBillList);
        server.register("getTrainBillInfo", TrainingEndpoints::fireBillInfo);
        server.register("saveOrUpdateFir", TrainingEndpoints::saveFireBill);
        server.register("saveFirWithFlow", TrainingEndpoints::saveFireFlowFields);
        server.register("getElcList", TrainingEndpoints::elcList);

        server.register("getFileStudyList", TrainingEndpoints::fileStudyList);
        server.register("getFileStudyInfo", TrainingEndpoints::fileStudyInfo);

        server.register("getEmergencyPlanList", TrainingEndpoints::emergencyList);
        server.register("getEmergencyPlanInfo", TrainingEndpoints::emergencyInfo);

        server.register("getDutyBookList", TrainingEndpoints::dutyBookList);
        server.register("getDutyBookDetail", TrainingEndpoints::dutyBookDetail);
        server.registerRaw("dutyBookPage", TrainingEndpoints::dutyBookPage);

        server.register("getDemocraticAppraisalInfo", TrainingEndpoints::democraticInfo);
        server.register("saveScoreRecord", TrainingEndpoints::saveScore);

        server.register("getVaccinationList", TrainingEndpoints::vaccinationList);
        server.register("saveOrUpdateVaccination", TrainingEndpoints::saveVaccination);
        server.register("getVaccinationInfo", TrainingEndpoints::vaccinationInfo);
        server.register("reportVaccinactionProcess", TrainingEndpoints::reportVaccination);
        // getEqidemicNo (table "getEqidemicNo") is answered by SiteEndpoints

        server.register("getSimulationList", TrainingEndpoints::simulationList);
        server.register("getSimulationTest", TrainingEndpoints::simulationTest);
        server.register("saveSimulationResult", TrainingEndpoints::saveSimulationResult);
        server.register("getSimulationResult", TrainingEndpoints::simulationResult);
        server.register("getCstCaseList", TrainingEndpoints::cstCaseList);
        server.register("getSimulationSelfTest", TrainingEndpoints::simulationSelfTest);

        server.register("getExpenseClaimList", TrainingEndpoints::claimList);
        server.register("getExpenseClaimDetail", TrainingEndpoints::claimDetail);
        server.register("getMyEvectionList", TrainingEndpoints::evectionList);
        server.register("addNewExpenseClaim", TrainingEndpoints::addClaim);

        FlowEndpoints.records(server, EVENT_STUDY_TBL, "eventmask", "eventmaskno", "事件学习",
                (store, record, flow) -> {
                    if ("ended".equals(flow.getString("status"))) {
                        record.put("studytime", Answers.now());
                    }
                });
        FlowEndpoints.records(server, FILE_STUDY_TBL, "filestudy", "fileStudyNo", "文件学习",
                (store, record, flow) -> {
                    if ("ended".equals(flow.getString("status"))) {
                        record.put("fileStudyStatus", "02|已学习");
                        record.put("fileStudyDtm", Answers.now());
                    }
                });
        FlowEndpoints.records(server, FIRE_TBL, "firebill", "FIR_NO", "动火票", (store, record, flow) -> {
            String status = flow.getString("status");
            boolean running = "running".equals(status);
            record.put("FIR_STA", running ? flow.getString("node") : "ended".equals(status) ? "99" : "98");
            record.put("FIR_STANAM", running ? flow.getString("nodeName") : "ended".equals(status) ? "已终结" : "已作废");
        });
        FlowEndpoints.records(server, CLAIM_TBL, "expenseclaim", "claimno", "费用报销", (store, record, flow) ->
                record.put("approvenode", "ended".equals(flow.getString("status")) ? "已完成" : flow.getString("nodeName")));
    }

    // ---------------------------------------------------------------- events

    /** The caller's study tasks of the kind asked for; tabtype 0 to study, 1 studied, 2 all. */
    static String eventStudyList(Request request) {
        Store store = request.store();
        final String userid = request.param("userid", "");
        final String kind = kind(STUDY_KINDS, request.param("type"));
        final String tab = request.param("tabtype", "0");
        final String search = request.param("search");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject task : store.select("eventmask", row -> userid.equalsIgnoreCase(row.getString("userid")))) {
            JSONObject event = store.find("event", "eventno", task.getString("eventno"));
            if (event == null || !event.getString("kind").equals(kind)) {
                continue;
            }
            String status = studyStatus(store, task);
            if ("0".equals(tab) && !STUDY_TODO.equals(status) || "1".equals(tab) && !STUDY_DONE.equals(status)
                    || !Answers.matches(event, search)) {
                continue;
            }
            rows.add(new JSONObject(true).fluentPut("eventmaskno", task.getString("eventmaskno"))
                    .fluentPut("eventname", event.getString("eventname")).fluentPut("eventtype", event.getString("eventtype"))
                    .fluentPut("status", status).fluentPut("deadtime", task.getString("deadtime"))
                    .fluentPut("studytime", str(task, "studytime")));
        }
        return Answers.paged(rows, request);
    }

    /** A task is studied once its flow has ended. */
    private static String studyStatus(Store store, JSONObject task) {
        return str(task, "studytime").isEmpty() ? STUDY_TODO : STUDY_DONE;
    }

    static String eventStudyDetail(Request request) {
        Store store = request.store();
        JSONObject task = store.find("eventmask", "eventmaskno", request.param("eventmaskno"));
        if (task == null) {
            return Answers.fail("学习任务不存在");
        }
        JSONObject event = store.find("event", "eventno", task.getString("eventno"));
        JSONObject user = user(store, task.getString("userid"), task.getString("orgno"));
        JSONObject answer = Answers.success();
        answer.put("eventmaskno", task.getString("eventmaskno"));
        answer.put("deptname", user == null ? "" : deptName(store, user.getString("cstNo")));
        answer.put("unit", user == null ? "" : Answers.orgName(store, user.getString("orgNo")));
        answer.put("studyer", user == null ? "" : user.getString("name"));
        answer.put("status", studyStatus(store, task));
        answer.put("studytime", str(task, "studytime"));
        for (String key : new String[]{"eventno", "eventname", "eventtype", "eventintro"}) {
            answer.put(key, str(event, key));
        }
        for (String key : new String[]{"unitdemand", "unitname", "deadtime", "studyrecord"}) {
            answer.put(key, str(task, key));
        }
        JSONObject flow = FlowEndpoints.state(store, EVENT_STUDY_TBL, task.getString("eventmaskno"));
        answer.put("pgmid", EVENT_STUDY_PGM);
        answer.put("tblnam", EVENT_STUDY_TBL);
        answer.put("todolistno", todoOf(flow, request.param("userid")));
        return answer.toJSONString();
    }

    /** The to-do number when the flow waits on the caller, else "". */
    private static String todoOf(JSONObject flow, String userid) {
        return flow != null && "running".equals(flow.getString("status")) && userid != null
                && userid.equalsIgnoreCase(flow.getString("userId")) ? str(flow, "todoNo") : "";
    }

    /** Keeps the study record of the caller's own task, not yet studied. */
    static String saveEventStudy(Request request) {
        Store store = request.store();
        JSONObject task = store.find("eventmask", "eventmaskno", request.param("eventmaskno"));
        if (task == null) {
            return Answers.fail("学习任务不存在");
        }
        if (!task.getString("userid").equalsIgnoreCase(request.param("userId", ""))) {
            return Answers.fail("不是本人的学习任务");
        }
        if (STUDY_DONE.equals(studyStatus(store, task))) {
            return Answers.fail("已学习");
        }
        String record = request.param("studyrecord", "").trim();
        if (record.isEmpty()) {
            return Answers.fail("学习记录为空");
        }
        store.update("eventmask", "eventmaskno", task.getString("eventmaskno"),
                new JSONObject().fluentPut("studyrecord", record));
        return Answers.success().toJSONString();
    }

    /** The events of the tab's kind; type "1" (the study statistics) only those given out for study. */
    static String eventList(Request request) {
        final Store store = request.store();
        final String kind = kind(SEARCH_KINDS, request.param("tabtype"));
        final boolean studied = "1".equals(request.param("type"));
        final String search = request.param("search");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject event : store.select("event", row -> kind.equals(row.getString("kind")))) {
            if (!Answers.matches(event, search)
                    || studied && store.findAll("eventmask", "eventno", event.getString("eventno")).isEmpty()) {
                continue;
            }
            rows.add(pick(event, "eventno", "eventname", "eventtype", "deadtime"));
        }
        return Answers.paged(rows, request);
    }

    /** The event of that kind with its view counted; an outer event with its points and files. */
    static String eventDetail(Request request, String kind) {
        Store store = request.store();
        JSONObject event;
        synchronized (store) {
            event = store.find("event", "eventno", request.param("eventno"));
            if (event == null || !kind.equals(event.getString("kind"))) {
                return Answers.fail("事件不存在");
            }
            event.put("viewcount", String.valueOf(count(event.getString("viewcount")) + 1));
        }
        JSONObject answer = Answers.detail(event);
        answer.remove("points");
        answer.remove("kind");
        if ("outer".equals(kind)) {
            answer.put("rows", Answers.array(event.get("points")));
            answer.put("attachs", FileEndpoints.listFor(store, "EVENT", event.getString("eventno")));
        }
        return answer.toJSONString();
    }

    /** Every event matching search, cards first, then inner and outer ones; percent is its view count. */
    static String eventViewList(Request request) {
        Store store = request.store();
        JSONArray rows = new JSONArray();
        for (int type = 0; type < SEARCH_KINDS.length; type++) {
            for (JSONObject event : store.findAll("event", "kind", SEARCH_KINDS[type])) {
                if (Answers.matches(event, request.param("search"))) {
                    int views = count(event.getString("viewcount"));
                    rows.add(pick(event, "eventno", "eventname").fluentPut("type", String.valueOf(type))
                            .fluentPut("viewcount", String.valueOf(views)).fluentPut("percent", views));
                }
            }
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", rows).toJSONString();
    }

    /**
     * How far the event's tasks are studied: at the top (deptno empty) per top department of the
     * caller's company, with the tasks of everyone below it; within a department per department
     * right below it (as unitname), its own people first.
     */
    static String eventStudyAnaly(Request request) {
        Store store = request.store();
        String eventno = request.param("eventno", "");
        String deptno = request.param("deptno", "");
        String orgno = request.param("orgno", "");
        List<JSONObject> tasks = store.findAll("eventmask", "eventno", eventno);
        JSONArray depts = new JSONArray();
        if (deptno.isEmpty()) {
            for (JSONObject dept : store.findAll("dept", "parentNo", orgno)) {
                JSONObject row = studied(store, tasks, dept.getString("id"), true);
                if (row != null) {
                    depts.add(row.fluentPut("deptno", dept.getString("id")).fluentPut("deptname", dept.getString("name")));
                }
            }
        } else {
            JSONObject own = studied(store, tasks, deptno, false);
            if (own != null) {
                depts.add(own.fluentPut("unitname", deptName(store, deptno)));
            }
            for (JSONObject dept : store.findAll("dept", "parentNo", deptno)) {
                JSONObject row = studied(store, tasks, dept.getString("id"), true);
                if (row != null) {
                    depts.add(row.fluentPut("unitname", dept.getString("name")));
                }
            }
        }
        return Answers.success().fluentPut("depts", depts).toJSONString();
    }

    /** The counts of the tasks of the department's people (and below it), or null when it has none. */
    private static JSONObject studied(Store store, List<JSONObject> tasks, String deptno, boolean below) {
        int done = 0;
        int total = 0;
        List<String> undone = new ArrayList<String>();
        for (JSONObject task : tasks) {
            JSONObject user = user(store, task.getString("userid"), task.getString("orgno"));
            if (user == null || !(below ? within(store, user.getString("cstNo"), deptno) : deptno.equals(user.getString("cstNo")))) {
                continue;
            }
            total++;
            if (STUDY_DONE.equals(studyStatus(store, task))) {
                done++;
            } else {
                undone.add(user.getString("name"));
            }
        }
        if (total == 0) {
            return null;
        }
        return new JSONObject(true).fluentPut("donecount", String.valueOf(done)).fluentPut("totalcount", String.valueOf(total))
                .fluentPut("percent", String.valueOf(done * 100 / total)).fluentPut("undocount", String.valueOf(undone.size()))
                .fluentPut("undoname", String.join("、", undone));
    }

    /** Whether department dept is top or below it. */
    private static boolean within(Store store, String dept, String top) {
        for (int depth = 0; dept != null && depth < 20; depth++) {
            if (dept.equals(top)) {
                return true;
            }
            JSONObject row = store.find("dept", "id", dept);
            dept = row == null ? null : row.getString("parentNo");
        }
        return false;
    }

    // ---------------------------------------------------------------- periodic work

    /** Planned 01, executing 02, done 03 (table "prtl", entnam PDEXEMST, prtid OPRRES_FLG). */
    private static final String WORK_PLANNED = "01";
    private static final String WORK_DONE = "03";

    /**
     * Per group of the company, the periodic work planned in the period (today, week, month, year):
     * total, execdo (executed or executing), done and ontime (done no later than planned);
     * title is the period's first and last day.
     */
    static String workAnalysis(Request request) {
        Store store = request.store();
        String[] span = period(request.param("period", "today"));
        Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
        for (JSONObject work : works(store, request.param("orgno", ""), span)) {
            JSONObject group = groups.get(work.getString("sklno"));
            if (group == null) {
                group = new JSONObject(true).fluentPut("sklno", work.getString("sklno")).fluentPut("sklnam", work.getString("sklnam"))
                        .fluentPut("total", 0).fluentPut("execdo", 0).fluentPut("done", 0).fluentPut("ontime", 0);
                groups.put(work.getString("sklno"), group);
            }
            String state = work.getString("oprresflg");
            group.put("total", group.getIntValue("total") + 1);
            if (!WORK_PLANNED.equals(state)) {
                group.put("execdo", group.getIntValue("execdo") + 1);
            }
            if (WORK_DONE.equals(state)) {
                group.put("done", group.getIntValue("done") + 1);
                if (str(work, "oprdtm").compareTo(work.getString("dopladat") + " 99") <= 0) {
                    group.put("ontime", group.getIntValue("ontime") + 1);
                }
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject group : groups.values()) {
            rows.add(group.fluentPut("done", group.getString("done")).fluentPut("ontime", group.getString("ontime")));
        }
        return Answers.success().fluentPut("title", span[0] + "~" + span[1]).fluentPut("rows", rows).toJSONString();
    }

    /** The company's work planned within span (dates yyyy-MM-dd, inclusive), in plan order. */
    private static List<JSONObject> works(Store store, final String orgno, final String[] span) {
        return store.select("periodwork", row -> orgno.equals(row.getString("orgno"))
                && row.getString("dopladat").compareTo(span[0]) >= 0 && row.getString("dopladat").compareTo(span[1]) <= 0);
    }

    private static String[] period(String period) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        if ("week".equals(period)) {
            from.setFirstDayOfWeek(Calendar.MONDAY);
            from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            to.setTime(from.getTime());
            to.add(Calendar.DAY_OF_MONTH, 6);
        } else if ("month".equals(period)) {
            from.set(Calendar.DAY_OF_MONTH, 1);
            to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else if ("year".equals(period)) {
            from.set(Calendar.DAY_OF_YEAR, 1);
            to.set(Calendar.MONTH, Calendar.DECEMBER);
            to.set(Calendar.DAY_OF_MONTH, 31);
        }
        return new String[]{day.format(from.getTime()), day.format(to.getTime())};
    }

    /**
     * From the statistics (period, sklno, status 1 planned, 2 executed) or the query (oprresflg,
     * begdtm, enddtm, pditmnam, plano: the executing department), paged; the state as its name.
     */
    static String workList(Request request) {
        Store store = request.store();
        List<JSONObject> found = new ArrayList<JSONObject>();
        String period = request.param("period", "");
        String[] span = period.isEmpty() ? new String[]{request.param("begdtm", ""), request.param("enddtm", "9999")}
                : period(period);
        for (JSONObject work : works(store, request.param("orgno", ""), span)) {
            if (!request.param("sklno", "").isEmpty() && !request.param("sklno").equals(work.getString("sklno"))
                    || "2".equals(request.param("status")) && WORK_PLANNED.equals(work.getString("oprresflg"))
                    || !request.param("oprresflg", "").isEmpty() && !request.param("oprresflg").equals(work.getString("oprresflg"))
                    || !request.param("plano", "").isEmpty() && !request.param("plano").equals(work.getString("plano"))
                    || !str(work, "pditmnam").contains(request.param("pditmnam", ""))) {
                continue;
            }
            found.add(work);
        }
        JSONArray rows = new JSONArray();
        for (JSONObject work : Answers.page(found, request)) {
            rows.add(workRow(store, work));
        }
        return Answers.success().fluentPut("total", found.size()).fluentPut("rows", rows).toJSONString();
    }

    private static JSONObject workRow(Store store, JSONObject work) {
        JSONObject row = new JSONObject(true);
        row.putAll(work);
        JSONObject state = store.find("prtl", "prtlid", work.getString("oprresflg"));
        row.put("oprresflg", state == null ? work.getString("oprresflg") : state.getString("prtlnam"));
        row.put("unitnam", deptName(store, work.getString("plano")));
        return row;
    }

    static String workDetail(Request request) {
        JSONObject work = request.store().find("periodwork", "pdexeno", request.param("pdexeno"));
        return work == null ? Answers.fail("定期工作不存在") : Answers.detail(workRow(request.store(), work)).toJSONString();
    }

    /** The names of a field's states: table "prtl" {entnam, prtid, prtlid, prtlnam}. */
    static String prtlNam(Request request) {
        final String entnam = request.param("entnam", "");
        final String prtid = request.param("prtid", "");
        JSONArray rows = new JSONArray();
        for (JSONObject row : request.store().select("prtl", r -> entnam.equals(r.getString("entnam")) && prtid.equals(r.getString("prtid")))) {
            rows.add(pick(row, "prtlid", "prtlnam"));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /**
     * The references of the defect and work forms: the company's departments (plaInfos) with the
     * departments below each (crwInfos), the caller's department and the one above it, and the
     * lists of table "refrence" {typ (LIM_STA, LIM_TYP, RMFURNA_NO, SKL_NO), name, value}.
     */
    static String defectInitValues(Request request) {
        Store store = request.store();
        String orgno = request.param("orgno", "");
        JSONObject answer = Answers.success();
        answer.fluentPutAll(fireReferences(store, orgno));
        for (String typ : new String[]{"LIM_STA", "LIM_TYP", "RMFURNA_NO", "SKL_NO"}) {
            JSONArray list = new JSONArray();
            for (JSONObject row : store.findAll("refrence", "typ", typ)) {
                list.add(pick(row, "name", "value"));
            }
            answer.put(typ, list);
        }
        JSONObject user = user(store, request.param("userid"), orgno);
        String crw = user == null ? "" : user.getString("cstNo");
        JSONObject crwRow = store.find("dept", "id", crw);
        boolean top = crwRow == null || orgno.equals(crwRow.getString("parentNo"));
        String pla = top ? crw : crwRow.getString("parentNo");
        answer.put("USERPLA_NO", pla);
        answer.put("USERPLA_NAM", deptName(store, pla));
        answer.put("USERFUN_CRW", top ? "" : crw);
        answer.put("USERFUN_CRWNAM", top ? "" : deptName(store, crw));
        return answer.toJSONString();
    }

    /** plaInfos: the company's top departments; crwInfos: department no -> the departments below it. */
    private static JSONObject fireReferences(Store store, String orgno) {
        JSONArray plas = new JSONArray();
        JSONObject crws = new JSONObject(true);
        for (JSONObject dept : store.findAll("dept", "parentNo", orgno)) {
            plas.add(nameValue(dept.getString("name"), dept.getString("id")));
            JSONArray below = new JSONArray();
            for (JSONObject crw : store.findAll("dept", "parentNo", dept.getString("id"))) {
                below.add(nameValue(crw.getString("name"), crw.getString("id")));
            }
            crws.put(dept.getString("id"), below);
        }
        return new JSONObject(true).fluentPut("plaInfos", plas).fluentPut("crwInfos", crws);
    }

    // ---------------------------------------------------------------- fire permits

    static String initFireBill(Request request) {
        Store store = request.store();
        JSONArray opts = new JSONArray();
        for (JSONObject opt : store.findAll("firesafeopt", "typNo", request.param("typNo", ""))) {
            opts.add(pick(opt, "TTKTYP_NO", "TTK_SHT"));
        }
        return Answers.success().fluentPutAll(fireReferences(store, request.param("orgno", "")))
                .fluentPut("SAFE_OPT", opts).toJSONString();
    }

    /** type 01 the caller's own, 02 those whose flow waits on the caller, 03 those the caller leads. */
    static String fireBillList(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        String type = request.param("type", "");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject bill : store.findAll("firebill", "FIR_TYP", request.param("typNo", ""))) {
            String todo = todoOf(FlowEndpoints.state(store, FIRE_TBL, bill.getString("FIR_NO")), userid);
            boolean mine = "01".equals(type) && userid.equalsIgnoreCase(bill.getString("userid"))
                    || "02".equals(type) && !todo.isEmpty()
                    || "03".equals(type) && userid.equalsIgnoreCase(bill.getString("FIRPER_ID"));
            if (mine) {
                found.add(pick(fireBillNamed(store, bill), "FIR_NO", "FIR_DSC", "FIR_STA", "FIR_STANAM", "FIR_ADR",
                        "FIRPER_NAM", "PLANEND_DTM").fluentPut("TODONO", todo));
            }
        }
        return Answers.paged(found, request);
    }

    /** The bill with the names of its departments, people and device. */
    private static JSONObject fireBillNamed(Store store, JSONObject bill) {
        JSONObject row = new JSONObject(true);
        row.putAll(bill);
        row.put("PLA_NAM", deptName(store, bill.getString("PLA_NO")));
        row.put("CRW_NAM", deptName(store, bill.getString("CRW_NO")));
        for (String who : new String[]{"FIRPER", "AGREE_CL", "AUDIT_CL"}) {
            JSONObject user = OrgEndpoints.user(store, bill.getString(who + "_ID"));
            row.put(who + "_NAM", user == null ? "" : user.getString("name"));
        }
        JSONObject elc = store.find("elc", "ELC_NO", bill.getString("ELC_NO"));
        row.put("ELC_NAM", elc == null ? "" : elc.getString("ELC_NAME"));
        return row;
    }

    static String fireBillInfo(Request request) {
        Store store = request.store();
        JSONObject bill = store.find("firebill", "FIR_NO", request.param("firNo"));
        if (bill == null) {
            return Answers.fail("动火票不存在");
        }
        return Answers.detail(fireBillNamed(store, bill))
                .fluentPut("SAF_LIN", store.findAll("firesaflin", "FIR_NO", bill.getString("FIR_NO"))).toJSONString();
    }

    /** The fields a bill keeps from the app's form (the names and the flow state are the server's). */
    private static final String[] FIRE_FIELDS = {"FIR_DSC", "FIR_ADR", "FIR_NOT", "PLA_NO", "CRW_NO", "FIRPER_ID",
            "PLANBEG_DTM", "PLANEND_DTM", "ELC_NO", "AGREE_CL_ID", "AUDIT_CL_ID"};

    /**
     * json: the bill as the app holds it. A bill without FIR_NO is new (a draft, FIR_STA "00");
     * onlySafLin "true" keeps its measures only. The measures sent replace the bill's, deleteSaf
     * (their numbers, comma separated) drops kept ones. Answers {success:"true", FIR_NO} or
     * {success:"false", msg}.
     */
    static String saveFireBill(Request request) {
        Store store = request.store();
        JSONObject sent = JSON.parseObject(request.param("json", "{}"));
        String firNo = str(sent, "FIR_NO");
        synchronized (store) {
            JSONObject bill;
            if (firNo.isEmpty()) {
                if (str(sent, "FIR_TYP").isEmpty() || str(sent, "FIR_DSC").trim().isEmpty()) {
                    return ttkFail("动火票种类和内容不能为空");
                }
                firNo = store.nextId();
                bill = store.insert("firebill", new JSONObject(true).fluentPut("FIR_NO", firNo)
                        .fluentPut("FIR_TYP", sent.getString("FIR_TYP")).fluentPut("FIR_STA", "00").fluentPut("FIR_STANAM", "草稿")
                        .fluentPut("userid", request.param("userid", "")).fluentPut("orgno", request.param("orgno", "")));
            } else {
                bill = store.find("firebill", "FIR_NO", firNo);
                if (bill == null) {
                    return ttkFail("动火票不存在");
                }
            }
            if (!"true".equals(request.param("onlySafLin"))) {
                for (String key : FIRE_FIELDS) {
                    if (sent.containsKey(key)) {
                        bill.put(key, str(sent, key));
                    }
                }
            }
            for (String saf : str(sent, "deleteSaf").split(",")) {
                store.delete("firesaflin", "SAF_NO", saf);
            }
            for (Object item : Answers.array(sent.get("SAF_LIN"))) {
                JSONObject line = (JSONObject) item;
                line.put("FIR_NO", firNo);
                if (str(line, "SAF_NO").isEmpty() || store.update("firesaflin", "SAF_NO", line.getString("SAF_NO"), line) == null) {
                    line.put("SAF_NO", store.nextId());
                    store.insert("firesaflin", line);
                }
            }
        }
        return new JSONObject(true).fluentPut("success", "true").fluentPut("FIR_NO", firNo).toJSONString();
    }

    /** saveDate {"saveDate":[{name, value}]}: the fields the flow opens, refused when firSta is not the bill's. */
    static String saveFireFlowFields(Request request) {
        Store store = request.store();
        JSONObject bill = store.find("firebill", "FIR_NO", request.param("firNo"));
        if (bill == null) {
            return ttkFail("动火票不存在");
        }
        if (!str(bill, "FIR_STA").equals(request.param("firSta", ""))) {
            return ttkFail("动火票状态已变化，请刷新");
        }
        JSONObject changes = new JSONObject();
        for (Object item : Answers.array(JSON.parseObject(request.param("saveDate", "{}")).get("saveDate"))) {
            String name = ((JSONObject) item).getString("name");
            for (String key : FIRE_FIELDS) {
                if (key.equals(name)) {
                    changes.put(name, ((JSONObject) item).getString("value"));
                }
            }
        }
        store.update("firebill", "FIR_NO", bill.getString("FIR_NO"), changes);
        return new JSONObject(true).fluentPut("success", "true").fluentPut("FIR_NO", bill.getString("FIR_NO")).toJSONString();
    }

    private static String ttkFail(String msg) {
        return new JSONObject(true).fluentPut("success", "false").fluentPut("msg", msg).toJSONString();
    }

    /** The devices (table "elc" {ELC_NO, ELC_NAME}) whose number or name holds fuzzy, rows start+1 to end. */
    static String elcList(Request request) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject elc : request.store().table("elc")) {
            if (Answers.matches(elc, request.param("fuzzy"))) {
                found.add(elc);
            }
        }
        int start = Math.max(0, Integer.parseInt(request.param("start", "0")));
        int end = Math.min(found.size(), Integer.parseInt(request.param("end", String.valueOf(found.size()))));
        return Answers.success().fluentPut("rows", start < end ? found.subList(start, end) : new ArrayList<JSONObject>())
                .toJSONString();
    }

    // ---------------------------------------------------------------- files to study

    /** type 0 the caller's files not yet studied, 1 all the caller's records. */
    static String fileStudyList(Request request) {
        final String userid = request.param("userid", "");
        final boolean todo = "0".equals(request.param("type"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : request.store().select("filestudy", r -> userid.equalsIgnoreCase(r.getString("userid")))) {
            if (!todo || !str(row, "fileStudyStatus").startsWith("02")) {
                found.add(pick(row, "fileStudyNo", "fileStudyNam", "fileStudyStatus", "fileStudyGiver")
                        .fluentPut("fileStudyTime", row.getString("fileStudyGiveTime")));
            }
        }
        return Answers.paged(found, request);
    }

    static String fileStudyInfo(Request request) {
        Store store = request.store();
        JSONObject row = store.find("filestudy", "fileStudyNo", request.param("fileNo"));
        if (row == null) {
            return Answers.fail("学习记录不存在");
        }
        JSONObject flow = FlowEndpoints.state(store, FILE_STUDY_TBL, row.getString("fileStudyNo"));
        return Answers.detail(row).fluentPut("tblNam", FILE_STUDY_TBL).fluentPut("pgmId", FILE_STUDY_PGM)
                .fluentPut("toDoListNo", todoOf(flow, request.param("userid")))
                .fluentPut("attchnum", String.valueOf(FileEndpoints.listFor(store, FILE_STUDY_TBL, row.getString("fileStudyNo")).size()))
                .toJSONString();
    }

    // ---------------------------------------------------------------- emergency plans

    /** type 0 the plans the caller takes part in (person[].userid), 1 all of the company. */
    static String emergencyList(Request request) {
        final String userid = request.param("userid", "");
        final String orgno = request.param("orgno", "");
        final boolean mine = "0".equals(request.param("type"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject plan : request.store().select("emergencyplan", r -> orgno.equals(r.getString("orgno")))) {
            boolean takesPart = false;
            for (Object person : Answers.array(plan.get("person"))) {
                takesPart |= userid.equalsIgnoreCase(((JSONObject) person).getString("userid"));
            }
            if (!mine || takesPart) {
                JSONObject basic = plan.getJSONObject("basicinfo");
                found.add(new JSONObject(true).fluentPut("emergencyno", plan.getString("emergencyno"))
                        .fluentPut("name", basic.getString("name")).fluentPut("status", plan.getString("status"))
                        .fluentPut("signer", basic.getString("signer")).fluentPut("date", basic.getString("signdate")));
            }
        }
        return Answers.paged(found, request);
    }

    static String emergencyInfo(Request request) {
        Store store = request.store();
        JSONObject plan = store.find("emergencyplan", "emergencyno", request.param("emergencyno"));
        if (plan == null) {
            return Answers.failMsg("预案不存在");
        }
        return Answers.detail(plan).fluentPut("tabNam", "EMERGENCYPLAN")
                .fluentPut("attach", String.valueOf(FileEndpoints.listFor(store, "EMERGENCYPLAN", plan.getString("emergencyno")).size()))
                .toJSONString();
    }

    // ---------------------------------------------------------------- duty books

    /** Whether the user has signed the book (table "sign" of SignEndpoints). */
    private static boolean signed(Store store, final JSONObject book, final String userid) {
        return !store.select(SignEndpoints.TABLE, row -> book.getString("dutyno").equals(row.getString("pkValue"))
                && DUTY_PGM.equals(row.getString("pgmId")) && userid.equalsIgnoreCase(row.getString("userid"))).isEmpty();
    }

    private static String dutyStatus(Store store, JSONObject book) {
        boolean checker = signed(store, book, book.getString("checkerid"));
        boolean bechecker = signed(store, book, book.getString("becheckerid"));
        return checker && bechecker ? "已签订" : checker || bechecker ? "签订中" : "待签订";
    }

    /**
     * type 0 the books the caller has yet to sign, 1 the caller's books, 2 all of the company;
     * searchorgno, levelno, startdate and enddate (yyyy-MM-dd, on the signing date) narrow them.
     */
    static String dutyBookList(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        String type = request.param("type", "2");
        String orgno = request.param("searchorgno", request.param("orgno", ""));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject book : store.findAll("dutybook", "orgno", orgno)) {
            boolean party = userid.equalsIgnoreCase(book.getString("checkerid")) || userid.equalsIgnoreCase(book.getString("becheckerid"));
            if ("0".equals(type) && (!party || signed(store, book, userid)) || "1".equals(type) && !party
                    || !request.param("levelno", "").isEmpty() && !request.param("levelno").equals(book.getString("levelno"))
                    || str(book, "time").compareTo(request.param("startdate", "")) < 0
                    || !request.param("enddate", "").isEmpty() && str(book, "time").compareTo(request.param("enddate")) > 0) {
                continue;
            }
            found.add(pick(book, "dutyno", "orgname", "level", "time", "checker", "bechecker", "checkorg")
                    .fluentPut("status", dutyStatus(store, book)));
        }
        return Answers.paged(found, request);
    }

    /** The book's page and, for each side, "1" while that side has yet to sign. */
    static String dutyBookDetail(Request request) {
        Store store = request.store();
        JSONObject book = store.find("dutybook", "dutyno", request.param("dutyno"));
        if (book == null) {
            return Answers.fail("责任书不存在");
        }
        return Answers.success().fluentPut("url", "/Liems/dutyBookPage?dutyno=" + book.getString("dutyno"))
                .fluentPut("check", signed(store, book, book.getString("checkerid")) ? "0" : "1")
                .fluentPut("becheck", signed(store, book, book.getString("becheckerid")) ? "0" : "1")
                .fluentPut("checkerid", book.getString("checkerid")).fluentPut("becheckerid", book.getString("becheckerid"))
                .toJSONString();
    }

    static Response dutyBookPage(Request request) {
        Store store = request.store();
        JSONObject book = store.find("dutybook", "dutyno", request.param("dutyno"));
        if (book == null) {
            return Response.notFound("责任书不存在");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + book.getString("level") + "</title></head><body>"
                + "<h3>" + book.getString("orgname") + " " + book.getString("level") + "</h3><p>" + str(book, "content") + "</p>"
                + "<p>考核单位：" + book.getString("checkorg") + "</p><p>考核人：" + book.getString("checker")
                + (signed(store, book, book.getString("checkerid")) ? "（已签字）" : "") + "</p><p>被考核人："
                + book.getString("bechecker") + (signed(store, book, book.getString("becheckerid")) ? "（已签字）" : "")
                + "</p><p>状态：" + dutyStatus(store, book) + "</p></body></html>";
        return Response.text(200, html).header("Content-Type", "text/html;charset=UTF-8");
    }

    // ---------------------------------------------------------------- democratic appraisals

    /**
     * The appraisal whose code was scanned: per person appraised, each item (with the caller's
     * score when kept) and each question (the caller's answer checked).
     */
    static String democraticInfo(Request request) {
        Store store = request.store();
        JSONObject appraisal = store.find("democratic", "code", request.param("code"));
        if (appraisal == null) {
            return Answers.fail("测评表不存在");
        }
        JSONObject kept = score(store, appraisal.getString("pkValue"), request.param("userid", ""));
        Map<String, String> scores = new LinkedHashMap<String, String>();
        List<String> answers = new ArrayList<String>();
        if (kept != null) {
            for (Object item : Answers.array(kept.get("content"))) {
                for (Object s : Answers.array(((JSONObject) item).get("scores"))) {
                    scores.put(((JSONObject) item).getString("no") + "@" + ((JSONObject) s).getString("userid"), ((JSONObject) s).getString("score"));
                }
            }
            for (Object item : Answers.array(kept.get("problem"))) {
                answers.add(str((JSONObject) item, "radiono"));
            }
        }
        JSONArray content = new JSONArray();
        int answered = 0;
        for (Object person : Answers.array(appraisal.get("users"))) {
            String userid = ((JSONObject) person).getString("userid");
            JSONArray details = new JSONArray();
            for (Object item : Answers.array(appraisal.get("items"))) {
                JSONObject detail = pick((JSONObject) item, "no", "content", "explain", "basicscore").fluentPut("userid", userid);
                String score = scores.get(detail.getString("no") + "@" + userid);
                details.add(detail.fluentPut("score", score == null ? "" : score));
            }
            JSONArray problems = new JSONArray();
            for (Object item : Answers.array(appraisal.get("problems"))) {
                String answer = answered < answers.size() ? answers.get(answered) : "";
                answered++;
                JSONArray radio = new JSONArray();
                for (Object r : Answers.array(((JSONObject) item).get("radio"))) {
                    JSONObject option = pick((JSONObject) r, "answerno", "answername");
                    radio.add(option.fluentPut("ischeck", answer.equals(option.getString("answerno")) ? "1" : "0"));
                }
                problems.add(pick((JSONObject) item, "no", "name").fluentPut("radio", radio));
            }
            content.add(new JSONObject(true).fluentPut("userid", userid).fluentPut("username", ((JSONObject) person).getString("username"))
                    .fluentPut("details", details).fluentPut("problem", problems));
        }
        return Answers.success().fluentPut("checkname", appraisal.getString("checkname")).fluentPut("time", appraisal.getString("time"))
                .fluentPut("orgname", appraisal.getString("orgname")).fluentPut("pkValue", appraisal.getString("pkValue"))
                .fluentPut("type", appraisal.getString("type")).fluentPut("content", content).toJSONString();
    }

    private static JSONObject score(Store store, final String pkValue, final String userid) {
        List<JSONObject> rows = store.select("democraticscore", row -> pkValue.equals(row.getString("pkValue"))
                && userid.equalsIgnoreCase(row.getString("userid")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * content [{no, scores: JSON text [{userid, score}]}] and problem [{no, radiono}]: the caller's
     * scores, each a number from 0 to the item's basic score, for every person on every item.
     */
    static String saveScore(Request request) {
        Store store = request.store();
        JSONObject appraisal = store.find("democratic", "pkValue", request.param("pkValue"));
        if (appraisal == null) {
            return Answers.fail("测评表不存在");
        }
        JSONArray content = new JSONArray();
        int given = 0;
        for (Object item : Answers.array(request.param("content"))) {
            String no = ((JSONObject) item).getString("no");
            JSONObject defined = null;
            for (Object d : Answers.array(appraisal.get("items"))) {
                defined = no.equals(((JSONObject) d).getString("no")) ? (JSONObject) d : defined;
            }
            if (defined == null) {
                return Answers.fail("测评项不存在：" + no);
            }
            JSONArray scores = Answers.array(((JSONObject) item).get("scores"));
            for (Object s : scores) {
                double value;
                try {
                    value = Double.parseDouble(((JSONObject) s).getString("score"));
                } catch (RuntimeException e) {
                    return Answers.fail("得分须为数字");
                }
                if (value < 0 || value > Double.parseDouble(defined.getString("basicscore"))) {
                    return Answers.fail(defined.getString("content") + "的得分须在0到" + defined.getString("basicscore") + "之间");
                }
                given++;
            }
            content.add(new JSONObject(true).fluentPut("no", no).fluentPut("scores", scores));
        }
        if (given != Answers.array(appraisal.get("items")).size() * Answers.array(appraisal.get("users")).size()) {
            return Answers.fail("存在未测评人员");
        }
        synchronized (store) {
            JSONObject row = score(store, appraisal.getString("pkValue"), request.param("userid", ""));
            if (row == null) {
                row = store.insert("democraticscore", new JSONObject(true).fluentPut("pkValue", appraisal.getString("pkValue"))
                        .fluentPut("userid", request.param("userid", "")));
            }
            row.fluentPut("content", content).fluentPut("problem", Answers.array(request.param("problem"))).put("time", Answers.now());
        }
        return Answers.success().toJSONString();
    }

    // ---------------------------------------------------------------- vaccination

    static final String VACCINATION_PROCESS_TBL = "YMJZJD";

    /** The company's vaccination records, newest first, with their progress. */
    static String vaccinationList(Request request) {
        Store store = request.store();
        List<JSONObject> found = new ArrayList<JSONObject>();
        List<JSONObject> records = store.findAll("vaccination", "orgno", request.param("orgno", ""));
        for (int i = records.size() - 1; i >= 0; i--) {
            JSONObject record = records.get(i);
            List<JSONObject> done = store.findAll("vaccinationprocess", "pkValue", record.getString("pkValue"));
            JSONObject staff = OrgEndpoints.user(store, record.getString("staffer"));
            found.add(new JSONObject(true).fluentPut("pkValue", record.getString("pkValue"))
                    .fluentPut("name", eqidemicName(store, record.getString("eqidemicno")))
                    .fluentPut("staff", staff == null ? "" : staff.getString("name"))
                    .fluentPut("progress", done.size() + "/" + record.getString("num"))
                    .fluentPut("lastdate", done.isEmpty() ? "" : done.get(done.size() - 1).getString("date")));
        }
        return Answers.paged(found, request);
    }

    private static String eqidemicName(Store store, String no) {
        JSONObject row = store.find("getEqidemicNo", "eqidemicNo", no);
        return row == null ? "" : row.getString("eqidemicName");
    }

    /** A new record (pkValue empty): a known epidemic and person, num a whole number above 0. */
    static String saveVaccination(Request request) {
        Store store = request.store();
        if (store.find("getEqidemicNo", "eqidemicNo", request.param("eqidemicno")) == null) {
            return Answers.fail("疫情不存在");
        }
        if (OrgEndpoints.user(store, request.param("staffer")) == null) {
            return Answers.fail("员工不存在");
        }
        int num;
        try {
            num = Integer.parseInt(request.param("num", "").trim());
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num <= 0) {
            return Answers.fail("需接种次数须为正整数");
        }
        JSONObject changes = new JSONObject(true).fluentPut("eqidemicno", request.param("eqidemicno"))
                .fluentPut("staffer", request.param("staffer")).fluentPut("num", String.valueOf(num))
                .fluentPut("note", request.param("note", ""));
        String pkValue = request.param("pkValue", "");
        if (pkValue.isEmpty()) {
            store.insert("vaccination", "pkValue", changes.fluentPut("userid", request.param("userid", ""))
                    .fluentPut("orgno", request.param("orgno", "")));
        } else if (store.update("vaccination", "pkValue", pkValue, changes) == null) {
            return Answers.fail("接种记录不存在");
        }
        return Answers.success().toJSONString();
    }

    static String vaccinationInfo(Request request) {
        Store store = request.store();
        JSONObject record = store.find("vaccination", "pkValue", request.param("pkValue"));
        if (record == null) {
            return Answers.fail("接种记录不存在");
        }
        JSONObject staff = OrgEndpoints.user(store, record.getString("staffer"));
        JSONArray rows = new JSONArray();
        for (JSONObject done : store.findAll("vaccinationprocess", "pkValue", record.getString("pkValue"))) {
            rows.add(new JSONObject(true).fluentPut("date", done.getString("date"))
                    .fluentPut("attachments", FileEndpoints.listFor(store, VACCINATION_PROCESS_TBL, done.getString("processno"))));
        }
        return Answers.success().fluentPut("eqidemicno", eqidemicName(store, record.getString("eqidemicno")))
                .fluentPut("staffName", staff == null ? "" : staff.getString("name")).fluentPut("note", record.getString("note"))
                .fluentPut("num", record.getString("num")).fluentPut("rows", rows).toJSONString();
    }

    /** One more dose (date yyyy-MM-dd...), refused once all are reported; its proof is uploaded to the answer's record. */
    static String reportVaccination(Request request) {
        Store store = request.store();
        String pkValue = request.param("pkvalue", "");
        synchronized (store) {
            JSONObject record = store.find("vaccination", "pkValue", pkValue);
            if (record == null) {
                return Answers.fail("接种记录不存在");
            }
            if (store.findAll("vaccinationprocess", "pkValue", pkValue).size() >= count(record.getString("num"))) {
                return Answers.fail("已完成全部接种");
            }
            if (request.param("date", "").length() < 10) {
                return Answers.fail("接种日期不正确");
            }
            JSONObject done = store.insert("vaccinationprocess", "processno", new JSONObject(true).fluentPut("pkValue", pkValue)
                    .fluentPut("date", request.param("date")).fluentPut("userid", request.param("userid", "")));
            return Answers.success().fluentPut("processPkvlaue", done.getString("processno"))
                    .fluentPut("tabNam", VACCINATION_PROCESS_TBL).toJSONString();
        }
    }

    // ---------------------------------------------------------------- drills

    /** The caller's drills: type 0 not yet answered, 1 answered (with when and the score rate). */
    static String simulationList(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        boolean done = "1".equals(request.param("type"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject drill : store.select("simulation", row -> userid.equalsIgnoreCase(row.getString("userid")))) {
            JSONObject result = store.find("simulationresult", "pkvalue", drill.getString("pkvalue"));
            if (done == (result != null)) {
                found.add(pick(drill, "pkvalue", "name", "type", "planStartDtm", "planEndDtm")
                        .fluentPut("submitDtm", result == null ? "" : result.getString("endDtm"))
                        .fluentPut("scoreRate", result == null ? "" : result.getString("scoreRate")));
            }
        }
        return Answers.paged(found, request);
    }

    /** The caller's drill with its questions (and their right options). */
    static String simulationTest(Request request) {
        Store store = request.store();
        JSONObject drill = drill(request);
        if (drill == null) {
            return Answers.fail("演练不存在");
        }
        JSONArray test = new JSONArray();
        for (Object no : Answers.array(drill.get("questions"))) {
            JSONObject question = store.find("simulationquestion", "pkvalue", no);
            if (question != null) {
                test.add(pick(question, "pkvalue", "type", "desc", "option", "rightOptionIndex"));
            }
        }
        return Answers.success().fluentPut("info", pick(drill, "name", "orgName", "cstName", "emergencyName", "actionTypeName",
                "levelName", "simulationDesc", "limitSec")).fluentPut("test", test).toJSONString();
    }

    private static JSONObject drill(Request request) {
        JSONObject drill = request.store().find("simulation", "pkvalue", request.param("pkvalue"));
        return drill != null && drill.getString("userid").equalsIgnoreCase(request.param("userid", "")) ? drill : null;
    }

    /**
     * result [{pkvalue, type, optionIndex}]: the answers given, once; the score rate is the share
     * of the drill's questions answered right ("75%").
     */
    static String saveSimulationResult(Request request) {
        Store store = request.store();
        JSONObject drill = drill(request);
        if (drill == null) {
            return Answers.fail("演练不存在");
        }
        Map<String, String> given = new LinkedHashMap<String, String>();
        for (Object item : Answers.array(request.param("result"))) {
            given.put(((JSONObject) item).getString("pkvalue"), ((JSONObject) item).getString("optionIndex"));
        }
        JSONArray questions = Answers.array(drill.get("questions"));
        int right = 0;
        JSONArray testResult = new JSONArray();
        for (Object no : questions) {
            JSONObject question = store.find("simulationquestion", "pkvalue", no);
            String answer = given.get(String.valueOf(no));
            if (question != null && answer != null && answer.equals(question.getString("rightOptionIndex"))) {
                right++;
            }
            if (answer != null) {
                testResult.add(new JSONObject(true).fluentPut("pkvalue", String.valueOf(no)).fluentPut("optionIndex", answer));
            }
        }
        synchronized (store) {
            if (store.find("simulationresult", "pkvalue", drill.getString("pkvalue")) != null) {
                return Answers.fail("已提交");
            }
            store.insert("simulationresult", new JSONObject(true).fluentPut("pkvalue", drill.getString("pkvalue"))
                    .fluentPut("userid", request.param("userid")).fluentPut("startDtm", request.param("startDtm", ""))
                    .fluentPut("endDtm", request.param("endDtm", ""))
                    .fluentPut("scoreRate", (questions.isEmpty() ? 0 : right * 100 / questions.size()) + "%")
                    .fluentPut("testResult", testResult));
        }
        return Answers.success().fluentPut("pkvalue", drill.getString("pkvalue")).toJSONString();
    }

    static String simulationResult(Request request) {
        JSONObject drill = drill(request);
        JSONObject result = drill == null ? null : request.store().find("simulationresult", "pkvalue", drill.getString("pkvalue"));
        return result == null ? Answers.fail("尚未提交") : Answers.detail(result).toJSONString();
    }

    /** The emergency positions with their plans and each plan's question sets: table "simulationcst". */
    static String cstCaseList(Request request) {
        return Answers.success().fluentPut("rows", request.store().table("simulationcst")).toJSONString();
    }

    /** A practice drill for the caller of the questions of one set (actionNo) of a plan of a position. */
    static String simulationSelfTest(Request request) {
        Store store = request.store();
        String cstNo = request.param("cstNo", "");
        String caseNo = request.param("caseNo", "");
        String actionNo = request.param("actionNo", "");
        JSONObject cst = store.find("simulationcst", "value", cstNo);
        JSONObject plan = null;
        JSONObject action = null;
        for (Object c : cst == null ? new JSONArray() : Answers.array(cst.get("cases"))) {
            if (caseNo.equals(((JSONObject) c).getString("value"))) {
                plan = (JSONObject) c;
                for (Object a : Answers.array(plan.get("actions"))) {
                    action = actionNo.equals(((JSONObject) a).getString("value")) ? (JSONObject) a : action;
                }
            }
        }
        if (action == null) {
            return Answers.fail("练习题不存在");
        }
        JSONArray questions = new JSONArray();
        for (JSONObject question : store.findAll("simulationquestion", "actionNo", actionNo)) {
            questions.add(question.getString("pkvalue"));
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject user = user(store, request.param("userid"), request.param("orgno"));
        JSONObject drill = store.insert("simulation", "pkvalue", new JSONObject(true).fluentPut("name", action.getString("name"))
                .fluentPut("type", "自主练习").fluentPut("userid", request.param("userid", ""))
                .fluentPut("planStartDtm", today).fluentPut("planEndDtm", today)
                .fluentPut("orgName", Answers.orgName(store, request.param("orgno"))).fluentPut("cstName", cst.getString("name"))
                .fluentPut("emergencyName", plan.getString("name")).fluentPut("actionTypeName", action.getString("name"))
                .fluentPut("levelName", "练习").fluentPut("simulationDesc", (user == null ? "" : user.getString("name")) + "的自主练习")
                .fluentPut("questions", questions));
        return Answers.success().fluentPut("pkvalue", drill.getString("pkvalue")).toJSONString();
    }

    // ---------------------------------------------------------------- expense claims

    /** The claims the caller made, newest first. */
    static String claimList(Request request) {
        final String userid = request.param("userid", "");
        List<JSONObject> found = new ArrayList<JSONObject>();
        List<JSONObject> claims = request.store().select("expenseclaim", r -> userid.equalsIgnoreCase(r.getString("creatorid")));
        for (int i = claims.size() - 1; i >= 0; i--) {
            found.add(pick(claims.get(i), "claimno", "claimreason", "claimtype", "creatorname", "creatordate", "approvenode", "tblNam")
                    .fluentPut("claimfee", claims.get(i).getString("totalfee")));
        }
        return Answers.paged(found, request);
    }

    static String claimDetail(Request request) {
        JSONObject claim = request.store().find("expenseclaim", "claimno", request.param("claimno"));
        return claim == null ? Answers.fail("报销单不存在") : Answers.detail(claim).toJSONString();
    }

    /**
     * The business trips of ownerid (table "evection" {evectionid, evectionno, ownerid,
     * evectionreason, evectionplace, evectionstarttime, evectionendtime}, see HrEndpoints), with
     * evectiontime "start~end".
     */
    static String evectionList(Request request) {
        final String ownerid = request.param("ownerid", "");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject trip : request.store().select("evection", r -> ownerid.equalsIgnoreCase(r.getString("ownerid")))) {
            found.add(pick(trip, "evectionid", "evectionno", "evectionreason", "evectionplace")
                    .fluentPut("evectiontime", str(trip, "evectionstarttime") + "~" + str(trip, "evectionendtime")));
        }
        return Answers.paged(found, request);
    }

    /**
     * A claim: claimorid (a known person), deptno, claimtype ("差旅报销" needs the claimant's trip
     * evectionid), claimreason, totalfee above 0 and rows [{detaildate, feetype, trd_amt1,
     * description}] adding up to it. Answers {result, pgmId, tblNam, pkValue} for its flow.
     */
    static String addClaim(Request request) {
        Store store = request.store();
        String orgno = request.param("orgno", "");
        JSONObject claimor = user(store, request.param("claimorid"), orgno);
        if (claimor == null) {
            return Answers.fail("申请人不存在");
        }
        if ("差旅报销".equals(request.param("claimtype"))) {
            JSONObject trip = store.find("evection", "evectionid", request.param("evectionid"));
            if (trip == null || !claimor.getString("id").equalsIgnoreCase(trip.getString("ownerid"))) {
                return Answers.fail("请选择申请人的出差申请");
            }
        }
        if (request.param("claimreason", "").trim().isEmpty()) {
            return Answers.fail("报销事由为空");
        }
        JSONArray rows = Answers.array(request.param("rows"));
        double total;
        double sum = 0;
        try {
            total = Double.parseDouble(request.param("totalfee", ""));
            for (Object row : rows) {
                sum += Double.parseDouble(((JSONObject) row).getString("trd_amt1"));
            }
        } catch (RuntimeException e) {
            return Answers.fail("金额不正确");
        }
        if (rows.isEmpty() || total <= 0 || Math.abs(sum - total) > 0.005) {
            return Answers.fail("金额不正确");
        }
        JSONObject creator = user(store, request.param("userid"), orgno);
        JSONObject claim;
        synchronized (store) {
            String claimno = store.nextId();
            claim = store.insert("expenseclaim", new JSONObject(true).fluentPut("claimno", claimno)
                    .fluentPut("claimid", "BX" + claimno).fluentPut("claimorid", claimor.getString("id"))
                    .fluentPut("claimorname", claimor.getString("name")).fluentPut("deptno", request.param("deptno", ""))
                    .fluentPut("deptname", deptName(store, request.param("deptno")))
                    .fluentPut("claimtype", request.param("claimtype", "")).fluentPut("evectionid", request.param("evectionid", ""))
                    .fluentPut("claimreason", request.param("claimreason").trim()).fluentPut("costcentername", deptName(store, request.param("deptno")))
                    .fluentPut("totalfee", request.param("totalfee")).fluentPut("approvaltotalfee", "")
                    .fluentPut("creatorid", request.param("userid", "")).fluentPut("creatorname", creator == null ? "" : creator.getString("name"))
                    .fluentPut("creatordate", Answers.now()).fluentPut("approvenode", "未提交").fluentPut("tblNam", CLAIM_TBL)
                    .fluentPut("rows", rows));
        }
        return Answers.success().fluentPut("pgmId", CLAIM_PGM).fluentPut("tblNam", CLAIM_TBL)
                .fluentPut("pkValue", claim.getString("claimno")).toJSONString();
    }

    // ---------------------------------------------------------------- helpers

    private static String kind(String[] kinds, String type) {
        try {
            return kinds[Integer.parseInt(type)];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A new object of the row's values under the keys given ("" for those it lacks). */
    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject picked = new JSONObject(true);
        for (String key : keys) {
            picked.put(key, row.get(key) == null ? "" : row.get(key));
        }
        return picked;
    }

    private static String str(JSONObject row, String key) {
        String value = row == null ? null : row.getString(key);
        return value == null ? "" : value;
    }

    private static int count(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JSONObject nameValue(String name, String value) {
        return new JSONObject(true).fluentPut("name", name).fluentPut("value", value);
    }

    /** The user's row for the company (any company when orgno is empty or not theirs). */
    private static JSONObject user(Store store, final String id, final String orgno) {
        List<JSONObject> rows = store.select("user", row -> id != null && id.equalsIgnoreCase(row.getString("id")));
        for (JSONObject row : rows) {
            if (row.getString("orgNo").equals(orgno)) {
                return row;
            }
        }
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String deptName(Store store, String id) {
        JSONObject dept = id == null ? null : store.find("dept", "id", id);
        return dept == null ? "" : dept.getString("name");
    }
}
