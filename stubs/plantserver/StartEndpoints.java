// Stand-in for the plant's server: the start endpoints (the program's start: login, the main screen, the home grid, contacts, profile, news, dynamics, offline work and scanning).
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * What these screens call; what they only read comes from seed/start.json.
 * <ul>
 * <li>login (userName, password = md5(USERNAME + password), as the login screen sends it): the
 * user's first row of table "user" (see OrgEndpoints) answers {"result":"success", userId, usrNam,
 * orgNo, orgName, orgId, cstNo, cstName (the user's department), deptNo, deptName (its top
 * department), groupNo, groupName (the department when it lies below another), positionNo,
 * position, photo}; an unknown user or another password answers {"result":"error"}. The password
 * checked is the row's pwdMd5 when modifyUserPwd set one, else md5(USERNAME + the row's password).
 * modifyUserPwd (userId, userPwd, newUserPwd, both as md5(USERID + password)) keeps the new one in
 * every row of the user when the old one is right, else {"result":"fail","msg":..}.</li>
 * <li>getSearchCarPwd (userid, orgno): the company's row of table "carPassword" {orgNo, pwd}.</li>
 * <li>getMobileMenu (userid, orgno, type): the menu tree of table "menu" {type, nodeId, nodeNam,
 * isMenu, rtNum, modId, subNodes} of that type, as a bare array, each node's badgeCount the
 * caller's count of table "moduleBadge" {userid, nodeId, count} (a menu's the sum below it; 流程审批's
 * the caller's to-dos of the approval flow).
 * getEveryBadge (userid, orgno) answers those counts as {"badge":{nodeId: count}}, getHomeData
 * (userid, orgno) their sum as todonum.</li>
 * <li>getStarRank (userid, orgno): the company's newest month of table "starRank" {orgNo, month
 * ("2024-05"), orgNam, starNam, score}, best score first, as {"result":"success","date":"2024年5月",
 * "data":[{orgNam, starNam, score}]}.</li>
 * <li>getSign (userid, orgno): the user's newest own signature of table "sign" (see SignEndpoints:
 * the rows without pkValue) as {"result":"success","data":Base64 JPEG}, data "" when there is none.</li>
 * <li>getPersonResumption (userid, orgno): the user's row of table "personResumption" {userid,
 * resumptionNum, completeNum, evaluate, educationNum, educationTime, examNum, averageMarks} after
 * "result":"success", every figure "0" (evaluate "") when it has none.</li>
 * <li>getGroupList (userid, orgno): the user's own groups of table "contactGroup" {id, owner, name,
 * members: [user ids]} as {"result":"success","rows":[{id, name}]}; getGroupUserList (id): the
 * group's members as {"result":"success","rows":[user rows, as orgnaizinfo answers them]}.</li>
 * <li>notelist (type, page, limit): the news of table "news" {id, program, title, pubDtm, content} of
 * that program (every program when type is empty), newest first and paged, as {"result":"success",
 * "total", "newprograms":[{name, value}] (table "newsProgram"), "rows":[{id, title}]}; notedetail
 * (nid): the news item after "result":"success", or "fail" with a message.</li>
 * <li>scheGetScheduleList (userid): the schedules of table "schedule" (see DetailEndpoints) the user
 * is responsible for (id), created (createrid) or takes part in (participants), each with its
 * comment count and following ("1" when the user follows it). scheFinishMySchedule (scheduleno,
 * content, creatreport, userid): the responsible person marks it done (status "2"), keeping content
 * as finishContent and finishTime.</li>
 * <li>getNoticeMsg (userid, noticeFlag "unread" or "", noticeTitle, noticeContent, page, limit): the
 * user's messages of table "notice" {noticeNo, userid, noticeTitle, noticeContent, sendUsrNam,
 * sendDtm, readFlag}, newest first, as {"total", "rows"}; readNoticeMsg (noticeNo, userid) sets its
 * readFlag "1".</li>
 * <li>getPersonalInfo (userid): the user's row of table "personalInfo" {userid, postitle, position,
 * nation, birth, bloodtype, sexno, politicsno, degreeno, emergeusr, emergephone, emergerela,
 * speciality, identity, entrytime, helmet, officephone, mobilephone, address} after
 * "result":"success", with name from table "user" and sex, politics and degree named by the field
 * options of SMUSRMST (USR_SEX, USR_PLSTA, H_DEGREE, see FormEndpoints); a user without one starts
 * from the position and phone the organisation keeps. updatePersonalInfo keeps what it sends.</li>
 * <li>getPersonalHealth (userid): the user's occupational health record of table "personalHealth"
 * {pkValue, userid, birth, sexno, entrytime, specialtyno, specialWorkno, workStateno, healthStateno,
 * lasttime, period, periodtypeno}, kept new (its pkValue given) on the first ask, after
 * "result":"success", with name from table "user", the codes named by the field options of
 * SFJKJHDAMST (SEX_TYP, TSGZ, GZZT_TYP, JKZT_TYP, ZQ_TYP: "Y" years, "M" months) and specialty by
 * table "getHealthMajorList", and nextTime the last examination plus the period.
 * updatePersonalHealth (pkValue) keeps what it sends. getHealthMajorList and getHarmList (the harm
 * factors {value, name, safeguard}) are foreign-key lookups (ForeignEndpoints).</li>
 * <li>The record's lists, each row with its mxno: getDiseaseInfo / updateDiseaseInfo (pkValue,
 * rowsjson) in table "healthDisease" (workType named by SFZYBSLIN GZ_TYP, diseaseInfo and defense
 * by the harm factor diseaseInfono), getDiagnoseInfo / updateDiagnoseInfo (listId, type "0" former,
 * "1" occupational disease) in "healthDiagnose", getDetectionResult / updateDetectionResult
 * (listId) in "healthMonitor" (reason and defense by the harm factor reasonno). The get answers
 * {"result":"success","rows":[..]}; the update replaces the list with rowsjson.</li>
 * </ul>
 */
