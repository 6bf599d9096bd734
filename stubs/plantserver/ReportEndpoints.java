// Stand-in for the plant's server: the reports endpoints (weekly and monthly summaries, production reports, plant figures, run modes and work-place statistics).
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * What these screens call; what they only read comes from seed/reports.json.
 * <p>
 * Weekly and monthly summaries (ui.AHB): the app writes them. A report is a row of table
 * "ahbreport" {pkvalue, type (the module: 0 staff weekly, 1 staff monthly, 2 department weekly,
 * 3 department monthly summary, 5 department supervision), orgno, createrid, creatername,
 * createtime, weekday, weekdayno, monthday, stateno, statename, pgmId, tblNam}; getDepartmentList
 * pages a module's reports of the caller's company, newest first. Each report screen reads and
 * saves its header ("get"/"update" pairs below: an empty pkvalue makes a new report, an unknown one
 * fails). Its sections are rows of table "ahbrow" {childpkvalue, pkvalue, section, sort, the
 * row's fields}: a section's "get" lists them by sort, its "update" (pkvalue, type, rowsjson,
 * deletes) keeps every row sent (a new one gets a key) and removes the rows named in deletes; the
 * report must exist. Codes sent are answered with their names from table "fieldoption" (see
 * FormEndpoints). The department monthly summary (tblNam SFYDZJMST) and the department
 * supervision (SFDBSXMST) run through the approval flow, which sets their state (STATES).
 * getWeekForeignKey lists the weeks of this year
 * so far, newest first.
 * <p>
 * Work-place statistics: tables "workplacestat" {orgno, month, taskname, starttime, endtime,
 * shouldnum, donenum} and "workplacemonth" {orgno, month, deptno, deptname, personid, personname,
 * arriverate, checkmoney, places}, filtered by company, month (date), department (with those
 * below it) and person, and paged.
 * <p>
 * Plant figures: getPlantUnitInfo answers the plants and their units (table "plantunit");
 * getSisUnitParam and getSisPowerPlantSpecParam (plantid, version) the indicator configuration of
 * a plant (tables "unitparam" and "plantparam", one row a plant: {plantid, version, rows}), or
 * only a msg when the app already holds that version; getTargetsData (targets: [{targetId, orgNo,
 * unitId ("-1" each unit, "" the plant, else one unit), startTime, endTime, interval, type}])
 * answers each query in order from the figures of table "targetvalue" {orgNo, unitno (empty for
 * the plant), targetId, time, value}, named by table "target" {targetId, targetName, targetUnit}:
 * type current or interval invalid give each key's latest value up to endTime, interval day one
 * value a day, month the average of each month, any other interval every value in the span.
 * <p>
 * Production reports: getUnitProductDaily (pgmId, date) answers the path of the report page,
 * unitProductDailyPage, which draws the units and figures of table "dailyreport" {pgmId, title,
 * orgNo, units, targets} for that day. Run modes: getRunModeList pages table "runmode" {ORG_NO,
 * ORG_NAM, PGM_ID, PGM_NAM}; getRunModeInfo (pgmId, oprlogdatestr, sft, lastsft, nextsft) answers
 * the shift log of table "runmodelog" {id, PGM_ID, logdate, sftno (the shift's order in the day),
 * sft, crw, content} asked for (the latest, or the one before or after the given shift), whose
 * page runModeLogPage draws.
 */
final class ReportEndpoints {

    static final String REPORT = "ahbreport";
    static final String ROW = "ahbrow";
    static final String MONTH_SUMMARY = "SFYDZJMST";
    static final String SUPERVISION = "SFDBSXMST";

    private ReportEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getDepartmentList", ReportEndpoints::reportList);
        server.register("getWeekForeignKey", ReportEndpoints::weeks);
        header(server, "EmployeeWeekReport", 0, null, null);
        header(server, "EmployeeMonthReport", 1, null, null);
        header(server, "PartmentWeekWork", 2, null, null);
        header(server, "PartMonthReport", 3, MONTH_SUMMARY, "B1SFG11301");
        header(server, "PartHandleWork", 5, SUPERVISION, "B1SFG11302");
        section(server, "getEmployeeWeekworkInfo", "updateEmployeeWeekworkInfo", "EW", true, null);
        section(server, "getMothHandleInfo", "updateMothHandleInfo", "EH", false, new String[][]{{"netxproject", "nextproject"}});
        section(server, "getMonthWorkInfo", "updateMonthWorkInfo", "MW", true, null);
        section(server, "getMonthHandlework", "updateMonthHandlework", "MH", false, null);
        section(server, "getNextMonthWork", "updateNextMonthWork", "NM", false, null);
        section(server, "getPartSignWeekWork", "updatePartSignWeekWork", "DW", false,
                new String[][]{{"typeno", "typename", "SFBMZBLIN1", "BMZB_TYP"}, {"majorno", "majorname", "SFBMZBLIN1", "BMZB_ZY"}});
        section(server, "getPartSignWorkInfo", "updatePartSignWorkInfo", "DI", true, null);
        section(server, "getPartMonthSignwork", "updatePartMonthSignwork", "DM", true,
                new String[][]{{"worktypeno", "worktypename", "SFYDZJLIN1", "YDZJ_TYP"}});
        section(server, "getPartHandleMatter", "updatePartHandleMatter", "DH", false,
                new String[][]{{"dutypersonname", "dutypersionname"}});
        FlowEndpoints.Listener state = ReportEndpoints::flowChanged;
        FlowEndpoints.records(server, MONTH_SUMMARY, REPORT, "pkvalue", "部门月度总结", state);
        FlowEndpoints.records(server, SUPERVISION, REPORT, "pkvalue", "部门督办事项", state);

        server.register("getWorkPlaceStatList", ReportEndpoints::workPlaceStat);
        server.register("getWorkPlaceStatListByDept", ReportEndpoints::workPlaceByDept);

        server.register("getPlantUnitInfo", request -> Answers.success()
                .fluentPut("rows", request.store().table("plantunit")).toJSONString());
        server.register("getSisUnitParam", request -> plantConfig(request, "unitparam"));
        server.register("getSisPowerPlantSpecParam", request -> plantConfig(request, "plantparam"));
        server.register("getTargetsData", ReportEndpoints::targetsData);

        server.register("getUnitProductDaily", ReportEndpoints::unitProductDaily);
        server.registerRaw("unitProductDailyPage", ReportEndpoints::unitProductDailyPage);
        server.register("getRunModeList", request -> Answers.paged(request.store().select("runmode",
                row -> request.param("orgno", "").equals(row.getString("ORG_NO"))), request));
        server.register("getRunModeInfo", ReportEndpoints::runModeInfo);
        server.registerRaw("runModeLogPage", ReportEndpoints::runModeLogPage);
    }

    // ---------------- weekly and monthly summaries ----------------

    private static void header(PlantServer server, String name, int type, String tblNam, String pgmId) {
        server.register("get" + name, request -> getHeader(request, type));
        server.register("update" + name, request -> saveHeader(request, type, tblNam, pgmId));
    }

    static String reportList(Request request) {
        String type = request.param("type", "");
        String orgno = request.param("orgno", "");
        List<JSONObject> reports = request.store().select(REPORT,
                row -> type.equals(row.getString("type")) && orgno.equals(row.getString("orgno")));
        Collections.reverse(reports);
        JSONArray rows = new JSONArray();
        for (JSONObject report : Answers.page(reports, request)) {
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"pkvalue", "weekday", "monthday", "creatername", "createtime", "statename"}) {
                row.put(key, report.getString(key));
            }
            rows.add(row);
        }
        return Answers.success().fluentPut("total", String.valueOf(reports.size())).fluentPut("rows", rows).toJSONString();
    }

    static String weeks(Request request) {
        LocalDate today = LocalDate.now();
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MM.dd");
        JSONArray rows = new JSONArray();
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        while (monday.plusDays(6).getYear() == today.getYear()) {
            int week = monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            rows.add(new JSONObject(true)
                    .fluentPut("weekday", String.format("%d年第%02d周(%s-%s)", today.getYear(), week,
                            day.format(monday), day.format(monday.plusDays(6))))
                    .fluentPut("weekdayno", String.format("%d%02d", today.getYear(), week)));
            monday = monday.minusWeeks(1);
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    private static JSONObject report(Request request, int type) {
        String pkvalue = request.param("pkvalue", "");
        JSONObject report = request.store().find(REPORT, "pkvalue", pkvalue);
        return report != null && String.valueOf(type).equals(report.getString("type")) ? report : null;
    }

    static String getHeader(Request request, int type) {
        JSONObject report = report(request, type);
        if (report == null) {
            return Answers.fail("记录不存在");
        }
        JSONObject answer = Answers.detail(report);
        if (report.getString("tblNam") != null) {
            // the flow screens read the key as pkvlaue, and the to-do of the flow step
            answer.put("pkvlaue", report.getString("pkvalue"));
            answer.put("toDoListNo", todo(request.store(), report));
        }
        return answer.toJSONString();
    }

    static String saveHeader(Request request, int type, String tblNam, String pgmId) {
        Store store = request.store();
        JSONObject fields = new JSONObject(true);
        for (String key : new String[]{"weekday", "weekdayno", "monthday", "createrid", "createtime"}) {
            if (request.param(key) != null) {
                fields.put(key, request.param(key));
            }
        }
        if (fields.getString("createrid") != null) {
            fields.put("creatername", Answers.userName(store, fields.getString("createrid")));
        }
        JSONObject report;
        synchronized (store) {
            if (request.param("pkvalue", "").isEmpty()) {
                report = new JSONObject(true).fluentPut("pkvalue", store.nextId()).fluentPut("type", String.valueOf(type))
                        .fluentPut("orgno", request.param("orgno", "")).fluentPut("createrid", request.param("userid", ""))
                        .fluentPut("creatername", Answers.userName(store, request.param("userid", "")))
                        .fluentPut("createtime", Answers.now());
                if (tblNam != null) {
                    report.fluentPut("pgmId", pgmId).fluentPut("tblNam", tblNam)
                            .fluentPut("stateno", STATES.get(tblNam)[0][0]).fluentPut("statename", STATES.get(tblNam)[0][1]);
                }
                if (fields.getString("createtime") != null && fields.getString("createtime").length() < 10) {
                    fields.remove("createtime");
                }
                store.insert(REPORT, report.fluentPutAll(fields));
            } else {
                report = report(request, type);
                if (report == null) {
                    return Answers.fail("记录不存在");
                }
                fields.remove("createtime");
                report.putAll(fields);
            }
        }
        JSONObject answer = Answers.success().fluentPut("pkvalue", report.getString("pkvalue"));
        if (tblNam != null) {
            answer.fluentPut("pgmId", pgmId).fluentPut("tblNam", tblNam).fluentPut("toDoListNo", todo(store, report));
        }
        return answer.toJSONString();
    }

    private static String todo(Store store, JSONObject report) {
        JSONObject flow = FlowEndpoints.state(store, report.getString("tblNam"), report.getString("pkvalue"));
        return flow == null || flow.getString("todoNo") == null ? "" : flow.getString("todoNo");
    }

    /**
     * A record's own state follows its flow: {state before the flow, running, ended, stopped} as
     * {stateno, statename}. The monthly summary is edited while it is 00; the supervision's items
     * are kept up to date while it runs, and read only (00) once it is stopped.
     */
    private static final Map<String, String[][]> STATES = new LinkedHashMap<String, String[][]>();

    static {
        STATES.put(MONTH_SUMMARY, new String[][]{{"00", "编制中"}, {"01", "审批中"}, {"99", "已完成"}, {"00", "编制中"}});
        STATES.put(SUPERVISION, new String[][]{{"01", "编制中"}, {"02", "督办中"}, {"99", "已完成"}, {"00", "已终止"}});
    }

    static void flowChanged(Store store, JSONObject record, JSONObject flow) {
        String[][] states = STATES.get(record.getString("tblNam"));
        String status = flow.getString("status");
        String[] state = states["running".equals(status) ? 1 : "ended".equals(status) ? 2 : 3];
        record.fluentPut("stateno", state[0]).fluentPut("statename", state[1]);
    }

    /**
     * A section's get and update. typed: the app sends the section's type; names: {code key, name
     * key, table, field} of the codes answered with their names, or {key sent, key answered} of a
     * value the screen reads under another name than the one it sends.
     */
    private static void section(PlantServer server, String get, String update, String section, boolean typed,
                                String[][] names) {
        server.register(get, request -> {
            String key = section + (typed ? request.param("type", "") : "");
            List<JSONObject> rows = request.store().select(ROW,
                    row -> key.equals(row.getString("section")) && request.param("pkvalue", "").equals(row.getString("pkvalue")));
            rows.sort(Comparator.comparingInt(row -> Integer.parseInt(row.getString("sort"))));
            JSONArray answer = new JSONArray();
            for (JSONObject row : rows) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(row);
                copy.remove("section");
                for (String[] name : names == null ? new String[0][] : names) {
                    copy.put(name[1], name.length == 2 ? copy.remove(name[0])
                            : label(request.store(), name[2], name[3], copy.getString(name[0])));
                }
                answer.add(copy);
            }
            return Answers.success().fluentPut("pkvalue", request.param("pkvalue")).fluentPut("rows", answer).toJSONString();
        });
        server.register(update, request -> {
            Store store = request.store();
            String pkvalue = request.param("pkvalue", "");
            if (store.find(REPORT, "pkvalue", pkvalue) == null) {
                return Answers.fail("请先保存主表");
            }
            String key = section + (typed ? request.param("type", "") : "");
            JSONArray sent = Answers.array(request.param("rowsjson"));
            synchronized (store) {
                for (String deleted : request.param("deletes", "").split(",")) {
                    store.delete(ROW, row -> !deleted.isEmpty() && deleted.equals(row.getString("childpkvalue"))
                            && pkvalue.equals(row.getString("pkvalue")));
                }
                for (int i = 0; i < sent.size(); i++) {
                    JSONObject fields = sent.getJSONObject(i);
                    fields.put("sort", String.valueOf(i + 1));
                    if ("NM".equals(section)) {
                        fields.put("workpropertyno", value(store, "SFYDJHLIN", "GZ_XZ", fields.getString("workproperty")));
                    }
                    String child = fields.getString("childpkvalue");
                    if (child == null || child.isEmpty()
                            || store.update(ROW, "childpkvalue", child, fields) == null) {
                        fields.put("childpkvalue", store.nextId());
                        store.insert(ROW, new JSONObject(true).fluentPut("pkvalue", pkvalue).fluentPut("section", key)
                                .fluentPutAll(fields));
                    }
                }
            }
            return Answers.success().fluentPut("pkvalue", pkvalue).toJSONString();
        });
    }

    /** The label of an option's value (table "fieldoption"), or "" when there is none. */
    static String label(Store store, String table, String field, String value) {
        for (JSONObject option : options(store, table, field)) {
            if (option.getString("value").equals(value)) {
                return option.getString("label");
            }
        }
        return "";
    }

    static String value(Store store, String table, String field, String label) {
        for (JSONObject option : options(store, table, field)) {
            if (option.getString("label").equals(label)) {
                return option.getString("value");
            }
        }
        return "";
    }

    private static List<JSONObject> options(Store store, String table, String field) {
        return store.select("fieldoption", row -> table.equals(row.getString("tblNam")) && field.equals(row.getString("field")));
    }

    // ---------------- work-place statistics ----------------

    static String workPlaceStat(Request request) {
        return Answers.paged(request.store().select("workplacestat", month(request)), request);
    }

    static String workPlaceByDept(Request request) {
        Store store = request.store();
        String deptno = given(request.param("deptno"));
        String personid = given(request.param("personid"));
        Predicate<JSONObject> month = month(request);
        return Answers.paged(store.select("workplacemonth", row -> month.test(row)
                && (deptno.isEmpty() || within(store, row.getString("deptno"), deptno))
                && (personid.isEmpty() || personid.equalsIgnoreCase(row.getString("personid")))), request);
    }

    private static Predicate<JSONObject> month(Request request) {
        String orgno = request.param("orgno", "");
        String date = request.param("date", "");
        return row -> orgno.equals(row.getString("orgno")) && date.equals(row.getString("month"));
    }

    /** What a picker left unchosen comes as nothing, "" or "null". */
    private static String given(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }

    /** Whether the department is dept or one below it (table "dept", see OrgEndpoints). */
    private static boolean within(Store store, String department, String dept) {
        for (String id = department; id != null; ) {
            if (id.equals(dept)) {
                return true;
            }
            JSONObject row = store.find("dept", "id", id);
            id = row == null ? null : row.getString("parentNo");
        }
        return false;
    }

    // ---------------- plant figures ----------------

    static String plantConfig(Request request, String table) {
        JSONObject config = request.store().find(table, "plantid", request.param("plantid"));
        if (config == null) {
            return Answers.fail("该电厂无指标配置");
        }
        if (config.getString("version").equals(request.param("version"))) {
            return Answers.success().fluentPut("msg", "配置未更新").fluentPut("version", config.getString("version")).toJSONString();
        }
        return Answers.detail(config).toJSONString();
    }

    static String targetsData(Request request) {
        Store store = request.store();
        JSONArray results = new JSONArray();
        for (Object item : Answers.array(request.param("targets"))) {
            JSONObject query = (JSONObject) item;
            String targetId = query.getString("targetId");
            JSONObject target = store.find("target", "targetId", targetId);
            JSONObject result = new JSONObject(true).fluentPut("targetId", targetId)
                    .fluentPut("targetName", target == null ? targetId : target.getString("targetName"))
                    .fluentPut("targetUnit", target == null ? "" : target.getString("targetUnit"));
            results.add(result.fluentPut("targetValues", values(store, query)));
        }
        return Answers.success().fluentPut("targetsResult", results).toJSONString();
    }

    /** The values answering one query, in the order of its keys and times. */
    private static JSONArray values(Store store, JSONObject query) {
        String orgNo = query.getString("orgNo");
        String unitId = query.getString("unitId") == null ? "" : query.getString("unitId");
        String start = query.getString("startTime");
        String end = query.getString("endTime");
        String interval = query.getString("interval");
        boolean latest = "current".equals(query.getString("type")) || "invalid".equals(interval);
        // each unit of the plant keyed by its name, or the plant alone, or one unit
        Map<String, String> units = new LinkedHashMap<String, String>();
        if ("-1".equals(unitId)) {
            JSONObject plant = store.find("plantunit", "orgno", orgNo);
            for (Object unit : plant == null ? new JSONArray() : plant.getJSONArray("units")) {
                units.put(((JSONObject) unit).getString("unitno"), ((JSONObject) unit).getString("unitname"));
            }
        } else {
            units.put(unitId, null);
        }
        // a day's or a month's figures are compared by their day or month, the others by their time
        int length = "day".equals(interval) ? 10 : "month".equals(interval) ? 7 : 19;
        String from = latest ? "" : time(start, length, " 00:00:00");
        String to = time(end, length, " 23:59:59");
        JSONArray values = new JSONArray();
        for (Map.Entry<String, String> unit : units.entrySet()) {
            List<JSONObject> rows = store.select("targetvalue", row -> row.getString("targetId").equals(query.getString("targetId"))
                    && row.getString("orgNo").equals(orgNo) && unit.getKey().equals(row.getString("unitno") == null ? "" : row.getString("unitno"))
                    && time(row.getString("time"), length, " 00:00:00").compareTo(from) >= 0
                    && time(row.getString("time"), length, " 00:00:00").compareTo(to) <= 0);
            rows.sort(Comparator.comparing(row -> row.getString("time")));
            if (latest) {
                if (!rows.isEmpty()) {
                    values.add(value(unit.getValue() == null ? "" : unit.getValue(), rows.get(rows.size() - 1).getString("value")));
                }
            } else if (length < 19) {
                Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
                for (JSONObject row : rows) {
                    double[] sum = sums.computeIfAbsent(row.getString("time").substring(0, length), k -> new double[2]);
                    sum[0] += Double.parseDouble(row.getString("value"));
                    sum[1]++;
                }
                for (Map.Entry<String, double[]> sum : sums.entrySet()) {
                    double v = "day".equals(interval) ? sum.getValue()[0] : sum.getValue()[0] / sum.getValue()[1];
                    values.add(value(sum.getKey(), v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v)));
                }
            } else {
                for (JSONObject row : rows) {
                    values.add(value(row.getString("time").length() > 16 ? row.getString("time").substring(11, 16)
                            : row.getString("time"), row.getString("value")));
                }
            }
        }
        return values;
    }

    private static JSONObject value(String key, String value) {
        return new JSONObject(true).fluentPut("targetKey", key).fluentPut("targetVal", value);
    }

    /** The time cut to length, a day alone ("yyyy-MM-dd") taken at the time of day given. */
    private static String time(String time, int length, String timeOfDay) {
        String full = time == null ? "" : time.length() == 10 ? time + timeOfDay : time;
        return full.substring(0, Math.min(length, full.length()));
    }

    // ---------------- production reports and run modes ----------------

    static String unitProductDaily(Request request) {
        JSONObject report = request.store().find("dailyreport", "pgmId", request.param("pgmId"));
        if (report == null) {
            return Answers.fail("无此日报");
        }
        return Answers.success().fluentPut("url", "/Liems/report/unitProductDailyPage?pgmId="
                + Request.encode(request.param("pgmId")) + "&date=" + Request.encode(request.param("date", ""))).toJSONString();
    }

    static Response unitProductDailyPage(Request request) {
        Store store = request.store();
        JSONObject report = store.find("dailyreport", "pgmId", request.param("pgmId"));
        if (report == null) {
            return Response.notFound("无此日报");
        }
        String date = request.param("date", "");
        StringBuilder html = new StringBuilder("<h3>").append(report.getString("title")).append(" ").append(date)
                .append("</h3><table border=\"1\"><tr><th>机组</th>");
        for (Object targetId : report.getJSONArray("targets")) {
            JSONObject target = store.find("target", "targetId", targetId);
            html.append("<th>").append(target.getString("targetName")).append("(").append(target.getString("targetUnit"))
                    .append(")</th>");
        }
        html.append("</tr>");
        JSONObject plant = store.find("plantunit", "orgno", report.getString("orgNo"));
        for (Object item : plant.getJSONArray("units")) {
            JSONObject unit = (JSONObject) item;
            if (!report.getJSONArray("units").contains(unit.getString("unitno"))) {
                continue;
            }
            html.append("<tr><td>").append(unit.getString("unitname")).append("</td>");
            for (Object targetId : report.getJSONArray("targets")) {
                JSONArray values = values(store, new JSONObject().fluentPut("targetId", targetId).fluentPut("orgNo", report.getString("orgNo"))
                        .fluentPut("unitId", unit.getString("unitno")).fluentPut("startTime", date).fluentPut("endTime", date)
                        .fluentPut("interval", "day").fluentPut("type", "normal"));
                html.append("<td>").append(values.isEmpty() ? "-" : values.getJSONObject(0).getString("targetVal")).append("</td>");
            }
            html.append("</tr>");
        }
        return page(html.append("</table>").toString());
    }

    static String runModeInfo(Request request) {
        String pgmId = request.param("pgmId", "");
        List<JSONObject> logs = request.store().select("runmodelog", row -> pgmId.equals(row.getString("PGM_ID")));
        logs.sort(Comparator.comparing(row -> row.getString("logdate") + " " + row.getString("sftno")));
        int at = logs.size() - 1;
        if (!request.param("oprlogdatestr", "").isEmpty()) {
            at = -1;
            for (int i = 0; i < logs.size(); i++) {
                if (logs.get(i).getString("logdate").equals(request.param("oprlogdatestr"))
                        && logs.get(i).getString("sft").equals(request.param("sft"))) {
                    at = i;
                }
            }
            at = at < 0 ? -1 : "1".equals(request.param("lastsft")) ? at - 1 : "1".equals(request.param("nextsft")) ? at + 1 : at;
        }
        JSONArray rows = new JSONArray();
        if (at >= 0 && at < logs.size()) {
            JSONObject log = logs.get(at);
            rows.add(new JSONObject(true).fluentPut("flag", "true").fluentPut("sft", log.getString("sft"))
                    .fluentPut("logdate", log.getString("logdate")).fluentPut("crw", log.getString("crw"))
                    .fluentPut("url", "/Liems/report/runModeLogPage?id=" + log.getString("id")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    static Response runModeLogPage(Request request) {
        JSONObject log = request.store().find("runmodelog", "id", request.param("id"));
        if (log == null) {
            return Response.notFound("无此日志");
        }
        return page("<h3>" + log.getString("logdate") + " " + log.getString("sft") + " " + log.getString("crw")
                + "</h3><p>" + log.getString("content") + "</p>");
    }

    private static Response page(String body) {
        return Response.text(200, "<html><head><meta charset=\"UTF-8\"></head><body>" + body + "</body></html>")
                .header("Content-Type", "text/html;charset=UTF-8");
    }
}
