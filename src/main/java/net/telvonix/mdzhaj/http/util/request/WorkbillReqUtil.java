/*
 * Offers two reply paths. post, used for queries, parses the reply as a JSONObject, checks result
 * and lets a per-call Parser build the entity. postTtk, used for saves, binds the whole reply to
 * TtkRes and passes it on without checking success. Query methods differ only in action name, form
 * fields and which entity the rows or the whole object bind to. Only postTtk checks the callback
 * for null.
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
import net.telvonix.mdzhaj.http.entity.response.TtkRes;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.ui.trainbill.bean.TrainBillInfoBean;
import net.telvonix.mdzhaj.ui.trainbill.bean.TrainBillListBean;
import net.telvonix.mdzhaj.ui.workbill.WorkBillRefrence;
import net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillSurveyBean;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 工作票、动火票的网络请求。每个请求都带 userid、orgno，以 POST 发往 Utils.getServiceUrl(接口名)。
 * 查询类接口返回的 json 中 result 为 "success" 时解析为实体交给回调，否则回调异常（message 为
 * 返回的 msg 或“数据异常”）；保存类接口的返回为 TtkRes，由调用方判断 success。
 * 请求失败时回调“无法连接到服务器”。
 */
public class WorkbillReqUtil {

    private static final String NET_EXCEPTION = "无法连接到服务器";
    /**
     * Default error text, used when a reply cannot be parsed, when a query's success reply yields
     * null, or when a query's failure reply has no msg.
     */
    private static final String PARSE_EXCEPTION = "数据异常";

    /**
     * All requests sent by this instance share this one HttpUtils.
     */
    private HttpUtils httpUtils = new HttpUtils();

    /**
     * 动火票的参照数据（安全措施等），typNo 为票种；返回 {"result":"success", 参照数据...}。
     */
    public void initFIRBill(String typNo, ParseCallback<WorkBillRefrence> callback) {
        // Each call starts from App.ctx.getParams_2() and appends its own fields; a string is sent
        // as "" for null only where the code checks for null.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("typNo", typNo == null ? "" : typNo);
        post("initFIRBill", params, callback, new Parser<WorkBillRefrence>() {
            @Override
            WorkBillRefrence parse(JSONObject json) {
                // The entire reply object, result key included, is bound, so the entity's fields
                // sit at the top level of the reply.
                return JSON.toJavaObject(json, WorkBillRefrence.class);
            }
        });
    }

    /**
     * 动火票详情；返回 {"result":"success", 动火票各字段...}。
     */
    public void getTrainBillInfo(String firNo, ParseCallback<TrainBillInfoBean> callback) {
        RequestParams params = App.ctx.getParams_2();
        // firNo is passed without a null check, unlike typNo in initFIRBill.
        params.addBodyParameter("firNo", firNo);
        post("getTrainBillInfo", params, callback, new Parser<TrainBillInfoBean>() {
            @Override
            TrainBillInfoBean parse(JSONObject json) {
                return JSON.toJavaObject(json, TrainBillInfoBean.class);
            }
        });
    }

    /**
     * 动火票列表，queryTyp 为查询类型（待办、全部等），typNo 为票种；
     * 返回 {"result":"success","total":n,"rows":[...]}。
     */
    public void getTrainBillList(int page, int limit, String queryTyp, String typNo,
                                 ParseCallback<List<TrainBillListBean>> callback) {
        RequestParams params = App.ctx.getParams_2();
        // Paging numbers are sent as decimal text, so page 2 and limit 20 become "2" and "20". The
        // reply's total is not read, so callers get only the rows of that page.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        // queryTyp is sent under the parameter name type.
        params.addBodyParameter("type", queryTyp == null ? "" : queryTyp);
        params.addBodyParameter("typNo", typNo == null ? "" : typNo);
        post("getTrainBillList", params, callback, new Parser<List<TrainBillListBean>>() {
            @Override
            List<TrainBillListBean> parse(JSONObject json) {
                // A success reply without rows gives an empty list, which is non-null and so
                // reaches the callback as a success.
                return parseRows(json, TrainBillListBean.class);
            }
        });
    }

