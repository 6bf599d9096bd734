/*
 * Builds the form for each defect-management call and sends every one of them through post. post
 * sends the form, reads the reply as JSON and hands it to a per-call Parser only when result
 * equals "success". A Parser that returns null, a reply that fails to parse, or a non-success
 * reply all end as a failed callback. Each public method only chooses the action name, the body
 * fields and how the reply maps to an entity.
 */
package net.telvonix.mdzhaj.http.util.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.http.entity.request.DefectElcReq;
import net.telvonix.mdzhaj.http.entity.request.DefectSaveRequest;
import net.telvonix.mdzhaj.http.entity.response.DefectCountInfo;
import net.telvonix.mdzhaj.http.entity.response.DefectDetailBean;
import net.telvonix.mdzhaj.http.entity.response.ElcBean;
import net.telvonix.mdzhaj.http.entity.response.RefrenceBean;
import net.telvonix.mdzhaj.http.entity.response.RefrenceCollection;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 缺陷管理的网络请求。每个请求都带 userid、orgno，以 POST 发往 Utils.getServiceUrl(接口名)；
 * 返回的 json 中 result 为 "success" 时解析为对应的实体交给回调，否则回调异常（message 为
 * 返回的 msg 或“数据异常”），请求失败时回调“无法连接到服务器”。
 */
public class DefectReqUtil {

    private static final String NET_EXCEPTION = "无法连接到服务器";
    /**
     * Default error text. It stays when the reply cannot be parsed, when a success reply yields
     * null, or when a failure reply carries no msg.
     */
    private static final String PARSE_EXCEPTION = "数据异常";

    /**
     * Every request sent by this object shares this one HttpUtils instance.
     */
    private HttpUtils httpUtils = new HttpUtils();

    /**
     * 缺陷统计。type 为 today、week、month 或 year；
     * 返回 {"result":"success","title":"开始日期~结束日期","rows":[专业统计...]}。
     */
    public void getDefectCountInfo(String type, ParseCallback<DefectCountInfo> callback) {
        // Each call takes its parameter set from App.ctx.getParams_2() and then adds its own
        // fields.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("type", type);
        post("getDefectCountInfo", params, callback, new Parser<DefectCountInfo>() {
            @Override
            DefectCountInfo parse(JSONObject json) {
                return JSON.toJavaObject(json, DefectCountInfo.class);
            }
        });
    }

