/*
 * Builds the app's module registry and routes taps and QR scans from it. The registry is a static
 * map from node id to ModuleItem, kept in insertion order, that init fills with every locally
 * known feature tile. Each tile carries a label, an icon resource and a route key. Server module
 * trees are filtered against this map by getInvalibleModule or getRegisteredModules, which copy
 * local icons and routes onto the server nodes and build menu thumbnails from child icons.
 * startActivityWithUrl turns a route key into a screen launch, a scan or a web page, and scan
 * results come back through scanDispatch, which routes on the text before the first '='. init must
 * run before any of the lookups, because every other method reads the map it fills.
 */
package net.telvonix.mdzhaj.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.quaravel.anchors.MenuUtil;
import com.quaravel.anchors.view.ItemModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.ModuleItem;
import net.telvonix.mdzhaj.http.util.request.DutyLogReqUtil;
import net.telvonix.mdzhaj.ui.AHB.CommonListActivity;
import net.telvonix.mdzhaj.ui.AHB.staffweekly.ModuleType;
import net.telvonix.mdzhaj.ui.Inspection.list.InspectPlanListActivity;
import net.telvonix.mdzhaj.ui.admission_application.list.ApplicationListActivity;
import net.telvonix.mdzhaj.ui.admission_application_staff.StaffApplicationListActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalHomeActivity;
import net.telvonix.mdzhaj.ui.check.CheckListActivity;
import net.telvonix.mdzhaj.ui.checkrecord.CheckRecordHomeActivity;
import net.telvonix.mdzhaj.ui.checksituation.list.CheckSituationListActivity;
import net.telvonix.mdzhaj.ui.checksituation.scan.CheckSituationScanActivity;
import net.telvonix.mdzhaj.ui.dangerstats.RiskCheckAnalysisActivity;
import net.telvonix.mdzhaj.ui.dangerstats.RiskCheckScanActivity;
import net.telvonix.mdzhaj.ui.defectmanager.DefectCountActivity;
import net.telvonix.mdzhaj.ui.defectmanager.DefectListActivity;
import net.telvonix.mdzhaj.ui.defectmanager.DefectQueryActivity;
import net.telvonix.mdzhaj.ui.demand.DemandHomeActivity;
import net.telvonix.mdzhaj.ui.democratic.DemocraticInfoActivity;
import net.telvonix.mdzhaj.ui.dutybook.DutyBookListActivity;
import net.telvonix.mdzhaj.ui.emergency.EmergencyDoneListActivity;
import net.telvonix.mdzhaj.ui.eventanaly.EventStudyAnalyListActivity;
import net.telvonix.mdzhaj.ui.eventanaly.EventViewActivity;
import net.telvonix.mdzhaj.ui.eventsearch.EventSearchActivity;
import net.telvonix.mdzhaj.ui.eventstudy.EventStudyActivity;
import net.telvonix.mdzhaj.ui.filestudy.list.FileStudyListActivity;
import net.telvonix.mdzhaj.ui.goodscheck.list.GoodsCheckListActivity;
import net.telvonix.mdzhaj.ui.goodshand.list.GoodsHandListActivity;
import net.telvonix.mdzhaj.ui.handlerecord.HandleRecordHomeActivity;
import net.telvonix.mdzhaj.ui.hiddendangercheck.list.HiddenDangerCheckListActivity;
import net.telvonix.mdzhaj.ui.highrisk.permission.HighRiskPermissionActivity;
import net.telvonix.mdzhaj.ui.highrisk.supervision.list.HighRiskSupervisionListActivity;
import net.telvonix.mdzhaj.ui.ionic.HbjtActivity;
import net.telvonix.mdzhaj.ui.ionic.IonicModuleActivity;
import net.telvonix.mdzhaj.ui.isolatiuon_info.ui.ListActivity;
import net.telvonix.mdzhaj.ui.jsmodule.CarModuleActivity;
import net.telvonix.mdzhaj.ui.jsmodule.JsModuleActivity;
import net.telvonix.mdzhaj.ui.lawsrules.LawsAndRulesManagerActivity;
import net.telvonix.mdzhaj.ui.leadindex.list.LeadIndexListActivity;
import net.telvonix.mdzhaj.ui.maintain.MaintainHomeActivity;
import net.telvonix.mdzhaj.ui.maintainceexecute.MaintainExecuteListActivity;
import net.telvonix.mdzhaj.ui.material.material_instorage_analysis.MaterialInstorageAnalysisListActivity;
import net.telvonix.mdzhaj.ui.material.material_outstorage_analysis.MaterialOutstorageAnalysisListActivity;
import net.telvonix.mdzhaj.ui.material.material_search.MaterialSearchActivity;
import net.telvonix.mdzhaj.ui.monthhandlework.list.MonthHandleWorkListActivity;
import net.telvonix.mdzhaj.ui.operate.list.OperateListActivity;
import net.telvonix.mdzhaj.ui.outersign.AnalysisH5Activity;
import net.telvonix.mdzhaj.ui.outersign.FloodPreventionModuleActivity;
import net.telvonix.mdzhaj.ui.outersign.OuterSignListActivity;
import net.telvonix.mdzhaj.ui.outersign.SignReportModuleActivity;
import net.telvonix.mdzhaj.ui.pick.PickHomeActivity;
import net.telvonix.mdzhaj.ui.power.index.IndexDetailAcitivity;
import net.telvonix.mdzhaj.ui.power.productdaily.ProductDailyDetailAcitivity;
import net.telvonix.mdzhaj.ui.qualitycheck.list.QualityCheckListActivity;
import net.telvonix.mdzhaj.ui.regularmeeting.list.RegularMeetingListActivity;
import net.telvonix.mdzhaj.ui.resumption.ResumptionHomeActivity;
import net.telvonix.mdzhaj.ui.rework.list.WorkApplyListActivity;
import net.telvonix.mdzhaj.ui.risksearch.RiskStatisticActivity;
import net.telvonix.mdzhaj.ui.rulebreak.list.RuleBreakListActivity;
import net.telvonix.mdzhaj.ui.runmode.NewUnitProductDailyModuleActivity;
import net.telvonix.mdzhaj.ui.runmode.RunModeListActivity;
import net.telvonix.mdzhaj.ui.safe_manager.act.SafeFacilitiesInfoActivity;
import net.telvonix.mdzhaj.ui.safe_manager.act.SafeFacilitiesListActivity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.safegoal.list.SafeGoalListActivity;
import net.telvonix.mdzhaj.ui.safemeeting.SafeMeetingListActivity;
import net.telvonix.mdzhaj.ui.safemonitor.SafeMonitorReportListActivity;
import net.telvonix.mdzhaj.ui.safeobserve.list.SafeObserveListActivity;
import net.telvonix.mdzhaj.ui.safeposition.list.SafePostionListActivity;
import net.telvonix.mdzhaj.ui.safevision.list.SafeVisionListActivity;
import net.telvonix.mdzhaj.ui.scanEmergency.EmergencyTypeListActivity;
import net.telvonix.mdzhaj.ui.scanPosition.ScanPositionActivity;
import net.telvonix.mdzhaj.ui.scanPosition.WorkPositionActivity;
import net.telvonix.mdzhaj.ui.scanQuery.ScanQueryActivity;
import net.telvonix.mdzhaj.ui.simulation.list.SimulationListActivity;
import net.telvonix.mdzhaj.ui.staffassess.list.SelfAssessListActivity;
import net.telvonix.mdzhaj.ui.stopwork.list.CeaseWorkListActivity;
import net.telvonix.mdzhaj.ui.survey.SurveyHomeActivity;
import net.telvonix.mdzhaj.ui.task.TaskHomeActivity;
import net.telvonix.mdzhaj.ui.team_meeting.MeetingContract;
import net.telvonix.mdzhaj.ui.team_meeting.MeetingPresenter;
import net.telvonix.mdzhaj.ui.team_meeting.UploadFilesActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.AfterMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.BeforeMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.MeetingFragmentPageActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.SafeMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.WorkMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.teammanager.TeamListActivity;
import net.telvonix.mdzhaj.ui.todo.UserTodoActivity;
import net.telvonix.mdzhaj.ui.tools.act.ToolInfoActivity;
import net.telvonix.mdzhaj.ui.tools.act.ToolListActivity;
import net.telvonix.mdzhaj.ui.traffic.TrafficGoodsListActivity;
import net.telvonix.mdzhaj.ui.trainbill.TrainBillListActivity;
import net.telvonix.mdzhaj.ui.tz_device.act.TzDeviceInfoActivity;
import net.telvonix.mdzhaj.ui.tz_device.act.TzDeviceListActivity;
import net.telvonix.mdzhaj.ui.unmatched.list.UnMatchedListActivity;
import net.telvonix.mdzhaj.ui.vaccination.list.VaccinationListActivity;
import net.telvonix.mdzhaj.ui.webview.WebViewActivity;
import net.telvonix.mdzhaj.ui.work.PeriodWorkListActivity;
import net.telvonix.mdzhaj.ui.work.WorkAnalysisActivity;
import net.telvonix.mdzhaj.ui.workbill_new.WorkBillListActivity;
import net.telvonix.mdzhaj.ui.workbill_std.IBillConstants;
import net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillListActivity;
import net.telvonix.mdzhaj.ui.workplace.MonthWorkPlaceStatListActivity;
import net.telvonix.mdzhaj.ui.workplace.WorkPlaceStatListActivity;
import net.telvonix.mdzhaj.util.LocationManager;
import net.telvonix.mdzhaj.util.NewThumbnailUtil;
import net.telvonix.mdzhaj.util.ThumbnailUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so the registry and the routing work as global state shared by every
 * caller in the process.
 */
public class Modules {

    /**
     * Registry keyed by nodeId. The LinkedHashMap instance keeps insertion order, so getAllModule
     * lists modules in the order init adds them. A repeated put replaces the value but keeps the
     * key's first position. Its entries are shared objects that getInvalibleModule and
     * getAllModule change in place, so a field written for one list shows up wherever the same
     * entry is used. Before init runs, every lookup returns null.
     */
    public static HashMap<String, ModuleItem> map_id_modules = new LinkedHashMap<String, ModuleItem>();

