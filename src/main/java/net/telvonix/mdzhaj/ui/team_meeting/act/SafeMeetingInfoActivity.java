/*
 * Runs the safety meeting screen in two modes chosen by the "pkvalue" extra: the value
 * CREATE_STATE opens an editable new-meeting form, and any other value is treated as a meeting key
 * whose detail is loaded and shown mostly read-only. initData asks MeetingPresenter for the
 * default department and team and, in detail mode, for the meeting detail; the presenter answers
 * through onDefaultDeptAndTeam, onGetMeetingInfoCallBack and onAddMeetingCallBack, which fill the
 * ThisVH holder. The header's right-hand text picks what a tap does: save, sign info, late
 * sign-in, or a popup of operations built from operateList. Department, team, voice file and
 * signature pickers send their results back through onActivityResult, keyed by the request codes
 * below. ThisVH owns every widget, turns them into request parameters and uploads images, voice
 * and video through saveOrUpdateSuccessComm.
 */
package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.cache.LCIMLocalCacheUtils;
import cn.leancloud.chatkit.utils.LCIMPathUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.example.form.DateKVWidget;
import com.example.form.FieldOptionKVWidget;
import com.example.form.ForeignKVWidget;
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
import net.telvonix.mdzhaj.ui.team_meeting.act.after.AfterMeetingSubListActivity;
import net.telvonix.mdzhaj.ui.team_meeting.check.CheckInfoItem;
import net.telvonix.mdzhaj.ui.team_meeting.check.CheckInfoListActivity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.DefaultDeptAndTeamBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.MeetingInfoEntity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.FileBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.JoinPersonBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.NewFileBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.RiskInfoBean;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.VoicePlayButton;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.BottomPopupHelper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.DefaultAbsDataImpl;
import net.telvonix.mdzhaj.ui.view.bottom_pop.impl.ForeignCheckedListWrapper;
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
 * 安全活动 新增、修改、查看
 */