final class StartEndpoints {

    /** 流程审批, the module of the approval flow's to-dos. */
    private static final String APPROVAL = "MBSEP00001";

    private StartEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("login", StartEndpoints::login);
        server.register("modifyUserPwd", StartEndpoints::modifyUserPwd);
        server.register("getSearchCarPwd", StartEndpoints::searchCarPwd);
        server.register("getMobileMenu", StartEndpoints::mobileMenu);
        server.register("getEveryBadge", StartEndpoints::everyBadge);
        server.register("getHomeData", StartEndpoints::homeData);
        server.register("getStarRank", StartEndpoints::starRank);
        server.register("getSign", StartEndpoints::sign);
        server.register("getPersonResumption", StartEndpoints::personResumption);
        server.register("getGroupList", StartEndpoints::groupList);
        server.register("getGroupUserList", StartEndpoints::groupUserList);
        server.register("notelist", StartEndpoints::noteList);
        server.register("notedetail", StartEndpoints::noteDetail);
        server.register("scheGetScheduleList", StartEndpoints::scheduleList);
        server.register("scheFinishMySchedule", StartEndpoints::finishSchedule);
        server.register("getNoticeMsg", StartEndpoints::noticeMsg);
        server.register("readNoticeMsg", StartEndpoints::readNotice);
        server.register("getPersonalInfo", StartEndpoints::personalInfo);
        server.register("updatePersonalInfo", StartEndpoints::updatePersonalInfo);
        server.register("getPersonalHealth", StartEndpoints::personalHealth);
        server.register("updatePersonalHealth", StartEndpoints::updatePersonalHealth);
        server.register("getHealthMajorList", ForeignEndpoints::rows);
        server.register("getHarmList", ForeignEndpoints::rows);
        server.register("getDiseaseInfo", r -> healthRows(r, "healthDisease", r.param("pkValue", ""), ""));
        server.register("updateDiseaseInfo", r -> updateHealthRows(r, "healthDisease", r.param("pkValue", ""), ""));
        server.register("getDiagnoseInfo", r -> healthRows(r, "healthDiagnose", r.param("listId", ""), r.param("type", "")));
        server.register("updateDiagnoseInfo", r -> updateHealthRows(r, "healthDiagnose", r.param("listId", ""), r.param("type", "")));
        server.register("getDetectionResult", r -> healthRows(r, "healthMonitor", r.param("listId", ""), ""));
        server.register("updateDetectionResult", r -> updateHealthRows(r, "healthMonitor", r.param("listId", ""), ""));
    }

    static String login(Request request) {
        Store store = request.store();
        JSONObject user = OrgEndpoints.user(store, request.param("userName", "").trim());
        if (user == null || !password(user).equalsIgnoreCase(request.param("password", ""))) {
            return new JSONObject().fluentPut("result", "error").toJSONString();
        }
        JSONObject answer = Answers.success();
        answer.put("userId", user.getString("id"));
        answer.put("usrNam", user.getString("name"));
        answer.put("orgNo", user.getString("orgNo"));
        answer.put("orgId", user.getString("orgNo"));
        JSONObject org = store.find("org", "orgId", user.getString("orgNo"));
        answer.put("orgName", org == null ? "" : org.getString("orgNam"));
        answer.put("orgVerNo", "");
        JSONObject cst = store.find("dept", "id", user.getString("cstNo"));
        JSONObject dept = cst;
        while (dept != null && store.find("dept", "id", dept.getString("parentNo")) != null) {
            dept = store.find("dept", "id", dept.getString("parentNo"));
        }
        answer.put("cstNo", cst == null ? "" : cst.getString("id"));
        answer.put("cstName", cst == null ? "" : cst.getString("name"));
        answer.put("deptNo", dept == null ? "" : dept.getString("id"));
        answer.put("deptName", dept == null ? "" : dept.getString("name"));
        boolean group = cst != null && cst != dept;
        answer.put("groupNo", group ? cst.getString("id") : "");
        answer.put("groupName", group ? cst.getString("name") : "");
        for (String key : new String[]{"positionNo", "position", "photo"}) {
            answer.put(key, user.getString(key) == null ? "" : user.getString(key));
        }
        return answer.toJSONString();
    }

    static String modifyUserPwd(Request request) {
        Store store = request.store();
        final String userId = request.param("userId", "");
        JSONObject user = OrgEndpoints.user(store, userId);
        if (user == null) {
            return new JSONObject().fluentPut("result", "fail").fluentPut("msg", "用户不存在").toJSONString();
        }
        if (!password(user).equalsIgnoreCase(request.param("userPwd", ""))) {
            return new JSONObject().fluentPut("result", "fail").fluentPut("msg", "原密码错误").toJSONString();
        }
        String newPwd = request.param("newUserPwd", "");
        if (newPwd.isEmpty()) {
            return new JSONObject().fluentPut("result", "fail").fluentPut("msg", "新密码为空").toJSONString();
        }
        for (JSONObject row : store.select("user", r -> userId.equalsIgnoreCase(r.getString("id")))) {
            synchronized (store) {
                row.put("pwdMd5", newPwd.toLowerCase());
            }
        }
        return Answers.success().toJSONString();
    }

    /** What the app sends for the user's password: md5(USERID + password), lower-case hex. */
    private static String password(JSONObject user) {
        String kept = user.getString("pwdMd5");
        return kept != null ? kept : md5(user.getString("id").toUpperCase() + user.getString("password"));
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String searchCarPwd(Request request) {
        JSONObject row = request.store().find("carPassword", "orgNo", request.param("orgno"));
        return row == null ? Answers.fail("未设置查车密码") : Answers.success().fluentPut("pwd", row.getString("pwd")).toJSONString();
    }

    static String mobileMenu(Request request) {
        JSONObject badges = badges(request);
        JSONArray menu = new JSONArray();
        for (JSONObject node : request.store().findAll("menu", "type", request.param("type", "SEP"))) {
            menu.add(node(node, badges));
        }
        return menu.toJSONString();
    }

    /** A node of the menu with its badge count (a menu's the sum of its nodes'), subNodes likewise. */
    private static JSONObject node(JSONObject kept, JSONObject badges) {
        JSONObject node = new JSONObject(true);
        node.putAll(kept);
        node.remove("type");
        JSONArray subNodes = new JSONArray();
        int count = badges.getIntValue(kept.getString("nodeId"));
        for (Object sub : Answers.array(kept.get("subNodes"))) {
            JSONObject subNode = node((JSONObject) sub, badges);
            subNodes.add(subNode);
            count += subNode.getIntValue("badgeCount");
        }
        node.put("subNodes", subNodes);
        node.put("badgeCount", String.valueOf(count));
        for (String key : new String[]{"rtNum", "modId"}) {
            if (node.get(key) == null) {
                node.put(key, "");
            }
        }
        return node;
    }

    /**
     * The caller's counts of table "moduleBadge", by nodeId; 流程审批's (MBSEP00001) is the caller's
     * to-dos of the approval flow (see FlowEndpoints): the running flows waiting on them and the
     * steps they were told of and haven't read.
     */
    private static JSONObject badges(Request request) {
        final String userid = request.param("userid", "");
        Store store = request.store();
        JSONObject badges = new JSONObject(true);
        for (JSONObject row : store.select("moduleBadge", r -> userid.equalsIgnoreCase(r.getString("userid")))) {
            String nodeId = row.getString("nodeId");
            badges.put(nodeId, badges.getIntValue(nodeId) + row.getIntValue("count"));
        }
        int todo = 0;
        for (JSONObject flow : store.findAll(FlowEndpoints.FLOWS, "status", FlowEndpoints.RUNNING)) {
            for (String waiting : String.valueOf(flow.getString("userId")).split(";")) {
                todo += waiting.equalsIgnoreCase(userid) ? 1 : 0;
            }
        }
        for (JSONObject notice : store.findAll(FlowEndpoints.NOTICES, "open", "1")) {
            todo += userid.equalsIgnoreCase(notice.getString("userId")) ? 1 : 0;
        }
        if (todo > 0) {
            badges.put(APPROVAL, todo);
        }
        return badges;
    }

    static String everyBadge(Request request) {
        return Answers.success().fluentPut("badge", badges(request)).toJSONString();
    }

    static String homeData(Request request) {
        int todo = 0;
        for (Object count : badges(request).values()) {
            todo += (Integer) count;
        }
        return Answers.success().fluentPut("todonum", String.valueOf(todo)).toJSONString();
    }

    static String starRank(Request request) {
        List<JSONObject> rows = request.store().findAll("starRank", "orgNo", request.param("orgno"));
        String month = "";
        for (JSONObject row : rows) {
            if (row.getString("month").compareTo(month) > 0) {
                month = row.getString("month");
            }
        }
        List<JSONObject> ranks = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            if (row.getString("month").equals(month)) {
                ranks.add(new JSONObject(true).fluentPut("orgNam", row.getString("orgNam"))
                        .fluentPut("starNam", row.getString("starNam")).fluentPut("score", row.getString("score")));
            }
        }
        ranks.sort(Comparator.comparing((JSONObject r) -> Double.valueOf(r.getString("score"))).reversed());
        String date = month.isEmpty() ? "" : Integer.parseInt(month.substring(0, 4)) + "年"
                + Integer.parseInt(month.substring(5, 7)) + "月";
        return Answers.success().fluentPut("date", date).fluentPut("data", ranks).toJSONString();
    }

    static String sign(Request request) {
        final String userid = request.param("userid", "");
        List<JSONObject> signs = request.store().select(SignEndpoints.TABLE, row -> userid.equalsIgnoreCase(row.getString("userid"))
                && row.getString("pkValue").isEmpty());
        return Answers.success().fluentPut("data", signs.isEmpty() ? "" : signs.get(signs.size() - 1).getString("data"))
                .toJSONString();
    }

    static String personResumption(Request request) {
        final String userid = request.param("userid", "");
        List<JSONObject> rows = request.store().select("personResumption", r -> userid.equalsIgnoreCase(r.getString("userid")));
        JSONObject row = rows.isEmpty() ? null : rows.get(0);
        JSONObject answer = Answers.success();
        for (String key : new String[]{"resumptionNum", "completeNum", "educationNum", "educationTime", "examNum", "averageMarks"}) {
            answer.put(key, row == null ? "0" : row.getString(key));
        }
        answer.put("evaluate", row == null ? "" : row.getString("evaluate"));
        return answer.toJSONString();
    }

    static String groupList(Request request) {
        final String userid = request.param("userid", "");
        JSONArray rows = new JSONArray();
        for (JSONObject group : request.store().select("contactGroup", g -> userid.equalsIgnoreCase(g.getString("owner")))) {
            rows.add(new JSONObject(true).fluentPut("id", group.getString("id")).fluentPut("name", group.getString("name")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    static String groupUserList(Request request) {
        Store store = request.store();
        JSONObject group = store.find("contactGroup", "id", request.param("id"));
        JSONArray rows = new JSONArray();
        for (Object member : group == null ? new JSONArray() : Answers.array(group.get("members"))) {
            JSONObject user = OrgEndpoints.user(store, member.toString());
            if (user != null) {
                // the member as the organisation lists people, department and company named
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"id", "name", "positionNo", "position", "orgNo", "dept", "cstNo",
                        "orgName", "phone", "cloudSta", "email"}) {
                    row.put(key, user.getString(key) == null ? "" : user.getString(key));
                }
                JSONObject dept = store.find("dept", "id", user.getString("cstNo"));
                JSONObject org = store.find("org", "orgId", user.getString("orgNo"));
                row.put("dept", dept == null ? "" : dept.getString("name"));
                row.put("orgName", org == null ? "" : org.getString("orgNam"));
                rows.add(row);
            }
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    static String noteList(Request request) {
        final String type = request.param("type", "");
        List<JSONObject> news = request.store().select("news", row -> type.isEmpty() || type.equals(row.getString("program")));
        news.sort(Comparator.comparing((JSONObject r) -> r.getString("pubDtm")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject row : Answers.page(news, request)) {
            rows.add(new JSONObject(true).fluentPut("id", row.getString("id")).fluentPut("title", row.getString("title")));
        }
        JSONArray programs = new JSONArray();
        for (JSONObject program : request.store().table("newsProgram")) {
            programs.add(new JSONObject(true).fluentPut("name", program.getString("name")).fluentPut("value", program.getString("value")));
        }
        return Answers.success().fluentPut("total", news.size()).fluentPut("newprograms", programs)
                .fluentPut("rows", rows).toJSONString();
    }

    static String noteDetail(Request request) {
        JSONObject row = request.store().find("news", "id", request.param("nid"));
        return row == null ? Answers.fail("新闻不存在") : Answers.detail(row).toJSONString();
    }

    static String scheduleList(Request request) {
        final Store store = request.store();
        final String userid = request.param("userid", "");
        JSONArray rows = new JSONArray();
        for (JSONObject schedule : store.select("schedule", row -> userid.equalsIgnoreCase(row.getString("id"))
                || userid.equalsIgnoreCase(row.getString("createrid")) || takesPart(row, userid))) {
            final String no = schedule.getString("no");
            JSONObject row = new JSONObject(true);
            row.putAll(schedule);
            row.remove("participants");
            row.put("comment", String.valueOf(store.findAll("schedulecomment", "scheduleno", no).size()));
            row.put("following", store.select("schedulefollow", f -> no.equals(f.getString("scheduleno"))
                    && userid.equalsIgnoreCase(f.getString("userid"))).isEmpty() ? "0" : "1");
            rows.add(row);
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    private static boolean takesPart(JSONObject schedule, String userid) {
        for (Object participant : Answers.array(schedule.get("participants"))) {
            if (userid.equalsIgnoreCase(((JSONObject) participant).getString("userid"))) {
                return true;
            }
        }
        return false;
    }

    static String finishSchedule(Request request) {
        Store store = request.store();
        JSONObject schedule = store.find("schedule", "no", request.param("scheduleno"));
        if (schedule == null) {
            return Answers.fail("日程不存在");
        }
        if (!request.param("userid", "").equalsIgnoreCase(schedule.getString("id"))) {
            return Answers.fail("只有负责人可以完成日程");
        }
        store.update("schedule", "no", schedule.getString("no"), new JSONObject().fluentPut("status", "2")
                .fluentPut("finishContent", request.param("content", "")).fluentPut("finishTime", Answers.now())
                .fluentPut("creatreport", request.param("creatreport", "0")));
        return Answers.success().toJSONString();
    }

    static String noticeMsg(Request request) {
        final String userid = request.param("userid", "");
        final boolean unread = "unread".equals(request.param("noticeFlag"));
        final String title = request.param("noticeTitle", "");
        final String content = request.param("noticeContent", "");
        List<JSONObject> notices = request.store().select("notice", row -> userid.equalsIgnoreCase(row.getString("userid"))
                && (!unread || !"1".equals(row.getString("readFlag")))
                && row.getString("noticeTitle").contains(title) && row.getString("noticeContent").contains(content));
        notices.sort(Comparator.comparing((JSONObject r) -> r.getString("sendDtm")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject notice : Answers.page(notices, request)) {
            JSONObject row = new JSONObject(true);
            row.putAll(notice);
            row.put("readFlag", "1".equals(notice.getString("readFlag")) ? "1" : "0");
            rows.add(row);
        }
        return Answers.success().fluentPut("total", String.valueOf(notices.size())).fluentPut("rows", rows).toJSONString();
    }

    static String readNotice(Request request) {
        final String userid = request.param("userid", "");
        final String noticeNo = request.param("noticeNo", "");
        List<JSONObject> notices = request.store().select("notice", row -> noticeNo.equals(row.getString("noticeNo"))
                && userid.equalsIgnoreCase(row.getString("userid")));
        if (notices.isEmpty()) {
            return Answers.fail("消息不存在");
        }
        synchronized (request.store()) {
            notices.get(0).put("readFlag", "1");
        }
        return Answers.success().toJSONString();
    }

    private static final String[] PERSONAL_KEYS = {"postitle", "position", "nation", "birth", "bloodtype", "sexno",
            "politicsno", "degreeno", "emergeusr", "emergephone", "emergerela", "speciality", "identity", "entrytime",
            "helmet", "officephone", "mobilephone", "address"};

    static String personalInfo(Request request) {
        Store store = request.store();
        JSONObject user = OrgEndpoints.user(store, request.param("userid"));
        if (user == null) {
            return Answers.fail("用户不存在");
        }
        JSONObject kept = store.find("personalInfo", "userid", user.getString("id"));
        JSONObject answer = Answers.success().fluentPut("name", user.getString("name"));
        for (String key : PERSONAL_KEYS) {
            answer.put(key, kept != null && kept.getString(key) != null ? kept.getString(key) : "");
        }
        if (kept == null) {
            answer.put("position", user.getString("position"));
            answer.put("mobilephone", user.getString("phone"));
        }
        answer.put("sex", label(store, "USR_SEX", answer.getString("sexno")));
        answer.put("politics", label(store, "USR_PLSTA", answer.getString("politicsno")));
        answer.put("degree", label(store, "H_DEGREE", answer.getString("degreeno")));
        return answer.toJSONString();
    }

    /** The label of a user field's option (table "fieldoption" of SMUSRMST), "" when there is none. */
    private static String label(Store store, final String field, final String value) {
        List<JSONObject> options = store.select("fieldoption", row -> "SMUSRMST".equals(row.getString("tblNam"))
                && field.equals(row.getString("field")) && value.equals(row.getString("value")));
        return options.isEmpty() ? "" : options.get(0).getString("label");
    }

    static String updatePersonalInfo(Request request) {
        Store store = request.store();
        JSONObject user = OrgEndpoints.user(store, request.param("userid"));
        if (user == null) {
            return Answers.fail("用户不存在");
        }
        JSONObject changes = new JSONObject(true).fluentPut("userid", user.getString("id"));
        for (String key : PERSONAL_KEYS) {
            changes.put(key, request.param(key, ""));
        }
        if (store.update("personalInfo", "userid", user.getString("id"), changes) == null) {
            store.insert("personalInfo", changes);
        }
        return Answers.success().toJSONString();
    }

    private static final String[] HEALTH_KEYS = {"birth", "sexno", "entrytime", "specialtyno", "specialWorkno",
            "workStateno", "healthStateno", "lasttime", "period", "periodtypeno"};

    static String personalHealth(Request request) {
        Store store = request.store();
        JSONObject user = OrgEndpoints.user(store, request.param("userid"));
        if (user == null) {
            return Answers.fail("用户不存在");
        }
        JSONObject kept;
        synchronized (store) {
            kept = store.find("personalHealth", "userid", user.getString("id"));
            if (kept == null) {
                kept = store.insert("personalHealth", "pkValue", new JSONObject(true).fluentPut("userid", user.getString("id")));
            }
        }
        JSONObject answer = Answers.success().fluentPut("name", user.getString("name")).fluentPut("pkValue", kept.getString("pkValue"));
        for (String key : HEALTH_KEYS) {
            answer.put(key, kept.getString(key) == null ? "" : kept.getString(key));
        }
        String[][] named = {{"sex", "SEX_TYP"}, {"specialWork", "TSGZ"}, {"workState", "GZZT_TYP"},
                {"healthState", "JKZT_TYP"}, {"periodtype", "ZQ_TYP"}};
        for (String[] code : named) {
            answer.put(code[0], Answers.label(store, "SFJKJHDAMST", code[1], answer.getString(code[0] + "no")));
        }
        JSONObject major = store.find("getHealthMajorList", "value", answer.getString("specialtyno"));
        answer.put("specialty", major == null ? "" : major.getString("name"));
        answer.put("nextTime", nextTime(answer.getString("lasttime"), answer.getString("period"), answer.getString("periodtypeno")));
        return answer.toJSONString();
    }

    /** The last examination plus the period, in years ("Y") or months ("M"); "" when it can't be told. */
    private static String nextTime(String last, String period, String unit) {
        try {
            java.time.LocalDate date = java.time.LocalDate.parse(last);
            int n = Integer.parseInt(period.trim());
            return "Y".equals(unit) ? date.plusYears(n).toString() : "M".equals(unit) ? date.plusMonths(n).toString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String updatePersonalHealth(Request request) {
        Store store = request.store();
        JSONObject kept = store.find("personalHealth", "pkValue", request.param("pkValue"));
        if (kept == null || !request.param("userid", "").equalsIgnoreCase(kept.getString("userid"))) {
            return Answers.fail("健康档案不存在");
        }
        JSONObject changes = new JSONObject(true);
        for (String key : HEALTH_KEYS) {
            changes.put(key, request.param(key, ""));
        }
        store.update("personalHealth", "pkValue", kept.getString("pkValue"), changes);
        return Answers.success().toJSONString();
    }

    static String healthRows(Request request, String table, final String key, final String type) {
        Store store = request.store();
        JSONArray rows = new JSONArray();
        for (JSONObject kept : store.select(table, row -> key.equals(row.getString("listId")) && type.equals(row.getString("type")))) {
            JSONObject row = new JSONObject(true);
            row.putAll(kept);
            row.remove("listId");
            row.remove("type");
            if (row.containsKey("workTypeno")) {
                row.put("workType", Answers.label(store, "SFZYBSLIN", "GZ_TYP", row.getString("workTypeno")));
            }
            for (String[] harm : new String[][]{{"diseaseInfono", "diseaseInfo"}, {"reasonno", "reason"}}) {
                if (row.containsKey(harm[0])) {
                    JSONObject factor = store.find("getHarmList", "value", row.getString(harm[0]));
                    row.put(harm[1], factor == null ? "" : factor.getString("name"));
                    row.put("defense", factor == null ? "" : factor.getString("safeguard"));
                }
            }
            rows.add(row);
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    static String updateHealthRows(Request request, String table, final String key, final String type) {
        Store store = request.store();
        if (key.isEmpty() || store.find("personalHealth", "pkValue", key) == null) {
            return Answers.fail("健康档案不存在");
        }
        JSONArray sent = Answers.array(request.param("rowsjson", "[]"));
        synchronized (store) {
            store.delete(table, row -> key.equals(row.getString("listId")) && type.equals(row.getString("type")));
            for (Object item : sent) {
                JSONObject row = new JSONObject(true).fluentPut("listId", key).fluentPut("type", type);
                row.putAll((JSONObject) item);
                store.insert(table, "mxno", row);
            }
        }
        return Answers.success().toJSONString();
    }
}