    /**
     * 标准工作票列表，按表名、程序标识和时间段（beginDtm~endDtm）查询；
     * 返回 {"result":"success","total":n,"rows":[...]}。
     */
    public void getWorkbillList(int page, int limit, String queryTyp, String tblNam, String pgmId,
                                String beginDtm, String endDtm,
                                ParseCallback<List<WorkNewBillSurveyBean>> callback) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        params.addBodyParameter("type", queryTyp == null ? "" : queryTyp);
        params.addBodyParameter("tblNam", tblNam == null ? "" : tblNam);
        params.addBodyParameter("pgmId", pgmId == null ? "" : pgmId);
        params.addBodyParameter("beginDtm", beginDtm == null ? "" : beginDtm);
        params.addBodyParameter("endDtm", endDtm == null ? "" : endDtm);
        post("getWorkbillList", params, callback, new Parser<List<WorkNewBillSurveyBean>>() {
            @Override
            List<WorkNewBillSurveyBean> parse(JSONObject json) {
                return parseRows(json, WorkNewBillSurveyBean.class);
            }
        });
    }

    /**
     * 新建或更新动火票。json 为整张票的 json，saveTyp 为保存类型；
     * onlySafLin 为 true 时只保存其中的安全措施。callback 可为 null。
     */
    public void saveOrUpdateFir(String json, String saveTyp, boolean onlySafLin, ParseCallback<TtkRes> callback) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("json", json);
        params.addBodyParameter("saveTyp", saveTyp);
        // String.valueOf sends the flag as "true" or "false".
        params.addBodyParameter("onlySafLin", String.valueOf(onlySafLin));
        // Save replies skip the result check; the caller reads TtkRes.success itself.
        postTtk("saveOrUpdateFir", params, callback);
    }

    /**
     * 流程处理前保存流程开放编辑的字段，saveDate 为 {"saveDate":[{"name":字段,"value":值}]}。
     */
    public void saveFirWithFlow(String firSta, String firNo, String saveDate, ParseCallback<TtkRes> callback) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("firSta", firSta == null ? "" : firSta);
        params.addBodyParameter("firNo", firNo == null ? "" : firNo);
        // saveDate is a JSON string built by the caller and sent unchanged.
        params.addBodyParameter("saveDate", saveDate);
        postTtk("saveFirWithFlow", params, callback);
    }

    private void postTtk(String action, RequestParams params, final ParseCallback<TtkRes> callback) {
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl(action), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // With no callback, the reply is not parsed at all.
                        if (callback == null) {
                            return;
                        }
                        TtkRes res = null;
                        try {
                            // Binds success, FIR_NO and msg directly from the reply, so
                            // {"success":"false","msg":"x"} still arrives as a non-null TtkRes
                            // with no exception.
                            res = JSON.parseObject(responseInfo.result, TtkRes.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // res is null only when parsing threw or the body produced no object; in
                        // that case the caller gets the default error text.
                        if (res == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, res);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The null check is repeated here because calling complete on a missing
                        // callback would throw a NullPointerException.
                        if (callback != null) {
                            callback.complete(new Exception(NET_EXCEPTION), null);
                        }
                    }
                });
    }

    /**
     * Example: {"rows":[{...},{...}]} becomes a two-element list of clazz, and a reply without
     * rows gives an empty list.
     */
    private static <T> List<T> parseRows(JSONObject json, Class<T> clazz) {
        JSONArray rows = json.getJSONArray("rows");
        return rows == null ? new ArrayList<T>() : rows.toJavaList(clazz);
    }

    /**
     * Uses the same transport as postTtk, but the reply must carry result "success" before the
     * Parser runs.
     */
    private <T> void post(String action, RequestParams params, final ParseCallback<T> callback, final Parser<T> parser) {
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl(action), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // result stays null and error keeps the default unless a branch below
                        // replaces them. For example, {"result":"fail"} with no msg is reported as
                        // "数据异常".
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
                            // JSON errors and exceptions thrown by a Parser are caught here,
                            // leaving result null so that the error callback below fires.
                            e.printStackTrace();
                        }
                        // A null from the Parser counts as a failure. The callback therefore
                        // receives either an exception or a non-null result, never both.
                        if (result == null) {
                            callback.complete(new Exception(error), null);
                        } else {
                            callback.complete(null, result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The HttpException and its text are dropped; only the fixed connection
                        // message reaches the callback.
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 把 result 为 success 的返回解析为实体，解析不出时返回 null。
     */
    private abstract static class Parser<T> {
        /**
         * Receives the full reply object, so it may read any top-level key, such as rows.
         */
        abstract T parse(JSONObject json);
    }
}
