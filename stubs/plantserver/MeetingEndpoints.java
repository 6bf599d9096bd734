// Stand-in for the plant's server: the meetings endpoints (team meetings, safety facilities, tools, special devices and file uploads).
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What these screens call; what they only read comes from seed/meetings.json.
 * <p>
 * Team meetings (班前会 before, 工前会 work, 班后会 after, 安全活动 safe) are rows of table
 * "teammeeting" {pkvalue, kind, orgno, deptNo, teamNo, teamLeaderNo (who created it), meetingTime,
 * meetingSpace, joinPerson (user ids, comma separated), superiorFile, studyFile (file numbers),
 * accident, protective, exigence, meetingType, meetingTypeNo, meetingState ("0" open, "1" ended:
 * field option RMMTMNGMST.VALID_STA), inspectList}; their plan rows are table "teammeetingplan"
 * {pkvalue, meetingNo, workDes, riskInfoNo, responsibleNo, joinPerson, isWorkMeeting, workStateNo,
 * deptNo, teamNo}, the participants' sign-ins table "teammeetingsign" {meetingNo, userid,
 * signStateNo (RMMTUSRLNK.LNK_STA: "1" signed), data, signer, signTime}. A meeting's photos, voice
 * and video are the uploads to tabNam RMMTMNGMST, keyNo pkvalue (fields image_..., voice_...,
 * video_...). Lists page by page/limit, "type" 0 being the caller's own meetings (created or
 * joined), 1 all of the company; the detail answers the names, counts, files and the QR code that
 * the scanner dispatches (BQH=, GQH=, BHH=, AQHD= and the key). The documents a meeting refers to
 * are table "meetingfile" {fileno, filename, kind "superior"/"study", typeno} in folders
 * "meetingfiletype" {typeno, typename, parentNo}; an after-shift meeting shows its team's hidden
 * dangers, work tickets and violations (tables "teamriskinfo", "teamworkticket", "teamillegal" by
 * teamNo) and the plan rows of the team's pre-shift meetings of that day.
 * <p>
 * Safety facilities (table "safefacility", key pkValue, code SS_ID, check rows in "rows"), tools
 * (table "tool", key pkValue, code EWM_ID; mechanical and electrical checks in tables "toolmech"
 * and "toolelec" {subNo, toolNo, JX_.. or DQ_..}, their photos uploaded to GQJJXLIN / GQJDQLIN
 * and the subNo) and special devices (table "specdevice", key pkValue, code TZ_ID) are kept as the
 * forms send them: "type" 0 lists what the caller created, 1 all of the company; a scanned code
 * finds the record by its code. Names of codes come from the organisation (tables org, dept,
 * user), the field options and the facility categories ("safefacilitydlxl" {id, name, parentNo}).
 * <p>
 * A failure answers {"result":"fail","msg":..,"message":..}.
 */
final class MeetingEndpoints {

    static final String MEETING = "teammeeting";
    static final String PLAN = "teammeetingplan";
    static final String SIGN = "teammeetingsign";
    /** The table the meeting screens upload photos, voice and video to. */
    static final String MEETING_FILES = "RMMTMNGMST";

    private static final String[] KINDS = {"before", "work", "after", "safe"};
    private static final String[] CODES = {"BQH", "GQH", "BHH", "AQHD"};
    private static final String[] MEETING_FIELDS = {"meetingTime", "meetingSpace", "joinPerson", "superiorFile",
            "studyFile", "accident", "protective", "exigence", "deptNo", "teamNo", "meetingType"};

    private static final String[] FACILITY_FIELDS = {"SS_NAM", "ORG_NO", "DL_NO", "XL_NO", "SS_STA", "TY_DTM",
            "YXYEAR_NUM", "FZUSR_ID", "CST_NO", "CRW_NO", "XH_TXT", "GG_TXT", "ZZDW_DSC", "ZQ_NUM", "DW_TYP",
            "GZYEAR_NUM", "CFDD_DSC", "XN_TXT", "BZ_TXT"};
    private static final String[] FACILITY_FILTERS = {"SS_ID", "SS_NAM", "CST_NO", "FZUSR_ID"};
    private static final String[] DEVICE_FILTERS = {"TZ_ID", "TZ_NAM", "PLA_NO", "FZUSR_ID"};
    private static final String[] FACILITY_CHECK_FIELDS = {"JC_DTM", "JC_DSC", "JCUSR_ID", "CLR_ID", "QUE_DSC",
            "NEXT_DTM", "BZ_TXT"};
    private static final String[] TOOL_FIELDS = {"ORG_NO", "GQJ_LB", "GQJ_NAM", "GQJ_GUIG", "GQJ_XH", "PLA_NO",
            "CRW_NO", "GQL_ZRUSR", "GQJ_TYTIME", "GQJ_EXPYEAR", "GQJ_YEAR", "GQJ_ADR", "GQJ_XN", "GQJ_BZ"};
    private static final String[] TOOL_CHECK_FIELDS = {"DTM", "FAF", "BZ", "SJ", "WT", "JG", "USR", "ZGDSC", "FJUSR",
            "FJDTM"};
    private static final String[] DEVICE_FIELDS = {"TZ_TYP", "ORG_NO", "TZ_NAM", "SBXH_DSC", "SCCJ_DSC", "CC_ID",
            "SB_STA", "JY_STA", "AZDW_DSC", "AZ_DTM", "AZWZ_DSC", "DJ_DTM", "DJ_ID", "DJJG_DSC", "PLA_NO", "CRW_NO",
            "FZUSR_ID", "JSCS_DSC", "BZ_TXT"};

    private MeetingEndpoints() {
    }

