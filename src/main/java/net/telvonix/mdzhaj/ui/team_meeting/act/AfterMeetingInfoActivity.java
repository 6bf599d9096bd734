/*
 * Runs the after-shift team meeting form in two modes. It creates a meeting when the "pkvalue"
 * extra equals CREATE_STATE, and otherwise shows the saved meeting whose key that extra holds.
 * initView builds the ThisVH holder, and initData asks the MeetingPresenter for the default
 * department and team and, in view mode, for the meeting detail. The presenter answers through the
 * MeetingInfoView and AddView callbacks, which fill the holder. The header's right text decides
 * whether a tap saves, opens sign-in info or shows an operation popup. The popup's ids lead to
 * save, sign, proxy sign, end meeting, QR code or sign-in list, while signatures, voice files and
 * department or team picks come back through onActivityResult.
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
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.BreakRuleBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.FileBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.JoinPersonBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.MeetingPlanBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.RiskInfoBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.WorkTicketBean;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.VoicePlayButton;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.BottomPopupHelper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.DefaultAbsDataImpl;
import net.telvonix.mdzhaj.ui.view.bottom_pop.impl.ForeignCheckedListWrapper;
import net.telvonix.mdzhaj.ui.workbill_std.DesignSignActivity;
import net.telvonix.mdzhaj.ui.workbill_std.pla.PlaCrwListActivity;
import net.telvonix.mdzhaj.util.LocationManager;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.listener.SimpleCallBack;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;
import net.telvonix.mdzhaj.util.video.VideoLayout;
import net.telvonix.mdzhaj.util.video.VoiceCallBack;
import net.telvonix.mdzhaj.util.video.VoiceManager;

/**
 * 会议信息
 * 新增或查看
 */

public class AfterMeetingInfoActivity extends AbstractBaseActivity<MeetingPresenter> implements MeetingContract.MeetingInfoView, MeetingContract.AddView {
    /**
     * Passed as pkvalue to ask for create mode. isCreate compares against it, so any other value
     * is treated as the key of an existing meeting.
     */
    public static final String CREATE_STATE = "AfterMeeting";