    /**
     * 缺陷单详情，返回 {"result":"success", 缺陷单各字段..., "fjMsg":[附件], "afjMsg":[附件]}。
     */
    public void getDefectDetail(String limNo, ParseCallback<DefectDetailBean> callback) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("limNo", limNo);
        post("getDefectDetail", params, callback, new Parser<DefectDetailBean>() {
            @Override
            DefectDetailBean parse(JSONObject json) {
                return JSON.toJavaObject(json, DefectDetailBean.class);
            }
        });
    }

    /**
     * 缺陷单的参照数据（状态、类型、机组、专业、部门、班组及用户所在部门班组）。
     */
    public void getDefectInitValues(ParseCallback<RefrenceCollection> callback) {
        post("getDefectInitValues", App.ctx.getParams_2(), callback, new Parser<RefrenceCollection>() {
            @Override
            RefrenceCollection parse(JSONObject json) {
                return JSON.toJavaObject(json, RefrenceCollection.class);
            }
        });
    }

    /**
     * 逻辑设备列表，返回 {"result":"success","rows":[{"ELC_NO":..,"ELC_NAME":..}]}。
     */
    public void getElcList(DefectElcReq req, ParseCallback<List<ElcBean>> callback) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("start", req.start);
        params.addBodyParameter("end", req.end);
        // fuzzy is sent as "" when it is null, while start and end are passed as given.
        params.addBodyParameter("fuzzy", req.fuzzy == null ? "" : req.fuzzy);
        post("getElcList", params, callback, new Parser<List<ElcBean>>() {
            @Override
            List<ElcBean> parse(JSONObject json) {
                // Rows are bound element by element. A reply without rows gives an empty list,
                // which is non-null and so still reaches the callback as a success.
                return parseRows(json, ElcBean.class);
            }
        });
    }

    /**
     * 某逻辑设备的故障（selNam 为 "GZ"）或症状（"ZZ"）列表，
     * 返回 {"result":"success","rows":[{"name":..,"value":..}]}。
     */
    public void initFltOrSym(String elcNo, String selNam, ParseCallback<List<RefrenceBean>> callback) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("elcNo", elcNo == null ? "" : elcNo);
        params.addBodyParameter("selNam", selNam);
        post("initFltOrSym", params, callback, new Parser<List<RefrenceBean>>() {
            @Override
            List<RefrenceBean> parse(JSONObject json) {
                return parseRows(json, RefrenceBean.class);
            }
        });
    }

    /**
     * 新建或更新缺陷单，回调得到缺陷编号：返回 {"result":"success","limNo":".."}。
     */
    public void saveOrUpdateDefect(DefectSaveRequest request, ParseCallback<String> callback) {
        RequestParams params = App.ctx.getParams_2();
        // Every field goes through addParam, so a null value is sent as "" instead of being left
        // out. For example, a new defect is sent with an empty limNo.
        addParam(params, "limNo", request.limNo);
        addParam(params, "elcNo", request.elcNo);
        addParam(params, "rmfurnaNo", request.rmfurnaNo);
        addParam(params, "sklNo", request.sklNo);
        addParam(params, "fltNo", request.fltNo);
        addParam(params, "symNo", request.symNo);
        addParam(params, "limTyp", request.limTyp);
        addParam(params, "limSht", request.limSht);
        addParam(params, "dutPlaNo", request.dutPlaNo);
        addParam(params, "dutCrw", request.dutCrw);
        addParam(params, "crwUsrId", request.crwUsrId);
        addParam(params, "clendDtm", request.clendDtm);
        addParam(params, "plaNo", request.plaNo);
        addParam(params, "funCrw", request.funCrw);
        addParam(params, "funPer", request.funPer);
        addParam(params, "fumDtm", request.fumDtm);
        addParam(params, "saveTyp", request.saveTyp);
        addParam(params, "PLACE_NO", request.PLACE_NO);
        post("saveOrUpdateDefect", params, callback, new Parser<String>() {
            @Override
            String parse(JSONObject json) {
                // An empty or missing limNo becomes null, which post turns into the "数据异常" error
                // even though result was "success".
                String limNo = json.getString("limNo");
                return TextUtils.isEmpty(limNo) ? null : limNo;
            }
        });
    }

    private static void addParam(RequestParams params, String name, String value) {
        params.addBodyParameter(name, value == null ? "" : value);
    }

    /**
     * Example: {"rows":[{"ELC_NO":"E1","ELC_NAME":"P"}]} gives one ElcBean with those values, and
     * a reply with no rows key gives an empty list.
     */
    private static <T> List<T> parseRows(JSONObject json, Class<T> clazz) {
        JSONArray rows = json.getJSONArray("rows");
        return rows == null ? new ArrayList<T>() : rows.toJavaList(clazz);
    }

    /**
     * Shared reply handling for every call; the parser runs only after result equals "success".
     */
    private <T> void post(String action, RequestParams params, final ParseCallback<T> callback, final Parser<T> parser) {
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl(action), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // result stays null and error keeps the default unless one of the branches
                        // below replaces them. For example, {"result":"fail"} with no msg is
                        // reported as "数据异常".
                        T result = null;
                        String error = PARSE_EXCEPTION;
                        try {
                            JSONObject json = JSON.parseObject(responseInfo.result);
                            if ("success".equals(json.getString("result"))) {
                                result = parser.parse(json);
                            } else if (!TextUtils.isEmpty(json.getString("msg"))) {
                                error = json.getString("msg");
                            }
                        } catch (Exception e) {
                            // JSON errors and exceptions thrown by a Parser are caught here, so
                            // they fall through to the error callback with the default message.
                            e.printStackTrace();
                        }
                        // The callback runs outside the try, so an exception thrown by the
                        // caller's own handler is not turned into an error callback. The callback
                        // receives either an exception or a non-null result, never both.
                        if (result == null) {
                            callback.complete(new Exception(error), null);
                        } else {
                            callback.complete(null, result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The HttpException details are dropped; only the fixed connection message
                        // reaches the callback.
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 把 result 为 success 的返回解析为实体，解析不出时返回 null。
     */
    private abstract static class Parser<T> {
        /**
         * Implementations receive the whole reply object, so they may read any top-level key, such
         * as rows or limNo.
         */
        abstract T parse(JSONObject json);
    }
}
