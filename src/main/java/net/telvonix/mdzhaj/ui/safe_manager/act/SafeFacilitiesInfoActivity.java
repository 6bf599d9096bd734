/*
 * Shows one safety facility record for viewing, editing or creating, with a header form and an
 * editable list of inspection rows, and saves it through the presenter. The launch extras set the
 * mode: a pkvalue equal to CREATE_STATE means a new record, and the form is editable only when no
 * qrcode was passed and type is 0. Each picker writes the chosen name as the field's text and the
 * chosen id as its value view's tag, and the holder builds the request body from the form when the
 * header's right text is tapped. Presenter replies arrive through the three IContract view
 * callbacks, and a successful save posts a RefreshEvent and leaves the screen.
 */
package net.telvonix.mdzhaj.ui.safe_manager.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseActivity;
import net.telvonix.mdzhaj.ui.safe_manager.IContract;
import net.telvonix.mdzhaj.ui.safe_manager.PresenterImpl;
import net.telvonix.mdzhaj.ui.safe_manager.RefreshEvent;
import net.telvonix.mdzhaj.ui.safe_manager.act.vh.SafeFInfoVH;
import net.telvonix.mdzhaj.ui.safe_manager.adapter.SubTableLvAdapter;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesDlxlEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesInfoEntity;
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

/**
 * 安全设施信息界面
 */