    static void register(PlantServer server) {
        String[] adds = {"addBeforeTeamMeeing", "addBeforeWrokMeeing", "addAfterTeamMeeing", "addSafeTeamMeeing"};
        String[] lists = {"getBeforeMeetingList", "getWorkMeetingList", "getAfterMeetingList", "getSafeEventMeetingList"};
        String[] details = {"getBeforeMeetingDetail", "getWorkMeetingDetail", "getAfterMeetingDetail",
                "getsafeMeetingDetail"};
        for (int i = 0; i < KINDS.length; i++) {
            final String kind = KINDS[i];
            server.register(adds[i], r -> addMeeting(r, kind));
            server.register(lists[i], r -> meetingList(r, kind));
            server.register(details[i], r -> meetingDetail(r, kind));
        }
        server.register("saveBeforeMeeting", MeetingEndpoints::saveBeforeMeeting);
        server.register("saveWorkMeeting", MeetingEndpoints::saveWorkMeeting);
        server.register("saveSafeMeeting", MeetingEndpoints::saveSafeMeeting);
        server.register("getDefaultDeptAndTeam", MeetingEndpoints::defaultDeptAndTeam);
        server.register("getMeetingTeamList", MeetingEndpoints::teamList);
        server.register("getJoinMeeting", MeetingEndpoints::joinMeeting);
        server.register("getEndMeeting", MeetingEndpoints::endMeeting);
        server.register("getMeetingSign", MeetingEndpoints::meetingSign);
        server.register("getMeetingAttendanceInfo", MeetingEndpoints::attendance);
        server.register("updateSignInfo", MeetingEndpoints::updateSignInfo);
        server.register("getTeamInspectInfo", MeetingEndpoints::inspect);
        server.register("getSuperiorFileList", r -> files(r, "superior"));
        server.register("getStudyFileList", r -> files(r, "study"));
        server.register("getRiskInfoList", ForeignEndpoints::rows);

        server.register("getSafeFacilitiesList", MeetingEndpoints::facilityList);
        server.register("getSafeFacilitiesInfo", MeetingEndpoints::facilityInfo);
        server.register("addSafeFacilities", MeetingEndpoints::addFacility);
        server.register("getSafeFacilitiesDlxl", MeetingEndpoints::facilityCategories);
        server.register("getSafeFacilitiesCstcrw", MeetingEndpoints::deptsAndTeams);

        server.register("getCheckToolList", MeetingEndpoints::toolList);
        server.register("getCheckToolInfo", MeetingEndpoints::toolInfo);
        server.register("addCheckTool", MeetingEndpoints::addTool);
        server.register("getCheckToolMechSubInfo", r -> toolChecks(r, "toolmech", "JX_", "GQJJXLIN"));
        server.register("getCheckToolElecSubInfo", r -> toolChecks(r, "toolelec", "DQ_", "GQJDQLIN"));
        server.register("saveCheckToolMechSub", r -> saveToolChecks(r, "toolmech", "JX_", "GQJJXLIN"));
        server.register("saveCheckToolElecSub", r -> saveToolChecks(r, "toolelec", "DQ_", "GQJDQLIN"));
        server.register("deleteCheckToolMechSub", r -> deleteToolCheck(r, "toolmech"));
        server.register("deleteCheckToolElecSub", r -> deleteToolCheck(r, "toolelec"));

        server.register("getSpecDeviceList", MeetingEndpoints::deviceList);
        server.register("getSpecDeviceInfo", MeetingEndpoints::deviceInfo);
        server.register("addSpecDevice", MeetingEndpoints::addDevice);
    }

    // ---------------------------------------------------------------- team meetings

    static String addMeeting(Request request, String kind) {
        Store store = request.store();
        JSONObject row = new JSONObject(true);
        row.put("pkvalue", store.nextId());
        row.put("kind", kind);
        row.put("orgno", request.param("orgno", ""));
        row.put("teamLeaderNo", request.param("userid", ""));
        for (String field : MEETING_FIELDS) {
            row.put(field, text(request.param(field)));
        }
        row.put("meetingTypeNo", code(store, "RMMTMNGMST", "MEETING_TYP", row.getString("meetingType")));
        row.put("meetingState", "0");
        row.put("inspectList", new JSONArray());
        synchronized (store) {
            store.insert(MEETING, row);
            savePlans(store, row, request.param("planJosn"));
        }
        return Answers.success().fluentPut("pkValue", row.getString("pkvalue")).toJSONString();
    }

    /** Keeps the plan rows sent: a row with a pkvalue of the meeting is changed, one without is added, the others go. */
    private static void savePlans(Store store, JSONObject meeting, String planJson) {
        if (planJson == null) {
            return;
        }
        final String meetingNo = meeting.getString("pkvalue");
        final Set<String> kept = new LinkedHashSet<String>();
        for (Object item : Answers.array(planJson)) {
            JSONObject sent = (JSONObject) item;
            String key = text(sent.getString("pkvalue"));
            JSONObject plan = key.isEmpty() ? null : store.find(PLAN, "pkvalue", key);
            if (plan == null || !meetingNo.equals(plan.getString("meetingNo"))) {
                plan = store.insert(PLAN, new JSONObject(true).fluentPut("pkvalue", store.nextId())
                        .fluentPut("meetingNo", meetingNo).fluentPut("deptNo", meeting.getString("deptNo"))
                        .fluentPut("teamNo", meeting.getString("teamNo")));
            }
            for (String field : new String[]{"workDes", "riskInfoNo", "responsibleNo", "joinPerson", "isWorkMeeting",
                    "workStateNo"}) {
                if (sent.containsKey(field)) {
                    plan.put(field, text(sent.getString(field)));
                }
            }
            kept.add(plan.getString("pkvalue"));
        }
        store.delete(PLAN, plan -> meetingNo.equals(plan.getString("meetingNo")) && !kept.contains(plan.getString("pkvalue")));
    }