    /**
     * Registers every local module. The fourth constructor argument is the route key that
     * startActivityWithUrl compares, so a new module needs both a put here and a matching branch
     * there; a key with no branch falls through to the web view. The map is never cleared, so a
     * second call replaces each value with a fresh instance and drops fields set on the old one,
     * while the keys keep their order.
     */
    public static void init(Context context) {
        ModuleItem bgsp_1 = new ModuleItem("MBSEP00001", "流程审批", R.drawable.bgsp,
                "approval");
        map_id_modules.put(bgsp_1.nodeId, bgsp_1);

        // Route safevision opens its list screen with no extras; most entries below follow the
        // same pattern of one route key to one list activity.
        ModuleItem safevision = new ModuleItem("MBMCG00001", "隐患管理",
                R.drawable.module_safevision, "safevision");
        map_id_modules.put(safevision.nodeId, safevision);

        ModuleItem rulebreak = new ModuleItem("MBSEP00002", "违章管理",
                R.drawable.module_rulebreak, "rulebreak");
        map_id_modules.put(rulebreak.nodeId, rulebreak);

        ModuleItem safeobserve = new ModuleItem("MBSEP00003", "安全观察卡",
                R.drawable.module_safeobserve, "safeobserve");
        map_id_modules.put(safeobserve.nodeId, safeobserve);

        ModuleItem leadindex = new ModuleItem("MBSEP00004", "预警指标卡",
                R.drawable.module_leadindex, "leadindex");
        map_id_modules.put(leadindex.nodeId, leadindex);

        ModuleItem highrisk_workpermission = new ModuleItem("MBSEP00005",
                "高风险作业许可", R.drawable.module_highrisk_workpermission,
                "highrisk_workpermission");
        map_id_modules.put(highrisk_workpermission.nodeId,
                highrisk_workpermission);

        ModuleItem highrisk_fieldsupervision = new ModuleItem("MBSEP00006",
                "高风险现场监督", R.drawable.module_highrisk_fieldsupervision,
                "highrisk_fieldsupervision");
        map_id_modules.put(highrisk_fieldsupervision.nodeId,
                highrisk_fieldsupervision);

        // Route ticket opens the work-bill list with no type extras, unlike the electric and
        // thermal bill entries further down, which pass ttkTyp, PGMID and billTyp.
        ModuleItem ticket = new ModuleItem("MBSEP00007", "工作票",
                R.drawable.module_ticket, "ticket");
        map_id_modules.put(ticket.nodeId, ticket);

        ModuleItem ceasework = new ModuleItem("MBSEP00008", "停工令",
                R.drawable.module_ceasework, "ceasework");
        map_id_modules.put(ceasework.nodeId, ceasework);

        ModuleItem rework = new ModuleItem("MBSEP00009", "复工申请",
                R.drawable.module_rework, "rework");
        map_id_modules.put(rework.nodeId, rework);

        // overage, overdate and blacklist are three separate tiles that startActivityWithUrl sends
        // to the same to-do screen, each with its own title and type code.
        ModuleItem overage = new ModuleItem("MBSEP00010", "年龄超限",
                R.drawable.module_overage, "overage");
        map_id_modules.put(overage.nodeId, overage);

        ModuleItem overdate = new ModuleItem("MBSEP00011", "证件超期",
                R.drawable.module_overdate, "overdate");
        map_id_modules.put(overdate.nodeId, overdate);

        ModuleItem blacklist = new ModuleItem("MBSEP00012", "黑名单",
                R.drawable.module_blacklist, "blacklist");
        map_id_modules.put(blacklist.nodeId, blacklist);

        // innerevent, outevent and safewarn share EventStudyActivity and are told apart only by
        // the codes "0", "1" and "2" that the routing passes.
        ModuleItem innerevent = new ModuleItem("MBMCG00013", "内部事件学习",
                R.drawable.module_inevent, "innerevent");
        map_id_modules.put(innerevent.nodeId, innerevent);

        ModuleItem outevent = new ModuleItem("MBMCG00014", "外部事件学习",
                R.drawable.module_outevent, "outevent");
        map_id_modules.put(outevent.nodeId, outevent);

        ModuleItem safewarn = new ModuleItem("MBMCG00015", "安全警示卡学习",
                R.drawable.module_safewarn, "safewarn");
        map_id_modules.put(safewarn.nodeId, safewarn);

        ModuleItem eventsearch = new ModuleItem("MBMCG00016", "事件查询",
                R.drawable.module_eventsearch, "eventsearch");
        map_id_modules.put(eventsearch.nodeId, eventsearch);

        ModuleItem eventview = new ModuleItem("MBMCG00017", "事件浏览统计",
                R.drawable.module_viewcount, "eventview");
        map_id_modules.put(eventview.nodeId, eventview);

        ModuleItem studyview = new ModuleItem("MBMCG00018", "学习统计",
                R.drawable.module_studycount, "studyview");
        map_id_modules.put(studyview.nodeId, studyview);

        // Route scanQuery does not open a plain list: the routing creates a ScanQueryActivity
        // instance and calls its jump method with the action "getInfo".
        ModuleItem scanQuery = new ModuleItem("MBMCG00019", "扫码查询",
                R.drawable.module_scan_query, "scanQuery");
        map_id_modules.put(scanQuery.nodeId, scanQuery);

        // Route scanPosition opens WorkPositionActivity directly. Scan codes with the prefix
        // SGDWQD reach ScanPositionActivity separately, through scanDispatch.
        ModuleItem scanPosition = new ModuleItem("MBSEP00020", "上岗到位",
                R.drawable.module_scan_position, "scanPosition");
        map_id_modules.put(scanPosition.nodeId, scanPosition);

        // The route key here is pickform, not the variable name; startActivityWithUrl matches only
        // the key.
        ModuleItem pickModule = new ModuleItem("MBMCG00021", "领料单",
                R.drawable.module_lld, "pickform");
        map_id_modules.put(pickModule.nodeId, pickModule);

        ModuleItem demandModule = new ModuleItem("MBMCG00022", "需求计划",
                R.drawable.module_xqgz, "demandplan");
        map_id_modules.put(demandModule.nodeId, demandModule);

        //物资盘点
        ModuleItem material_checkstorage = new ModuleItem("MBMCG00023", "物资盘点", R.drawable.module_wzpd, "material_checkstorage");
        // The four material entries each open their own list activity with no extras.
        map_id_modules.put(material_checkstorage.nodeId, material_checkstorage);

        //入库分析
        ModuleItem material_instorage_analysis = new ModuleItem("MBMCG00024", "入库分析", R.drawable.module_rkfx, "material_instorage_analysis");
        map_id_modules.put(material_instorage_analysis.nodeId, material_instorage_analysis);
        //出库分析
        ModuleItem material_outstorage_analysis = new ModuleItem("MBMCG00025", "出库分析", R.drawable.module_ckfx, "material_outstorage_analysis");
        map_id_modules.put(material_outstorage_analysis.nodeId, material_outstorage_analysis);

        //物资查询
        ModuleItem material_search = new ModuleItem("MBMCG00026", "物资查询", R.drawable.module_wzcx, "material_search");
        map_id_modules.put(material_search.nodeId, material_search);

        //缺陷管理
        ModuleItem defectManager = new ModuleItem("MBMCG00027", "缺陷管理", R.drawable.module_qxgl, "defect_manager");
        // defect_manager and defect_search are also placed as direct tiles by getLocalMenu,
        // through their ids MBMCG00027 and MBMCG00028.
        map_id_modules.put(defectManager.nodeId, defectManager);

        //缺陷查询
        ModuleItem defectSearch = new ModuleItem("MBMCG00028", "缺陷查询", R.drawable.module_qxcx, "defect_search");
        map_id_modules.put(defectSearch.nodeId, defectSearch);

        //缺陷分析
        ModuleItem defectAnalysis = new ModuleItem("MBMCG00029", "缺陷分析", R.drawable.module_qxfx, "defect_analysis");
        map_id_modules.put(defectAnalysis.nodeId, defectAnalysis);

        //操作票
        ModuleItem cz_bill = new ModuleItem("MBMCG00030", "操作票", R.drawable.module_operate, "cz_bill");
        map_id_modules.put(cz_bill.nodeId, cz_bill);

        /**
         * 工作票
         */
        ModuleItem dqBillst = new ModuleItem("MBMEG00005", "电气第一种工作票", R.drawable.module_gzp, "dqbill_first");
        // Both electric bill entries use the same icon. Their route keys make the routing pass
        // ttkTyp "DQ1" or "DQ2" and a different program id to the same work-bill list.
        map_id_modules.put(dqBillst.nodeId, dqBillst);

        ModuleItem dqBillnd = new ModuleItem("MBMEG00006", "电气第二种工作票", R.drawable.module_gzp, "dqbill_second");
        map_id_modules.put(dqBillnd.nodeId, dqBillnd);

        ModuleItem rjBill = new ModuleItem("MBMEG00007", "建设中", R.drawable.module_gzp, "rj_bill");
        // The tile label here is fixed text, while the list opened for route rj_bill takes its
        // title from the RJ1 string resource.
        map_id_modules.put(rjBill.nodeId, rjBill);

        ModuleItem rkBill = new ModuleItem("MBMEG00008", "热控工作票", R.drawable.module_gzp, "rk_bill");
        map_id_modules.put(rkBill.nodeId, rkBill);

        // Route gz_bill sends ttkTyp "RJ2" with the RJ2 title resource, so it shares the work-bill
        // list with the other bill routes.
        ModuleItem gzBill = new ModuleItem("MBMEG00009", "工作联系单", R.drawable.module_gzp, "gz_bill");
        map_id_modules.put(gzBill.nodeId, gzBill);

        // Both hot-work permit entries open TrainBillListActivity with the codes "DH1" or "DH2",
        // not the work-bill list used by the entries above.
        ModuleItem dhBillst = new ModuleItem("MBMEG00012", "一级动火票", R.drawable.module_gzp, "dh_billst");
        map_id_modules.put(dhBillst.nodeId, dhBillst);

        ModuleItem dhBillnd = new ModuleItem("MBMEG00013", "二级动火票", R.drawable.module_gzp, "dh_billnd");
        map_id_modules.put(dhBillnd.nodeId, dhBillnd);


        /**
         * 值长日志
         */
        ModuleItem dutylog = new ModuleItem("MBMEG00001", "值长日志", R.drawable.module_zzrz, "dutylog");
        // Route dutylog starts no screen in the routing itself. It builds a DutyLogReqUtil and
        // calls initOrgOrLog, so what the user sees is decided there.
        map_id_modules.put(dutylog.nodeId, dutylog);


        /**
         * 指标分析
         */
        ModuleItem zbfx = new ModuleItem("MBCMG00001", "指标分析", R.drawable.module_zbfx, "zbfx");
        map_id_modules.put(zbfx.nodeId, zbfx);

        /**
         * 任务管理
         */
        ModuleItem eventmanager = new ModuleItem("MBOAG00009", "任务管理", R.drawable.module_rwgl, "eventmanager");
        map_id_modules.put(eventmanager.nodeId, eventmanager);

        /**
         * 定期工作分析 工作查询
         */
        ModuleItem work_analysis = new ModuleItem("MBMEG00010", "定期工作分析", R.drawable.limit_analy, "work_analysis");
        map_id_modules.put(work_analysis.nodeId, work_analysis);

        // work_query opens the periodic work list with the extra issearch set to "1";
        // work_analysis above opens a separate analysis screen.
        ModuleItem work_query = new ModuleItem("MBMEG00011", "定期工作查询", R.drawable.limit_query, "work_query");
        map_id_modules.put(work_query.nodeId, work_query);

        ModuleItem maintainexecute = new ModuleItem("MBMEG00014", "预防性维护", R.drawable.module_maintainexecute, "maintainexecute");
        map_id_modules.put(maintainexecute.nodeId, maintainexecute);

        ModuleItem safeposition = new ModuleItem("MBMCG00031", "安全活动上岗到位", R.drawable.module_safeposition, "safeposition");
        map_id_modules.put(safeposition.nodeId, safeposition);

        ModuleItem scanEmergency = new ModuleItem("MBMCG00032", "应急处置卡", R.drawable.module_emergency, "scanEmergency");
        map_id_modules.put(scanEmergency.nodeId, scanEmergency);

        ModuleItem unmatched = new ModuleItem("MBMCG00033", "不符合项管理", R.drawable.module_unmatched, "unmatched");
        map_id_modules.put(unmatched.nodeId, unmatched);

        ModuleItem emergencyCheck = new ModuleItem("MBMCG00034", "应急物资检查", R.drawable.module_goodscheck, "emergencyCheck");
        map_id_modules.put(emergencyCheck.nodeId, emergencyCheck);

        ModuleItem workplace = new ModuleItem("MBMCG00035", "上岗到位统计", R.drawable.module_workplace, "workplace");
        map_id_modules.put(workplace.nodeId, workplace);

        // monthworkplace opens the monthly statistics list with the extra type "0", while
        // workplace opens a different statistics list with no extras.
        ModuleItem monthworkplace = new ModuleItem("MBMCG00036", "上岗到位统计", R.drawable.module_monthplace, "monthworkplace");
        map_id_modules.put(monthworkplace.nodeId, monthworkplace);

        ModuleItem goodshand = new ModuleItem("MBMCG00037", "物品交接", R.drawable.module_goodshand, "goodshand");
        map_id_modules.put(goodshand.nodeId, goodshand);

        ModuleItem teammanager = new ModuleItem("MBMCG00038", "文件查阅", R.drawable.module_teammanager, "teammanager");
        map_id_modules.put(teammanager.nodeId, teammanager);

        ModuleItem filestudy = new ModuleItem("MBMCG00039", "文件学习", R.drawable.module_filestudy, "filestudy");
        map_id_modules.put(filestudy.nodeId, filestudy);

        /**
         * 电厂参数
         */
        ModuleItem elecIndex = new ModuleItem("MBMCG00040", "电厂参数", R.drawable.discover_power1, "Plant parameter");
        // This route key contains a space. startActivityWithUrl compares it with equals, so it
        // must stay exactly as written here.
        map_id_modules.put(elecIndex.nodeId, elecIndex);

        /**
         * 任务签到
         */
        ModuleItem scan_checksituation = new ModuleItem("MBMCG00041", "任务签到", R.drawable.module_scan_checksituation, "scan_checksituation");
        // Route scan_checksituation starts through a CheckSituationScanActivity instance calling
        // its launcher, not through an Intent built by the routing.
        map_id_modules.put(scan_checksituation.nodeId, scan_checksituation);
        /**
         * 检查情况
         */
        ModuleItem checksituation = new ModuleItem("MBMCG00042", "检查情况", R.drawable.module_checksituation, "checksituation");
        map_id_modules.put(checksituation.nodeId, checksituation);

        /**
         * 值班签到
         */
        ModuleItem outersign = new ModuleItem("MBMCG00043", "值班签到", R.drawable.module_wqkq, "outersign");
        map_id_modules.put(outersign.nodeId, outersign);

        /**
         * 质检点验收
         */
        ModuleItem qualitycheck = new ModuleItem("MBMCG00044", "质检点验收", R.drawable.module_qualitycheck, "qualitycheck");
        map_id_modules.put(qualitycheck.nodeId, qualitycheck);

        /**
         * 日常签到报表
         */
        ModuleItem signreport = new ModuleItem("MBMCG00045", "日常签到报表", R.drawable.module_signreport, "signreport");
        map_id_modules.put(signreport.nodeId, signreport);

        /**
         * 防汛签到报表
         */
        ModuleItem floodprevention = new ModuleItem("MBMCG00046", "防汛签到报表", R.drawable.module_floodsign, "floodprevention");
        map_id_modules.put(floodprevention.nodeId, floodprevention);

        /**
         * 1-4号机组生产日报
         */
        ModuleItem onefourreport = new ModuleItem("MBMCG00047", "1-4号机组生产日报", R.drawable.module_onefour, "onefourreport");
        // onefourreport and fivereport open the same daily report screen and differ only in the
        // pgmId and title extras set by the routing.
        map_id_modules.put(onefourreport.nodeId, onefourreport);

        /**
         * 5号机组生产日报
         */
        ModuleItem fivereport = new ModuleItem("MBMCG00048", "5号机组生产日报", R.drawable.module_five, "fivereport");
        map_id_modules.put(fivereport.nodeId, fivereport);

        /**
         * 性能分析
         */
        ModuleItem sisanaysis = new ModuleItem("MBMCG00049", "性能分析", R.drawable.module_xyxt, "sisanaysis");
        // Route sisanaysis opens AnalysisH5Activity with no extras.
        map_id_modules.put(sisanaysis.nodeId, sisanaysis);

        /**
         * 运行方式
         */
        ModuleItem runmode = new ModuleItem("MBMCG00050", "运行方式", R.drawable.module_runmode, "runmode");
        map_id_modules.put(runmode.nodeId, runmode);

        /**
         * 预案实施
         */
        ModuleItem emergency = new ModuleItem("MBSEP00051", "预案实施", R.drawable.module_emergency_done, "emergency");
        map_id_modules.put(emergency.nodeId, emergency);

        /**
         * 隐患排查治理
         */
        ModuleItem hiddendangercheck = new ModuleItem("MBSEP00053", "隐患排查治理", R.drawable.module_hiddendanger, "hiddendangercheck");
        map_id_modules.put(hiddendangercheck.nodeId, hiddendangercheck);

        /**
         * 法律法规
         */
        ModuleItem laws = new ModuleItem("MBSEP00054", "法律法规", R.drawable.module_laws, "laws");
        // laws and the rules entry below open one manager screen, told apart by the last argument
        // "0" or "1" passed by the routing.
        map_id_modules.put(laws.nodeId, laws);

        /**
         * 规章制度
         */
        ModuleItem rules = new ModuleItem("MBSEP00055", "制度规程", R.drawable.module_rules, "rules");
        // The label here is 制度规程, but the routing passes the title 规章制度 to the screen, so the tile
        // text and the screen title come from different literals.
        map_id_modules.put(rules.nodeId, rules);

        /**
         * 二维码签到
         */
        ModuleItem qrcodeSign = new ModuleItem("MBSEP00015", "二维码签到", R.drawable.module_xqgz, "qrcodeSign");
        // qrcodeSign is in the list of route keys that startActivityWithUrl checks first, so
        // tapping it starts the generic scan whose result scanDispatch routes.
        map_id_modules.put(qrcodeSign.nodeId, qrcodeSign);
        /**
         * 学习模块
         */
        ModuleItem education = new ModuleItem("MBSEP00056", "我的学习", R.drawable.module_education, "education");
        // education, exam and data, like pxpj, pxglpj, vocation and yhjfgl, open pages inside
        // IonicModuleActivity. Each is named by an html file that the routing passes.
        map_id_modules.put(education.nodeId, education);

        ModuleItem exam = new ModuleItem("MBSEP00057", "我的考试", R.drawable.module_kaoshi, "exam");
        map_id_modules.put(exam.nodeId, exam);

        ModuleItem data = new ModuleItem("MBSEP00058", "学习资料", R.drawable.module_ksjh, "data");
        map_id_modules.put(data.nodeId, data);

        /**
         * 评价模块
         */
        ModuleItem pxpj = new ModuleItem("MBSEP00064", "培训学员评价", R.drawable.module_peixun, "pxpj");
        map_id_modules.put(pxpj.nodeId, pxpj);

        ModuleItem pxglpj = new ModuleItem("MBSEP00065", "培训管理评价", R.drawable.module_pxgl, "pxglpj");
        map_id_modules.put(pxglpj.nodeId, pxglpj);

        /**
         * 风险排查
         */
        ModuleItem risksearch = new ModuleItem("MBMCG00059", "风险查询", R.drawable.module_risk, "risksearch");
        map_id_modules.put(risksearch.nodeId, risksearch);

        ModuleItem riskanalyscan = new ModuleItem("MBMCG00060", "风险排查扫描", R.drawable.module_riskanalyscan, "riskanalyscan");
        map_id_modules.put(riskanalyscan.nodeId, riskanalyscan);

        ModuleItem riskanalysis = new ModuleItem("MBMCG00061", "风险点排查统计", R.drawable.module_riskanalysis, "riskanalysis");
        map_id_modules.put(riskanalysis.nodeId, riskanalysis);

        // Route vocation opens the Ionic page wdqj.html, not a native screen.
        ModuleItem vocation = new ModuleItem("MBSEP00062", "请假管理", R.drawable.module_qjsq, "vocation");
        map_id_modules.put(vocation.nodeId, vocation);

        /**
         * 督查检查
         */
        ModuleItem inspect = new ModuleItem("MBSEP00063", "督查检查", R.drawable.approve_home_icon,
                "inspect");
        map_id_modules.put(inspect.nodeId, inspect);

        ModuleItem dutybook = new ModuleItem("MBSEP00066", "责任书", R.drawable.module_dutybook, "dutybook");
        map_id_modules.put(dutybook.nodeId, dutybook);

        ModuleItem safemonitor = new ModuleItem("MBMCG00067", "安全环保监察通报", R.drawable.module_safemonitor, "safemonitor");
        map_id_modules.put(safemonitor.nodeId, safemonitor);

        // Route productDaily opens the daily report detail with the extra rootEntry set to true.
        ModuleItem productDaily = new ModuleItem("MBMCG00068", "生产日报", R.drawable.module_dangerreport, "productDaily");
        map_id_modules.put(productDaily.nodeId, productDaily);

        // safemeeting, safedaily, safemonth and safeweek all open SafeMeetingListActivity. The
        // routing gives each one its own type code and title.
        ModuleItem safemeeting = new ModuleItem("MBMCG00069", "安委会会议", R.drawable.module_safemeeting, "safemeeting");
        map_id_modules.put(safemeeting.nodeId, safemeeting);

        ModuleItem safedaily = new ModuleItem("MBMCG00070", "安全网例会", R.drawable.module_safedaily, "safedaily");
        map_id_modules.put(safedaily.nodeId, safedaily);

        ModuleItem safemonth = new ModuleItem("MBMCG00071", "安全月度例会", R.drawable.module_safemonth, "safemonth");
        map_id_modules.put(safemonth.nodeId, safemonth);

        ModuleItem safeweek = new ModuleItem("MBMCG00072", "工作会议", R.drawable.module_safeweek, "safeweek");
        map_id_modules.put(safeweek.nodeId, safeweek);

        /**
         * 目标管理
         */
        ModuleItem goalIndex = new ModuleItem("MBSEP00073", "目标管理", R.drawable.module_goal, "goalIndex");
        map_id_modules.put(goalIndex.nodeId, goalIndex);

        /**
         * 自我评估卡
         */
        ModuleItem selfAssess = new ModuleItem("MBSEP00074", "自我评估卡", R.drawable.module_glkb, "selfAssess");
        map_id_modules.put(selfAssess.nodeId, selfAssess);

        /**
         * 民主测评表
         */
        ModuleItem democratic = new ModuleItem("MBSEP00075", "民主测评表", R.drawable.module_runmode, "democratic");
        // democratic is also in the generic scan list, so a tap starts scanning; a scanned code
        // with the prefix MZDCP opens DemocraticInfoActivity.
        map_id_modules.put(democratic.nodeId, democratic);

        /**
         * 安全设施管理
         */
        ModuleItem safeFacilities = new ModuleItem("MBSEP00076","安全设施管理",R.drawable.icon_safe,"safeFacilities");
        // The list screens for safeFacilities, tools and tz_device pair with the scan prefixes
        // SBAQSS, SBGQJ and SBTZSB, which scanDispatch uses to open one item from a QR code.
        map_id_modules.put(safeFacilities.nodeId,safeFacilities);

        /**
         * 工器具管理
         */
        ModuleItem tools = new ModuleItem("MBSEP00077","工器具管理",R.drawable.icon_tool,"tools");
        map_id_modules.put(tools.nodeId,tools);

        /**
         * 特种设备管理
         */
        ModuleItem tz_device = new ModuleItem("MBSEP00078","特种设备管理",R.drawable.icon_tz_device,"tz_device");
        map_id_modules.put(tz_device.nodeId,tz_device);

        /**
         * 标准工作票
         */
        for(int i = 0;i < IBillConstants.pcPgmIds.length;i++){
            // Standard work bills come from parallel arrays: index i of mobilePgmIds, nodeNames
            // and pcPgmIds describes one bill. The loop runs to pcPgmIds.length, so the other two
            // arrays must be at least that long or the read throws ArrayIndexOutOfBoundsException.
            // All these entries share the route gzp_std, and the tblName and pgmId set below are
            // what tell them apart.
            ModuleItem gzp_std = new ModuleItem(IBillConstants.mobilePgmIds[i],IBillConstants.nodeNames[i],R.drawable.module_gzp, "gzp_std");
            // tblName and pgmId are read back by the gzp_std branch of startActivityWithUrl and
            // copied onto server nodes by getRegisteredModules, so they travel with the item into
            // WorkNewBillListActivity.jumpWorkBillListActivity.
            gzp_std.tblName = "RMTTKAJMST";
            gzp_std.pgmId = IBillConstants.pcPgmIds[i];
            // If a mobile id equals one already registered, this put replaces that entry's value.
            map_id_modules.put(gzp_std.nodeId,gzp_std);
        }
        /**
         * 标准动火票
         */
        for(int i = 0;i < IBillConstants.fire_pcPgmIds.length;i++){
            // Standard hot-work bills use the same parallel-array scheme with the fire_ arrays and
            // the route dhp_std. Every fire bill shares one table name.
            ModuleItem dhp_std = new ModuleItem(IBillConstants.fire_mobilePgmIds[i],IBillConstants.fire_nodeNames[i],R.drawable.module_gzp, "dhp_std");
            dhp_std.tblName = "WOFIREAJMST";
            dhp_std.pgmId = IBillConstants.fire_pcPgmIds[i];
            map_id_modules.put(dhp_std.nodeId,dhp_std);
        }
        /**
         * 操作票
         */
        for(int i = 0;i < IBillConstants.operate_pcPgmIds.length;i++){
            // Unlike the two loops above, operation bills also take the table name per index, from
            // operate_BILL_TBLNAM, which must be at least as long as operate_pcPgmIds.
            ModuleItem czp_std = new ModuleItem(IBillConstants.operate_mobilePgmIds[i],IBillConstants.operate_nodeNames[i],R.drawable.module_operate, "czp_std");
            czp_std.tblName = IBillConstants.operate_BILL_TBLNAM[i];
            czp_std.pgmId = IBillConstants.operate_pcPgmIds[i];
            map_id_modules.put(czp_std.nodeId,czp_std);
        }

        // The four meeting entries open MeetingFragmentPageActivity with a From value. Joining one
        // of these meetings by QR code goes through scanDispatch with the prefixes BQH, GQH, BHH
        // and AQHD.
        ModuleItem beforeMeeting = new ModuleItem("MBSEP00079","班前会议",R.drawable.icon_before_meeting,"beforeMeeting");
        map_id_modules.put(beforeMeeting.nodeId,beforeMeeting);

        ModuleItem workMeeting = new ModuleItem("MBSEP00080","工前会议",R.drawable.icon_work_before_meeting,"workMeeting");
        map_id_modules.put(workMeeting.nodeId,workMeeting);

        ModuleItem afterMeeting = new ModuleItem("MBSEP00081","班后会议",R.drawable.icon_after_meeting,"afterMeeting");
        map_id_modules.put(afterMeeting.nodeId,afterMeeting);

        ModuleItem safe_act = new ModuleItem("MBSEP00082","安全活动",R.drawable.icon_safe_activity,"safe_act");
        map_id_modules.put(safe_act.nodeId,safe_act);

        /**
         * 员工及部门的周报、月度计划与总结
         */
        ModuleItem yggzzb = new ModuleItem("MBSEP00100","员工工作周报",R.drawable.icon_yggzzb,"yggzzb");
        // The ids MBSEP00099 to MBSEP00102 and MBSEP00104 registered here are the ones
        // getLoacalModules returns. Each opens CommonListActivity with its own ModuleType.
        map_id_modules.put(yggzzb.nodeId,yggzzb);

        ModuleItem ygydzj = new ModuleItem("MBSEP00099","员工月度计划",R.drawable.icon_ygydzj,"ygydzj");
        map_id_modules.put(ygydzj.nodeId,ygydzj);

        ModuleItem bmgzzb = new ModuleItem("MBSEP00101","部门工作周报",R.drawable.icon_bmgzzb,"bmgzzb");
        map_id_modules.put(bmgzzb.nodeId,bmgzzb);

        ModuleItem bmydzj = new ModuleItem("MBSEP00102","部门月度总结",R.drawable.icon_bmydzj,"bmydzj");
        map_id_modules.put(bmydzj.nodeId,bmydzj);

        /**
         * 部门督办事项
         */
        ModuleItem bmdbsx = new ModuleItem("MBSEP00104","部门督办事项",R.drawable.icon_bmdbsx,"bmdbsx");
        // bmdbsx opens CommonListActivity with ModuleType.TYPE6, while the four weekly and monthly
        // entries above use TYPE1 to TYPE4.
        map_id_modules.put(bmdbsx.nodeId,bmdbsx);


        // bmgzlh opens RegularMeetingListActivity and yddb opens MonthHandleWorkListActivity;
        // neither goes through CommonListActivity.
        ModuleItem bmgzlh = new ModuleItem("MBSEP00103","部门工作例会",R.drawable.module_bmgzlh,"bmgzlh");
        map_id_modules.put(bmgzlh.nodeId,bmgzlh);

        ModuleItem yddb = new ModuleItem("MBSEP00105", "月度督办及重点工作安排", R.drawable.module_yddb, "yddb");
        map_id_modules.put(yddb.nodeId, yddb);

        /**
         * 手机查车
         */
        ModuleItem phoneCar = new ModuleItem("MBSEP00106","手机查车",R.drawable.module_carsearch,"phoneCar");
        map_id_modules.put(phoneCar.nodeId,phoneCar);

        /**
         * jtwzlc 车辆进出厂检查提醒
         * ymjz 疫苗接种
         * glxxtb 隔离信息填报
         * yqqjfkrc 疫情期间访客入场
         * yqqjryrc 疫情期间人员入场
         */
        ModuleItem jtwzlc = new ModuleItem("MBSEP00107","疫苗接种",R.drawable.module_jtwzlc,"jtwzlc");
        // The five entries starting here each open their own list activity with no extras,
        // selected by the route key, not by the label.
        map_id_modules.put(jtwzlc.nodeId,jtwzlc);

        ModuleItem ymjz = new ModuleItem("MBSEP00108","疫苗接种",R.drawable.module_ymjz,"ymjz");
        map_id_modules.put(ymjz.nodeId,ymjz);

        ModuleItem glxxtb = new ModuleItem("MBSEP00109","隔离信息填报",R.drawable.module_glxxtb,"glxxtb");
        map_id_modules.put(glxxtb.nodeId,glxxtb);

        ModuleItem yqqjfkrc = new ModuleItem("MBSEP00110","疫情期间访客入场",R.drawable.module_yqqjfkrc,"yqqjfkrc");
        map_id_modules.put(yqqjfkrc.nodeId,yqqjfkrc);

        ModuleItem yqqjryrc = new ModuleItem("MBSEP00111","疫情期间人员入场",R.drawable.module_yqqjryrc,"yqqjryrc");
        map_id_modules.put(yqqjryrc.nodeId,yqqjryrc);

        /**
         * 用户积分管理
         */
        ModuleItem yhjfgl = new ModuleItem("MBSEP00112", "用户积分", R.drawable.module_yhjfgl, "yhjfgl");
        // Route yhjfgl opens the Ionic page jfsy.html.
        map_id_modules.put(yhjfgl.nodeId, yhjfgl);

        /**
         * ylgc 演练观察
         * mnyl  模拟演练
         */
        ModuleItem ylgc = new ModuleItem("MBSEP00113", "演练观察", R.drawable.module_ylgc, "ylgc");
        map_id_modules.put(ylgc.nodeId, ylgc);

        ModuleItem mnyl = new ModuleItem("MBSEP00114", "模拟演练", R.drawable.module_mnyl, "mnyl");
        map_id_modules.put(mnyl.nodeId, mnyl);


        /**
         * tylz 通用履职
         * jcjl 检查记录
         * cljl 处理记录
         * whby 维修保养
         * wjsc 文件上传
         */
        ModuleItem tylz = new ModuleItem("MBSEP00115", "通用履职", R.drawable.module_tylz, "tylz");
        // tylz, jcjl, whby, cljl and wjsc each open one home or list screen with no extras.
        map_id_modules.put(tylz.nodeId, tylz);

        ModuleItem jcjl = new ModuleItem("MBSEP00116", "检查记录", R.drawable.module_jcjl, "jcjl");
        map_id_modules.put(jcjl.nodeId, jcjl);

        ModuleItem whby = new ModuleItem("MBSEP00117", "维修保养", R.drawable.module_wxby, "whby");
        map_id_modules.put(whby.nodeId, whby);

        ModuleItem cljl = new ModuleItem("MBSEP00118", "处理记录", R.drawable.module_cljl, "cljl");
        map_id_modules.put(cljl.nodeId, cljl);

        ModuleItem wjsc = new ModuleItem("MBSEP00119", "文件上传", R.drawable.module_wjsc, "wjsc");
        map_id_modules.put(wjsc.nodeId, wjsc);

        /**
         * 通用扫码
         */
        ModuleItem tysm = new ModuleItem("MBSEP00120","通用扫码", R.drawable.module_scan_query, "tysm");
        // tysm is the first key in the list that startActivityWithUrl checks before any other, so
        // it always opens the generic QR scan.
        map_id_modules.put(tysm.nodeId, tysm);
    }

