// Stand-in for the plant's server: the safety endpoints (the safety records: observations, hazards, rule breaks, lead indexes, high-risk work, stop-work orders, attendance and non-conformities).
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * What these screens call; what they only read comes from seed/safety.json.
 * <ul>
 * <li>The pickers' lookups (LOOKUPS) answer the seeded rows of the table named as the endpoint
 * (ForeignEndpoints.rows); getPlace (code) finds the place of table "getPlaceList" whose code (or
 * placeno) is the scanned text; getPlateAndRectifyDutyUnit answers the plates of table "plate"
 * {name, value, unit:[{name, value: company}]}, getLocalPlateAndUnit the plate and unit of the
 * caller's company.</li>
 * <li>The records that run through the approval flow (Kind: hazards, rule breaks, non-conformities,
 * stop-work orders, attendance, high-risk supervisions) are rows of their own table. A save keeps
 * what the app sends (a new record gets a new key, its creator, company and department, and the
 * draft state "00|待提交"), fills each name from its code (a lookup table, the field options or the
 * people) and answers {"result":"success","pkvalue":key}; a detail answers the row with pgmid,
 * tblnam, the caller's to-do number and the record's files by stage; a list answers
 * {"result":"success","total":n,"rows":[page]}, newest first, for type "0" every record of the
 * caller's company, "1" those waiting on the caller (its flow step, or the caller's own draft),
 * "2" the caller's own, each narrowed by the search's filters. Each flow step writes the state
 * "node|node name" ("99|已完成" at the end, "98|已终止" when stopped).</li>
 * <li>Observation cards (table "safeobserve", tblnam AQGCKMST) and lead index cards (table
 * "leadindex") are kept outside the flow: addSafeObserve and addLeadIndex keep a new card or change
 * the caller's own, the list and info endpoints answer them with their names filled in.</li>
 * <li>High-risk work: the licences are seeded (table "risklicense"); getRiskJobLicense makes the
 * licence's supervision record (table "riskvision", projects from table "riskvisionproject" of
 * the licence's job type) when it has none and answers its key; addRiskFieldVision saves it and
 * answers the pgmid and tblnam its flow starts with.</li>
 * </ul>
 */
final class SafetyEndpoints {

    /** The lookups of these screens' pickers, each answering the seeded table of its name. */
    private static final String[] LOOKUPS = {"getPlaceList", "getManagerCstList", "getMajorList", "getRectifyCstList",
            "getRectifyMajorList", "getRectifyUserList", "getCheckContentList", "getNatureList", "getCheckCardTypeList",
            "getContractorList", "getVisionCstList", "getVisionTeamList"};

    /** What the beans carry back from earlier answers: the server's own, not taken from the app. */
    private static final String[] NOT_KEPT = {"result", "msg", "message", "userid", "todolistno", "pgmid", "tblnam",
            "state", "status", "checkattachments", "rectifyattachments", "attachments", "achments"};

    static final String DRAFT = "00|待提交";

    static final Kind VISION = new Kind("safevision", "visionno", "RMBGBMST", "B1RMG70010", "隐患管理", "checkuserid")
            .names(new String[][]{{"placeno", "placename", "getPlaceList", "placeno", "placename"},
                    {"checkcontentno", "checkcontentname", "getCheckContentList", "no", "name"},
                    {"failno", "failname", "fieldoption", "RMBGBMST", "BF_TYP"},
                    {"levelno", "levelname", "fieldoption", "RMBGBMST", "YHJB_TYP"},
                    {"managercstno", "managercstname", "getManagerCstList", "no", "name"},
                    {"majorno", "majorname", "getMajorList", "no", "name"},
                    {"rectifycstno", "rectifycstname", "getRectifyCstList", "no", "name"},
                    {"rectifymajorno", "rectifymajorname", "getRectifyMajorList", "no", "name"},
                    {"rectifyuserid", "rectifyusername", "user"}, {"checkuserids", "checkusernames", "user"},
                    {"PLATE_NO", "PLATE_NAM", "plate"}, {"UNIT_NO", "UNIT_NAM", "org"}})
            .filters(new String[][]{{"checkstartdate", "checkdate", ">="}, {"checkenddate", "checkdate", "<="},
                    {"failno", "failno", "="}, {"statusno", "state", "state"}, {"checkuserid", "checkuserid", "in"},
                    {"rectifycstno", "rectifycstno", "="}, {"placeno", "placeno", "="}})
            .files("checkattachments", "0", "rectifyattachments", "1");

