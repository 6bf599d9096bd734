/*
 * Shows one tool record as a form and saves it, in one of two modes chosen by the pkvalue extra.
 * In create mode the unit and responsible person start as the current user's. In the other mode
 * the presenter loads the record by pkvalue and qrcode. Either way the presenter then fetches the
 * department and crew options for the unit, which the holder keeps for the PLA and CRW pickers.
 * Saving posts a RefreshEvent and closes the screen. CountEvents posted over EventBus keep the two
 * sub-item counters current while the screen is registered, from initView to onDestroy.
 */
package net.telvonix.mdzhaj.ui.tools.act;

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
import net.telvonix.mdzhaj.ui.tools.CountEvent;
import net.telvonix.mdzhaj.ui.tools.ToolContract;
import net.telvonix.mdzhaj.ui.tools.ToolPresenter;
import net.telvonix.mdzhaj.ui.tools.act.vh.ToolInfoVH;
import net.telvonix.mdzhaj.ui.tools.entity.ToolInfoEntity;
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

public class ToolInfoActivity extends AbstractBaseActivity<ToolPresenter> implements IContract.SafeFacilitiesDlxlView, ToolContract.ToolInfoView, ToolContract.ToolAddView {

    /**
     * Sentinel stored in pkvalue to mean create mode; isCreate compares against it, so callers
     * must pass exactly this string to get an empty new form.
     */
    public static final String CREATE_STATE = "Tool_Info";
    private static final int REQUEST_CODE_FZUSR = 1;
    private String pkvalue;
    private String qrcode;
    private int type;

    private ToolInfoVH  holder;

    /**
     * Pass CREATE_STATE as pkvalue for a new record, or the record key otherwise; the form is
     * editable only when code is empty and type is 0.
     */
    public static void start(Context context, String pkvalue, String code, int type) {
        Intent starter = new Intent(context, ToolInfoActivity.class);
        starter.putExtra("pkvalue", pkvalue);
        starter.putExtra("qrcode", code);
        starter.putExtra("type", type);
        context.startActivity(starter);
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
        return R.layout.activity_tool_info;
    }

