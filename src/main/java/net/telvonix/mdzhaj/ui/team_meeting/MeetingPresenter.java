/*
 * Connects the team-meeting screens to the server. Each contract method fills a RequestParams
 * taken from getCommonRequestParams, posts it under a named action with doPost, and handles the
 * answer in an AbsRequestCalBack. Each callback turns a non-null JSON reply into an entity with
 * fastjson, or else builds an empty entity that carries only the message. Unless an isEnd flag
 * holds it back, the callback then casts the inherited mView to the sub-view interface that method
 * serves and passes it the success flag and entity, so the view given to the constructor must
 * implement every interface whose methods it triggers. showQRCodenPopupWindow stands apart: it
 * opens a full-screen popup and fills it with a QR image rendered on a worker thread.
 */
package net.telvonix.mdzhaj.ui.team_meeting;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_vp.AbsRequestCalBack;
import net.telvonix.mdzhaj.ui.base_vp.BasePresenter;
import net.telvonix.mdzhaj.ui.base_vp.BaseView;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.DefaultDeptAndTeamBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.MeetingInfoEntity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.MeetingListEntity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.TeamListEntity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.FileListEntity;
import net.telvonix.mdzhaj.ui.team_meeting.fragment.InnerParam;
import net.telvonix.mdzhaj.util.PathUtils;
import net.telvonix.mdzhaj.util.QRCodeUtil;

import org.json.JSONObject;

/**
 * Keeps no fields of its own; every callback and the popup read the view reference inherited from
 * BasePresenter, so that view has to stay usable for as long as replies can arrive.
 */
public class MeetingPresenter extends BasePresenter<BaseView> implements MeetingContract.Presenter {

    public MeetingPresenter(BaseView view) {
        super(view);
    }