    static final Kind BREAK = new Kind("rulebreak", "breakno", "RMWZGLMST", "B1RMG70020", "违章管理", "checkuserid")
            .names(new String[][]{{"cstno", "cstname", "getRectifyCstList", "no", "name"},
                    {"natureno", "naturename", "getNatureList", "no", "name"},
                    {"placeno", "placename", "getPlaceList", "placeno", "placename"},
                    {"checktypeno", "checktypename", "fieldoption", "RMWZGLMST", "KH_TYP"},
                    {"chargeuserid", "chargeusername", "user"}})
            .filters(new String[][]{{"checkstartdate", "checkdate", ">="}, {"checkenddate", "checkdate", "<="},
                    {"statusno", "state", "state"}, {"checkuserid", "checkuserid", "in"}, {"cstno", "cstno", "="},
                    {"natureno", "natureno", "="}, {"placeno", "placeno", "="}, {"unitno", "orgno", "="},
                    {"plateno", "orgno", "plate"}})
            .files("checkattachments", "0", "rectifyattachments", "1");

    static final Kind UNMATCHED = new Kind("unmatched", "visionno", "RMYHGLMST", "B1RMG00740", "不符合项管理",
            "checkuserid")
            .names(new String[][]{{"placeno", "placename", "getPlaceList", "placeno", "placename"},
                    {"checkcontentno", "checkcontentname", "getCheckContentList", "no", "name"},
                    {"failno", "failname", "fieldoption", "RMYHGLMST", "BF_TYP"},
                    {"managercstno", "managercstname", "getManagerCstList", "no", "name"},
                    {"majorno", "majorname", "getMajorList", "no", "name"},
                    {"rectifycstno", "rectifycstname", "getRectifyCstList", "no", "name"},
                    {"rectifymajorno", "rectifymajorname", "getRectifyMajorList", "no", "name"},
                    {"rectifyuserid", "rectifyusername", "user"}})
            .filters(new String[][]{{"checkstartdate", "checkdate", ">="}, {"checkenddate", "checkdate", "<="},
                    {"failno", "failno", "="}, {"statusno", "state", "state"}, {"checkuserid", "checkuserid", "in"},
                    {"rectifycstno", "rectifycstno", "="}, {"placeno", "placeno", "="}})
            .files("checkattachments", "0", "rectifyattachments", "1");

    static final Kind CEASE = new Kind("ceasework", "ceaseworkno", "HSETGLMST", "B1SFG20011", "停工令", "createuserid")
            .names(new String[][]{{"contractorno", "contractorname", "getContractorList", "contractorno",
                    "contractorname"}, {"contractoruserid", "contractorusername", "user"},
                    {"createuserid", "createusername", "user"}})
            .filters(new String[][]{{"startdate", "ceasedate", ">="}, {"enddate", "ceasedate", "<="},
                    {"ceaseworkid", "ceaseworkid", "~"}, {"contractorno", "contractorno", "="}});

    static final Kind SUPERVISION = new Kind("riskvision", "visionno", "SFGFXJDMST", "B1SFG20021", "高风险现场监督",
            "visionuserid")
            .names(new String[][]{{"cstno", "cstname", "getVisionCstList", "no", "name"},
                    {"teamno", "teamname", "getVisionTeamList", "no", "name"},
                    {"visionuserid", "visionusername", "user"}})
            .filters(new String[][]{{"visionuserid", "visionuserid", "="}, {"cstno", "cstno", "="},
                    {"teamno", "teamno", "="}, {"starttime", "starttime", ">="}, {"endtime", "starttime", "<="}});

    private SafetyEndpoints() {
    }