    /**
     * 根据模块配置启动对应的界面，并记录模块点击次数
     */
    public static void startActivityWithUrl(Context context, ItemModel item) {
        // Does nothing when the item or its moduleItem is null. The click count is recorded under
        // item.id only after the launch call returns, so an exception thrown while routing skips
        // the count.
        if (null != item && null != item.moduleItem) {
            startActivityWithUrl(context, item.moduleItem);
            MenuUtil.updateModuleClickCount(item.id);
        }
    }

    /**
     * Same launch as the method above, but MenuUtil's click count is left untouched, and a null
     * item or moduleItem is likewise ignored.
     */
    public static void startActivityWithReportUrl(Context context, ItemModel item) {
        if (null != item && null != item.moduleItem) {
            startActivityWithUrl(context, item.moduleItem);
        }
    }

    /**
     * Routes on item.url through one if-else chain tested in order: the first match wins, and a
     * key matched by no branch is treated as a web address. url must not be null; the first checks
     * accept null, but url.equals("approval") would then throw NullPointerException. Most branches
     * start an activity with the given context, but the scan path casts it to FragmentActivity, so
     * it fails with ClassCastException for other contexts.
     */
    public static void startActivityWithUrl(Context context, ModuleItem item) {
        String url = item.url;
        // This list is tested before every other key, so tysm, democratic and qrcodeSign all start
        // the generic scan, whose result scanDispatch routes by prefix.
        if (Arrays.asList(new String[]{"tysm", "democratic", "qrcodeSign"}).contains(url)) {
            jumpUninationalQrScan(context);
        } else if ("safeobserve".equals(url)) {
            Intent intent = new Intent(context,
                    SafeObserveListActivity.class);
            context.startActivity(intent);

        } else if (url.equals("approval")) {
            Intent intent = new Intent(context, ApprovalHomeActivity.class);
            // ApprovalHomeActivity.type is static and is set to 0 before the launch. Being static,
            // it keeps that value until other code changes it.
            ApprovalHomeActivity.type = 0;
            context.startActivity(intent);

        } else if ("safevision".equals(url)) {
            context.startActivity(new Intent(context,
                    SafeVisionListActivity.class));

        } else if ("rulebreak".equals(url)) {
            context.startActivity(new Intent(context,
                    RuleBreakListActivity.class));

        } else if ("ticket".equals(url)) {
            context.startActivity(new Intent(context,
                    WorkBillListActivity.class));

        } else if ("leadindex".equals(url)) {
            context.startActivity(new Intent(context,
                    LeadIndexListActivity.class));

        } else if ("highrisk_workpermission".equals(url)) {
            context.startActivity(new Intent(context,
                    HighRiskPermissionActivity.class));

        } else if ("highrisk_fieldsupervision".equals(url)) {
            context.startActivity(new Intent(context,
                    HighRiskSupervisionListActivity.class));

        } else if ("ceasework".equals(url)) {
            context.startActivity(new Intent(context,
                    CeaseWorkListActivity.class));

        } else if ("rework".equals(url)) {
            context.startActivity(new Intent(context,
                    WorkApplyListActivity.class));

        } else if ("overage".equals(url)) {// 待办管理 类型 0
            UserTodoActivity.jumpUserTodo(context, "年龄超限", "0");

        } else if ("overdate".equals(url)) {// 待办管理 类型 1
            UserTodoActivity.jumpUserTodo(context, "证件超期", "1");

        } else if ("blacklist".equals(url)) {// 待办管理 类型 2
            UserTodoActivity.jumpUserTodo(context, "黑名单", "2");

        } else if ("innerevent".equals(url)) {
            EventStudyActivity.goMyActivity(context, "0");

        } else if ("outevent".equals(url)) {
            EventStudyActivity.goMyActivity(context, "1");

        } else if ("safewarn".equals(url)) {
            EventStudyActivity.goMyActivity(context, "2");
        } else if ("eventsearch".equals(url)) {
            EventSearchActivity.goMyActivity(context, "0");

        } else if ("eventview".equals(url)) {
            EventViewActivity.goMyActivity(context);

        } else if ("studyview".equals(url)) {
            EventStudyAnalyListActivity.goMyActivity(context, "1");

        }
        else if ("scanQuery".equals(url)) {
            // A ScanQueryActivity is created with new only to call its jump method with "getInfo".
            // An activity built this way is not itself shown; the method does the launching.
            new ScanQueryActivity().jumpScanQueryActivity(context, "getInfo");
        } else if ("scanPosition".equals(url)) {
            context.startActivity(new Intent(context, WorkPositionActivity.class));

        } else if ("pickform".equals(url)) {
            context.startActivity(new Intent(context, PickHomeActivity.class));
        } else if ("demandplan".equals(url)) {
            context.startActivity(new Intent(context, DemandHomeActivity.class));
        }
        else if ("material_checkstorage".equals(url)) {
            Intent intent = new Intent(context, CheckListActivity.class);
            context.startActivity(intent);
        } else if ("material_instorage_analysis".equals(url)) {
            Intent intent = new Intent(context, MaterialInstorageAnalysisListActivity.class);
            context.startActivity(intent);
        } else if ("material_outstorage_analysis".equals(url)) {
            Intent intent = new Intent(context, MaterialOutstorageAnalysisListActivity.class);
            context.startActivity(intent);
        } else if ("material_search".equals(url)) {
            Intent intent = new Intent(context, MaterialSearchActivity.class);
            context.startActivity(intent);
        } else if ("defect_manager".equals(url)) {
            Intent intent = new Intent(context, DefectListActivity.class);
            context.startActivity(intent);
        } else if ("defect_search".equals(url)) {
            Intent intent = new Intent(context, DefectQueryActivity.class);
            context.startActivity(intent);
        } else if ("defect_analysis".equals(url)) {
            Intent intent = new Intent(context, DefectCountActivity.class);
            context.startActivity(intent);
        } else if ("dutylog".equals(url)) {
            // The helper is built with this context, and initOrgOrLog decides what follows; the
            // routing starts no activity for this key.
            DutyLogReqUtil reqUtil = new DutyLogReqUtil(context);
            reqUtil.initOrgOrLog();
        } else if ("zbfx".equals(url)) {
            context.startActivity(new Intent(context, JsModuleActivity.class));
        } else if (url.equals("eventmanager")) {
            Intent intent = new Intent(context, TaskHomeActivity.class);
            context.startActivity(intent);
        } else if ("work_analysis".equals(url)) {
            Intent intent = new Intent(context, WorkAnalysisActivity.class);
            context.startActivity(intent);
        } else if ("work_query".equals(url)) {
            Intent intent = new Intent(context, PeriodWorkListActivity.class);
            // The periodic work list is opened from this tile with issearch set to "1"; no other
            // route in this chain sends that extra.
            intent.putExtra("issearch", "1");
            context.startActivity(intent);
        } else if ("maintainexecute".equals(url)) {
            Intent intent = new Intent(context, MaintainExecuteListActivity.class);
            context.startActivity(intent);
        } else if ("dqbill_first".equals(url)) {
            // Each of the five bill branches opens WorkBillListActivity with three extras: the
            // ttkTyp code, the PGMID program id and a billTyp title from string resources. For
            // example, dqbill_first sends DQ1, B1WOM51010 and the electric_1st string.
            Intent intent = new Intent(context, WorkBillListActivity.class);
            intent.putExtra("ttkTyp", "DQ1");
            intent.putExtra("PGMID", "B1WOM51010");
            intent.putExtra("billTyp", context.getString(R.string.electric_1st));
            context.startActivity(intent);
        } else if ("dqbill_second".equals(url)) {
            Intent intent = new Intent(context, WorkBillListActivity.class);
            intent.putExtra("ttkTyp", "DQ2");
            intent.putExtra("PGMID", "B1WOM51011");
            intent.putExtra("billTyp", context.getString(R.string.electric_2nd));
            context.startActivity(intent);
        } else if ("rj_bill".equals(url)) {
            Intent intent = new Intent(context, WorkBillListActivity.class);
            intent.putExtra("ttkTyp", "RJ1");
            intent.putExtra("PGMID", "B1WOM51012");
            intent.putExtra("billTyp", context.getString(R.string.RJ1));
            context.startActivity(intent);
        } else if ("rk_bill".equals(url)) {
            Intent intent = new Intent(context, WorkBillListActivity.class);
            intent.putExtra("ttkTyp", "RK1");
            intent.putExtra("PGMID", "B1WOM51014");
            intent.putExtra("billTyp", context.getString(R.string.RK1));
            context.startActivity(intent);
        } else if ("gz_bill".equals(url)) {
            Intent intent = new Intent(context, WorkBillListActivity.class);
            intent.putExtra("ttkTyp", "RJ2");
            intent.putExtra("PGMID", "B1WOM51013");
            intent.putExtra("billTyp", context.getString(R.string.RJ2));
            context.startActivity(intent);
        } else if ("dh_billst".equals(url)) {
            // Hot-work permits go to TrainBillListActivity with a title, a code (DH1 or DH2) and a
            // program id, through its static helper, not an Intent built here.
            TrainBillListActivity.gotoTrainBillList(context, context.getString(R.string.first_dhp_sht), "DH1", "B1WOM51030");
        } else if ("dh_billnd".equals(url)) {
            TrainBillListActivity.gotoTrainBillList(context, context.getString(R.string.second_dhp_sht), "DH2", "B1WOM51031");
        } else if ("cz_bill".equals(url)) {
            Intent intent = new Intent(context, OperateListActivity.class);
            context.startActivity(intent);
        }
        else if ("safeposition".equals(url)) {
            context.startActivity(new Intent(context,
                    SafePostionListActivity.class));

        } else if ("scanEmergency".equals(url)) {
            Intent intent = new Intent(context, EmergencyTypeListActivity.class);
            context.startActivity(intent);

        } else if ("unmatched".equals(url)) {
            context.startActivity(new Intent(context,
                    UnMatchedListActivity.class));

        } else if ("emergencyCheck".equals(url)) {
            context.startActivity(new Intent(context,
                    GoodsCheckListActivity.class));

        } else if ("workplace".equals(url)) {
            context.startActivity(new Intent(context,
                    WorkPlaceStatListActivity.class));

        } else if ("monthworkplace".equals(url)) {
            Intent intent = new Intent(context,
                    MonthWorkPlaceStatListActivity.class);
            // The monthly statistics list receives type "0"; the daily workplace branch just above
            // sends no extras.
            intent.putExtra("type", "0");
            context.startActivity(intent);

        } else if ("goodshand".equals(url)) {
            context.startActivity(new Intent(context,
                    GoodsHandListActivity.class));

        } else if ("teammanager".equals(url)) {
            context.startActivity(new Intent(context, TeamListActivity.class));

        } else if ("filestudy".equals(url)) {
            context.startActivity(new Intent(context,
                    FileStudyListActivity.class));

        }
        /**
         * 电厂参数界面
         */
        else if ("Plant parameter".equals(url)) {
            Intent intent = new Intent(context, IndexDetailAcitivity.class);
            context.startActivity(intent);
        }
        /**
         * 检查情况管理
         */
        else if ("scan_checksituation".equals(url)) {
            // As with scanQuery, an instance is created only so that its launcher method can start
            // the scan screen.
            new CheckSituationScanActivity().goCheckSituationScanActivity(context);
        } else if ("checksituation".equals(url)) {
            context.startActivity(new Intent(context,
                    CheckSituationListActivity.class));
        }
        /**
         * 值班签到
         */
        else if ("outersign".equals(url)) {
            context.startActivity(new Intent(context,
                    OuterSignListActivity.class));
        }
        /**
         * 质检点验收
         */
        else if ("qualitycheck".equals(url)) {
            context.startActivity(new Intent(context,
                    QualityCheckListActivity.class));
        }
        /**
         * 日常签到报表
         */
        else if ("signreport".equals(url)) {
            context.startActivity(new Intent(context,
                    SignReportModuleActivity.class));
        }
        /**
         * 防汛签到报表
         */
        else if ("floodprevention".equals(url)) {
            context.startActivity(new Intent(context,
                    FloodPreventionModuleActivity.class));
        }
        /**
         * 1-4号机组日报
         */
        else if ("onefourreport".equals(url)) {
            Intent intent = new Intent(context,
                    NewUnitProductDailyModuleActivity.class);
            // Both unit daily reports use the same screen and differ only in pgmId and title;
            // fivereport, for instance, sends B1BFG11122 and "5号机组生产日报".
            intent.putExtra("pgmId", "B1BFG11073");
            intent.putExtra("title", "1-4号机组生产日报");
            context.startActivity(intent);
        } else if ("fivereport".equals(url)) {
            Intent intent = new Intent(context,
                    NewUnitProductDailyModuleActivity.class);
            intent.putExtra("pgmId", "B1BFG11122");
            intent.putExtra("title", "5号机组生产日报");
            context.startActivity(intent);
        } else if ("sisanaysis".equals(url)) {
            context.startActivity(new Intent(context, AnalysisH5Activity.class));
        }
        /**
         * 运行方式
         */
        else if ("runmode".equals(url)) {
            context.startActivity(new Intent(context, RunModeListActivity.class));
        }
        /**
         * 预案实施
         */
        else if ("emergency".equals(url)) {
            context.startActivity(new Intent(context, EmergencyDoneListActivity.class));
        }
        /**
         * 隐患排查治理
         */
        else if ("hiddendangercheck".equals(url)) {
            context.startActivity(new Intent(context, HiddenDangerCheckListActivity.class));
        }
        /**
         * 法律法规、规章制度
         */
        else if ("laws".equals(url)) {
            // laws and rules share LawsAndRulesManagerActivity. The two leading empty strings are
            // passed as they are, and the last argument gives "0" for laws or "1" for rules.
            LawsAndRulesManagerActivity.gotoGoodSelect(context, "", "",
                    "法律法规", "0");
        } else if ("rules".equals(url)) {
            LawsAndRulesManagerActivity.gotoGoodSelect(context, "", "",
                    "规章制度", "1");
        }
        /**
         * 二维码签到
         */
        else if ("qrcodeSign".equals(url)) {
            // The context is cast to Activity here, so this call needs an Activity context; the 0
            // passed differs from the 1 used for democratic below.
            ZXingScanActivity.goMyActivity((Activity) context,
                    0);
        }
        /**
         * 我的学习
         */
        else if ("education".equals(url)) {
            // The Ionic branches pass only an html file name, and
            // IonicModuleActivity.jumpNoticeActivity decides how the page is loaded.
            IonicModuleActivity.jumpNoticeActivity(context,
                    "wdxx.html");
        }
        /**
         * 我的考试
         */
        else if ("exam".equals(url)) {
            IonicModuleActivity.jumpNoticeActivity(context,
                    "wdks.html");
        }
        /**
         * 学习资料
         */
        else if ("data".equals(url)) {
            IonicModuleActivity.jumpNoticeActivity(context,
                    "wdzl.html");
        }
        /**
         * 培训学员评价
         */
        else if ("pxpj".equals(url)) {
            IonicModuleActivity.jumpNoticeActivity(context,
                    "wdpj.html");
        }
        /**
         * 培训管理评价
         */
        else if ("pxglpj".equals(url)) {
            IonicModuleActivity.jumpNoticeActivity(context,
                    "glpj.html");
        }
        /**
         * 风险查询
         */
        else if ("risksearch".equals(url)) {
            Intent intent = new Intent(context, RiskStatisticActivity.class);
            context.startActivity(intent);
        }
        /**
         * 风险排查统计
         */
        else if ("riskanalysis".equals(url)) {
            context.startActivity(new Intent(context, RiskCheckAnalysisActivity.class));
        }
        /**
         * 风险排查扫描
         */
        else if ("riskanalyscan".equals(url)) {
            // riskanalyscan starts scanning through a RiskCheckScanActivity instance, the same way
            // scanQuery uses its own scan activity.
            new RiskCheckScanActivity().jumpScanQueryActivity(context);
        }
        /**
         * 督查检查
         */
        else if ("inspect".equals(url)) {
            context.startActivity(new Intent(context, InspectPlanListActivity.class));
        }
        /**
         * 请假管理
         */
        else if ("vocation".equals(url)) {
            IonicModuleActivity.jumpNoticeActivity(context,
                    "wdqj.html");
        }
        /**
         * 安全环保监察通报
         */
        else if ("safemonitor".equals(url)) {
            context.startActivity(new Intent(context, SafeMonitorReportListActivity.class));
        }
        /**
         *责任书
         */
        else if ("dutybook".equals(url)) {
            context.startActivity(new Intent(context, DutyBookListActivity.class));
        }
        /**
         *目标管理
         */
        else if ("goalIndex".equals(url)) {
            context.startActivity(new Intent(context, SafeGoalListActivity.class));
        }
        /**
         * 生产日报
         */
        else if ("productDaily".equals(url)) {
            Intent intent = new Intent(context, ProductDailyDetailAcitivity.class);
            // rootEntry true is sent only from this tile.
            intent.putExtra("rootEntry",true);
            context.startActivity(intent);
        }
        /**
         * 安委会会议
         */
        else if ("safemeeting".equals(url)) {
            Intent intent = new Intent(context, SafeMeetingListActivity.class);
            // SafeMeetingListActivity is shared by four routes that differ in type code and title:
            // safemeeting "0", safeweek "1", safedaily "2", safemonth "3".
            intent.putExtra("type", "0");
            intent.putExtra("title", "安委会会议");
            context.startActivity(intent);
        }
        /**
         * 安全网例会
         */
        else if ("safedaily".equals(url)) {
            Intent intent = new Intent(context, SafeMeetingListActivity.class);
            intent.putExtra("type", "2");
            intent.putExtra("title", "安全网例会");
            context.startActivity(intent);
        }
        /**
         * 安全月度例会
         */
        else if ("safemonth".equals(url)) {
            Intent intent = new Intent(context, SafeMeetingListActivity.class);
            intent.putExtra("type", "3");
            intent.putExtra("title", "安全月度例会");
            context.startActivity(intent);
        }
        /**
         * 工作会议
         */
        else if ("safeweek".equals(url)) {
            Intent intent = new Intent(context, SafeMeetingListActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("title", "工作会议");
            context.startActivity(intent);
        }
        /**
         *自我评估卡
         */
        else if ("selfAssess".equals(url)) {
            Intent intent = new Intent(context,
                    SelfAssessListActivity.class);
            context.startActivity(intent);
        }
        /**
         * 民主测评表
         */
        else if ("democratic".equals(url)) {
            ZXingScanActivity.goMyActivity((Activity) context,
                    1);
        } else if ("safeFacilities".endsWith(url)) {
            // The three equipment routes start their list screens through static start helpers
            // that take only the context.
            SafeFacilitiesListActivity.start(context);
        }
        /**
         * 工器具管理
         */
        else if ("tools".endsWith(url)) {
            ToolListActivity.start(context);
        }
        /**
         * 特种设备管理
         */
        else if ("tz_device".endsWith(url)) {
            TzDeviceListActivity.start(context);
        }

        /**
         * 标准工作票
         */
        else if ("gzp_std".equals(url)) {
            // All three standard bill kinds open WorkNewBillListActivity with the label, table
            // name and program id stored on the item by init, or copied onto a server node by
            // getRegisteredModules.
            WorkNewBillListActivity.jumpWorkBillListActivity(context, item.nodeNam, item.tblName, item.pgmId);
        }
        /**
         * 标准动火票
         */
        else if ("dhp_std".equals(url)) {
            WorkNewBillListActivity.jumpWorkBillListActivity(context, item.nodeNam, item.tblName, item.pgmId);
        }
        /**
         * 标准操作票
         */
        else if ("czp_std".equals(url)) {
            WorkNewBillListActivity.jumpWorkBillListActivity(context, item.nodeNam, item.tblName, item.pgmId);
        }
        /**
         * 班前会议
         */
        else if ("beforeMeeting".endsWith(url)) {
            // Each meeting route passes its own From value to the same pager screen.
            MeetingFragmentPageActivity.start(context, MeetingFragmentPageActivity.From.BeforeMeeting);
        }
        /**
         * 工前会议
         */
        else if ("workMeeting".endsWith(url)) {
            MeetingFragmentPageActivity.start(context, MeetingFragmentPageActivity.From.WorkMeeting);
        }
        /**
         * 班后会议
         */
        else if ("afterMeeting".endsWith(url)) {
            MeetingFragmentPageActivity.start(context, MeetingFragmentPageActivity.From.AfterMeeting);
        }
        /**
         * 安全活动
         */
        else if ("safe_act".endsWith(url)) {
            MeetingFragmentPageActivity.start(context, MeetingFragmentPageActivity.From.SafeMeeting);
        }
        /**
         * 員工工作周报
         */
        else if ("yggzzb".endsWith(url)) {
            // The five CommonListActivity routes map as yggzzb TYPE1, ygydzj TYPE2, bmgzzb TYPE3,
            // bmydzj TYPE4 and bmdbsx TYPE6.
            CommonListActivity.goSelf(context, ModuleType.TYPE1);
        }
        /**
         * 员工月度计划
         */
        else if ("ygydzj".endsWith(url)) {
            CommonListActivity.goSelf(context, ModuleType.TYPE2);
        }
        /**
         * 部门工作周报
         */
        else if ("bmgzzb".endsWith(url)) {
            CommonListActivity.goSelf(context, ModuleType.TYPE3);
        }
        /**
         * 部门月度总结
         */
        else if ("bmydzj".endsWith(url)) {
            CommonListActivity.goSelf(context, ModuleType.TYPE4);
        }
        /**
         * 部门月度督办事项
         */
        else if ("bmdbsx".endsWith(url)) {
            CommonListActivity.goSelf(context, ModuleType.TYPE6);
        }
        /**
         * 部门工作例会
         */
        else if ("bmgzlh".endsWith(url)) {
            Intent intent = new Intent(context, RegularMeetingListActivity.class);
            context.startActivity(intent);
        }
        /**
         * 月度督办及重点工作安排
         */
        else if ("yddb".endsWith(url)) {
            Intent intent = new Intent(context, MonthHandleWorkListActivity.class);
            context.startActivity(intent);
        }
        /**
         * 手机查车
         */
        else if ("phoneCar".endsWith(url)) {
            Intent intent = new Intent(context, CarModuleActivity.class);
            context.startActivity(intent);
        }


        /**
         * 车辆进出厂检查提醒
         */
        else if ("jtwzlc".equals(url)) {
            context.startActivity(new Intent(context,
                    TrafficGoodsListActivity.class));

        }
        //疫苗接种
        else if ("ymjz".equals(url)) {
            context.startActivity(new Intent(context,
                    VaccinationListActivity.class));
        }
        //隔离信息填报
        else if ("glxxtb".equals(url)) {
            context.startActivity(new Intent(context,
                    ListActivity.class));
        }
        //疫情期间访客入场
        else if ("yqqjfkrc".equals(url)) {
            context.startActivity(new Intent(context,
                    ApplicationListActivity.class));
        }
        //疫情期间人员入场
        else if ("yqqjryrc".equals(url)) {
            context.startActivity(new Intent(context,
                    StaffApplicationListActivity.class));
        }
        /**
         * 用户积分管理
         */
        else if ("yhjfgl".equals(url)) {
            IonicModuleActivity.jumpNoticeActivity(context,
                    "jfsy.html");
        }
        /**
         * 检查记录
         */
        else if ("jcjl".equals(url)) {
            Intent intent = new Intent(context, CheckRecordHomeActivity.class);
            context.startActivity(intent);
        }
        /**
         * 处理记录
         */
        else if ("cljl".equals(url)) {
            Intent intent = new Intent(context, HandleRecordHomeActivity.class);
            context.startActivity(intent);
        }
        /**
         * 演练观察
         */
        else if ("ylgc".equals(url)) {
            Intent intent = new Intent(context, SurveyHomeActivity.class);
            context.startActivity(intent);
        }
        /**
         * 模拟演练
         */
        else if ("mnyl".equals(url)) {
            Intent intent = new Intent(context, SimulationListActivity.class);
            context.startActivity(intent);
        }
        /**
         * 通用履职
         */
        else if ("tylz".equals(url)) {
            Intent intent = new Intent(context, ResumptionHomeActivity.class);
            context.startActivity(intent);
        }
        /**
         * 维修保养
         */
        else if ("whby".equals(url)) {
            Intent intent = new Intent(context, MaintainHomeActivity.class);
            context.startActivity(intent);
        }
        /**
         * 文件上传
         */
        else if ("wjsc".equals(url)) {
            Intent intent = new Intent(context, UploadFilesActivity.class);
            context.startActivity(intent);
        }
        /**
         * 其他均为Web
         */
        else {
            // Any route key not matched above is passed as the "url" value of a "param" extra to
            // WebViewActivity. Keys with no branch, such as the HR routes from getHRModule or the
            // "ty" menu route, end up here.
            Utils.goActivityWithParam(context, WebViewActivity.class, "param", "url", url);
        }
    }


    /**
     * 解析服务端返回的模块节点，保留本地已注册的模块和菜单
     *
     * @param jsonArray
     * @param level     是否为一级菜单
     * @return
     */
    public static List<ModuleItem> getInvalibleModule(JSONArray jsonArray,
                                                      boolean level) {
        // Collects the accepted nodes in server order; a menu's children are collected the same
        // way by the recursive call below.
        List<ModuleItem> temlist = new ArrayList<ModuleItem>();
        try {
            // Each element must be an object with nodeId, isMenu, nodeNam, badgeCount, rtNum and
            // modId. getString throws JSONException when one is missing, and badgeCount must parse
            // as an int. Any such failure jumps to the catch below, so the rest of the array is
            // skipped while the nodes already added stay in the result.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A node is kept if its id is registered locally or it is a menu. For example,
                // given nodes {MBSEP00002, isMenu N} and {ABC, isMenu N}, only the first survives,
                // because ABC is not in map_id_modules.
                if (map_id_modules.containsKey(jsonObject.getString("nodeId"))
                        || jsonObject.getString("isMenu").equals("Y")) {
                    ModuleItem moduleItem = null;
                    if (jsonObject.getString("isMenu").equals("Y")) {
                        // Menus get a fresh item whose icon is chosen by its server id. Any id not
                        // listed falls to the default, whose nodeId "ty" is also the id
                        // getAllModule leaves out. Every menu gets route "ty", which has no branch
                        // of its own in startActivityWithUrl.
                        switch (jsonObject.optString("nodeId")) {
                            case "HSE":
                                moduleItem = new ModuleItem("HSE", "通用菜单", R.drawable.module_hse, "ty");
                                break;
                            case "YDWZ":
                                moduleItem = new ModuleItem("YDWZ", "通用菜单", R.drawable.module_ydwz, "ty");
                                break;
                            case "BZDA":
                                moduleItem = new ModuleItem("BZDA", "通用菜单", R.drawable.module_bzda, "ty");
                                break;
                            case "XYXT":
                                moduleItem = new ModuleItem("XYXT", "通用菜单", R.drawable.module_xyxt, "ty");
                                break;
                            case "JXGL":
                                moduleItem = new ModuleItem("JXGL", "通用菜单", R.drawable.module_jxgl, "ty");
                                break;
                            case "YXGL":
                                moduleItem = new ModuleItem("YXGL", "通用菜单", R.drawable.module_yxgl, "ty");
                                break;
                            case "GFGL":
                                moduleItem = new ModuleItem("GFGL", "通用菜单", R.drawable.module_gfgl, "ty");
                                break;
                            case "JFGL":
                                moduleItem = new ModuleItem("JFGL", "通用菜单", R.drawable.module_jfgl, "ty");
                                break;
                            case "PXGL":
                                moduleItem = new ModuleItem("PXGL", "通用菜单", R.drawable.module_pxgl, "ty");
                                break;
                            case "TJBB":
                                moduleItem = new ModuleItem("TJBB", "通用菜单", R.drawable.module_tjbb, "ty");
                                break;
                            case "AQZN":
                                moduleItem = new ModuleItem("AQZN", "通用菜单", R.drawable.module_aqzn, "ty");
                                break;
                            case "DJGL":
                                moduleItem = new ModuleItem("DJGL", "通用菜单", R.drawable.module_djgl, "ty");
                                break;
                            case "ZBGL":
                                moduleItem = new ModuleItem("ZBGL", "通用菜单", R.drawable.module_zbgl, "ty");
                                break;
                            case "SGDW":
                                moduleItem = new ModuleItem("SGDW", "通用菜单", R.drawable.module_sgdw, "ty");
                                break;
                            case "SGJYFK":
                                moduleItem = new ModuleItem("SGJYFK", "通用菜单", R.drawable.module_sgjyfk, "ty");
                                break;
                            case "FLGZK":
                                moduleItem = new ModuleItem("FLGZK", "通用菜单", R.drawable.module_flfhk, "ty");
                                break;
                            default:
                                moduleItem = new ModuleItem("ty", "通用菜单", R.drawable.module_tytb, "ty");
                        }

                    } else {
                        // Leaf nodes reuse the registry object itself, so the assignments below
                        // overwrite its nodeNam, badgeCount, rtNum, modId and isMenu for every
                        // holder of that entry.
                        moduleItem = map_id_modules.get(jsonObject
                                .getString("nodeId"));
                    }
                    moduleItem.nodeNam = jsonObject.getString("nodeNam");
                    moduleItem.badgeCount = Integer.parseInt(jsonObject
                            .getString("badgeCount"));
                    // rtNum is optional: an empty string keeps the previous value, which for a
                    // registry entry can be left over from an earlier parse or be the 3 set by
                    // getAllModule.
                    if (!TextUtils.isEmpty(jsonObject.getString("rtNum"))) {
                        moduleItem.rtNum = Long.parseLong(jsonObject
                                .getString("rtNum"));
                    }
                    moduleItem.modId = jsonObject.getString("modId");
                    moduleItem.isMenu = jsonObject.getString("isMenu");
                    // Menus recurse with level false, so the local top-level modules are appended
                    // only once, at the outermost call. A missing subNodes array throws and ends
                    // parsing like any other error.
                    if (moduleItem.isMenu.equals("Y")) {
                        moduleItem.subNodes = getInvalibleModule(
                                jsonObject.getJSONArray("subNodes"), false);
                        // The thumbnail is built from the child icons in child order through
                        // App.ctx; a menu whose children were all filtered out gets an empty id
                        // array.
                        int[] ids = new int[moduleItem.subNodes.size()];
                        for (int j = 0; j < ids.length; j++) {
                            ids[j] = moduleItem.subNodes.get(j).imageId;
                        }
                        moduleItem.thumbnail = ThumbnailUtil
                                .createThumbnailByResIds(App.ctx, ids);
                    }
                    temlist.add(moduleItem);
                }
            }
        } catch (Exception e) {
            // Errors are only printed, and the method still returns the partial list built so far.
            e.printStackTrace();
        }
        // In net-plus-local mode the top level gets the modules listed in
        // AppConfig.firstmodules_local appended after the server nodes. An id there that is not
        // registered adds null to the result.
        if (level && AppConfig.module_net_local) {
            temlist.addAll(getLocalModules(AppConfig.firstmodules_local));
        }
        return temlist;
    }

