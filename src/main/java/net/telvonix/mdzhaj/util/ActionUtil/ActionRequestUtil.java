/*
 * Each static method here posts one server action as a form-encoded request through the project's
 * HttpUtils and reports the outcome through ParseCallback.complete(error, result). A method fills
 * a RequestParams, either the one App.ctx.getParams_2() returns or a fresh one, picks a URL from
 * App.ctx.getUrl, Utils.getMockUrl or Utils.getServiceUrl, and sends it asynchronously. The
 * response body goes to a JsonParseUtil parser, to fastjson or org.json, or to the caller
 * unparsed. Every HTTP failure becomes NET_EXCEPTION. Shared state is read from App.ctx, the
 * "sp_power" SharedPreferences and OfflineManager's offline flag.
 */
package net.telvonix.mdzhaj.util.ActionUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.leancloud.chatkit.kit.NameValue;
import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.ActivityListResult;
import net.telvonix.mdzhaj.entity.AddEventReturnInfo;
import net.telvonix.mdzhaj.entity.ModuleItem;
import net.telvonix.mdzhaj.ui.approval.HistoryOpinionListResp;
import net.telvonix.mdzhaj.ui.highrisk.permission.HighRiskPermissionResp;
import net.telvonix.mdzhaj.ui.highrisk.supervision.add.AddVisionResp;
import net.telvonix.mdzhaj.ui.highrisk.supervision.add.RiskJobLicenceResp;
import net.telvonix.mdzhaj.ui.highrisk.supervision.add.VisionInfoResp;
import net.telvonix.mdzhaj.ui.hr_holiday.HolidayInfoBean;
import net.telvonix.mdzhaj.ui.hr_overwork.bean.HROverWorkDetailResult;
import net.telvonix.mdzhaj.ui.hr_overwork.bean.HROverWorkListBean;
import net.telvonix.mdzhaj.ui.hr_overwork.bean.HROverWorkReferenceValue;
import net.telvonix.mdzhaj.ui.hr_overwork.bean.TimeInfo;
import net.telvonix.mdzhaj.ui.hr_salary.SalaryDetailBean;
import net.telvonix.mdzhaj.ui.hr_trip.bean.AddTripRequestResult;
import net.telvonix.mdzhaj.ui.hr_trip.bean.HROutWorkCzResult;
import net.telvonix.mdzhaj.ui.hr_trip.bean.HROutWorkInfoResult;
import net.telvonix.mdzhaj.ui.hr_trip.bean.HRTripListBean;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.HRVacReferenceValue;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.HRVacationDetailResult;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.HRVactionListBean;
import net.telvonix.mdzhaj.ui.leadindex.add.LeadIndexAddResp;
import net.telvonix.mdzhaj.ui.leadindex.detail.LeadIndexDetailResp;
import net.telvonix.mdzhaj.ui.leadindex.list.LeadIndexListResp;
import net.telvonix.mdzhaj.ui.maintainceexecute.AlarmSearchResult;
import net.telvonix.mdzhaj.ui.maintainceexecute.CreateWorksheetResult;
import net.telvonix.mdzhaj.ui.maintainceexecute.MaintainExecuteResult;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.ui.power.index.bean.PlantParamsResp;
import net.telvonix.mdzhaj.ui.power.index.bean.PlantTypeResp;
import net.telvonix.mdzhaj.ui.power.index.bean.UnitParamsResp;
import net.telvonix.mdzhaj.ui.safeobserve.add.SafeObserveAddResp;
import net.telvonix.mdzhaj.ui.safeobserve.detail.SafeObserveDetailResp;
import net.telvonix.mdzhaj.ui.safeobserve.list.SafeObserveListResp;
import net.telvonix.mdzhaj.ui.workbill_std.resp.TablePkvalueResp;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.AddNewEvectionBean;
import net.telvonix.mdzhaj.util.responseBean.AddOverWorkBean;
import net.telvonix.mdzhaj.util.responseBean.AttachListResp;
import net.telvonix.mdzhaj.util.responseBean.EvectionDetailBean;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.MyEvectionListBean;
import net.telvonix.mdzhaj.util.responseBean.NoteListBean;
import net.telvonix.mdzhaj.util.responseBean.OverWorkInfo;
import net.telvonix.mdzhaj.util.responseBean.OverWorkListBean;
import net.telvonix.mdzhaj.util.responseBean.VacationDetailBean;
import net.telvonix.mdzhaj.util.responseBean.VacationListBean;
import net.telvonix.mdzhaj.util.responseBean.WorkWithBean;
import net.telvonix.mdzhaj.util.responseBean.WorkWithCommResp;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: each call builds its own HttpUtils and callback, so calls are
 * independent and may overlap. Callers have to know which of three success contracts a method
 * follows. Most deliver a non-null result with a null error and turn a null parse into
 * PARSE_EXCEPTION. The completeParsed, YFXWH and getOperate* paths can deliver (null, null). The
 * submit, follow and status methods hand back the raw body string whenever HTTP succeeds.
 */
public class ActionRequestUtil {

    /**
     * Sent as the langid body parameter by the trip, leave, overtime, salary and holiday requests;
     * each of those requests here passes this value.
     */
    public static final String LANGID_CHZ = "CHZ";
    public static final String LANGID_ENG = "ENG";
    /**
     * Message of the Exception every onFailure handler gives the callback. The library's
     * HttpException and its message text are dropped, so callers cannot see the underlying cause.
     */
    private static final String NET_EXCEPTION = "无法连接到服务器";
    /**
     * Message used when a response arrived but could not be turned into the expected object.
     * Callers can tell this case from a network failure only by the message text, since both
     * arrive as plain Exception instances.
     */
    private static final String PARSE_EXCEPTION = "数据异常";
    /**
     * Log tag for most debug output here. The YFXWH methods and postNewAction log under the
     * literal tag "TAG" instead, so filtering on this tag will not show their lines.
     */
    private static final String TAG = "ActionRequestUtil";


