/*
 * Drives a pre-work meeting screen that either creates a new meeting or shows and edits an
 * existing one, chosen by whether the "pkvalue" extra equals CREATE_STATE. initParam reads that
 * key, and initView builds the ThisVH view holder and the plan-row adapter. initData asks the
 * presenter for the default department and team and, for an existing meeting, its details. The
 * presenter answers through onDefaultDeptAndTeam, onGetMeetingInfoCallBack and
 * onAddMeetingCallBack, which fill the holder and adapter. The header's right button and its
 * operations popup route to saving, signing, ending the meeting, the QR code or the sign-in list.
 * Picker and signature results come back through onActivityResult, keyed by the request codes
 * below.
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
import net.telvonix.mdzhaj.ui.team_meeting.adapter.NewWorkMeetingLvAdapter;
import net.telvonix.mdzhaj.ui.team_meeting.check.CheckInfoItem;
import net.telvonix.mdzhaj.ui.team_meeting.check.CheckInfoListActivity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.DefaultDeptAndTeamBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.MeetingInfoEntity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.FileBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.JoinPersonBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.MeetingPlanBean;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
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
 * 工前会议
 */
public class WorkMeetingInfoActivity extends AbstractBaseActivity<MeetingPresenter> implements MeetingContract.MeetingInfoView, MeetingContract.AddView {
    /**
     * Pass this as pkValue to start() to open the screen in create mode; any other value is
     * treated as the key of an existing meeting.
     */
    public static final String CREATE_STATE = "WorkMeeting";

    /**
     * Request codes routed by the switch in onActivityResult; they must stay distinct from each
     * other, or one result would be handled as another.
     */
    private static final int REQURST_VOICE_FILE = 0X01;
    private static final int REQUEST_DEPART = 0x02;//选择检修部门
    private static final int REQUEST_PLA = 0x5;
    private static final int REQUEST_SIGNATURE = 9;
    private static final int REQUEST_SIGNATURE_HOLD = 111;

    /**
     * Built in initView; every later method and callback dereferences it.
     */
    private ThisVH holder;

    private NewWorkMeetingLvAdapter mAdapter;

    /**
     * Set only by a successful detail load and null before that, so the check-info click ignores
     * taps until the meeting has arrived.
     */
    MeetingInfoEntity mMeetingInfoEntity;

    private String pkvalue;
    /**
     * Id of the person signing on behalf of another, chosen in the proxy-sign popup just before
     * REQUEST_SIGNATURE_HOLD is launched; self-signing sends an empty string instead.
     */
    private String otherUserId = "";
    private String qrCodeUrl;//用于绑定二维码 的url
    /**
     * Holds the most recent base64 signature returned by DesignSignActivity.
     */
    private String base64Str = "";
    /**
     * Copy of the meeting state from the last detail load; the detail callback treats "1" as
     * ended.
     */
    private String meetingstatus = "";

    /**
     * Backing list handed to the adapter; it is cleared and refilled on each detail load rather
     * than replaced.
     */
    private List<MeetingPlanBean> mDataList = new ArrayList<>();
    /**
     * deptNo and teamNo start empty and are set only from picker results; create-mode save writes
     * them into every plan row. The defaults from onDefaultDeptAndTeam go only to the widgets'
     * tags, not here.
     */
    private String deptNo = "";
    private String teamNo = "";

    /**
     * Opens the screen with pkValue as the "pkvalue" extra; passing CREATE_STATE opens it in
     * create mode.
     */
    public static void start(Context context, String pkValue) {
        Intent starter = new Intent(context, WorkMeetingInfoActivity.class);
        starter.putExtra("pkvalue", pkValue);
        context.startActivity(starter);
    }

    @Override
    protected void initParam() {
        super.initParam();
        pkvalue = getIntent().getStringExtra("pkvalue");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_meeting_info;
    }