    static void register(PlantServer server) {
        for (String lookup : LOOKUPS) {
            server.register(lookup, ForeignEndpoints::rows);
        }
        server.register("getPlace", SafetyEndpoints::place);
        server.register("getPlateAndRectifyDutyUnit", r -> Answers.success()
                .fluentPut("plate", r.store().table("plate")).toJSONString());
        server.register("getLocalPlateAndUnit", SafetyEndpoints::localPlate);

        server.register("getSafeObserveList", SafetyEndpoints::observeList);
        server.register("getSafeObserveInfo", SafetyEndpoints::observeInfo);
        server.register("addSafeObserve", SafetyEndpoints::addObserve);
        server.register("getLeadIndexList", SafetyEndpoints::leadIndexList);
        server.register("getLeadIndexInfo", SafetyEndpoints::leadIndexInfo);
        server.register("addLeadIndex", SafetyEndpoints::addLeadIndex);

        server.register("getSafeVisionList", r -> list(r, VISION));
        server.register("getSafeVisionInfo", r -> detail(r, VISION));
        server.register("addSafeVision", r -> save(r, VISION, SafetyEndpoints::newVision));
        server.register("getBreakList", r -> list(r, BREAK));
        server.register("getBreakInfo", r -> detail(r, BREAK));
        server.register("addBreak", r -> save(r, BREAK, SafetyEndpoints::newFinding));
        server.register("checkBreakBeforeAdd", SafetyEndpoints::checkBreak);
        server.register("getUnMatchedList", r -> list(r, UNMATCHED));
        server.register("getUnMatchedInfo", r -> detail(r, UNMATCHED));
        server.register("addUnMatched", r -> save(r, UNMATCHED, SafetyEndpoints::newFinding));
        server.register("getCeaseWorkList", r -> list(r, CEASE));
        server.register("getCeaseWorkInfo", r -> detail(r, CEASE));
        server.register("addCeaseWork", r -> save(r, CEASE, (req, row) -> row.put("ceaseworkid", "TGL"
                + new SimpleDateFormat("yyyyMMdd").format(new Date()) + row.getString("ceaseworkno"))));

        server.register("getRiskJobLicenseList", SafetyEndpoints::licenseList);
        server.register("getRiskJobLicense", SafetyEndpoints::license);
        server.register("getRiskFieldVisionList", r -> list(r, SUPERVISION));
        server.register("getRiskFieldVisionInfo", SafetyEndpoints::visionInfo);
        server.register("addRiskFieldVision", SafetyEndpoints::addVision);

        for (Kind kind : new Kind[]{VISION, BREAK, UNMATCHED, CEASE, SUPERVISION}) {
            kind.flow(server);
        }
    }

    // ---------------- the records of the approval flow ----------------

    /** One kind of record that runs through the approval flow. */
    static final class Kind {
        final String table;
        final String key;
        final String tblNam;
        final String pgmId;
        final String typeName;
        /** The field naming whose record it is (a comma list for a hazard's checkers). */
        final String owner;
        String stateField = "state";
        String draft = DRAFT;
        /** {code field, name field, where the name comes from, ...}. */
        String[][] names = new String[0][];
        /** {request parameter, row field, how it compares}. */
        String[][] filters = new String[0][];
        /** Pairs of {answer key, stage}: a null stage takes every file of the record. */
        String[] files = new String[0];

        Kind(String table, String key, String tblNam, String pgmId, String typeName, String owner) {
            this.table = table;
            this.key = key;
            this.tblNam = tblNam;
            this.pgmId = pgmId;
            this.typeName = typeName;
            this.owner = owner;
        }

        Kind names(String[][] names) {
            this.names = names;
            return this;
        }

        Kind filters(String[][] filters) {
            this.filters = filters;
            return this;
        }

        Kind files(String... files) {
            this.files = files;
            return this;
        }

        Kind state(String field, String draft) {
            this.stateField = field;
            this.draft = draft;
            return this;
        }

        /** Registers the records with the flow, which writes each step into their state. */
        void flow(PlantServer server) {
            FlowEndpoints.records(server, tblNam, table, key, typeName,
                    (store, record, flow) -> record.put(stateField, Answers.flowState(flow, draft)));
        }
    }

    /**
     * Keeps a new record (a new key, the draft state, its creator and company) or changes a kept
     * one; extra fills what a new record of the kind has besides.
     */
    static String save(Request request, Kind kind, BiConsumer<Request, JSONObject> extra) {
        Store store = request.store();
        JSONObject fields = request.form();
        for (String name : NOT_KEPT) {
            fields.remove(name);
        }
        String key = request.param(kind.key, "");
        fields.remove(kind.key);
        synchronized (store) {
            JSONObject row;
            if (key.isEmpty()) {
                key = store.nextId();
                row = new JSONObject(true).fluentPut(kind.key, key).fluentPut(kind.stateField, kind.draft)
                        .fluentPut("createuserid", request.param("userid", "")).fluentPut("createdate", Answers.now());
                row.putAll(fields);
                company(store, row, request.param("orgno", ""));
                extra.accept(request, row);
                store.insert(kind.table, row);
            } else {
                row = store.find(kind.table, kind.key, key);
                if (row == null) {
                    return Answers.fail("记录不存在");
                }
                row.putAll(fields);
            }
            fillNames(store, row, kind.names);
        }
        return Answers.success().fluentPut("pkvalue", key).toJSONString();
    }