    @Override
    protected void initView() {
        // Registering here lets onEvent(CountEvent) update the sub-item counters; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
        // The holder is built knowing the mode; the QR id row is hidden for a new record, which
        // has no QR code yet.
        holder = new ToolInfoVH(this, isCreate());
        holder.setEditable(canEditable());
        holder.kvw_EWM_ID.setVisibility(isCreate() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        // 编辑或查看状态 则先获取相关数据 新建状态则填入当前单位和责任人
        if (!isCreate()) {
            // The reply arrives in onGetToolInfoCallBack, which fills the form and then requests
            // the crew options.
            mPresenter.getCheckToolInfo(pkvalue, qrcode);
        } else {
            holder.kvw_ORG.setValue(App.ctx.getOrgName());
            holder.kvw_ORG.getValueView().setTag(App.ctx.getOrgNo());
            holder.kvw_ZRUSR.setValue(App.ctx.getUserName());
            holder.kvw_ZRUSR.getValueView().setTag(App.ctx.getUserId_2());
        }
    }

    @Override
    protected void initAction() {
        super.initAction();
        holder.headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new record is saved with an empty key so the server creates it; otherwise
                // pkvalue identifies the record to update, and the field values come from the
                // holder's param map.
                mPresenter.addCheckTool(isCreate() ? "" : pkvalue, holder.generateParamMap());

            }
        });
        holder.kvw_ORG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the unit invalidates the dependent department and crew choices, so both
                // tags and texts are cleared before crew data for the new unit id is requested.
                PickerOrgHelper.showOrgCheckedPop(getSupportFragmentManager(), holder.kvw_ORG.getValueView(), new SimpleCallBack<AbsWrapper.AbsData>() {
                    @Override
                    public void done(AbsWrapper.AbsData absData, Exception e) {
                        // 清空数据
                        holder.kvw_CRW.getValueView().setTag(null);
                        holder.kvw_CRW.setValue("");

                        holder.kvw_PLA.getValueView().setTag(null);
                        holder.kvw_PLA.setValue("");

                        // 获取责任班组
                        mPresenter.getCstcrw(absData.getId());
                    }
                });
            }
        });

        holder.kvw_GQJ_LB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FieldOptionUtil.popFiledOption(ctx, holder.kvw_GQJ_LB.getValueView(), "GQJMST", "GQJ_LB", new SimpleCallBack<NameValueBean>() {
                    @Override
                    public void done(NameValueBean nameValueBean, Exception e) {
                        // The tag holds the option value to submit, while the visible text holds
                        // its display name.
                        holder.kvw_GQJ_LB.getValueView().setTag(nameValueBean.getValue());
                        holder.kvw_GQJ_LB.setValue(nameValueBean.getName());
                    }
                });
            }
        });

        holder.kvw_GQJ_TYTIME.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate(ctx, holder.kvw_GQJ_TYTIME.getValueView(), null);
            }
        });

        holder.kvw_PLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomPopupFragment singlePop = BottomPopupFragment.newInstance();
                // Options come from holder.cstcrwParentList, which is filled from the crew data
                // response; true, false configure the wrapper as a single-choice list.
                singlePop.show(getSupportFragmentManager(), "single", new DefaultCheckedListWrapper(holder.cstcrwParentList, true, false, "选择责任部门").setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack() {
                    @Override
                    public void onChecked(List<AbsWrapper.AbsData> checkedList) {
                        // A single-choice list hands on the tapped entry alone (it is not marked
                        // checked).
                        AbsWrapper.AbsData tempData = checkedList.isEmpty() ? null : checkedList.get(0);

                        // A new department makes the previous crew invalid, so the crew is cleared
                        // even when nothing was picked.
                        if (tempData != null && holder.kvw_PLA.getValueView() != null) {
                            holder.kvw_PLA.setValue(tempData.getTitle());
                            holder.kvw_PLA.getValueView().setTag(tempData.getId());
                        }
                        // 清空数据
                        holder.kvw_CRW.getValueView().setTag(null);
                        holder.kvw_CRW.setValue("");
                        singlePop.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        singlePop.dismiss();
                    }
                }));
            }
        });

        holder.kvw_CRW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crew options are keyed by the department id stored in the PLA tag; for example a
                // tag of 12 looks up cstcrwMap.get("12"), so a department must be chosen first.
                if (holder.kvw_PLA.getValueView().getTag() == null) {
                    showToast("请先选择单位");
                } else {
                    String tag = String.valueOf(holder.kvw_PLA.getValueView().getTag());
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), holder.cstcrwMap.get(tag), "选择责任班组", holder.kvw_CRW.getValueView());
                }
            }
        });

        holder.kvw_ZRUSR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's reply is handled in onActivityResult under REQUEST_CODE_FZUSR.
                Intent intent = new Intent(ctx, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", getString(R.string.select_persion));
                startActivityForResult(intent, REQUEST_CODE_FZUSR);
            }
        });

        holder.kvw_GQJ_YEAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate(ctx, holder.kvw_GQJ_YEAR.getValueView(), null);
            }
        });

        holder.kvw_JX_NUM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sub-items hang off a saved main record, so a new, unsaved record cannot open
                // them; type 0 here matches the type 0 counter handled in onEvent.
                if (!isCreate() && !TextUtils.isEmpty(pkvalue)) {
                    ToolMechElecInfoActivity.start(ctx, isCreate() ? "" : pkvalue, 0);
                }else {
                    showToast("请优先保存主表内容");
                }
            }
        });
        holder.kvw_DQ_NUM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCreate() && !TextUtils.isEmpty(pkvalue)) {
                    // Type 1 selects the second sub-item list, whose counts onEvent writes into
                    // kvw_DQ_NUM.
                    ToolMechElecInfoActivity.start(ctx, isCreate() ? "" : pkvalue, 1);
                }else {
                    showToast("请优先保存主表内容");
                }
            }
        });
    }

    private boolean isCreate() {
        // True only when pkvalue equals the sentinel; a null pkvalue counts as an existing record.
        return CREATE_STATE.equals(pkvalue);
    }

    private boolean canEditable() {
        return TextUtils.isEmpty(qrcode) && type == 0;
    }


    @Override
    public void onGetToolInfoCallBack(boolean isSuccess, ToolInfoEntity infoEntity) {
        if (isSuccess) {
            holder.inject(infoEntity);
            // Loading the record's unit crew data here fills the option lists the PLA and CRW
            // pickers read.
            mPresenter.getCstcrw(infoEntity.getORG_NO());
        } else {
            ToastUtil.shortToast(ctx, infoEntity.getMsg());
        }
    }

    @Override
    public void onGetSafeFacilitiesDlxlCallBack(boolean success, SafeFacilitiesDlxlEntity entity, int apiType) {
        if (success) {
            holder.handleTheResponse(entity);
        } else {
            ToastUtil.shortToast(ctx, entity.getMsg());
        }
    }

    @Override
    public void onAddCheckToolCallBack(boolean isSuccess, CommonAddEntity entity) {
        if (isSuccess) {
            showToast("保存成功");
            // ToolListActivity listens for RefreshEvent and reloads both of its tabs, so the new
            // or changed record shows there.
            EventBus.getDefault().post(new RefreshEvent());
            onBackPressed();
        }else{
            showToast(entity.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first id and first name are used, and each is checked separately, so a reply
        // with names but no ids changes only the text.
        if (resultCode == RESULT_OK) {
            Bundle extra = data.getExtras();
            ArrayList<String> personKeys = extra.getStringArrayList("userids");
            ArrayList<String> personNames = extra.getStringArrayList("usernames");
            if (requestCode == REQUEST_CODE_FZUSR) {
                if (personNames != null && !personNames.isEmpty()) {
                    holder.kvw_ZRUSR.setValue(personNames.get(0));
                }
                if (personKeys != null && !personKeys.isEmpty()) {
                    holder.kvw_ZRUSR.getValueView().setTag(personKeys.get(0));
                }
            }
        }
    }

    /**
     * A non-delete event sets the counter to event.count; a delete lowers the shown number by one.
     * An empty or non-digit value counts as 1, so it becomes 0; for example "3" becomes "2".
     */
    public void onEvent(CountEvent event) {
        if (!event.isDelete) {
            if (event.type == 0) {
                holder.kvw_JX_NUM.setValue(String.valueOf(event.count));
            } else {
                holder.kvw_DQ_NUM.setValue(String.valueOf(event.count));
            }
        } else {
            if (event.type == 0) {
                String count = holder.kvw_JX_NUM.getValue();
                int num = !TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count) ? Integer.parseInt(count) : 1;
                holder.kvw_JX_NUM.setValue("" + (num - 1));
            } else {
                String count = holder.kvw_DQ_NUM.getValue();
                int num = !TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count) ? Integer.parseInt(count) : 1;
                holder.kvw_DQ_NUM.setValue("" + (num - 1));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