    static String meetingList(Request request, String kind) {
        final Store store = request.store();
        final String userid = request.param("userid", "");
        final boolean mine = "0".equals(request.param("type"));
        final String orgno = request.param("orgno", "");
        final String start = request.param("startTime", "");
        final String end = request.param("endTime", "");
        List<JSONObject> rows = store.select(MEETING, m -> kind.equals(m.getString("kind"))
                && (orgno.isEmpty() || orgno.equals(m.getString("orgno")))
                && (!mine || userid.equals(m.getString("teamLeaderNo")) || ids(m.getString("joinPerson")).contains(userid))
                && (start.isEmpty() || text(m.getString("meetingTime")).compareTo(start) >= 0)
                && (end.isEmpty() || prefix(m.getString("meetingTime"), end.length()).compareTo(end) <= 0)
                && same(request.param("teamNo"), m.getString("teamNo"))
                && same(request.param("deptNo"), m.getString("deptNo"))
                && same(request.param("stateNo"), m.getString("meetingState")));
        Collections.sort(rows, (a, b) -> text(b.getString("meetingTime")).compareTo(text(a.getString("meetingTime"))));
        JSONArray page = new JSONArray();
        for (JSONObject m : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("pkvalue", m.getString("pkvalue"))
                    .fluentPut("teamName", Answers.deptName(store, m.getString("teamNo")))
                    .fluentPut("deptName", Answers.deptName(store, m.getString("deptNo")))
                    .fluentPut("teamLeader", Answers.userName(store, m.getString("teamLeaderNo")))
                    .fluentPut("meetingTime", m.getString("meetingTime"))
                    .fluentPut("meetingSpace", m.getString("meetingSpace"))
                    .fluentPut("meetingState", Answers.label(store, "RMMTMNGMST", "VALID_STA", m.getString("meetingState"))));
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", page).toJSONString();
    }

    static String meetingDetail(Request request, String kind) {
        Store store = request.store();
        JSONObject m = meeting(store, request.param("pkvalue"));
        if (m == null || !kind.equals(m.getString("kind"))) {
            return Answers.failMsgAndMessage("会议不存在");
        }
        String key = m.getString("pkvalue");
        String userid = request.param("userid", "");
        JSONObject answer = Answers.success();
        for (String field : new String[]{"deptNo", "teamNo", "teamLeaderNo", "meetingTime", "meetingSpace", "accident",
                "protective", "exigence", "meetingType", "meetingTypeNo", "meetingState"}) {
            answer.put(field, text(m.getString(field)));
        }
        answer.put("deptName", Answers.deptName(store, m.getString("deptNo")));
        answer.put("teamName", Answers.deptName(store, m.getString("teamNo")));
        answer.put("teamLeader", Answers.userName(store, m.getString("teamLeaderNo")));
        List<String> people = ids(m.getString("joinPerson"));
        answer.put("joinPerson", persons(store, people));
        answer.put("joinNum", String.valueOf(people.size()));
        int signed = 0;
        for (String person : people) {
            if ("1".equals(signState(store, key, person))) {
                signed++;
            }
        }
        answer.put("signNum", String.valueOf(signed));
        answer.put("signState", "1".equals(signState(store, key, userid)) ? "Y" : "N");
        answer.put("superiorFile", meetingFiles(store, m.getString("superiorFile")));
        answer.put("studyFile", meetingFiles(store, m.getString("studyFile")));
        JSONArray images = new JSONArray();
        JSONObject voice = new JSONObject();
        JSONObject video = null;
        for (JSONObject file : FileEndpoints.listFor(store, MEETING_FILES, key)) {
            String field = text(file.getString("field"));
            JSONObject bean = new JSONObject(true).fluentPut("fileNo", file.getString("fileno"))
                    .fluentPut("fileName", file.getString("filename")).fluentPut("durationtime", "");
            if (field.startsWith("voice_")) {
                voice = bean;
            } else if (field.startsWith("video_")) {
                video = bean;
            } else {
                images.add(bean);
            }
        }
        answer.put("images", images);
        answer.put("voice", voice);
        answer.put("video", video);
        List<JSONObject> plans = store.findAll(PLAN, "meetingNo", key);
        if ("after".equals(kind)) {
            plans = dayPlans(store, m);
            answer.put("riskInfo", store.findAll("teamriskinfo", "teamNo", m.getString("teamNo")));
            answer.put("workTicket", store.findAll("teamworkticket", "teamNo", m.getString("teamNo")));
            answer.put("illegalList", store.findAll("teamillegal", "teamNo", m.getString("teamNo")));
        }
        JSONArray planRows = new JSONArray();
        for (JSONObject plan : plans) {
            planRows.add(plan(store, plan));
        }
        answer.put("meetingPlan", planRows);
        answer.put("inspectList", Answers.array(m.get("inspectList")));
        answer.put("QRCodeUrl", CODES[Arrays.asList(KINDS).indexOf(kind)] + "=" + key);
        return answer.toJSONString();
    }

    /** The plan rows of the team's pre-shift meetings held on the day of this meeting. */
    private static List<JSONObject> dayPlans(Store store, JSONObject m) {
        final String day = prefix(m.getString("meetingTime"), 10);
        final String team = m.getString("teamNo");
        List<JSONObject> plans = new ArrayList<JSONObject>();
        for (JSONObject before : store.select(MEETING, b -> "before".equals(b.getString("kind"))
                && team.equals(b.getString("teamNo")) && prefix(b.getString("meetingTime"), 10).equals(day))) {
            plans.addAll(store.findAll(PLAN, "meetingNo", before.getString("pkvalue")));
        }
        return plans;
    }

