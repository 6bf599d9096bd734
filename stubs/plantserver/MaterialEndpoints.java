// Stand-in for the plant's server: the material endpoints (defects, demands, picking, materials, maintenance, device ledger and plans).
package plantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * What these screens call; what they only read comes from seed/material.json. Every list
 * answers {"result":"success","total":n,"rows":[page]} (paged by page and limit), newest first.
 * <ul>
 * <li>Defects (table "defect", key LIM_NO, flow table RMLIMMST): saveOrUpdateDefect keeps what the
 * forms send (a new one gets its key, its number LIM_ID, the key FJ_NO its fix photos are kept
 * under and the state "01|缺陷登记") and answers {limNo}; getDefectDetail answers the row with its
 * names (device, unit, specialty, fault, symptom, type, departments, crews, finder, place), its
 * photos (fjMsg, afjMsg under FJ_NO) and the caller's to-do; getDefectList answers, for queryTyp
 * "02" those waiting on the caller, "03" the caller's own, "01" those of the caller's department,
 * else those fitting the search (orgno, limId, limDsc, limSta, rmfurnaNo, limTyp, dutCrw: lists
 * joined by ","; funDtmBeg, funDtmEnd, dutPla, funPer, sklNo); getDefectCountInfo (type today,
 * week, month, year) counts each specialty's defects found in the period: total, not yet done,
 * the share done and the share done by its deadline. The flow writes LIM_STA and LIM_STANAM (its
 * node, "99|已消缺" at its end, "98|已终止" when stopped). The references (getDefectInitValues,
 * TrainingEndpoints) come from table "refrence" {typ, name, value}, seeded here; initFltOrSym
 * (elcNo, selNam GZ or ZZ) answers the faults or symptoms of a device (table "faultsym").</li>
 * <li>Devices (table "device", types "devicetype"): getLogicDeviceList (typeno, keyword) the types
 * below typeno and its devices (with a keyword every device matching it); getDeviceList (elcname),
 * getDeviceDetail (elcid or elcno); getElcHisDefectList (elcno) the device's defects.</li>
 * <li>Demands (table "demand", flow table POREQMST): saveOrUpdateDemand (totaljson) keeps a new one
 * or changes one (the screen saves before each flow step), its rows keyed by demandchildno;
 * getDemandPlanList type "0" the caller's (and those waiting on the caller) not yet done, "1" the
 * caller's done ("07"); searchDemandPlanList by department, type, applicant, project and dates;
 * getDemandPlanListByCode the done demands holding a goods not yet picked; getDemandPlanDetail;
 * deleteDemand a draft of the caller's; generatePick (demandno, demandchildnos) makes a pick of
 * the rows chosen and marks them picked (row status "0", the demand's "0" once every row is). The
 * lookups: getPurchaseOrg, getExpendType (by company), getUpDeptByPosition (the caller's
 * department in the company), getProjectList (projects below projectno), getBudgetByProject (the
 * project's budget less what the company's other demands ask of it), getGoodsInfoList,
 * getGoodsInfo (by goodsid).</li>
 * <li>Picks (table "pick", flow table WORECMST): getPickList type "0" the caller's, "1" those
 * waiting on the caller; searchPickList; getPickDetail; saveOrUpdatePick (totaljson) keeps the
 * type, description, quantities, store and bin of a draft, deleting the rows of deletemxnos;
 * deletePick; getHouseListByGoodNo, getStorageListByHouseNo the stores and bins holding a goods
 * (table "stock").</li>
 * <li>Materials: getMaterialInfoList, getMaterialInfo (the goods and its stock by store),
 * getMaterialDemandList (the demands asking for a goods), getMaterialDemandDetail (a demand's
 * payment, table "demandpay"); the storage bills (table "storagebill", kind in, out or check):
 * getInstorageList, getOutstorageList (begdtm, enddtm: {result "0", total, sumamt, item}),
 * getInstorageDetail, getOutstorageDetail, getCheckstorageList, getCheckstorageDetail (billno:
 * the head and its item), saveCheckstorage (billno, items [{mxno, pdqty}]); a failure answers
 * {"result":"1","msg":..}.</li>
 * <li>Maintenance records (table "maintain", flow table EQWHBYMST): saveAndUpdateMaintain keeps the
 * device (table "safeelc") and what the form sends and answers {pkValue, pgmId, tabNam};
 * getMaintainRecordList type "0" those waiting on the caller and the caller's drafts, "1" the
 * caller's; getMaintainRecordDetail. Preventive maintenance (table "pmexecute"):
 * getYFXWHInitSearch, getYFXWHList, createYFXWHWorkSheet (table "worksheet"), executeYFXWH.</li>
 * </ul>
 * The flows of demands, picks and maintenance records write their state: "00|编辑中" at the first
 * node, the node while running, "07|已完成" at the end, "08|已终止" when stopped.
 */
final class MaterialEndpoints {

    static final String DEFECTS = "RMLIMMST";
    static final String DEMANDS = "POREQMST";
    static final String PICKS = "WORECMST";
    static final String MAINTAIN = "EQWHBYMST";
    static final String MAINTAIN_PGM = "MBSEP00117";

    private MaterialEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("initFltOrSym", MaterialEndpoints::faultsOrSymptoms);
        server.register("saveOrUpdateDefect", MaterialEndpoints::saveDefect);
        server.register("getDefectDetail", MaterialEndpoints::defectDetail);
        server.register("getDefectList", MaterialEndpoints::defectList);
        server.register("getDefectCountInfo", MaterialEndpoints::defectCount);
        server.register("getLogicDeviceList", MaterialEndpoints::logicDevices);
        server.register("getDeviceList", MaterialEndpoints::deviceList);
        server.register("getDeviceDetail", MaterialEndpoints::deviceDetail);
        server.register("getElcHisDefectList", MaterialEndpoints::deviceDefects);
        FlowEndpoints.records(server, DEFECTS, "defect", "LIM_NO", "缺陷管理", MaterialEndpoints::defectStep);

        server.register("saveOrUpdateDemand", MaterialEndpoints::saveDemand);
        server.register("getDemandPlanList", MaterialEndpoints::demandList);
        server.register("searchDemandPlanList", MaterialEndpoints::searchDemands);
        server.register("getDemandPlanListByCode", MaterialEndpoints::demandsByCode);
        server.register("getDemandPlanDetail", MaterialEndpoints::demandDetail);
        server.register("deleteDemand", MaterialEndpoints::deleteDemand);
        server.register("generatePick", MaterialEndpoints::generatePick);
        server.register("getPurchaseOrg", request -> companyRows(request, "purchaseorg"));
        server.register("getExpendType", request -> companyRows(request, "expendtype"));
        server.register("getUpDeptByPosition", MaterialEndpoints::upDept);
        server.register("getProjectList", MaterialEndpoints::projects);
        server.register("getBudgetByProject", MaterialEndpoints::budget);
        server.register("getGoodsInfoList", MaterialEndpoints::goodsList);
        server.register("getGoodsInfo", MaterialEndpoints::goodsInfo);
        FlowEndpoints.records(server, DEMANDS, "demand", "demandno", "需求计划",
                (store, record, flow) -> state(store, DEMANDS, record, flow, "flowsta", "flowstanam"));

        server.register("getPickList", MaterialEndpoints::pickList);
        server.register("searchPickList", MaterialEndpoints::searchPicks);
        server.register("getPickDetail", MaterialEndpoints::pickDetail);
        server.register("saveOrUpdatePick", MaterialEndpoints::savePick);
        server.register("deletePick", MaterialEndpoints::deletePick);
        server.register("getHouseListByGoodNo", MaterialEndpoints::houses);
        server.register("getStorageListByHouseNo", MaterialEndpoints::bins);
        FlowEndpoints.records(server, PICKS, "pick", "pickno", "领料单",
                (store, record, flow) -> state(store, PICKS, record, flow, "flowsta", "flowstanam"));

        server.register("getMaterialInfoList", MaterialEndpoints::materialList);
        server.register("getMaterialInfo", MaterialEndpoints::materialInfo);
        server.register("getMaterialDemandList", MaterialEndpoints::materialDemands);
        server.register("getMaterialDemandDetail", MaterialEndpoints::materialDemandPay);
        server.register("getInstorageList", request -> billList(request, "in"));
        server.register("getOutstorageList", request -> billList(request, "out"));
        server.register("getCheckstorageList", request -> billList(request, "check"));
        server.register("getInstorageDetail", request -> billDetail(request, "in"));
        server.register("getOutstorageDetail", request -> billDetail(request, "out"));
        server.register("getCheckstorageDetail", request -> billDetail(request, "check"));
        server.register("saveCheckstorage", MaterialEndpoints::saveCheck);

        server.register("saveAndUpdateMaintain", MaterialEndpoints::saveMaintain);
        server.register("getMaintainRecordList", MaterialEndpoints::maintainList);
        server.register("getMaintainRecordDetail", MaterialEndpoints::maintainDetail);
        FlowEndpoints.records(server, MAINTAIN, "maintain", "pkValue", "维修保养", (store, record, flow) -> {
            state(store, MAINTAIN, record, flow, "flowsta", "flowstanam");
            record.put("status", record.getString("flowsta") + "|" + record.getString("flowstanam"));
        });
        server.register("getYFXWHInitSearch", MaterialEndpoints::executeOptions);
        server.register("getYFXWHList", MaterialEndpoints::executeList);
        server.register("createYFXWHWorkSheet", MaterialEndpoints::createWorkSheet);
        server.register("executeYFXWH", MaterialEndpoints::execute);
    }

    // ---------------------------------------------------------------- defects

    static String faultsOrSymptoms(Request request) {
        JSONArray rows = new JSONArray();
        for (JSONObject row : request.store().findAll("faultsym", "ELC_NO", request.param("elcNo", ""))) {
            if (row.getString("selNam").equals(request.param("selNam"))) {
                rows.add(nameValue(row.getString("name"), row.getString("value")));
            }
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    /** The form's names: what saveOrUpdateDefect sends, and the row's key each goes to. */
    private static final String[][] DEFECT_FIELDS = {{"elcNo", "ELC_NO"}, {"rmfurnaNo", "RMFURNA_NO"}, {"sklNo", "SKL_NO"},
            {"fltNo", "FLT_NO"}, {"symNo", "SYM_NO"}, {"limTyp", "LIM_TYP"}, {"limSht", "LIM_SHT"}, {"dutPlaNo", "DUTPLA_NO"},
            {"dutCrw", "DUT_CRW"}, {"crwUsrId", "CRWUSR_ID"}, {"clendDtm", "CLEND_DTM"}, {"plaNo", "PLA_NO"},
            {"funCrw", "FUN_CRW"}, {"funPer", "FUN_PER"}, {"fumDtm", "FUM_DTM"}, {"PLACE_NO", "PLACE_NO"}};

    static String saveDefect(Request request) {
        Store store = request.store();
        synchronized (store) {
            if (request.param("elcNo", "").isEmpty() || request.param("limSht", "").trim().isEmpty()) {
                return Answers.failMsg("请选择逻辑设备并填写缺陷描述");
            }
            String limNo = request.param("limNo", "");
            JSONObject defect;
            if (limNo.isEmpty()) {
                limNo = store.nextId();
                defect = new JSONObject(true).fluentPut("LIM_NO", limNo).fluentPut("LIM_ID", number("QX", limNo))
                        .fluentPut("ORG_NO", request.param("orgno", "")).fluentPut("creator", request.param("userid", ""))
                        .fluentPut("LOG_DTM", Answers.now()).fluentPut("LIM_STA", "01").fluentPut("LIM_STANAM", "缺陷登记")
                        .fluentPut("FJ_NO", store.nextId());
                store.insert("defect", defect);
            } else {
                defect = store.find("defect", "LIM_NO", limNo);
                if (defect == null) {
                    return Answers.failMsg("缺陷单不存在");
                }
            }
            for (String[] field : DEFECT_FIELDS) {
                defect.put(field[1], request.param(field[0], ""));
            }
            if (defect.getString("FUM_DTM").isEmpty()) {
                defect.put("FUM_DTM", Answers.now());
            }
            return Answers.success().fluentPut("limNo", limNo).toJSONString();
        }
    }

    static String defectDetail(Request request) {
        Store store = request.store();
        JSONObject defect = store.find("defect", "LIM_NO", request.param("limNo", ""));
        if (defect == null) {
            return Answers.failMsg("缺陷单不存在");
        }
        JSONObject answer = Answers.detail(named(store, defect));
        answer.put("todoNo", todoNo(store, DEFECTS, defect.getString("LIM_NO"), request.param("userid")));
        JSONObject flow = FlowEndpoints.state(store, DEFECTS, defect.getString("LIM_NO"));
        answer.put("nodeSht", flow == null ? defect.getString("LIM_STANAM") : flow.getString("nodeName"));
        answer.put("fjMsg", FileEndpoints.listFor(store, DEFECTS, defect.getString("LIM_NO")));
        answer.put("afjMsg", FileEndpoints.listFor(store, DEFECTS, defect.getString("FJ_NO")));
        return answer.toJSONString();
    }

    /** The defect with the names of its codes. */
    private static JSONObject named(Store store, JSONObject defect) {
        JSONObject row = new JSONObject(true).fluentPutAll(defect);
        JSONObject device = store.find("device", "ELC_NO", defect.getString("ELC_NO"));
        row.put("ELC_NAME", device == null ? "" : device.getString("ELC_NAME"));
        row.put("JZNAM", reference(store, "RMFURNA_NO", defect.getString("RMFURNA_NO")));
        row.put("SKL_NAM", reference(store, "SKL_NO", defect.getString("SKL_NO")));
        row.put("LIMTYPNAM", reference(store, "LIM_TYP", defect.getString("LIM_TYP")));
        for (String[] fs : new String[][]{{"FLT_NO", "FLT_NAM", "GZ"}, {"SYM_NO", "SYM_NAM", "ZZ"}}) {
            String name = "";
            for (JSONObject f : store.findAll("faultsym", "value", defect.getString(fs[0]))) {
                name = fs[2].equals(f.getString("selNam")) ? f.getString("name") : name;
            }
            row.put(fs[1], name);
        }
        for (String[] d : new String[][]{{"DUTPLA_NO", "DUTPLA_NAME"}, {"DUT_CRW", "DUT_CRWNAME"}, {"PLA_NO", "PLA_NAME"},
                {"FUN_CRW", "FUN_CRWNAME"}}) {
            row.put(d[1], Answers.deptName(store, defect.getString(d[0])));
        }
        row.put("FUN_PERNAME", Answers.userName(store, defect.getString("FUN_PER")));
        JSONObject place = store.find("getPlaceList", "placeno", defect.getString("PLACE_NO"));
        row.put("PLACE_NAME", place == null ? "" : place.getString("placename"));
        return row;
    }

    static String defectList(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        String queryTyp = request.param("queryTyp");
        Predicate<JSONObject> which;
        if ("02".equals(queryTyp)) {
            which = d -> waitsOn(store, DEFECTS, d.getString("LIM_NO"), userid);
        } else if ("03".equals(queryTyp)) {
            which = d -> userid.equalsIgnoreCase(d.getString("creator")) || userid.equalsIgnoreCase(d.getString("FUN_PER"));
        } else if ("01".equals(queryTyp)) {
            String dept = cstNo(store, userid, request.param("orgno"));
            which = d -> request.param("orgno", "").equals(d.getString("ORG_NO")) && !dept.isEmpty()
                    && (dept.equals(d.getString("DUTPLA_NO")) || dept.equals(d.getString("DUT_CRW")));
        } else {
            which = d -> same(request.param("orgno"), d.getString("ORG_NO"))
                    && contains(d.getString("LIM_ID"), request.param("limId"))
                    && contains(d.getString("LIM_SHT"), request.param("limDsc"))
                    && among(request.param("limSta"), d.getString("LIM_STA"))
                    && among(request.param("rmfurnaNo"), d.getString("RMFURNA_NO"))
                    && among(request.param("limTyp"), d.getString("LIM_TYP"))
                    && among(request.param("dutCrw"), d.getString("DUT_CRW"))
                    && same(request.param("dutPla"), d.getString("DUTPLA_NO"))
                    && same(request.param("funPer"), d.getString("FUN_PER"))
                    && same(request.param("sklNo"), d.getString("SKL_NO"))
                    && within(d.getString("FUM_DTM"), request.param("funDtmBeg"), request.param("funDtmEnd"));
        }
        return Answers.paged(defectRows(store, store.select("defect", which), userid), request);
    }

    /** The defects as their list shows them, found latest first. */
    private static List<JSONObject> defectRows(Store store, List<JSONObject> defects, String userid) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject d : defects) {
            JSONObject flow = FlowEndpoints.state(store, DEFECTS, d.getString("LIM_NO"));
            rows.add(new JSONObject(true).fluentPut("LIM_NO", d.getString("LIM_NO")).fluentPut("LIM_ID", d.getString("LIM_ID"))
                    .fluentPut("LIM_STANAM", d.getString("LIM_STANAM")).fluentPut("LIM_SHT", d.getString("LIM_SHT"))
                    .fluentPut("ELC_NAME", named(store, d).getString("ELC_NAME"))
                    .fluentPut("FUN_PERNAME", Answers.userName(store, d.getString("FUN_PER")))
                    .fluentPut("FUM_DTM", d.getString("FUM_DTM"))
                    .fluentPut("todoNo", todoNo(store, DEFECTS, d.getString("LIM_NO"), userid))
                    .fluentPut("nodeSht", flow == null ? d.getString("LIM_STANAM") : flow.getString("nodeName")));
        }
        Collections.sort(rows, (a, b) -> b.getString("FUM_DTM").compareTo(a.getString("FUM_DTM")));
        return rows;
    }

    private static void defectStep(Store store, JSONObject defect, JSONObject flow) {
        if (FlowEndpoints.ENDED.equals(flow.getString("status"))) {
            defect.fluentPut("LIM_STA", "99").fluentPut("LIM_STANAM", "已消缺").fluentPut("END_DTM", Answers.now());
        } else if (FlowEndpoints.STOPPED.equals(flow.getString("status"))) {
            defect.fluentPut("LIM_STA", "98").fluentPut("LIM_STANAM", "已终止");
        } else {
            defect.fluentPut("LIM_STA", flow.getString("node")).fluentPut("LIM_STANAM", flow.getString("nodeName"));
        }
    }

    static String defectCount(Request request) {
        Store store = request.store();
        Calendar from = Calendar.getInstance();
        String type = request.param("type", "today");
        if ("week".equals(type)) {
            from.setFirstDayOfWeek(Calendar.MONDAY);
            from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if ("month".equals(type)) {
            from.set(Calendar.DAY_OF_MONTH, 1);
        } else if ("year".equals(type)) {
            from.set(Calendar.DAY_OF_YEAR, 1);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String beg = day.format(from.getTime());
        String end = day.format(new Date());
        JSONArray rows = new JSONArray();
        for (JSONObject skl : store.findAll("refrence", "typ", "SKL_NO")) {
            int total = 0;
            int done = 0;
            int onTime = 0;
            for (JSONObject d : store.findAll("defect", "SKL_NO", skl.getString("value"))) {
                if (!same(request.param("orgno"), d.getString("ORG_NO")) || !within(d.getString("FUM_DTM"), beg, end)) {
                    continue;
                }
                total++;
                if ("99".equals(d.getString("LIM_STA"))) {
                    done++;
                    String deadline = str(d, "CLEND_DTM");
                    onTime += deadline.isEmpty() || str(d, "END_DTM").compareTo(deadline) <= 0 ? 1 : 0;
                }
            }
            rows.add(new JSONObject(true).fluentPut("no", skl.getString("value")).fluentPut("name", skl.getString("name"))
                    .fluentPut("total", String.valueOf(total)).fluentPut("todo", String.valueOf(total - done))
                    .fluentPut("done", percent(done, total)).fluentPut("ontime", percent(onTime, total)));
        }
        return Answers.success().fluentPut("title", beg + "~" + end).fluentPut("rows", rows).toJSONString();
    }

    // ---------------------------------------------------------------- devices

    static String logicDevices(Request request) {
        Store store = request.store();
        String typeno = request.param("typeno", "");
        String keyword = request.param("keyword", "").trim();
        JSONArray types = new JSONArray();
        JSONArray rows = new JSONArray();
        if (keyword.isEmpty()) {
            for (JSONObject type : store.findAll("devicetype", "parentno", typeno)) {
                types.add(new JSONObject(true).fluentPut("typeno", type.getString("typeno"))
                        .fluentPut("typenam", type.getString("typenam")));
            }
        }
        for (JSONObject device : store.select("device", d -> same(request.param("orgno"), d.getString("ORG_NO"))
                && (keyword.isEmpty() ? typeno.equals(d.getString("typeno")) : Answers.matches(d, keyword)))) {
            rows.add(new JSONObject(true).fluentPut("elcno", device.getString("ELC_NO"))
                    .fluentPut("elename", device.getString("ELC_NAME")));
        }
        return Answers.success().fluentPut("types", types).fluentPut("rows", rows).toJSONString();
    }

    static String deviceList(Request request) {
        String name = request.param("elcname", "");
        return Answers.paged(request.store().select("device", d -> same(request.param("orgno"), d.getString("ORG_NO"))
                && contains(d.getString("ELC_NAME"), name)), request);
    }

    static String deviceDetail(Request request) {
        String elcid = request.param("elcid", "");
        String elcno = request.param("elcno", "");
        List<JSONObject> found = request.store().select("device", d -> !elcid.isEmpty() ? elcid.equals(d.getString("ELC_ID"))
                : elcno.equals(d.getString("ELC_NO")));
        return found.isEmpty() ? Answers.failMsg("设备不存在") : Answers.detail(found.get(0)).toJSONString();
    }

    static String deviceDefects(Request request) {
        Store store = request.store();
        return Answers.paged(defectRows(store, store.findAll("defect", "ELC_NO", request.param("elcno", "")),
                request.param("userid")), request);
    }

    // ---------------------------------------------------------------- demands

    static String saveDemand(Request request) {
        Store store = request.store();
        JSONObject form = JSON.parseObject(request.param("totaljson", "{}"));
        String userid = request.param("userid", "");
        synchronized (store) {
            if (str(form, "demandtypno").isEmpty() || str(form, "projectno").isEmpty()) {
                return Answers.fail("请选择需求类型和项目任务");
            }
            String demandno = str(form, "demandno");
            JSONObject demand;
            if (demandno.isEmpty()) {
                demandno = store.nextId();
                String orgno = request.param("orgno", "");
                JSONObject org = store.find("org", "orgId", orgno);
                demand = new JSONObject(true).fluentPut("demandno", demandno).fluentPut("demandid", number("XQ", demandno))
                        .fluentPut("orgno", orgno).fluentPut("orgname", org == null ? "" : org.getString("orgNam"))
                        .fluentPut("userid", userid).fluentPut("usernam", Answers.userName(store, userid))
                        .fluentPut("demandtime", Answers.now()).fluentPut("flowsta", "00").fluentPut("flowstanam", "编辑中")
                        .fluentPut("status", "1").fluentPut("rows", new JSONArray());
                store.insert("demand", demand);
            } else {
                demand = store.find("demand", "demandno", demandno);
                if (demand == null) {
                    return Answers.fail("需求计划不存在");
                }
            }
            String orgno = demand.getString("orgno");
            for (String key : new String[]{"demanddeptno", "purchaseorgno", "demandtypno", "plantypno", "projectno", "expendtypno",
                    "majorno", "budget", "demanddate", "applymoney", "checkmoney", "demanddesc"}) {
                demand.put(key, str(form, key));
            }
            demand.put("demanddeptnam", Answers.deptName(store, str(form, "demanddeptno")));
            demand.put("purchaseorgnam", companyName(store, "purchaseorg", orgno, str(form, "purchaseorgno")));
            demand.put("expendtypnnam", companyName(store, "expendtype", orgno, str(form, "expendtypno")));
            demand.put("demandtypnam", option(store, DEMANDS, "CMD_ID", str(form, "demandtypno")));
            demand.put("plantypnam", option(store, DEMANDS, "CHG_TYP", str(form, "plantypno")));
            demand.put("majornam", option(store, DEMANDS, "SKL_NO", str(form, "majorno")));
            JSONObject project = store.find("project", "projectno", str(form, "projectno"));
            demand.put("projectnam", project == null ? "" : project.getString("projectnam"));
            JSONArray kept = new JSONArray();
            List<String> deleted = Arrays.asList(str(form, "deletechildnos").split(","));
            for (Object item : Answers.array(form.get("rows"))) {
                JSONObject row = (JSONObject) item;
                if (str(row, "demandchildno").isEmpty()) {
                    row.put("demandchildno", store.nextId());
                } else if (deleted.contains(row.getString("demandchildno"))) {
                    continue;
                }
                row.put("status", "2");
                kept.add(row);
            }
            demand.put("rows", kept);
            return Answers.success().fluentPut("demandno", demandno).toJSONString();
        }
    }

    static String demandList(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        boolean done = "1".equals(request.param("type"));
        return demandRows(store, store.select("demand", d -> done ? mine(d, userid) && "07".equals(d.getString("flowsta"))
                : !"07".equals(d.getString("flowsta"))
                && (mine(d, userid) || waitsOn(store, DEMANDS, d.getString("demandno"), userid))), request);
    }

    static String searchDemands(Request request) {
        Store store = request.store();
        return demandRows(store, store.select("demand", d -> same(request.param("orgno"), d.getString("orgno"))
                && same(request.param("demanddeptno"), d.getString("demanddeptno"))
                && same(request.param("demandtypno"), d.getString("demandtypno"))
                && same(request.param("applyuserid"), d.getString("userid"))
                && same(request.param("projectno"), d.getString("projectno"))
                && within(d.getString("demandtime"), request.param("starttime"), request.param("endtime"))), request);
    }

    static String demandsByCode(Request request) {
        Store store = request.store();
        String code = request.param("goodscode", "").trim();
        return demandRows(store, store.select("demand", d -> same(request.param("orgno"), d.getString("orgno"))
                && "07".equals(d.getString("flowsta")) && !rowsOf(d, code, false).isEmpty()), request);
    }

    /** The demand's rows of the goods (by its code or key) that are not yet picked; all its rows of it when all. */
    private static List<JSONObject> rowsOf(JSONObject demand, String code, boolean all) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object item : Answers.array(demand.get("rows"))) {
            JSONObject row = (JSONObject) item;
            if ((code.equals(row.getString("goodsid")) || code.equals(row.getString("goodsno")))
                    && (all || !"0".equals(row.getString("status")))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String demandRows(Store store, List<JSONObject> demands, Request request) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject d : demands) {
            rows.add(0, new JSONObject(true).fluentPut("demandno", d.getString("demandno")).fluentPut("demandid", d.getString("demandid"))
                    .fluentPut("flowsta", d.getString("flowsta")).fluentPut("flowstanam", d.getString("flowstanam"))
                    .fluentPut("usernam", d.getString("usernam")).fluentPut("demandtime", d.getString("demandtime"))
                    .fluentPut("demandtypnam", d.getString("demandtypnam")).fluentPut("demanddesc", d.getString("demanddesc"))
                    .fluentPut("todono", todoNo(store, DEMANDS, d.getString("demandno"), request.param("userid")))
                    .fluentPut("status", d.getString("status")));
        }
        return Answers.paged(rows, request);
    }

    static String demandDetail(Request request) {
        JSONObject demand = request.store().find("demand", "demandno", request.param("demandno", ""));
        return demand == null ? Answers.fail("需求计划不存在") : Answers.detail(demand).toJSONString();
    }

    static String deleteDemand(Request request) {
        Store store = request.store();
        JSONObject demand = store.find("demand", "demandno", request.param("demandno", ""));
        if (demand == null || !mine(demand, request.param("userid", "")) || !"00".equals(demand.getString("flowsta"))) {
            return Answers.fail("只能删除自己编辑中的需求计划");
        }
        store.delete("demand", row -> row == demand);
        return Answers.success().toJSONString();
    }

    static String generatePick(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject demand = store.find("demand", "demandno", request.param("demandno", ""));
            if (demand == null || !"07".equals(demand.getString("flowsta"))) {
                return Answers.fail("需求计划未完成审批");
            }
            List<String> chosen = Arrays.asList(request.param("demandchildnos", "").split(","));
            String pickno = store.nextId();
            JSONArray rows = new JSONArray();
            boolean allPicked = true;
            for (Object item : Answers.array(demand.get("rows"))) {
                JSONObject row = (JSONObject) item;
                if (chosen.contains(row.getString("demandchildno")) && !"0".equals(row.getString("status"))) {
                    row.put("status", "0");
                    rows.add(new JSONObject(true).fluentPut("mxno", store.nextId())
                            .fluentPut("demandchildno", row.getString("demandchildno"))
                            .fluentPut("goodsno", row.getString("goodsno")).fluentPut("goodsid", row.getString("goodsid"))
                            .fluentPut("goodsnam", row.getString("goodsnam")).fluentPut("goodsspec", row.getString("goodsspec"))
                            .fluentPut("unitprice", row.getString("unitprice")).fluentPut("unitnam", row.getString("unitnam"))
                            .fluentPut("stock", stockOf(store, row.getString("goodsno"))).fluentPut("demand", row.getString("checknum"))
                            .fluentPut("realnum", "").fluentPut("costpronam", demand.getString("projectnam"))
                            .fluentPut("costsysnam", demand.getString("majornam"))
                            .fluentPut("houseno", "").fluentPut("housenam", "").fluentPut("binno", "").fluentPut("binnam", ""));
                }
                allPicked &= "0".equals(row.getString("status"));
            }
            if (rows.isEmpty()) {
                return Answers.fail("请选择未领料的需求计划明细");
            }
            demand.put("status", allPicked ? "0" : "1");
            String userid = request.param("userid", "");
            store.insert("pick", new JSONObject(true).fluentPut("pickno", pickno).fluentPut("pickid", number("LL", pickno))
                    .fluentPut("orgno", demand.getString("orgno")).fluentPut("userid", userid)
                    .fluentPut("usernam", Answers.userName(store, userid)).fluentPut("pickdeptno", demand.getString("demanddeptno"))
                    .fluentPut("pickdeptnam", demand.getString("demanddeptnam")).fluentPut("demandno", demand.getString("demandno"))
                    .fluentPut("plantypno", demand.getString("plantypno")).fluentPut("plantypnam", demand.getString("plantypnam"))
                    .fluentPut("businessdeptno", demand.getString("demanddeptno"))
                    .fluentPut("businessdeptnam", demand.getString("demanddeptnam"))
                    .fluentPut("projectno", demand.getString("projectno")).fluentPut("projectnam", demand.getString("projectnam"))
                    .fluentPut("budget", demand.getString("budget")).fluentPut("expendtypnnam", demand.getString("expendtypnnam"))
                    .fluentPut("picktypno", "").fluentPut("picktypnam", "").fluentPut("pickdesc", demand.getString("demanddesc"))
                    .fluentPut("createtime", Answers.now()).fluentPut("flowsta", "00").fluentPut("flowstanam", "编辑中")
                    .fluentPut("rows", rows));
            return Answers.success().fluentPut("pickno", pickno).toJSONString();
        }
    }

    /** The rows of a lookup kept per company: {"result":"success","rows":[{no, name}]}. */
    static String companyRows(Request request, String table) {
        JSONArray rows = new JSONArray();
        for (JSONObject row : request.store().findAll(table, "orgno", request.param("orgno", ""))) {
            rows.add(new JSONObject(true).fluentPut("no", row.getString("no")).fluentPut("name", row.getString("name")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    static String upDept(Request request) {
        Store store = request.store();
        String orgno = request.param("orgno", "");
        String cst = cstNo(store, request.param("userid"), orgno);
        JSONObject dept = store.find("dept", "id", cst);
        if (dept == null) {
            return Answers.fail("未找到所在部门");
        }
        JSONObject top = orgno.equals(dept.getString("parentNo")) ? dept : store.find("dept", "id", dept.getString("parentNo"));
        return Answers.success().fluentPut("deptno", top.getString("id")).fluentPut("deptname", top.getString("name")).toJSONString();
    }

    static String projects(Request request) {
        String parent = request.param("projectno", "");
        List<JSONObject> found = request.store().select("project", p -> same(request.param("orgno"), p.getString("orgno"))
                && parent.equals(p.getString("parentno")));
        return Answers.success().fluentPut("projects", found).toJSONString();
    }

    static String budget(Request request) {
        Store store = request.store();
        JSONObject project = store.find("project", "projectno", request.param("projectno", ""));
        if (project == null || str(project, "budget").isEmpty()) {
            return Answers.fail("该项目没有预算");
        }
        BigDecimal left = new BigDecimal(project.getString("budget"));
        for (JSONObject d : store.findAll("demand", "projectno", project.getString("projectno"))) {
            if (!d.getString("demandno").equals(request.param("demandno", "")) && !"08".equals(d.getString("flowsta"))) {
                left = left.subtract(number(d.getString("applymoney")));
            }
        }
        return Answers.success().fluentPut("budget", left.stripTrailingZeros().toPlainString()).toJSONString();
    }

    static String goodsList(Request request) {
        Store store = request.store();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject g : store.select("goods", g -> same(request.param("orgno"), g.getString("orgno"))
                && Answers.matches(g, request.param("keyword")))) {
            rows.add(goodsItem(store, g));
        }
        return Answers.paged(rows, request);
    }

    static String goodsInfo(Request request) {
        Store store = request.store();
        JSONObject goods = store.find("goods", "goodsid", request.param("goodsid", "").trim());
        return goods == null ? Answers.fail("未找到该物资") : Answers.detail(goodsItem(store, goods)).toJSONString();
    }

    /** A goods as the pickers show it, with its stock over every store. */
    private static JSONObject goodsItem(Store store, JSONObject goods) {
        return new JSONObject(true).fluentPutAll(goods).fluentPut("stock", stockOf(store, goods.getString("goodsno")));
    }

    private static String stockOf(Store store, String goodsno) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject s : store.findAll("stock", "goodsno", goodsno)) {
            sum = sum.add(number(s.getString("stock")));
        }
        return sum.stripTrailingZeros().toPlainString();
    }

    // ---------------------------------------------------------------- picks

    static String pickList(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        boolean todo = "1".equals(request.param("type"));
        return pickRows(store, store.select("pick", p -> todo ? waitsOn(store, PICKS, p.getString("pickno"), userid) : mine(p, userid)),
                request);
    }

    static String searchPicks(Request request) {
        Store store = request.store();
        return pickRows(store, store.select("pick", p -> same(request.param("orgno"), p.getString("orgno"))
                && same(request.param("pickdeptno"), p.getString("pickdeptno"))
                && same(request.param("picktypno"), p.getString("picktypno"))
                && same(request.param("status"), p.getString("flowsta"))
                && same(request.param("projectno"), p.getString("projectno"))
                && within(p.getString("createtime"), request.param("starttime"), request.param("endtime"))), request);
    }

    private static String pickRows(Store store, List<JSONObject> picks, Request request) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : picks) {
            rows.add(0, new JSONObject(true).fluentPut("pickno", p.getString("pickno")).fluentPut("pickid", p.getString("pickid"))
                    .fluentPut("flowsta", p.getString("flowsta")).fluentPut("flowstanam", p.getString("flowstanam"))
                    .fluentPut("todono", todoNo(store, PICKS, p.getString("pickno"), request.param("userid")))
                    .fluentPut("picktypnam", p.getString("picktypnam")).fluentPut("pickdesc", p.getString("pickdesc")));
        }
        return Answers.paged(rows, request);
    }

    static String pickDetail(Request request) {
        JSONObject pick = request.store().find("pick", "pickno", request.param("pickno", ""));
        if (pick == null) {
            return Answers.fail("领料单不存在");
        }
        BigDecimal money = BigDecimal.ZERO;
        for (Object item : Answers.array(pick.get("rows"))) {
            JSONObject row = (JSONObject) item;
            money = money.add(number(row.getString("demand")).multiply(number(row.getString("unitprice"))));
        }
        String applied = money.stripTrailingZeros().toPlainString();
        return Answers.detail(pick).fluentPut("applymoney", applied).fluentPut("checkmoney", applied).toJSONString();
    }

    static String savePick(Request request) {
        Store store = request.store();
        JSONObject form = JSON.parseObject(request.param("totaljson", "{}"));
        String userid = request.param("userid", "");
        synchronized (store) {
            if (str(form, "picktypeno").isEmpty()) {
                return Answers.fail("请选择领用类型");
            }
            String pickno = str(form, "pickno");
            JSONObject pick;
            if (pickno.isEmpty()) {
                pickno = store.nextId();
                String cst = cstNo(store, userid, request.param("orgno"));
                pick = new JSONObject(true).fluentPut("pickno", pickno).fluentPut("pickid", number("LL", pickno))
                        .fluentPut("orgno", request.param("orgno", "")).fluentPut("userid", userid)
                        .fluentPut("usernam", Answers.userName(store, userid)).fluentPut("pickdeptno", cst)
                        .fluentPut("pickdeptnam", Answers.deptName(store, cst)).fluentPut("createtime", Answers.now())
                        .fluentPut("flowsta", "00").fluentPut("flowstanam", "编辑中").fluentPut("rows", new JSONArray());
                store.insert("pick", pick);
            } else {
                pick = store.find("pick", "pickno", pickno);
                if (pick == null) {
                    return Answers.fail("领料单不存在");
                }
                if (!"00".equals(pick.getString("flowsta"))) {
                    return Answers.fail("领料单已提交，不能修改");
                }
            }
            Map<String, JSONObject> sent = new LinkedHashMap<String, JSONObject>();
            for (Object item : Answers.array(form.get("rows"))) {
                JSONObject row = (JSONObject) item;
                if (number(row.getString("demand")).signum() <= 0) {
                    return Answers.fail("请领数量须大于0");
                }
                sent.put(str(row, "mxno"), row);
            }
            List<String> deleted = Arrays.asList(str(form, "deletemxnos").split(","));
            JSONArray kept = new JSONArray();
            for (Object item : Answers.array(pick.get("rows"))) {
                JSONObject row = (JSONObject) item;
                if (deleted.contains(row.getString("mxno"))) {
                    unpick(store, pick.getString("demandno"), row.getString("demandchildno"));
                    continue;
                }
                JSONObject change = sent.get(row.getString("mxno"));
                if (change != null) {
                    String houseno = str(change, "houseno");
                    String binno = str(change, "binno");
                    List<JSONObject> bins = store.select("stock", s -> row.getString("goodsno").equals(s.getString("goodsno"))
                            && houseno.equals(s.getString("houseno")));
                    String binnam = "";
                    for (JSONObject bin : bins) {
                        binnam = binno.equals(bin.getString("locationno")) ? bin.getString("location") : binnam;
                    }
                    row.fluentPut("demand", str(change, "demand")).fluentPut("houseno", houseno)
                            .fluentPut("housenam", bins.isEmpty() ? "" : bins.get(0).getString("housename"))
                            .fluentPut("binno", binno).fluentPut("binnam", binnam);
                }
                kept.add(row);
            }
            pick.fluentPut("rows", kept).fluentPut("pickdesc", str(form, "pickdesc")).fluentPut("picktypno", str(form, "picktypeno"))
                    .fluentPut("picktypnam", option(store, PICKS, "CMD_ID", str(form, "picktypeno")));
            return Answers.success().fluentPut("pickno", pickno).toJSONString();
        }
    }

    static String deletePick(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject pick = store.find("pick", "pickno", request.param("pickno", ""));
            if (pick == null || !mine(pick, request.param("userid", "")) || !"00".equals(pick.getString("flowsta"))) {
                return Answers.fail("只能删除自己编辑中的领料单");
            }
            for (Object item : Answers.array(pick.get("rows"))) {
                unpick(store, pick.getString("demandno"), ((JSONObject) item).getString("demandchildno"));
            }
            store.delete("pick", row -> row == pick);
            return Answers.success().toJSONString();
        }
    }

    /** A demand row taken off a pick may be picked again. */
    private static void unpick(Store store, String demandno, String demandchildno) {
        JSONObject demand = demandno == null ? null : store.find("demand", "demandno", demandno);
        for (Object item : demand == null ? new JSONArray() : Answers.array(demand.get("rows"))) {
            if (((JSONObject) item).getString("demandchildno").equals(demandchildno)) {
                ((JSONObject) item).put("status", "2");
                demand.put("status", "1");
            }
        }
    }

    static String houses(Request request) {
        Map<String, JSONObject> houses = new LinkedHashMap<String, JSONObject>();
        for (JSONObject s : request.store().findAll("stock", "goodsno", request.param("goodsno", ""))) {
            houses.put(s.getString("houseno"), new JSONObject(true).fluentPut("no", s.getString("houseno"))
                    .fluentPut("name", s.getString("housename")));
        }
        return Answers.success().fluentPut("rows", houses.values()).toJSONString();
    }

    static String bins(Request request) {
        JSONArray rows = new JSONArray();
        for (JSONObject s : request.store().findAll("stock", "goodsno", request.param("goodsno", ""))) {
            if (s.getString("houseno").equals(request.param("houseno"))) {
                rows.add(new JSONObject(true).fluentPut("no", s.getString("locationno")).fluentPut("name", s.getString("location")));
            }
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    // ---------------------------------------------------------------- materials

    static String materialList(Request request) {
        Store store = request.store();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject g : store.select("goods", g -> same(request.param("orgno"), g.getString("orgno"))
                && contains(g.getString("goodsnam"), request.param("goodsname"))
                && contains(g.getString("goodsid"), request.param("goodsid"))
                && contains(g.getString("goodsspec"), request.param("goodsspec")))) {
            rows.add(goodsItem(store, g));
        }
        return Answers.paged(rows, request);
    }

    static String materialInfo(Request request) {
        Store store = request.store();
        String code = request.param("goodscode", "").isEmpty() ? request.param("goodsid", "") : request.param("goodscode", "");
        List<JSONObject> found = store.select("goods", g -> code.trim().equals(g.getString("goodsid"))
                || code.trim().equals(g.getString("goodsno")));
        if (found.isEmpty()) {
            return Answers.fail("未找到该物资");
        }
        return Answers.detail(found.get(0)).fluentPut("rows", store.findAll("stock", "goodsno", found.get(0).getString("goodsno")))
                .toJSONString();
    }

    static String materialDemands(Request request) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        String goodsid = request.param("goodsid", "");
        for (JSONObject d : request.store().findAll("demand", "orgno", request.param("orgno", ""))) {
            BigDecimal asked = BigDecimal.ZERO;
            List<JSONObject> of = rowsOf(d, goodsid, true);
            for (JSONObject row : of) {
                asked = asked.add(number(row.getString("demand")));
            }
            if (!of.isEmpty()) {
                rows.add(0, new JSONObject(true).fluentPut("demandno", d.getString("demandno"))
                        .fluentPut("demandid", d.getString("demandid"))
                        .fluentPut("usernam", d.getString("usernam")).fluentPut("demanddeptnam", d.getString("demanddeptnam"))
                        .fluentPut("demand", asked.stripTrailingZeros().toPlainString()));
            }
        }
        return Answers.paged(rows, request);
    }

    static String materialDemandPay(Request request) {
        Store store = request.store();
        JSONObject demand = store.find("demand", "demandno", request.param("demandno", ""));
        if (demand == null) {
            return Answers.fail("需求计划不存在");
        }
        JSONObject pay = store.find("demandpay", "demandno", demand.getString("demandno"));
        BigDecimal paid = number(pay == null ? "" : pay.getString("paid"));
        BigDecimal unpaid = number(pay == null ? demand.getString("applymoney") : pay.getString("unpaid"));
        BigDecimal all = paid.add(unpaid);
        String rate = all.signum() == 0 ? "0%" : paid.multiply(BigDecimal.valueOf(100)).divide(all, 0, RoundingMode.HALF_UP) + "%";
        return Answers.success().fluentPut("usernam", demand.getString("usernam"))
                .fluentPut("supplier", pay == null ? "" : pay.getString("supplier"))
                .fluentPut("paid", paid.stripTrailingZeros().toPlainString())
                .fluentPut("unpaid", unpaid.stripTrailingZeros().toPlainString())
                .fluentPut("payrate", rate).toJSONString();
    }

    static String billList(Request request, String kind) {
        Store store = request.store();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject bill : store.select("storagebill", b -> kind.equals(b.getString("kind"))
                && same(request.param("orgno"), b.getString("orgno"))
                && within(b.getString("billdtm"), request.param("begdtm"), request.param("enddtm")))) {
            JSONObject head = billHead(bill);
            sum = sum.add(number(head.getString("jeamt")));
            rows.add(0, head);
        }
        return new JSONObject(true).fluentPut("result", "0").fluentPut("total", rows.size())
                .fluentPut("sumamt", sum.stripTrailingZeros().toPlainString()).fluentPut("item", Answers.page(rows, request))
                .toJSONString();
    }

    static String billDetail(Request request, String kind) {
        JSONObject bill = request.store().find("storagebill", "billno", request.param("billno", ""));
        if (bill == null || !kind.equals(bill.getString("kind"))) {
            return billFail("单据不存在");
        }
        JSONArray items = new JSONArray();
        for (Object item : Answers.array(bill.get("item"))) {
            items.add(withAmount((JSONObject) item));
        }
        return billHead(bill).fluentPut("result", "0").fluentPut("item", items).toJSONString();
    }

    static String saveCheck(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject bill = store.find("storagebill", "billno", request.param("billno", ""));
            if (bill == null || !"check".equals(bill.getString("kind"))) {
                return billFail("盘点单不存在");
            }
            Map<String, String> counted = new LinkedHashMap<String, String>();
            for (Object item : Answers.array(request.param("items"))) {
                JSONObject row = (JSONObject) item;
                String pdqty = str(row, "pdqty").trim();
                if (!pdqty.isEmpty() && !pdqty.matches("\\d+(\\.\\d+)?")) {
                    return billFail("盘点数量不正确：" + pdqty);
                }
                counted.put(str(row, "mxno"), pdqty);
            }
            for (Object item : Answers.array(bill.get("item"))) {
                JSONObject row = (JSONObject) item;
                if (counted.containsKey(row.getString("mxno"))) {
                    row.put("pdqty", counted.get(row.getString("mxno")));
                }
            }
            return new JSONObject(true).fluentPut("result", "0").fluentPut("msg", "").toJSONString();
        }
    }

    /** The bill without its items, its amount the sum of theirs (none for a count). */
    private static JSONObject billHead(JSONObject bill) {
        JSONObject head = new JSONObject(true);
        BigDecimal sum = BigDecimal.ZERO;
        for (Object item : Answers.array(bill.get("item"))) {
            sum = sum.add(number(withAmount((JSONObject) item).getString("jeamt")));
        }
        for (String key : new String[]{"billno", "billid", "whsnam", "billdtm", "usernam"}) {
            head.put(key, bill.getString(key));
        }
        head.put("jeamt", "check".equals(bill.getString("kind")) ? "" : sum.stripTrailingZeros().toPlainString());
        return head;
    }

    private static JSONObject withAmount(JSONObject item) {
        JSONObject row = new JSONObject(true).fluentPutAll(item);
        if (!str(item, "prc").isEmpty()) {
            row.put("jeamt", number(item.getString("qty")).multiply(number(item.getString("prc"))).stripTrailingZeros().toPlainString());
        }
        return row;
    }

    private static String billFail(String msg) {
        return new JSONObject(true).fluentPut("result", "1").fluentPut("msg", msg).toJSONString();
    }

    // ---------------------------------------------------------------- maintenance

    static String saveMaintain(Request request) {
        Store store = request.store();
        synchronized (store) {
            String pkValue = request.param("pkValue", "");
            JSONObject record = pkValue.isEmpty() ? null : store.find("maintain", "pkValue", pkValue);
            if (!pkValue.isEmpty() && record == null) {
                return Answers.fail("维修保养记录不存在");
            }
            if (record != null && !"00".equals(record.getString("flowsta"))) {
                return Answers.fail("维修保养记录已提交，不能修改");
            }
            String elcno = request.param("elcno", record == null ? "" : record.getString("elcno"));
            JSONObject device = store.find("safeelc", "elcno", elcno);
            if (device == null) {
                return Answers.fail("请选择设备台账");
            }
            if (request.param("content", "").trim().isEmpty()) {
                return Answers.fail("请输入维修保养内容");
            }
            if (record == null) {
                pkValue = store.nextId();
                record = new JSONObject(true).fluentPut("pkValue", pkValue).fluentPut("orgno", request.param("orgno", ""))
                        .fluentPut("creator", request.param("userid", "")).fluentPut("pgmId", MAINTAIN_PGM)
                        .fluentPut("tabNam", MAINTAIN).fluentPut("flowsta", "00").fluentPut("flowstanam", "编辑中")
                        .fluentPut("status", "00|编辑中");
                store.insert("maintain", record);
            }
            for (String key : new String[]{"elcno", "elcname", "typename", "model", "location", "deptname", "dutyer"}) {
                record.put(key, str(device, key));
            }
            record.fluentPut("recorddate", request.param("date", "")).fluentPut("recorderid", request.param("recorderid", ""))
                    .fluentPut("recorder", Answers.userName(store, request.param("recorderid", "")))
                    .fluentPut("maintaindate", request.param("maintaindate", ""))
                    .fluentPut("maintainerid", request.param("maintainerid", ""))
                    .fluentPut("maintainer", Answers.userName(store, request.param("maintainerid", "")))
                    .fluentPut("content", request.param("content", "")).fluentPut("note", request.param("note", ""));
            return Answers.success().fluentPut("pkValue", pkValue).fluentPut("pgmId", MAINTAIN_PGM).fluentPut("tabNam", MAINTAIN)
                    .toJSONString();
        }
    }

    static String maintainList(Request request) {
        Store store = request.store();
        String userid = request.param("userid", "");
        boolean todo = "0".equals(request.param("type"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject m : store.select("maintain", m -> todo ? waitsOn(store, MAINTAIN, m.getString("pkValue"), userid)
                || "00".equals(m.getString("flowsta")) && userid.equalsIgnoreCase(m.getString("creator"))
                : userid.equalsIgnoreCase(m.getString("creator")) || userid.equalsIgnoreCase(m.getString("maintainerid")))) {
            rows.add(0, m);
        }
        return Answers.paged(rows, request);
    }

    static String maintainDetail(Request request) {
        Store store = request.store();
        JSONObject record = store.find("maintain", "pkValue", request.param("pkValue", ""));
        if (record == null) {
            return Answers.fail("维修保养记录不存在");
        }
        return Answers.detail(record).fluentPut("todoNo", todoNo(store, MAINTAIN, record.getString("pkValue"),
                request.param("userid"))).toJSONString();
    }

    static String executeOptions(Request request) {
        Store store = request.store();
        String orgno = request.param("orgno", "");
        JSONArray departments = new JSONArray();
        JSONArray teams = new JSONArray();
        for (JSONObject dept : store.findAll("dept", "parentNo", orgno)) {
            departments.add(nameValue(dept.getString("name"), dept.getString("id")));
            for (JSONObject team : store.findAll("dept", "parentNo", dept.getString("id"))) {
                teams.add(nameValue(team.getString("name"), team.getString("id")));
            }
        }
        JSONArray statuses = new JSONArray();
        for (JSONObject option : store.select("fieldoption", o -> "PMEXEMST".equals(o.getString("tblNam")))) {
            statuses.add(nameValue(option.getString("label"), option.getString("value")));
        }
        return Answers.success().fluentPut("departments", departments).fluentPut("teams", teams).fluentPut("statuses", statuses)
                .toJSONString();
    }

    static String executeList(Request request) {
        Store store = request.store();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject e : store.select("pmexecute", e -> same(request.param("orgno"), e.getString("orgno"))
                && same(request.param("departmentId"), e.getString("departmentId"))
                && same(request.param("teamId"), e.getString("teamId"))
                && same(request.param("statusId"), e.getString("statusId"))
                && within(e.getString("begDtm"), request.param("begDtm"), request.param("endDtm")))) {
            rows.add(new JSONObject(true).fluentPutAll(e)
                    .fluentPut("departmentName", Answers.deptName(store, e.getString("departmentId")))
                    .fluentPut("teamName", Answers.deptName(store, e.getString("teamId")))
                    .fluentPut("statusName", option(store, "PMEXEMST", "STATUS", e.getString("statusId"))));
        }
        return Answers.pagedTotalText(rows, request);
    }

    static String createWorkSheet(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject item = store.find("pmexecute", "pkValue", request.param("pkValue", ""));
            if (item == null) {
                return Answers.failMsg("维护项目不存在");
            }
            if (store.find("worksheet", "pmexeno", item.getString("pkValue")) != null) {
                return Answers.failMsg("该维护项目已创建工单");
            }
            String sheet = store.nextId();
            store.insert("worksheet", new JSONObject(true).fluentPut("pkValue", sheet).fluentPut("pmexeno", item.getString("pkValue"))
                    .fluentPut("pmNam", item.getString("pmNam")).fluentPut("orgno", item.getString("orgno"))
                    .fluentPut("creator", request.param("userid", "")).fluentPut("createtime", Answers.now()));
            item.put("statusId", "02");
            return Answers.success().fluentPut("pkValue", sheet).toJSONString();
        }
    }

    static String execute(Request request) {
        Store store = request.store();
        synchronized (store) {
            JSONObject item = store.find("pmexecute", "pkValue", request.param("pkValue", ""));
            if (item == null) {
                return Answers.failMsg("维护项目不存在");
            }
            boolean done = "1".equals(request.param("flag"));
            if (done && request.param("oprDat", "").isEmpty()) {
                return Answers.failMsg("请选择执行日期");
            }
            item.fluentPut("statusId", done ? "03" : "04").fluentPut("oprDat", request.param("oprDat", ""))
                    .fluentPut("oprNot", request.param("oprNot", "")).fluentPut("pmexeNot", request.param("pmexeNot", ""));
            return Answers.success().fluentPut("pkValue", item.getString("pkValue")).toJSONString();
        }
    }

    // ---------------------------------------------------------------- shared

    /** A flow's state written into the record: first node "00|编辑中", running its node, "07" ended, "08" stopped. */
    private static void state(Store store, String tblNam, JSONObject record, JSONObject flow, String sta, String staNam) {
        String status = flow.getString("status");
        if (FlowEndpoints.ENDED.equals(status)) {
            record.fluentPut(sta, "07").fluentPut(staNam, "已完成");
        } else if (FlowEndpoints.STOPPED.equals(status)) {
            record.fluentPut(sta, "08").fluentPut(staNam, "已终止");
        } else if (flow.getString("node").equals(firstNode(store, tblNam))) {
            record.fluentPut(sta, "00").fluentPut(staNam, "编辑中");
        } else {
            record.fluentPut(sta, flow.getString("node")).fluentPut(staNam, flow.getString("nodeName"));
        }
    }

    /** The first node of the table's flow (its own nodes, else those kept without a table). */
    private static String firstNode(Store store, String tblNam) {
        List<JSONObject> nodes = store.findAll(FlowEndpoints.NODES, "tblNam", tblNam);
        if (nodes.isEmpty()) {
            nodes = store.select(FlowEndpoints.NODES, n -> str(n, "tblNam").isEmpty());
        }
        return nodes.isEmpty() ? "" : nodes.get(0).getString("nodeNo");
    }

    private static boolean waitsOn(Store store, String tblNam, String pkValue, String userid) {
        return !todoNo(store, tblNam, pkValue, userid).isEmpty();
    }

    /** The step's to-do number when the record's flow waits on the user, else "". */
    private static String todoNo(Store store, String tblNam, String pkValue, String userid) {
        JSONObject flow = FlowEndpoints.state(store, tblNam, pkValue);
        if (flow == null || userid == null || !FlowEndpoints.RUNNING.equals(flow.getString("status"))) {
            return "";
        }
        for (String user : str(flow, "userId").split(";")) {
            if (user.trim().equalsIgnoreCase(userid)) {
                return flow.getString("todoNo");
            }
        }
        return "";
    }

    private static boolean mine(JSONObject row, String userid) {
        return userid.equalsIgnoreCase(row.getString("userid"));
    }

    /** The department of the user in the company (their first row when no company is sent). */
    private static String cstNo(Store store, String userid, String orgno) {
        for (JSONObject user : store.select("user", u -> userid != null && userid.equalsIgnoreCase(u.getString("id")))) {
            if (orgno == null || orgno.isEmpty() || orgno.equals(user.getString("orgNo"))) {
                return str(user, "cstNo");
            }
        }
        return "";
    }

    private static String reference(Store store, String typ, String value) {
        for (JSONObject row : store.findAll("refrence", "typ", typ)) {
            if (row.getString("value").equals(value)) {
                return row.getString("name");
            }
        }
        return "";
    }

    /** The label of a field option (table "fieldoption"), or "". */
    private static String option(Store store, String tblNam, String field, String value) {
        for (JSONObject row : store.select("fieldoption",
                o -> tblNam.equals(o.getString("tblNam")) && field.equals(o.getString("field")))) {
            if (row.getString("value").equals(value)) {
                return row.getString("label");
            }
        }
        return "";
    }

    private static String companyName(Store store, String table, String orgno, String no) {
        for (JSONObject row : store.findAll(table, "no", no)) {
            if (row.getString("orgno").equals(orgno)) {
                return row.getString("name");
            }
        }
        return "";
    }

    private static JSONObject nameValue(String name, String value) {
        return new JSONObject(true).fluentPut("name", name).fluentPut("value", value);
    }

    /** A record's number: the prefix, today's date and its key. */
    private static String number(String prefix, String key) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + key;
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0%" : BigDecimal.valueOf(part * 100L).divide(BigDecimal.valueOf(whole), 1, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString() + "%";
    }

    private static String str(JSONObject row, String key) {
        String value = row == null ? null : row.getString(key);
        return value == null ? "" : value;
    }

    /** An empty wanted value fits everything. */
    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static boolean contains(String value, String part) {
        return part == null || part.trim().isEmpty() || value != null && value.contains(part.trim());
    }

    /** Whether value is one of the wanted ones, joined by ","; none wanted fits everything. */
    private static boolean among(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || Arrays.asList(wanted.split(",")).contains(value);
    }

    /** Whether the date (of a date and time) is from beg to end, each when sent. */
    private static boolean within(String dateTime, String beg, String end) {
        String day = dateTime == null ? "" : dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
        return (beg == null || beg.isEmpty() || day.compareTo(beg.length() > 10 ? beg.substring(0, 10) : beg) >= 0)
                && (end == null || end.isEmpty() || day.compareTo(end.length() > 10 ? end.substring(0, 10) : end) <= 0);
    }
}
