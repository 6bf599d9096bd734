/*
 * Shows a pre-shift team meeting either as a blank form for a new meeting or as an existing
 * record, depending on whether the "pkvalue" extra equals CREATE_STATE. MeetingPresenter does the
 * network work and answers through the MeetingInfoView and AddView callbacks, which fill the
 * ThisVH holder and the BeforeMeetingLvAdapter rows of meeting plans. In create mode the header
 * action saves a new record with the header fields and plan rows. In detail mode it opens an
 * operations menu for saving, signing, proxy signing, showing a QR code, viewing sign-ins and
 * ending the meeting. Pickers, signature pads and the voice file chooser return through
 * onActivityResult, keyed by the request-code constants, and a successful save starts the upload
 * of photos, voice and video through the holder.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.cache.LCIMLocalCacheUtils;
import cn.leancloud.chatkit.utils.LCIMPathUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.example.form.BiConsumer;
import com.example.form.DateKVWidget;
import com.example.form.InputKVWidget;
import com.example.form.KVWidget;
import com.example.form.UserKVWidget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.netfile.NetFileUtil;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseActivity;
import net.telvonix.mdzhaj.ui.base_vp.BaseActViewHolder;
import net.telvonix.mdzhaj.ui.safe_manager.RefreshEvent;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.team_meeting.MeetingContract;
import net.telvonix.mdzhaj.ui.team_meeting.MeetingPresenter;
import net.telvonix.mdzhaj.ui.team_meeting.SignInfoActivity;
import net.telvonix.mdzhaj.ui.team_meeting.VoiceFileSelectActivity;
import net.telvonix.mdzhaj.ui.team_meeting.adapter.BeforeMeetingLvAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.check.CheckInfoItem;
import net.telvonix.mdzhaj.ui.team_meeting.check.CheckInfoListActivity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.DefaultDeptAndTeamBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.MeetingInfoEntity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.FileBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.JoinPersonBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.MeetingPlanBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.NewFileBean;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.VoicePlayButton;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper.AbsData;
import net.telvonix.mdzhaj.ui.view.bottom_pop.BottomPopupHelper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.DefaultAbsDataImpl;
import net.telvonix.mdzhaj.ui.view.bottom_pop.impl.ForeignCheckedListWrapper;
import net.telvonix.mdzhaj.ui.wheel.other.DateUtil;
import net.telvonix.mdzhaj.ui.workbill_std.DesignSignActivity;
import net.telvonix.mdzhaj.ui.workbill_std.pla.PlaCrwListActivity;
import net.telvonix.mdzhaj.util.FileCheck;
import net.telvonix.mdzhaj.util.LocationManager;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.listener.SimpleCallBack;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.util.video.VideoLayout;
import net.telvonix.mdzhaj.util.video.VoiceCallBack;
import net.telvonix.mdzhaj.util.video.VoiceManager;

/**
 * Implements both the detail contract and the add contract, so one presenter reports loading,
 * default department and every save or sign result to this activity; save and sign results all
 * arrive in onAddMeetingCallBack and are told apart by apiType.
 */
public class BeforeMeetingInfoActivity extends AbstractBaseActivity<MeetingPresenter> implements MeetingContract.MeetingInfoView, MeetingContract.AddView {

    /**
     * Request codes for startActivityForResult; onActivityResult passes every result to the video
     * and image widgets before matching these, so those widgets see the same request codes.
     */
    private static final int REQUEST_DEPART=2;
    private static final int REQURST_VOICE_FILE=1;
    private static final int REQUEST_PLA=5;
    private static final int REQUEST_SIGNATURE = 9;
    private static final int REQUEST_SIGNATURE_HOLD = 111;
    /**
     * Sentinel passed as pkvalue to open a blank form instead of loading a record; isCreate()
     * tests for it, and the save and upload calls send an empty key in its place.
     */
    public static final String CREATE_STATE = "BeforeMeeting";

    /**
     * Opens the screen with a meeting key, or with CREATE_STATE to create a new meeting.
     */
    public static void start(Context context, String pkvalue) {
        Intent starter = new Intent(context, BeforeMeetingInfoActivity.class);
        starter.putExtra("pkvalue", pkvalue);
        context.startActivity(starter);
    }
    private ThisVH holder;
    private BeforeMeetingLvAdapter mAdapter;
    private String pkvalue;
    /**
     * User id picked in the proxy-sign popup; it is kept until the REQUEST_SIGNATURE_HOLD result
     * returns and is then sent with that signature.
     */
    private String otherUserId = "";
    /**
     * Last signature returned by DesignSignActivity under KEY_SIGNATURE; an empty value is
     * rejected before anything is sent.
     */
    private String base64Str="";

    @Override
    protected void initParam() {
        super.initParam();
        // isCreate() reads this field, so the create or detail mode is only known once it has been
        // set here.
        pkvalue = getIntent().getStringExtra("pkvalue");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_before_meeting_info;
    }