public class SafeMeetingInfoActivity extends AbstractBaseActivity<MeetingPresenter>
        implements MeetingContract.MeetingInfoView, MeetingContract.AddView {

    /**
     * Request codes that onActivityResult uses to tell picker results apart; REQUEST_SIGNATURE
     * signs for the current user and REQUEST_SIGNATURE_HOLD signs for otherUserId.
     */
    private static final int REQURST_VOICE_FILE = 1;
    private static final int REQUEST_DEPART = 2;
    private static final int REQUEST_PLA = 5;
    private static final int REQUEST_SIGNATURE = 9;
    private static final int REQUEST_SIGNATURE_HOLD = 111;
    private ThisVH holder;
    /**
     * Either a meeting key or CREATE_STATE; isCreate() compares it on every call, so every mode
     * check depends on it.
     */
    private String pkvalue;
    /**
     * Sentinel passed to start() to open the create form instead of a detail view.
     */
    public static final String CREATE_STATE = "SafeMeeting";
    /**
     * Stays null until a detail load succeeds, so the check-info click ignores taps made before
     * then.
     */
    MeetingInfoEntity mMeetingInfoEntity;
    /**
     * Set when a proxy signer is picked from joinPersons, and read when the REQUEST_SIGNATURE_HOLD
     * result returns.
     */
    private String otherUserId = "";//其他人
    /**
     * Taken from the loaded entity and shown by the "4" operation.
     */
    private String qrCodeUrl;
    /**
     * Base64 signature image returned by DesignSignActivity and sent with the sign request.
     */
    private String base64Str = "";//签名图片
    private String meetingstatus = "";//会议状态

    /**
     * Pass CREATE_STATE to open an empty form, or a meeting key to show that meeting's detail.
     */
    public static void start(Context context, String pkvalue) {
        Intent starter = new Intent(context, SafeMeetingInfoActivity.class);
        starter.putExtra("pkvalue", pkvalue);
        context.startActivity(starter);
    }

    @Override
    protected void initParam() {
        super.initParam();
        pkvalue = getIntent().getStringExtra("pkvalue");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_meeting_info;
    }

    @Override
    protected void initView() {
        // canOperate is isCreate(), so the holder makes the form editable only when creating.
        holder = new ThisVH(this, isCreate());
        // A new meeting has no key yet, so the inspection list row appears only in detail mode.
        holder.checkInfoLL.setVisibility(isCreate() ? View.GONE : View.VISIBLE);
        holder.checkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMeetingInfoEntity == null) return;
                // Opens the inspection list with a copy of the entity's list and "0"; a returned
                // result replaces the list on mMeetingInfoEntity only, and neither branch of
                // save() here reads that list.
                new ActivityTools(mActivity).startActivityForResult(
                        CheckInfoListActivity.getIntent(mActivity, pkvalue, "0", new ArrayList<CheckInfoItem>(mMeetingInfoEntity.getInspectList())), new SimpleOnActivityResultListener() {
                            @Override
                            public void onActivityResult(Intent data) {
                                mMeetingInfoEntity.setInspectList(CheckInfoListActivity.getResult(data));
                            }
                        });
            }
        });
    }

    private boolean isCreate() {
        return CREATE_STATE.equals(pkvalue);
    }

    @Override
    protected void initData() {
        super.initData();
        // Requested in both modes because onDefaultDeptAndTeam also sets the static picker
        // defaults on ForeignCheckedListWrapper, not just the form fields.
        mPresenter.getDefaultDeptAndTeam();
        if (!isCreate()) {
            // The result arrives in onGetMeetingInfoCallBack, which injects it into the holder.
            mPresenter.getsafeMeetingDetail(pkvalue);
        } else {
            // A new meeting has no counts, risks or stored media yet, so those rows and the voice
            // row are hidden.
            holder.kvw_joinNum.setVisibility(View.GONE);
            holder.kvw_signNum.setVisibility(View.GONE);
            holder.kvw_riskInfo.setVisibility(View.GONE);
            holder.images.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.GONE);
            ((View) holder.repair_checkin_add_voice.getParent()).setVisibility(View.GONE);
            // Takes one fix: the first location received stops locating and fills the meeting
            // place with its address text.
            LocationManager.getmInstance().initLocation(ctx, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    LocationManager.getmInstance().stopLocation();
                    holder.kvw_meetingSpace.setValue(bdLocation.getAddrStr());
                }
            });

        }
    }


    @Override
    protected void initAction() {
        super.initAction();
        holder.headerLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The chosen voice file path comes back under REQURST_VOICE_FILE.
        holder.add_voice_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceFileSelectActivity.goSelf(SafeMeetingInfoActivity.this, REQURST_VOICE_FILE);
            }
        });

        // The right-hand text is "保存" or "操作" from ThisVH.initView, or "补签" or "签到信息" from
        // onGetMeetingInfoCallBack; any other text opens the operation popup.
        holder.headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("保存".equals(holder.headerLayout.getRightText())) {
                    save(false);
                } else if ("签到信息".equals(holder.headerLayout.getRightText())) {
                    SignInfoActivity.goSelf(ctx, pkvalue);
                } else if ("补签".equals(holder.headerLayout.getRightText())) {
                    // Late sign-in reuses REQUEST_SIGNATURE, so its result is signed for the
                    // current user with an empty proxy id.
                    DesignSignActivity.jumpDesignSignActivity(SafeMeetingInfoActivity.this, REQUEST_SIGNATURE, "", true);
                } else {
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(),
                            holder.operateList, "操作"
                            , null, new SimpleCallBack<AbsWrapper.AbsData>() {
                                @Override
                                public void done(AbsWrapper.AbsData o, Exception e) {
                                    //  保存0   签到1    签到表2   签到信息5     结束会议3    二维码4
                                    if (o.getId().equals("0")) {
                                        // Option ids come from operateList as built by
                                        // ThisVH.inject; all users get 0 and 1, and only the team
                                        // leader gets 2 to 5.
                                        save(false);
                                    } else if (o.getId().equals("1")) {//签到
                                        DesignSignActivity.jumpDesignSignActivity(SafeMeetingInfoActivity.this,
                                                REQUEST_SIGNATURE, "", true);
                                    } else if (o.getId().equals("2")) {//代签
                                        // Proxy signing takes two steps: pick a member from
                                        // joinPersons, remember their id, then capture a signature
                                        // under REQUEST_SIGNATURE_HOLD.
                                        BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(),
                                                holder.joinPersons, "请选择代签人"
                                                , null, new SimpleCallBack<AbsWrapper.AbsData>() {
                                                    @Override
                                                    public void done(AbsWrapper.AbsData o, Exception e) {
                                                        otherUserId = o.getId();//代签人
                                                        DesignSignActivity.jumpDesignSignActivity(SafeMeetingInfoActivity.this, REQUEST_SIGNATURE_HOLD, "", true);
                                                    }
                                                });
                                    } else if (o.getId().equals("3")) {//结束会议
                                        // Attachments are uploaded first with isBack false; only
                                        // when the upload callback fires is the meeting type saved
                                        // with isEnd true and the end request sent.
                                        holder.saveOrUpdateSuccess(isCreate() ? "" : pkvalue, isCreate() ? "" : pkvalue, new BeforeMeetingInfoActivity.uploadCallBack() {
                                            @Override
                                            public void success() {
                                                save(true);
                                                mPresenter.getEndMeeting(pkvalue);//结束会议
                                            }
                                        }, false);
                                    } else if (o.getId().equals("4")) {//二维码
                                        mPresenter.showQRCodenPopupWindow(qrCodeUrl);
                                    } else if (o.getId().equals("5")) {//签到信息
                                        SignInfoActivity.goSelf(ctx, pkvalue);
                                    }
                                }
                            });

                }
            }
        });

        // Detail mode: study files open a picker, and meeting risks open a sub-list.
        if (!isCreate()) {//详情
            holder.kvw_studyFile.needOperate(true);
            holder.kvw_studyFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(),
                            holder.studyFiles, "请选择文件"
                            , null, new SimpleCallBack<AbsWrapper.AbsData>() {
                                @Override
                                public void done(AbsWrapper.AbsData o, Exception e) {
                                    Intent intent = new Intent(ctx, FileCheck.class);
                                    intent.putExtra("tblNam", "");
                                    // The picked item's id is both the download id for the
                                    // breakpoint URL and "docStr"; its title becomes the file
                                    // name.
                                    intent.putExtra("url", NetFileUtil.getUrlForBreakpointDownload(o.getId(), "mobileDownloadFileService"));
                                    intent.putExtra("docStr", o.getId());
                                    intent.putExtra("filename", o.getTitle());
                                    startActivity(intent);
                                }
                            });
                }
            });

            holder.kvw_riskInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // riskInfos is refilled by inject on each detail load, so this shows the last
                    // loaded risks.
                    AfterMeetingSubListActivity.start(ctx, "隐患管理", holder.riskInfos);
                }
            });

        } else {//添加
            // Create mode: the meeting place becomes editable, and department and team open the
            // PlaCrwList picker in "pla" or "crw" mode.
            holder.kvw_meetingSpace.needOperate(true);//会议地点
            holder.kvw_meetingSpace.setKvwEnable(true);
            holder.kvw_dept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaCrwListActivity.jumpPlaCrwListActivity(SafeMeetingInfoActivity.this, REQUEST_DEPART, "", true, "pla", "", "");
                }
            });
            //班组
            holder.kvw_teamName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The team picker is filtered by the department number stored as the value
                    // view tag, so a department must be chosen first.
                    if (TextUtils.isEmpty(holder.kvw_dept.getValue())) {
                        toast("请先选择部门");
                    } else {
                        PlaCrwListActivity.jumpPlaCrwListActivity(SafeMeetingInfoActivity.this, REQUEST_PLA, "", true, "crw", holder.kvw_dept.getValueView().getTag().toString(), "");
                    }
                }
            });
        }


    }

    /**
     * In create mode this checks the required fields and sends all form params under an empty key;
     * in detail mode it sends only the meeting type number, plus isEnd. For example, a detail view
     * whose type tag is empty shows a toast and sends nothing.
     */
    private void save(boolean isEnd) {
        if (isCreate()) {
            if (holder.checkNecessary()) {
                Map<String, String> params = holder.generateParam();
                // This branch runs only when isCreate() is true, so the key passed is always "".
                mPresenter.addSafeTeamMeeing(isCreate() ? "" : pkvalue, params);
            }
        } else {//只能修改：会议类型
            // The tag is the meeting type number set by inject or by picking a type.
            String tag = (String) holder.kvw_meetingType.getValueView().getTag();
            if (TextUtils.isEmpty(tag)) {
                showToast("请选择会议类型");
            } else {
                mPresenter.saveSafeMeeting(pkvalue, tag, isEnd);
            }
        }
    }

    @Override
    public void onGetMeetingInfoCallBack(boolean success, MeetingInfoEntity entity) {
        if (success) {
            mMeetingInfoEntity = entity;
            holder.inject(entity);
            meetingstatus = entity.getMeetingState();
            qrCodeUrl = entity.getQRCodeUrl();
            // The right-hand text shows for every state other than "1"; for state "1" it is shown
            // again below with "补签" when sign state is "00", otherwise with "签到信息". Any other
            // state keeps the last text, which is "操作" from initView on the first load.
            holder.headerLayout.isShowRightText(!("1".equals(entity.getMeetingState())));
            if ("1".equals(entity.getMeetingState())) {
                if ("00".equals(entity.getSignState())) {//未签到
                    holder.headerLayout.isShowRightText(true);
                    holder.headerLayout.setRightText("补签");
                } else {
                    holder.headerLayout.isShowRightText(true);
                    holder.headerLayout.setRightText("签到信息");
                }
            }
        } else {
            // On failure the entity only carries the message to show.
            showToast(entity.getMessage());
        }
    }


    @Override
    public void onAddMeetingCallBack(boolean success, CommonAddEntity entity) {
        if (success) {
            // Api types 17 and 20 both show "签到成功", type 19 shows no toast, and all others show
            // "保存成功"; the codes come from the presenter.
            if (entity.getApiType() != 19)
                showToast(entity.getApiType() == 17 ? "签到成功" : (entity.getApiType() == 20 ? "签到成功" : "保存成功"));
            if (entity.getApiType() == 17 || entity.getApiType() == 20) {//签到 或 补签
                // Re-runs the loads so the counts and header text reflect the new sign-in.
                initData();
            } else {
                if (entity.getApiType() == 19) {
                    // Tells subscribed lists to refresh before this screen closes.
                    EventBus.getDefault().post(new RefreshEvent());
                    finish();
                } else
                    holder.saveOrUpdateSuccess(isCreate() ? "" : pkvalue, isCreate() ? "" : pkvalue, null, true);
            }
        } else {
            showToast(entity.getMessage());
        }
    }

    /**
     * Only the create form takes the defaults as its department and team. The static fields are
     * written in both modes and stay set after this activity closes, so they are shared with any
     * later ForeignCheckedListWrapper use.
     */
    @Override
    public void onDefaultDeptAndTeam(boolean success, DefaultDeptAndTeamBean bean) {
        if (success) {
            if (isCreate()) {
                holder.kvw_dept.setValue(bean.getDeptName());
                holder.kvw_dept.setValueViewTag(bean.getDeptNo());
                holder.kvw_teamName.setValue(bean.getTeamName());
                holder.kvw_teamName.setValueViewTag(bean.getTeamNo());
            }
            //班组选人
            ForeignCheckedListWrapper.deptNo = bean.getDeptNo();
            ForeignCheckedListWrapper.deptName = bean.getDeptName();
            ForeignCheckedListWrapper.crwNo = bean.getTeamNo();
            ForeignCheckedListWrapper.crwName = bean.getTeamName();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes first to the video and image layouts, whatever its code or resultCode;
        // the request codes below are handled only on RESULT_OK.
        holder.videolayout.onActivityResult(requestCode, resultCode, data);
        holder.images.onActivityResult_2(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQURST_VOICE_FILE:
                    // Shows the voice row with the chosen file and clears the duration text, since
                    // no length is known for a picked file.
                    String path = data.getStringExtra("path");
                    holder.repair_checkin_add_voice.setVisibility(View.VISIBLE);
                    holder.repair_checkin_add_voice_btn.setPath(path, true);
                    holder.repair_checkin_add_durationtime.setText("");
                    break;
                case REQUEST_DEPART:
                    // The picker returns a list, and only its first entry is used, so it must hold
                    // at least one item; the name is shown and the number is kept as the tag.
                    ArrayList<NameValueBean> list1 = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
                    holder.kvw_dept.setValue(list1.get(0).getName());
                    holder.kvw_dept.setValueViewTag(list1.get(0).getValue());
                    break;
                case REQUEST_PLA:
                    ArrayList<NameValueBean> list = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
                    holder.kvw_teamName.setValue(list.get(0).getName());
                    holder.kvw_teamName.setValueViewTag(list.get(0).getValue());
                    break;
                case REQUEST_SIGNATURE:
                    // An empty signature gives a toast and sends no request; otherwise the sign-in
                    // is for the current user, marked by an empty proxy id.
                    base64Str = data.getStringExtra(DesignSignActivity.KEY_SIGNATURE);
                    if (!TextUtils.isEmpty(base64Str)) {
                        mPresenter.getMeetingSign(pkvalue, "", base64Str);
                    } else {
                        Utils.toast("签名不能为空!");
                    }
                    break;
                case REQUEST_SIGNATURE_HOLD:
                    base64Str = data.getStringExtra(DesignSignActivity.KEY_SIGNATURE);
                    if (!TextUtils.isEmpty(base64Str)) {
                        // Signs on behalf of the member stored in otherUserId by the proxy picker.
                        mPresenter.getMeetingSign(pkvalue, otherUserId, base64Str);
                    } else {
                        Utils.toast("签名不能为空!");
                    }
                    break;
            }
        }
    }


    /**
     * Holds the widgets; canOperate is true only in create mode, and getViews returns the widgets
     * registered by addViews, which changeEnable and generateParam iterate.
     */
    static class ThisVH extends BaseActViewHolder<MeetingInfoEntity> {

        public HeaderLayout headerLayout;

        public KVWidget kvw_dept;
        public KVWidget kvw_teamName;
        public KVWidget kvw_joinNum;
        public KVWidget kvw_signNum;
        public KVWidget kvw_teamLeader;
        public DateKVWidget kvw_meetingTime;
        public KVWidget kvw_meetingSpace;
        public FieldOptionKVWidget kvw_meetingType;
        public UserKVWidget kvw_joinPerson;
        public ForeignKVWidget kvw_studyFile;
        public KVWidget kvw_riskInfo;
        public EditImageLayout images;
        public VideoLayout videolayout;
        public LinearLayout mLayoutRecord;
        public ImageView add_voice_icon;//语音按钮
        public ImageView add_voice_file;//语音按钮
        private TextView repair_checkin_add_durationtime;
        private LinearLayout repair_checkin_add_voice;
        private VoicePlayButton repair_checkin_add_voice_btn;
        private String mRecPath = "", mSec = "";
        private VoiceManager voiceManager;
        /**
         * Entries for the operation popup, each with a display text and an id matched by the popup
         * callback; inject rebuilds it.
         */
        public List<DefaultAbsDataImpl> operateList;
        /**
         * These three lists are cleared and refilled by inject and back the proxy picker, the risk
         * list and the study file picker.
         */
        public List<AbsWrapper.AbsData> joinPersons = new ArrayList<>();
        public ArrayList<RiskInfoBean> riskInfos = new ArrayList<>();
        public List<AbsWrapper.AbsData> studyFiles = new ArrayList<>();
        /**
         * Table name passed to saveOrUpdateSuccessComm for attachment uploads.
         */
        private String LIM_TBL_NAM = "RMMTMNGMST";
        private ArrayList<String> voicePaths = new ArrayList<>();
        private List<String> videoPaths = new ArrayList<>();
        private String compressPath = "";
        private TextView checkInfo;
        private View checkInfoLL;

        protected ThisVH(FragmentActivity act, boolean canOperate) {
            super(act, canOperate);
        }

        @Override
        protected void initView() {
            headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
            kvw_dept = (KVWidget) findViewById(R.id.kvw_dept);
            kvw_teamName = (KVWidget) findViewById(R.id.kvw_teamName);
            kvw_joinNum = (KVWidget) findViewById(R.id.kvw_joinNum);
            kvw_signNum = (KVWidget) findViewById(R.id.kvw_signNum);
            kvw_teamLeader = (KVWidget) findViewById(R.id.kvw_teamLeader);
            kvw_meetingTime = (DateKVWidget) findViewById(R.id.kvw_meetingTime);
            kvw_meetingSpace = (KVWidget) findViewById(R.id.kvw_meetingSpace);
            kvw_meetingType = (FieldOptionKVWidget) findViewById(R.id.kvw_meetingType);
            kvw_joinPerson = (UserKVWidget) findViewById(R.id.kvw_joinPerson);
            kvw_studyFile = (ForeignKVWidget) findViewById(R.id.kvw_studyFile);
            kvw_riskInfo = (KVWidget) findViewById(R.id.kvw_riskInfo);
            images = (EditImageLayout) findViewById(R.id.images);
            // The image and video layouts need the activity before use, since their results arrive
            // through onActivityResult.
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
            // In create mode "保存" saves directly; otherwise "操作" opens the popup until
            // onGetMeetingInfoCallBack changes the text.
            headerLayout.showTitle(canOperate() ? "新建安全活动" : "安全活动详情");
            headerLayout.setRightText(canOperate() ? "保存" : "操作");
            // Starts with only save; inject replaces it with the role-based list once a detail
            // loads.
            if (operateList == null)
                operateList = new ArrayList<>();
            operateList.add(new DefaultAbsDataImpl("保存", "0"));
            kvw_teamName.setValue("");
            // Defaults the team leader to the current user; inject overwrites it for a loaded
            // meeting.
            kvw_teamLeader.setValue(App.ctx.getUserName());
            // Only these widgets take part in generateParam and changeEnable; team leader, counts
            // and risks are display-only and are never sent.
            addViews(kvw_dept, kvw_teamName, kvw_meetingTime, kvw_meetingSpace, kvw_meetingType, kvw_joinPerson, kvw_studyFile);
            // Puts the initial focus on the header instead of the first input field.
            headerLayout.setFocusable(true);
            headerLayout.setFocusableInTouchMode(true);
            headerLayout.requestFocus();
            checkInfo = (TextView) findViewById(R.id.checkInfo);
            checkInfoLL = findViewById(R.id.checkInfoLL);
        }

        @Override
        protected void changeEnable(boolean enable) {
            super.changeState();
            for (View view : getViews()) {
                if (view instanceof KVWidget) {
                    KVWidget kvWidget = (KVWidget) view;
                    // Only these six widgets follow canOperate(); meeting type is left out, which
                    // keeps it operable in detail mode.
                    if (view.getId() == R.id.kvw_meetingTime
                            || view.getId() == R.id.kvw_meetingSpace
                            || view.getId() == R.id.kvw_joinPerson
                            || view.getId() == R.id.kvw_studyFile
                            || view.getId() == R.id.kvw_dept
                            || view.getId() == R.id.kvw_teamName) {//只能修改：会议类型
                        kvWidget.needOperate(canOperate());
                    }
                }
            }
            // Alignment of the display-only rows follows the enable flag passed in.
            kvw_dept.setGravity(enable);
            kvw_teamName.setGravity(enable);
            kvw_teamLeader.setGravity(enable);
            kvw_joinNum.setGravity(enable);
            kvw_signNum.setGravity(enable);
        }

        @Override
        public void inject(MeetingInfoEntity entity) {
            // Clearing first keeps repeated loads, such as the reload after a sign-in, from
            // duplicating entries.
            joinPersons.clear();
            riskInfos.clear();
            studyFiles.clear();
            joinPersons.addAll(entity.getJoinPerson());
            riskInfos.addAll(entity.getRiskInfo());
            studyFiles.addAll(entity.getStudyFile());
            operateList.clear();
            kvw_dept.setValue(entity.getDeptName());
            kvw_dept.setValueViewTag(entity.getDeptNo());
            operateList.add(new DefaultAbsDataImpl("保存", "0"));
            operateList.add(new DefaultAbsDataImpl("签到", "1"));
            // Only when the current user's id matches the team leader number do QR code, proxy
            // sign book, sign info and end-meeting options appear.
            if (App.ctx.getUserId_2().equals(entity.getTeamLeaderNo())) {
                operateList.add(new DefaultAbsDataImpl("二维码", "4"));
                operateList.add(new DefaultAbsDataImpl("签到簿", "2"));
                operateList.add(new DefaultAbsDataImpl("签到信息", "5"));
                operateList.add(new DefaultAbsDataImpl("会议结束", "3"));
            }
            kvw_teamName.setValue(entity.getTeamName());//班组名称
            kvw_teamName.setValueViewTag(entity.getTeamNo());
            kvw_teamLeader.setValue(entity.getTeamLeader());//班组长
            kvw_teamLeader.setValueViewTag(entity.getTeamLeaderNo());
            kvw_meetingTime.setValue(entity.getMeetingTime());//会议时间
            kvw_meetingSpace.setValue(entity.getMeetingSpace());//会议地点
            kvw_meetingType.setValue(entity.getMeetingType());//会议类型
            kvw_meetingType.setValueViewTag(entity.getMeetingTypeNo());//会议类型

            // Names and numbers are joined with commas and the trailing comma is dropped: files
            // "A" and "B" become "A,B"; no files give "".
            StringBuilder sbStFileName = new StringBuilder();
            StringBuilder sbStFileNo = new StringBuilder();
            if (entity.getStudyFile() != null)
                for (NewFileBean fileBean : entity.getStudyFile()) {
                    sbStFileName.append(fileBean.getFilename()).append(",");
                    sbStFileNo.append(fileBean.getFileno()).append(",");
                }
            kvw_studyFile.setValue(TextUtils.isEmpty(sbStFileName.toString()) ? "" : sbStFileName.toString().substring(0, sbStFileName.toString().length() - 1));//会议学习文件
            kvw_studyFile.setValueViewTag(TextUtils.isEmpty(sbStFileNo.toString()) ? "" : sbStFileNo.toString().substring(0, sbStFileNo.toString().length() - 1));//会议学习文件


            // Built the same way: members "Li" and "Wang" show as "Li,Wang", and their ids joined
            // the same way become the tag that generateParam sends.
            StringBuilder sbJpName = new StringBuilder();
            StringBuilder sbJpNo = new StringBuilder();
            if (entity.getJoinPerson() != null)
                for (JoinPersonBean joinPersonBean : entity.getJoinPerson()) {
                    sbJpName.append(joinPersonBean.getUserName()).append(",");
                    sbJpNo.append(joinPersonBean.getUserid()).append(",");
                }
            String jpNames = sbJpName.toString();
            String jpNos = sbJpNo.toString();
            kvw_joinPerson.setValue(TextUtils.isEmpty(jpNames) ? "" : jpNames.substring(0, jpNames.length() - 1));//会议成员
            kvw_joinPerson.setValueViewTag(TextUtils.isEmpty(jpNos) ? "" : jpNos.substring(0, jpNos.length() - 1));

            kvw_joinNum.setValue(entity.getJoinNum());//应到人数
            kvw_signNum.setValue(entity.getSignNum());//签到人数

            // Old images are cleared and replaced by the entity's files converted to attach
            // entities.
            images.getDocs().clear();
            List<AttachEntity> imageFiles = new ArrayList<>();
            if (entity.getImages() != null)
                for (FileBean fileBean : entity.getImages()) {
                    imageFiles.add(fileBean.toAttachEntity());
                }
            images.setDocs(imageFiles);
            // An empty voice file number hides the row but keeps its space. Otherwise the row
            // points at a cache path named after the file, shows the duration with a trailing
            // quote mark, and starts the download to that path in the background.
            if (TextUtils.isEmpty(entity.getVoice().getFileNo())) {
                repair_checkin_add_voice.setVisibility(View.INVISIBLE);
            } else {
                repair_checkin_add_voice.setVisibility(View.VISIBLE);
                String path = LCIMPathUtils.getAudioCachePath(getActivity(), entity.getVoice().getFileName());
                repair_checkin_add_voice_btn.setPath(path, false);
                repair_checkin_add_durationtime.setText(entity.getVoice().getDurationtime() + "\"");
                LCIMLocalCacheUtils.downloadFileAsync(NetFileUtil.getUrlForBreakpointDownload(entity.getVoice().getFileNo()), path);
            }
            FileBean videoBean = entity.getVideo();
            // A stored video gets no delete button and is downloaded in the background to a cache
            // path named after the file, like the voice.
            if (videoBean != null && !TextUtils.isEmpty(videoBean.getFileNo())) {
                videolayout.findViewById(R.id.iv_delete).setVisibility(View.GONE);
                String path = LCIMPathUtils.getAudioCachePath(getActivity(), videoBean.getFileName());
                Log.e("", "----视频录制路径 path: " + path);
                LCIMLocalCacheUtils.downloadFileAsync(NetFileUtil.getUrlForBreakpointDownload(videoBean.getFileNo()), path);
                videolayout.setPath(path, false);
            }

        }

        /**
         * Each registered KVWidget adds one entry: members and study files send their comma-joined
         * id tag under the widget's own tag key, department and team send their numbers under
         * "deptNo" and "teamNo", and the rest send their shown value under their tag key. Views
         * that are not KVWidget add nothing, and a repeated key keeps the last value.
         */
        public Map<String, String> generateParam() {
            Map<String, String> params = new HashMap<>();
            for (View view : getViews()) {
                if (view instanceof KVWidget) {
                    KVWidget kvWidget = (KVWidget) view;
                    if (view.getId() == R.id.kvw_joinPerson
                            || view.getId() == R.id.kvw_studyFile) {
                        params.put((String) kvWidget.getTag(), (String) kvWidget.getValueView().getTag());
                    } else if (view.getId() == R.id.kvw_dept) {
                        params.put("deptNo", (String) kvWidget.getValueView().getTag());
                    } else if (view.getId() == R.id.kvw_teamName) {
                        params.put("teamNo", (String) kvWidget.getValueView().getTag());
                    } else {
                        params.put((String) kvWidget.getTag(), kvWidget.getValue());
                    }
                } else if (view instanceof EditImageLayout) {
                }
            }
            return params;
        }

        public void initRecordBtn() {
            // Recordings go under this directory, and the callback keeps the last path and length.
            voiceManager = new VoiceManager(getActivity(), "/net.telvonix.sepAndroid/audio");
            voiceManager.setVoiceListener(new VoiceCallBack() {
                @Override
                public void voicePath(String path, long sec) {
                    //录音完成
                    mRecPath = path;
                    mSec = sec + "";
                }

                @Override
                public void recFinish() {
                    // Uses the values kept by voicePath, so the row shows the most recent
                    // recording and its seconds.
                    mLayoutRecord.setVisibility(View.GONE);
                    repair_checkin_add_voice.setVisibility(View.VISIBLE);
                    repair_checkin_add_voice_btn.setPath(mRecPath, true);
                    repair_checkin_add_durationtime.setText(mSec);
                }
            });

            add_voice_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the recording panel and starts a recording session; recFinish hides
                    // the panel again.
                    mLayoutRecord.setVisibility(View.VISIBLE);
                    voiceManager.sessionRecord(true);
                }
            });
        }

        protected void saveOrUpdateSuccess(String pkvalue, String limNo, BeforeMeetingInfoActivity.uploadCallBack callBack, boolean isBack) {
            // Uploads images, voice and video under LIM_TBL_NAM and the fixed code, titled from
            // team name and meeting time, such as "Team A-" followed by the time; callBack and
            // isBack pass straight through to the shared base method.
            saveOrUpdateSuccessComm(LIM_TBL_NAM, pkvalue, "B1MTM00013",
                    images, repair_checkin_add_voice_btn, videolayout, callBack, isBack, kvw_teamName.getValue() + "-" + kvw_meetingTime.getValue());
        }
    }

}