    /** A new finding (hazard, rule break, non-conformity): its checker and the checker's department. */
    private static void newFinding(Request request, JSONObject row) {
        Store store = request.store();
        String userid = request.param("userid", "");
        String checkers = row.getString("checkuserids");
        row.put("checkuserid", checkers == null || checkers.isEmpty() ? userid : checkers);
        row.put("checkusername", Answers.userName(store, userid));
        JSONObject user = OrgEndpoints.user(store, userid);
        JSONObject dept = user == null ? null : store.find("dept", "id", user.getString("cstNo"));
        if (dept != null) {
            row.put("checkcstno", dept.getString("id"));
            row.put("checkcstname", dept.getString("name"));
        }
    }

    /** A new hazard: a finding whose recorder, when the app sends none, is the user who saves it. */
    private static void newVision(Request request, JSONObject row) {
        newFinding(request, row);
        String userid = request.param("userid", "");
        row.putIfAbsent("recorduserid", userid);
        row.putIfAbsent("recordusername", Answers.userName(request.store(), userid));
    }

    static String detail(Request request, Kind kind) {
        Store store = request.store();
        JSONObject row = store.find(kind.table, kind.key, request.param(kind.key));
        if (row == null) {
            return Answers.fail("记录不存在");
        }
        JSONObject answer = Answers.detail(row).fluentPut("pgmid", kind.pgmId).fluentPut("tblnam", kind.tblNam);
        JSONObject flow = FlowEndpoints.state(store, kind.tblNam, row.getString(kind.key));
        answer.put("todolistno", flow != null && waitsOn(flow, request.param("userid")) ? flow.getString("todoNo") : "");
        for (int i = 0; i + 1 < kind.files.length; i += 2) {
            answer.put(kind.files[i], files(store, kind.tblNam, row.getString(kind.key), kind.files[i + 1]));
        }
        return answer.toJSONString();
    }

    /** The record's files (of one stage, or all when stage is null) as the app's AttachEntity. */
    static JSONArray files(Store store, String tblNam, String key, String stage) {
        JSONArray files = new JSONArray();
        for (JSONObject file : FileEndpoints.listFor(store, tblNam, key)) {
            String fileStage = file.getString("stage") == null ? "0" : file.getString("stage");
            if (stage == null || stage.equals(fileStage)) {
                files.add(new JSONObject(true).fluentPut("fileno", file.getString("fileno"))
                        .fluentPut("filename", file.getString("filename")).fluentPut("filetype", file.getString("filetype"))
                        .fluentPut("fileext", file.getString("fileext")).fluentPut("filesize", file.getString("filesize"))
                        .fluentPut("modifytime", file.getString("modifytime"))
                        .fluentPut("uploadtime", file.getString("modifytime"))
                        .fluentPut("ownername", Answers.userName(store, file.getString("userid"))));
            }
        }
        return files;
    }

    static String list(Request request, Kind kind) {
        return list(request, kind, null);
    }

    /** The page of records the list's type and filters ask for; each row through shape when given. */
    static String list(final Request request, final Kind kind, java.util.function.UnaryOperator<JSONObject> shape) {
        final Store store = request.store();
        final String type = request.param("type", "0");
        // whose to-do list: the supervision list names its person
        final String who = request.param(kind.owner, request.param("userid", ""));
        List<JSONObject> rows = store.select(kind.table, row -> {
            if (!sameCompany(row, request)) {
                return false;
            }
            if ("1".equals(type)) {
                JSONObject flow = FlowEndpoints.state(store, kind.tblNam, row.getString(kind.key));
                boolean draft = row.getString(kind.stateField) == null
                        || row.getString(kind.stateField).startsWith(kind.draft.substring(0, 3));
                if (!(flow != null ? waitsOn(flow, who) : draft && contains(row.getString(kind.owner), who))) {
                    return false;
                }
            } else if ("2".equals(type) && !contains(row.getString(kind.owner), request.param("userid"))) {
                return false;
            }
            return filtered(store, row, request, kind.filters, "1".equals(type) ? kind.owner : null);
        });
        Collections.reverse(rows);
        JSONArray page = new JSONArray();
        for (JSONObject row : Answers.page(rows, request)) {
            page.add(shape == null ? row : shape.apply(row));
        }
        return Answers.success().fluentPut("total", rows.size()).fluentPut("rows", page).toJSONString();
    }