public class SafeFacilitiesInfoActivity extends AbstractBaseActivity<PresenterImpl> implements IContract.SafeFacilitiesInfoView,
        IContract.SafeFacilitiesDlxlView, IContract.SafeFacilitiesAddView {
    /**
     * Record key from the launch intent, or the CREATE_STATE marker for a new record; when saving
     * an existing record it is sent as the key, otherwise an empty string is sent.
     */
    private String pkvalue;
    private String qrcode;
    /**
     * Launch mode flag read from the intent; any value other than 0 makes the form read-only
     * through canEditable.
     */
    private int type;
    public static final String CREATE_STATE = "Safe_Facilities";
    /**
     * Request codes that tell onActivityResult which of the three person pickers returned: the
     * header's responsible person, or a row's inspector or handler.
     */
    private final int REQUEST_CODE_FZUSR = 1, REQUEST_CODE_JCUSR = 2, REQUEST_CODE_CLUSR = 3;
    private SubTableLvAdapter mAdapter;
    private SafeFInfoVH holder;
    /**
     * Backing list shared with mAdapter; every structural change or field change made through a
     * picker is followed by notifyDataSetChanged so the list redraws.
     */
    private List<SafeFacilitiesInfoEntity.RowsBean> mRowsList = new ArrayList<>();
    /**
     * Row index remembered before a person picker is opened for a row, because the result comes
     * back later in onActivityResult with no position attached.
     */
    private int itemPostion;

    /**
     * Launch helper; pass CREATE_STATE as pkvalue to open an empty form, and pass an empty qrcode
     * with type 0 to allow editing.
     */
    public static void start(Context ctx, String pkvalue, String qrcode, int type) {
        Intent intent = new Intent(ctx, SafeFacilitiesInfoActivity.class);
        intent.putExtra("pkvalue", pkvalue);
        intent.putExtra("qrcode", qrcode);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    @Override
    protected void initParam() {
        super.initParam();
        pkvalue = getIntent().getStringExtra("pkvalue");
        qrcode = getIntent().getStringExtra("qrcode");
        // A missing type extra falls back to 0, which keeps the form editable when qrcode is also
        // empty.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_facilities_info;
    }

    @Override
    protected void initView() {
        // The holder is built before any listener is attached, since initAction and the presenter
        // callbacks all reach the views through it.
        holder = new SafeFInfoVH(this, isCreate());
        holder.setEditable(canEditable());
        // The facility id and inspection status rows are hidden for a new record.
        holder.kvw_SS_ID.setVisibility(isCreate() ? View.GONE : View.VISIBLE);
        holder.kvw_JC_STA.setVisibility(isCreate() ? View.GONE : View.VISIBLE);
        // init subtable list
        mAdapter = new SubTableLvAdapter(ctx, mRowsList);
        holder.lv_subContent.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The category list is requested in both modes because the category and subcategory
        // pickers need it.
        mPresenter.getSafeFacilitiesDlxl();

        if (!isCreate())
            mPresenter.getSafeFacilitiesInfo(pkvalue, qrcode);
        else {
            // create state
            holder.kvw_ORG_NO.setValue(App.ctx.getOrgName());
            // Prefill for a new record: the visible text is the current user's org name, and the
            // tag holds the org number that the save reads.
            holder.kvw_ORG_NO.getValueView().setTag(App.ctx.getOrgNo());
            holder.kvw_FZUSR_ID.setValue(App.ctx.getUserName());
            holder.kvw_FZUSR_ID.getValueView().setTag(App.ctx.getUserId_2());
        }
    }

    @Override
    protected void initAction() {
        super.initAction();
        holder.action_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends an empty row for the user to fill in; it is only sent once the form is
                // saved.
                mRowsList.add(new SafeFacilitiesInfoEntity.RowsBean());
                mAdapter.notifyDataSetChanged();
            }
        });
        holder.headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> paramMap = holder.generateBody();
                paramMap.put("subData", holder.generateSubData());
                // The sub-table rows are serialised into the same parameter map under subData, so
                // one save call carries header and rows together.
                mPresenter.addSafeFacilities(isCreate() ? "" : pkvalue, paramMap);
            }
        });

        holder.kvw_ORG_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerOrgHelper.showOrgCheckedPop(getSupportFragmentManager(), holder.kvw_ORG_NO.getValueView(), new SimpleCallBack<AbsWrapper.AbsData>() {
                    @Override
                    public void done(AbsWrapper.AbsData data, Exception e) {
                        // org changed
                        holder.kvw_CST_NO.getValueView().setTag(null);
                        holder.kvw_CST_NO.setValue("");
                        holder.kvw_CRW_NO.getValueView().setTag(null);
                        holder.kvw_CRW_NO.setValue("");
                        // Department and team were cleared first because they belong to the
                        // previous org; the list for the newly picked org is then requested.
                        mPresenter.getSafeFacilitiesCstcrw(data.getId());
                    }
                });
            }
        });
        holder.kvw_DL_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomPopupFragment singlePop = BottomPopupFragment.newInstance();
                singlePop.show(getSupportFragmentManager(), "single", new DefaultCheckedListWrapper(holder.dlxlParentList, true, false, "选择设施大类")
                        .setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack() {
                            @Override
                            public void onChecked(List<AbsWrapper.AbsData> checkedList) {
                                // A single-choice list hands on the tapped entry alone (it is not
                                // marked checked). The subcategory is cleared either way.
                                AbsWrapper.AbsData data = checkedList.isEmpty() ? null : checkedList.get(0);
                                // The value view is null-checked before use, while the subcategory
                                // below is reset whatever was picked.
                                if (data != null && holder.kvw_DL_NO.getValueView() != null) {
                                    holder.kvw_DL_NO.setValue(data.getTitle());
                                    holder.kvw_DL_NO.getValueView().setTag(data.getId());
                                }
                                // 大类改变,重置小类信息
                                holder.kvw_XL_NO.getValueView().setTag(null);
                                holder.kvw_XL_NO.setValue("");
                                singlePop.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                singlePop.dismiss();
                            }
                        }));
            }
        });
        holder.kvw_XL_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A subcategory can only be picked after a category, because the category id
                // stored in the tag selects the subcategory list.
                if (holder.kvw_DL_NO.getValueView().getTag() == null) {
                    showToast("请先选择设施大类");
                } else {
                    String key = String.valueOf(holder.kvw_DL_NO.getValueView().getTag());
                    // The tag is turned into a String key for dlxlMap; if the map holds no entry
                    // for it, the popup gets a null list.
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), holder.dlxlMap.get(key), "选择设施小类", holder.kvw_XL_NO.getValueView());
                }
            }
        });
        holder.kvw_SS_STA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen option's code goes into the tag and its display name into the text,
                // following the same name-and-id convention as the other fields.
                FieldOptionUtil.popFiledOption(ctx, holder.kvw_JC_STA.getValueView(), "SFSSINFOMST", "SS_STA", new SimpleCallBack<NameValueBean>() {
                    @Override
                    public void done(NameValueBean o, Exception e) {
                        holder.kvw_SS_STA.getValueView().setTag(o.getValue());
                        holder.kvw_SS_STA.setValue(o.getName());
                    }
                });
            }
        });
        holder.kvw_TY_DTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the date straight into the value view, so no callback is
                // passed.
                DateChooseView.pickDate(ctx, holder.kvw_TY_DTM.getValueView(), null);
            }
        });
        holder.kvw_FZUSR_ID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", getString(R.string.select_persion));
                startActivityForResult(intent, REQUEST_CODE_FZUSR);
            }
        });

        holder.kvw_CST_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomPopupFragment singlePop = BottomPopupFragment.newInstance();
                singlePop.show(getSupportFragmentManager(), "single", new DefaultCheckedListWrapper(holder.cstcrwParentList, true, false, "选择责任部门")
                        .setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack() {
                            @Override
                            public void onChecked(List<AbsWrapper.AbsData> checkedList) {
                                // Same rule as the category picker: the tapped entry is taken,
                                // and the team is always reset.
                                AbsWrapper.AbsData data = checkedList.isEmpty() ? null : checkedList.get(0);
                                if (data != null && holder.kvw_CST_NO.getValueView() != null) {
                                    holder.kvw_CST_NO.setValue(data.getTitle());
                                    holder.kvw_CST_NO.getValueView().setTag(data.getId());
                                }
                                // 部门改变,重置班组信息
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
                if (holder.kvw_CST_NO.getValueView().getTag() == null) {
                    showToast("请先选择责任部门");
                } else {
                    String key = String.valueOf(holder.kvw_CST_NO.getValueView().getTag());
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), holder.cstcrwMap.get(key), "选择责任班组", holder.kvw_CRW_NO.getValueView());
                }
            }
        });
        holder.tv_DW_TYP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FieldOptionUtil.popFiledOption(ctx, holder.kvw_JC_STA.getValueView(), "SFSSINFOMST", "DW_TYP", new SimpleCallBack<NameValueBean>() {
                    @Override
                    public void done(NameValueBean o, Exception e) {
                        // Here the code is stored as a keyed tag under the view's own id rather
                        // than as the plain tag, so whatever reads it back must use the same key.
                        holder.tv_DW_TYP.setTag(holder.tv_DW_TYP.getId(), o.getValue());
                        holder.tv_DW_TYP.setText(o.getName());
                    }
                });
            }
        });
        mAdapter.setOnItemOperateListener(new SubTableLvAdapter.OnItemOperateListener() {
            @Override
            public void onJC_DTM(final int position) {
                DateChooseView.pickDate(ctx, new DateChooseView.OnDatePickListener() {
                    @Override
                    public void onDatePick(String year, String month, String day) {
                        // Year, month and day are joined with hyphens in that order, as the picker
                        // supplies them, and stored on the row at the given position.
                        mRowsList.get(position).setJC_DTM(String.format(Locale.getDefault(), "%s-%s-%s", year, month, day));
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onJC_DSC(final int position) {
                FieldOptionUtil.popFiledOption(ctx, holder.kvw_JC_STA.getValueView(), "SFJCLIN", "JC_DSC", new SimpleCallBack<NameValueBean>() {
                    @Override
                    public void done(NameValueBean o, Exception e) {
                        // Both the display name and the option code are kept on the row, the name
                        // for showing in the list and the code for saving.
                        mRowsList.get(position).setJC_DSC_NAM(o.getName());
                        mRowsList.get(position).setJC_DSC(o.getValue());
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onJCUSR_ID(int position) {
                itemPostion = position;
                Intent intent1 = new Intent(ctx, SelectPersonActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("title", getString(R.string.select_persion));
                startActivityForResult(intent1, REQUEST_CODE_JCUSR);
            }

            @Override
            public void onCLR_ID(int position) {
                itemPostion = position;
                Intent intent1 = new Intent(ctx, SelectPersonActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("title", getString(R.string.select_persion));
                startActivityForResult(intent1, REQUEST_CODE_CLUSR);
            }

            @Override
            public void onQUE_DSC(String input, int position) {
                // Typed text only updates the model; no redraw is requested here, unlike the
                // picker callbacks.
                mRowsList.get(position).setQUE_DSC(input);
            }

            @Override
            public void onNEXT_DTM(final int position) {
                DateChooseView.pickDate(ctx, new DateChooseView.OnDatePickListener() {
                    @Override
                    public void onDatePick(String year, String month, String day) {
                        mRowsList.get(position).setNEXT_DTM(String.format(Locale.getDefault(), "%s-%s-%s", year, month, day));
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onBZ_TXT(String input, int position) {
                mRowsList.get(position).setBZ_TXT(input);
            }

            @Override
            public void onDelete(int position) {
                // Removes the row by index and redraws so the remaining rows show at their new
                // positions.
                mRowsList.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private boolean isCreate() {
        // Create mode is recognised only by pkvalue matching CREATE_STATE exactly; a null pkvalue
        // counts as an existing record.
        return CREATE_STATE.equals(pkvalue);
    }

    private boolean canEditable() {
        // Editable only when no qrcode was passed (null or empty) and type is 0; for example type
        // 1, or any non-empty qrcode, gives a read-only form.
        return TextUtils.isEmpty(qrcode) && type == 0;
    }

    @Override
    public void onGetSafeFacilitiesInfoCallBack(boolean success, SafeFacilitiesInfoEntity entity) {
        if (success) {
            holder.inject(entity);
            // Rows from the server are appended to the current list rather than replacing it.
            mRowsList.addAll(entity.getRows());
            mAdapter.notifyDataSetChanged();
            // Loads the departments and teams for the record's org so the department and team
            // pickers have data when editing.
            mPresenter.getSafeFacilitiesCstcrw(entity.getORG_NO());
        } else {
            ToastUtil.shortToast(ctx, entity.getMsg());
        }
    }

    @Override
    public void onGetSafeFacilitiesDlxlCallBack(boolean success, SafeFacilitiesDlxlEntity entity, int apiType) {
        if (success) {
            // The apiType is handed to the holder, which decides how to store the response it came
            // with.
            holder.handleTheResponse(entity, apiType);
        } else {
            ToastUtil.shortToast(ctx, entity.getMsg());
        }
    }

    @Override
    public void onAddSafeFacilitiesCallBack(boolean success, CommonAddEntity entity) {
        if (success) {
            showToast("保存成功");
            // Other screens listening on the default EventBus get a RefreshEvent before this
            // screen closes.
            EventBus.getDefault().post(new RefreshEvent());
            onBackPressed();
        } else {
            showToast(entity.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is handled; a cancelled picker leaves every field unchanged.
            Bundle bundle = data.getExtras();
            ArrayList<String> userids = bundle.getStringArrayList("userids");
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");
            // Only the first returned user is taken, and the name and the id are applied
            // separately, so either one can change without the other.
            if (requestCode == REQUEST_CODE_FZUSR) {
                if (usernames != null && !usernames.isEmpty())
                    holder.kvw_FZUSR_ID.setValue(usernames.get(0));
                if (userids != null && !userids.isEmpty())
                    holder.kvw_FZUSR_ID.getValueView().setTag(userids.get(0));
            } else if (requestCode == REQUEST_CODE_JCUSR) {
                if (usernames != null && !usernames.isEmpty())
                    mRowsList.get(itemPostion).setJCUSR_NAM(usernames.get(0));
                if (userids != null && !userids.isEmpty())
                    mRowsList.get(itemPostion).setJCUSR_ID(userids.get(0));
                mAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_CLUSR) {
                if (usernames != null && !usernames.isEmpty())
                    mRowsList.get(itemPostion).setCLR_NAM(usernames.get(0));
                if (userids != null && !userids.isEmpty())
                    mRowsList.get(itemPostion).setCLR_ID(userids.get(0));
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