    /**
     * 获取已注册的模块
     *
     * @param moduleItems
     * @return
     */
    public static List<ModuleItem> getRegisteredModules(Context context,
                                                        List<ModuleItem> moduleItems) {

        // Returns a new list. A null or empty input gives an empty list, which also covers a menu
        // whose subNodes is null.
        List<ModuleItem> modules = new ArrayList<>();
        if (moduleItems == null || moduleItems.size() == 0) {
            return modules;
        }

        for (int i = 0; i < moduleItems.size(); i++) {
            ModuleItem module = moduleItems.get(i);
            // Menus are filtered recursively and kept only when at least one registered leaf
            // remains below them. Their subNodes are replaced by the filtered list even when the
            // menu itself is dropped.
            if (module.isMenu()) {
                //获取子节点
                module.subNodes = getRegisteredModules(context, module.subNodes);

                if (module.subNodes.size() > 0) {
                    modules.add(module);

                    //赋值缩略图
                    List<Integer> idList = new ArrayList<>();
                    // Children with imageId 0 are left out of the thumbnail ids, so only icons
                    // that are set go into the composed image.
                    for (ModuleItem subModule : module.subNodes) {
                        if (subModule.imageId != 0)
                            idList.add(subModule.imageId);
                    }
                    module.thumbnail = NewThumbnailUtil.createThumbnailByResIds(context, idList);
                }
                // A menu named 表单管理 always shows the fixed module_bggl image, replacing any
                // composed thumbnail.
                if ("表单管理".equals(module.nodeNam)) {
                    module.thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.module_bggl);
                }

            } else {
                //单一模块，从本地获取模块信息并映射模块id
                ModuleItem localM = map_id_modules.get(module.nodeId);
                // Leaves take their icon, route, program id and table name from the local
                // registry, while the server's name, badge and other fields stay. A leaf whose id
                // is not registered is dropped.
                if (null != localM) {
                    module.imageId = localM.imageId;
                    module.url = localM.url;
                    module.pgmId = localM.pgmId;
                    module.tblName = localM.tblName;
                    modules.add(module);
                }
            }
        }