    /** Whether the flow, still running, waits on the user. */
    static boolean waitsOn(JSONObject flow, String userid) {
        return "running".equals(flow.getString("status")) && userid != null && userid.equalsIgnoreCase(flow.getString("userId"));
    }

    /** Whether the row belongs to the caller's company (rows without one belong to all). */
    private static boolean sameCompany(JSONObject row, Request request) {
        String orgno = request.param("orgno", "");
        return orgno.isEmpty() || row.getString("orgno") == null || row.getString("orgno").isEmpty()
                || orgno.equals(row.getString("orgno"));
    }

    /** Whether text, a comma list, holds the value. */
    private static boolean contains(String text, String value) {
        if (text == null || value == null || value.isEmpty()) {
            return false;
        }
        for (String item : text.split(",")) {
            if (item.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the row passes every filter sent with a value: "=" the same value, "in" one of a
     * comma list, "~" part of the text, "&gt;=" and "&lt;=" a date from and to (compared by the
     * date's text), "state" the state's code, "plate" a company of the plate; skip names a
     * parameter that is not a filter here.
     */
    static boolean filtered(Store store, JSONObject row, Request request, String[][] filters, String skip) {
        for (String[] filter : filters) {
            String value = request.param(filter[0], "");
            String field = row.getString(filter[1]) == null ? "" : row.getString(filter[1]);
            if (value.isEmpty() || filter[0].equals(skip)) {
                continue;
            }
            boolean pass;
            switch (filter[2]) {
                case "in":
                    pass = contains(field, value);
                    break;
                case "~":
                    pass = field.contains(value);
                    break;
                case ">=":
                    pass = !field.isEmpty() && field.compareTo(value) >= 0;
                    break;
                case "<=":
                    pass = !field.isEmpty() && field.substring(0, Math.min(field.length(), value.length())).compareTo(value) <= 0;
                    break;
                case "state":
                    pass = field.split("\\|")[0].equals(value);
                    break;
                case "plate":
                    JSONObject plate = store.find("plate", "value", value);
                    pass = plate != null && nameOf(Answers.array(plate.get("unit")), field) != null;
                    break;
                default:
                    pass = field.equals(value);
            }
            if (!pass) {
                return false;
            }
        }
        return true;
    }

    /** Fills each name field from its code: a lookup table, the field options, the people, plates or companies. */
    static void fillNames(Store store, JSONObject row, String[][] names) {
        for (String[] name : names) {
            String code = row.getString(name[0]);
            if (code == null || code.isEmpty()) {
                row.put(name[1], "");
                continue;
            }
            List<String> found = new ArrayList<String>();
            for (String one : code.split(",")) {
                String label = name(store, one.trim(), name);
                found.add(label == null ? one.trim() : label);
            }
            row.put(name[1], String.join(",", found));
        }
    }

    private static String name(Store store, String code, String[] name) {
        switch (name[2]) {
            case "user":
                JSONObject user = OrgEndpoints.user(store, code);
                return user == null ? null : user.getString("name");
            case "org":
                JSONObject org = store.find("org", "orgId", code);
                return org == null ? null : org.getString("orgNam");
            case "plate":
                JSONObject plate = store.find("plate", "value", code);
                return plate == null ? null : plate.getString("name");
            case "fieldoption":
                List<JSONObject> options = store.select("fieldoption", row -> name[3].equals(row.getString("tblNam"))
                        && name[4].equals(row.getString("field")) && code.equals(row.getString("value")));
                return options.isEmpty() ? null : options.get(0).getString("label");
            default:
                JSONObject row = store.find(name[2], name[3], code);
                return row == null ? null : row.getString(name[4]);
        }
    }

    /** The name of the option {name, value} whose value is code, or null. */
    private static String nameOf(JSONArray options, String code) {
        for (Object option : options) {
            if (code.equals(((JSONObject) option).getString("value"))) {
                return ((JSONObject) option).getString("name");
            }
        }
        return null;
    }

    /** The company and its name of a new record. */
    private static void company(Store store, JSONObject row, String orgno) {
        JSONObject org = store.find("org", "orgId", orgno);
        row.put("orgno", orgno);
        row.put("orgname", org == null ? "" : org.getString("orgNam"));
    }

    /** The caller's department and the department above it (the team and its department). */
    private static void teamOf(Store store, JSONObject row, String userid, String cst, String team) {
        JSONObject user = OrgEndpoints.user(store, userid);
        JSONObject dept = user == null ? null : store.find("dept", "id", user.getString("cstNo"));
        JSONObject above = dept == null ? null : store.find("dept", "id", dept.getString("parentNo"));
        JSONObject cstDept = above != null ? above : dept;
        JSONObject teamDept = above != null ? dept : null;
        row.put(cst + "no", cstDept == null ? "" : cstDept.getString("id"));
        row.put(cst + "name", cstDept == null ? "" : cstDept.getString("name"));
        row.put(team + "no", teamDept == null ? "" : teamDept.getString("id"));
        row.put(team + "name", teamDept == null ? "" : teamDept.getString("name"));
    }

    // ---------------- places and plates ----------------

    static String place(Request request) {
        final String code = request.param("code", "");
        List<JSONObject> places = request.store().select("getPlaceList",
                row -> code.equals(row.getString("code")) || code.equals(row.getString("placeno")));
        if (code.isEmpty() || places.isEmpty()) {
            return Answers.failMsg("未找到该二维码对应的地点");
        }
        return Answers.success().fluentPut("placeno", places.get(0).getString("placeno"))
                .fluentPut("placename", places.get(0).getString("placename")).toJSONString();
    }

    static String localPlate(Request request) {
        String orgno = request.param("orgno", "");
        for (JSONObject plate : request.store().table("plate")) {
            String unit = nameOf(Answers.array(plate.get("unit")), orgno);
            if (unit != null) {
                return Answers.success().fluentPut("plateno", plate.getString("value"))
                        .fluentPut("platename", plate.getString("name")).fluentPut("unitno", orgno)
                        .fluentPut("unitname", unit).toJSONString();
            }
        }
        return Answers.fail("本单位不属于任何板块");
    }

    // ---------------- rule breaks ----------------

    /**
     * Before a new rule break: the person charged must be known; answers how many breaks and points
     * he has had this year, with this one's points, for the user to confirm.
     */
    static String checkBreak(Request request) {
        Store store = request.store();
        final String charged = request.param("chargeuserid", "");
        JSONObject user = OrgEndpoints.user(store, charged);
        if (user == null) {
            return Answers.failMsg("请选择违章责任人");
        }
        final String year = new SimpleDateFormat("yyyy").format(new Date());
        int count = 0;
        double points = 0;
        for (JSONObject row : store.select(BREAK.table, r -> charged.equalsIgnoreCase(r.getString("chargeuserid"))
                && r.getString("checkdate") != null && r.getString("checkdate").startsWith(year))) {
            count++;
            points += number(row.getString("score"));
        }
        String score = request.param("score", "0");
        String msg = user.getString("name") + "本年度已违章" + count + "次，累计扣" + format(points) + "分，本次扣"
                + score + "分，确定提交？";
        return Answers.success().fluentPut("msg", msg).toJSONString();
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    // ---------------- safety observation cards ----------------

    private static final String[][] OBSERVE_NAMES = {{"observedno", "observedname", "fieldoption", "AQGCKMST", "BGC_ORG"},
            {"observenatureno", "observenaturename", "fieldoption", "AQGCKMST", "GC_SX"},
            {"observetypeno", "observetypename", "fieldoption", "AQGCKMST", "GC_TYP"},
            {"iscorrectno", "iscorrectname", "fieldoption", "AQGCKMST", "IS_JZ"},
            {"dangertypeno", "dangertypename", "fieldoption", "AQGCKMST", "FX_TYP"},
            {"observeorgno", "observeorgname", "fieldoption", "AQGCKMST", "GC_ORG"},
            {"observeuserid", "observeusername", "user"}};

    private static final String[][] OBSERVE_FILTERS = {{"observeuserid", "observeuserid", "="},
            {"observestartdate", "observedate", ">="}, {"observeenddate", "observedate", "<="}};

    static String observeList(Request request) {
        List<JSONObject> rows = request.store().select("safeobserve", row -> sameCompany(row, request)
                && filtered(request.store(), row, request, OBSERVE_FILTERS, null));
        Collections.reverse(rows);
        return Answers.pagedTotalText(rows, request);
    }

    static String observeInfo(Request request) {
        Store store = request.store();
        JSONObject row = store.find("safeobserve", "observeno", request.param("observeno"));
        if (row == null) {
            return Answers.failMsg("观察卡不存在");
        }
        return Answers.detail(row).fluentPut("tblnam", "AQGCKMST").fluentPut("pkvalue", row.getString("observeno"))
                .fluentPut("attachments", files(store, "AQGCKMST", row.getString("observeno"), null)).toJSONString();
    }

    /** A new card (no observeno) for the caller, or a change of the caller's own card. */
    static String addObserve(Request request) {
        Store store = request.store();
        JSONObject fields = request.form();
        for (String name : NOT_KEPT) {
            fields.remove(name);
        }
        String key = request.param("observeno", "");
        fields.remove("observeno");
        String userid = request.param("userid", "");
        synchronized (store) {
            JSONObject row;
            if (key.isEmpty()) {
                key = store.nextId();
                row = new JSONObject(true).fluentPut("observeno", key).fluentPut("observeuserid", userid);
                teamOf(store, row, userid, "observecst", "team");
                row.put("orgno", request.param("orgno", ""));
                store.insert("safeobserve", row);
            } else {
                row = store.find("safeobserve", "observeno", key);
                if (row == null) {
                    return Answers.failMsg("观察卡不存在");
                }
                if (!userid.equalsIgnoreCase(row.getString("observeuserid"))) {
                    return Answers.failMsg("只能修改本人的观察卡");
                }
            }
            row.putAll(fields);
            fillNames(store, row, OBSERVE_NAMES);
        }
        return Answers.success().fluentPut("pkvalue", key).fluentPut("tblnam", "AQGCKMST").toJSONString();
    }

    // ---------------- lead index cards ----------------

    private static final String[][] LEAD_FILTERS = {{"checkuserid", "checkuserid", "="}, {"cardtypeno", "cardtypeno", "="},
            {"checkstartdate", "checkdate", ">="}, {"checkenddate", "checkdate", "<="}};

    static String leadIndexList(Request request) {
        List<JSONObject> rows = request.store().select("leadindex", row -> sameCompany(row, request)
                && filtered(request.store(), row, request, LEAD_FILTERS, null));
        Collections.reverse(rows);
        return Answers.pagedTotalText(rows, request);
    }

    static String leadIndexInfo(Request request) {
        JSONObject row = request.store().find("leadindex", "indexno", request.param("indexno"));
        return row == null ? Answers.failMsg("指标卡不存在") : Answers.detail(row).toJSONString();
    }

    /** A new card (no indexno) for the caller, or a change of the caller's own; its checks as sent. */
    static String addLeadIndex(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        final String cardtypeno = request.param("cardtypeno", "");
        JSONObject type = store.find("getCheckCardTypeList", "no", cardtypeno);
        if (type == null) {
            return Answers.failMsg("请选择检查卡类型");
        }
        JSONArray checks;
        try {
            checks = Answers.array(request.param("checks"));
        } catch (RuntimeException e) {
            return Answers.failMsg("检查项格式错误");
        }
        String key = request.param("indexno", "");
        synchronized (store) {
            JSONObject row;
            if (key.isEmpty()) {
                key = store.nextId();
                row = new JSONObject(true).fluentPut("indexno", key).fluentPut("checkcardid", "YJ" + key)
                        .fluentPut("checkuserid", userid).fluentPut("checkusername", Answers.userName(store, userid));
                teamOf(store, row, userid, "checkcst", "team");
                company(store, row, request.param("orgno", ""));
                store.insert("leadindex", row);
            } else {
                row = store.find("leadindex", "indexno", key);
                if (row == null) {
                    return Answers.failMsg("指标卡不存在");
                }
                if (!userid.equalsIgnoreCase(row.getString("checkuserid"))) {
                    return Answers.failMsg("只能修改本人的指标卡");
                }
            }
            for (String field : new String[]{"checkdate", "cardtypeno", "place", "content", "workticketno",
                    "actionticketno"}) {
                row.put(field, request.param(field, ""));
            }
            row.put("cardtypename", type.getString("name"));
            row.put("checks", checks);
        }
        return Answers.success().fluentPut("pkvalue", key).toJSONString();
    }

    // ---------------- high-risk work ----------------

    static String licenseList(Request request) {
        List<JSONObject> rows = request.store().select("risklicense", row -> sameCompany(row, request));
        return Answers.pagedTotalText(rows, request);
    }

    /** The licence's supervision record, made for the caller when the licence has none yet. */
    static String license(Request request) {
        Store store = request.store();
        String licenseno = request.param("licenseno", "");
        JSONObject license = store.find("risklicense", "licenseno", licenseno);
        if (license == null) {
            return Answers.failMsg("作业许可不存在");
        }
        synchronized (store) {
            JSONObject vision = store.find(SUPERVISION.table, "licenseno", licenseno);
            if (vision == null) {
                String userid = request.param("userid", "");
                JSONArray projects = new JSONArray();
                for (JSONObject project : store.select("riskvisionproject", row -> row.getString("jobtype") == null
                        || row.getString("jobtype").isEmpty() || row.getString("jobtype").equals(license.getString("jobtype")))) {
                    projects.add(new JSONObject(true).fluentPut("projectno", project.getString("projectno"))
                            .fluentPut("projectname", project.getString("projectname"))
                            .fluentPut("conclusionno", "").fluentPut("conclusionname", ""));
                }
                vision = new JSONObject(true).fluentPut("visionno", store.nextId()).fluentPut("state", DRAFT)
                        .fluentPut("licenseno", licenseno).fluentPut("licenseid", license.getString("licenseid"))
                        .fluentPut("cstno", license.getString("cstno")).fluentPut("teamno", license.getString("teamno"))
                        .fluentPut("jobproject", license.getString("jobtype"))
                        .fluentPut("workcontent", license.getString("content"))
                        .fluentPut("dangerlocation", license.getString("jobarea")).fluentPut("visionconclusion", "")
                        .fluentPut("visionuserid", userid).fluentPut("starttime", license.getString("starttime"))
                        .fluentPut("endtime", license.getString("endtime"))
                        .fluentPut("directorusername", license.getString("directorusername"))
                        .fluentPut("projects", projects);
                company(store, vision, license.getString("orgno") == null ? request.param("orgno", "")
                        : license.getString("orgno"));
                fillNames(store, vision, SUPERVISION.names);
                store.insert(SUPERVISION.table, vision);
            }
            return Answers.success().fluentPut("fieldvisionno", vision.getString("visionno")).toJSONString();
        }
    }

    static String visionInfo(Request request) {
        return detail(request, SUPERVISION);
    }

    /** Saves the supervision as the form holds it; answers what its flow starts with. */
    static String addVision(Request request) {
        Store store = request.store();
        String key = request.param("visionno", "");
        JSONArray projects;
        try {
            projects = Answers.array(request.param("projects"));
        } catch (RuntimeException e) {
            return Answers.failMsg("监督项目格式错误");
        }
        synchronized (store) {
            JSONObject vision = store.find(SUPERVISION.table, "visionno", key);
            if (vision == null) {
                return Answers.failMsg("现场监督记录不存在");
            }
            for (String field : new String[]{"cstno", "teamno", "jobproject", "workcontent", "dangerlocation",
                    "visionconclusion", "visionuserid", "starttime", "endtime"}) {
                vision.put(field, request.param(field, ""));
            }
            for (Object item : projects) {
                JSONObject project = (JSONObject) item;
                String label = name(store, project.getString("conclusionno") == null ? "" : project.getString("conclusionno"),
                        new String[]{"", "", "fieldoption", "SFGFXJDLIN", "JDLIN_JL"});
                project.put("conclusionname", label == null ? "" : label);
            }
            vision.put("projects", projects);
            fillNames(store, vision, SUPERVISION.names);
        }
        return Answers.success().fluentPut("pgmid", SUPERVISION.pgmId).fluentPut("tblnam", SUPERVISION.tblNam)
                .fluentPut("pkvalue", key).toJSONString();
    }
}
