// Stand-in for the plant's server: the misc endpoints (tasks, to-dos, safety meetings, laws and rules, scans, risk search, monitoring reports, records, surveys and logs).
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * What these screens call; what they only read comes from seed/misc.json.
 * <ul>
 * <li>Tasks (table "task", see DetailEndpoints.getTaskInfo): getTaskList pages those of the
 * caller's company that the caller leads (taskmanagerid) or takes part in (participants), latest
 * start first.</li>
 * <li>getToDoTaskList (type): the company's people (table "worker" {worknumber, staff "1" for the
 * company's own, "0" a contractor's, sex, birthday, black "1"}) over the age limit (60, women 55),
 * their certificates past their date (table "certificate" {worknumber, idtype, indate,
 * reviewdate}) or on the blacklist, paged, with the counts by staff and contractor.</li>
 * <li>Safety meetings (table "safemeeting", type "0" 安委会, "1" 工作会议, "2" 安全网例会, "3" 月度例会):
 * getSafeMeetingList pages those of the caller's company, or of the unit (unitno) or the plate's
 * units (plateno, table "plate") asked for, found by keyword; getSafeMeetingDetail (safeno).</li>
 * <li>Document trees: getLawsOrRulesList (type "0" laws, "1" rules; folders of table "lawtype",
 * files of table "attachment" under tabNam FLFGMST and the folder's typeno) and getTeamList /
 * getTeamManagerList (table "team"; folders of table "teamfiletype", files under tabNam BZDAMST
 * and the folder's typeno, or the team's teamno at its top). A level answers the folders right
 * below it with the count of their files beneath ("num"; while searching by keyword, only those
 * holding a match) and its own files found. The seeded documents (table "document") are kept as
 * files with their text as content once a screen lists them (tasks, meetings, document trees).</li>
 * <li>Scans: getInfo and checkIn (code) find the place of table "getPlaceList" by its code; a
 * check-in is kept in table "checkin" and answered with the place; getWorkPositionInfo counts the
 * caller's check-ins, hazards, rule breaks and attendance records of the month against the
 * company's targets (table "positiontarget"). The page scanQueryInfo.html (placeno) shows a place.</li>
 * <li>Emergency cards: getEmergencyTypeList, getEmergencyListByCode (the cards of table
 * "emergencycard" of a type, or posted at the place scanned: code), emergencyCard.html (no).</li>
 * <li>Risks (table "risk"): getRiskSimpleStats counts them by rank, getRiskList pages those of a rank
 * (type "0" 重大, "1" 较大, "2" 一般, "3" 低), each under the filiale and plant asked for
 * (getFilialeList, getPlantList); getRiskInfo (riskno).</li>
 * <li>getSafeMonitorReportList pages the company's reports (table "safemonitorreport"), shown by
 * safeMonitorReport.html (no).</li>
 * <li>Goods leaving by vehicle (table "transportwz"): the list holds those not yet let out;
 * leaveTransportWz lets one out; its photos are kept under tabNam JTWZLCMST.</li>
 * <li>Handle records (table "handlerecord", key dealno, tabNam CLJLMST: those made for a check
 * record's abnormal items, see OperateEndpoints) and duty records (table "resumption", tabNam
 * TYLZMST) run through the approval flow, whose steps write their status ("00|..." while at
 * the first node, "99|已完成" at the end); their lists answer type "0" those waiting on the caller
 * and "1" all of the company (handle records) or the caller's own (duty records).</li>
 * <li>Drill observations (table "ylsurvey"): type "0" the caller's still to observe, "1" those
 * observed; submitYLSurvey keeps each item's note and conformity (field option SFFH_TYP).</li>
 * <li>initOrgOrLog (selOrgNo) answers the url of the duty log page (dutyLog.html) of the caller's
 * company, or the companies to choose from when the caller belongs to several.</li>
 * </ul>
 */
final class MiscEndpoints {

    static final String HANDLE_TBLNAM = "CLJLMST";
    static final String HANDLE_PGMID = "B1SFG00118";
    static final String RESUMPTION_TBLNAM = "TYLZMST";
    static final String RESUMPTION_PGMID = "B1SFG00115";
    static final String SURVEY_ITEMS = "SFZMYLGCJLLIN";
    static final String TRANSPORT_TBLNAM = "JTWZLCMST";
    static final String LAWS = "FLFGMST";
    static final String TEAM_FILES = "BZDAMST";
    static final String MEETINGS_TBLNAM = "AWHHYMST";
    private static final String[] RANKS = {"重大风险", "较大风险", "一般风险", "低风险"};

    private MiscEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getTaskList", MiscEndpoints::taskList);
        server.register("getToDoTaskList", MiscEndpoints::userTodoList);
        server.register("getSafeMeetingList", MiscEndpoints::meetingList);
        server.register("getSafeMeetingDetail", MiscEndpoints::meetingDetail);
        server.register("getLawsOrRulesList", MiscEndpoints::lawsOrRules);
        server.register("getTeamList", MiscEndpoints::teamList);
        server.register("getTeamManagerList", MiscEndpoints::teamFiles);

        server.register("getInfo", MiscEndpoints::scanInfo);
        server.register("checkIn", MiscEndpoints::checkIn);
        server.register("getWorkPositionInfo", MiscEndpoints::workPosition);
        server.registerRaw("scanQueryInfo.html", MiscEndpoints::placePage);
        server.register("getEmergencyTypeList", r -> list(r.store().findAll("emergencytype", "orgno", r.param("orgno"))));
        server.register("getEmergencyListByCode", MiscEndpoints::emergencyCards);
        server.registerRaw("emergencyCard.html", MiscEndpoints::emergencyPage);

        server.register("getFilialeList", ForeignEndpoints::rows);
        server.register("getPlantList", ForeignEndpoints::rows);
        server.register("getRiskSimpleStats", MiscEndpoints::riskStats);
        server.register("getRiskList", MiscEndpoints::riskList);
        server.register("getRiskInfo", r -> DetailEndpoints.detail(r, "risk", "riskno", "风险不存在"));
        server.register("getSafeMonitorReportList", MiscEndpoints::monitorReports);
        server.registerRaw("safeMonitorReport.html", MiscEndpoints::monitorPage);

        server.register("getTransportWzLeaveList", MiscEndpoints::transportList);
        server.register("getTransportWzLeaveInfo", MiscEndpoints::transportInfo);
        server.register("leaveTransportWz", MiscEndpoints::transportLeave);

        server.register("getHandleRecordList", MiscEndpoints::handleList);
        server.register("getHandleRecordDetail", MiscEndpoints::handleDetail);
        server.register("saveHandleRecord", MiscEndpoints::handleSave);
        FlowEndpoints.records(server, HANDLE_TBLNAM, "handlerecord", "dealno", "处理记录", MiscEndpoints::handleStep);

        server.register("getYLSurveyList", MiscEndpoints::surveyList);
        server.register("getYLSurveyDetail", MiscEndpoints::surveyDetail);
        server.register("submitYLSurvey", MiscEndpoints::surveySubmit);

        server.register("getCommonResumptionList", MiscEndpoints::resumptionList);
        server.register("getCommonResumptionInfo", MiscEndpoints::resumptionInfo);
        server.register("getSafeDutyAndStandardList", r -> Answers.success()
                .fluentPut("safe", r.store().findAll("safeduty", "orgno", r.param("orgno"))).toJSONString());
        server.register("safeAndUpdateResumption", MiscEndpoints::resumptionSave);
        FlowEndpoints.records(server, RESUMPTION_TBLNAM, "resumption", "pkValue", "通用履职",
                (store, record, flow) -> record.put("status", status(flow, "00|待提交")));

        server.register("initOrgOrLog", MiscEndpoints::dutyLogEntry);
        server.registerRaw("dutyLog.html", MiscEndpoints::dutyLogPage);
    }

    /**
     * The seeded documents (table "document": a file's row with its text) become kept files (table
     * "attachment", the text as content) when a screen first lists what they belong to.
     */
    private static void documents(Store store) {
        synchronized (store) {
            for (JSONObject document : store.table("document")) {
                JSONObject file = new JSONObject(true).fluentPutAll(document);
                store.putBlob(file.getString("fileno"), ((String) file.remove("text")).getBytes(StandardCharsets.UTF_8));
                store.insert(FileEndpoints.TABLE, file);
            }
            store.delete("document", document -> true);
        }
    }

    // ---------------- lists ----------------

    /** {"result":"success","rows":[rows]} */
    private static String list(List<JSONObject> rows) {
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /** The rows sorted by the key's text, greatest first. */
    private static List<JSONObject> newestFirst(List<JSONObject> rows, String key) {
        rows.sort(Comparator.comparing((JSONObject row) -> row.getString(key) == null ? "" : row.getString(key))
                .reversed());
        return rows;
    }

    private static boolean same(String value, String wanted) {
        return wanted != null && wanted.equals(value);
    }

    // ---------------- tasks and to-dos ----------------

    static String taskList(Request request) {
        documents(request.store());
        final String userid = request.param("userid", "");
        List<JSONObject> tasks = request.store().select("task", task -> {
            if (!same(task.getString("orgno"), request.param("orgno"))) {
                return false;
            }
            if (userid.equals(task.getString("taskmanagerid"))) {
                return true;
            }
            for (Object participant : Answers.array(task.get("participants"))) {
                if (userid.equals(((JSONObject) participant).getString("userid"))) {
                    return true;
                }
            }
            return false;
        });
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject task : newestFirst(tasks, "taskstarttime")) {
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"taskno", "taskname", "taskstatus", "projectname", "taskmanager",
                    "taskstarttime", "taskendtime"}) {
                row.put(key, task.getString(key));
            }
            rows.add(row);
        }
        return Answers.paged(rows, request);
    }

    static String userTodoList(Request request) {
        Store store = request.store();
        final String orgno = request.param("orgno", "");
        final String type = request.param("type", "");
        if (!type.matches("[012]")) {
            return Answers.fail("未知的待办类型");
        }
        final LocalDate today = LocalDate.now();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        int staff = 0;
        for (JSONObject worker : store.findAll("worker", "orgno", orgno)) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            int age = Period.between(LocalDate.parse(worker.getString("birthday")), today).getYears();
            if ("0".equals(type) && age >= ("女".equals(worker.getString("sex")) ? 55 : 60)) {
                found.add(new JSONObject(true).fluentPutAll(worker).fluentPut("age", String.valueOf(age)));
            } else if ("1".equals(type)) {
                for (JSONObject card : store.findAll("certificate", "worknumber", worker.getString("worknumber"))) {
                    if (LocalDate.parse(card.getString("indate")).isBefore(today)) {
                        found.add(new JSONObject(true).fluentPutAll(worker).fluentPutAll(card));
                    }
                }
            } else if ("2".equals(type) && "1".equals(worker.getString("black"))) {
                found.add(new JSONObject(true).fluentPutAll(worker));
            }
            if ("1".equals(worker.getString("staff"))) {
                staff += found.size();
            }
            rows.addAll(found);
        }
        String contractors = String.valueOf(rows.size() - staff);
        JSONObject answer = Answers.success().fluentPut("total", rows.size()).fluentPut("rows", Answers.page(rows, request));
        if ("0".equals(type)) {
            answer.fluentPut("staffAgenum", String.valueOf(staff)).fluentPut("contractorAgenum", contractors);
        } else if ("1".equals(type)) {
            answer.fluentPut("staffCernum", String.valueOf(staff)).fluentPut("contractorCernum", contractors);
        } else {
            answer.fluentPut("blacknum", String.valueOf(rows.size()));
        }
        return answer.toJSONString();
    }

    // ---------------- safety meetings ----------------

    static String meetingList(Request request) {
        final Store store = request.store();
        final String unitno = request.param("unitno", "");
        final String plateno = request.param("plateno", "");
        final String orgno = request.param("orgno", "");
        final List<String> units = new ArrayList<String>();
        JSONObject plate = store.find("plate", "value", plateno);
        if (plate != null) {
            for (Object unit : Answers.array(plate.get("unit"))) {
                units.add(((JSONObject) unit).getString("value"));
            }
        }
        Predicate<JSONObject> whose = !unitno.isEmpty() ? m -> unitno.equals(m.getString("orgno"))
                : !plateno.isEmpty() ? m -> units.contains(m.getString("orgno")) : m -> orgno.equals(m.getString("orgno"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject meeting : store.select("safemeeting", m -> same(m.getString("type"), request.param("type"))
                && whose.test(m) && Answers.matches(m, request.param("keyword")))) {
            rows.add(meeting(store, meeting));
        }
        return Answers.paged(newestFirst(rows, "meetingdate"), request);
    }

    static String meetingDetail(Request request) {
        documents(request.store());
        JSONObject meeting = request.store().find("safemeeting", "safeno", request.param("safeno"));
        if (meeting == null) {
            return Answers.fail("会议不存在");
        }
        return Answers.detail(meeting(request.store(), meeting)).fluentPut("tblNam", MEETINGS_TBLNAM).toJSONString();
    }

    /** The meeting with the name of its company. */
    private static JSONObject meeting(Store store, JSONObject meeting) {
        JSONObject org = store.find("org", "orgId", meeting.getString("orgno"));
        return new JSONObject(true).fluentPutAll(meeting).fluentPut("orgname", org == null ? "" : org.getString("orgNam"));
    }

    // ---------------- document trees ----------------

    static String lawsOrRules(Request request) {
        documents(request.store());
        final String type = request.param("type", "");
        List<JSONObject> folders = request.store().select("lawtype", folder -> type.equals(folder.getString("type")));
        String typeno = request.param("typeno", "");
        return level(request.store(), folders, typeno, LAWS, typeno, request.param("keyword", ""));
    }

    static String teamList(Request request) {
        final String search = request.param("search", "");
        return list(request.store().select("team", team -> same(team.getString("orgno"), request.param("orgno"))
                && team.getString("teamname").contains(search)));
    }

    static String teamFiles(Request request) {
        documents(request.store());
        String teamno = request.param("teamno", "");
        String typeno = request.param("typeno", "");
        List<JSONObject> folders = request.store().findAll("teamfiletype", "teamno", teamno);
        return level(request.store(), folders, typeno, TEAM_FILES, typeno.isEmpty() ? teamno : typeno,
                request.param("keyword", ""));
    }

    /**
     * One level of a document tree: {"result":"success","types":[the folders right below parent,
     * with num],"rows":[the files kept under filesKey whose name holds the keyword]}.
     */
    private static String level(Store store, List<JSONObject> folders, String parent, String tabNam, String filesKey,
                                String keyword) {
        JSONArray types = new JSONArray();
        for (JSONObject folder : folders) {
            if (parent.equals(folder.getString("parentno"))) {
                int num = beneath(store, folders, folder.getString("typeno"), tabNam, keyword);
                if (num > 0 || keyword.isEmpty()) {
                    types.add(new JSONObject(true).fluentPutAll(folder).fluentPut("num", String.valueOf(num)));
                }
            }
        }
        return Answers.success().fluentPut("types", types).fluentPut("rows", files(store, tabNam, filesKey, keyword))
                .toJSONString();
    }

    /** The files of the folder and of every folder below it whose name holds the keyword. */
    private static int beneath(Store store, List<JSONObject> folders, String typeno, String tabNam, String keyword) {
        int num = files(store, tabNam, typeno, keyword).size();
        for (JSONObject folder : folders) {
            if (typeno.equals(folder.getString("parentno"))) {
                num += beneath(store, folders, folder.getString("typeno"), tabNam, keyword);
            }
        }
        return num;
    }

    private static List<JSONObject> files(Store store, String tabNam, String keyNo, final String keyword) {
        List<JSONObject> files = new ArrayList<JSONObject>();
        for (JSONObject file : FileEndpoints.listFor(store, tabNam, keyNo)) {
            if (file.getString("filename").contains(keyword)) {
                files.add(new JSONObject(true).fluentPutAll(file).fluentPut("uploadtime", file.getString("modifytime")));
            }
        }
        return files;
    }

    // ---------------- scans ----------------

    /** The place whose code (or number) is the code scanned, or null. */
    private static JSONObject place(Request request) {
        final String code = request.param("code", "");
        List<JSONObject> places = request.store().select("getPlaceList",
                row -> !code.isEmpty() && (code.equals(row.getString("code")) || code.equals(row.getString("placeno"))));
        return places.isEmpty() ? null : places.get(0);
    }

    private static String noPlace() {
        return Answers.failMsg("未找到该二维码对应的地点");
    }

    static String scanInfo(Request request) {
        JSONObject place = place(request);
        if (place == null) {
            return noPlace();
        }
        return Answers.success().fluentPut("url", "/Liems/scanQueryInfo.html?placeno=" + place.getString("placeno"))
                .fluentPut("placeno", place.getString("placeno")).fluentPut("placename", place.getString("placename"))
                .toJSONString();
    }

    static String checkIn(Request request) {
        JSONObject place = place(request);
        if (place == null) {
            return noPlace();
        }
        if (request.param("address", "").trim().isEmpty()) {
            return Answers.failMsg("地点不能为空");
        }
        String userid = request.param("userid", "");
        request.store().insert("checkin", new JSONObject(true).fluentPut("checkinno", request.store().nextId())
                .fluentPut("placeno", place.getString("placeno")).fluentPut("placename", place.getString("placename"))
                .fluentPut("address", request.param("address")).fluentPut("orgno", request.param("orgno", ""))
                .fluentPut("createuserid", userid).fluentPut("username", Answers.userName(request.store(), userid))
                .fluentPut("createdate", Answers.now()));
        return Answers.success().fluentPut("placeno", place.getString("placeno"))
                .fluentPut("placename", place.getString("placename"))
                .fluentPut("msg", "已在" + place.getString("placename") + "签到").toJSONString();
    }

    static String workPosition(Request request) {
        Store store = request.store();
        final String userid = request.param("userid", "");
        final String month = Answers.now().substring(0, 7);
        JSONObject target = store.find("positiontarget", "orgno", request.param("orgno"));
        JSONObject answer = Answers.success();
        int done = 0;
        int aimed = 0;
        String[][] kinds = {{"scan", "checkin"}, {"danger", SafetyEndpoints.VISION.table}, {"break", SafetyEndpoints.BREAK.table},
                {"safe", SafePositionEndpoints.TABLE}};
        for (String[] kind : kinds) {
            int count = store.select(kind[1], row -> userid.equals(row.getString("createuserid"))
                    && (row.getString("createdate") == null || row.getString("createdate").startsWith(month))).size();
            int aim = target == null ? 0 : target.getIntValue(kind[0]);
            answer.put(kind[0] + "num", String.valueOf(count));
            answer.put(kind[0] + "progress", String.valueOf(progress(count, aim)));
            done += Math.min(count, aim);
            aimed += aim;
        }
        return answer.fluentPut("worknum", String.valueOf(done)).fluentPut("workprogress", String.valueOf(progress(done, aimed)))
                .toJSONString();
    }

    /** How much of the aim is done, in percent (at most 100; 100 when nothing is aimed at). */
    private static int progress(int count, int aim) {
        return aim <= 0 ? 100 : Math.min(100, count * 100 / aim);
    }

    static Response placePage(Request request) {
        Store store = request.store();
        String placeno = request.param("placeno", "");
        JSONObject place = store.find("getPlaceList", "placeno", placeno);
        if (place == null) {
            return Response.notFound("地点不存在");
        }
        int hazards = store.findAll(SafetyEndpoints.VISION.table, "placeno", placeno).size();
        int breaks = store.findAll(SafetyEndpoints.BREAK.table, "placeno", placeno).size();
        String summary = "<p>隐患 " + hazards + " 项，违章 " + breaks + " 起</p><p>签到记录：</p>";
        return HrEndpoints.page(place.getString("placename"), summary,
                newestFirst(store.findAll("checkin", "placeno", placeno), "createdate"),
                "username", "签到人", "createdate", "时间", "address", "位置");
    }

    static String emergencyCards(Request request) {
        final String code = request.param("code", "");
        final String typeno = request.param("typeno", "");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject card : request.store().select("emergencycard", card -> same(card.getString("orgno"), request.param("orgno"))
                && (code.isEmpty() || code.equals(card.getString("code")))
                && (typeno.isEmpty() || typeno.equals(card.getString("typeno"))))) {
            rows.add(new JSONObject(true).fluentPut("no", card.getString("no")).fluentPut("name", card.getString("name"))
                    .fluentPut("url", "/Liems/emergencyCard.html?no=" + card.getString("no")));
        }
        return list(rows);
    }

    static Response emergencyPage(Request request) {
        JSONObject card = request.store().find("emergencycard", "no", request.param("no"));
        if (card == null) {
            return Response.notFound("处置卡不存在");
        }
        return HrEndpoints.page(card.getString("name"), rows(card.get("steps")), "step", "步骤", "action", "处置措施",
                "duty", "负责人");
    }

    private static List<JSONObject> rows(Object array) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object row : Answers.array(array)) {
            rows.add((JSONObject) row);
        }
        return rows;
    }

    // ---------------- risks and reports ----------------

    /** The risks under the filiale and plant asked for (each when sent). */
    private static List<JSONObject> risks(Request request) {
        final String filialeno = request.param("filialeno", "");
        final String plantno = request.param("plantno", "");
        return request.store().select("risk", risk -> (filialeno.isEmpty() || filialeno.equals(risk.getString("filialeno")))
                && (plantno.isEmpty() || plantno.equals(risk.getString("plantno"))));
    }

    static String riskStats(Request request) {
        String[] keys = {"zdriskcount", "jdriskcount", "ybriskcount", "driskcount"};
        JSONObject answer = Answers.success();
        List<JSONObject> risks = risks(request);
        for (int i = 0; i < RANKS.length; i++) {
            int count = 0;
            for (JSONObject risk : risks) {
                count += RANKS[i].equals(risk.getString("riskrank")) ? 1 : 0;
            }
            answer.put(keys[i], String.valueOf(count));
        }
        return answer.toJSONString();
    }

    static String riskList(Request request) {
        String type = request.param("type", "");
        if (!type.matches("[0-3]")) {
            return Answers.fail("未知的风险等级");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject risk : risks(request)) {
            if (RANKS[Integer.parseInt(type)].equals(risk.getString("riskrank"))) {
                rows.add(risk);
            }
        }
        return Answers.paged(rows, request);
    }

    static String monitorReports(Request request) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject report : request.store().findAll("safemonitorreport", "orgno", request.param("orgno"))) {
            JSONObject row = new JSONObject(true).fluentPutAll(report)
                    .fluentPut("url", "/Liems/safeMonitorReport.html?no=" + report.getString("no"));
            row.remove("items");
            rows.add(row);
        }
        return Answers.paged(newestFirst(rows, "buildtime"), request);
    }

    static Response monitorPage(Request request) {
        JSONObject report = request.store().find("safemonitorreport", "no", request.param("no"));
        if (report == null) {
            return Response.notFound("通报不存在");
        }
        String head = "<p>" + HrEndpoints.escape(report.getString("periods") + " " + report.getString("orgname") + " 编制："
                + report.getString("builder") + " " + report.getString("buildtime")) + "</p>";
        return HrEndpoints.page(report.getString("name"), head, rows(report.get("items")), "item", "项目", "content", "内容");
    }

    // ---------------- goods leaving by vehicle ----------------

    static String transportList(Request request) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject record : request.store().select("transportwz", r -> same(r.getString("orgno"), request.param("orgno"))
                && r.getString("LEAVE_DTM") == null)) {
            JSONObject row = new JSONObject(true).fluentPutAll(record);
            row.remove("goods");
            rows.add(row);
        }
        return list(rows);
    }

    static String transportInfo(Request request) {
        Store store = request.store();
        String key = request.param("JTWZ_NO", "");
        JSONObject record = store.find("transportwz", "JTWZ_NO", key);
        if (record == null) {
            return Answers.failMsg("记录不存在");
        }
        JSONObject answer = Answers.detail(record).fluentPut("tabNam", TRANSPORT_TBLNAM)
                .fluentPut("rows", Answers.array(record.get("goods")))
                .fluentPut("attachs", SafetyEndpoints.files(store, TRANSPORT_TBLNAM, key, null));
        answer.remove("goods");
        return answer.toJSONString();
    }

    static String transportLeave(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject record = store.find("transportwz", "JTWZ_NO", request.param("JTWZ_NO"));
            String refused = record == null ? "记录不存在" : record.getString("LEAVE_DTM") != null ? "该车辆已离场" : null;
            if (refused != null) {
                return Answers.failMsg(refused);
            }
            record.put("LEAVE_USR", Answers.userName(store, request.param("userid")));
            record.put("LEAVE_DTM", Answers.now());
        }
        return Answers.success().toJSONString();
    }

    // ---------------- records through the approval flow ----------------

    /** "00|..." before the flow and at its first node, "node|name" while it runs, then done or stopped. */
    static String status(JSONObject flow, String draft) {
        String state = Answers.flowState(flow, draft);
        return state.startsWith("01|") ? draft : state;
    }

    private static boolean draft(JSONObject record) {
        String status = record.getString("status");
        return status == null || status.equals("00") || status.startsWith("00|");
    }

    /** Whether the flow of the record (tblNam, pkValue) waits on the user. */
    private static boolean waitsOn(Store store, String tblNam, String pkValue, String userid) {
        JSONObject flow = FlowEndpoints.state(store, tblNam, pkValue);
        return flow != null && FlowEndpoints.RUNNING.equals(flow.getString("status"))
                && (";" + flow.getString("userId") + ";").contains(";" + userid + ";");
    }

    /** The record as shown, with its table, program and the caller's to-do number (when it waits on the caller). */
    private static String flowDetail(Request request, JSONObject shown, String tblNam, String pgmId) {
        String pkValue = shown.getString("pkValue");
        JSONObject flow = FlowEndpoints.state(request.store(), tblNam, pkValue);
        boolean mine = waitsOn(request.store(), tblNam, pkValue, request.param("userid", ""));
        return Answers.detail(shown).fluentPut("tabNam", tblNam).fluentPut("pgmId", pgmId)
                .fluentPut("todoNo", mine ? flow.getString("todoNo") : "").toJSONString();
    }

    /**
     * A handle record (made by OperateEndpoints.createHandleRecord for an abnormal item of a check
     * record, key dealno) as the screens show it: the checked device (table "safeelc"), the check's
     * date and checker, the handler's name, the item's note as the problem until one is written.
     */
    private static JSONObject handleRecord(Store store, JSONObject deal) {
        JSONObject shown = new JSONObject(true);
        JSONObject check = store.find(OperateEndpoints.RECORD, "pkValue", deal.getString("checkno"));
        JSONObject device = check == null ? null : store.find("safeelc", "elcno", check.getString("elcno"));
        for (String key : new String[]{"elcname", "typename", "model", "location", "deptname", "dutyer"}) {
            shown.put(key, device == null ? "" : device.getString(key));
        }
        shown.put("checkdate", check == null ? "" : check.getString("checkdate"));
        shown.put("checker", check == null ? "" : Answers.userName(store, check.getString("checkerid")));
        shown.put("problem", deal.getString("note"));
        shown.putAll(deal);
        return shown.fluentPut("pkValue", deal.getString("dealno")).fluentPut("handler", Answers.userName(store, deal.getString("handlerid")))
                .fluentPut("status", draft(deal) ? "00|待处理" : deal.getString("status"));
    }

    static String handleList(Request request) {
        final Store store = request.store();
        final String userid = request.param("userid", "");
        final boolean todo = "0".equals(request.param("type"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject deal : store.select("handlerecord", r -> same(r.getString("orgno"), request.param("orgno"))
                && (!todo || (draft(r) && FlowEndpoints.state(store, HANDLE_TBLNAM, r.getString("dealno")) == null
                ? userid.equals(r.getString("handlerid")) : waitsOn(store, HANDLE_TBLNAM, r.getString("dealno"), userid))))) {
            rows.add(handleRecord(store, deal));
        }
        return Answers.paged(newestFirst(rows, "createtime"), request);
    }

    static String handleDetail(Request request) {
        JSONObject deal = request.store().find("handlerecord", "dealno", request.param("pkValue"));
        return deal == null ? Answers.fail("处理记录不存在")
                : flowDetail(request, handleRecord(request.store(), deal), HANDLE_TBLNAM, HANDLE_PGMID);
    }

    static String handleSave(Request request) {
        Store store = request.store();
        String[][] required = {{"plandate", "请选择计划完成时间"}, {"problem", "请填写存在问题"}, {"condition", "请填写处理情况"}};
        synchronized (store) {
            JSONObject record = store.find("handlerecord", "dealno", request.param("pkValue"));
            if (record == null) {
                return Answers.fail("处理记录不存在");
            }
            if (!draft(record)) {
                return Answers.fail("处理记录已提交，不能修改");
            }
            for (String[] field : required) {
                if (request.param(field[0], "").trim().isEmpty()) {
                    return Answers.fail(field[1]);
                }
            }
            for (String[] field : required) {
                record.put(field[0], request.param(field[0]).trim());
            }
        }
        return Answers.success().fluentPut("pkValue", request.param("pkValue")).toJSONString();
    }

    /** A step of a handle record: its status; at the end, who accepted it and when. */
    private static void handleStep(Store store, JSONObject record, JSONObject flow) {
        record.put("status", status(flow, "00|待处理"));
        if (FlowEndpoints.ENDED.equals(flow.getString("status"))) {
            List<JSONObject> steps = store.findAll(FlowEndpoints.HISTORY, "instNo", flow.getString("instNo"));
            record.put("accepter", steps.get(steps.size() - 1).getString("operUsrNam"));
            record.put("acceptdate", Answers.now().substring(0, 10));
        }
    }

    static String resumptionList(Request request) {
        final Store store = request.store();
        final String userid = request.param("userid", "");
        final boolean todo = "0".equals(request.param("type"));
        List<JSONObject> rows = store.select("resumption", r -> same(r.getString("orgno"), request.param("orgno"))
                && (todo ? waitsOn(store, RESUMPTION_TBLNAM, r.getString("pkValue"), userid)
                || draft(r) && FlowEndpoints.state(store, RESUMPTION_TBLNAM, r.getString("pkValue")) == null
                && userid.equals(r.getString("builderid")) : userid.equals(r.getString("builderid"))));
        return Answers.paged(newestFirst(rows, "builddate"), request);
    }

    static String resumptionInfo(Request request) {
        JSONObject record = request.store().find("resumption", "pkValue", request.param("pkValue"));
        return record == null ? Answers.fail("履职记录不存在") : flowDetail(request, record, RESUMPTION_TBLNAM, RESUMPTION_PGMID);
    }

    static String resumptionSave(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        String pkValue = request.param("pkValue", "");
        String safeno = request.param("safeno", "");
        String standardno = request.param("standardno", "");
        String[][] required = {{"title", "请填写主题"}, {"date", "请选择日期"}, {"content", "请填写履职内容"}};
        for (String[] field : required) {
            if (request.param(field[0], "").trim().isEmpty()) {
                return Answers.fail(field[1]);
            }
        }
        synchronized (store) {
            JSONObject record = pkValue.isEmpty() ? null : store.find("resumption", "pkValue", pkValue);
            if (!pkValue.isEmpty() && record == null) {
                return Answers.fail("履职记录不存在");
            }
            if (record != null && !draft(record)) {
                return Answers.fail("履职记录已提交，不能修改");
            }
            // a kept record keeps its duty and standard unless others are picked
            if (record != null && safeno.isEmpty()) {
                safeno = record.getString("safeno");
                standardno = record.getString("standardno");
            }
            JSONObject duty = store.find("safeduty", "value", safeno);
            if (duty == null || !same(duty.getString("orgno"), request.param("orgno"))) {
                return Answers.fail("请选择安全职责");
            }
            JSONObject standard = null;
            for (Object item : Answers.array(duty.get("location"))) {
                standard = standardno.equals(((JSONObject) item).getString("value")) ? (JSONObject) item : standard;
            }
            if (standard == null) {
                return Answers.fail("请选择到位标准");
            }
            if (record == null) {
                pkValue = store.nextId();
                record = store.insert("resumption", new JSONObject(true).fluentPut("pkValue", pkValue)
                        .fluentPut("orgno", request.param("orgno", "")).fluentPut("builderid", userid)
                        .fluentPut("builder", Answers.userName(store, userid)).fluentPut("builddate", Answers.now().substring(0, 16))
                        .fluentPut("status", "00|待提交"));
            }
            for (String[] field : required) {
                record.put(field[0], request.param(field[0]).trim());
            }
            record.fluentPut("safeno", safeno).fluentPut("safe", duty.getString("name")).fluentPut("standardno", standardno)
                    .fluentPut("standard", standard.getString("name"));
        }
        return Answers.success().fluentPut("pkValue", pkValue).fluentPut("pgmId", RESUMPTION_PGMID)
                .fluentPut("tabNam", RESUMPTION_TBLNAM).toJSONString();
    }

    // ---------------- drill observations ----------------

    static String surveyList(Request request) {
        final String userid = request.param("userid", "");
        final boolean observed = "1".equals(request.param("type"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject survey : request.store().select("ylsurvey", s -> same(s.getString("orgno"), request.param("orgno"))
                && userid.equals(s.getString("observerid")) && observed == "1".equals(s.getString("observed")))) {
            JSONObject row = new JSONObject(true).fluentPutAll(survey);
            row.remove("items");
            rows.add(row);
        }
        return Answers.paged(newestFirst(rows, "date"), request);
    }

    static String surveyDetail(Request request) {
        Store store = request.store();
        JSONObject survey = store.find("ylsurvey", "pkValue", request.param("pkValue"));
        if (survey == null) {
            return Answers.fail("演练不存在");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject item : rows(survey.get("items"))) {
            rows.add(new JSONObject(true).fluentPutAll(item)
                    .fluentPut("attach", SafetyEndpoints.files(store, SURVEY_ITEMS, item.getString("mxno"), null)));
        }
        JSONObject answer = Answers.detail(survey).fluentPut("childTabNam", SURVEY_ITEMS).fluentPut("rows", rows);
        answer.remove("items");
        return answer.toJSONString();
    }

    static String surveySubmit(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject survey = store.find("ylsurvey", "pkValue", request.param("pkValue"));
            if (survey == null) {
                return Answers.fail("演练不存在");
            }
            if (!same(survey.getString("observerid"), request.param("userid")) || "1".equals(survey.getString("observed"))) {
                return Answers.fail("该演练已观察或不由您观察");
            }
            JSONArray childs = Answers.array(request.param("childs"));
            List<JSONObject> items = rows(survey.get("items"));
            List<String[]> kept = new ArrayList<String[]>();
            for (JSONObject item : items) {
                JSONObject child = null;
                for (Object sent : childs) {
                    child = item.getString("mxno").equals(((JSONObject) sent).getString("mxno")) ? (JSONObject) sent : child;
                }
                String note = child == null ? null : child.getString("note");
                if (note == null || note.trim().isEmpty()) {
                    return Answers.fail("请输入备注");
                }
                String confirmno = child.getString("confirmno");
                String confirm = null;
                for (JSONObject o : store.findAll("fieldoption", "tblNam", SURVEY_ITEMS)) {
                    confirm = "SFFH_TYP".equals(o.getString("field")) && same(o.getString("value"), confirmno) ? o.getString("label") : confirm;
                }
                if (confirm == null) {
                    return Answers.fail("请选择是否符合");
                }
                kept.add(new String[]{note, confirmno, confirm});
            }
            for (int i = 0; i < items.size(); i++) {
                items.get(i).fluentPut("note", kept.get(i)[0]).fluentPut("confirmno", kept.get(i)[1]).fluentPut("confirm", kept.get(i)[2]);
            }
            survey.put("items", items);
            survey.put("observed", "1");
        }
        return Answers.success().toJSONString();
    }

    // ---------------- duty log ----------------

    static String dutyLogEntry(Request request) {
        Store store = request.store();
        String selOrgNo = request.param("selOrgNo", "");
        List<JSONObject> orgs = new ArrayList<JSONObject>();
        for (JSONObject user : store.select("user", u -> u.getString("id").equalsIgnoreCase(request.param("userid", "")))) {
            JSONObject org = store.find("org", "orgId", user.getString("orgNo"));
            orgs.add(new JSONObject(true).fluentPut("name", org == null ? user.getString("orgNo") : org.getString("orgNam"))
                    .fluentPut("value", user.getString("orgNo")));
        }
        if (!selOrgNo.isEmpty() || orgs.size() == 1) {
            String orgno = selOrgNo.isEmpty() ? orgs.get(0).getString("value") : selOrgNo;
            if (orgs.stream().noneMatch(o -> orgno.equals(o.getString("value")))) {
                return Answers.failMsg("无权查看该单位的值长日志");
            }
            return Answers.success().fluentPut("url", "/Liems/dutyLog.html?orgno=" + orgno).toJSONString();
        }
        if (orgs.isEmpty()) {
            return Answers.failMsg("没有可查看的值长日志");
        }
        return Answers.success().fluentPut("rows", orgs).toJSONString();
    }

    static Response dutyLogPage(Request request) {
        Store store = request.store();
        String orgno = request.param("orgno", "");
        JSONObject org = store.find("org", "orgId", orgno);
        if (org == null) {
            return Response.notFound("单位不存在");
        }
        return HrEndpoints.page("值长日志 " + org.getString("orgNam"), newestFirst(store.findAll("dutylog", "orgno", orgno), "date"), "date", "日期", "shift", "班次",
                "leader", "值长", "content", "记录");
    }
}