    private static JSONObject plan(Store store, JSONObject plan) {
        JSONObject risk = store.find("getRiskInfoList", "riskInfoNo", plan.getString("riskInfoNo"));
        return new JSONObject(true).fluentPut("pkvalue", plan.getString("pkvalue"))
                .fluentPut("workDes", plan.getString("workDes"))
                .fluentPut("riskInfoNo", text(plan.getString("riskInfoNo")))
                .fluentPut("riskInfo", risk == null ? "" : risk.getString("riskInfo"))
                .fluentPut("responsibleNo", plan.getString("responsibleNo"))
                .fluentPut("responsibleName", Answers.userName(store, plan.getString("responsibleNo")))
                .fluentPut("joinPersonNo", plan.getString("joinPerson"))
                .fluentPut("joinPerson", persons(store, ids(plan.getString("joinPerson"))))
                .fluentPut("workMeeting", "Y".equals(plan.getString("isWorkMeeting")))
                .fluentPut("workStateNO", text(plan.getString("workStateNo")))
                .fluentPut("workStateName", Answers.label(store, "RMMTMNGLIN", "WORK_STA", plan.getString("workStateNo")));
    }

    static String saveBeforeMeeting(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject m = openMeeting(store, request.param("pkvalue"));
            if (m == null) {
                return Answers.failMsgAndMessage(closedReason(store, request.param("pkvalue")));
            }
            for (String field : new String[]{"accident", "protective", "exigence"}) {
                m.put(field, request.param(field, ""));
            }
            savePlans(store, m, request.param("planJosn"));
        }
        return Answers.success().toJSONString();
    }

    static String saveWorkMeeting(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject m = openMeeting(store, request.param("pkvalue"));
            if (m == null) {
                return Answers.failMsgAndMessage(closedReason(store, request.param("pkvalue")));
            }
            m.put("meetingTime", request.param("meetingTime", m.getString("meetingTime")));
            m.put("meetingSpace", request.param("meetingSpace", ""));
            for (Object item : Answers.array(request.param("workStateJson"))) {
                JSONObject sent = (JSONObject) item;
                JSONObject plan = store.find(PLAN, "pkvalue", sent.getString("pkvalue"));
                if (plan != null && m.getString("pkvalue").equals(plan.getString("meetingNo"))) {
                    plan.put("workStateNo", text(sent.getString("workStateNo")));
                }
            }
        }
        return Answers.success().toJSONString();
    }

    static String saveSafeMeeting(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject m = openMeeting(store, request.param("pkvalue"));
            if (m == null) {
                return Answers.failMsgAndMessage(closedReason(store, request.param("pkvalue")));
            }
            String typeNo = request.param("safeMeetingTypeNo", "");
            m.put("meetingTypeNo", typeNo);
            m.put("meetingType", Answers.label(store, "RMMTMNGMST", "MEETING_TYP", typeNo));
        }
        return Answers.success().toJSONString();
    }

    /** The caller's department and team: a department below another is a team of it. */
    static String defaultDeptAndTeam(Request request) {
        Store store = request.store();
        JSONObject user = user(store, request.param("userid"), request.param("orgno"));
        if (user == null) {
            return Answers.failMsgAndMessage("用户不存在");
        }
        JSONObject dept = store.find("dept", "id", user.getString("cstNo"));
        JSONObject parent = dept == null ? null : store.find("dept", "id", dept.getString("parentNo"));
        String deptNo = parent != null ? parent.getString("id") : dept != null ? dept.getString("id") : "";
        String teamNo = parent != null ? dept.getString("id") : "";
        return Answers.success().fluentPut("deptNo", deptNo).fluentPut("deptName", Answers.deptName(store, deptNo))
                .fluentPut("teamNo", teamNo).fluentPut("teamName", Answers.deptName(store, teamNo)).toJSONString();
    }

    /** The teams of the caller's company (departments below a department), as {name, value}. */
    static String teamList(Request request) {
        Store store = request.store();
        String orgno = request.param("orgno", "");
        JSONArray rows = new JSONArray();
        for (JSONObject team : store.table("dept")) {
            JSONObject dept = store.find("dept", "id", team.getString("parentNo"));
            if (dept != null && (orgno.isEmpty() || orgno.equals(orgOf(store, team)))) {
                rows.add(new JSONObject(true).fluentPut("name", team.getString("name")).fluentPut("value", team.getString("id")));
            }
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /** A scanned meeting code: the caller joins the meeting's participants. */
    static String joinMeeting(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject m = openMeeting(store, request.param("pkvalue"));
            if (m == null) {
                return Answers.failMsgAndMessage(closedReason(store, request.param("pkvalue")));
            }
            List<String> people = ids(m.getString("joinPerson"));
            String userid = request.param("userid", "");
            if (!people.contains(userid)) {
                people.add(userid);
                m.put("joinPerson", join(people));
            }
        }
        return Answers.success().toJSONString();
    }

    static String endMeeting(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject m = openMeeting(store, request.param("pkvalue"));
            if (m == null) {
                return Answers.failMsgAndMessage(closedReason(store, request.param("pkvalue")));
            }
            if (!request.param("userid", "").equals(m.getString("teamLeaderNo"))) {
                return Answers.failMsgAndMessage("只有班组长可以结束会议");
            }
            m.put("meetingState", "1");
            m.put("endTime", Answers.now());
        }
        return Answers.success().toJSONString();
    }

    /** The caller's signature, or one given for the participant otherUserId. */
    static String meetingSign(Request request) {
        Store store = request.store();
        String data = request.param("data", "");
        String userid = request.param("userid", "");
        String person = request.param("otherUserId", "").isEmpty() ? userid : request.param("otherUserId");
        synchronized (store) {
            JSONObject m = openMeeting(store, request.param("pkvalue"));
            if (m == null) {
                return Answers.failMsgAndMessage(closedReason(store, request.param("pkvalue")));
            }
            if (data.isEmpty()) {
                return Answers.failMsgAndMessage("签名为空");
            }
            if (!ids(m.getString("joinPerson")).contains(person)) {
                return Answers.failMsgAndMessage(Answers.userName(store, person) + "不是参会人员");
            }
            signRow(store, m.getString("pkvalue"), person).fluentPut("signStateNo", "1").fluentPut("data", data)
                    .fluentPut("signer", userid).fluentPut("signTime", Answers.now());
        }
        return Answers.success().toJSONString();
    }

    static String attendance(Request request) {
        Store store = request.store();
        JSONObject m = meeting(store, request.param("pkvalue"));
        if (m == null) {
            return Answers.failMsgAndMessage("会议不存在");
        }
        JSONArray rows = new JSONArray();
        List<String> people = ids(m.getString("joinPerson"));
        List<JSONObject> states = store.select("fieldoption", o -> "RMMTUSRLNK".equals(o.getString("tblNam"))
                && "LNK_STA".equals(o.getString("field")));
        int[] counts = new int[states.size()];
        for (String person : people) {
            String state = signState(store, m.getString("pkvalue"), person);
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i).getString("value").equals(state)) {
                    counts[i]++;
                }
            }
            rows.add(new JSONObject(true).fluentPut("joinPersonNo", person)
                    .fluentPut("joinPersonName", Answers.userName(store, person))
                    .fluentPut("signState", Answers.label(store, "RMMTUSRLNK", "LNK_STA", state)).fluentPut("signStateNo", state));
        }
        JSONArray info = new JSONArray();
        info.add(new JSONObject(true).fluentPut("name", "应到").fluentPut("num", String.valueOf(people.size())));
        for (int i = 0; i < states.size(); i++) {
            info.add(new JSONObject(true).fluentPut("name", states.get(i).getString("label"))
                    .fluentPut("num", String.valueOf(counts[i])));
        }
        return Answers.success().fluentPut("rows", rows).fluentPut("AttendanceInfo", info).toJSONString();
    }

    /** The sign-in states set on the sign-in screen, {joinPersonNo, signStateNo} a participant. */
    static String updateSignInfo(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject m = meeting(store, request.param("pkvalue"));
            if (m == null) {
                return Answers.failMsgAndMessage("会议不存在");
            }
            List<String> people = ids(m.getString("joinPerson"));
            for (Object item : Answers.array(request.param("json"))) {
                JSONObject sent = (JSONObject) item;
                if (people.contains(sent.getString("joinPersonNo"))) {
                    signRow(store, m.getString("pkvalue"), sent.getString("joinPersonNo"))
                            .put("signStateNo", text(sent.getString("signStateNo")));
                }
            }
        }
        return Answers.success().toJSONString();
    }

    /** The inspection records of a meeting, replaced by the list sent. */
    static String inspect(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject m = meeting(store, request.param("pkvalue"));
            if (m == null) {
                return Answers.failMsgAndMessage("会议不存在");
            }
            m.put("inspectList", Answers.array(request.param("json")));
        }
        return Answers.success().toJSONString();
    }

    /**
     * The documents of one kind as {fileno, filename}: with typeno sent (the folder browser) the
     * folders below it (types, with their file counts) and its files, else all of them; keyword or
     * search filters the names.
     */
    static String files(Request request, String kind) {
        Store store = request.store();
        final String typeno = request.param("typeno");
        final String keyword = request.param("keyword", request.param("search", ""));
        List<JSONObject> found = store.select("meetingfile", f -> kind.equals(f.getString("kind"))
                && (typeno == null || typeno.equals(text(f.getString("typeno"))))
                && f.getString("filename").contains(keyword));
        JSONArray rows = new JSONArray();
        for (JSONObject file : Answers.page(found, request)) {
            rows.add(new JSONObject(true).fluentPut("fileno", file.getString("fileno")).fluentPut("filename", file.getString("filename")));
        }
        JSONArray types = new JSONArray();
        if (typeno != null) {
            for (JSONObject type : store.select("meetingfiletype", t -> kind.equals(t.getString("kind"))
                    && typeno.equals(text(t.getString("parentNo"))))) {
                int count = store.select("meetingfile", f -> type.getString("typeno").equals(f.getString("typeno"))).size();
                types.add(new JSONObject(true).fluentPut("typeno", type.getString("typeno"))
                        .fluentPut("typename", type.getString("typename")).fluentPut("filecount", String.valueOf(count)));
            }
        }
        return Answers.success().fluentPut("total", found.size()).fluentPut("types", types).fluentPut("rows", rows)
                .toJSONString();
    }

    private static JSONObject meeting(Store store, String key) {
        return key == null ? null : store.find(MEETING, "pkvalue", key);
    }

    /** The meeting when it is still open, else null (see closedReason). */
    private static JSONObject openMeeting(Store store, String key) {
        JSONObject m = meeting(store, key);
        return m == null || "1".equals(m.getString("meetingState")) ? null : m;
    }

    private static String closedReason(Store store, String key) {
        return meeting(store, key) == null ? "会议不存在" : "会议已结束";
    }

    private static String signState(Store store, final String meetingNo, final String userid) {
        List<JSONObject> rows = store.select(SIGN, s -> meetingNo.equals(s.getString("meetingNo"))
                && userid.equals(s.getString("userid")));
        return rows.isEmpty() ? "0" : rows.get(0).getString("signStateNo");
    }

    private static JSONObject signRow(Store store, final String meetingNo, final String userid) {
        List<JSONObject> rows = store.select(SIGN, s -> meetingNo.equals(s.getString("meetingNo"))
                && userid.equals(s.getString("userid")));
        return rows.isEmpty() ? store.insert(SIGN, new JSONObject(true).fluentPut("meetingNo", meetingNo)
                .fluentPut("userid", userid)) : rows.get(0);
    }

    private static JSONArray persons(Store store, List<String> ids) {
        JSONArray persons = new JSONArray();
        for (String id : ids) {
            persons.add(new JSONObject(true).fluentPut("userid", id).fluentPut("userName", Answers.userName(store, id)));
        }
        return persons;
    }

    private static JSONArray meetingFiles(Store store, String filenos) {
        JSONArray files = new JSONArray();
        for (String fileno : ids(filenos)) {
            JSONObject file = store.find("meetingfile", "fileno", fileno);
            if (file != null) {
                files.add(new JSONObject(true).fluentPut("fileno", fileno).fluentPut("filename", file.getString("filename")));
            }
        }
        return files;
    }

    // ---------------------------------------------------------------- safety facilities

    static String facilityList(Request request) {
        Store store = request.store();
        List<JSONObject> rows = ledger(request, "safefacility", FACILITY_FILTERS, FACILITY_FILTERS);
        JSONArray page = new JSONArray();
        for (JSONObject f : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("pkValue", f.getString("pkValue")).fluentPut("SS_ID", f.getString("SS_ID"))
                    .fluentPut("SS_NAM", f.getString("SS_NAM")).fluentPut("CST_NO", f.getString("CST_NO"))
                    .fluentPut("CST_NAM", Answers.deptName(store, f.getString("CST_NO")))
                    .fluentPut("FZUSR_ID", f.getString("FZUSR_ID"))
                    .fluentPut("FZUSR_NAM", Answers.userName(store, f.getString("FZUSR_ID"))));
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", page).toJSONString();
    }

    static String facilityInfo(Request request) {
        Store store = request.store();
        JSONObject f = byKeyOrCode(store, "safefacility", request, "SS_ID");
        if (f == null) {
            return Answers.failMsgAndMessage("安全设施不存在");
        }
        JSONObject answer = Answers.detail(f);
        answer.remove("rows");
        answer.put("ORG_NAM", Answers.orgName(store, f.getString("ORG_NO")));
        answer.put("DL_NAM", category(store, f.getString("DL_NO")));
        answer.put("XL_NAM", category(store, f.getString("XL_NO")));
        answer.put("SS_STA_NAM", Answers.label(store, "SFSSINFOMST", "SS_STA", f.getString("SS_STA")));
        answer.put("DW_TYP_NAM", Answers.label(store, "SFSSINFOMST", "DW_TYP", f.getString("DW_TYP")));
        answer.put("FZUSR_NAM", Answers.userName(store, f.getString("FZUSR_ID")));
        answer.put("CST_NAM", Answers.deptName(store, f.getString("CST_NO")));
        answer.put("CRW_NAM", Answers.deptName(store, f.getString("CRW_NO")));
        JSONArray checks = new JSONArray();
        String latest = "";
        String state = "未检查";
        for (Object item : Answers.array(f.get("rows"))) {
            JSONObject check = new JSONObject(true);
            check.putAll((JSONObject) item);
            check.put("JC_DSC_NAM", Answers.label(store, "SFJCLIN", "JC_DSC", check.getString("JC_DSC")));
            check.put("JCUSR_NAM", Answers.userName(store, check.getString("JCUSR_ID")));
            check.put("CLR_NAM", Answers.userName(store, check.getString("CLR_ID")));
            if (text(check.getString("JC_DTM")).compareTo(latest) >= 0) {
                latest = text(check.getString("JC_DTM"));
                state = check.getString("JC_DSC_NAM");
            }
            checks.add(check);
        }
        answer.put("JC_STA", state);
        answer.put("rows", checks);
        return answer.toJSONString();
    }

    /** A new facility (pkValue empty: its SS_ID is given here) or a change; subData, when sent, replaces its check rows. */
    static String addFacility(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject f = keep(request, "safefacility", FACILITY_FIELDS, "SS_ID", "SS");
            if (f == null) {
                return Answers.failMsgAndMessage("安全设施不存在");
            }
            JSONArray checks = new JSONArray();
            for (Object item : Answers.array(request.param("subData"))) {
                JSONObject check = new JSONObject(true);
                for (String field : FACILITY_CHECK_FIELDS) {
                    check.put(field, text(((JSONObject) item).getString(field)));
                }
                checks.add(check);
            }
            f.put("rows", checks);
            return Answers.success().fluentPut("pkValue", f.getString("pkValue")).toJSONString();
        }
    }

    /** The categories and their sub-categories, as rows of {id, name, rows}. */
    static String facilityCategories(Request request) {
        Store store = request.store();
        JSONArray rows = new JSONArray();
        for (JSONObject top : store.findAll("safefacilitydlxl", "parentNo", "")) {
            JSONArray children = new JSONArray();
            for (JSONObject child : store.findAll("safefacilitydlxl", "parentNo", top.getString("id"))) {
                children.add(new JSONObject(true).fluentPut("id", child.getString("id")).fluentPut("name", child.getString("name")));
            }
            rows.add(new JSONObject(true).fluentPut("id", top.getString("id")).fluentPut("name", top.getString("name"))
                    .fluentPut("rows", children));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /** The departments right below the company orgno, each with its teams, as rows of {id, name, rows}. */
    static String deptsAndTeams(Request request) {
        Store store = request.store();
        String orgno = request.param("orgno", "");
        JSONArray rows = new JSONArray();
        for (JSONObject dept : store.findAll("dept", "parentNo", orgno)) {
            JSONArray teams = new JSONArray();
            for (JSONObject team : store.findAll("dept", "parentNo", dept.getString("id"))) {
                teams.add(new JSONObject(true).fluentPut("id", team.getString("id")).fluentPut("name", team.getString("name")));
            }
            rows.add(new JSONObject(true).fluentPut("id", dept.getString("id")).fluentPut("name", dept.getString("name"))
                    .fluentPut("rows", teams));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    // ---------------------------------------------------------------- tools

    static String toolList(Request request) {
        Store store = request.store();
        List<JSONObject> rows = ledger(request, "tool", new String[]{"EWM_ID", "GQJ_NAM", "PLA_NO", "GQL_ZRUSR"},
                new String[]{"toolId", "toolNam", "cstNo", "dutyerNo"});
        JSONArray page = new JSONArray();
        for (JSONObject t : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("pkValue", t.getString("pkValue")).fluentPut("toolId", t.getString("EWM_ID"))
                    .fluentPut("toolNam", t.getString("GQJ_NAM")).fluentPut("cstNo", t.getString("PLA_NO"))
                    .fluentPut("cstNam", Answers.deptName(store, t.getString("PLA_NO"))).fluentPut("crwNo", t.getString("CRW_NO"))
                    .fluentPut("crwNam", Answers.deptName(store, t.getString("CRW_NO")))
                    .fluentPut("dutyerNo", t.getString("GQL_ZRUSR"))
                    .fluentPut("dutyerNam", Answers.userName(store, t.getString("GQL_ZRUSR"))));
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", page).toJSONString();
    }

    static String toolInfo(Request request) {
        Store store = request.store();
        JSONObject t = byKeyOrCode(store, "tool", request, "EWM_ID");
        if (t == null) {
            return Answers.failMsgAndMessage("工器具不存在");
        }
        JSONObject answer = Answers.detail(t);
        answer.put("ORG_NAM", Answers.orgName(store, t.getString("ORG_NO")));
        answer.put("GQJ_LB_NAM", Answers.label(store, "GQJMST", "GQJ_LB", t.getString("GQJ_LB")));
        answer.put("PLA_NAM", Answers.deptName(store, t.getString("PLA_NO")));
        answer.put("CRW_NAM", Answers.deptName(store, t.getString("CRW_NO")));
        answer.put("GQL_ZRUSR_NAM", Answers.userName(store, t.getString("GQL_ZRUSR")));
        answer.put("JX_NUM", String.valueOf(store.findAll("toolmech", "toolNo", t.getString("pkValue")).size()));
        answer.put("DQ_NUM", String.valueOf(store.findAll("toolelec", "toolNo", t.getString("pkValue")).size()));
        return answer.toJSONString();
    }

    static String addTool(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject t = keep(request, "tool", TOOL_FIELDS, "EWM_ID", "GQJ");
            return t == null ? Answers.failMsgAndMessage("工器具不存在")
                    : Answers.success().fluentPut("pkValue", t.getString("pkValue")).toJSONString();
        }
    }

    /** A tool's checks of one kind with the names of their codes and the photos uploaded to each. */
    static String toolChecks(Request request, String table, String prefix, String files) {
        Store store = request.store();
        if (store.find("tool", "pkValue", request.param("pkValue")) == null) {
            return Answers.failMsgAndMessage("工器具不存在");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject check : store.findAll(table, "toolNo", request.param("pkValue"))) {
            JSONObject row = new JSONObject(true);
            row.putAll(check);
            row.put(prefix + "JG_NAM", Answers.label(store, files, prefix + "JG", check.getString(prefix + "JG")));
            row.put(prefix + "USR_NAM", Answers.userName(store, check.getString(prefix + "USR")));
            row.put(prefix + "FJUSR_NAM", Answers.userName(store, check.getString(prefix + "FJUSR")));
            JSONArray attach = new JSONArray();
            for (JSONObject file : FileEndpoints.listFor(store, files, check.getString("subNo"))) {
                attach.add(new JSONObject(true).fluentPut("fileno", file.getString("fileno"))
                        .fluentPut("filename", file.getString("filename")).fluentPut("fileext", file.getString("fileext")));
            }
            row.put("attach", attach);
            rows.add(row);
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /** Keeps the check rows sent (subNo empty: a new one); answers their subNos in the order sent and the table their photos go to. */
    static String saveToolChecks(Request request, String table, String prefix, String files) {
        Store store = request.store();
        String tool = request.param("pkValue", "");
        JSONArray subNos = new JSONArray();
        synchronized (store) {
            if (store.find("tool", "pkValue", tool) == null) {
                return Answers.failMsgAndMessage("工器具不存在");
            }
            for (Object item : Answers.array(request.param("subData"))) {
                JSONObject sent = (JSONObject) item;
                String subNo = text(sent.getString("subNo"));
                JSONObject check = subNo.isEmpty() ? null : store.find(table, "subNo", subNo);
                if (check == null) {
                    check = store.insert(table, new JSONObject(true).fluentPut("subNo", store.nextId()).fluentPut("toolNo", tool));
                }
                for (String field : TOOL_CHECK_FIELDS) {
                    check.put(prefix + field, text(sent.getString(prefix + field)));
                }
                subNos.add(check.getString("subNo"));
            }
        }
        return Answers.success().fluentPut("tabNam", files).fluentPut("subNos", subNos).toJSONString();
    }

    static String deleteToolCheck(Request request, String table) {
        final String tool = request.param("pkValue", "");
        final String subNo = request.param("subNo", "");
        int removed = request.store().delete(table, c -> subNo.equals(c.getString("subNo")) && tool.equals(c.getString("toolNo")));
        return removed == 0 ? Answers.failMsgAndMessage("检查记录不存在") : Answers.success().toJSONString();
    }

    // ---------------------------------------------------------------- special devices

    static String deviceList(Request request) {
        Store store = request.store();
        List<JSONObject> rows = ledger(request, "specdevice", DEVICE_FILTERS, DEVICE_FILTERS);
        JSONArray page = new JSONArray();
        for (JSONObject d : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("pkValue", d.getString("pkValue")).fluentPut("TZ_ID", d.getString("TZ_ID"))
                    .fluentPut("TZ_NAM", d.getString("TZ_NAM")).fluentPut("PLA_NO", d.getString("PLA_NO"))
                    .fluentPut("PLA_NAM", Answers.deptName(store, d.getString("PLA_NO")))
                    .fluentPut("FZUSR_ID", d.getString("FZUSR_ID"))
                    .fluentPut("FZUSR_NAM", Answers.userName(store, d.getString("FZUSR_ID"))));
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", page).toJSONString();
    }

    static String deviceInfo(Request request) {
        Store store = request.store();
        JSONObject d = byKeyOrCode(store, "specdevice", request, "TZ_ID");
        if (d == null) {
            return Answers.failMsgAndMessage("特种设备不存在");
        }
        JSONObject answer = Answers.detail(d);
        answer.put("TZ_TYP_NAM", Answers.label(store, "SFTZSBTZMST", "TZ_TYP", d.getString("TZ_TYP")));
        answer.put("SB_STA_NAM", Answers.label(store, "SFTZSBTZMST", "SB_STA", d.getString("SB_STA")));
        answer.put("ORG_NAM", Answers.orgName(store, d.getString("ORG_NO")));
        answer.put("PLA_NAM", Answers.deptName(store, d.getString("PLA_NO")));
        answer.put("CRW_NAM", Answers.deptName(store, d.getString("CRW_NO")));
        answer.put("FZUSR_NAM", Answers.userName(store, d.getString("FZUSR_ID")));
        return answer.toJSONString();
    }

    static String addDevice(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject d = keep(request, "specdevice", DEVICE_FIELDS, "TZ_ID", "TZ");
            return d == null ? Answers.failMsgAndMessage("特种设备不存在")
                    : Answers.success().fluentPut("pkValue", d.getString("pkValue")).toJSONString();
        }
    }

    // ---------------------------------------------------------------- the ledgers' shared rules

    /**
     * The records of table in the caller's company ("type" 0: those the caller created), filtered
     * by the parameters sent for its fields: the first two (codes and names) as part of the value,
     * the others exactly.
     */
    private static List<JSONObject> ledger(final Request request, String table, final String[] fields,
                                           final String[] params) {
        final boolean mine = "0".equals(request.param("type"));
        final String userid = request.param("userid", "");
        final String orgno = request.param("orgno", "");
        return request.store().select(table, row -> {
            if (mine && !userid.equals(row.getString("createUser")) || !orgno.isEmpty() && !orgno.equals(row.getString("orgno"))) {
                return false;
            }
            for (int i = 0; i < fields.length; i++) {
                String wanted = text(request.param(params[i]));
                String value = text(row.getString(fields[i]));
                if (!wanted.isEmpty() && (i < 2 ? !value.contains(wanted) : !value.equals(wanted))) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The record whose key is pkValue, or, without one, whose code field equals the scanned code. */
    private static JSONObject byKeyOrCode(Store store, String table, Request request, String codeField) {
        String key = request.param("pkValue", "");
        return key.isEmpty() ? store.find(table, codeField, request.param("code", "-")) : store.find(table, "pkValue", key);
    }

    /** Keeps a form's fields ("null", the app's text for a choice not made, kept as ""); null for an unknown key. */
    private static JSONObject keep(Request request, String table, String[] fields, String codeField, String codePrefix) {
        Store store = request.store();
        String key = request.param("pkValue", "");
        JSONObject row;
        if (key.isEmpty()) {
            String id = store.nextId();
            row = store.insert(table, new JSONObject(true).fluentPut("pkValue", id).fluentPut(codeField, codePrefix + id)
                    .fluentPut("createUser", request.param("userid", "")).fluentPut("orgno", request.param("orgno", "")));
        } else {
            row = store.find(table, "pkValue", key);
            if (row == null) {
                return null;
            }
        }
        for (String field : fields) {
            if (request.param(field) != null) {
                row.put(field, text(request.param(field)));
            }
        }
        return row;
    }

    // ---------------------------------------------------------------- names and small helpers

    private static JSONObject user(Store store, final String id, final String orgno) {
        List<JSONObject> users = store.select("user", u -> id != null && id.equalsIgnoreCase(u.getString("id"))
                && (orgno == null || orgno.isEmpty() || orgno.equals(u.getString("orgNo"))));
        return users.isEmpty() ? OrgEndpoints.user(store, id) : users.get(0);
    }

    /** The company a department belongs to. */
    private static String orgOf(Store store, JSONObject dept) {
        for (int i = 0; dept != null && i < 10; i++) {
            String parent = dept.getString("parentNo");
            JSONObject up = store.find("dept", "id", parent);
            if (up == null) {
                return parent;
            }
            dept = up;
        }
        return "";
    }

    private static String category(Store store, String id) {
        JSONObject row = id == null ? null : store.find("safefacilitydlxl", "id", id);
        return row == null ? "" : row.getString("name");
    }

    /** The value of a field option's label ("" when none). */
    private static String code(Store store, final String table, final String field, final String label) {
        List<JSONObject> options = store.select("fieldoption", o -> table.equals(o.getString("tblNam"))
                && field.equals(o.getString("field")) && label != null && label.equals(o.getString("label")));
        return options.isEmpty() ? "" : options.get(0).getString("value");
    }

    /** The ids of a comma separated text, in order, without blanks. */
    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<String>();
        for (String id : text(text).split(",")) {
            if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    /** Whether an optional filter (empty: any) is met. */
    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static String prefix(String text, int length) {
        String t = text(text);
        return t.length() > length ? t.substring(0, length) : t;
    }

    /** The text, with null and the app's "null" for a choice not made as "". */
    private static String text(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }
}