    @Override
    protected void initView() {
        // isCreate() becomes the holder's canOperate flag, which picks the title and the
        // right-hand header text; it reads pkvalue, so initParam must already have run.
        holder = new ThisVH(this, isCreate());
        mAdapter = new NewWorkMeetingLvAdapter(this);
        holder.lvContent.setAdapter(mAdapter);
        // The adapter is told the mode so its rows can behave differently when creating.
        mAdapter.setCreate(isCreate());
        // The check-info section exists only for saved meetings.
        holder.checkInfoLL.setVisibility(isCreate() ? View.GONE : View.VISIBLE);
        holder.checkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMeetingInfoEntity == null) return;
                // Opens the inspection list on a copy of the loaded items with mode "1"; on return
                // the entity's inspect list is replaced with the result.
                new ActivityTools(mActivity).startActivityForResult(CheckInfoListActivity.getIntent(mActivity, pkvalue, "1", new ArrayList<CheckInfoItem>(mMeetingInfoEntity.getInspectList())),
                        new SimpleOnActivityResultListener() {
                            @Override
                            public void onActivityResult(Intent data) {
                                mMeetingInfoEntity.setInspectList(CheckInfoListActivity.getResult(data));
                            }
                        });
            }
        });
    }

    private boolean isCreate() {
        // Null-safe comparison: a missing extra gives false, so the screen falls into edit mode.
        // For example, pkvalue "WorkMeeting" gives true.
        return CREATE_STATE.equals(pkvalue);
    }

    @Override
    protected void initData() {
        super.initData();
        // Requested in both modes, because its callback also sets the static defaults on
        // ForeignCheckedListWrapper; only create mode copies them into the widgets.
        mPresenter.getDefaultDeptAndTeam();
        if (!isCreate()) {
            // Existing meetings load their rows from the server, and the add-row button is hidden
            // so no new rows can be appended.
            mPresenter.getWorkMeetingDetail(pkvalue);
            holder.action_add.setVisibility(View.GONE);
        } else {//新建逻辑
            // Counters and attachment areas have nothing to show before the meeting exists.
            holder.kvw_joinNum.setVisibility(View.GONE);
            holder.kvw_signNum.setVisibility(View.GONE);
            holder.images.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.GONE);
            ((View) holder.repair_checkin_add_voice.getParent()).setVisibility(View.GONE);
            // A one-shot location lookup: the listener stops location on the first fix and writes
            // that address into the meeting-place widget.
            LocationManager.getmInstance().initLocation(ctx, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    LocationManager.getmInstance().stopLocation();
                    holder.kvw_meetingSpace.setValue(bdLocation.getAddrStr());
                }
            });
            // Create mode starts with one empty plan row for the user to fill.
            mAdapter.addData(new MeetingPlanBean());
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
                // The right text decides the action. "保存" (save), shown in create mode, saves
                // directly. "签到信息" (sign-in info), set once the meeting has ended, opens the
                // sign-in list. Anything else, "操作" (operate) by default, opens the popup built
                // from operateList.
                if ("保存".equals(holder.headerLayout.getRightText()))
                    save(false);
                else if ("签到信息".equals(holder.headerLayout.getRightText()))
                    SignInfoActivity.goSelf(ctx, pkvalue);
                else
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), holder.operateList, "操作", null,
                            new SimpleCallBack<AbsWrapper.AbsData>() {
                                @Override
                                public void done(AbsWrapper.AbsData o, Exception e) {
                                    // These ids match the DefaultAbsDataImpl ids set in
                                    // ThisVH.inject: 0 save, 1 sign, 2 proxy sign, 3 end meeting,
                                    // 4 QR code, 5 sign-in info.
                                    if (o.getId().equals("0")) {
                                        save(false);
                                    } else if (o.getId().equals("1")) {
                                        // Self-signing; the signature comes back under
                                        // REQUEST_SIGNATURE and is sent with an empty other-user
                                        // id.
                                        DesignSignActivity.jumpDesignSignActivity(WorkMeetingInfoActivity.this, REQUEST_SIGNATURE, "", true);
                                    } else if (o.getId().equals("2")) {
                                        // The proxy is picked from joinPersons, which inject
                                        // fills. Its id is stored before the signature pad opens
                                        // so the result handler can send it.
                                        BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), holder.joinPersons, "请选择代签人",
                                                null, new SimpleCallBack<AbsWrapper.AbsData>() {
                                                    @Override
                                                    public void done(AbsWrapper.AbsData o, Exception e) {
                                                        otherUserId = o.getId();
                                                        DesignSignActivity.jumpDesignSignActivity(WorkMeetingInfoActivity.this, REQUEST_SIGNATURE_HOLD, "", true);
                                                    }
                                                });
                                    } else if (o.getId().equals("3")) {
                                        // Ending uploads the attachments first, without leaving
                                        // the screen (isBack false). Only after that succeeds does
                                        // it save with isEnd true and ask the presenter to end the
                                        // meeting; the end reply (api type 19) then closes the
                                        // screen.
                                        holder.saveOrUpdateSuccess(isCreate() ? "" : pkvalue, isCreate() ? "" : pkvalue,
                                                new BeforeMeetingInfoActivity.uploadCallBack() {
                                                    @Override
                                                    public void success() {
                                                        save(true);
                                                        mPresenter.getEndMeeting(pkvalue);
                                                    }
                                                }, false);
                                    } else if (o.getId().equals("4")) {
                                        // Uses the URL taken from the last detail load, so it is
                                        // null before one arrives.
                                        mPresenter.showQRCodenPopupWindow(qrCodeUrl);
                                    } else if (o.getId().equals("5")) {
                                        SignInfoActivity.goSelf(ctx, pkvalue);
                                    }
                                }
                            });
            }
        });
        holder.add_voice_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked audio file comes back under REQURST_VOICE_FILE.
                VoiceFileSelectActivity.goSelf(WorkMeetingInfoActivity.this, REQURST_VOICE_FILE);
            }
        });
        holder.action_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a blank plan row; the button is visible only in create mode.
                mAdapter.addData(new MeetingPlanBean());
            }
        });
        holder.kvw_meetingTime.needOperate(true);
        holder.kvw_meetingTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date-time picker writes its choice straight into the widget's value view, so
                // getValue later reads it.
                DateTimeChooseView.getInstance().pickDate(WorkMeetingInfoActivity.this, holder.kvw_meetingTime.getValueView());
            }
        });
        holder.kvw_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Department picker of type "pla"; the result arrives under REQUEST_DEPART.
                PlaCrwListActivity.jumpPlaCrwListActivity(WorkMeetingInfoActivity.this, REQUEST_DEPART, "", true, "pla", "", "");
            }
        });
        holder.kvw_teamName.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A team can only be chosen after a department, because the department widget's
                // value-view tag, its number, filters the "crw" team list.
                if (TextUtils.isEmpty(holder.kvw_dept.getValue())) {
                    toast("请先选择部门");
                } else {
                    PlaCrwListActivity.jumpPlaCrwListActivity(WorkMeetingInfoActivity.this, REQUEST_PLA, "", true, "crw", holder.kvw_dept.getValueView().getTag().toString(), "");
                }
            }

        });
        // The meeting place stays editable in both modes.
        holder.kvw_meetingSpace.needOperate(true);
        holder.kvw_meetingSpace.setKvwEnable(true);
    }

    /**
     * Two paths. Create mode validates the form and every plan row, then posts the full rows. Edit
     * mode posts only each row's state and key together with time and place. isEnd is true only on
     * the end-meeting path.
     */
    private void save(boolean isEnd) {
        if (isCreate()) {//创建逻辑
            // Required-field check on the form widgets; when it fails, nothing is sent.
            if (holder.checkNecessary()) {
                Map<String, String> params = holder.generateParam();
                List<MeetingPlanBean> datas = mAdapter.getData();
                JSONArray ja = new JSONArray();
                for (MeetingPlanBean data : datas) {
                    // Rows are checked in order, and the first non-empty message is shown and
                    // aborts the whole save. For example, if row two fails, row one's JSON is
                    // discarded too.
                    String checkResult = data.checkNull();
                    if (!TextUtils.isEmpty(checkResult)) {
                        showToast(checkResult);
                        return;
                    }
                    JSONObject jb = new JSONObject();
                    jb.put("workDes", Utils.getSafeString(data.getWorkDes()));
                    jb.put("riskInfoNo", Utils.getSafeString(data.getRiskInfoNo()));
                    jb.put("responsibleNo", Utils.getSafeString(data.getResponsibleNo()));
                    jb.put("joinPerson", Utils.getSafeString(data.getJoinPersonNo()));
                    jb.put("deptNo", deptNo);
                    jb.put("teamNo", teamNo);
                    ja.add(jb);
                }
                // The key is spelled "planJosn", and the request carries it under that exact name.
                params.put("planJosn", ja.toString());
                // Inside this branch isCreate() is true, so the key passed is always empty,
                // marking a new record.
                mPresenter.addBeforeWrokMeeing(isCreate() ? "" : pkvalue, params);
            }
        } else {//编辑逻辑
            // Only workStateNo and pkvalue are sent per row in edit mode; descriptions, risk and
            // people are not resent.
            JSONArray ja = new JSONArray();
            List<MeetingPlanBean> datas = mAdapter.getData();
            for (MeetingPlanBean data : datas) {
                JSONObject jb = new JSONObject();
                jb.put("workStateNo", Utils.getSafeString(data.getWorkStateNO()));
                jb.put("pkvalue", Utils.getSafeString(data.getPkvalue()));
                ja.add(jb);
            }
            mPresenter.saveWorkMeeting(isCreate() ? "" : pkvalue, holder.kvw_meetingTime.getValue(), holder.kvw_meetingSpace.getValue(), ja.toJSONString(), isEnd);
        }
    }


    @Override
    public void onGetMeetingInfoCallBack(boolean result, MeetingInfoEntity bean) {
        if (result) {
            mMeetingInfoEntity = bean;
            holder.inject(bean);
            meetingstatus = bean.getMeetingState();
            qrCodeUrl = bean.getQRCodeUrl();
            // Not ended shows the right text, normally "操作". Ended (state "1") shows it as well,
            // but relabelled "签到信息", so a tap opens the sign-in list instead of the popup.
            holder.headerLayout.isShowRightText(!"1".equals(bean.getMeetingState()));
            if ("1".equals(bean.getMeetingState())) {//代表已结束，显示签到信息
                holder.headerLayout.isShowRightText(true);
                holder.headerLayout.setRightText("签到信息");
            }
            // The adapter gets the ended flag and the team leader's number so it can decide what
            // each row allows.
            mAdapter.setOver("1".equals(bean.getMeetingState()), bean.getTeamLeaderNo());
            // Clearing first keeps rows from doubling when initData reloads after a sign-in.
            mDataList.clear();
            mDataList.addAll(bean.getMeetingPlan());
            mAdapter.setData(mDataList);
        } else {
            // On failure the bean is still read for its message, so the presenter must pass a
            // non-null bean.
            showToast(bean.getMessage());
        }
    }

    @Override
    public void onDefaultDeptAndTeam(boolean result, DefaultDeptAndTeamBean defafultDepartmentBean) {
        if (result) {
            // Only create mode overwrites the widgets; in edit mode the values loaded from the
            // meeting stay.
            if (isCreate()) {
                holder.kvw_dept.setValue(defafultDepartmentBean.getDeptName());
                holder.kvw_dept.setValueViewTag(defafultDepartmentBean.getDeptNo());
                holder.kvw_teamName.setValue(defafultDepartmentBean.getTeamName());
                holder.kvw_teamName.setValueViewTag(defafultDepartmentBean.getTeamNo());
            }
            // These static fields on ForeignCheckedListWrapper are set in both modes, so they keep
            // the user's default department and team rather than the meeting's.
            ForeignCheckedListWrapper.deptNo = defafultDepartmentBean.getDeptNo();
            ForeignCheckedListWrapper.deptName = defafultDepartmentBean.getDeptName();
            ForeignCheckedListWrapper.crwNo = defafultDepartmentBean.getTeamNo();
            ForeignCheckedListWrapper.crwName = defafultDepartmentBean.getTeamName();
        }
    }

    @Override
    public void onAddMeetingCallBack(boolean result, CommonAddEntity bean) {
        if (result) {
            // Api types 17 and 20 are sign-ins and 19 is end meeting, which shows no toast;
            // anything else counts as a save. For example, 17 shows "签到成功" (signed in) and
            // reloads, 19 posts a refresh and closes, and any other type toasts "保存成功" (saved) and
            // uploads attachments.
            if (bean.getApiType() != 19)//19 为结束会议
                showToast(bean.getApiType() == 17 ? "签到成功" : bean.getApiType() == 20 ? "签到成功" : "保存成功");
            if (bean.getApiType() == 17 || bean.getApiType() == 20) {//签到成功后刷新
                // Rerunning initData refetches the details, so the counts, rows and menu reflect
                // the new signature.
                initData();
            } else if (bean.getApiType() == 19) {//结束会议成功
                // Listeners to RefreshEvent can reload their lists before this screen closes.
                EventBus.getDefault().post(new RefreshEvent());
                finish();
            } else {
                // Attachments are uploaded only after the form itself saved, with isBack true;
                // create mode passes an empty key.
                holder.saveOrUpdateSuccess(isCreate() ? "" : pkvalue, isCreate() ? "" : pkvalue, null, true);
            }
        } else {
            showToast(bean.getMessage());
        }
    }

    /**
     * Binds the layout's widgets and holds the attachment, voice and menu state. It fills the form
     * from a loaded meeting, builds request parameters from the registered widgets, and hands
     * attachments to the shared upload routine.
     */
    static class ThisVH extends BaseActViewHolder<MeetingInfoEntity> {
        private View checkInfoLL;
        private TextView checkInfo;
        public HeaderLayout headerLayout;
        public KVWidget kvw_dept, kvw_teamName, kvw_teamLeader, kvw_joinNum, kvw_signNum;
        public DateKVWidget kvw_meetingTime;
        public KVWidget kvw_meetingSpace;
        public UserKVWidget kvw_joinPerson;
        public EditImageLayout images;
        public RecyclerView lvContent;
        //语音
        public LinearLayout mLayoutRecord;
        public ImageView add_voice_icon;
        public ImageView add_voice_file;
        private LinearLayout repair_checkin_add_voice;
        private VoicePlayButton repair_checkin_add_voice_btn;
        private TextView repair_checkin_add_durationtime;
        /**
         * Voice recording helper; mRecPath and mSec keep the last finished recording's path and
         * length.
         */
        private VoiceManager voiceManager;
        // 视频
        public VideoLayout videolayout;
        private String mRecPath = "";
        private String mSec = "";
        private View action_add;
        /**
         * Entries of the operations popup; initView seeds it with save, and inject rebuilds it on
         * every load.
         */
        public List<DefaultAbsDataImpl> operateList;
        /**
         * Candidates for proxy signing, refilled from each loaded meeting.
         */
        public List<AbsWrapper.AbsData> joinPersons = new ArrayList<>();

        /**
         * Table name handed to saveOrUpdateSuccessComm with the attachments.
         */
        private String LIM_TBL_NAM = "RMMTMNGMST";

        private ArrayList<String> voicePaths = new ArrayList<>();
        private List<String> videoPaths = new ArrayList<>();
        private String compressPath = "";


        protected ThisVH(FragmentActivity act, boolean canOperate) {
            super(act, canOperate);
        }

        @Override
        protected void initView() {

            headerLayout = findViewById(R.id.headerLayout);
            kvw_dept = findViewById(R.id.kvw_dept);
            kvw_teamName = findViewById(R.id.kvw_teamName);
            kvw_joinNum = findViewById(R.id.kvw_joinNum);
            kvw_signNum = findViewById(R.id.kvw_signNum);
            kvw_teamLeader = findViewById(R.id.kvw_teamLeader);
            kvw_meetingTime = findViewById(R.id.kvw_meetingTime);
            kvw_meetingSpace = findViewById(R.id.kvw_meetingSpace);
            kvw_joinPerson = findViewById(R.id.kvw_joinPerson);

            //附件
            images = findViewById(R.id.images);
            images = findViewById(R.id.images);
            images.init(getActivity());
            {
                // Label shown on the photo attachment section.
                images.setName("拍照:");
            }
            videolayout = findViewById(R.id.video);
            videolayout.init(getActivity());

            //语音
            mLayoutRecord = (LinearLayout) findViewById(R.id.layout_record);
            add_voice_icon = (ImageView) findViewById(R.id.add_voice_icon);
            add_voice_file = (ImageView) findViewById(R.id.add_voice_file);
            repair_checkin_add_voice = (LinearLayout) findViewById(R.id.repair_checkin_add_voice);
            repair_checkin_add_voice_btn = (VoicePlayButton) findViewById(R.id.repair_checkin_add_voice_btn);
            repair_checkin_add_durationtime = (TextView) findViewById(R.id.repair_checkin_add_durationtime);
            // Must come after the voice views are looked up, since it wires listeners onto them.
            initRecordBtn();
            lvContent = findViewById(R.id.lv_content);
            lvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            action_add = findViewById(R.id.action_add);


            headerLayout.showTitle(canOperate() ? "新建工前会议" : "工前会议详情");
            headerLayout.setRightText(canOperate() ? "保存" : "操作");
            // Until inject runs, the menu holds only the save entry.
            if (operateList == null)
                operateList = new ArrayList<>();
            operateList.add(new DefaultAbsDataImpl("保存", "0"));

            kvw_teamName.setValue("");
            // The team leader shows the current user by default; inject replaces it with the
            // loaded leader.
            kvw_teamLeader.setValue(App.ctx.getUserName());

            // Only widgets registered here are iterated by generateParam and changeEnable, so the
            // leader and count widgets never go into request parameters.
            addViews(
                    kvw_dept,
                    kvw_teamName,
                    kvw_meetingTime,
                    kvw_meetingSpace,
                    kvw_joinPerson
            );
            // Focus is moved onto the header and taken off the list, so no input field starts
            // focused.
            headerLayout.setFocusable(true);
            headerLayout.setFocusableInTouchMode(true);
            headerLayout.requestFocus();
            lvContent.clearFocus();
            checkInfo = findViewById(R.id.checkInfo);
            checkInfoLL = findViewById(R.id.checkInfoLL);
        }

        @Override
        protected void changeEnable(boolean enable) {
            super.changeState();
            // Only the five editable widgets have their operable state switched; the others keep
            // theirs.
            for (View view : getViews()) {
                if (view instanceof KVWidget) {
                    KVWidget kvWidget = (KVWidget) view;
                    if (view.getId() == R.id.kvw_meetingTime
                            || view.getId() == R.id.kvw_meetingSpace
                            || view.getId() == R.id.kvw_joinPerson
                            || view.getId() == R.id.kvw_dept
                            || view.getId() == R.id.kvw_teamName) {
                        kvWidget.needOperate(enable);
                    }
                }
            }
            // Display-only widgets still get their alignment switched with the mode.
            kvw_dept.setGravity(enable);
            kvw_teamName.setGravity(enable);
            kvw_teamLeader.setGravity(enable);
            kvw_joinNum.setGravity(enable);
            kvw_signNum.setGravity(enable);
        }

        @Override
        public void inject(MeetingInfoEntity bean) {
            joinPersons.clear();
            joinPersons.addAll(bean.getJoinPerson());
            kvw_joinNum.setValue(bean.getJoinNum());
            kvw_signNum.setValue(bean.getSignNum());
            kvw_dept.setValue(bean.getDeptName());
            kvw_dept.setValueViewTag(bean.getDeptNo());
            kvw_teamName.setValue(bean.getTeamName());
            kvw_teamName.setValueViewTag(bean.getTeamNo());
            kvw_teamLeader.setValue(bean.getTeamLeader());
            kvw_teamLeader.setValueViewTag(bean.getTeamLeaderNo());
            // The menu is rebuilt from scratch on each load so repeated loads don't stack entries.
            // Everyone gets save and sign; only the user whose id equals the team leader's number
            // also gets QR code, proxy sign, sign-in info and end, which makes six entries instead
            // of two.
            operateList.clear();
            operateList.add(new DefaultAbsDataImpl("保存", "0"));
            operateList.add(new DefaultAbsDataImpl("签到", "1"));
            if (App.ctx.getUserId_2().equals(bean.getTeamLeaderNo())) {
                //仅班组负责人可用的操作
                operateList.add(new DefaultAbsDataImpl("二维码", "4"));
                operateList.add(new DefaultAbsDataImpl("签到簿", "2"));
                operateList.add(new DefaultAbsDataImpl("签到信息", "5"));
                operateList.add(new DefaultAbsDataImpl("会议结束", "3"));
            }
            kvw_teamName.setValue(bean.getTeamName());
            kvw_teamLeader.setValue(bean.getTeamLeader());
            kvw_meetingTime.setValue(bean.getMeetingTime());
            kvw_meetingSpace.setValue(bean.getMeetingSpace());
            // Joins names and ids with commas, then drops the trailing comma. For example, persons
            // A (7) and B (9) give "A,B" with tag "7,9"; an empty or null list gives "" for both.
            StringBuilder sbJpName = new StringBuilder();
            StringBuilder sbJpNo = new StringBuilder();
            if (bean.getJoinPerson() != null) {
                for (JoinPersonBean joinPersonBean : bean.getJoinPerson()) {
                    sbJpName.append(joinPersonBean.getUserName()).append(",");
                    sbJpNo.append(joinPersonBean.getUserid()).append(",");
                }
            }
            String names = sbJpName.toString();
            String nos = sbJpNo.toString();
            kvw_joinPerson.setValue(TextUtils.isEmpty(names) ? "" : names.substring(0, names.length() - 1));
            kvw_joinPerson.setValueViewTag(TextUtils.isEmpty(nos) ? "" : nos.substring(0, nos.length() - 1));

            // Existing docs are cleared before the loaded images are set, so a reload doesn't
            // duplicate them.
            images.getDocs().clear();
            List<AttachEntity> imageFiles = new ArrayList<>();
            if (bean.getImages() != null) {
                for (FileBean fileBean : bean.getImages()) {
                    imageFiles.add(fileBean.toAttachEntity());
                }
            }
            images.setDocs(imageFiles);

            // 语音描述
            if (TextUtils.isEmpty(bean.getVoice().getFileNo())) {
                this.repair_checkin_add_voice.setVisibility(View.INVISIBLE);
            } else {
                this.repair_checkin_add_voice.setVisibility(View.VISIBLE);
                String path = LCIMPathUtils.getAudioCachePath(getActivity(), bean.getVoice().getFileName());
                this.repair_checkin_add_voice_btn.setPath(path, false);
                repair_checkin_add_durationtime.setText(bean.getVoice().getDurationtime() + "\"");
                LCIMLocalCacheUtils.downloadFileAsync(NetFileUtil.getUrlForBreakpointDownload(bean.getVoice().getFileNo()), path);
            }

            // 视频描述
            FileBean videoBean = bean.getVideo();
            // A video is shown only when it has a file number; its delete button is hidden, and it
            // is downloaded into the same audio cache directory as the voice file.
            if (null != videoBean && !TextUtils.isEmpty(videoBean.getFileNo())) {
                videolayout.findViewById(R.id.iv_delete).setVisibility(View.GONE);
                String path = LCIMPathUtils.getAudioCachePath(getActivity(), videoBean.getFileName());
                Log.e("", "----视频录制路径 path: " + path);
                LCIMLocalCacheUtils.downloadFileAsync(NetFileUtil.getUrlForBreakpointDownload(videoBean.getFileNo()), path);
                videolayout.setPath(path, false);
            }

        }

        /**
         * Each widget's own tag is its parameter key. People and file widgets send their
         * value-view tag, the id list. Department and team send their value-view tags as numbers
         * under fixed keys. All others send their displayed text. For example, join persons 7 and
         * 9 are sent as "7,9".
         */
        public Map<String, String> generateParam() {
            Map<String, String> params = new HashMap<>();
            for (View view : getViews()) {
                if (view instanceof KVWidget) {
                    KVWidget kvWidget = (KVWidget) view;
                    if (view.getId() == R.id.kvw_joinPerson || view.getId() == R.id.kvw_superiorFile || view.getId() == R.id.kvw_studyFile) {
                        params.put((String) kvWidget.getTag(), (String) kvWidget.getValueView().getTag());
                    } else if (view.getId() == R.id.kvw_dept) {
                        params.put("deptNo", kvWidget.getValueView().getTag().toString());
                    } else if (view.getId() == R.id.kvw_teamName) {
                        params.put("teamNo", kvWidget.getValueView().getTag().toString());
                    } else {
                        params.put((String) kvWidget.getTag(), kvWidget.getValue());
                    }
                } else if (view instanceof EditImageLayout) {

                }
            }
            return params;
        }

        /**
         * Tapping the icon shows the record layout and starts a session. voicePath stores the
         * result, then recFinish hides the layout and shows playback with that path and length in
         * seconds.
         */
        public void initRecordBtn() {
            voiceManager = new VoiceManager(getActivity(), "/net.telvonix.sepAndroid/audio");
            voiceManager.setVoiceListener(new VoiceCallBack() {
                @Override
                public void voicePath(String path, long sec) {
                    mRecPath = path;
                    mSec = sec + "";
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
         * The title passed along is team name and meeting time joined by "-", for example
         * "TeamA-2020…" style text built from the two widget values.
         */
        protected void saveOrUpdateSuccess(final String pkvalue, final String limNo, BeforeMeetingInfoActivity.uploadCallBack callBack, boolean isBack) {
            saveOrUpdateSuccessComm(LIM_TBL_NAM, pkvalue, "B1MTM00011", images, repair_checkin_add_voice_btn, videolayout, callBack, isBack, kvw_teamName.getValue() + "-" + kvw_meetingTime.getValue());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The video and image layouts see every result, including cancelled ones, before the
        // resultCode check, so they can handle their own requests.
        holder.videolayout.onActivityResult(requestCode, resultCode, data);

        holder.images.onActivityResult_2(requestCode, resultCode, data);

        // Cancelled pickers and signature pads change nothing on this screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            //选择语音文件
            case REQURST_VOICE_FILE:
                // A picked file has no known length, so the duration text is cleared.
                String path = data.getStringExtra("path");
                holder.repair_checkin_add_voice.setVisibility(View.VISIBLE);
                holder.repair_checkin_add_voice_btn.setPath(path, true);
                holder.repair_checkin_add_durationtime.setText("");
                break;
            case REQUEST_DEPART://部门
                // Only the first picked entry is used. Its value is stored as the widget tag,
                // which feeds generateParam and the team filter, and in deptNo, which feeds the
                // plan rows.
                ArrayList<NameValueBean> list1 = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
                holder.kvw_dept.setValue(list1.get(0).getName());
                holder.kvw_dept.setValueViewTag(list1.get(0).getValue());
                deptNo = list1.get(0).getValue();
                break;
            case REQUEST_PLA://班组
                ArrayList<NameValueBean> list = (ArrayList<NameValueBean>) data.getSerializableExtra("data");
                holder.kvw_teamName.setValue(list.get(0).getName());
                holder.kvw_teamName.setValueViewTag(list.get(0).getValue());
                teamNo = list.get(0).getValue();
                break;
            //签到签名
            case REQUEST_SIGNATURE:
                // An empty other-user id marks a self-signature; an empty pad shows "签名不能为空"
                // (signature cannot be empty) and sends nothing.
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
                    // Sends the signature on behalf of the person chosen in the proxy popup.
                    mPresenter.getMeetingSign(pkvalue, otherUserId, base64Str);
                } else {
                    Utils.toast("签名不能为空!");
                }
                break;
        }
    }
}
