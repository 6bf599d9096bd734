// Stand-in for the plant's server: the site endpoints (site work, goods checks and hand-overs, quality checks, regular meetings, rework and visitors).
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What these screens call; what they only read comes from seed/site.json (field options,
 * goods checks and quality points the plant plans, the goods handed over, shifts and their
 * rotation of value sets, departments, groups, majors, epidemics and the entrance roles of
 * employees). Every record that runs through the approval flow is registered with FlowEndpoints,
 * whose listener writes the record's own state; rework, goods checks and quality points have nodes of
 * their own (seed/site.json "flownode", with the fields each node edits), the others the default ones.
 * <ul>
 * <li>复工申请 (table "workapply", tblNam HSEFGLMST): getWorkApplyList (type "1" waits on the user,
 * "0" all; startdate, enddate, createuserid), getWorkApplyInfo (workapplyno), addWorkApply (the
 * bean's fields; workapplyno empty for a new one, kept in state "00|新建");</li>
 * <li>应急物资检查 (seeded table "goodscheck", SFWZMST): getEmergencyGoodsCheckList (type "0" to do,
 * "1" all; chekerid, starttime, endtime), getEmergencyGoodsCheckInfo, addEmergencyGoodsCheck
 * (checkno, totaljson {checktime, problem, measure, completion, rows});</li>
 * <li>物品交接 (table "goodshand"): getGoodsHandInfo (the goods to hand over, table "handgoods"),
 * getGoodsHandList (type "0" the user's, "1" all; shiftno, startdate, enddate), getGoodsHandDetail
 * (pkValue), saveAndUpdateGoodsHand (type "0" save, "1" submit; pkvalue, jsonData), getValueByShift
 * (date, no: the value set on duty, from the shift's rotation), getShiftList;</li>
 * <li>质检点验收 (seeded table "quality", WOWOPMST): getQualityList (type "0" to do, "1" the user's to
 * submit, "2" all; doneid, donetime, dec, deptno, groupno, majorno, statusno), getQualityInfo,
 * addQuality (qualityno, confirmsta, truth, performance, donetime), getOperateCstList,
 * getOperateGroupList, getQualityMajorList;</li>
 * <li>部门工作例会 and 月度督办 (SFBMLHMST and SFYDDBMST: reports of types "4" and "6" in ReportEndpoints'
 * table "ahbreport", which its getDepartmentList lists), getPartWorkMeeting / getMonthHandleWorkProject (pkvalue),
 * updatePartWorkMeeting / updateMonthHandleWorkProject (pkvalue, monthday, createrid), their items
 * getPartImportworkkmeeting / updatePartImportworkkmeeting, getMonthHandleProject /
 * updateMonthHandleProject (pkvalue, type, rowsjson, deletes) and getHandleWorkTrack /
 * updateHandleWorkTrack;</li>
 * <li>疫情期间入场 (table "entrance", SFYQRCMST; type "1" visitors, "0" staff): getEqidemicEntranceList,
 * getEntranceInfo (pkValue), saveOrUpdateEntrance, getEntrancePerTyp (userid), getEqidemicNo.</li>
 * </ul>
 */
final class SiteEndpoints {

    static final String WORKAPPLY = "workapply";
    static final String GOODSCHECK = "goodscheck";
    static final String GOODSHAND = "goodshand";
    static final String QUALITY = "quality";
    /** The meetings and the month's work are reports of their own types (see ReportEndpoints). */
    static final String MEETING = "4";
    static final String MONTHWORK = "6";
    static final String ENTRANCE = "entrance";

    private SiteEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getWorkApplyList", SiteEndpoints::workApplyList);
        server.register("getWorkApplyInfo", SiteEndpoints::workApplyInfo);
        server.register("addWorkApply", SiteEndpoints::addWorkApply);
        FlowEndpoints.records(server, "HSEFGLMST", WORKAPPLY, "workapplyno", "复工申请",
                (store, record, flow) -> record.put("state", state(flow, "00", "01", "02", "03")));

        server.register("getEmergencyGoodsCheckList", SiteEndpoints::goodsCheckList);
        server.register("getEmergencyGoodsCheckInfo", SiteEndpoints::goodsCheckInfo);
        server.register("addEmergencyGoodsCheck", SiteEndpoints::addGoodsCheck);
        FlowEndpoints.records(server, "SFWZMST", GOODSCHECK, "checkno", "应急物资检查",
                (store, record, flow) -> record.put("status", state(flow, "01", null, "05", "06")));

        server.register("getGoodsHandInfo", SiteEndpoints::goodsToHand);
        server.register("getGoodsHandList", SiteEndpoints::goodsHandList);
        server.register("getGoodsHandDetail", SiteEndpoints::goodsHandDetail);
        server.register("saveAndUpdateGoodsHand", SiteEndpoints::saveGoodsHand);
        server.register("getValueByShift", SiteEndpoints::valueByShift);
        server.register("getShiftList", ForeignEndpoints::rows);

        server.register("getQualityList", SiteEndpoints::qualityList);
        server.register("getQualityInfo", SiteEndpoints::qualityInfo);
        server.register("addQuality", SiteEndpoints::addQuality);
        server.register("getOperateCstList", ForeignEndpoints::rows);
        server.register("getOperateGroupList", ForeignEndpoints::rows);
        server.register("getQualityMajorList", ForeignEndpoints::rows);
        FlowEndpoints.records(server, "WOWOPMST", QUALITY, "qualityno", "质检点验收",
                (store, record, flow) -> record.put("status", state(flow, "01", null, "04", "05")));

        server.register("getPartWorkMeeting", request -> masterInfo(request, MEETING));
        server.register("updatePartWorkMeeting", request -> saveMaster(request, MEETING));
        server.register("getPartImportworkkmeeting", request -> items(request, "partmeetingitem"));
        server.register("updatePartImportworkkmeeting", request -> saveItems(request, MEETING, "partmeetingitem"));
        server.register("getMonthHandleWorkProject", request -> masterInfo(request, MONTHWORK));
        server.register("updateMonthHandleWorkProject", request -> saveMaster(request, MONTHWORK));
        server.register("getMonthHandleProject", request -> items(request, "monthworkitem"));
        server.register("updateMonthHandleProject", request -> saveItems(request, MONTHWORK, "monthworkitem"));
        server.register("getHandleWorkTrack", request -> items(request, "monthworktrack"));
        server.register("updateHandleWorkTrack", request -> saveItems(request, MONTHWORK, "monthworktrack"));
        for (String type : new String[]{MEETING, MONTHWORK}) {
            FlowEndpoints.records(server, master(type)[1], ReportEndpoints.REPORT, "pkvalue", master(type)[2],
                    (store, record, flow) -> {
                        String[] state = state(flow, "01", "02", "03", "04").split("\\|");
                        record.put("stateno", state[0]);
                        record.put("statename", "01".equals(state[0]) ? "新建" : state[1]);
                    });
        }

        server.register("getEqidemicEntranceList", SiteEndpoints::entranceList);
        server.register("getEntranceInfo", SiteEndpoints::entranceInfo);
        server.register("saveOrUpdateEntrance", SiteEndpoints::saveEntrance);
        server.register("getEntrancePerTyp", SiteEndpoints::entrancePerTyp);
        server.register("getEqidemicNo", ForeignEndpoints::rows);
        FlowEndpoints.records(server, "SFYQRCMST", ENTRANCE, "entranceno", "疫情期间入场申请",
                (store, record, flow) -> record.put("status", status(flow)));
    }

    /**
     * A record's state "code|name" after a step of its flow: at its first node (nodeNo "01", the
     * starter's: code first) or a later one (code running, or the node's number when running is
     * null) under the node's name; ended or stopped under their codes.
     */
    static String state(JSONObject flow, String first, String running, String ended, String stopped) {
        String status = flow.getString("status");
        if (FlowEndpoints.ENDED.equals(status)) {
            return ended + "|已完成";
        }
        if (FlowEndpoints.STOPPED.equals(status)) {
            return stopped + "|已终止";
        }
        String node = flow.getString("node");
        return ("01".equals(node) ? first : running == null ? node : running) + "|" + flow.getString("nodeName");
    }

    /** An entrance application's status after a step of its flow: 新建 at its first node, else 审批中, 已通过 or 已终止. */
    private static String status(JSONObject flow) {
        String state = state(flow, "新建", "审批中", "已通过", "已终止");
        return state.startsWith("新建") ? "新建" : state.substring(0, state.indexOf('|'));
    }

    // ---------------------------------------------------------------- 复工申请

    /** What the bean carries back from earlier answers and the server's own fields: not taken from the app. */
    private static final List<String> WORKAPPLY_NOT_KEPT = Arrays.asList("result", "msg", "pgmid", "tblnam",
            "todolistno", "state", "attachments", "userid", "orgno", "workapplyno", "createuserid", "createusername",
            "createdate", "isfinishname", "isverifyname", "verifyusername", "directorusername", "directordate",
            "leaderusername", "leaderdate");

    static String workApplyList(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        boolean todo = "1".equals(request.param("type"));
        String creator = request.param("createuserid", "");
        List<JSONObject> rows = newestFirst(store.select(WORKAPPLY, row -> sameOrg(row, request)
                && (!todo || waitsOn(store, "HSEFGLMST", row.getString("workapplyno"), userid)
                || code(row.getString("state")).equals("00") && userid.equals(row.getString("createuserid")))
                && (creator.isEmpty() || creator.equals(row.getString("createuserid")))
                && between(row.getString("createdate"), request.param("startdate"), request.param("enddate"))));
        return Answers.paged(rows, request);
    }

    static String workApplyInfo(Request request) {
        Store store = request.store();
        JSONObject row = store.find(WORKAPPLY, "workapplyno", request.param("workapplyno"));
        if (row == null) {
            return Answers.fail("复工申请不存在");
        }
        JSONObject answer = Answers.detail(row);
        answer.put("todolistno", todoNo(store, "HSEFGLMST", row.getString("workapplyno")));
        answer.put("attachments", FileEndpoints.listFor(store, "HSEFGLMST", row.getString("workapplyno")));
        return answer.toJSONString();
    }

    static String addWorkApply(Request request) {
        Store store = request.store();
        JSONObject fields = new JSONObject(true);
        for (String key : request.paramMap().keySet()) {
            if (!WORKAPPLY_NOT_KEPT.contains(key)) {
                fields.put(key, request.param(key));
            }
        }
        fields.put("isfinishname", Answers.label(store, "HSEFGLMST", "IS_JZ", fields.getString("isfinishno")));
        fields.put("isverifyname", Answers.label(store, "HSEFGLMST", "IS_YZ", fields.getString("isverifyno")));
        fields.put("verifyusername", name(store, fields.getString("verifyuserid")));
        String key = request.param("workapplyno", "");
        String userid = request.param("userid", "");
        synchronized (store) {
            if (key.isEmpty()) {
                if (fields.getString("ceaseworkno") == null || fields.getString("ceaseworkno").isEmpty()) {
                    return Answers.fail("缺少停工单");
                }
                key = store.nextId();
                store.insert(WORKAPPLY, new JSONObject(true).fluentPut("workapplyno", key)
                        .fluentPut("pgmid", "B1SFG20021").fluentPut("tblnam", "HSEFGLMST").fluentPut("state", "00|新建")
                        .fluentPut("orgno", request.param("orgno", "")).fluentPut("createuserid", userid)
                        .fluentPut("createusername", Answers.userName(store, userid))
                        .fluentPut("createdate", Answers.now()).fluentPutAll(fields));
            } else {
                JSONObject row = store.find(WORKAPPLY, "workapplyno", key);
                if (row == null) {
                    return Answers.fail("复工申请不存在");
                }
                // who gave an opinion, and when: the user who sends it first or changed
                for (String approver : new String[]{"director", "leader"}) {
                    String opinion = fields.getString(approver + "opinion");
                    if (opinion != null && !opinion.isEmpty() && !opinion.equals(row.getString(approver + "opinion"))) {
                        row.put(approver + "username", Answers.userName(store, userid));
                        row.put(approver + "date", Answers.now());
                    }
                }
                row.putAll(fields);
            }
        }
        return Answers.success().fluentPut("pkvalue", key).toJSONString();
    }

    // ---------------------------------------------------------------- 应急物资检查

    static String goodsCheckList(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        boolean todo = "0".equals(request.param("type"));
        String checker = request.param("chekerid", "");
        List<JSONObject> rows = newestFirst(store.select(GOODSCHECK, row -> sameOrg(row, request)
                && (!todo || waitsOn(store, "SFWZMST", row.getString("checkno"), userid)
                || Arrays.asList("00", "01", "03").contains(code(row.getString("status")))
                && userid.equals(row.getString("checkerid")))
                && (checker.isEmpty() || checker.equals(row.getString("checkerid")))
                && between(row.getString("buildtime"), request.param("starttime"), request.param("endtime"))));
        List<JSONObject> shown = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            JSONObject item = new JSONObject(true);
            item.putAll(row);
            item.remove("rows");
            shown.add(item);
        }
        return Answers.paged(shown, request);
    }

    static String goodsCheckInfo(Request request) {
        Store store = request.store();
        JSONObject row = store.find(GOODSCHECK, "checkno", request.param("checkno"));
        if (row == null) {
            return Answers.fail("检查单不存在");
        }
        JSONObject answer = Answers.detail(row);
        answer.put("todolistno", todoNo(store, "SFWZMST", row.getString("checkno")));
        answer.put("achments", FileEndpoints.listFor(store, "SFWZMST", row.getString("checkno")));
        return answer.toJSONString();
    }

    static String addGoodsCheck(Request request) {
        Store store = request.store();
        JSONObject sent = JSONObject.parseObject(request.param("totaljson", "{}"));
        synchronized (store) {
            JSONObject row = store.find(GOODSCHECK, "checkno", request.param("checkno"));
            if (row == null) {
                return Answers.fail("检查单不存在");
            }
            for (String key : new String[]{"checktime", "problem", "measure", "completion"}) {
                row.put(key, sent.getString(key));
            }
            for (Object item : Answers.array(sent.get("rows"))) {
                JSONObject given = (JSONObject) item;
                JSONObject line = child(row, "childno", given.getString("childno"));
                if (line != null) {
                    for (String key : new String[]{"nownum", "shouldnum", "checkresult", "completeid", "note"}) {
                        line.put(key, given.getString(key));
                    }
                    line.put("complete", Answers.label(store, "SFWZ1LIN", "WZL_WBFLG", given.getString("completeid")));
                }
            }
        }
        return Answers.success().toJSONString();
    }

    // ---------------------------------------------------------------- 物品交接

    static String goodsToHand(Request request) {
        JSONArray rows = new JSONArray();
        for (JSONObject goods : request.store().select("handgoods", row -> sameOrg(row, request))) {
            rows.add(new JSONObject(true).fluentPut("goodsno", goods.getString("goodsno"))
                    .fluentPut("goodsname", goods.getString("goodsname")).fluentPut("goodsnum", goods.getString("goodsnum")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    static String goodsHandList(Request request) {
        String userid = request.param("userid", "");
        boolean mine = "0".equals(request.param("type"));
        String shift = request.param("shiftno", "");
        List<JSONObject> rows = newestFirst(request.store().select(GOODSHAND, row -> sameOrg(row, request)
                && (!mine || userid.equals(row.getString("handerid")))
                && (shift.isEmpty() || shift.equals(row.getString("shiftno")))
                && between(row.getString("date"), request.param("startdate"), request.param("enddate"))));
        return Answers.paged(rows, request);
    }

    static String goodsHandDetail(Request request) {
        JSONObject row = request.store().find(GOODSHAND, "handno", request.param("pkValue"));
        return row == null ? Answers.fail("交接记录不存在") : Answers.detail(row).toJSONString();
    }

    static String saveGoodsHand(Request request) {
        Store store = request.store();
        JSONObject sent = JSONObject.parseObject(request.param("jsonData", "{}"));
        String shiftno = sent.getString("shiftno");
        JSONObject shift = store.find("getShiftList", "no", shiftno);
        if (shift == null) {
            return Answers.fail("请选择班次");
        }
        String userid = request.param("userid", "");
        String orgno = request.param("orgno", "");
        String key = request.param("pkvalue", "");
        synchronized (store) {
            JSONObject row;
            if (key.isEmpty()) {
                key = store.nextId();
                JSONObject user = OrgEndpoints.user(store, userid);
                JSONObject dept = user == null ? null : store.find("dept", "id", user.getString("cstNo"));
                row = store.insert(GOODSHAND, new JSONObject(true).fluentPut("handno", key).fluentPut("id", "WPJJ" + key)
                        .fluentPut("orgno", orgno).fluentPut("orgname", orgName(store, orgno))
                        .fluentPut("deptname", dept == null ? "" : dept.getString("name")).fluentPut("handerid", userid)
                        .fluentPut("hander", Answers.userName(store, userid)).fluentPut("buildtime", Answers.now()));
            } else {
                row = store.find(GOODSHAND, "handno", key);
                if (row == null) {
                    return Answers.fail("交接记录不存在");
                }
                if (!"01".equals(code(row.getString("status"))) || !userid.equals(row.getString("handerid"))) {
                    return Answers.fail("已提交的交接记录不能修改");
                }
            }
            JSONObject valueset = store.find("valueset", "no", sent.getString("valuesetno"));
            row.put("date", sent.getString("date"));
            row.put("shiftno", shiftno);
            row.put("shift", shift.getString("name"));
            row.put("valuesetno", sent.getString("valuesetno"));
            row.put("valueset", valueset == null ? "" : valueset.getString("name"));
            row.put("handoverid", sent.getString("handoverid"));
            row.put("handover", Answers.label(store, "EMWPJJMST", "JJX_TYP", sent.getString("handoverid")));
            row.put("handname", sent.getString("date") + " " + shift.getString("name") + "物品交接");
            row.put("updater", Answers.userName(store, userid));
            row.put("updatetime", Answers.now());
            row.put("status", "1".equals(request.param("type")) ? "02|已提交" : "01|已保存");
            JSONArray lines = new JSONArray();
            for (Object item : Answers.array(sent.get("rows"))) {
                JSONObject line = new JSONObject(true);
                line.putAll((JSONObject) item);
                if (line.getString("childno") == null || line.getString("childno").isEmpty()) {
                    line.put("childno", store.nextId());
                }
                JSONObject goods = store.find("handgoods", "goodsno", line.getString("goodsno"));
                line.put("goodsname", goods == null ? "" : goods.getString("goodsname"));
                line.put("goodsnum", goods == null ? "" : goods.getString("goodsnum"));
                line.put("deal", Answers.label(store, "EMWPJJLIN", "QD_TYP", line.getString("dealid")));
                lines.add(line);
            }
            row.put("rows", lines);
        }
        return Answers.success().fluentPut("pkvalue", key).toJSONString();
    }

    /** The value set on duty on date for the shift: its rotation (value set numbers) counted in days from rotastart. */
    static String valueByShift(Request request) {
        Store store = request.store();
        JSONObject shift = store.find("getShiftList", "no", request.param("no"));
        if (shift == null) {
            return Answers.fail("请选择班次");
        }
        String[] rota = shift.getString("rota").split(",");
        long days;
        try {
            days = ChronoUnit.DAYS.between(LocalDate.parse(shift.getString("rotastart")),
                    LocalDate.parse(request.param("date", "").substring(0, Math.min(10, request.param("date", "").length()))));
        } catch (RuntimeException e) {
            return Answers.fail("日期格式不正确");
        }
        String no = rota[(int) Math.floorMod(days, (long) rota.length)];
        JSONObject valueset = store.find("valueset", "no", no);
        return Answers.success().fluentPut("no", no).fluentPut("valueset", valueset == null ? no : valueset.getString("name"))
                .toJSONString();
    }

    // ---------------------------------------------------------------- 质检点验收

    static String qualityList(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        String type = request.param("type", "2");
        String dec = request.param("dec", "");
        List<JSONObject> rows = newestFirst(store.select(QUALITY, row -> sameOrg(row, request)
                && ("2".equals(type) || "0".equals(type) && waitsOn(store, "WOWOPMST", row.getString("qualityno"), userid)
                || "1".equals(type) && "01".equals(code(row.getString("status"))) && userid.equals(row.getString("doneid")))
                && same(row, "doneid", request.param("doneid")) && same(row, "deptno", request.param("deptno"))
                && same(row, "groupno", request.param("groupno")) && same(row, "majorno", request.param("majorno"))
                && (request.param("statusno", "").isEmpty() || request.param("statusno").equals(code(row.getString("status"))))
                && between(row.getString("donetime"), request.param("donetime"), request.param("donetime"))
                && (dec.isEmpty() || String.valueOf(row.getString("dec")).contains(dec))));
        return Answers.paged(rows, request);
    }

    static String qualityInfo(Request request) {
        Store store = request.store();
        JSONObject row = store.find(QUALITY, "qualityno", request.param("qualityno"));
        if (row == null) {
            return Answers.fail("质检点不存在");
        }
        final String key = row.getString("qualityno");
        JSONObject answer = Answers.detail(row);
        answer.put("todolistno", todoNo(store, "WOWOPMST", key));
        answer.put("achments", store.select(FileEndpoints.TABLE, file -> onRecord(file, "WOWOPMST", key, "0")));
        answer.put("checkachments", store.select(FileEndpoints.TABLE, file -> onRecord(file, "WOWOPMST", key, "1")));
        return answer.toJSONString();
    }

    static String addQuality(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        synchronized (store) {
            JSONObject row = store.find(QUALITY, "qualityno", request.param("qualityno"));
            if (row == null) {
                return Answers.fail("质检点不存在");
            }
            if (!"01".equals(code(row.getString("status")))) {
                return Answers.fail("质检点已提交，不能修改");
            }
            for (String key : new String[]{"confirmsta", "truth", "performance", "donetime"}) {
                row.put(key, request.param(key, ""));
            }
            row.put("confirmstanam", Answers.label(store, "WOWOPMST", "CON_STA", request.param("confirmsta")));
            row.put("doneid", userid);
            row.put("donename", Answers.userName(store, userid));
        }
        return Answers.success().toJSONString();
    }

    // ---------------------------------------------------------------- 部门工作例会、月度督办

    /** The pgmId, tblNam and business type name of the meetings ("4") or the month's work ("6"). */
    private static String[] master(String type) {
        return MEETING.equals(type) ? new String[]{"B1SFG10103", "SFBMLHMST", "部门工作例会"}
                : new String[]{"B1SFG10105", "SFYDDBMST", "月度督办及重点工作安排"};
    }

    /** The meeting or month's work kept under key (a report of its type, listed by getDepartmentList), or null. */
    private static JSONObject masterRow(Store store, String type, String key) {
        JSONObject row = store.find(ReportEndpoints.REPORT, "pkvalue", key);
        return row != null && type.equals(row.getString("type")) ? row : null;
    }

    static String masterInfo(Request request, String type) {
        Store store = request.store();
        JSONObject row = masterRow(store, type, request.param("pkvalue"));
        if (row == null) {
            return Answers.fail("记录不存在");
        }
        return Answers.detail(row).fluentPut("toDoListNo", todoNo(store, master(type)[1], row.getString("pkvalue")))
                .toJSONString();
    }

    static String saveMaster(Request request, String type) {
        Store store = request.store();
        String monthday = request.param("monthday", "");
        if (monthday.isEmpty()) {
            return Answers.failMsgAndMessage("请选择月份");
        }
        String createrid = request.param("createrid", "");
        String key = request.param("pkvalue", "");
        String[] master = master(type);
        synchronized (store) {
            JSONObject row;
            if (key.isEmpty()) {
                key = store.nextId();
                row = store.insert(ReportEndpoints.REPORT, new JSONObject(true).fluentPut("pkvalue", key).fluentPut("type", type)
                        .fluentPut("pgmId", master[0]).fluentPut("tblNam", master[1])
                        .fluentPut("orgno", request.param("orgno", ""))
                        .fluentPut("stateno", "01").fluentPut("statename", "新建").fluentPut("createtime", Answers.now()));
            } else {
                row = masterRow(store, type, key);
                if (row == null) {
                    return Answers.failMsgAndMessage("记录不存在");
                }
                if (!"01".equals(row.getString("stateno"))) {
                    return Answers.failMsgAndMessage("已提交的记录不能修改");
                }
            }
            row.put("monthday", monthday);
            row.put("createrid", createrid);
            row.put("creatername", Answers.userName(store, createrid));
        }
        return Answers.success().fluentPut("pkvalue", key).fluentPut("pgmId", master[0]).fluentPut("tblNam", master[1])
                .fluentPut("toDoListNo", todoNo(store, master[1], key)).toJSONString();
    }

    static String items(Request request, String table) {
        String key = request.param("pkvalue", "");
        String type = request.param("type", "");
        List<JSONObject> rows = request.store().select(table, row -> key.equals(row.getString("pkvalue"))
                && type.equals(row.getString("type")));
        List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
        sorted.sort((a, b) -> Double.compare(number(a.getString("sort")), number(b.getString("sort"))));
        JSONArray shown = new JSONArray();
        for (JSONObject row : sorted) {
            JSONObject item = new JSONObject(true);
            item.putAll(row);
            item.remove("pkvalue");
            item.remove("type");
            shown.add(item);
        }
        return Answers.success().fluentPut("pkvalue", key).fluentPut("rows", shown).toJSONString();
    }

    /** Keeps the rows sent (a new one gets its childpkvalue) and removes those in deletes. */
    static String saveItems(Request request, String masterType, String table) {
        Store store = request.store();
        String key = request.param("pkvalue", "");
        String type = request.param("type", "");
        synchronized (store) {
            JSONObject master = masterRow(store, masterType, key);
            if (master == null) {
                return Answers.fail("请先保存主表");
            }
            if (!"01".equals(master.getString("stateno"))) {
                return Answers.fail("已提交的记录不能修改");
            }
            for (String child : request.param("deletes", "").split(",")) {
                if (!child.isEmpty()) {
                    store.delete(table, row -> child.equals(row.getString("childpkvalue"))
                            && key.equals(row.getString("pkvalue")));
                }
            }
            for (Object item : Answers.array(request.param("rowsjson"))) {
                JSONObject sent = (JSONObject) item;
                for (String person : new String[]{"charger", "leader"}) {
                    if (sent.containsKey(person + "no")) {
                        sent.put(person + "name", name(store, sent.getString(person + "no")));
                    }
                }
                String child = sent.getString("childpkvalue");
                JSONObject row = child == null || child.isEmpty() ? null : store.find(table, "childpkvalue", child);
                if (row == null) {
                    row = store.insert(table, new JSONObject(true).fluentPut("pkvalue", key).fluentPut("type", type));
                    sent.put("childpkvalue", store.nextId());
                }
                row.putAll(sent);
            }
        }
        return Answers.success().toJSONString();
    }

    // ---------------------------------------------------------------- 疫情期间入场

    private static final String[] ENTRANCE_KEYS = {"applytime", "roleno", "place", "eqidemicno", "phone", "reason",
            "starttime", "endtime"};

    static String entranceList(Request request) {
        String type = request.param("type", "");
        String applyer = request.param("applyer", "");
        List<JSONObject> rows = newestFirst(request.store().select(ENTRANCE, row -> sameOrg(row, request)
                && type.equals(row.getString("type"))
                && between(row.getString("applytime"), request.param("applytime"), request.param("applytime"))
                && (applyer.isEmpty() || String.valueOf(row.getString("applyer")).contains(applyer))
                && same(row, "eqidemicno", request.param("eqidemicno"))));
        JSONArray shown = new JSONArray();
        for (JSONObject row : Answers.page(rows, request)) {
            shown.add(new JSONObject(true).fluentPut("entranceno", row.getString("entranceno"))
                    .fluentPut("enuserid", row.getString("applyid")).fluentPut("enusername", row.getString("applyer"))
                    .fluentPut("role", row.getString("rolename")).fluentPut("applyTime", row.getString("applytime"))
                    .fluentPut("eqidemic", row.getString("eqidemic")).fluentPut("status", row.getString("status")));
        }
        return Answers.success().fluentPut("total", String.valueOf(rows.size())).fluentPut("rows", shown).toJSONString();
    }

    static String entranceInfo(Request request) {
        Store store = request.store();
        JSONObject row = store.find(ENTRANCE, "entranceno", request.param("pkValue"));
        if (row == null) {
            return Answers.failMsgAndMessage("申请不存在");
        }
        JSONObject answer = Answers.detail(row);
        answer.put("pkValue", row.getString("entranceno"));
        answer.put("todoNo", todoNo(store, "SFYQRCMST", row.getString("entranceno")));
        String[][] groups = {{"idcard", "idcardpkValue"}, {"health", "healthpkValue"}, {"route", "pathpkValue"},
                {"report", "reportpkValue"}};
        for (String[] group : groups) {
            answer.put(group[0], FileEndpoints.listFor(store, "SFYQRCMST", row.getString(group[1])));
        }
        return answer.toJSONString();
    }

    static String saveEntrance(Request request) {
        Store store = request.store();
        String type = request.param("type", "");
        String userid = request.param("userid", "");
        String ishighno = request.param("ishignno", "");
        if (userid.isEmpty() || request.param("place", "").isEmpty() || ishighno.isEmpty()
                || request.param("eqidemicno", "").isEmpty()) {
            return Answers.failMsgAndMessage("申请信息不完整");
        }
        JSONObject eqidemic = store.find("getEqidemicNo", "eqidemicNo", request.param("eqidemicno"));
        JSONObject user = OrgEndpoints.user(store, userid);
        String key = request.param("pkValue", "");
        JSONObject row;
        synchronized (store) {
            if (key.isEmpty()) {
                key = store.nextId();
                row = store.insert(ENTRANCE, new JSONObject(true).fluentPut("entranceno", key).fluentPut("type", type)
                        .fluentPut("tabNam", "SFYQRCMST").fluentPut("pgmId", "1".equals(type) ? "B1SFY00110" : "B1SFY00111")
                        .fluentPut("orgno", request.param("orgno", "")).fluentPut("status", "新建")
                        .fluentPut("idcardpkValue", store.nextId()).fluentPut("healthpkValue", store.nextId())
                        .fluentPut("pathpkValue", store.nextId()).fluentPut("reportpkValue", store.nextId()));
            } else {
                row = store.find(ENTRANCE, "entranceno", key);
                if (row == null) {
                    return Answers.failMsgAndMessage("申请不存在");
                }
                if (!"新建".equals(row.getString("status"))) {
                    return Answers.failMsgAndMessage("已提交的申请不能修改");
                }
            }
            for (String field : ENTRANCE_KEYS) {
                row.put(field, request.param(field, ""));
            }
            row.put("applyid", user == null ? "" : user.getString("id"));
            row.put("applyer", user == null ? userid : user.getString("name"));
            row.put("rolename", Answers.label(store, "SFYQRCMST", "ROLENO", request.param("roleno")));
            row.put("ishighno", ishighno);
            row.put("ishigh", Answers.label(store, "SFYQRCMST", "ISHIGHNO", ishighno));
            row.put("eqidemic", eqidemic == null ? "" : eqidemic.getString("eqidemicName"));
        }
        JSONObject answer = Answers.success().fluentPut("pkValue", key);
        for (String field : new String[]{"idcardpkValue", "healthpkValue", "pathpkValue", "reportpkValue", "tabNam", "pgmId"}) {
            answer.put(field, row.getString(field));
        }
        return answer.toJSONString();
    }

    /** The entrance role of a person (table "entrancepertyp" {userid, roleno}) as {value, label}. */
    static String entrancePerTyp(Request request) {
        Store store = request.store();
        JSONObject person = store.find("entrancepertyp", "userid", request.param("userid"));
        if (person == null) {
            return Answers.failMsgAndMessage("未登记该人员的人员类型");
        }
        return Answers.success().fluentPut("value", person.getString("roleno"))
                .fluentPut("label", Answers.label(store, "SFYQRCMST", "ROLENO", person.getString("roleno"))).toJSONString();
    }

    // ---------------------------------------------------------------- shared

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> result = new ArrayList<JSONObject>(rows);
        Collections.reverse(result);
        return result;
    }

    private static boolean sameOrg(JSONObject row, Request request) {
        return same(row, "orgno", request.param("orgno"));
    }

    /** Whether the row's key equals the value sent; no value (or an empty one) matches every row. */
    private static boolean same(JSONObject row, String key, String value) {
        return value == null || value.isEmpty() || value.equals(row.getString(key));
    }

    /** Whether the date (its yyyy-MM-dd part) lies from from to to; an empty bound is open. */
    static boolean between(String value, String from, String to) {
        String day = value == null ? "" : value.substring(0, Math.min(10, value.length()));
        return (from == null || from.isEmpty() || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                && (to == null || to.isEmpty() || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
    }

    /** The code before "|" of a "code|name" state. */
    private static String code(String state) {
        return state == null ? "" : state.split("\\|")[0];
    }

    private static String name(Store store, String userid) {
        return userid == null || userid.isEmpty() ? "" : Answers.userName(store, userid);
    }

    private static String orgName(Store store, String orgno) {
        JSONObject org = store.find("org", "orgId", orgno);
        return org == null ? "" : org.getString("orgNam");
    }

    private static JSONObject child(JSONObject record, String key, String value) {
        for (Object line : Answers.array(record.get("rows"))) {
            if (value != null && value.equals(((JSONObject) line).getString(key))) {
                return (JSONObject) line;
            }
        }
        return null;
    }

    private static boolean onRecord(JSONObject file, String tabNam, String keyNo, String stage) {
        return tabNam.equals(file.getString("tabNam")) && keyNo.equals(file.getString("keyNo"))
                && stage.equals(file.getString("stage"));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** Whether the record's flow is running and waits on the user. */
    private static boolean waitsOn(Store store, String tblNam, String key, String userid) {
        JSONObject flow = FlowEndpoints.state(store, tblNam, key);
        return flow != null && "running".equals(flow.getString("status")) && userid.equalsIgnoreCase(flow.getString("userId"));
    }

    /** The to-do number of the record's flow, or "". */
    private static String todoNo(Store store, String tblNam, String key) {
        JSONObject flow = FlowEndpoints.state(store, tblNam, key);
        return flow == null || flow.getString("todoNo") == null ? "" : flow.getString("todoNo");
    }
}
