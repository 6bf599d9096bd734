// Stand-in for the plant's server: the hr endpoints (web modules, sign-in reports, HR requests and queries, travel fees and self-help).
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * What these screens call; what they only read comes from seed/hr.json. Failures answer
 * {"result":"fail","msg":..}, the key these screens read.
 * <ul>
 * <li>值班签到: getAttendanceType (orgno) answers the sign-in types of table "attendancetype"
 * {no, name, orgno, report} as rows [{no, name}]; signAttendance (userid, orgno, type) keeps the
 * caller's sign-in of today as a row of table "attendance" {pkvalue, userid, username, deptname,
 * orgno, type, date, signtime, status, dsc}, once a day and type; addAttendanceDsc (pkvalue, dsc)
 * writes its 情况说明; getAttendanceList (orgno, date, type) lists that day's sign-ins of the type.
 * The sign-in reports (B1SCG00053app.jsp, B1SCG00055app.jsp, the type's "report", with date)
 * are web pages of the same rows.</li>
 * <li>指标分析: getRepsInfo (orgno) answers the reports of table "jsreport" {rptid, rpdsc, imgurl,
 * rpstatus, rpurl} as repsInfo; each report's page (/Liems/mobile/RPTID/zbfx.jsp) shows its figures
 * of table "jsreportdata" {rptid, name, value, unit}; reportIcon.png (color) is its icon.</li>
 * <li>phoneCar.jsp (orgno, carno) is the page of the cars in and out of the plant, table "phonecar";
 * xingnengFenxi.html the performance analysis page, table "sisanalysis".</li>
 * <li>HR, each for the caller (userid): getOutWorkList (table "hrtrip") and getMyOverWorkList
 * (table "hroverwork"), paged as {result, total, rows}. getOutWorkCz answers the trip types and
 * vehicles (tables "hrtriptype", "hrtripjtgj" {value, name}); addOutWork keeps a trip request in
 * "hrtrip" with their names, and getOutWorkInfo (trip_no) answers it with its attachments.
 * getWorkOverCz answers the overtime types and settle rules ("hrovertype", "hrsettlerule");
 * getWorkOverDaysHours reckons the hours (begin_dtm to end_dtm less reduce_mintue_amt minutes)
 * and days (8 hours a day); addWorkOver keeps the request in "hroverwork" and getWorkOverInfo
 * (work_no) answers it. Both run through the approval flow (tblNam HRTRIPMST, HROVERWORKMST), as
 * leave requests do. getUsrSalaryData (year, month; table
 * "hrsalary" {userid, year, month, name, value}); getUsrHolidayData (table "hrholiday" {userid,
 * vac_typ, vac_year, vac_dqxyts, vac_yxts, vac_jyts}); getLeaveTypeAndCheckPeriodList (tables
 * "hrvactype" and "hrvacyear" {value, name}); addNewLeave (app_name, vac_typ, vac_year, leaves:
 * [{begin_dtm, end_dtm, leave_days}]) keeps a leave request in table "hrleave", which runs through
 * the approval flow (tblNam HRLEAVEMST); getMyLeaveList pages them and getLeaveInfo (app_no) answers
 * one with the caller's days of its type and period and its attachments; its flow (nodes 申请 and
 * 部门审批 of table "flownode") writes its wf_sta. 请假 (ui.vacation): addNewVacation (applyuserid,
 * deptno, applydtm, daynum, startdtm, enddtm, vactype, emernum, chargeid, detailexplain) keeps the
 * request in table "hrvacate" with vactypename, the label of its type (field option VACATEMST@@VAC_TYPE),
 * and runs it through the approval flow (tblNam VACATEMST); getVacationList pages the caller's as
 * {vacateno, vactypename, detailexplain, status, appdtm}. The web pages hr_ccsq,
 * hr_xjsq, hr_jbsq, hr_xzcx and hr_jqcx show the same tables.</li>
 * <li>getEvectionInfo (evectionno): the business trip of table "evection" that a travel fee
 * claim's approval shows.</li>
 * </ul>
 */
final class HrEndpoints {

