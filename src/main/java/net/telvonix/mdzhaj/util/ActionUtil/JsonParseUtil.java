/*
 * Turns raw reply strings from the server into typed beans. Most public methods are one-line
 * delegations to two private helpers that pass the string to fastjson, either with a Class or with
 * a TypeReference for generic list wrappers, and turn any exception into null. getFieldOption and
 * getCommLangList instead walk the reply with org.json and build their lists by hand.
 * parseToModuleInfo is the one method that never returns null, because it substitutes a failure
 * result. Every other result needs a null check.
 */
package net.telvonix.mdzhaj.util.ActionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import cn.leancloud.chatkit.kit.NameValue;

import net.telvonix.mdzhaj.entity.ActivityListResult;
import net.telvonix.mdzhaj.entity.AddEventReturnInfo;
import net.telvonix.mdzhaj.ui.approval.HistoryOpinionListResp;
import net.telvonix.mdzhaj.ui.hr_overwork.bean.HROverWorkListBean;
import net.telvonix.mdzhaj.ui.hr_overwork.bean.HROverWorkReferenceValue;
import net.telvonix.mdzhaj.ui.hr_salary.SalaryDetailBean;
import net.telvonix.mdzhaj.ui.hr_trip.bean.AddTripRequestResult;
import net.telvonix.mdzhaj.ui.hr_trip.bean.HROutWorkCzResult;
import net.telvonix.mdzhaj.ui.hr_trip.bean.HROutWorkInfoResult;
import net.telvonix.mdzhaj.ui.hr_trip.bean.HRTripListBean;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.HRVacReferenceValue;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.HRVacationDetailResult;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.HRVactionListBean;
import net.telvonix.mdzhaj.ui.jsmodule.ModuleInfo;
import net.telvonix.mdzhaj.ui.maintainceexecute.AlarmSearchResult;
import net.telvonix.mdzhaj.ui.maintainceexecute.CreateWorksheetResult;
import net.telvonix.mdzhaj.ui.maintainceexecute.MaintainExecuteResult;
import net.telvonix.mdzhaj.util.responseBean.AddNewEvectionBean;
import net.telvonix.mdzhaj.util.responseBean.AddOverWorkBean;
import net.telvonix.mdzhaj.util.responseBean.AttachListResp;
import net.telvonix.mdzhaj.util.responseBean.EvectionDetailBean;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.MyEvectionListBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.util.responseBean.NoteListBean;
import net.telvonix.mdzhaj.util.responseBean.OverWorkInfo;
import net.telvonix.mdzhaj.util.responseBean.OverWorkListBean;
import net.telvonix.mdzhaj.util.responseBean.VacationDetailBean;
import net.telvonix.mdzhaj.util.responseBean.VacationListBean;
import net.telvonix.mdzhaj.util.responseBean.WorkWithBean;
import net.telvonix.mdzhaj.util.responseBean.WorkWithCommResp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口返回的JSON解析为对应的bean。内容为空或格式不对时返回null（调用方据此报“数据异常”）
 */
public class JsonParseUtil {