    /**
     * Saves the before-meeting form. Null text fields become empty strings so the body always
     * carries those keys, but planJson is passed as it is, so a null plan is not replaced. When
     * isEnd is true the reply is still parsed, but the view hears nothing, so a caller passing
     * true gets no success or failure report from this call.
     */
    @Override
    public void saveBeforeMeeting(final String pkvalue, String accident, String protective, String exigence, String planJson, String deptNo, String teamNo, final boolean isEnd) {
        // getCommonRequestParams supplies the shared fields. Every addBodyParameter below appends
        // to that same object before it is posted.
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue == null ? "" : pkvalue);
        requestParams.addBodyParameter("accident", accident == null ? "" : accident);
        requestParams.addBodyParameter("protective", protective == null ? "" : protective);
        requestParams.addBodyParameter("exigence", exigence == null ? "" : exigence);
        // The key is spelled planJosn. Changing the spelling changes the field name the server
        // receives.
        requestParams.addBodyParameter("planJosn", planJson);//计划内容
        doPost("saveBeforeMeeting", requestParams, new AbsRequestCalBack() {
            // success and msg come from AbsRequestCalBack. success is handed to the view
            // unchanged, so a parsed entity never overrides it here.
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                CommonAddEntity commonAddEntity;
                // A null jsonObject leaves nothing to parse. The fallback entity carries msg so
                // the view still has text to show on failure.
                if (jsonObject != null) {
                    // The reply is turned back into text and bound to CommonAddEntity by fastjson.
                    commonAddEntity = JSON.parseObject(jsonObject.toString(), CommonAddEntity.class);
                } else {
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }

                // The entity is built in both cases, but only isEnd false lets it reach AddView.
                if (!isEnd)
                    ((MeetingContract.AddView) mView).onAddMeetingCallBack(success, commonAddEntity);
            }

            // Hands AbsRequestCalBack the view's context whenever it asks, read from mView at that
            // moment rather than captured when the request was built.
            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Tags stamped onto CommonAddEntity by the sign, join and end calls. AddView receives every
     * add-style reply through the single onAddMeetingCallBack, and these tags let it tell which
     * request answered. Only the parsed-reply path sets a tag; the fallback entity built from msg
     * keeps whatever api type CommonAddEntity starts with.
     */
    public static final int API_TYPE_SIGN = 17, API_TYPE_HELP_SIGN = 20, API_TYPE_JOIN_MEETING = 18, API_TYPE_END_MEETING = 19;

    /**
     * Creates a before-meeting record from a field map built by the caller. pkvalue goes first,
     * without a null guard, followed by each map entry in the map's iteration order. A null
     * paramsMap throws NullPointerException in the loop. The reply always reaches AddView.
     */
    @Override
    public void addBeforeTeamMeeing(String pkvalue, Map<String, String> paramsMap, String deptNo, String teamNo) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue);
        for (Map.Entry<String, String> se : paramsMap.entrySet())
            requestParams.addBodyParameter(se.getKey(), se.getValue());
        doPost("addBeforeTeamMeeing", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                CommonAddEntity commonAddEntity;
                if (jsonObject != null) {
                    commonAddEntity = JSON.parseObject(jsonObject.toString(), CommonAddEntity.class);
                } else {
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }
                ((MeetingContract.AddView) mView).onAddMeetingCallBack(success, commonAddEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }


    /**
     * Requests one page of before-meetings. page, limit and type go out as decimal strings, so
     * page 2 with limit 10 sends "2" and "10". The five InnerParam filters are copied as they
     * stand: param must not be null, and a null filter field is not swapped for an empty string
     * here.
     */
    @Override
    public void getBeforeMeetingList(int page, int limit, int type, InnerParam param) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("limit", String.valueOf(limit));
        requestParams.addBodyParameter("type", String.valueOf(type));
        requestParams.addBodyParameter("startTime", param.startTime);
        requestParams.addBodyParameter("endTime", param.endTime);
        requestParams.addBodyParameter("teamNo", param.teamNo);
        requestParams.addBodyParameter("deptNo", param.deptNo);
        requestParams.addBodyParameter("stateNo", param.stateNo);
        doPost("getBeforeMeetingList", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                MeetingListEntity meetingListEntity;
                // Both outcomes go to MeetingListView's onGetMeetingListCallBack. A failed call
                // yields an entity whose message is msg and whose other fields are left at their
                // defaults.
                if (jsonObject != null) {
                    meetingListEntity = JSON.parseObject(jsonObject.toString(), MeetingListEntity.class);
                } else {
                    meetingListEntity = new MeetingListEntity();
                    meetingListEntity.setMessage(msg);
                }
                ((MeetingContract.MeetingListView) mView).onGetMeetingListCallBack(success, meetingListEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Loads one before-meeting by pkvalue, sent without a null guard. Both outcomes go to
     * MeetingInfoView through onGetMeetingInfoCallBack.
     */
    @Override
    public void getBeforeMeetingDetail(String pkvalue) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue);
        doPost("getBeforeMeetingDetail", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                MeetingInfoEntity meetingInfoEntity;
                if (jsonObject != null) {
                    meetingInfoEntity = JSON.parseObject(jsonObject.toString(), MeetingInfoEntity.class);
                } else {
                    meetingInfoEntity = new MeetingInfoEntity();
                    meetingInfoEntity.setMessage(msg);
                }
                ((MeetingContract.MeetingInfoView) mView).onGetMeetingInfoCallBack(success, meetingInfoEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Posts only the common parameters. The result goes to MeetingInfoView through
     * onDefaultDeptAndTeam rather than onGetMeetingInfoCallBack, so the info screen tells this
     * reply apart by which method is called. The fallback entity stores msg through setMsg, not
     * setMessage.
     */
    @Override
    public void getDefaultDeptAndTeam() {
        RequestParams requestParams = getCommonRequestParams();
        doPost("getDefaultDeptAndTeam", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                DefaultDeptAndTeamBean meetingInfoEntity;
                if (jsonObject != null) {
                    meetingInfoEntity = JSON.parseObject(jsonObject.toString(), DefaultDeptAndTeamBean.class);
                } else {
                    meetingInfoEntity = new DefaultDeptAndTeamBean();
                    meetingInfoEntity.setMsg(msg);
                }
                ((MeetingContract.MeetingInfoView) mView).onDefaultDeptAndTeam(success, meetingInfoEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Saves the work-meeting form. Every text argument is defaulted to an empty string when null,
     * including json, which is sent as workStateJson. As in saveBeforeMeeting, isEnd true keeps
     * the result from AddView.
     */
    @Override
    public void saveWorkMeeting(final String pkvalue, String meetingTime, String meetingSpace, String json, final boolean isEnd) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue == null ? "" : pkvalue);
        requestParams.addBodyParameter("workStateJson", json == null ? "" : json);
        requestParams.addBodyParameter("meetingTime", meetingTime == null ? "" : meetingTime);
        requestParams.addBodyParameter("meetingSpace", meetingSpace == null ? "" : meetingSpace);
        doPost("saveWorkMeeting", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                CommonAddEntity commonAddEntity;
                if (jsonObject != null) {
                    commonAddEntity = JSON.parseObject(jsonObject.toString(), CommonAddEntity.class);

                } else {
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }
                // When isEnd is true the parsed entity is dropped here without reaching any view.
                if (!isEnd)
                    ((MeetingContract.AddView) mView).onAddMeetingCallBack(success, commonAddEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Creates a work-meeting record. pkvalue is sent unguarded, then every entry of paramMap,
     * which must be non-null. The result always reaches AddView.
     */
    @Override
    public void addBeforeWrokMeeing(String pkvalue, Map<String, String> paramMap) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue);
        for (Map.Entry<String, String> se : paramMap.entrySet())
            requestParams.addBodyParameter(se.getKey(), se.getValue());
        doPost("addBeforeWrokMeeing", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                CommonAddEntity commonAddEntity;
                if (jsonObject != null) {
                    commonAddEntity = JSON.parseObject(jsonObject.toString(), CommonAddEntity.class);
                } else {
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }
                ((MeetingContract.AddView) mView).onAddMeetingCallBack(success, commonAddEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Same request shape as getBeforeMeetingList, posted to getWorkMeetingList. The list view
     * receives both through the same callback, so the callback alone does not say which kind of
     * meeting list answered.
     */
    @Override
    public void getWorkMeetingList(int page, int limit, int type, InnerParam param) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("limit", String.valueOf(limit));
        requestParams.addBodyParameter("type", String.valueOf(type));
        requestParams.addBodyParameter("startTime", param.startTime);
        requestParams.addBodyParameter("endTime", param.endTime);
        requestParams.addBodyParameter("teamNo", param.teamNo);
        requestParams.addBodyParameter("deptNo", param.deptNo);
        requestParams.addBodyParameter("stateNo", param.stateNo);
        doPost("getWorkMeetingList", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                MeetingListEntity meetingListEntity;
                // As with the other lists, success and a parsed entity travel together. On failure
                // only msg is filled in.
                if (jsonObject != null) {
                    meetingListEntity = JSON.parseObject(jsonObject.toString(), MeetingListEntity.class);
                } else {
                    meetingListEntity = new MeetingListEntity();
                    meetingListEntity.setMessage(msg);
                }
                ((MeetingContract.MeetingListView) mView).onGetMeetingListCallBack(success, meetingListEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Detail counterpart for work meetings. pkvalue is sent unguarded and the result goes to
     * MeetingInfoView like the other detail loads.
     */
    @Override
    public void getWorkMeetingDetail(String pkvalue) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue);
        doPost("getWorkMeetingDetail", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                MeetingInfoEntity meetingInfoEntity;
                if (jsonObject != null) {
                    meetingInfoEntity = JSON.parseObject(jsonObject.toString(), MeetingInfoEntity.class);
                } else {
                    meetingInfoEntity = new MeetingInfoEntity();
                    meetingInfoEntity.setMessage(msg);
                }
                ((MeetingContract.MeetingInfoView) mView).onGetMeetingInfoCallBack(success, meetingInfoEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Creates an after-meeting record from paramMap alone. The pkvalue argument is not added to
     * the request, so the map must carry every field the action needs. isEnd true keeps the result
     * from AddView.
     */
    @Override
    public void addAfterTeamMeeing(final String pkvalue, Map<String, String> paramMap, final boolean isEnd) {
        RequestParams requestParams = getCommonRequestParams();
        for (Map.Entry<String, String> se : paramMap.entrySet())
            requestParams.addBodyParameter(se.getKey(), se.getValue());
        doPost("addAfterTeamMeeing", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                CommonAddEntity commonAddEntity;
                if (jsonObject != null) {
                    commonAddEntity = JSON.parseObject(jsonObject.toString(), CommonAddEntity.class);
                } else {
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }
                if (!isEnd)
                    ((MeetingContract.AddView) mView).onAddMeetingCallBack(success, commonAddEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Same page and filter fields as the other list calls, posted to getAfterMeetingList. param
     * must be non-null because its fields are read directly.
     */
    @Override
    public void getAfterMeetingList(int page, int limit, int type, InnerParam param) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("limit", String.valueOf(limit));
        requestParams.addBodyParameter("type", String.valueOf(type));
        requestParams.addBodyParameter("startTime", param.startTime);
        requestParams.addBodyParameter("endTime", param.endTime);
        requestParams.addBodyParameter("teamNo", param.teamNo);
        requestParams.addBodyParameter("deptNo", param.deptNo);
        requestParams.addBodyParameter("stateNo", param.stateNo);
        doPost("getAfterMeetingList", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                MeetingListEntity meetingListEntity;
                if (jsonObject != null) {
                    meetingListEntity = JSON.parseObject(jsonObject.toString(), MeetingListEntity.class);
                } else {
                    meetingListEntity = new MeetingListEntity();
                    meetingListEntity.setMessage(msg);
                }
                ((MeetingContract.MeetingListView) mView).onGetMeetingListCallBack(success, meetingListEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Detail counterpart for after-meetings, with pkvalue sent unguarded.
     */
    @Override
    public void getAfterMeetingDetail(String pkvalue) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue);
        doPost("getAfterMeetingDetail", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                MeetingInfoEntity meetingInfoEntity;
                if (jsonObject != null) {
                    meetingInfoEntity = JSON.parseObject(jsonObject.toString(), MeetingInfoEntity.class);
                } else {
                    meetingInfoEntity = new MeetingInfoEntity();
                    meetingInfoEntity.setMessage(msg);
                }
                ((MeetingContract.MeetingInfoView) mView).onGetMeetingInfoCallBack(success, meetingInfoEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Saves the safety-meeting form. pkvalue and the type code, which is sent as
     * safeMeetingTypeNo, default to empty strings when null. isEnd works as in the other save
     * calls.
     */
    @Override
    public void saveSafeMeeting(final String pkvalue, String meetingTypeNo, final boolean isEnd) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue == null ? "" : pkvalue);
        requestParams.addBodyParameter("safeMeetingTypeNo", meetingTypeNo == null ? "" : meetingTypeNo);
        doPost("saveSafeMeeting", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                CommonAddEntity commonAddEntity;
                if (jsonObject != null) {
                    commonAddEntity = JSON.parseObject(jsonObject.toString(), CommonAddEntity.class);
                } else {
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }
                if (!isEnd)
                    ((MeetingContract.AddView) mView).onAddMeetingCallBack(success, commonAddEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * As in addAfterTeamMeeing, only the map entries are sent and pkvalue is not. Unlike it there
     * is no isEnd flag, so AddView always hears the result.
     */
    @Override
    public void addSafeTeamMeeing(String pkvalue, Map<String, String> paramMap) {
        RequestParams requestParams = getCommonRequestParams();
        for (Map.Entry<String, String> se : paramMap.entrySet())
            requestParams.addBodyParameter(se.getKey(), se.getValue());
        doPost("addSafeTeamMeeing", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                CommonAddEntity commonAddEntity;
                if (jsonObject != null) {
                    commonAddEntity = JSON.parseObject(jsonObject.toString(), CommonAddEntity.class);
                } else {
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }
                ((MeetingContract.AddView) mView).onAddMeetingCallBack(success, commonAddEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * The action posted is getSafeEventMeetingList, which differs from this method's name. A
     * search for the method name will not find the action string.
     */
    @Override
    public void getSafeMeetingList(int page, int limit, int type, InnerParam param) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("limit", String.valueOf(limit));
        requestParams.addBodyParameter("type", String.valueOf(type));
        requestParams.addBodyParameter("startTime", param.startTime);
        requestParams.addBodyParameter("endTime", param.endTime);
        requestParams.addBodyParameter("teamNo", param.teamNo);
        requestParams.addBodyParameter("deptNo", param.deptNo);
        requestParams.addBodyParameter("stateNo", param.stateNo);
        doPost("getSafeEventMeetingList", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                MeetingListEntity meetingListEntity;
                if (jsonObject != null) {
                    meetingListEntity = JSON.parseObject(jsonObject.toString(), MeetingListEntity.class);
                } else {
                    meetingListEntity = new MeetingListEntity();
                    meetingListEntity.setMessage(msg);
                }
                ((MeetingContract.MeetingListView) mView).onGetMeetingListCallBack(success, meetingListEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Unlike the other detail loads, this one sends a null pkvalue as an empty string.
     */
    @Override
    public void getsafeMeetingDetail(String pkvalue) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue == null ? "" : pkvalue);
        doPost("getsafeMeetingDetail", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                MeetingInfoEntity meetingInfoEntity;
                if (jsonObject != null) {
                    meetingInfoEntity = JSON.parseObject(jsonObject.toString(), MeetingInfoEntity.class);
                } else {
                    meetingInfoEntity = new MeetingInfoEntity();
                    meetingInfoEntity.setMessage(msg);
                }
                ((MeetingContract.MeetingInfoView) mView).onGetMeetingInfoCallBack(success, meetingInfoEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }


    /**
     * Posts pkvalue, otherUserId and data, each defaulted to an empty string. otherUserId picks
     * the tag on a parsed reply: TextUtils.isEmpty is true for both null and "", so otherUserId
     * null gives API_TYPE_SIGN (17), while otherUserId "u42" gives API_TYPE_HELP_SIGN (20).
     * otherUserId is final because the anonymous callback reads it.
     */
    @Override
    public void getMeetingSign(String pkvalue, final String otherUserId, String data) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue == null ? "" : pkvalue);
        requestParams.addBodyParameter("otherUserId", otherUserId == null ? "" : otherUserId);
        requestParams.addBodyParameter("data", data == null ? "" : data);
        doPost("getMeetingSign", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                CommonAddEntity commonAddEntity;
                if (jsonObject != null) {
                    commonAddEntity = JSON.parseObject(jsonObject.toString(), CommonAddEntity.class);
                    commonAddEntity.setApiType(TextUtils.isEmpty(otherUserId) ? API_TYPE_SIGN : API_TYPE_HELP_SIGN);
                } else {
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }
                ((MeetingContract.AddView) mView).onAddMeetingCallBack(success, commonAddEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Posts pkvalue, defaulted to an empty string. A parsed reply is tagged API_TYPE_JOIN_MEETING
     * (18) so AddView can route it.
     */
    @Override
    public void getJoinMeeting(String pkvalue) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue == null ? "" : pkvalue);
        doPost("getJoinMeeting", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                CommonAddEntity commonAddEntity;
                if (jsonObject != null) {
                    commonAddEntity = JSON.parseObject(jsonObject.toString(), CommonAddEntity.class);
                    commonAddEntity.setApiType(API_TYPE_JOIN_MEETING);
                } else {
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }
                ((MeetingContract.AddView) mView).onAddMeetingCallBack(success, commonAddEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Posts pkvalue and fileNo, each defaulted to an empty string, to getReadFile. No api type is
     * set, so in AddView this reply carries no tag, like the plain add and save replies.
     */
    @Override
    public void getReadFile(String pkvalue, String fileNo) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue == null ? "" : pkvalue);
        requestParams.addBodyParameter("fileNo", fileNo == null ? "" : fileNo);
        doPost("getReadFile", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                CommonAddEntity commonAddEntity;
                if (jsonObject != null) {
                    commonAddEntity = JSON.parseObject(jsonObject.toString(), CommonAddEntity.class);
                } else {
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }
                ((MeetingContract.AddView) mView).onAddMeetingCallBack(success, commonAddEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Posts pkvalue to getEndMeeting. A parsed reply carries API_TYPE_END_MEETING (19), while a
     * failure reply carries only msg.
     */
    @Override
    public void getEndMeeting(String pkvalue) {
        RequestParams requestParams = getCommonRequestParams();
        requestParams.addBodyParameter("pkvalue", pkvalue == null ? "" : pkvalue);
        doPost("getEndMeeting", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                CommonAddEntity commonAddEntity;
                if (jsonObject != null) {
                    commonAddEntity = JSON.parseObject(jsonObject.toString(), CommonAddEntity.class);
                    commonAddEntity.setApiType(API_TYPE_END_MEETING);
                } else {
                    commonAddEntity = new CommonAddEntity();
                    commonAddEntity.setMsg(msg);
                }
                ((MeetingContract.AddView) mView).onAddMeetingCallBack(success, commonAddEntity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Fetches a file list using only the common parameters. getSuperiorFileList and
     * getStudyFileList both call onGetMeetingFileListCallBack and add no tag here, so a view that
     * issues both at once cannot tell the replies apart by the callback alone.
     */
    @Override
    public void getSuperiorFileList() {
        RequestParams requestParams = getCommonRequestParams();
        doPost("getSuperiorFileList", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                FileListEntity entity;
                if (jsonObject != null) {
                    entity = JSON.parseObject(jsonObject.toString(), FileListEntity.class);
                } else {
                    entity = new FileListEntity();
                    entity.setMessage(msg);
                }
                ((MeetingContract.MeetingFileListView) mView).onGetMeetingFileListCallBack(success, entity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Same shape as getSuperiorFileList, posted to getStudyFileList and delivered to the same
     * MeetingFileListView callback.
     */
    @Override
    public void getStudyFileList() {
        RequestParams requestParams = getCommonRequestParams();
        doPost("getStudyFileList", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                FileListEntity entity;
                if (jsonObject != null) {
                    entity = JSON.parseObject(jsonObject.toString(), FileListEntity.class);
                } else {
                    entity = new FileListEntity();
                    entity.setMessage(msg);
                }
                ((MeetingContract.MeetingFileListView) mView).onGetMeetingFileListCallBack(success, entity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Fetches the team list using only the common parameters and reports to MeetingTeamListView.
     * On failure the entity carries only msg.
     */
    @Override
    public void getMeetingTeamList() {
        RequestParams requestParams = getCommonRequestParams();
        doPost("getMeetingTeamList", requestParams, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject jsonObject, String msg) {
                TeamListEntity entity;
                if (jsonObject != null) {
                    entity = JSON.parseObject(jsonObject.toString(), TeamListEntity.class);
                } else {
                    entity = new TeamListEntity();
                    entity.setMessage(msg);
                }
                ((MeetingContract.MeetingTeamListView) mView).onGetMeetingTeamListCallBack(success, entity);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Shows a full-screen popup holding a QR code for url. mView's context must be an Activity:
     * the cast, the layout inflater, the decor view and runOnUiThread all need one. The popup
     * opens at once with the layout's own content, and the QR bitmap is filled in later from a
     * worker thread.
     */
    public void showQRCodenPopupWindow(final String url) {
        final Activity context = (Activity) mView.getVContext();
        View view = context.getLayoutInflater().inflate(R.layout.shareunifypopwindow, null);
        // The MATCH_PARENT by WRAP_CONTENT size given here is replaced below by the display's
        // pixel size.
        final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A background set together with outside touches lets a tap outside the window dismiss it.
        // Being focusable lets the popup take key events such as Back.
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // The size comes from the default display's metrics. For example, widthPixels 1080 and
        // heightPixels 2160 give a 1080 by 2160 popup.
        WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        pop.setWidth(outMetrics.widthPixels);
        pop.setHeight(outMetrics.heightPixels);
        // The popup is anchored at the centre of the decor view with zero offset. Because it is
        // display-sized, it covers the screen.
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
        final ImageView sharepop_img = (ImageView) view
                .findViewById(R.id.sharepop_img);
        // A tap on the image closes the popup.
        sharepop_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        RelativeLayout sharepop_layout = (RelativeLayout) view.findViewById(R.id.sharepop_layout);
        // A tap on the surrounding layout closes the popup as well.
        sharepop_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // The file name is fixed inside the cache directory, so each call writes to the same file
        // and replaces the last QR image.
        final String filePath = PathUtils.getAvailableCacheDir() + File.separator + "sepAndroid.jpg";
        // The worker renders an 800 by 800 pixel QR image with the icon_sep drawable as its logo
        // and writes it to filePath. It reads mView's context for that resource, so the context is
        // also used from this background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // build the QR image with the logo off the UI thread, then show it
                boolean ret = QRCodeUtil.createQRImage(url, 800, 800, BitmapFactory.decodeResource(mView.getVContext().getResources(), R.drawable.icon_sep),
                        filePath);
                // Only a true result loads the file. On false nothing changes, and the image view
                // keeps whatever the layout gave it.
                if (ret) {
                    // Views may be changed only on the UI thread, hence runOnUiThread. The bitmap
                    // is decoded from the file there rather than passed across from the worker. If
                    // the popup has already been dismissed, the image is still set on its hidden
                    // view.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sharepop_img.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }

            }
        }).start();
    }
}