    static final String LEAVE_TABLE = "hrleave";
    static final String LEAVE_TBLNAM = "HRLEAVEMST";
    static final String LEAVE_PGMID = "MBHRG00003";
    static final String TRIP_TBLNAM = "HRTRIPMST";
    static final String TRIP_PGMID = "MBHRG00002";
    static final String OVERWORK_TBLNAM = "HROVERWORKMST";
    static final String OVERWORK_PGMID = "MBHRG00004";
    static final String VACATE_TABLE = "hrvacate";
    static final String VACATE_TBLNAM = "VACATEMST";
    /** The program of 请假管理 (module MBSEP00062). */
    static final String VACATE_PGMID = "MBSEP00062";

    private HrEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getAttendanceType", HrEndpoints::attendanceType);
        server.register("getAttendanceList", HrEndpoints::attendanceList);
        server.register("signAttendance", HrEndpoints::signAttendance);
        server.register("addAttendanceDsc", HrEndpoints::addAttendanceDsc);
        server.registerRaw("B1SCG00053app.jsp", HrEndpoints::signReport);
        server.registerRaw("B1SCG00055app.jsp", HrEndpoints::signReport);
        server.register("getRepsInfo", HrEndpoints::repsInfo);
        server.registerRaw("zbfx.jsp", HrEndpoints::reportPage);
        server.registerRaw("reportIcon.png", HrEndpoints::reportIcon);
        server.registerRaw("phoneCar.jsp", HrEndpoints::phoneCar);
        server.registerRaw("xingnengFenxi.html", r -> page("性能分析", r.store().table("sisanalysis"),
                "unit", "机组", "name", "指标", "value", "实际值", "target", "目标值", "unitname", "单位"));
        server.register("getOutWorkList", r -> mine(r, "hrtrip", "plan_begin_dtm"));
        server.register("getMyOverWorkList", r -> mine(r, "hroverwork", "begin_dtm"));
        server.register("getUsrSalaryData", HrEndpoints::salary);
        server.register("getUsrHolidayData", HrEndpoints::holiday);
        server.register("getOutWorkCz", r -> options(r, "hrtriptype", "trip_typ", "hrtripjtgj", "trip_jtgj"));
        server.register("addOutWork", HrEndpoints::addTrip);
        server.register("getOutWorkInfo", r -> requestInfo(r, "hrtrip", "trip_no", TRIP_TBLNAM, TRIP_PGMID));
        server.register("getWorkOverCz", r -> options(r, "hrovertype", "typ_no", "hrsettlerule", "settle_rule"));
        server.register("getWorkOverDaysHours", HrEndpoints::overWorkTime);
        server.register("addWorkOver", HrEndpoints::addOverWork);
        server.register("getWorkOverInfo", r -> requestInfo(r, "hroverwork", "work_no", OVERWORK_TBLNAM, OVERWORK_PGMID));
        server.register("getLeaveTypeAndCheckPeriodList", r -> options(r, "hrvactype", "vac_typ", "hrvacyear", "vac_year"));
        server.register("addNewLeave", HrEndpoints::addLeave);
        server.register("getMyLeaveList", HrEndpoints::leaveList);
        server.register("getLeaveInfo", HrEndpoints::leaveInfo);
        server.register("addNewVacation", HrEndpoints::addVacation);
        server.register("getVacationList", HrEndpoints::vacationList);
        server.register("getEvectionInfo", HrEndpoints::evectionInfo);
        server.registerRaw("hr_ccsq", r -> page("人资出差申请", named(r.store(), r.store().table("hrtrip")),
                "username", "申请人", "trip_typ", "出差类型", "trip_address", "出差地点", "plan_begin_dtm", "开始时间",
                "plan_end_dtm", "结束时间", "wf_sta", "流程状态"));
        server.registerRaw("hr_xjsq", r -> page("人资休假申请", leaveRows(r.store(), r.store().table(LEAVE_TABLE)),
                "app_user", "申请人", "app_name", "申请名称", "vac_typ", "休假类型", "vac_year", "考勤期间",
                "app_date", "申请日期", "wf_sta", "流程状态"));
        server.registerRaw("hr_jbsq", r -> page("人资加班申请", named(r.store(), r.store().table("hroverwork")),
                "username", "申请人", "typ_nam", "加班类型", "begin_dtm", "开始时间", "end_dtm", "结束时间",
                "app_hours_amt", "小时数", "wf_sta", "流程状态"));
        server.registerRaw("hr_xzcx", r -> page("薪资查询", named(r.store(), r.store().table("hrsalary")),
                "username", "人员", "year", "年", "month", "月", "name", "工资项目", "value", "金额"));
        server.registerRaw("hr_jqcx", r -> page("假期查询", holidayRows(r.store(), r.store().table("hrholiday")),
                "username", "人员", "vac_typ", "休假类型", "vac_year", "考勤期间", "vac_dqxyts", "享有天数",
                "vac_yxts", "已休天数", "vac_jyts", "结余天数"));
        FlowEndpoints.records(server, LEAVE_TBLNAM, LEAVE_TABLE, "app_no", "休假申请", HrEndpoints::flowChanged);
        FlowEndpoints.records(server, TRIP_TBLNAM, "hrtrip", "trip_no", "出差申请", HrEndpoints::flowChanged);
        FlowEndpoints.records(server, OVERWORK_TBLNAM, "hroverwork", "work_no", "加班申请", HrEndpoints::flowChanged);
        FlowEndpoints.records(server, VACATE_TBLNAM, VACATE_TABLE, "vacateno", "请假申请", HrEndpoints::flowChanged);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static boolean same(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }

    /** Whether the row belongs to the company asked for (rows without orgno belong to every one). */
    private static boolean ofOrg(JSONObject row, String orgno) {
        String own = row.getString("orgno");
        return own == null || own.isEmpty() || orgno == null || orgno.isEmpty() || own.equals(orgno);
    }

    // ---------------- 值班签到 ----------------

    static String attendanceType(Request request) {
        JSONArray rows = new JSONArray();
        for (JSONObject type : request.store().select("attendancetype", row -> ofOrg(row, request.param("orgno")))) {
            rows.add(new JSONObject(true).fluentPut("no", type.getString("no")).fluentPut("name", type.getString("name")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /** The sign-ins of one type on one day, earliest first. */
    private static List<JSONObject> signIns(Store store, String type, String date, String orgno) {
        List<JSONObject> rows = store.select("attendance", row -> row.getString("type").equals(type)
                && row.getString("date").equals(date) && ofOrg(row, orgno));
        rows.sort(Comparator.comparing(row -> row.getString("signtime")));
        return rows;
    }

    static String attendanceList(Request request) {
        String type = request.param("type", "");
        if (type.isEmpty()) {
            return Answers.failMsg("缺少考勤类型");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject row : signIns(request.store(), type, request.param("date", today()), request.param("orgno"))) {
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"pkvalue", "username", "deptname", "signtime", "status", "dsc"}) {
                item.put(key, row.getString(key));
            }
            rows.add(item);
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    static String signAttendance(Request request) {
        Store store = request.store();
        String type = request.param("type", "");
        String userid = request.param("userid", "");
        String orgno = request.param("orgno", "");
        if (store.find("attendancetype", "no", type) == null) {
            return Answers.failMsg("考勤类型不存在");
        }
        synchronized (store) {
            if (!store.select("attendance", row -> same(row.getString("userid"), userid)
                    && row.getString("type").equals(type) && row.getString("date").equals(today())).isEmpty()) {
                return Answers.failMsg("今日已签到");
            }
            JSONObject user = person(store, userid, orgno);
            store.insert("attendance", new JSONObject(true).fluentPut("pkvalue", store.nextId())
                    .fluentPut("userid", userid).fluentPut("username", user.getString("name"))
                    .fluentPut("deptname", user.getString("dept")).fluentPut("orgno", orgno).fluentPut("type", type)
                    .fluentPut("date", today()).fluentPut("signtime", Answers.now()).fluentPut("status", "已签到")
                    .fluentPut("dsc", ""));
        }
        return Answers.success().toJSONString();
    }

    /** The user's name and department name in the company (the id when there is no such user). */
    private static JSONObject person(Store store, String userid, String orgno) {
        List<JSONObject> users = store.select("user", row -> same(row.getString("id"), userid)
                && (orgno.isEmpty() || orgno.equals(row.getString("orgNo"))));
        JSONObject user = users.isEmpty() ? OrgEndpoints.user(store, userid) : users.get(0);
        JSONObject dept = user == null ? null : store.find("dept", "id", user.getString("cstNo"));
        return new JSONObject().fluentPut("name", user == null ? userid : user.getString("name"))
                .fluentPut("dept", dept == null ? "" : dept.getString("name"));
    }

    static String addAttendanceDsc(Request request) {
        String dsc = request.param("dsc", "").trim();
        if (dsc.isEmpty()) {
            return Answers.failMsg("请填写情况说明");
        }
        JSONObject row = request.store().update("attendance", "pkvalue", request.param("pkvalue"),
                new JSONObject().fluentPut("dsc", dsc));
        return row == null ? Answers.failMsg("考勤记录不存在") : Answers.success().toJSONString();
    }

    /** The sign-in report of the type whose report page this is, for the day asked for (today by default). */
    static Response signReport(Request request) {
        JSONObject type = request.store().find("attendancetype", "report", request.endpoint());
        if (type == null) {
            return Response.notFound("没有该报表");
        }
        String date = request.param("date", today());
        List<JSONObject> rows = signIns(request.store(), type.getString("no"), date, null);
        String form = "<form>日期 <input type=\"date\" name=\"date\" value=\"" + escape(date)
                + "\"> <button>查询</button></form><p>共 " + rows.size() + " 人签到</p>";
        return page(type.getString("name") + "报表", form, rows, "username", "人员", "deptname", "部门",
                "signtime", "签到时间", "status", "状态", "dsc", "情况说明");
    }

    // ---------------- 指标分析、手机查车 ----------------

    static String repsInfo(Request request) {
        JSONArray reports = new JSONArray();
        for (JSONObject report : request.store().select("jsreport", row -> ofOrg(row, request.param("orgno")))) {
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"rptid", "rpdsc", "imgurl", "rpstatus", "rpurl"}) {
                item.put(key, report.getString(key));
            }
            reports.add(item);
        }
        return Answers.success().fluentPut("repsInfo", reports).toJSONString();
    }

    /** /Liems/mobile/RPTID/zbfx.jsp: the report's figures. */
    static Response reportPage(Request request) {
        String[] segments = request.path().split("/");
        String rptid = segments.length < 2 ? "" : segments[segments.length - 2];
        JSONObject report = request.store().find("jsreport", "rptid", rptid);
        if (report == null) {
            return Response.notFound("没有该报表");
        }
        return page(report.getString("rpdsc"), request.store().findAll("jsreportdata", "rptid", rptid),
                "name", "指标", "value", "数值", "unit", "单位");
    }

    /** A square PNG of the colour asked for (hex RRGGBB, grey by default). */
    static Response reportIcon(Request request) throws Exception {
        Color color;
        try {
            color = new Color(Integer.parseInt(request.param("color", "9E9E9E"), 16));
        } catch (NumberFormatException e) {
            color = Color.GRAY;
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Response.file(null, "image/png", out.toByteArray());
    }

    static Response phoneCar(Request request) {
        String carno = request.param("carno", "").trim();
        List<JSONObject> rows = request.store().select("phonecar", row -> ofOrg(row, request.param("orgno"))
                && row.getString("carno").toUpperCase().contains(carno.toUpperCase()));
        String form = "<form><input type=\"hidden\" name=\"orgno\" value=\"" + escape(request.param("orgno", ""))
                + "\">车牌号 <input name=\"carno\" value=\"" + escape(carno) + "\"> <button>查询</button></form>";
        return page("手机查车", form, rows, "carno", "车牌号", "driver", "驾驶员", "cstname", "单位",
                "intime", "进厂时间", "outtime", "出厂时间");
    }

    // ---------------- 人资 ----------------

    /** The caller's rows of the table, newest (by the date key) first, paged as {result, total, rows}. */
    static String mine(Request request, String table, String dateKey) {
        return Answers.paged(own(request, table, dateKey), request);
    }

    /** The caller's rows of the table, newest (by the date key) first. */
    private static List<JSONObject> own(Request request, String table, String dateKey) {
        String userid = request.param("userid", "");
        List<JSONObject> rows = request.store().select(table, row -> same(row.getString("userid"), userid));
        rows.sort(Comparator.comparing((JSONObject row) -> row.getString(dateKey)).reversed());
        return rows;
    }

    static String salary(Request request) {
        String year = request.param("year", "");
        String month = request.param("month", "");
        List<JSONObject> items = request.store().select("hrsalary", row -> same(row.getString("userid"),
                request.param("userid")) && year.equals(row.getString("year")) && month.equals(row.getString("month")));
        if (items.isEmpty()) {
            return Answers.failMsg("没有" + year + "年" + month + "月的工资数据");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject item : items) {
            rows.add(new JSONObject(true).fluentPut("name", item.getString("name")).fluentPut("value", item.getString("value")));
        }
        return Answers.success().fluentPut("year", year).fluentPut("month", month).fluentPut("rows", rows).toJSONString();
    }

    static String holiday(Request request) {
        String userid = request.param("userid", "");
        return Answers.success().fluentPut("rows", holidayRows(request.store(),
                request.store().select("hrholiday", row -> same(row.getString("userid"), userid)))).toJSONString();
    }

    /** The name of an option of table (hrvactype, hrvacyear) by its value, or null. */
    private static String optionName(Store store, String table, String value) {
        JSONObject option = store.find(table, "value", value);
        return option == null ? null : option.getString("name");
    }

    /** Copies of the holiday rows with the names of their type and period, and the person's name. */
    private static List<JSONObject> holidayRows(Store store, List<JSONObject> rows) {
        List<JSONObject> result = named(store, rows);
        for (JSONObject row : result) {
            row.put("vac_typ", optionName(store, "hrvactype", row.getString("vac_typ")));
            row.put("vac_year", optionName(store, "hrvacyear", row.getString("vac_year")));
        }
        return result;
    }

    /** Copies of the rows with username, the name of their userid. */
    private static List<JSONObject> named(Store store, List<JSONObject> rows) {
        List<JSONObject> result = new java.util.ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            result.add(new JSONObject(true).fluentPutAll(row).fluentPut("username", Answers.userName(store, row.getString("userid"))));
        }
        return result;
    }

    /** The options {name, value} of each table given, under the key that follows it. */
    static String options(Request request, String... tableKeys) {
        JSONObject answer = Answers.success();
        for (int i = 0; i < tableKeys.length; i += 2) {
            JSONArray options = new JSONArray();
            for (JSONObject row : request.store().table(tableKeys[i])) {
                options.add(new JSONObject(true).fluentPut("name", row.getString("name")).fluentPut("value", row.getString("value")));
            }
            answer.put(tableKeys[i + 1], options);
        }
        return answer.toJSONString();
    }

    /** The parameter, trimmed ("" when absent). */
    private static String text(Request request, String name) {
        return request.param(name, "").trim();
    }

    /** A new request of the caller, not yet in its flow; the answer starts its flow. */
    private static String keep(Request request, String table, String key, String tblNam, String pgmId, JSONObject row) {
        Store store = request.store();
        String no = store.nextId();
        store.insert(table, new JSONObject(true).fluentPut(key, no).fluentPut("userid", request.param("userid", ""))
                .fluentPut("orgno", request.param("orgno", "")).fluentPut("app_date", Answers.now())
                .fluentPutAll(row).fluentPut("wf_sta", "未提交"));
        return Answers.success().fluentPut("pgmId", pgmId).fluentPut("tblNam", tblNam).fluentPut("pkValue", no)
                .toJSONString();
    }

    static String addTrip(Request request) {
        Store store = request.store();
        String type = optionName(store, "hrtriptype", request.param("trip_typ"));
        String vehicle = optionName(store, "hrtripjtgj", request.param("trip_jtgj_sht"));
        String begin = text(request, "plan_begin_dtm");
        String end = text(request, "plan_end_dtm");
        if (type == null) {
            return Answers.failMsg("请选择出差类型");
        } else if (begin.isEmpty() || end.isEmpty()) {
            return Answers.failMsg("请选择计划起止时间");
        } else if (begin.compareTo(end) >= 0) {
            return Answers.failMsg("结束时间应大于开始时间");
        } else if (vehicle == null) {
            return Answers.failMsg("请选择交通工具");
        } else if (text(request, "trip_address").isEmpty()) {
            return Answers.failMsg("请填写出差地点");
        } else if (text(request, "trip_reason").isEmpty()) {
            return Answers.failMsg("请填写出差事由");
        }
        JSONObject row = new JSONObject(true).fluentPut("trip_typ", type).fluentPut("trip_jtgj_sht", vehicle);
        for (String key : new String[]{"plan_begin_dtm", "plan_end_dtm", "job_handover", "expense_amt",
                "trip_address", "trip_reason", "trip_not"}) {
            row.put(key, text(request, key));
        }
        return keep(request, "hrtrip", "trip_no", TRIP_TBLNAM, TRIP_PGMID, row);
    }

    /** The overtime's hours and days as {app_hours_amt, app_day_amt}, or the fault as {msg}. */
    private static JSONObject overWorkAmount(Request request) {
        if (optionName(request.store(), "hrovertype", request.param("typ_no")) == null) {
            return new JSONObject().fluentPut("msg", "请选择加班类型");
        } else if (text(request, "work_belong_dat").isEmpty()) {
            return new JSONObject().fluentPut("msg", "请选择归属日期");
        }
        long minutes;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            minutes = (format.parse(text(request, "end_dtm")).getTime()
                    - format.parse(text(request, "begin_dtm")).getTime()) / 60000;
        } catch (java.text.ParseException e) {
            return new JSONObject().fluentPut("msg", "请选择起止时间");
        }
        try {
            String reduce = text(request, "reduce_mintue_amt");
            minutes -= reduce.isEmpty() ? 0 : Long.parseLong(reduce);
        } catch (NumberFormatException e) {
            return new JSONObject().fluentPut("msg", "扣除分钟数应为整数");
        }
        if (minutes <= 0) {
            return new JSONObject().fluentPut("msg", "加班时长应大于0");
        }
        java.math.BigDecimal hours = java.math.BigDecimal.valueOf(minutes).divide(java.math.BigDecimal.valueOf(60), 2,
                java.math.RoundingMode.HALF_UP);
        java.math.BigDecimal days = hours.divide(java.math.BigDecimal.valueOf(8), 2, java.math.RoundingMode.HALF_UP);
        return new JSONObject().fluentPut("app_hours_amt", hours.stripTrailingZeros().toPlainString())
                .fluentPut("app_day_amt", days.stripTrailingZeros().toPlainString());
    }

    static String overWorkTime(Request request) {
        JSONObject amount = overWorkAmount(request);
        return amount.containsKey("msg") ? Answers.failMsg(amount.getString("msg"))
                : Answers.success().fluentPutAll(amount).toJSONString();
    }

    static String addOverWork(Request request) {
        Store store = request.store();
        JSONObject amount = overWorkAmount(request);
        String rule = optionName(store, "hrsettlerule", request.param("settle_rule"));
        if (amount.containsKey("msg")) {
            return Answers.failMsg(amount.getString("msg"));
        } else if (rule == null) {
            return Answers.failMsg("请选择结算方式");
        } else if (text(request, "extra_reason").isEmpty()) {
            return Answers.failMsg("请填写加班事由");
        }
        JSONObject row = new JSONObject(true).fluentPut("typ_no", request.param("typ_no"))
                .fluentPut("typ_nam", optionName(store, "hrovertype", request.param("typ_no"))).fluentPut("settle_rule", rule)
                .fluentPutAll(amount);
        for (String key : new String[]{"begin_dtm", "end_dtm", "reduce_mintue_amt", "work_belong_dat",
                "settle_hours_amt", "settle_day_amt", "extra_reason"}) {
            row.put(key, text(request, key));
        }
        return keep(request, "hroverwork", "work_no", OVERWORK_TBLNAM, OVERWORK_PGMID, row);
    }

    /** A trip or overtime request (key its number) with its applicant's name and its attachments. */
    static String requestInfo(Request request, String table, String key, String tblNam, String pgmId) {
        Store store = request.store();
        JSONObject row = store.find(table, key, request.param(key));
        if (row == null) {
            return Answers.failMsg("申请不存在");
        }
        JSONObject info = new JSONObject(true).fluentPutAll(row)
                .fluentPut("app_user", Answers.userName(store, row.getString("userid")))
                .fluentPut("tab_nam", tblNam).fluentPut("program_no", pgmId);
        info.remove("userid");
        info.remove("orgno");
        List<JSONObject> files = FileEndpoints.listFor(store, tblNam, row.getString(key));
        JSONObject attach = Answers.success().fluentPut("total", String.valueOf(files.size())).fluentPut("rows", files);
        return Answers.success().fluentPut("info", info).fluentPut("attach", attach).toJSONString();
    }

    static String addLeave(Request request) {
        Store store = request.store();
        if (request.param("app_name", "").trim().isEmpty()) {
            return Answers.failMsg("请填写申请名称");
        }
        if (optionName(store, "hrvactype", request.param("vac_typ")) == null) {
            return Answers.failMsg("请选择休假类型");
        }
        if (optionName(store, "hrvacyear", request.param("vac_year")) == null) {
            return Answers.failMsg("请选择考勤期间");
        }
        JSONArray leaves = Answers.array(request.param("leaves"));
        if (leaves.isEmpty()) {
            return Answers.failMsg("请添加休假明细");
        }
        for (Object item : leaves) {
            JSONObject leave = (JSONObject) item;
            String begin = leave.getString("begin_dtm");
            String end = leave.getString("end_dtm");
            if (begin == null || end == null || begin.compareTo(end) >= 0) {
                return Answers.failMsg("休假结束时间应大于开始时间");
            }
            try {
                if (Double.parseDouble(leave.getString("leave_days")) <= 0) {
                    return Answers.failMsg("休假天数应大于0");
                }
            } catch (RuntimeException e) {
                return Answers.failMsg("休假天数不是数字");
            }
        }
        String appNo = store.nextId();
        String now = Answers.now();
        store.insert(LEAVE_TABLE, new JSONObject(true).fluentPut("app_no", appNo)
                .fluentPut("app_id", "XJ" + now.substring(0, 10).replace("-", "") + appNo)
                .fluentPut("app_name", request.param("app_name").trim()).fluentPut("userid", request.param("userid", ""))
                .fluentPut("orgno", request.param("orgno", "")).fluentPut("app_date", now)
                .fluentPut("vac_typ", request.param("vac_typ")).fluentPut("vac_year", request.param("vac_year"))
                .fluentPut("leaves", leaves).fluentPut("wf_sta", "未提交"));
        return Answers.success().fluentPut("pgmId", LEAVE_PGMID).fluentPut("tblNam", LEAVE_TBLNAM)
                .fluentPut("pkValue", appNo).toJSONString();
    }

    /** Copies of the leave requests with the names of their type, period and applicant. */
    private static List<JSONObject> leaveRows(Store store, List<JSONObject> rows) {
        List<JSONObject> result = new java.util.ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            result.add(new JSONObject(true).fluentPutAll(row)
                    .fluentPut("vac_typ", optionName(store, "hrvactype", row.getString("vac_typ")))
                    .fluentPut("vac_year", optionName(store, "hrvacyear", row.getString("vac_year")))
                    .fluentPut("app_user", Answers.userName(store, row.getString("userid"))));
        }
        return result;
    }