    @Override
    protected void initView() {
        holder = new ThisVH(this, isCreate());
        mAdapter = new BeforeMeetingLvAdapter(this);
        holder.lvContent.setAdapter(mAdapter);
        // In detail mode the adapter's create and over flags are set later, from the meeting
        // state, in onGetMeetingInfoCallBack.
        if (isCreate()) mAdapter.setCreate(isCreate());
        // Inspection items belong to an existing record, so the check-info row is hidden for new
        // meetings.
        holder.checkInfoLL.setVisibility(isCreate()? View.GONE:View.VISIBLE);
        holder.checkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the detail call has stored an entity, because the list to
                // edit comes from it.
                if (mMeetingInfoEntity == null) return;
                // A copy of the current inspect list goes to CheckInfoListActivity with category
                // "2"; the list it returns replaces the entity's list in memory only, and nothing
                // is sent to the server here.
                new ActivityTools(mActivity).startActivityForResult(CheckInfoListActivity.getIntent(mActivity, pkvalue,"2", new ArrayList<CheckInfoItem>(mMeetingInfoEntity.getInspectList())), new SimpleOnActivityResultListener() {
                    @Override
                    public void onActivityResult(android.content.Intent data) {
                        mMeetingInfoEntity.setInspectList(CheckInfoListActivity.getResult(data));
                    }
                });
            }
        });
    }

    private boolean isCreate(){
        // Create mode holds exactly when the key equals the sentinel; a null key counts as detail
        // mode.
        return CREATE_STATE.equals(pkvalue) ;
    }
    @Override
    protected void initData() {
        super.initData();
        // Defaults are requested in both modes; onDefaultDeptAndTeam fills the widgets only when
        // creating, but it always updates the static fields on ForeignCheckedListWrapper.
        mPresenter.getDefaultDeptAndTeam();
        if(!isCreate()){
            // Detail mode: the form is filled when onGetMeetingInfoCallBack receives the record.
            mPresenter.getBeforeMeetingDetail(pkvalue);
        }else{
            // Counts, photos, video and the voice row (through its parent) are hidden on a new
            // form.
            holder.kvw_joinNum.setVisibility(View.GONE);
            holder.kvw_signNum.setVisibility(View.GONE);
            holder.images.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.GONE);
            ((View) holder.repair_checkin_add_voice.getParent()).setVisibility(View.GONE);
            // Requests a location fix to prefill the meeting place; the listener stops location on
            // its first callback, so the address is written once per request.
            LocationManager.getmInstance().initLocation(ctx, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    LocationManager.getmInstance().stopLocation();
                    holder.kvw_meetingSpace.setValue(bdLocation.getAddrStr());
                }
            });
            // A new form starts with one empty plan row; save() runs checkNull on every row, so
            // this row must pass it before the form can be saved.
            mAdapter.addData(new MeetingPlanBean());
        }
    }

    /**
     * Department and team numbers added to create-mode plan rows; only the REQUEST_DEPART and
     * REQUEST_PLA results write them, so they stay empty when the default department and team are
     * kept.
     */
    private String deptNo = "", teamNo = "";

    @Override
    protected void initAction() {
        super.initAction();
        holder.headerLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The action depends on the header's current text: "保存" saves, "签到信息" (set for a meeting
        // in state "1") opens sign-in info, and any other text opens the operations popup built
        // from holder.operateList.
        holder.headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("保存".equals(holder.headerLayout.getRightText())) save(false);
                else if("签到信息".equals(holder.headerLayout.getRightText())){
                    SignInfoActivity.goSelf(ctx, pkvalue);
                }
                else{
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), holder.operateList, "操作", null, new SimpleCallBack<AbsData>() {
                        @Override
                        public void done(AbsData o, Exception e) {
                            // Ids match the entries added to operateList: "0" save, "1" own
                            // signature, "2" proxy signature, "3" end meeting, "4" QR code, "5"
                            // sign-in info.
                            if(o.getId().equals("0")) save(false);
                            else if (o.getId().equals("1")){
                                // The signature pad returns under REQUEST_SIGNATURE, and that
                                // image is sent with an empty proxy id.
                                DesignSignActivity.jumpDesignSignActivity(BeforeMeetingInfoActivity.this, REQUEST_SIGNATURE, "", true);
                            }else if(o.getId().equals("2")){
                                // Proxy signing takes two steps: pick a participant from
                                // joinPersons and remember their id, then open the pad under
                                // REQUEST_SIGNATURE_HOLD.
                                BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), holder.joinPersons, "请选择代签人", null, new SimpleCallBack<AbsData>() {
                                    @Override
                                    public void done(AbsData o, Exception e) {
                                        otherUserId = o.getId();
                                        DesignSignActivity.jumpDesignSignActivity(BeforeMeetingInfoActivity.this, REQUEST_SIGNATURE_HOLD, "", true);
                                    }
                                });
                            }else if (o.getId().equals("3"))
                                holder.saveOrUpdateSuccess(isCreate() ? "" : pkvalue, isCreate() ? "" : pkvalue, new uploadCallBack() {
                                    @Override
                                    public void success() {
                                        // Ending runs in order: attachments are uploaded first,
                                        // and only the upload's success callback saves the record
                                        // with isEnd true and then sends the end request.
                                        save(true);
                                        mPresenter.getEndMeeting(pkvalue);
                                    }
                                }, false);
                            else if (o.getId().equals("4")){
                                // qrCodeUrl is set in onGetMeetingInfoCallBack, the same callback
                                // whose inject call adds option "4", so the URL is loaded before
                                // this option can be chosen.
                                mPresenter.showQRCodenPopupWindow(qrCodeUrl);
                            }else if (o.getId().equals("5")){
                                SignInfoActivity.goSelf(ctx, pkvalue);
                            }
                        }
                    });
                }
            }
        });
        holder.add_voice_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen file path comes back under REQURST_VOICE_FILE.
                VoiceFileSelectActivity.goSelf(BeforeMeetingInfoActivity.this, REQURST_VOICE_FILE);
            }
        });
        holder.action_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends an empty plan row; inject hides this button when the meeting state is
                // "1".
                mAdapter.addData(new MeetingPlanBean());
            }
        });
        if(isCreate()){
            holder.kvw_meetingTime.setListener(new BiConsumer<String, String>() {
                @Override
                public void accept(String name, String value) {
                    String currentDay = DateUtil.getCurrentDay("yyyy-MM-dd HH:mm");
                    // The times are compared as text: the pattern is fixed-width with the year
                    // first, so string order matches time order when the picked value uses the
                    // same pattern. A time earlier than now is cleared and must be picked again.
                    if(currentDay.compareTo(value)>0){
                        showToast("会议时间不得小于当前时间");
                        holder.kvw_meetingTime.setValue("");
                    }
                }
            });
            // Only a new meeting lets the user edit the place that location prefilled.
            holder.kvw_meetingSpace.needOperate(true);
            holder.kvw_meetingSpace.setKvwEnable(true);
            holder.kvw_dept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Department picker; the first item it returns is applied under
                    // REQUEST_DEPART.
                    PlaCrwListActivity.jumpPlaCrwListActivity(BeforeMeetingInfoActivity.this, REQUEST_DEPART, "", true, "pla", "", "");
                }
            });
            holder.kvw_teamName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The team list is filtered by the department number stored in the department
                    // value view's tag, so a department must be chosen first.
                    if (TextUtils.isEmpty(holder.kvw_dept.getValue())) {
                        toast("请先选择部门");
                    } else {
                        PlaCrwListActivity.jumpPlaCrwListActivity(BeforeMeetingInfoActivity.this, REQUEST_PLA, "", true, "crw", holder.kvw_dept.getValueView().getTag().toString(), "");
                    }
                }
            });
        }else{
            // Detail mode: the superior and study file fields open a list of the meeting's files,
            // and picking one opens FileCheck with a breakpoint-download URL built from the file
            // id.
            holder.kvw_superiorFile.needOperate(true);
            holder.kvw_superiorFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // holder.superiorFiles is refilled by each inject, so the popup lists the
                    // files of the last loaded record.
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), holder.superiorFiles, "请选择文件", null, new SimpleCallBack<AbsData>() {
                        @Override
                        public void done(AbsData o, Exception e) {
                            Intent intent = new Intent(ctx, FileCheck.class);
                            intent.putExtra("tblNam", "");
                            intent.putExtra("url", NetFileUtil.getUrlForBreakpointDownload(o.getId(), "mobileDownloadFileService"));
                            intent.putExtra("docStr", o.getId());
                            intent.putExtra("filename", o.getTitle());
                            startActivity(intent);
                        }
                    });
                }
            });
            holder.kvw_studyFile.needOperate(true);
            holder.kvw_studyFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the superior files, over holder.studyFiles.
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), holder.studyFiles, "请选择文件", null, new SimpleCallBack<AbsData>() {
                        @Override
                        public void done(AbsData o, Exception e) {
                            Intent intent = new Intent(ctx, FileCheck.class);
                            intent.putExtra("tblNam", "");
                            intent.putExtra("url", NetFileUtil.getUrlForBreakpointDownload(o.getId(), "mobileDownloadFileService"));
                            intent.putExtra("docStr", o.getId());
                            intent.putExtra("filename", o.getTitle());
                            startActivity(intent);
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the form in one of two shapes. Detail mode posts the three text fields and the plan
     * rows, each with its own key, through saveBeforeMeeting. Create mode first runs the holder's
     * required-field check, then collects the header fields with generateParam and posts them
     * together with the rows. isEnd only matters in detail mode and is true only from the
     * end-meeting flow.
     */
    private void save(boolean isEnd) {
        if(!isCreate()) {
            List<MeetingPlanBean> datas = mAdapter.getData();
            JSONArray ja = new JSONArray();
            for(MeetingPlanBean data: datas){
                // The first row that fails checkNull shows its message and aborts the whole save,
                // so no request is sent while any row is incomplete.
                String checkResult = data.checkNull();
                if(!TextUtils.isEmpty(checkResult)) {
                    showToast(checkResult);
                    return;
                }
                JSONObject jb = new JSONObject();
                // Each field goes through Utils.getSafeString, and the meeting flag is sent as "Y"
                // or "N".
                jb.put("pkvalue", Utils.getSafeString(data.getPkvalue()));
                jb.put("workDes", Utils.getSafeString(data.getWorkDes()));
                jb.put("riskInfoNo",  Utils.getSafeString(data.getRiskInfoNo()));
                jb.put("responsibleNo", Utils.getSafeString(data.getResponsibleNo()));
                jb.put("joinPerson", Utils.getSafeString(data.getJoinPersonNo()));
                jb.put("isWorkMeeting", data.isWorkMeeting() ?"Y" : "N");
                ja.add(jb);
            }
            // Only the accident, protective and exigence texts and the rows go with the key; the
            // header fields are not resent, and two empty strings fill the remaining arguments.
            mPresenter.saveBeforeMeeting(pkvalue, holder.kvw_accident.getValue(), holder.kvw_protective.getValue(), holder.kvw_exigence.getValue(), ja.toString(), "", "", isEnd);
        }else{
            // checkNecessary comes from the base holder; when it fails, nothing is built or sent.
            if(holder.checkNecessary()){
                Map<String, String> params = holder.generateParam();
                List<MeetingPlanBean> datas = mAdapter.getData();
                JSONArray ja = new JSONArray();
                for(MeetingPlanBean data: datas){
                    String checkResult = data.checkNull();
                    if(!TextUtils.isEmpty(checkResult)) {
                        showToast(checkResult);
                        return;
                    }
                    JSONObject jb = new JSONObject();
                    jb.put("workDes", Utils.getSafeString(data.getWorkDes()));
                    jb.put("riskInfoNo",  Utils.getSafeString(data.getRiskInfoNo()));
                    jb.put("responsibleNo", Utils.getSafeString(data.getResponsibleNo()));
                    jb.put("joinPerson", Utils.getSafeString(data.getJoinPersonNo()));
                    jb.put("pkvalue",  Utils.getSafeString(data.getPkvalue()));
                    jb.put("isWorkMeeting", data.isWorkMeeting() ?"Y" : "N");
                    // Create-mode rows also carry the department and team numbers taken from the
                    // pickers.
                    jb.put("deptNo", deptNo);
                    jb.put("teamNo", teamNo);
                    ja.add(jb);
                }
                // The rows travel under the key "planJosn" in the same map as the header fields.
                params.put("planJosn", ja.toString());
                // isCreate() is always true in this branch, so the record key sent is always
                // empty.
                mPresenter.addBeforeTeamMeeing(isCreate() ? "" : pkvalue, params, deptNo, teamNo);
            }
        }
    }
    /**
     * Record from the last successful detail load; it stays null until then, which the check-info
     * click tests for.
     */
    MeetingInfoEntity mMeetingInfoEntity;
    @Override
    public void onGetMeetingInfoCallBack(boolean success, MeetingInfoEntity entity) {
        if(success){
            mMeetingInfoEntity = entity;
            holder.inject(entity);
            meetingstatus = entity.getMeetingState();
            qrCodeUrl = entity.getQRCodeUrl();
            // For state "1" the header action is hidden here and then shown again just below with
            // new text, so it ends up visible in both cases.
            holder.headerLayout.isShowRightText(!"1".equals(entity.getMeetingState()));
            if("1".equals(entity.getMeetingState())){
                holder.headerLayout.isShowRightText(true);
                holder.headerLayout.setRightText("签到信息");
            }
            mAdapter.setCreate(!"1".equals(entity.getMeetingState()));
            mAdapter.setOver("1".equals(entity.getMeetingState())? false : true);
            // mDataList is cleared before the rows are copied in, so a reload after signing
            // replaces the rows instead of duplicating them.
            mDataList.clear();
            mDataList.addAll(entity.getMeetingPlan());
            mAdapter.setData(mDataList);
        }else{
            // getMessage() is called on the entity, so the failure path expects a non-null entity
            // that carries the error text.
            showToast(entity.getMessage());
        }
    }

    private String meetingstatus = "";

    private String qrCodeUrl;

    /**
     * Backing list handed to the adapter and reused across loads.
     */
    private List<MeetingPlanBean> mDataList = new ArrayList<>();

    @Override
    public void onDefaultDeptAndTeam(boolean success, DefaultDeptAndTeamBean bean) {
        if(success) {
            if(isCreate()) {
                holder.kvw_dept.setValue(bean.getDeptName());
                // The number goes into the value view's tag, which generateParam sends as deptNo
                // and the team picker uses as its filter.
                holder.kvw_dept.setValueViewTag(bean.getDeptNo());
                holder.kvw_teamName.setValue(bean.getTeamName());
                holder.kvw_teamName.setValueViewTag(bean.getTeamNo());
            }
            ForeignCheckedListWrapper.deptNo  = bean.getDeptNo();
            ForeignCheckedListWrapper.deptName = bean.getDeptName();
            ForeignCheckedListWrapper.crwNo = bean.getTeamNo();
            ForeignCheckedListWrapper.crwName = bean.getTeamName();
        }
    }

    @Override
    public void onAddMeetingCallBack(boolean success, CommonAddEntity entity) {
        if(success) {
            if(entity.getApiType() != 19)
                showToast(entity.getApiType() == 17 ? "签到成功" :  entity.getApiType() == 20 ? "签到成功" :  "保存成功");
            if(entity.getApiType() == 17 || entity.getApiType() == 20){
                // initData requests the defaults again and, in detail mode, the record, so the
                // counts and widgets refresh. operateList does not grow, because inject only adds
                // entries while the list holds one item.
                initData();
            }else if(entity.getApiType() == 19){
                EventBus.getDefault().post(new RefreshEvent());
                finish();
            }else {
                // The upload after a plain save passes no callback and isBack true, unlike the
                // end-meeting flow, which passes a callback and false.
                holder.saveOrUpdateSuccess(isCreate() ? "" : pkvalue, isCreate() ? "" : pkvalue, null, true);
            }
        }else{
            showToast(entity.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        holder.videolayout.onActivityResult(requestCode, resultCode, data);
        holder.images.onActivityResult_2(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQURST_VOICE_FILE:
                    // The chooser returns the file under "path"; the voice row is shown with that
                    // file and its duration text is cleared.
                    String path = data.getStringExtra("path");
                    Log.e("wsDebug", "path == " + path);
                    holder.repair_checkin_add_voice.setVisibility(View.VISIBLE);
                    holder.repair_checkin_add_voice_btn.setPath(path, true);
                    holder.repair_checkin_add_durationtime.setText("");
                    break;
                case REQUEST_DEPART:
                    // The picker returns a list of NameValueBean and only the first item is used,
                    // so the list must not be empty. The number is stored both in the widget tag,
                    // for generateParam, and in deptNo, for the plan rows.
                    ArrayList<NameValueBean> list1 = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
                    holder.kvw_dept.setValue(list1.get(0).getName());
                    holder.kvw_dept.setValueViewTag(list1.get(0).getValue());
                    deptNo = list1.get(0).getValue();
                    break;
                case REQUEST_PLA:
                    // Same handling for the team: the first item's number goes to teamNo and to
                    // the widget tag.
                    ArrayList<NameValueBean> list = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
                    holder.kvw_teamName.setValue(list.get(0).getName());
                    teamNo = list.get(0).getValue();
                    holder.kvw_teamName.setValueViewTag(list.get(0).getValue());
                    break;
                case REQUEST_SIGNATURE:
                    // Own signature: sent with an empty proxy id. An empty result only shows a
                    // toast and nothing is sent.
                    base64Str = data.getStringExtra(DesignSignActivity.KEY_SIGNATURE);
                    if (!TextUtils.isEmpty(base64Str)) {
                        //自己签名
                        mPresenter.getMeetingSign(pkvalue, "", base64Str);
                    } else {
                        Utils.toast("签名不能为空!");
                    }
                    break;
                case REQUEST_SIGNATURE_HOLD:
                    // Proxy signature: sent with the id picked from joinPersons.
                    base64Str = data.getStringExtra(DesignSignActivity.KEY_SIGNATURE);
                    if (!TextUtils.isEmpty(base64Str)) {
                        mPresenter.getMeetingSign(pkvalue, otherUserId, base64Str);
                    } else {
                        Utils.toast("签名不能为空!");
                    }
                    break;

            }
        }
    }

    /**
     * Holds the form widgets and converts between them and MeetingInfoEntity: inject fills the
     * widgets from a record, generateParam reads them back into request fields, and
     * saveOrUpdateSuccess uploads the attachments through the base holder.
     */
    static class ThisVH extends BaseActViewHolder<MeetingInfoEntity>{
        /**
         * Sources for the proxy-sign and file popups; each inject clears and refills them, so they
         * are empty before the first load.
         */
        public List<AbsData> joinPersons = new ArrayList<>();
        public List<AbsData> superiorFiles = new ArrayList<>();
        public List<AbsData> studyFiles = new ArrayList<>();
        private LinearLayout repair_checkin_add_voice;
        private VoicePlayButton repair_checkin_add_voice_btn;
        private TextView repair_checkin_add_durationtime;
        /**
         * Table name passed to the attachment upload.
         */
        private String LIM_TBL_NAM = "RMMTMNGMST"; // 附件控件对应的表
        private ArrayList<String> voicePaths = new ArrayList<>();// 语音文件 地址
        private List<String> videoPaths = new ArrayList<>(); // 视频文件 地址
        private String compressPath = "";

        public HeaderLayout headerLayout;
        public KVWidget kvw_dept, kvw_teamName, kvw_teamLeader, kvw_joinNum, kvw_signNum, kvw_meetingSpace, kvw_superiorFile, kvw_studyFile;
        public DateKVWidget kvw_meetingTime;
        public UserKVWidget kvw_joinPerson;
        public InputKVWidget kvw_accident, kvw_protective, kvw_exigence;
        public EditImageLayout images;
        public VideoLayout videolayout;
        public LinearLayout mLayoutRecord;
        public ImageView add_voice_icon;
        public ImageView add_voice_file;
        /**
         * Operations menu for the header; it starts with only the save entry from initView and
         * gains the other entries on the first inject.
         */
        public List<DefaultAbsDataImpl> operateList;
        public RecyclerView lvContent;
        private View action_add;
        private VoiceManager voiceManager;
        /**
         * Path and length of the last recording, filled by VoiceManager's voicePath callback and
         * shown when recFinish fires.
         */
        private String mRecPath = "", mSec = "";
        private View checkInfoLL;
        private TextView checkInfo;

        protected ThisVH(FragmentActivity act, boolean flag) {
            super(act, flag);
        }

        /**
         * Binds the widgets, sets up the photo, video and recording controls, and registers fields
         * with addViews. Only registered views are visited by changeEnable and generateParam, so
         * the leader and count widgets never reach the request map.
         */
        protected void initView(){
            headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
            kvw_dept = (KVWidget) findViewById(R.id.kvw_dept);
            kvw_teamName = (KVWidget) findViewById(R.id.kvw_teamName);
            kvw_teamLeader = (KVWidget) findViewById(R.id.kvw_teamLeader);
            kvw_joinNum = (KVWidget) findViewById(R.id.kvw_joinNum);
            kvw_signNum = (KVWidget) findViewById(R.id.kvw_signNum);
            kvw_meetingTime = (DateKVWidget) findViewById(R.id.kvw_meetingTime);
            kvw_meetingSpace = (KVWidget) findViewById(R.id.kvw_meetingSpace);
            kvw_joinPerson = (UserKVWidget) findViewById(R.id.kvw_joinPerson);
            kvw_superiorFile = (KVWidget) findViewById(R.id.kvw_superiorFile);
            kvw_studyFile = (KVWidget) findViewById(R.id.kvw_studyFile);
            kvw_accident = (InputKVWidget) findViewById(R.id.kvw_accident);
            kvw_protective = (InputKVWidget) findViewById(R.id.kvw_protective);
            kvw_exigence = (InputKVWidget) findViewById(R.id.kvw_exigence);
            images = (EditImageLayout) findViewById(R.id.images);
            images.init(getActivity());
            images.setName("拍照:");
            videolayout = (VideoLayout) findViewById(R.id.video);
            videolayout.init(getActivity());
            mLayoutRecord = (LinearLayout) findViewById(R.id.layout_record);
            add_voice_icon = (ImageView) findViewById(R.id.add_voice_icon);
            add_voice_file = (ImageView) findViewById(R.id.add_voice_file);
            repair_checkin_add_voice = (LinearLayout) findViewById(R.id.repair_checkin_add_voice);
            repair_checkin_add_voice_btn = (VoicePlayButton) findViewById(R.id.repair_checkin_add_voice_btn);
            repair_checkin_add_durationtime = (TextView) findViewById(R.id.repair_checkin_add_durationtime);
            initRecordBtn();
            // canOperate() from the base holder picks both the title and the header text, and the
            // activity's click handler dispatches on that text.
            headerLayout.showTitle(canOperate() ? "新建班前会议" : "班前会议详情");
            lvContent = (RecyclerView) findViewById(R.id.lv_content);
            lvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            action_add = findViewById(R.id.action_add);
            headerLayout.setRightText(canOperate() ? "保存" : "操作");
            // The save entry "0" is the only entry until inject adds the rest, and inject checks
            // for a size of one before adding.
            if(operateList == null) operateList = new ArrayList<>();
            operateList.add(new DefaultAbsDataImpl("保存", "0"));
            kvw_teamName.setValue("");
            // The team leader defaults to the logged-in user's name; inject replaces it with the
            // record's leader.
            kvw_teamLeader.setValue(App.ctx.getUserName());
            addViews(kvw_dept, kvw_teamName, kvw_meetingTime, kvw_meetingSpace, kvw_joinPerson, kvw_superiorFile, kvw_studyFile, kvw_accident, kvw_protective, kvw_exigence, images);
            // Focus moves to the header and off the plan list, so the screen opens without an
            // input inside the list holding focus.
            headerLayout.setFocusable(true);
            headerLayout.setFocusableInTouchMode(true);
            headerLayout.requestFocus();
            lvContent.clearFocus();
            checkInfo = (TextView) findViewById(R.id.checkInfo);
            checkInfoLL =  findViewById(R.id.checkInfoLL);
        }

        @Override
        protected void changeEnable(boolean enable) {
            super.changeState();
            for(View view: getViews())
                 if(view instanceof KVWidget) {
                     KVWidget kvWidget = (KVWidget) view;
                     if(view.getId() == R.id.kvw_meetingTime || view.getId() == R.id.kvw_meetingSpace || view.getId() == R.id.kvw_joinPerson || view.getId() == R.id.kvw_superiorFile || view.getId() == R.id.kvw_studyFile || view.getId() == R.id.kvw_dept || view.getId() == R.id.kvw_teamName)
                         kvWidget.needOperate(enable);
                 }
            kvw_dept.setGravity(enable);
            kvw_teamName.setGravity(enable);
            kvw_teamLeader.setGravity(enable);
            kvw_joinNum.setGravity(enable);
            kvw_signNum.setGravity(enable);
        }

        @Override
        public void inject(MeetingInfoEntity entity) {
            joinPersons.clear();
            superiorFiles.clear();
            studyFiles.clear();
            joinPersons.addAll(entity.getJoinPerson());
            superiorFiles.addAll(entity.getSuperiorFile());
            studyFiles.addAll(entity.getStudyFile());
            kvw_dept.setValue(entity.getDeptName());
            kvw_dept.setValueViewTag(entity.getDeptNo());
            kvw_teamName.setValue(entity.getTeamName());
            kvw_teamName.setValueViewTag(entity.getTeamNo());
            kvw_teamLeader.setValue(entity.getTeamLeader());
            kvw_teamLeader.setValueViewTag(entity.getTeamLeaderNo());
            // Runs only while operateList holds just the save entry, so reloads add no duplicate
            // options. The team leader, matched by user id, also gets QR code, proxy signing,
            // sign-in info and end meeting.
            if(operateList.size() == 1) {
                operateList.add(new DefaultAbsDataImpl("签到", "1"));
                if(App.ctx.getUserId_2().equals(entity.getTeamLeaderNo())){
                    operateList.add(new DefaultAbsDataImpl("二维码","4"));
                    operateList.add(new DefaultAbsDataImpl("签到簿", "2"));
                    operateList.add(new DefaultAbsDataImpl("签到信息","5"));
                    operateList.add(new DefaultAbsDataImpl("会议结束", "3"));
                }
            }
            // Names and ids are joined with commas and the trailing comma is cut off: participants
            // A and B build "A,B," and that becomes "A,B", while an empty list gives an empty
            // string. The current user counts as a participant when their id matches a
            // participant's getId().
            boolean isSelfInJoinPerson = false;
            StringBuilder sbJpName = new StringBuilder();
            StringBuilder sbJpNo = new StringBuilder();
            if(entity.getJoinPerson() != null){
                for(JoinPersonBean joinPersonBean: entity.getJoinPerson()) {
                    sbJpName.append(joinPersonBean.getUserName()).append(",");
                    sbJpNo.append(joinPersonBean.getUserid()).append(",");
                    if(App.ctx.getUserId_2().equals(joinPersonBean.getId())){
                        isSelfInJoinPerson = true;
                    }
                }
            }
            String names = sbJpName.toString();
            String nos = sbJpNo.toString();
            kvw_joinPerson.setValue(TextUtils.isEmpty(names) ? "" : names.substring(0, names.length() - 1));
            kvw_joinPerson.setValueViewTag(TextUtils.isEmpty(nos) ? "" : nos.substring(0, nos.length() - 1));
            kvw_meetingTime.setValue(entity.getMeetingTime());
            kvw_joinNum.setValue(entity.getJoinNum());
            kvw_signNum.setValue(entity.getSignNum());
            StringBuilder sbSuFileName = new StringBuilder();
            StringBuilder sbSuFileNo = new StringBuilder();
            if(entity.getSuperiorFile() != null){
                for(NewFileBean fileBean: entity.getSuperiorFile()){
                    sbSuFileName.append(fileBean.getFilename()).append(",");
                    sbSuFileNo.append(fileBean.getFileno()).append(",");
                }
            }
            // Files use the same join and trim: names are shown in the field, and the file numbers
            // go into the tag that generateParam sends.
            kvw_superiorFile.setValue(TextUtils.isEmpty(sbSuFileName.toString()) ? "" : sbSuFileName.toString().substring(0, sbSuFileName.length() - 1));
            kvw_superiorFile.setValueViewTag(TextUtils.isEmpty(sbSuFileNo.toString()) ? "" : sbSuFileNo.toString().substring(0, sbSuFileNo.length() - 1));
            StringBuilder sbStFileName = new StringBuilder();
            StringBuilder sbStFileNo = new StringBuilder();
            if(entity.getStudyFile() != null){
                for(NewFileBean fileBean: entity.getStudyFile()){
                    sbStFileName.append(fileBean.getFilename()).append(",");
                    sbStFileNo.append(fileBean.getFileno()).append(",");
                }
            }
            kvw_studyFile.setValue(TextUtils.isEmpty(sbStFileName.toString()) ? "" : sbStFileName.toString().substring(0, sbStFileName.length() - 1));
            kvw_studyFile.setValueViewTag(TextUtils.isEmpty(sbStFileNo.toString()) ? "" : sbStFileNo.toString().substring(0, sbStFileNo.length() - 1));
            kvw_accident.setValue(entity.getAccident());
            kvw_protective.setValue(entity.getProtective());
            kvw_exigence.setValue(entity.getExigence());
            kvw_meetingSpace.setValue(entity.getMeetingSpace());
            // Existing photos are cleared before the record's images are converted to
            // AttachEntity, so a reload replaces the photos instead of adding to them.
            images.getDocs().clear();
            List<AttachEntity> imageFiles = new ArrayList<>();
            if(entity.getImages() != null) {
                for (FileBean fileBean : entity.getImages())
                    imageFiles.add(fileBean.toAttachEntity());
            }
            images.setDocs(imageFiles);
            // getVoice() is dereferenced directly, so the record must always carry a voice object.
            // An empty file number hides the voice row but keeps its space.
            if (TextUtils.isEmpty(entity.getVoice().getFileNo())) {//展示语音文件
                repair_checkin_add_voice.setVisibility(View.INVISIBLE);
            } else {
                repair_checkin_add_voice.setVisibility(View.VISIBLE);
                // The voice plays from a cache path named after the file, and the download into
                // that path starts asynchronously; the length shown gets a trailing double quote.
                String path = LCIMPathUtils.getAudioCachePath(getActivity(), entity.getVoice().getFileName());
                repair_checkin_add_voice_btn.setPath(path, false);
                repair_checkin_add_durationtime.setText(entity.getVoice().getDurationtime() + "\"");
                LCIMLocalCacheUtils.downloadFileAsync(NetFileUtil.getUrlForBreakpointDownload(entity.getVoice().getFileNo()), path);
            }
            FileBean videoBean = entity.getVideo();
            // Video is optional: a null bean or an empty file number leaves the video widget
            // unchanged. Otherwise the delete button is hidden, the file is downloaded into the
            // cache path and the widget points at it, and an exception from setPath is printed and
            // ignored.
            if(videoBean != null && !TextUtils.isEmpty(videoBean.getFileNo())){
                videolayout.findViewById(R.id.iv_delete).setVisibility(View.GONE);
                String path = LCIMPathUtils.getAudioCachePath(getActivity(), videoBean.getFileName());
                Log.e("", "----视频录制路径 path: " + path);
                LCIMLocalCacheUtils.downloadFileAsync( NetFileUtil.getUrlForBreakpointDownload(videoBean.getFileNo()), path);
                try {
                    videolayout.setPath(path, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The recording, voice file, video and photo controls appear only for a participant
            // while the state is not "1"; the three text fields and the add-row button depend on
            // the state alone.
            add_voice_icon.setVisibility(("1".equals(entity.getMeetingState()) || !isSelfInJoinPerson) ? View.INVISIBLE : View.VISIBLE);
            add_voice_file.setVisibility(("1".equals(entity.getMeetingState()) || !isSelfInJoinPerson) ? View.INVISIBLE : View.VISIBLE);
            videolayout.getTakeVideoView().setVisibility(("1".equals(entity.getMeetingState()) || !isSelfInJoinPerson) ? View.INVISIBLE : View.VISIBLE);
            images.getTakePhotoView().setVisibility(("1".equals(entity.getMeetingState()) || !isSelfInJoinPerson) ? View.INVISIBLE : View.VISIBLE);
            kvw_accident.needOperate(("1".equals(entity.getMeetingState())) ? false : true);
            kvw_protective.needOperate(("1".equals(entity.getMeetingState())) ? false : true);
            kvw_exigence.needOperate(("1".equals(entity.getMeetingState())) ? false : true);
            action_add.setVisibility(("1".equals(entity.getMeetingState())) ? View.GONE : View.VISIBLE);
        }

        /**
         * Builds request fields from the registered KVWidget views. Participants and file fields
         * send the id list from the value view's tag, keyed by the widget's own tag. Department
         * and team send their tagged numbers as deptNo and teamNo, every other field sends its
         * displayed value under its tag, and the photo layout adds nothing.
         */
        public Map<String, String> generateParam(){
            Map<String, String> params = new HashMap<>();
            for(View view: getViews())
                if (view instanceof KVWidget) {
                    KVWidget kvWidget = (KVWidget) view;
                    if (view.getId() == R.id.kvw_joinPerson ||  view.getId() == R.id.kvw_superiorFile ||  view.getId() == R.id.kvw_studyFile) {
                        params.put((String)kvWidget.getTag(), (String) kvWidget.getValueView().getTag());
                    }else if(view.getId() == R.id.kvw_dept){
                        params.put("deptNo", (String)kvWidget.getValueView().getTag());
                    }else if(view.getId() == R.id.kvw_teamName){
                        params.put("teamNo", (String)kvWidget.getValueView().getTag());
                    }else {
                        params.put((String) kvWidget.getTag(), kvWidget.getValue());
                    }
                } else if (view instanceof EditImageLayout) {
                }
            return params;
        }

        /**
         * Wires up recording: a tap shows the record panel and starts a VoiceManager session,
         * voicePath stores the path and seconds, and recFinish hides the panel and loads that
         * recording into the voice row.
         */
        public void initRecordBtn(){
            voiceManager=new VoiceManager(getActivity(), "/net.telvonix.sepAndroid/audio");
            voiceManager.setVoiceListener(new VoiceCallBack() {
                @Override
                public void voicePath(String path, long sec) {
                    mRecPath = path;
                    mSec = "" + sec;
                }

                @Override
                public void recFinish() {
                    mLayoutRecord.setVisibility(View.GONE);
                    repair_checkin_add_voice.setVisibility(View.VISIBLE);
                    repair_checkin_add_voice_btn.setPath(mRecPath, true);
                    repair_checkin_add_durationtime.setText(mSec);
                }
            });
            add_voice_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutRecord.setVisibility(View.VISIBLE);
                    voiceManager.sessionRecord(true);
                }
            });
        }

        /**
         * Uploads the photos, voice and video for the record through the base helper, labelled
         * with the team name and meeting time joined by "-"; the activity passes an empty key for
         * a new meeting.
         */
        protected void saveOrUpdateSuccess(final String pkvalue, final String limNo, final uploadCallBack callBack, final boolean isBack){
            saveOrUpdateSuccessComm(LIM_TBL_NAM, pkvalue, "B1MTM00010", images, repair_checkin_add_voice_btn, videolayout,
                    callBack, isBack, kvw_teamName.getValue() + "-" + kvw_meetingTime.getValue());
        }
    }

    /**
     * Called back by the attachment upload; the end-meeting option uses it so that saving and
     * ending happen only after the upload.
     */
    public interface uploadCallBack{
        public void success();
    }
}