    /**
     * Puts the key under the "pkvalue" extra, which initParam reads back. Pass CREATE_STATE to
     * open an empty form for a new meeting.
     */
    public static void start(Context ctx, String pkvalue) {
        Intent intent = new Intent(ctx, AfterMeetingInfoActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        ctx.startActivity(intent);
    }

    private String pkvalue;
    private ThisVH holder;
    /**
     * Own signature. Its result reaches onActivityResult, which sends it with an empty user id.
     */
    private static final int REQUEST_SIGNATURE = 9;
    /**
     * Signature made for someone else. The person picked in the sign-book popup is held in
     * otherUserId until this result returns.
     */
    private static final int REQUEST_SIGNATURE_HOLD = 111;
    /*选择部门*/
    private static final int REQUEST_DEPART = 2;
    /*选择班组*/
    private static final int REQUEST_PLA = 5;
    /*选择语音文件*/
    private static final int REQURST_VOICE_FILE = 1;
    /**
     * Set when a proxy signer is picked and read when REQUEST_SIGNATURE_HOLD returns. Until then
     * it is "".
     */
    private String otherUserId = "";
    /**
     * Last signature string returned by the signing screen. It reaches getMeetingSign only when it
     * is not empty.
     */
    private String base64Str = "";
    /**
     * Copied from the loaded entity's meeting state, where "1" is handled as an ended meeting.
     */
    private String meetingstatus = "";
    private String deptNo = "";
    private String teamNo = "";
    /**
     * Null until the detail loads. It is handed to the QR popup for operation id "4".
     */
    private String qrCodeUrl;
    /**
     * Last loaded detail. It stays null in create mode and until onGetMeetingInfoCallBack runs,
     * which is why the check-info tap guards on it.
     */
    MeetingInfoEntity mMeetingInfoEntity;

    @Override
    protected void initParam() {
        super.initParam();
        // isCreate depends on this value, so it must be set before initView and initData run.
        pkvalue = getIntent().getStringExtra("pkvalue");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_meeting_info;
    }

    @Override
    protected void initView() {
        // canOperate is isCreate(), so a new meeting gets an editable form and a loaded one a
        // read-only form. ThisVH uses that flag for the title, the right text and which fields
        // allow operation.
        holder = new ThisVH(this, isCreate());
        // Check info is only offered for a saved meeting, because it works from the loaded entity
        // and its key.
        holder.checkInfoLL.setVisibility(isCreate() ? View.GONE : View.VISIBLE);
        holder.checkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The inspect list is copied before it is handed over, and the returned list
                // replaces it on the entity. Until onGetMeetingInfoCallBack has set
                // mMeetingInfoEntity, the tap does nothing.
                if (mMeetingInfoEntity == null) {
                    return;
                }
                new ActivityTools(mActivity).startActivityForResult(CheckInfoListActivity.getIntent(mActivity, pkvalue, "3", new ArrayList<CheckInfoItem>(mMeetingInfoEntity.getInspectList())), new SimpleOnActivityResultListener() {
                    @Override
                    public void onActivityResult(Intent data) {
                        mMeetingInfoEntity.setInspectList(CheckInfoListActivity.getResult(data));
                    }
                });

            }
        });
    }

    private boolean isCreate() {
        // equals is called on the constant, so a missing extra (null pkvalue) yields false and the
        // screen runs in view mode.
        return CREATE_STATE.equals(pkvalue);
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults are fetched in both modes. onDefaultDeptAndTeam fills the fields only in create
        // mode but always updates the shared ForeignCheckedListWrapper values.
        mPresenter.getDefaultDeptAndTeam();
        if (!isCreate()) {
            //加载数据
            mPresenter.getAfterMeetingDetail(pkvalue);
        } else {
            // Rows that only make sense for a saved meeting are hidden for a new one: the counts,
            // the attachments, the voice row and the four sub-list rows.
            holder.kvw_joinNum.setVisibility(View.GONE);
            holder.kvw_signNum.setVisibility(View.GONE);
            holder.images.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.GONE);
            ((View) holder.repair_checkin_add_voice.getParent()).setVisibility(View.GONE);
            holder.kvw_meetingPlan.setVisibility(View.GONE);
            holder.kvw_riskInfo.setVisibility(View.GONE);
            holder.kvw_workTicket.setVisibility(View.GONE);
            holder.kvw_illegal.setVisibility(View.GONE);
            //初始化百度位置
            LocationManager.getmInstance().initLocation(ctx, new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Location is stopped on the first fix, so the place field is filled once from
                    // that address. Anything typed there before the fix arrives is overwritten.
                    LocationManager.getmInstance().stopLocation();
                    holder.kvw_meetingSpace.setValue(location.getAddrStr());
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
        holder.headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right text is the dispatch key. ThisVH sets "保存" (save) in create mode,
                // onGetMeetingInfoCallBack sets "签到信息" (sign-in info) for an ended meeting, and
                // any other label, such as "操作" (operations), opens the popup built from
                // holder.operateList.
                if ("保存".equals(holder.headerLayout.getRightText())) {
                    save(false);
                } else if ("签到信息".equals(holder.headerLayout.getRightText())) {
                    SignInfoActivity.goSelf(ctx, pkvalue);
                } else {
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), holder.operateList, "操作", null, new SimpleCallBack<AbsWrapper.AbsData>() {
                        @Override
                        public void done(AbsWrapper.AbsData absData, Exception e) {
                            // These ids match the DefaultAbsDataImpl entries that ThisVH.initView
                            // and inject put in operateList. Renaming an id there breaks the
                            // branch here.
                            if (absData.getId().equals("0")) {
                                //保存
                                holder.saveOrUpdateSuccess(pkvalue, pkvalue, null, true);

                            } else if (absData.getId().equals("1")) {
                                //签到
                                DesignSignActivity.jumpDesignSignActivity(AfterMeetingInfoActivity.this, REQUEST_SIGNATURE, "", true);

                            } else if (absData.getId().equals("2")) {
                                //签到簿
                                BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), holder.joinPersons, "请选择代签人", null, new SimpleCallBack<AbsWrapper.AbsData>() {
                                    @Override
                                    public void done(AbsWrapper.AbsData absData, Exception e) {
                                        // The chosen participant's id is stored before the signing
                                        // screen opens, because the later REQUEST_SIGNATURE_HOLD
                                        // result needs it.
                                        otherUserId = absData.getId();
                                        DesignSignActivity.jumpDesignSignActivity(AfterMeetingInfoActivity.this, REQUEST_SIGNATURE_HOLD, "", true);
                                    }
                                });

                            } else if (absData.getId().equals("3")) {
                                //结束会议
                                holder.saveOrUpdateSuccess(isCreate() ? "" : pkvalue, isCreate() ? "" : pkvalue, new BeforeMeetingInfoActivity.uploadCallBack() {
                                    @Override
                                    public void success() {
                                        mPresenter.getEndMeeting(pkvalue);
                                    }
                                }, false);

                            } else if (absData.getId().equals("4")) {
                                //二维码
                                mPresenter.showQRCodenPopupWindow(qrCodeUrl);
                            } else if (absData.getId().equals("5")) {
                                // 签到列表信息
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
                VoiceFileSelectActivity.goSelf(AfterMeetingInfoActivity.this, REQURST_VOICE_FILE);
            }
        });

        // In view mode the four sub-list rows open AfterMeetingSubListActivity with the holder
        // lists that inject refills. In create mode the place field becomes editable and the
        // department and team pickers are wired instead.
        if (!isCreate()) {
            //计划安排
            holder.kvw_meetingPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AfterMeetingSubListActivity.start(ctx, "会议安排", holder.meetingPlans);
                }
            });

            //隐患管理
            holder.kvw_riskInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AfterMeetingSubListActivity.start(ctx, "隐患管理", holder.riskInfos);
                }
            });

            //工作票管理
            holder.kvw_workTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AfterMeetingSubListActivity.start(ctx, "工作票管理", holder.workTickets);
                }
            });

            //违章管理
            holder.kvw_illegal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AfterMeetingSubListActivity.start(ctx, "违章管理", holder.illegalList);
                }
            });
        } else {
            // Lets the user change the address filled in from the location fix.
            holder.kvw_meetingSpace.needOperate(true);
            holder.kvw_meetingSpace.setKvwEnable(true);

            holder.kvw_dept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Department picker of kind "pla". Its choice returns under REQUEST_DEPART.
                    PlaCrwListActivity.jumpPlaCrwListActivity(AfterMeetingInfoActivity.this, REQUEST_DEPART, "", true, "pla", "", "");
                }
            });


            holder.kvw_teamName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A team can only be picked after a department, because the team list is
                    // filtered by the department number.
                    if (TextUtils.isEmpty(holder.kvw_dept.getValue())) {
                        toast("请先选择部门");
                        return;
                    }
                    // The department number is read from the value view's tag, which
                    // onDefaultDeptAndTeam, onActivityResult and inject set next to the visible
                    // name.
                    PlaCrwListActivity.jumpPlaCrwListActivity(AfterMeetingInfoActivity.this, REQUEST_PLA, "", true, "crw", holder.kvw_dept.getValueView().getTag().toString(), "");
                }
            });


        }

    }

    /**
     * Submits only when holder.checkNecessary() passes. In create mode pkvalue is still
     * CREATE_STATE here. The presenter's answer comes back in onAddMeetingCallBack.
     */
    private void save(boolean isCheck) {
        if (holder.checkNecessary()) {
            Map<String, String> param = holder.generateParam();
            mPresenter.addAfterTeamMeeing(pkvalue, param, isCheck);
        }

    }

    @Override
    public void onGetMeetingInfoCallBack(boolean success, MeetingInfoEntity entity) {
        if (success) {
            mMeetingInfoEntity = entity;
            // inject also rebuilds operateList from the entity, so the popup offered after a
            // reload matches the latest team leader number.
            holder.inject(entity);
            meetingstatus = entity.getMeetingState();
            qrCodeUrl = entity.getQRCodeUrl();
            // With state "0" the right text stays visible with its label unchanged. With state "1"
            // it is hidden, then shown again as "签到信息", so a tap opens SignInfoActivity instead of
            // the popup.
            holder.headerLayout.isShowRightText(!"1".equals(entity.getMeetingState()));
            if ("1".equals(entity.getMeetingState())) {
                //已结束会议
                holder.headerLayout.isShowRightText(true);
                holder.headerLayout.setRightText("签到信息");
            }
        } else {
            // The failure path still reads a message from entity, so the presenter must pass a
            // non-null entity even on failure.
            showToast(entity.getMessage());
        }
    }

    @Override
    public void onDefaultDeptAndTeam(boolean success, DefaultDeptAndTeamBean bean) {
        if (success) {
            // Only a new meeting takes the defaults, so a loaded meeting's department and team are
            // not overwritten. The tags carry the numbers that generateParam sends.
            if (isCreate()) {
                holder.kvw_dept.setValue(bean.getDeptName());
                holder.kvw_dept.setValueViewTag(bean.getDeptNo());
                holder.kvw_teamName.setValue(bean.getTeamName());
                holder.kvw_teamName.setValueViewTag(bean.getTeamNo());
            }
            // These are static fields, so the defaults stay visible to every other user of
            // ForeignCheckedListWrapper for the rest of the process.
            ForeignCheckedListWrapper.deptNo = bean.getDeptNo();
            ForeignCheckedListWrapper.deptName = bean.getDeptName();
            ForeignCheckedListWrapper.crwNo = bean.getTeamNo();
            ForeignCheckedListWrapper.crwName = bean.getTeamName();
        }
    }

    @Override
    public void onAddMeetingCallBack(boolean success, CommonAddEntity entity) {
        if (success) {
            // Type 19 shows no toast, types 17 and 20 show the sign-in message, and any other type
            // shows the save message ("保存成功").
            if (entity.getApiType() != 19) {
                showToast(entity.getApiType() == 17 ? "签到成功" : entity.getApiType() == 20 ? "签到成功" : "保存成功");
            }
            if (entity.getApiType() == 17 || entity.getApiType() == 20) {
                // Reloads through initData, which in view mode fetches the detail again. inject
                // clears its lists first, so the sub-lists are not duplicated.
                initData();
            } else if (entity.getApiType() == 19) {
                // Subscribers to RefreshEvent are told to refresh before this screen closes.
                EventBus.getDefault().post(new RefreshEvent());
                finish();
            } else {
                // Uploads the attachments next. In create mode pkvalue is CREATE_STATE, not a
                // record key, so empty keys are passed instead.
                holder.saveOrUpdateSuccess(isCreate() ? "" : pkvalue, isCreate() ? "" : pkvalue, null, true);
            }
        } else {
            showToast(entity.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the video and image widgets whatever its code or result, and
        // only after that are this screen's own codes handled, and only on RESULT_OK.
        holder.videolayout.onActivityResult(requestCode, resultCode, data);
        holder.images.onActivityResult_2(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQURST_VOICE_FILE:
                    // Shows the picked file in the player. The duration text is cleared because
                    // the picker returns only a path.
                    String path = data.getStringExtra("path");
                    Log.e("wsDebug", "path == " + path);
                    holder.repair_checkin_add_voice.setVisibility(View.VISIBLE);
                    holder.repair_checkin_add_voice_btn.setPath(path, true);
                    holder.repair_checkin_add_durationtime.setText("");
                    break;
                case REQUEST_SIGNATURE:
                    base64Str = data.getStringExtra(DesignSignActivity.KEY_SIGNATURE);
                    // An empty signature only shows a toast, and no sign request is sent.
                    if (!TextUtils.isEmpty(base64Str)) {
                        mPresenter.getMeetingSign(pkvalue, "", base64Str);
                    } else {
                        Utils.toast("签名不能为空!");
                    }

                    break;
                case REQUEST_SIGNATURE_HOLD:
                    base64Str = data.getStringExtra(DesignSignActivity.KEY_SIGNATURE);
                    if (!TextUtils.isEmpty(base64Str)) {
                        // Same as the own-signature case, but with the id picked in the sign-book
                        // popup.
                        mPresenter.getMeetingSign(pkvalue, otherUserId, base64Str);
                    } else {
                        Utils.toast("签名不能为空!");
                    }
                    break;
                case REQUEST_DEPART:
                    // The picker returns an ArrayList of NameValueBean under "data". Only the
                    // first entry is used: its name is shown and its value is kept as the tag that
                    // generateParam sends.
                    ArrayList<NameValueBean> data1 = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
                    holder.kvw_dept.setValue(data1.get(0).getName());
                    holder.kvw_dept.setValueViewTag(data1.get(0).getValue());
                    break;
                case REQUEST_PLA:
                    ArrayList<NameValueBean> teamList = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
                    // Same handling as the department, using the first returned team.
                    holder.kvw_teamName.setValue(teamList.get(0).getName());
                    holder.kvw_teamName.setValueViewTag(teamList.get(0).getValue());
                    break;
            }
        }

    }

    /**
     * Binds the form widgets and owns the lists and operation entries that the activity reads. It
     * fills them from a MeetingInfoEntity in inject, turns the registered fields back into request
     * parameters in generateParam, and hands attachments to the base class in saveOrUpdateSuccess.
     */
    static class ThisVH extends BaseActViewHolder<MeetingInfoEntity> {

        @Override
        protected void initView() {
            headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
            kvw_dept = (KVWidget) findViewById(R.id.kvw_dept);
            kvw_teamName = (KVWidget) findViewById(R.id.kvw_teamName);
            kvw_teamLeader = (KVWidget) findViewById(R.id.kvw_teamLeader);
            kvw_meetingTime = (DateKVWidget) findViewById(R.id.kvw_meetingTime);
            kvw_meetingSpace = (KVWidget) findViewById(R.id.kvw_meetingSpace);
            kvw_joinPerson = (UserKVWidget) findViewById(R.id.kvw_joinPerson);
            kvw_meetingPlan = (KVWidget) findViewById(R.id.kvw_meetingPlan);
            kvw_riskInfo = (KVWidget) findViewById(R.id.kvw_riskInfo);
            kvw_workTicket = (KVWidget) findViewById(R.id.kvw_workTicket);
            kvw_illegal = (KVWidget) findViewById(R.id.kvw_illegal);
            kvw_joinNum = (KVWidget) findViewById(R.id.kvw_joinNum);
            kvw_signNum = (KVWidget) findViewById(R.id.kvw_signNum);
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

            // Needs add_voice_icon, mLayoutRecord and the voice row views, so it runs after those
            // lookups.
            initRecordBtn();

            // In create mode this gives the new-meeting title and "保存", otherwise the detail title
            // and "操作". The activity's right-text handler dispatches on these exact labels.
            headerLayout.showTitle(canOperate() ? "新建班后会议" : "班后会议详情");
            headerLayout.setRightText(canOperate() ? "保存" : "操作");

            // Until inject runs, the popup offers only save.
            if (operateList == null) {
                operateList = new ArrayList<>();
                //0保存 1签到 2签到簿 3会议结束 4二维码 5签到信息
            }
            operateList.add(new DefaultAbsDataImpl("保存", "0"));
            kvw_teamName.setValue("");
            // The leader row starts with the current user's name. A loaded meeting replaces it in
            // inject.
            kvw_teamLeader.setValue(App.ctx.getUserName());
            // Only the fields registered here are returned by getViews, which generateParam and
            // changeEnable iterate. The leader, counts and sub-list rows are therefore never sent
            // as parameters.
            addViews(kvw_dept, kvw_teamName, kvw_meetingTime, kvw_meetingSpace, kvw_joinPerson);
            headerLayout.setFocusable(true);
            headerLayout.setFocusableInTouchMode(true);
            // The header takes focus so that no input field starts focused when the screen opens.
            headerLayout.requestFocus();

            checkInfo = (TextView) findViewById(R.id.checkInfo);
            checkInfoLL = findViewById(R.id.checkInfoLL);
        }

        @Override
        protected void changeEnable(boolean canEdit) {
            super.changeState();
            for (View view : getViews()) {
                if (view instanceof KVWidget) {
                    KVWidget kvWidget = (KVWidget) view;

                    if (view.getId() == R.id.kvw_meetingTime || view.getId() == R.id.kvw_meetingSpace
                            || view.getId() == R.id.kvw_joinPerson || view.getId() == R.id.kvw_dept || view.getId() == R.id.kvw_teamName
                            ) {
                        kvWidget.needOperate(canOperate());
                    }

                }
            }

            kvw_dept.setGravity(canEdit);
            kvw_teamName.setGravity(canEdit);
            kvw_teamLeader.setGravity(canEdit);
            kvw_joinNum.setGravity(canEdit);
            kvw_signNum.setGravity(canEdit);
        }

        public HeaderLayout headerLayout;
        public KVWidget kvw_dept, kvw_teamName, kvw_teamLeader;
        public DateKVWidget kvw_meetingTime;
        public KVWidget kvw_meetingSpace;
        public UserKVWidget kvw_joinPerson;
        public KVWidget kvw_meetingPlan;
        public KVWidget kvw_riskInfo;
        public KVWidget kvw_workTicket;
        public KVWidget kvw_illegal, kvw_joinNum, kvw_signNum;
        public EditImageLayout images;
        public VideoLayout videolayout;
        public ImageView add_voice_icon, add_voice_file;
        public LinearLayout mLayoutRecord;
        private LinearLayout repair_checkin_add_voice;
        private VoicePlayButton repair_checkin_add_voice_btn;
        private TextView repair_checkin_add_durationtime;
        private VoiceManager voiceManager;
        /**
         * Written by the voicePath callback and read by recFinish to show the last recording and
         * its length.
         */
        private String mRecPath = "", mSec = "";

        /**
         * Entries use ids "0" to "5", which the activity's popup handler switches on.
         */
        public List<DefaultAbsDataImpl> operateList;
        /**
         * The five lists below are cleared and refilled by inject, then handed to the popups and
         * sub-list screens.
         */
        public ArrayList<AbsWrapper.AbsData> joinPersons = new ArrayList<>();
        public ArrayList<MeetingPlanBean> meetingPlans = new ArrayList<>();
        public ArrayList<RiskInfoBean> riskInfos = new ArrayList<>();
        public ArrayList<WorkTicketBean> workTickets = new ArrayList<>();
        public ArrayList<BreakRuleBean> illegalList = new ArrayList<>();

        /**
         * Table name passed to saveOrUpdateSuccessComm.
         */
        private String LIM_TBL_NAM = "RMMTMNGMST";
        private ArrayList<String> voicePaths = new ArrayList<>();
        private List<String> videoPaths = new ArrayList<>();
        private String compressPath = "";

        private TextView checkInfo;
        private View checkInfoLL;

        protected ThisVH(FragmentActivity activity, boolean canOperate) {
            super(activity, canOperate);
        }

        @Override
        public void inject(MeetingInfoEntity bean) {
            // Clearing first means a reload, for example after signing, replaces the lists rather
            // than appending to them.
            joinPersons.clear();
            meetingPlans.clear();
            riskInfos.clear();
            workTickets.clear();
            illegalList.clear();

            kvw_dept.setValue(bean.getDeptName());
            kvw_dept.setValueViewTag(bean.getDeptNo());
            // addAll needs each of these getters to return a non-null list.
            joinPersons.addAll(bean.getJoinPerson());
            meetingPlans.addAll(bean.getMeetingPlan());
            riskInfos.addAll(bean.getRiskInfo());
            workTickets.addAll(bean.getWorkTicket());
            illegalList.addAll(bean.getIllegalList());
            kvw_teamName.setValue(bean.getTeamName());
            kvw_teamName.setValueViewTag(bean.getTeamNo());
            kvw_teamLeader.setValue(bean.getTeamLeader());
            kvw_teamLeader.setValueViewTag(bean.getTeamLeaderNo());

//          0保存 1签到 2签到簿 3会议结束 4二维码 5签到信息
            operateList.clear();
            operateList.add(new DefaultAbsDataImpl("保存", "0"));

            operateList.add(new DefaultAbsDataImpl("签到", "1"));
            if (App.ctx.getUserId_2().equals(bean.getTeamLeaderNo())) {
                operateList.add(new DefaultAbsDataImpl("二维码", "4"));
                operateList.add(new DefaultAbsDataImpl("签到簿", "2"));
                operateList.add(new DefaultAbsDataImpl("签到信息", "5"));
                operateList.add(new DefaultAbsDataImpl("会议结束", "3"));
            }

            kvw_teamName.setValue(bean.getTeamName());
            kvw_teamLeader.setValue(bean.getTeamLeader());
            kvw_meetingTime.setValue(bean.getMeetingTime());
            kvw_meetingSpace.setValue(bean.getMeetingSpace());
            // Names and ids are joined with a trailing comma, which is then cut off. Participants
            // A and B give "A,B", and their ids go into the tag that generateParam sends for this
            // row.
            StringBuilder sbjpName = new StringBuilder();
            StringBuilder sbjpNo = new StringBuilder();
            if (bean.getJoinPerson() != null) {
                for (JoinPersonBean bean1 : bean.getJoinPerson()) {
                    sbjpName.append(bean1.getUserName()).append(",");
                    sbjpNo.append(bean1.getUserid()).append(",");
                }
            }
            String jpName = sbjpName.toString();
            String jpNo = sbjpNo.toString();
            kvw_joinPerson.setValue(TextUtils.isEmpty(jpName) ? "" : jpName.substring(0, jpName.length() - 1));
            kvw_joinPerson.setValueViewTag(TextUtils.isEmpty(jpNo) ? "" : jpNo.substring(0, jpNo.length() - 1));
            kvw_joinNum.setValue(bean.getJoinNum());
            kvw_signNum.setValue(bean.getSignNum());
            // Existing docs are dropped, and the images are replaced by the entity's files
            // converted to AttachEntity. A null list leaves the widget empty.
            images.getDocs().clear();
            List<AttachEntity> list = new ArrayList<>();
            if (bean.getImages() != null) {
                for (FileBean fileBean : bean.getImages()) {
                    list.add(fileBean.toAttachEntity());
                }
            }
            images.setDocs(list);
            // getVoice() must not be null. An empty file number hides the row with INVISIBLE,
            // which keeps its space. Otherwise the player points at a cache path built from the
            // file name, the duration gets a trailing quote mark, and the file downloads in the
            // background into that same path.
            if (TextUtils.isEmpty(bean.getVoice().getFileNo())) {
                repair_checkin_add_voice.setVisibility(View.INVISIBLE);
            } else {
                repair_checkin_add_voice.setVisibility(View.VISIBLE);
                String path = LCIMPathUtils.getAudioCachePath(getActivity(), bean.getVoice().getFileName());
                repair_checkin_add_voice_btn.setPath(path, false);
                repair_checkin_add_durationtime.setText(bean.getVoice().getDurationtime() + "\"");
                LCIMLocalCacheUtils.downloadFileAsync(NetFileUtil.getUrlForBreakpointDownload(bean.getVoice().getFileNo()), path);
            }

            FileBean bean1 = bean.getVideo();
            // A video is shown only when one exists with a file number. Its delete button is
            // hidden so a loaded video cannot be removed here, and it is cached under the audio
            // cache path from its file name.
            if (bean1 != null && !TextUtils.isEmpty(bean1.getFileNo())) {
                videolayout.findViewById(R.id.iv_delete).setVisibility(View.GONE);
                String path = LCIMPathUtils.getAudioCachePath(getActivity(), bean1.getFileName());
                Log.e("", "----视频录制路径 path: " + path);
                LCIMLocalCacheUtils.downloadFileAsync(NetFileUtil.getUrlForBreakpointDownload(bean1.getFileNo()), path);
                videolayout.setPath(path, false);
            }
        }

        /**
         * Each registered KVWidget adds one entry. The join-person row sends its id tag under its
         * own tag key, the department and team send their numbers under "deptNo" and "teamNo", and
         * every other row sends its displayed value under its tag key.
         */
        public Map<String, String> generateParam() {
            Map<String, String> params = new HashMap<>();
            for (View v : getViews()) {

                if (v instanceof KVWidget) {
                    KVWidget kvw = (KVWidget) v;
                    if (v.getId() == R.id.kvw_joinPerson || v.getId() == R.id.kvw_superiorFile
                            || v.getId() == R.id.kvw_studyFile) {
                        params.put((String) kvw.getTag(), (String) kvw.getValueView().getTag());
                    } else if (v.getId() == R.id.kvw_dept) {
                        params.put("deptNo", (String) kvw.getValueView().getTag());
                    } else if (v.getId() == R.id.kvw_teamName) {
                        params.put("teamNo", (String) kvw.getValueView().getTag());
                    } else {
                        params.put((String) kvw.getTag(), kvw.getValue());
                    }
                } else if (v instanceof EditImageLayout) {
                }
            }

            return params;
        }

        /**
         * The VoiceManager records into the given folder. voicePath stores the last path and its
         * seconds, and recFinish hides the recording panel and shows the voice row with whatever
         * voicePath last stored.
         */
        public void initRecordBtn() {
            voiceManager = new VoiceManager(getActivity(), "/net.telvonix.sepAndroid/audio");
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
                    // The recording panel is shown before the session starts.
                    mLayoutRecord.setVisibility(View.VISIBLE);
                    voiceManager.sessionRecord(true);
                }
            });

        }

        /**
         * Delegates to the base class with the table name, a fixed code, the image, voice and
         * video widgets, the callback and the toast flag. The last argument is a label built as
         * team name, "-", meeting time, so team "Crew 1" with time T gives "Crew 1-T".
         */
        protected void saveOrUpdateSuccess(String pkvalue, String limNo, BeforeMeetingInfoActivity.uploadCallBack callback, boolean needToast) {


            saveOrUpdateSuccessComm(LIM_TBL_NAM, pkvalue, "B1MTM00012", images, repair_checkin_add_voice_btn, videolayout, callback, needToast, kvw_teamName.getValue() + "-" + kvw_meetingTime.getValue());

        }
    }


}