    static String leaveList(Request request) {
        String userid = request.param("userid", "");
        List<JSONObject> rows = leaveRows(request.store(), request.store().select(LEAVE_TABLE,
                row -> same(row.getString("userid"), userid)));
        // newest first; a later request of the same second has the higher number
        rows.sort(Comparator.comparing((JSONObject row) -> row.getString("app_date"))
                .thenComparing(row -> row.getString("app_no")).reversed());
        JSONArray page = new JSONArray();
        for (JSONObject row : Answers.page(rows, request)) {
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"app_no", "app_name", "vac_typ", "vac_year", "app_date", "wf_sta"}) {
                item.put(key, row.getString(key));
            }
            page.add(item);
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", page).toJSONString();
    }

    static String leaveInfo(Request request) {
        Store store = request.store();
        JSONObject row = store.find(LEAVE_TABLE, "app_no", request.param("app_no"));
        if (row == null) {
            return Answers.failMsg("休假申请不存在");
        }
        JSONObject info = leaveRows(store, java.util.Collections.singletonList(row)).get(0);
        info.remove("userid");
        info.remove("orgno");
        List<JSONObject> days = store.select("hrholiday", h -> same(h.getString("userid"), row.getString("userid"))
                && row.getString("vac_typ").equals(h.getString("vac_typ")) && row.getString("vac_year").equals(h.getString("vac_year")));
        for (String key : new String[]{"vac_dqxyts", "vac_yxts", "vac_jyts"}) {
            info.put(key, days.isEmpty() ? "0" : days.get(0).getString(key));
        }
        info.put("tab_nam", LEAVE_TBLNAM);
        info.put("program_no", LEAVE_PGMID);
        List<JSONObject> files = FileEndpoints.listFor(store, LEAVE_TBLNAM, row.getString("app_no"));
        JSONObject attach = Answers.success().fluentPut("total", String.valueOf(files.size())).fluentPut("rows", files);
        return Answers.success().fluentPut("info", info).fluentPut("attach", attach).toJSONString();
    }

    static String addVacation(Request request) {
        String type = Answers.label(request.store(), VACATE_TBLNAM, "VAC_TYPE", request.param("vactype"));
        if (type.isEmpty()) {
            return Answers.failMsg("请选择假期类型");
        }
        JSONObject row = new JSONObject(true).fluentPut("vactypename", type);
        for (String key : new String[]{"applyuserid", "deptno", "applydtm", "daynum", "startdtm", "enddtm",
                "vactype", "emernum", "chargeid", "detailexplain"}) {
            row.put(key, text(request, key));
        }
        return keep(request, VACATE_TABLE, "vacateno", VACATE_TBLNAM, VACATE_PGMID, row);
    }

    static String vacationList(Request request) {
        List<JSONObject> rows = own(request, VACATE_TABLE, "app_date");
        JSONArray page = new JSONArray();
        for (JSONObject row : Answers.page(rows, request)) {
            page.add(new JSONObject(true).fluentPut("vacateno", row.getString("vacateno"))
                    .fluentPut("vactypename", row.getString("vactypename")).fluentPut("detailexplain", row.getString("detailexplain"))
                    .fluentPut("status", row.getString("wf_sta")).fluentPut("appdtm", row.getString("applydtm")));
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", page).toJSONString();
    }

    /** The flow's state as the request's wf_sta (未提交 while it is back at 申请). */
    static void flowChanged(Store store, JSONObject record, JSONObject flow) {
        String status = flow.getString("status");
        record.put("wf_sta", "ended".equals(status) ? "已完成" : "stopped".equals(status) ? "已终止"
                : "01".equals(flow.getString("node")) ? "未提交" : "审批中");
    }

    static String evectionInfo(Request request) {
        JSONObject row = request.store().find("evection", "evectionno", request.param("evectionno"));
        return row == null ? Answers.failMsg("出差申请不存在") : Answers.detail(row).toJSONString();
    }

    // ---------------- 网页 ----------------

    static Response page(String title, List<JSONObject> rows, String... columns) {
        return page(title, "", rows, columns);
    }

    /**
     * A plain page: the title, the html given (a search form), and a table of the rows with the
     * columns given as key, heading pairs ("暂无数据" when there are none).
     */
    static Response page(String title, String html, List<JSONObject> rows, String... columns) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(escape(title)).append("</title><style>body{font:14px sans-serif;margin:8px}"
                        + "table{border-collapse:collapse;width:100%}td,th{border:1px solid #ccc;padding:4px}"
                        + "th{background:#eee}</style></head><body><h3>").append(escape(title)).append("</h3>")
                .append(html);
        if (rows.isEmpty()) {
            sb.append("<p>暂无数据</p>");
        } else {
            sb.append("<table><tr>");
            for (int i = 1; i < columns.length; i += 2) {
                sb.append("<th>").append(escape(columns[i])).append("</th>");
            }
            sb.append("</tr>");
            for (JSONObject row : rows) {
                sb.append("<tr>");
                for (int i = 0; i < columns.length; i += 2) {
                    String value = row.getString(columns[i]);
                    sb.append("<td>").append(escape(value == null ? "" : value)).append("</td>");
                }
                sb.append("</tr>");
            }
            sb.append("</table>");
        }
        sb.append("</body></html>");
        return Response.file(null, "text/html;charset=UTF-8", sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