    /**
     * Catches every Exception, including malformed text and type mismatches, prints the stack
     * trace and returns null. A bad reply therefore reaches the caller as null rather than as a
     * thrown exception.
     */
    private static <T> T parse(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same contract as the Class overload, but the TypeReference keeps the generic argument. A
     * wrapper like ActivityListResult<HRTripListBean> then gets its list elements built as
     * HRTripListBean objects instead of untyped JSON objects.
     */
    private static <T> T parse(String json, TypeReference<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 下拉选项，返回格式 {表名: {字段名: [{"value": .., "label": ..}, ..]}, ..}。
     * 结果的fields[i]对应第i组表名和字段名，缺少的组为空列表
     */
    public static FieldOptionBean getFieldOption(String json, String[] tables, String[] fields) {
        try {
            // Throws JSONException when json is not an object, e.g. an empty string, which ends in
            // the catch below with a null result.
            JSONObject resultObject = new JSONObject(json);
            FieldOptionBean bean = new FieldOptionBean();
            // One slot per table, so tables and fields must be parallel arrays. A fields array
            // shorter than tables throws ArrayIndexOutOfBoundsException, and the catch turns that
            // into a null result instead of a partial bean.
            bean.fields = new ArrayList[tables.length];
            for (int i = 0; i < tables.length; i++) {
                ArrayList<NameValueBean> options = new ArrayList<NameValueBean>();
                JSONObject table = resultObject.optJSONObject(tables[i]);
                JSONArray array = table == null ? null : table.optJSONArray(fields[i]);
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        // getJSONObject throws if an entry is not an object, which fails the whole
                        // call with null instead of skipping that entry. label is passed first and
                        // value second, and a missing key gives an empty string from optString.
                        JSONObject item = array.getJSONObject(j);
                        options.add(new NameValueBean(item.optString("label"), item.optString("value")));
                    }
                }
                bean.fields[i] = options;
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 常用语，返回格式 {"result": "success", "rows": [{"name": .., "value": ..}, ..]}
     */
    public static List<NameValue> getCommLangList(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A reply with no rows, or with rows that is not an array, still gives an empty list.
            // null comes back only when an exception is thrown, such as json that is not an object
            // or entries fastjson cannot map to NameValue.
            JSONArray rows = object.optJSONArray("rows");
            List<NameValue> list = new ArrayList<NameValue>();
            if (rows != null) {
                // The rows are turned back into text and parsed again by fastjson so that each
                // entry becomes a NameValue object.
                list.addAll(JSON.parseArray(rows.toString(), NameValue.class));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AddNewEvectionBean addNewEvection(String json) {
        return parse(json, AddNewEvectionBean.class);
    }

    public static MyEvectionListBean getMyEvectionList(String json) {
        return parse(json, MyEvectionListBean.class);
    }

    public static EvectionDetailBean getEvectionInfo(String json) {
        return parse(json, EvectionDetailBean.class);
    }

    public static VacationListBean getVacationList(String json) {
        return parse(json, VacationListBean.class);
    }

    public static VacationDetailBean getVacationInfo(String json) {
        return parse(json, VacationDetailBean.class);
    }

    public static NoteListBean noteList(String json) {
        return parse(json, NoteListBean.class);
    }

    public static AddOverWorkBean addNewOVW(String json) {
        return parse(json, AddOverWorkBean.class);
    }

    public static OverWorkListBean getOverWorkList(String json) {
        return parse(json, OverWorkListBean.class);
    }

    public static OverWorkInfo getOverWorkInfo(String json) {
        return parse(json, OverWorkInfo.class);
    }

    public static WorkWithBean getWorkWithDetail(String json) {
        return parse(json, WorkWithBean.class);
    }

    public static WorkWithCommResp getWorkWithCommand(String json) {
        return parse(json, WorkWithCommResp.class);
    }

    public static AttachListResp parseAttachList(String json) {
        return parse(json, AttachListResp.class);
    }

    public static HROutWorkInfoResult parseToHROutWorkInfoResult(String json) {
        return parse(json, HROutWorkInfoResult.class);
    }

    public static HROutWorkCzResult parseToHROutWorkCzResult(String json) {
        return parse(json, HROutWorkCzResult.class);
    }

    public static AddTripRequestResult parseToAddTripRequestResult(String json) {
        return parse(json, AddTripRequestResult.class);
    }

    public static ActivityListResult<HRTripListBean> parseToHRTripListResult(String json) {
        // The anonymous subclass captures the full generic type at compile time. It has to stay an
        // anonymous class for fastjson to read that type, and the same holds for the other list
        // parsers below.
        return parse(json, new TypeReference<ActivityListResult<HRTripListBean>>() {
        });
    }

    public static HRVacReferenceValue parseToHRVAcReferenceValue(String json) {
        return parse(json, HRVacReferenceValue.class);
    }

    public static ActivityListResult<HRVactionListBean> parseToHRVacationListResult(String json) {
        return parse(json, new TypeReference<ActivityListResult<HRVactionListBean>>() {
        });
    }

    public static HRVacationDetailResult parseToHRVacationDetailResult(String json) {
        return parse(json, HRVacationDetailResult.class);
    }

    public static SalaryDetailBean parseToSalaryDetailBean(String json) {
        return parse(json, SalaryDetailBean.class);
    }

    public static AddEventReturnInfo parseToAddEventReturnInfo(String json) {
        return parse(json, AddEventReturnInfo.class);
    }

    public static HROverWorkReferenceValue parseToHROverWorkReferenceValue(String json) {
        return parse(json, HROverWorkReferenceValue.class);
    }

    public static ActivityListResult<HROverWorkListBean> parseToHROverWorkListResult(String json) {
        return parse(json, new TypeReference<ActivityListResult<HROverWorkListBean>>() {
        });
    }

    public static HistoryOpinionListResp getWorkFlowAttach(String json) {
        return parse(json, HistoryOpinionListResp.class);
    }

    public static MaintainExecuteResult parseToYFXWHList(String json) {
        return parse(json, MaintainExecuteResult.class);
    }

    public static AlarmSearchResult parseToYFXWHInitSearch(String json) {
        return parse(json, AlarmSearchResult.class);
    }

    public static CreateWorksheetResult createYFXWHWorkSheet(String json) {
        return parse(json, CreateWorksheetResult.class);
    }

    /**
     * Reads into the same CreateWorksheetResult type as createYFXWHWorkSheet, so both replies
     * share one bean.
     */
    public static CreateWorksheetResult executeYFXWH(String json) {
        return parse(json, CreateWorksheetResult.class);
    }

    /**
     * 格式不对时返回 result 为 "fail"、message 为 "数据异常" 的结果，调用方直接提示
     */
    public static ModuleInfo parseToModuleInfo(String json) {
        // A null from parse means an exception was caught, so only that case gets the fallback. A
        // reply that parses but lacks fields is returned as parsed, not replaced.
        ModuleInfo info = parse(json, ModuleInfo.class);
        if (info == null) {
            info = new ModuleInfo();
            info.result = "fail";
            info.message = "数据异常";
        }
        return info;
    }
}