        return modules;
    }

    /**
     * Lists every registry entry in insertion order after resetting each one in place to
     * badgeCount 0, rtNum 3 and isMenu "N". This also erases values that getInvalibleModule wrote
     * into the same objects.
     */
    public static List<ModuleItem> getAllModule() {
        List<ModuleItem> temlist = new ArrayList<ModuleItem>();
        Iterator<Map.Entry<String, ModuleItem>> item = map_id_modules.entrySet()
                .iterator();
        while (item.hasNext()) {
            Map.Entry<String, ModuleItem> entry = item.next();
            ModuleItem moduleItem = entry.getValue();
            moduleItem.badgeCount = 0;
            moduleItem.rtNum = 3L;// 默认为小三角
            moduleItem.isMenu = "N";
            // An entry with nodeId "ty" is still reset, but it is left out of the returned list.
            if (!moduleItem.nodeId.equals("ty")) {
                temlist.add(entry.getValue());
            }
        }

        return temlist;
    }

    /**
     * Builds five HR items on each call. They are not put in map_id_modules here, so
     * getRegisteredModules drops them, and their route keys reach the web-view fallback of
     * startActivityWithUrl.
     */
    public static List<ModuleItem> getHRModule() {
        List<ModuleItem> hrModules = new ArrayList<ModuleItem>();
        ModuleItem hr_trip = new ModuleItem("MBHRG00002", "人资出差申请",
                R.drawable.module_hr_ccgl, "hr_ccsq");
        hrModules.add(hr_trip);

        ModuleItem hr_vacation = new ModuleItem("MBHRG00003", "人资休假申请",
                R.drawable.module_hr_xjgl, "hr_xjsq");
        hrModules.add(hr_vacation);

        ModuleItem hr_overwork = new ModuleItem("MBHRG00004", "人资加班申请",
                R.drawable.module_hr_jbgl, "hr_jbsq");
        hrModules.add(hr_overwork);

        ModuleItem hr_salary = new ModuleItem("MBHRG00005", "薪资查询",
                R.drawable.module_hr_xzcx, "hr_xzcx");
        hrModules.add(hr_salary);

        ModuleItem hr_holiday = new ModuleItem("MBHRG00006", "假期查询",
                R.drawable.module_hr_jqcx, "hr_jqcx");
        hrModules.add(hr_holiday);
        return hrModules;
    }

    /**
     * 在首页显示hse以及更多
     *
     * @param justHse
     * @return
     */
    public static List<ModuleItem> getLocalMenu(boolean justHse) {
        // Builds the fixed home menu without the server: the MBOAG00001 entry, then an HSE group
        // of firstmodules_local and, unless justHse, two more groups and four direct tiles.
        List<ModuleItem> list = new ArrayList<>();
        // The value is taken from the map as it is; if the id is absent, the list holds null at
        // position 0.
        list.add(map_id_modules.get("MBOAG00001"));
        //hse
        ModuleItem hse = new ModuleItem();
        // Group items are built here and are not put in the registry; their nodeId "ty" is the
        // same id the server-menu default uses.
        hse.nodeId = "ty";
        hse.nodeNam = "HSE管理工具";
        hse.isMenu = "Y";
        hse.subNodes = new ArrayList<>();

        // Every id in firstmodules_local must be registered, because item.imageId on a null lookup
        // throws NullPointerException. The thumbnail uses the icons in array order.
        int[] ids = new int[AppConfig.firstmodules_local.length];
        for (int i = 0; i < ids.length; i++) {
            ModuleItem item = map_id_modules.get(AppConfig.firstmodules_local[i]);
            hse.subNodes.add(item);
            ids[i] = item.imageId;
        }
        hse.thumbnail = ThumbnailUtil.createThumbnailByResIds(App.ctx, ids);

        list.add(hse);
        if (!justHse) {
            //事故经验反馈
            ModuleItem other = new ModuleItem();
            other.nodeId = "ty";
            other.nodeNam = "事故经验反馈";
            other.isMenu = "Y";
            other.subNodes = new ArrayList<>();

            // ids is reused for the next group; the same registration rule holds for
            // secondmodules_local and thirdmodules_local.
            ids = new int[AppConfig.secondmodules_local.length];
            for (int i = 0; i < ids.length; i++) {
                ModuleItem item = map_id_modules.get(AppConfig.secondmodules_local[i]);
                other.subNodes.add(item);
                ids[i] = item.imageId;
            }
            other.thumbnail = ThumbnailUtil.createThumbnailByResIds(App.ctx, ids);
            list.add(other);
            //移动物资
            ModuleItem third = new ModuleItem();
            third.nodeId = "ty";
            third.nodeNam = "移动物资";
            third.isMenu = "Y";
            third.subNodes = new ArrayList<>();

            ids = new int[AppConfig.thirdmodules_local.length];
            for (int i = 0; i < ids.length; i++) {
                ModuleItem item = map_id_modules.get(AppConfig.thirdmodules_local[i]);
                third.subNodes.add(item);
                ids[i] = item.imageId;
            }
            third.thumbnail = ThumbnailUtil.createThumbnailByResIds(App.ctx, ids);

            list.add(third);

            // These four ids are scanQuery, scanPosition, defect_manager and defect_search from
            // init, added as plain tiles after the groups.
            list.add(map_id_modules.get("MBMCG00019"));
            list.add(map_id_modules.get("MBSEP00020"));
            list.add(map_id_modules.get("MBMCG00027"));
            list.add(map_id_modules.get("MBMCG00028"));
        }
        return list;
    }

    /**
     * 根据本地模块id获取已初始化的模块
     *
     * @param modules
     * @return
     */
    public static List<ModuleItem> getLocalModules(String[] modules) {
        // Keeps the order of the given ids and adds map_id_modules.get(s) as it is, so an
        // unregistered id puts null in the list; a null array throws.
        ArrayList<ModuleItem> temlist = new ArrayList<ModuleItem>();
        for (String s : modules) {
            temlist.add(map_id_modules.get(s));
        }
        return temlist;
    }

    /**
     * Returns a new list of five fixed ids, the employee and department weekly, monthly and
     * supervision entries from init, from MBSEP00099 to MBSEP00104 without MBSEP00103.
     */
    public static List<String> getLoacalModules() {
        List<String> strings = new ArrayList<String>();
        strings.add("MBSEP00099");
        strings.add("MBSEP00100");
        strings.add("MBSEP00101");
        strings.add("MBSEP00102");
        strings.add("MBSEP00104");
        return strings;
    }

    /**
     * 取二维码中唯一等号之后的内容
     *
     * @param qrCode
     * @return
     */
    public static String filterQrCodeInfo(String qrCode) {
        // Returns the input unchanged unless splitting on '=' gives exactly two parts. "ID=42"
        // gives "42" and "=42" gives "42"; "a=b=c" stays whole; "ID=" stays whole because
        // String.split drops the trailing empty part. null returns null.
        if (qrCode != null && qrCode.contains("=")) {
            String[] data = qrCode.split("=");
            if (data.length == 2) {
                qrCode = data[1];
            }
        }
        return qrCode;
    }

    /**
     * 进行二维码扫描，扫描结果交由对应模块处理
     *
     * @param context
     */
    public static void jumpUninationalQrScan(final Context context) {
        // The context is cast to FragmentActivity, so callers must pass one. ActivityTools starts
        // ZXingScanActivity for a result and hands the returned Intent to the listener, and the
        // decoded text is then routed by scanDispatch with the same context.
        new ActivityTools((FragmentActivity) context)
                .startActivityForResult(new SimpleOnActivityResultListener() {
                    @Override
                    public void onActivityResult(Intent data) {
                        String qrCode = ZXingScanActivity.getResult(data);
                        // scanDispatch calls indexOf on the code directly, so it needs a non-null
                        // string here.
                        scanDispatch(context, qrCode);
                    }
                }, ZXingScanActivity.class);
    }

    /**
     * 根据二维码中等号前的模块标识分发到各模块
     *
     * @param ctx
     * @param qrCode
     */
    public static void scanDispatch(final Context ctx, String qrCode) {

        // Only the first '=' splits the code, unlike filterQrCodeInfo: "BQH=a=b" gives the prefix
        // BQH and the content "a=b". The check needs at least one character on each side, so "=x",
        // "x=" and text with no '=' all show the format error toast.
        int indexEq = qrCode.indexOf("=");
        if (indexEq > 0 && indexEq < qrCode.length() - 1) {
            // moduleId and qrContent are final because the location listener and the meeting
            // callback below read them after this method returns.
            final String moduleId = qrCode.substring(0, indexEq);
            final String qrContent = qrCode.substring(indexEq + 1);
            // A well-formed code whose prefix matches none of the branches is ignored with no
            // message.
            if (TextUtils.equals("MZDCP", moduleId)) {
                Intent intent = new Intent(ctx, DemocraticInfoActivity.class);
                intent.putExtra("code", qrContent);
                ctx.startActivity(intent);
            } else if (TextUtils.equals("SGDWQD", moduleId)) {
                // Check-in waits for a location fix, and the code is handled in the callback, not
                // when this method runs.
                LocationManager.getmInstance().initLocation(ctx, new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        Log.e("bdLocation", bdLocation.getAddrStr() + bdLocation.getStreet() + bdLocation.getStreetNumber() + bdLocation.getBuildingName());
                        // Location updates are stopped on the first fix this listener receives,
                        // before the address is used.
                        LocationManager.getmInstance().stopLocation();
                        // The place is the address, street, street number and building joined
                        // without separators, each passed through Utils.getSafeString. When the
                        // joined text is empty, the check-in is refused with a toast.
                        String signinplace = Utils.getSafeString(bdLocation.getAddrStr()) + Utils.getSafeString(bdLocation.getStreet()) + Utils.getSafeString(bdLocation.getStreetNumber()) + Utils.getSafeString(bdLocation.getBuildingName());
                        if (TextUtils.isEmpty(signinplace)) {
                            Utils.toast("地点不能为空!");
                        } else {
                            Log.e("signinplace", signinplace);
                            // ctx is cast to Activity for the scan parameters, so this path also
                            // needs an Activity context. A ScanPositionActivity instance is
                            // created only to run onCodeRet with the action "checkIn" and the
                            // place.
                            ZXingScanActivity.ScanParam scanParam = new ZXingScanActivity.ScanParam();
                            scanParam.activity = (Activity) ctx;
                            scanParam.qrCode = qrContent;
                            new ScanPositionActivity().onCodeRet(scanParam, "checkIn", signinplace);
                        }
                    }
                });
            } else if (TextUtils.equals("JYSMQD", moduleId)) {//进出场的扫码
                // The content after the prefix is passed as the action extra, so the page receives
                // only that part of the code.
                Intent intent = new Intent(ctx, HbjtActivity.class);
                intent.putExtra("action", qrContent);
                ctx.startActivity(intent);
            } else if (Arrays.asList(new String[]{"BQH", "GQH", "BHH", "AQHD"}).contains(moduleId)) {
                // Meeting codes first ask the presenter to join the meeting named by the content.
                // The detail screen opens only after the callback reports success, chosen by the
                // same prefix; on failure the message from the returned entity is shown.
                new MeetingPresenter(new MeetingContract.AddView() {
                    @Override
                    public Context getVContext() {
                        return ctx;
                    }

                    @Override
                    public void onAddMeetingCallBack(boolean hasJoin, CommonAddEntity entity) {
                        if (hasJoin) {
                            ToastUtil.shortToast(ctx, "加入会议成功");
                            switch (moduleId) {
                                case "BQH":
                                    BeforeMeetingInfoActivity.start(ctx, qrContent);
                                    break;
                                case "GQH":
                                    WorkMeetingInfoActivity.start(ctx, qrContent);
                                    break;
                                case "BHH":
                                    AfterMeetingInfoActivity.start(ctx, qrContent);
                                    break;
                                case "AQHD":
                                    SafeMeetingInfoActivity.start(ctx, qrContent);
                                    break;
                            }
                        } else {
                            ToastUtil.shortToast(ctx, entity.getMsg());
                        }
                    }
                }).getJoinMeeting(qrContent);
            } else if (TextUtils.equals("SBAQSS", moduleId)) {
                // The three equipment prefixes open the detail screen of one item with an empty
                // first argument, the scanned content and the flag 1.
                SafeFacilitiesInfoActivity.start(ctx, "", qrContent, 1);
            } else if (TextUtils.equals("SBGQJ", moduleId)) {
                ToolInfoActivity.start(ctx, "", qrContent, 1);
            } else if (TextUtils.equals("SBTZSB", moduleId)) {
                TzDeviceInfoActivity.start(ctx, "", qrContent, 1);
            }
        } else {
            // Reached only when the code fails the position check on '=', not when a valid code
            // has an unknown prefix.
            ToastUtil.shortToast(ctx, "二维码格式不正确");
        }

    }
}