    /**
     * Posts params to App.ctx.getUrl(action) and parses the body into the caller-supplied clazz
     * with fastjson. The getSis* methods route through here, each passing its own response class.
     * Only a non-null parsed object reaches the callback as a success. This four-argument overload
     * differs from the three-argument generic postAction at the end of the class, which derives
     * the class by reflection instead.
     */
    public static void postAction(String action, RequestParams params, final Class clazz, final ParseCallback callback) {
        // Passes 800000 to the HttpUtils constructor, while most requests here use the no-argument
        // constructor and postNewAction passes 1200000.
        HttpUtils httpUtils = new HttpUtils(800000);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl(action),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Starts as null so that the check below catches a parse that threw as
                        // well as one that returned nothing.
                        Object object = null;
                        try {
                            object = JSON.parseObject(responseInfo.result, clazz);
                        } catch (Exception e) {
                            // The exception is only printed; the null check that follows turns it
                            // into PARSE_EXCEPTION for the caller.
                            e.printStackTrace();
                        }
                        // A single null test covers both failure routes: fastjson throwing, and
                        // fastjson returning null.
                        if (object == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, object);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Hands the callback whatever parseObject makes of body, null included, with a null error;
     * a body that throws during parsing gives (PARSE_EXCEPTION, null) instead.
     */
    private static <T> void completeParsed(String body, Class<T> clazz, ParseCallback callback) {
        T resp;
        try {
            resp = JSON.parseObject(body, clazz);
        } catch (Exception e) {
            callback.complete(new Exception(PARSE_EXCEPTION), null);
            // Returning here keeps the call below from also running, so a throwing parse produces
            // exactly one complete call rather than an error followed by (null, null).
            return;
        }
        callback.complete(null, resp);
    }

    /**
     * 新建出差申请
     *
     * @param ownerid
     * @param ownercstno
     * @param evectiontype
     * @param evectionway
     * @param evectionplace
     * @param participant
     * @param evectionstarttime
     * @param evectionendtime
     * @param evectionreason
     * @param evectiongoal
     * @param callback
     */
    public static void addNewEvection(String ownerid, String ownercstno, String evectiontype, String evectionway,
                                      String evectionplace, String participant, String evectionstarttime,
                                      String evectionendtime, String evectionreason, String evectiongoal,
                                      final ParseCallback callback) {
        // The body keys are the literal strings below. Renaming a Java parameter changes nothing
        // on the wire, but changing a key string changes the request. The fields are added on top
        // of whatever App.ctx.getParams_2() already holds.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("ownerid", ownerid);
        params.addBodyParameter("ownercstno", ownercstno);
        params.addBodyParameter("evectiontype", evectiontype);
        params.addBodyParameter("evectionway", evectionway);
        params.addBodyParameter("evectionplace", evectionplace);
        params.addBodyParameter("participant", participant);
        params.addBodyParameter("evectionstarttime", evectionstarttime);
        params.addBodyParameter("evectionendtime", evectionendtime);
        params.addBodyParameter("evectionreason", evectionreason);
        params.addBodyParameter("evectiongoal", evectiongoal);
        // The reply is parsed by JsonParseUtil.addNewEvection. addNewVacation reuses the same
        // parser, so a change to it affects both requests.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addNewEvection"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AddNewEvectionBean bean = JsonParseUtil.addNewEvection(responseInfo.result);
                // Whatever JsonParseUtil.addNewEvection treats as unusable comes back as null.
                // Here null is the only failure signal, so any non-null bean is reported as
                // success even if it describes a rejected request.
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The HttpException and the message string s are not forwarded; the caller gets
                // only the fixed NET_EXCEPTION text.
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * 获取下拉列表字段内容
     *
     * @param tables   表名
     * @param fields   字段名
     * @param callback
     */
    public static void getFieldOption(String[] tables, String[] fields, final ParseCallback callback) {
        // Builds tblfields as table@@field pairs joined by commas. For example, tables {"A","B"}
        // with fields {"x","y"} first gives "A@@x,B@@y,", and the trim below turns it into
        // "A@@x,B@@y".
        String tblfields = "";
        // The loop runs over tables only. fields needs at least tables.length entries, or an
        // ArrayIndexOutOfBoundsException is thrown before any request is sent; surplus fields are
        // ignored. Null arrays throw a NullPointerException here.
        for (int i = 0; i < tables.length; i++) {
            tblfields += (tables[i] + "@@" + fields[i] + ",");
        }
        // Guards the trim. With empty arrays tblfields stays "" and substring(0, -1) would throw,
        // so an empty string is sent as is.
        if (!TextUtils.isEmpty(tblfields)) {
            tblfields = tblfields.substring(0, tblfields.length() - 1);
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("tblfields", tblfields);
        // The URL comes from Utils.getMockUrl rather than App.ctx.getUrl. getNewFieldOption posts
        // to the same "getFieldOption" action name.
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getFieldOption"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The callback captures the tables and fields arrays by reference. If
                        // their contents change before the response arrives, the parser receives
                        // the changed arrays.
                        FieldOptionBean bean = JsonParseUtil.getFieldOption(responseInfo.result, tables, fields);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取出差列表
     *
     * @param page
     * @param limit
     * @param ownerid
     * @param callback
     */
    public static void getMyEvectionList(String page, String limit, String ownerid,
                                         final ParseCallback callback) {
        // page, limit and ownerid travel as the strings given; this method applies no defaults or
        // range checks.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        params.addBodyParameter("ownerid", ownerid);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getMyEvectionList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null from JsonParseUtil.getMyEvectionList becomes PARSE_EXCEPTION. An empty
                // page is whatever non-null bean the parser builds, and it is delivered as a
                // success.
                MyEvectionListBean bean = JsonParseUtil.getMyEvectionList(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * 获取出差申请详情
     *
     * @param evectionno
     * @param callback
     */
    public static void getEvectionInfo(String evectionno, final ParseCallback callback) {
        // Fetches one record, keyed only by evectionno in the body on top of the getParams_2
        // fields.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("evectionno", evectionno);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getEvectionInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                EvectionDetailBean bean = JsonParseUtil.getEvectionInfo(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * 请假列表
     *
     * @param page
     * @param limit
     * @param callback
     */
    public static void getVacationList(String page, String limit, final ParseCallback callback) {
        // Unlike the trip, leave and overtime list requests further down, this one sends no langid
        // and takes page and limit already as strings.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getVacationList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Prints the raw body to standard output before parsing, so it is visible even
                // when parsing then fails.
                System.out.println("getVacationList=" + responseInfo.result);
                VacationListBean bean = JsonParseUtil.getVacationList(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * 新建请假
     *
     * @param applyuserid
     * @param deptno
     * @param applydtm
     * @param daynum
     * @param startdtm
     * @param enddtm
     * @param vactype
     * @param emernum
     * @param chargeid
     * @param detailexplain
     * @param callback
     */
    public static void addNewVacation(String applyuserid, String deptno, String applydtm, String daynum,
                                      String startdtm, String enddtm, String vactype, String emernum,
                                      String chargeid, String detailexplain, final ParseCallback callback) {
        // Ten caller values map one to one onto body keys of the same names. daynum and the date
        // strings are sent unvalidated.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("applyuserid", applyuserid);
        params.addBodyParameter("deptno", deptno);
        params.addBodyParameter("applydtm", applydtm);
        params.addBodyParameter("daynum", daynum);
        params.addBodyParameter("startdtm", startdtm);
        params.addBodyParameter("enddtm", enddtm);
        params.addBodyParameter("vactype", vactype);
        params.addBodyParameter("emernum", emernum);
        params.addBodyParameter("chargeid", chargeid);
        params.addBodyParameter("detailexplain", detailexplain);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addNewVacation"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Reuses the evection-creation parser, so the callback receives an
                        // AddNewEvectionBean for a vacation request too.
                        AddNewEvectionBean bean = JsonParseUtil.addNewEvection(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取请假详情
     *
     * @param vacationno
     * @param callback
     */
    public static void getVacationInfo(String vacationno, final ParseCallback callback) {
        // Fetches one vacation record by vacationno. The parser result is null-checked like the
        // other JsonParseUtil-based methods.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("vacationno", vacationno);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getVacationInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Prints the raw body to standard output before it is parsed.
                        System.out.println("getVacationInfo=" + responseInfo.result);
                        VacationDetailBean bean = JsonParseUtil.getVacationInfo(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Pages through records of the given type via the "notelist" action. type, page and limit are
     * sent unchecked, and a null NoteListBean from the parser becomes PARSE_EXCEPTION.
     */
    public static void noteList(String type, String page, String limit, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("notelist"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The raw body is printed before parsing, so the output shows the server
                        // text even when the parser rejects it.
                        System.out.println("getVacationInfo=" + responseInfo.result);
                        NoteListBean bean = JsonParseUtil.noteList(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Nine fields map one to one onto body keys of the same names. The callback gets an
     * AddOverWorkBean from JsonParseUtil.addNewOVW, or PARSE_EXCEPTION when the parser returns
     * null.
     */
    public static void addNewOVW(String begindtm, String enddtm, String ovwamt, String appusr,
                                 String appcst, String isfv, String caltyp, String appdtm,
                                 String appdec, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("begindtm", begindtm);
        params.addBodyParameter("enddtm", enddtm);
        params.addBodyParameter("ovwamt", ovwamt);
        params.addBodyParameter("appusr", appusr);
        params.addBodyParameter("appcst", appcst);
        params.addBodyParameter("isfv", isfv);
        params.addBodyParameter("caltyp", caltyp);
        params.addBodyParameter("appdtm", appdtm);
        params.addBodyParameter("appdec", appdec);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addNewOVW"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Logged at debug level before parsing, so the raw reply can be inspected even
                // when the bean ends up null.
                Log.d(TAG, "addNewOVW=" + responseInfo.result);
                AddOverWorkBean bean = JsonParseUtil.addNewOVW(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * Sent to the "getMyOVWAppList" action, a name that differs from the method's own. The list
     * bean comes from JsonParseUtil.getOverWorkList.
     */
    public static void getOverWorkList(String page, String limit, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getMyOVWAppList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "getMyOVWAppList=" + responseInfo.result);
                OverWorkListBean bean = JsonParseUtil.getOverWorkList(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * Looks up one record by ovwno through the "getOVWInfo" action. The reply becomes an
     * OverWorkInfo, or PARSE_EXCEPTION when the parser returns null.
     */
    public static void getOverWorkInfo(String ovwno, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("ovwno", ovwno);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getOVWInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "getOVWInfo=" + responseInfo.result);
                OverWorkInfo bean = JsonParseUtil.getOverWorkInfo(responseInfo.result);
                if (bean == null) {
                    callback.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callback.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * Starts from an empty RequestParams instead of App.ctx.getParams_2(), so the body carries
     * only pkValue and userId. The caller supplies userId explicitly.
     */
    public static void getWorkWithDetail(final String pkValue, String userId,
                                         final ParseCallback callBack) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("userId", userId);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkWithDetail"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "getWorkWithDetail = " + responseInfo.result);
                // JsonParseUtil.getWorkWithDetail produces the WorkWithBean; its null result is
                // the only parse-failure signal checked here.
                WorkWithBean bean = JsonParseUtil.getWorkWithDetail(responseInfo.result);
                if (bean == null) {
                    callBack.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callBack.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callBack.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * Requests the operation list for one record, identified by program id, table name and primary
     * key, on behalf of userId. Like getWorkWithDetail, it uses an empty RequestParams rather than
     * getParams_2.
     */
    public static void getWorkWithCommand(String pgmId, String tblNam, String pkValue,
                                          String userId, String toDoListNo, final ParseCallback callBack) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("toDoListNo", TextUtils.isEmpty(toDoListNo) ? "-1" : toDoListNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkWithOperationList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "getWorkWithOperationList = " + responseInfo.result);
                WorkWithCommResp bean = JsonParseUtil.getWorkWithCommand(responseInfo.result);
                if (bean == null) {
                    callBack.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callBack.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callBack.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * The caller picks the action, so one method serves several submit endpoints. The action name
     * only selects the URL and is not put into the body.
     */
    public static void workWithSubmit(String action, String commandId, String operBz, String excType, String text,
                                      String cpteUser, String userId, String toDoListNo,
                                      String instNo, String pkValue, String cpteNo, final ParseCallback callBack) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("commandId", commandId);
        params.addBodyParameter("operBz", operBz);
        params.addBodyParameter("excType", excType);
        params.addBodyParameter("text", text);
        params.addBodyParameter("cpteUser", cpteUser);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("toDoListNo", toDoListNo);
        params.addBodyParameter("instNo", instNo);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("cpteNo", cpteNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl(action), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "workwith = " + responseInfo.result);
                // The body is not parsed. Any HTTP success hands the raw string to the callback
                // with a null error, so callers must read the outcome from that text themselves.
                callBack.complete(null, responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callBack.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * Sends the table under the key tblName, while the common-phrase and work-with methods use the
     * key tblNam. The two spellings are separate keys on the wire.
     */
    public static void getAttachList(String tblName, String pkValue, final ParseCallback callBack) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("tblName", tblName);
        params.addBodyParameter("pkValue", pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getAttachList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "getAttachList = " + responseInfo.result);
                // JsonParseUtil.parseAttachList builds the AttachListResp, and its null result is
                // reported as PARSE_EXCEPTION.
                AttachListResp bean = JsonParseUtil.parseAttachList(responseInfo.result);
                if (bean == null) {
                    callBack.complete(new Exception(PARSE_EXCEPTION), null);
                } else {
                    callBack.complete(null, bean);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callBack.complete(new Exception(NET_EXCEPTION), null);
            }
        });
    }

    /**
     * The tripno argument is sent under the key trip_no, with langid fixed to CHZ.
     */
    public static void getHROutWorkInfoResult(String tripno, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("trip_no", tripno);
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getOutWorkInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result = " + responseInfo.result);
                        HROutWorkInfoResult bean = JsonParseUtil.parseToHROutWorkInfoResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }


    /**
     * Takes no arguments beyond the callback. Only langid is added to the getParams_2 fields, and
     * the reply is parsed by parseToHROutWorkCzResult.
     */
    public static void getHROutWorkCzResult(final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getOutWorkCz"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        HROutWorkCzResult bean = JsonParseUtil.parseToHROutWorkCzResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Nine trip fields are sent under their own snake_case keys plus langid. The reply must parse
     * into an AddTripRequestResult or the callback gets PARSE_EXCEPTION.
     */
    public static void addHROutWork(String trip_typ, String plan_begin_dtm, String plan_end_dtm,
                                    String trip_jtgj_sht, String job_handover, String expense_amt,
                                    String trip_address, String trip_reason, String trip_not, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("trip_typ", trip_typ);
        params.addBodyParameter("plan_begin_dtm", plan_begin_dtm);
        params.addBodyParameter("plan_end_dtm", plan_end_dtm);
        params.addBodyParameter("trip_jtgj_sht", trip_jtgj_sht);
        params.addBodyParameter("job_handover", job_handover);
        params.addBodyParameter("expense_amt", expense_amt);
        params.addBodyParameter("trip_address", trip_address);
        params.addBodyParameter("trip_reason", trip_reason);
        params.addBodyParameter("trip_not", trip_not);
        params.addBodyParameter("langid", LANGID_CHZ);

        // Reads the encoded body only to log the URL followed by "?" and the form text. An
        // IOException is printed and the request below is still sent.
        try {
            String a = EntityUtils.toString(params.getEntity());
            Log.i(TAG, "addNewOverWorkInfo: " + App.ctx.getUrl("addOutWork") + "?" + a);
        } catch (IOException e) {
            e.printStackTrace();
        }


        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addOutWork"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result = " + responseInfo.result);
                        AddTripRequestResult bean = JsonParseUtil.parseToAddTripRequestResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Takes page and limit as ints, unlike the older list methods that take strings.
     */
    public static void getTripListResult(int page, int limit, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        App app = App.ctx;
        RequestParams params = app.getParams_2();
        // The ints are turned into strings by concatenating with "". For example, page 2 and limit
        // 20 go out as "2" and "20"; zero or negative values pass through unchanged.
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("limit", "" + limit);
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getOutWorkList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, "result = " + responseInfo.result);
                        // The parser returns an ActivityListResult typed for HRTripListBean. It
                        // reaches the callback through the raw ParseCallback, so the caller must
                        // cast it back.
                        ActivityListResult<HRTripListBean> bean = JsonParseUtil.parseToHRTripListResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Fetches reference values for the leave form, with langid as the only added parameter,
     * through the "getLeaveTypeAndCheckPeriodList" action.
     */
    public static void getLeaveTypeAndCheckPeriodList(final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getLeaveTypeAndCheckPeriodList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result = " + responseInfo.result);
                        // parseToHRVAcReferenceValue produces the HRVacReferenceValue, and its
                        // null result is reported as PARSE_EXCEPTION.
                        HRVacReferenceValue bean = JsonParseUtil.parseToHRVAcReferenceValue(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Posts to the "addNewLeave" action. The success test below reads the reply with org.json
     * instead of going through a parser class.
     */
    public static void addHRNewVactionInfo(String app_name, String vac_type, String vac_year, String leaves, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("app_name", app_name);
        // The vac_type argument is sent under the key vac_typ.
        params.addBodyParameter("vac_typ", vac_type);
        params.addBodyParameter("vac_year", vac_year);
        params.addBodyParameter("leaves", leaves);
        params.addBodyParameter("langid", LANGID_CHZ);
        try {
            // The encoded body is read only for the log line; an IOException is printed and does
            // not stop the send.
            String a = EntityUtils.toString(params.getEntity());
            Log.i(TAG, "addNewOverWorkInfo: " + App.ctx.getUrl("addNewLeave") + "?" + a);
        } catch (IOException e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addNewLeave"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result -------= " + responseInfo.result);
                        JSONObject object = null;
                        try {
                            // A body that is not a JSON object leaves object null. That null is
                            // carried into the ternary below rather than stopping the handler.
                            object = new JSONObject(responseInfo.result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // optString returns "" when the "result" field is missing, so both a
                        // malformed body and a missing field end in the error branch.
                        String result = object == null ? null : object.optString("result");
                        // Only a result of exactly "success" counts as success, compared
                        // case-sensitively. The callback then receives the JSONObject itself, not
                        // a bean, so callers read any further fields from it.
                        if (("success").equals(result)) {
                            callback.complete(null, object);
                        } else {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Same shape as getTripListResult: int page and limit become strings and langid is CHZ. The
     * action is "getMyLeaveList" and the rows are HRVactionListBean.
     */
    public static void getHRVacationListResult(int page, int limit, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        App app = App.ctx;
        RequestParams params = app.getParams_2();
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("limit", "" + limit);
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getMyLeaveList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, "result = " + responseInfo.result);
                        ActivityListResult<HRVactionListBean> bean = JsonParseUtil.parseToHRVacationListResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Looks up one leave application by app_no through the "getLeaveInfo" action.
     */
    public static void getHRVactionDetailResult(String app_no, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("app_no", app_no);
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getLeaveInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: info = " + responseInfo.result);
                        HRVacationDetailResult bean = JsonParseUtil.parseToHRVacationDetailResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * year and month are sent as the strings given. The reply must parse into a SalaryDetailBean
     * or the callback gets PARSE_EXCEPTION.
     */
    public static void getSalaryDetailBean(String year, String month, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("year", year);
        params.addBodyParameter("month", month);
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getUsrSalaryData"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result = " + responseInfo.result);
                        SalaryDetailBean bean = JsonParseUtil.parseToSalaryDetailBean(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Sends only langid and parses the reply straight into HolidayInfoBean with fastjson, without
     * a JsonParseUtil helper.
     */
    public static void getHolidayInfoBean(final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getUsrHolidayData"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "onSuccess: result = " + responseInfo.result);
                        HolidayInfoBean bean = null;
                        try {
                            // A parse exception is printed and leaves bean null, which the check
                            // below turns into PARSE_EXCEPTION.
                            bean = JSON.parseObject(responseInfo.result, HolidayInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Eleven form values go out under the server's snake_case keys. For example, typeNo is sent as
     * typ_no and reduceMinute as reduce_mintue_amt. The key strings are what reach the server, so
     * changing one changes the request.
     */
    public static void addNewOverWorkInfo(String beginDtm, String endDtm, String typeNo,
                                          String appHours, String appDays, String reduceMinute,
                                          String workBelong, String settleRule, String settleHours,
                                          String settleDay, String extraReason, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("begin_dtm", beginDtm);
        params.addBodyParameter("end_dtm", endDtm);
        params.addBodyParameter("typ_no", typeNo);
        params.addBodyParameter("app_hours_amt", appHours);
        params.addBodyParameter("app_day_amt", appDays);
        params.addBodyParameter("reduce_mintue_amt", reduceMinute);
        params.addBodyParameter("work_belong_dat", workBelong);
        params.addBodyParameter("settle_rule", settleRule);
        params.addBodyParameter("settle_hours_amt", settleHours);
        params.addBodyParameter("settle_day_amt", settleDay);
        params.addBodyParameter("extra_reason", extraReason);
        params.addBodyParameter("langid", LANGID_CHZ);

        // The encoded body is read only to log the URL followed by "?" and the form text. An
        // IOException is printed and the request is still sent.
        try {
            String a = EntityUtils.toString(params.getEntity());
            Log.i(TAG, "addNewOverWorkInfo: " + App.ctx.getUrl("addWorkOver") + "?" + a);
        } catch (IOException e) {
            e.printStackTrace();
        }


        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addWorkOver"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "addWorkOver=" + responseInfo.result);
                        // The reply becomes an AddEventReturnInfo through
                        // parseToAddEventReturnInfo, and its null result is reported as
                        // PARSE_EXCEPTION.
                        AddEventReturnInfo bean = JsonParseUtil.parseToAddEventReturnInfo(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Fetches reference values for the overtime form, with langid only, through the
     * "getWorkOverCz" action.
     */
    public static void getHRWorkOverCz(final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkOverCz"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        HROverWorkReferenceValue bean = JsonParseUtil.parseToHROverWorkReferenceValue(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * int page and limit are stringified as in the other HR list methods. The action is
     * "getMyOverWorkList" and the rows are HROverWorkListBean.
     */
    public static void getHROverWorkListResult(int page, int limit, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        App app = App.ctx;
        RequestParams params = app.getParams_2();
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("limit", "" + limit);
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getMyOverWorkList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, "result = " + responseInfo.result);
                        ActivityListResult<HROverWorkListBean> bean = JsonParseUtil.parseToHROverWorkListResult(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Looks up one overtime record by work_no through the "getWorkOverInfo" action.
     */
    public static void getHRWorkOverInfo(String work_no, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("work_no", work_no);
        params.addBodyParameter("langid", LANGID_CHZ);
        try {
            String a = EntityUtils.toString(params.getEntity());
            Log.i(TAG, "getHRWorkOverInfo: " + App.ctx.getUrl("getWorkOverInfo") + "?" + a);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The earlier log line only reads the body; the same params object is sent here.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkOverInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "getWorkOverInfo=" + responseInfo.result);
                        HROverWorkDetailResult bean = null;
                        try {
                            // Parsed directly into HROverWorkDetailResult with fastjson. An
                            // exception is printed and leaves bean null, so the callback gets
                            // PARSE_EXCEPTION.
                            bean = JSON.parseObject(responseInfo.result, HROverWorkDetailResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Sends the overtime type, time span, belonging date and deducted minutes to the
     * "getWorkOverDaysHours" action and parses the reply into TimeInfo.
     */
    public static void getHROverWorkTimeInfo(String typ_no, String begin_dtm, String end_time,
                                             String work_belong_dat, String reduce_mintue_amt,
                                             final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("typ_no", typ_no);
        params.addBodyParameter("begin_dtm", begin_dtm);
        // The end_time argument is sent under the key end_dtm, matching the key addNewOverWorkInfo
        // uses.
        params.addBodyParameter("end_dtm", end_time);
        params.addBodyParameter("work_belong_dat", work_belong_dat);
        params.addBodyParameter("reduce_mintue_amt", reduce_mintue_amt);
        params.addBodyParameter("langid", LANGID_CHZ);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkOverDaysHours"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        TimeInfo bean = null;
                        try {
                            // A fastjson exception is printed and leaves bean null, which reaches
                            // the callback as PARSE_EXCEPTION.
                            bean = JSON.parseObject(responseInfo.result, TimeInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * The wfachNo argument is posted to the "getRevopinionList" action, whose reply
     * JsonParseUtil.getWorkFlowAttach parses into a HistoryOpinionListResp.
     */
    public static void getWorkFlowAttach(String wfachNo, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("wfachNo", wfachNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getRevopinionList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "getRevopinionList=" + responseInfo.result);
                        HistoryOpinionListResp bean = JsonParseUtil.getWorkFlowAttach(responseInfo.result);
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Fetches common phrases for one record, identified by pkValue and tblNam, as a
     * List<NameValue>.
     */
    public static void getCommLangList(String pkValue, String tblNam, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("tblNam", tblNam);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getCommLangList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "getCommLangList=" + responseInfo.result);
                        List<NameValue> bean = JsonParseUtil.getCommLangList(responseInfo.result);
                        // Only a null list counts as a parse failure. An empty list is passed on
                        // as a success with no entries.
                        if (bean == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Adds a phrase, vocSht, for the record given by pkValue and tblNam. The reply is not parsed:
     * any HTTP success passes the raw body to the callback with a null error.
     */
    public static void addCommLangRecord(String pkValue, String tblNam, String vocSht,
                                         final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("vocSht", vocSht);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addCommLangRecord"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "addCommLangRecord=" + responseInfo.result);
                        callback.complete(null, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Deletes by custNo and, like addCommLangRecord, returns the raw body on any HTTP success.
     */
    public static void deleteCommLangRecord(String custNo, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("custNo", custNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("deleteCommLangRecord"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "deleteCommLangRecord=" + responseInfo.result);
                        callback.complete(null, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Builds an empty RequestParams with eight workflow fields and no getParams_2 fields. The raw
     * reply string is passed to the callback whenever HTTP succeeds.
     */
    public static void workFlowRead(String userId, String pgmId, String tblNam,
                                    String pkValue, String todoNo, String operIdx, String operTyp,
                                    String comm, final ParseCallback callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("todoNo", todoNo);
        params.addBodyParameter("operIdx", operIdx);
        params.addBodyParameter("operTyp", operTyp);
        params.addBodyParameter("comm", comm);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("readWorkFlow"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "deleteCommLangRecord=" + responseInfo.result);
                        callBack.complete(null, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callBack.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * The no argument is sent as scheduleno and follow as handletype. The URL comes from
     * Utils.getServiceUrl, and the raw body is returned unparsed.
     */
    public static void followSchedule(String no, String follow, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("scheduleno", no);
        params.addBodyParameter("handletype", follow);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("scheUpdateFollowingSchedule"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        callback.complete(null, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取维护执行列表
     *
     * @param page
     * @param limit
     * @param departmentId
     * @param teamId
     * @param statusId
     * @param callback
     */
    public static void getYFXWHList(String page, String limit, String departmentId,
                                    String teamId, String statusId, String begDtm,
                                    String endDtm, final ParseCallback callback) {
        // Fills userid and orgno from App.ctx at call time into a fresh RequestParams, so a change
        // of user or organisation after the call does not affect a request already sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        params.addBodyParameter("departmentId", departmentId);
        params.addBodyParameter("teamId", teamId);
        params.addBodyParameter("statusId", statusId);
        params.addBodyParameter("begDtm", begDtm);
        params.addBodyParameter("endDtm", endDtm);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getYFXWHList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        MaintainExecuteResult bean = JsonParseUtil.parseToYFXWHList(responseInfo.result);
                        Log.e("TAG", "--sucess: " + bean);
                        // No null check here, unlike most bean methods: a body the parser rejects
                        // reaches the callback as (null, null). Callers must test the result as
                        // well as the error.
                        callback.complete(null, bean);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Logs the library's failure message under the literal tag "TAG" before
                        // reducing it to NET_EXCEPTION.
                        Log.e("TAG", "--failure: " + s);
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 维护执行查询条件初始化
     *
     * @param callback
     */
    public static void getYFXWHInitSearch(final ParseCallback callback) {
        // Sends only userid and orgno, taken from App.ctx, to fetch the choices for the search
        // filters.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getYFXWHInitSearch"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("TAG", "--initSearch sucess: " + responseInfo.result);
                        AlarmSearchResult bean = JsonParseUtil.parseToYFXWHInitSearch(responseInfo.result);
                        // The parsed AlarmSearchResult is forwarded even when null, so a null
                        // error here does not guarantee a usable result.
                        callback.complete(null, bean);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("TAG", "--failure: " + s);
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 创建维护执行工单
     *
     * @param pkValue
     */
    public static void createYFXWHWorkSheet(String pkValue, final ParseCallback callback) {
        // pkValue selects the record a work sheet is created for; userid and orgno are read from
        // App.ctx.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("createYFXWHWorkSheet"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        CreateWorksheetResult bean = JsonParseUtil.createYFXWHWorkSheet(responseInfo.result);
                        // Forwards the parser's result without a null check, so an unparseable
                        // reply arrives as (null, null).
                        callback.complete(null, bean);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("TAG", "--failure: " + s);
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Takes a ParseCallback typed for CreateWorksheetResult, the same result type as
     * createYFXWHWorkSheet, and forwards JsonParseUtil.executeYFXWH's result without a null check.
     */
    public static void executeYFXWH(String pkValue, String flag, String oprDat,
                                    String oprNot, String pmexeNot,
                                    final ParseCallback<CreateWorksheetResult> callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("flag", flag);
        params.addBodyParameter("oprDat", oprDat);
        params.addBodyParameter("oprNot", oprNot);
        params.addBodyParameter("pmexeNot", pmexeNot);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("executeYFXWH"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        CreateWorksheetResult bean = JsonParseUtil.executeYFXWH(responseInfo.result);
                        callback.complete(null, bean);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("TAG", "--failure: " + s);
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取巡检单列表
     *
     * @param page
     * @param limit
     * @param observeuserid
     * @param observestartdate
     * @param observeenddate
     * @param callback
     */
    public static void getSafeObserveList(String page, String limit, String observeuserid, String observestartdate,
                                          String observeenddate, final ParseCallback callback) {
        // Posts to the Utils.getMockUrl address. Parsing goes through completeParsed, so only a
        // throwing parse is reported as an error.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        params.addBodyParameter("observeuserid", observeuserid);
        params.addBodyParameter("observestartdate", observestartdate);
        params.addBodyParameter("observeenddate", observeenddate);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getSafeObserveList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Delegating to completeParsed means a null parse result is passed on with
                        // no error, unlike the bean-null checks used by the earlier methods.
                        completeParsed(responseInfo.result, SafeObserveListResp.class, callback);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取本次巡检单明细
     *
     * @param observeno
     * @param callback
     */
    public static void getSafeObserveInfo(String observeno, final ParseCallback callback) {
        // Fetches one record by observeno and hands the body to completeParsed for
        // SafeObserveDetailResp.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("observeno", observeno);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getSafeObserveInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        completeParsed(responseInfo.result, SafeObserveDetailResp.class, callback);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 新建/保存本次巡检单明细
     *
     * @param observeno
     * @param observedno        被巡检人编码
     * @param observedate
     * @param observenatureno   巡检性质编码
     * @param observetask
     * @param observearea
     * @param observetypeno     巡检类型编码
     * @param content
     * @param iscorrectno
     * @param correctstep
     * @param correctaction
     * @param dangertypeno
     * @param rightdesc
     * @param observeorgno
     * @param callback
     */
    public static void addSafeObserve(String observeno, String observedno, String observedate, String observenatureno,
                               String observetask, String observearea, String observetypeno, String content, String iscorrectno,
                               String correctstep, String correctaction, String dangertypeno, String rightdesc, String observeorgno,
                               final ParseCallback<SafeObserveAddResp> callback) {
        // Fourteen fields map one to one onto body keys of the same names. The typed callback
        // receives a SafeObserveAddResp, or null with no error when fastjson yields nothing.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("observeno", observeno);
        params.addBodyParameter("observedno", observedno);
        params.addBodyParameter("observedate", observedate);
        params.addBodyParameter("observenatureno", observenatureno);
        params.addBodyParameter("observetask", observetask);
        params.addBodyParameter("observearea", observearea);
        params.addBodyParameter("observetypeno", observetypeno);
        params.addBodyParameter("content", content);
        params.addBodyParameter("iscorrectno", iscorrectno);
        params.addBodyParameter("correctstep", correctstep);
        params.addBodyParameter("correctaction", correctaction);
        params.addBodyParameter("dangertypeno", dangertypeno);
        params.addBodyParameter("rightdesc", rightdesc);
        params.addBodyParameter("observeorgno", observeorgno);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("addSafeObserve"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        completeParsed(responseInfo.result, SafeObserveAddResp.class, callback);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取领导干部履职考察卡列表
     *
     * @param page
     * @param limit
     * @param checkuserid
     * @param cardtypeno
     * @param checkstartdate
     * @param checkenddate
     * @param callback
     */
    public static void getLeadIndexList(String page, String limit, String checkuserid, String cardtypeno, String checkstartdate,
                                 String checkenddate, final ParseCallback<LeadIndexListResp> callback) {
        // Pages the list between checkstartdate and checkenddate for the given user and card type,
        // and parses the reply into LeadIndexListResp through completeParsed.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        params.addBodyParameter("checkuserid", checkuserid);
        params.addBodyParameter("cardtypeno", cardtypeno);
        params.addBodyParameter("checkstartdate", checkstartdate);
        params.addBodyParameter("checkenddate", checkenddate);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getLeadIndexList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        completeParsed(responseInfo.result, LeadIndexListResp.class, callback);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取领导干部履职考察卡详情
     *
     * @param indexno
     * @param callback
     */
    public static void getLeadIndexInfo(String indexno, final ParseCallback callback) {
        // Fetches one card by indexno and hands the body to completeParsed for
        // LeadIndexDetailResp.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("indexno", indexno);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getLeadIndexInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        completeParsed(responseInfo.result, LeadIndexDetailResp.class, callback);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 新建领导干部履职考察卡
     *
     * @param indexno
     * @param checkdate
     * @param cardtypeno
     * @param place
     * @param content
     * @param workticketno
     * @param actionticketno
     * @param checks
     * @param callback
     */
    public static void addLeadIndex(String indexno, String checkdate, String cardtypeno, String place, String content,
                             String workticketno, String actionticketno, String checks, final ParseCallback<LeadIndexAddResp> callback) {
        // checks is sent as one string in a single body field. Its inner format is left to the
        // caller.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("indexno", indexno);
        params.addBodyParameter("checkdate", checkdate);
        params.addBodyParameter("cardtypeno", cardtypeno);
        params.addBodyParameter("place", place);
        params.addBodyParameter("content", content);
        params.addBodyParameter("workticketno", workticketno);
        params.addBodyParameter("actionticketno", actionticketno);
        params.addBodyParameter("checks", checks);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("addLeadIndex"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        completeParsed(responseInfo.result, LeadIndexAddResp.class, callback);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取作业票列表
     *
     * @param page
     * @param limit
     * @param callback
     */
    public static void getRiskJobLicenseList(String page, String limit, final ParseCallback<HighRiskPermissionResp> callback) {
        // Takes only page and limit. The reply is parsed into HighRiskPermissionResp through
        // completeParsed.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getRiskJobLicenseList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        completeParsed(responseInfo.result, HighRiskPermissionResp.class, callback);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取基本信息
     *
     * @param licenseno
     * @param callback
     */
    public static void getRiskJobLicense(String licenseno, final ParseCallback<RiskJobLicenceResp> callback) {
        // Fetches one licence by licenseno; the reply is parsed into RiskJobLicenceResp through
        // completeParsed.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("licenseno", licenseno);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getRiskJobLicense"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        completeParsed(responseInfo.result, RiskJobLicenceResp.class, callback);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 获取详细信息
     *
     * @param visionno
     * @param callback
     */
    public static void getRiskFieldVisionInfo(String visionno, final ParseCallback<VisionInfoResp> callback) {
        // Fetches one supervision record by visionno; the reply is parsed into VisionInfoResp
        // through completeParsed.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("visionno", visionno);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getRiskFieldVisionInfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        completeParsed(responseInfo.result, VisionInfoResp.class, callback);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * 提交现场监督
     *
     * @param visionno
     * @param cstno
     * @param teamno
     * @param jobproject
     * @param workcontent
     * @param dangerlocation
     * @param visionconclusion
     * @param visionuserid
     * @param licenseno
     * @param starttime
     * @param endtime
     * @param projects
     * @param callback
     */
    public static void addRiskFieldVision(String visionno, String cstno, String teamno, String jobproject, String workcontent,
                                   String dangerlocation, String visionconclusion, String visionuserid, String licenseno,
                                   String starttime, String endtime, String projects, final ParseCallback<AddVisionResp> callback) {
        // Twelve fields map one to one onto body keys, and projects travels as one string. The
        // reply is parsed into AddVisionResp through completeParsed.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("visionno", visionno);
        params.addBodyParameter("cstno", cstno);
        params.addBodyParameter("teamno", teamno);
        params.addBodyParameter("jobproject", jobproject);
        params.addBodyParameter("workcontent", workcontent);
        params.addBodyParameter("dangerlocation", dangerlocation);
        params.addBodyParameter("visionconclusion", visionconclusion);
        params.addBodyParameter("visionuserid", visionuserid);
        params.addBodyParameter("licenseno", licenseno);
        params.addBodyParameter("starttime", starttime);
        params.addBodyParameter("endtime", endtime);
        params.addBodyParameter("projects", projects);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("addRiskFieldVision"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        completeParsed(responseInfo.result, AddVisionResp.class, callback);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Parses into the caller's clazz from Utils.getServiceUrl. The same clazz must match whatever
     * shape the "getOperateList" reply has for the given type.
     */
    public static void getOperateList(String page, String limit, String type, final Class clazz,
                                      final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", page);
        params.addBodyParameter("limit", limit);
        params.addBodyParameter("type", type);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getOperateList"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Object object = null;
                        try {
                            // The catch is empty: a parse exception is neither printed nor
                            // reported, so the callback can receive (null, null) on a bad body.
                            // Only an HTTP failure produces an error.
                            object = JSON.parseObject(responseInfo.result, clazz);
                        } catch (Exception e) {
                        }
                        callback.complete(null, object);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Fetches one record by pkvalue. As in getOperateList, a failed parse silently yields a null
     * result with a null error.
     */
    public static void getOperateDetail(String pkvalue, final Class clazz, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pkvalue", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getOperateDetail"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Object object = null;
                        try {
                            object = JSON.parseObject(responseInfo.result, clazz);
                        } catch (Exception e) {
                        }
                        callback.complete(null, object);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Same contract as getOperateDetail, sent to the "getOperateCheckList" action.
     */
    public static void getOperateCheckList(String pkvalue, final Class clazz, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pkvalue", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getOperateCheckList"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Object object = null;
                        try {
                            object = JSON.parseObject(responseInfo.result, clazz);
                        } catch (Exception e) {
                        }
                        callback.complete(null, object);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * dangerNo and execStatus go to "changeCheckStatus". On any HTTP success the callback receives
     * the raw body string, not an instance of clazz.
     */
    public static void changeCheckStatus(String dangerNo, String execStatus, final Class clazz, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("dangerNo", dangerNo);
        params.addBodyParameter("execStatus", execStatus);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("changeCheckStatus"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        callback.complete(null, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Parses into clazz with the same silent-null behaviour as getOperateDetail, sent to the
     * "getSafeList" action.
     */
    public static void getSafeList(String pkvalue, final Class clazz, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pkvalue", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSafeList"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Object object = null;
                        try {
                            object = JSON.parseObject(responseInfo.result, clazz);
                        } catch (Exception e) {
                        }
                        callback.complete(null, object);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Four status fields are posted, and the raw reply string is returned on any HTTP success.
     */
    public static void changeOperateStatus(String safeNo, String execStatus, String operatetime, String handlerOperate, final Class clazz, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("safeNo", safeNo);
        params.addBodyParameter("execStatus", execStatus);
        params.addBodyParameter("operatetime", operatetime);
        params.addBodyParameter("handlerOperate", handlerOperate);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("changeOperateStatus"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        callback.complete(null, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Posts safeNo, groundNo and pkvalue, and returns the raw body on any HTTP success.
     */
    public static void saveGround(String groundNo, String pkvalue, String safeNo, final Class clazz, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("safeNo", safeNo);
        params.addBodyParameter("groundNo", groundNo);
        params.addBodyParameter("pkvalue", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveGround"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        callback.complete(null, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * The method name differs from the action it calls, "getBeforeOperateCheckList". A parse
     * failure yields (null, null).
     */
    public static void getBeforeCheckList(String pkvalue, final Class clazz, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pkvalue", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getBeforeOperateCheckList"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Object object = null;
                        try {
                            object = JSON.parseObject(responseInfo.result, clazz);
                        } catch (Exception e) {
                        }
                        callback.complete(null, object);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Same contract as getBeforeCheckList, sent to the "getAfterOperateCheckList" action.
     */
    public static void getAfterOperateCheckList(String pkvalue, final Class clazz, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pkvalue", pkvalue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getAfterOperateCheckList"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Object object = null;
                        try {
                            object = JSON.parseObject(responseInfo.result, clazz);
                        } catch (Exception e) {
                        }
                        callback.complete(null, object);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    public static void getSisPowerPlantType(Context context, final ParseCallback callback) {
        RequestParams params = App.ctx.getParams_2();
        // Sends the version string stored under "version_powerplanttype" in the "sp_power"
        // preferences. When the key is absent, "" is sent. context must be non-null.
        String updatetimeValue = context.getSharedPreferences("sp_power", Context.MODE_PRIVATE).getString("version_powerplanttype", "");
        params.addBodyParameter("version", updatetimeValue);
        // The four-argument postAction turns a null or throwing parse into PARSE_EXCEPTION, so
        // success always carries a PlantTypeResp.
        postAction("getSisPowerPlantType", params, PlantTypeResp.class, callback);
    }

    public static void getSisUnitParam(Context context, String orgno, final ParseCallback callback) {
        RequestParams params = App.ctx.getParams_2();
        // orgno is sent under the key plantid.
        params.addBodyParameter("plantid", orgno);

        SharedPreferences sp = context.getSharedPreferences("sp_power", Context.MODE_PRIVATE);
        // The preference key is suffixed with orgno, so each plant keeps its own version. For
        // orgno "P01" the key is "version_unitparamP01"; a null orgno gives
        // "version_unitparamnull".
        String updatetimeValue = sp.getString("version_unitparam" + orgno, "");
        params.addBodyParameter("version", updatetimeValue);
        postAction("getSisUnitParam", params, UnitParamsResp.class, callback);
    }

    public static void getSisPowerPlantSpecParam(Context context, String orgno, final ParseCallback callback) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("plantid", orgno);

        SharedPreferences sp = context.getSharedPreferences("sp_power", Context.MODE_PRIVATE);
        // Same per-plant scheme under the "version_plantparam" prefix. For example, orgno "P01"
        // reads "version_plantparamP01", with "" when absent.
        String updatetimeValue = sp.getString("version_plantparam" + orgno, "");
        params.addBodyParameter("version", updatetimeValue);
        postAction("getSisPowerPlantSpecParam", params, PlantParamsResp.class, callback);
    }


    /**
     * 获取下拉列表字段内容
     *
     * @param tables   表名
     * @param fields   字段名
     * @param callback
     */
    public static void getNewFieldOption(String orgno, String[] tables, String[] fields, final ParseCallback callback) {
        // Builds the same comma-joined table@@field string as getFieldOption, with the same length
        // rule for fields and the same empty-array guard.
        String tblfields = "";
        for (int i = 0; i < tables.length; i++) {
            tblfields += (tables[i] + "@@" + fields[i] + ",");
        }
        if (!TextUtils.isEmpty(tblfields)) {
            tblfields = tblfields.substring(0, tblfields.length() - 1);
        }
        HttpUtils httpUtils = new HttpUtils();
        // Uses an empty RequestParams holding orgno, Utils.getUserId() and tblfields rather than
        // getParams_2.
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", orgno);
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("tblfields", tblfields);
        // The offline flag is read once, at call time. Offline, the cached text is read and parsed
        // on the calling thread, and the callback runs before this method returns. Online, it runs
        // later from the HTTP callback.
        if (OfflineManager.isOfflineMode) {
            // Looks up the entry under the "getFieldOption" name and this params object, the same
            // pair the online branch passes to cacheData.
            String result = OfflineManager.getInstance(App.ctx).getCacheData("getFieldOption", params);
            FieldOptionBean bean = JsonParseUtil.getFieldOption(result, tables, fields);
            if (bean == null) {
                callback.complete(new Exception(PARSE_EXCEPTION), null);
            } else {
                callback.complete(null, bean);
            }
        } else {
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getMockUrl("getFieldOption"),
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Stores the raw body before parsing, so a reply the parser rejects is
                            // cached as well and is what a later offline call will read.
                            OfflineManager.getInstance(App.ctx).cacheData("getFieldOption", params, responseInfo.result);
                            FieldOptionBean bean = JsonParseUtil.getFieldOption(responseInfo.result, tables, fields);
                            if (bean == null) {
                                callback.complete(new Exception(PARSE_EXCEPTION), null);
                            } else {
                                callback.complete(null, bean);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            callback.complete(new Exception(NET_EXCEPTION), null);
                        }
                    });
        }
    }

    /**
     * Fetches a new key value for table tblNam. The listener is called only when the reply's
     * result is "success". Any other outcome shows a long toast and never calls the listener, so
     * callers must not wait on it for failures.
     */
    public static void getTablePkvalue(String tblNam, final SimpleListener listener) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("tblNam", tblNam);

        // The anonymous ParseCallback<TablePkvalueResp> subclass is what lets postNewAction
        // recover TablePkvalueResp as the parse target by reflection.
        postNewAction("getTablePkvalue", params, new ParseCallback<TablePkvalueResp>() {
            @Override
            public void complete(Exception e, TablePkvalueResp tablePkvalueResp) {
                if (e == null) {
                    if ("success".equals(tablePkvalueResp.getResult())) {
                        // Passes only the pkvalue string to done, with null as its second
                        // argument.
                        listener.done(tablePkvalueResp.getPkvalue(), null);
                    } else {
                        ToastUtil.longToast(App.ctx, "服务器返回数据错误");
                    }
                } else {
                    ToastUtil.longToast(App.ctx, e.getMessage());
                }
            }
        });
    }


    /**
     * Derives the target class from the callback's generic superclass instead of taking a Class
     * argument. Callers must pass an anonymous subclass with a concrete type argument, as
     * getTablePkvalue and getMobileMenu do. It passes 1200000 to the HttpUtils constructor.
     */
    public static <T> void postNewAction(String action, RequestParams params, final ParseCallback<T> callback) {
        HttpUtils httpUtils = new HttpUtils(1200000);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl(action), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("TAG", "--onSuccess: " + responseInfo.result);
                        Class<T> clazz;
                        try {
                            // the target type is the type argument of the callback's anonymous subclass
                            clazz = (Class<T>) ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                            T object = JSON.parseObject(responseInfo.result, clazz);
                            // Unlike the generic postAction below, a parse that returns null
                            // without throwing is delivered as (null, null).
                            callback.complete(null, object);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("TAG", "--failure: " + s);
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }

    /**
     * Requests the menu for the current App.ctx user and organisation with type "SEP", and
     * delivers a List<ModuleItem> to callback.
     */
    public static void getMobileMenu(final ParseCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("type", "SEP");
        // Uses ParseCallback<String>, so postNewAction parses the body with String as the target
        // and hands back the text that JSON.parseArray then reads.
        postNewAction("getMobileMenu", params, new ParseCallback<String>() {
            @Override
            public void complete(Exception e, String result) {
                if (e == null) {
                    List<ModuleItem> moduleItems = JSON.parseArray(result, ModuleItem.class);
                    // callback may be null; the menu is then requested and parsed but nobody is
                    // notified.
                    if (callback != null) {
                        callback.complete(null, moduleItems);
                    }
                } else {
                    if (callback != null) {
                        callback.complete(e, null);
                    }
                }
            }
        });
    }

    /**
     * Same reflection-based class lookup as postNewAction, but with the no-argument HttpUtils
     * constructor. Here a null parse result also becomes PARSE_EXCEPTION, so success always
     * carries a non-null object.
     */
    public static <T> void postAction(String action, RequestParams params, final ParseCallback callback) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl(action),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Class<T> clazz;
                        Object object = null;
                        try {
                            // A reflection failure, such as a callback without a concrete type
                            // argument, is caught below and printed. It leaves object null, which
                            // then becomes PARSE_EXCEPTION.
                            clazz = (Class<T>) ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                            object = JSON.parseObject(responseInfo.result, clazz);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (object == null) {
                            callback.complete(new Exception(PARSE_EXCEPTION), null);
                        } else {
                            callback.complete(null, object);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception(NET_EXCEPTION), null);
                    }
                });
    }
}
