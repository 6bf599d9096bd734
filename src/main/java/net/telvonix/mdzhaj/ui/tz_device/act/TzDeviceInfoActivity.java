/*
 * Screen for creating, viewing or editing one device record; the mode comes from the extras passed
 * to start. In create mode it prefills the organisation and the owner from the logged-in context.
 * Otherwise it loads the record, fills the form, and then loads the department and team lists for
 * the record's organisation. Every picked option keeps its display name as the field's text and
 * its id as the value view's tag. Changing an upstream choice clears the fields that depend on it.
 * Saving posts the form, broadcasts a RefreshEvent and closes the screen on success.
 */
package net.telvonix.mdzhaj.ui.tz_device.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseActivity;
import net.telvonix.mdzhaj.ui.safe_manager.IContract;
import net.telvonix.mdzhaj.ui.safe_manager.RefreshEvent;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesDlxlEntity;
import net.telvonix.mdzhaj.ui.tz_device.DeviceContract;
import net.telvonix.mdzhaj.ui.tz_device.DevicePresenter;
import net.telvonix.mdzhaj.ui.tz_device.entity.DeviceInfoEntity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.BottomPopupFragment;
import net.telvonix.mdzhaj.ui.view.bottom_pop.BottomPopupHelper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.impl.DefaultCheckedListWrapper;
import net.telvonix.mdzhaj.util.FieldOptionUtil;
import net.telvonix.mdzhaj.util.PickerOrgHelper;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.listener.SimpleCallBack;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class TzDeviceInfoActivity extends AbstractBaseActivity<DevicePresenter>
        implements DeviceContract.InfoView, DeviceContract.AddView, IContract.SafeFacilitiesDlxlView {

    /**
     * Sentinel passed as pkValue to open the screen in create mode; isCreate compares against it.
     */
    public static final String CREATE_STATE = "TzDevice";
    /**
     * Holds either the record key or CREATE_STATE. The key is sent back as pkValue when an
     * existing record is saved.
     */
    private String pkvalue;
    /**
     * A non-empty code makes the form read-only (see canEditable).
     */
    private String qrcode;
    /**
     * Defaults to 0 when the extra is absent; any other value also makes the form read-only.
     */
    private int type;
    private TzDeviceInfoVH holder;

    /**
     * initParam reads the extras back under these same keys, so the two places must stay in step.
     */
    public static void start(Context ctx, String pkValue, String qrcode, int type) {
        Intent intent = new Intent(ctx, TzDeviceInfoActivity.class);
        intent.putExtra("pkvalue", pkValue);
        intent.putExtra("qrcode", qrcode);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    @Override
    protected void initParam() {
        super.initParam();
        pkvalue = getIntent().getStringExtra("pkvalue");
        qrcode = getIntent().getStringExtra("qrcode");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tz_device_info;
    }


    @Override
    protected void initView() {
        holder = new TzDeviceInfoVH(this, isCreate());
        // The ID and JY_STA rows are shown only for an existing record.
        holder.kvw_TZ_ID.setVisibility(isCreate() ? View.GONE : View.VISIBLE);
        holder.kvw_JY_STA.setVisibility(isCreate() ? View.GONE : View.VISIBLE);
        holder.setEditable(canEditable());
    }

    @Override
    protected void initData() {
        super.initData();
        // For an existing record, only the details are fetched here. The facility lists follow in
        // onGetDeviceInfoCallBack once the record's organisation is known. For a new record, the
        // lists load straight away for the user's organisation, and the organisation and owner are
        // prefilled with the name as text and the id as tag.
        if (!isCreate()) {
            mPresenter.getSpecDeviceInfo(pkvalue, qrcode);
        } else {
            mPresenter.getCstcrw(App.ctx.getOrgNo());
            holder.kvw_ORG.setValue(App.ctx.getOrgName());
            holder.kvw_ORG.getValueView().setTag(App.ctx.getOrgNo());
            holder.kvw_FZUSR_ID.setValue(App.ctx.getUserName());
            holder.kvw_FZUSR_ID.getValueView().setTag(App.ctx.getUserId_2());
        }
    }

    @Override
    protected void initAction() {
        super.initAction();
        holder.headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create mode posts an empty pkValue, while an existing record posts its own key.
                // The body is built from the form's values at the moment of the tap.
                mPresenter.addSpecDevice(isCreate() ? "" : pkvalue, holder.generateBody());
            }
        });

        holder.kvw_TZ_TYP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FieldOptionUtil.popFiledOption(ctx, holder.kvw_TZ_TYP.getValueView(),
                        "SFTZSBTZMST", "TZ_TYP", new SimpleCallBack<NameValueBean>() {
                            @Override
                            public void done(NameValueBean o, Exception e) {
                                // Stores the option code as the tag and the label as the text. o
                                // is read without a null check, so the helper must deliver a
                                // chosen option.
                                holder.kvw_TZ_TYP.getValueView().setTag(o.getValue());
                                holder.kvw_TZ_TYP.setValue(o.getName());
                            }
                        });
            }
        });

        holder.kvw_ORG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerOrgHelper.showOrgCheckedPop(getSupportFragmentManager(), holder.kvw_ORG.getValueView(), new SimpleCallBack<AbsWrapper.AbsData>() {
                    @Override
                    public void done(AbsWrapper.AbsData o, Exception e) {

                        // A new organisation makes the chosen department and team invalid. Both
                        // are cleared before the lists for the new organisation are requested.
                        holder.kvw_PLA_NO.getValueView().setTag(null);
                        holder.kvw_PLA_NO.setValue("");

                        holder.kvw_CRW_NO.getValueView().setTag(null);
                        holder.kvw_CRW_NO.setValue("");

                        mPresenter.getCstcrw(o.getId());
                    }
                });
            }
        });

        holder.kvw_SB_STA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FieldOptionUtil.popFiledOption(ctx, holder.kvw_SB_STA.getValueView(),
                        "SFTZSBTZMST", "SB_STA", new SimpleCallBack<NameValueBean>() {
                            @Override
                            public void done(NameValueBean o, Exception e) {
                                // Same name-and-tag pairing as the type field.
                                holder.kvw_SB_STA.getValueView().setTag(o.getValue());
                                holder.kvw_SB_STA.setValue(o.getName());
                            }
                        });
            }
        });
        holder.kvw_AZ_DTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate(ctx, holder.kvw_AZ_DTM.getValueView(), null);
            }
        });
        holder.kvw_DJ_DTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate(ctx, holder.kvw_DJ_DTM.getValueView(), null);
            }
        });

        holder.kvw_PLA_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-choice department popup built from the holder's parent list.
                final BottomPopupFragment singlePop = BottomPopupFragment.newInstance();
                singlePop.show(getSupportFragmentManager(), "single", new DefaultCheckedListWrapper(holder.cstcrwParentList, true, false, "选择责任部门")
                        .setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack() {
                            @Override
                            public void onChecked(List<AbsWrapper.AbsData> datas) {
                                // A single-choice list hands on the tapped entry alone (it is not
                                // marked checked).
                                AbsWrapper.AbsData absData = datas.isEmpty() ? null : datas.get(0);
                                if (absData != null && holder.kvw_PLA_NO.getValueView() != null) {
                                    holder.kvw_PLA_NO.setValue(absData.getTitle());
                                    holder.kvw_PLA_NO.getValueView().setTag(absData.getId());
                                }
                                // The team list depends on the department, so any chosen team is
                                // cleared. This happens even when the popup returned no entry.
                                holder.kvw_CRW_NO.getValueView().setTag(null);
                                holder.kvw_CRW_NO.setValue("");
                                singlePop.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                singlePop.dismiss();
                            }
                        }));
            }
        });

        holder.kvw_CRW_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The department tag is the key into cstcrwMap, so a department must be chosen
                // first. Without this check, String.valueOf would turn the null tag into the key
                // "null".
                if (holder.kvw_PLA_NO.getValueView().getTag() == null) {
                    showToast("请先选择责任部门");
                    return;
                }
                String key = String.valueOf(holder.kvw_PLA_NO.getValueView().getTag());
                BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(),
                        holder.cstcrwMap.get(key), "选择责任班组", holder.kvw_CRW_NO.getValueView());
            }
        });

        holder.kvw_FZUSR_ID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the person picker in mode 1; its result arrives in onActivityResult under
                // REQUEST_CODE_FZUSR.
                Intent intent = new Intent(ctx, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", getString(R.string.select_persion));
                startActivityForResult(intent, REQUEST_CODE_FZUSR);
            }
        });

    }

    /**
     * True only when pkvalue equals CREATE_STATE. A null pkvalue counts as an existing record
     * because equals returns false for null.
     */
    private boolean isCreate() {
        return CREATE_STATE.equals(pkvalue);
    }

    /**
     * Editable only when there is no code and type is 0. For example, if the screen was opened
     * with a non-empty code, the form stays read-only whatever the type.
     */
    private boolean canEditable() {
        return TextUtils.isEmpty(qrcode) && type == 0;
    }


    /**
     * Request code for the owner picker started in initAction, matched again in onActivityResult.
     */
    private final int REQUEST_CODE_FZUSR = 0x01;

    @Override
    public void onGetDeviceInfoCallBack(boolean success, DeviceInfoEntity responseBean) {
        // The lists are requested only after the record arrives, because they are looked up by the
        // record's organisation number.
        if (success) {
            holder.inject(responseBean);
            mPresenter.getCstcrw(responseBean.getORG_NO());
        } else {
            ToastUtil.shortToast(ctx, responseBean.getMsg());
        }
    }

    @Override
    public void onGetSafeFacilitiesDlxlCallBack(boolean success, SafeFacilitiesDlxlEntity responseBean, int apiType) {
        if (success) {
            // On failure the holder is left untouched, so any lists loaded earlier remain, and
            // only the message is shown.
            holder.handleTheResponse(responseBean);
        } else {
            ToastUtil.shortToast(ctx, responseBean.getMsg());
        }
    }

    @Override
    public void onAddDeviceCallBack(boolean success, CommonAddEntity add) {
        // Posts a RefreshEvent on the default EventBus so other screens can reload, then leaves
        // this one.
        if (success) {
            showToast("保存成功");
            EventBus.getDefault().post(new RefreshEvent());
            onBackPressed();
        } else {
            showToast(add.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so an OK result must carry extras. Only the first id
        // and the first name are used, and each is set only when its own list is non-empty. For
        // example, ids [a, b] with names [x] set the tag to a and the text to x.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            ArrayList<String> userids = bundle.getStringArrayList("userids");
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");
            if (requestCode == REQUEST_CODE_FZUSR) {
                if (usernames != null && !usernames.isEmpty()) {
                    holder.kvw_FZUSR_ID.setValue(usernames.get(0));
                }

                if (userids != null && !userids.isEmpty()) {
                    holder.kvw_FZUSR_ID.getValueView().setTag(userids.get(0));
                }
            }
        }
    }
}
