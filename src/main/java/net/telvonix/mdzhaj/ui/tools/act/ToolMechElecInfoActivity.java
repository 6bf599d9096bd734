/*
 * Edits the list of sub-records for one tool check, in one of two kinds chosen by the type extra
 * (0 or 1), with each sub-record shown as one list row. In create mode the list starts with one
 * blank row. Otherwise the presenter loads the rows and hands them back through
 * onGetCheckToolMechSubInfo or onGetCheckToolElecSubInfo. ThisAdapter's row listeners write edits
 * straight into the row beans, and person picks come back through onActivityResult into the row
 * recorded in itemPos. Saving turns every row into one JSON array for the presenter. On success
 * the adapter uploads each row's attachments against the returned sub numbers and leaves the
 * screen once every upload reports success.
 */
package net.telvonix.mdzhaj.ui.tools.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseActivity;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseListAdapter;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.tools.CountEvent;
import net.telvonix.mdzhaj.ui.tools.ToolContract;
import net.telvonix.mdzhaj.ui.tools.ToolPresenter;
import net.telvonix.mdzhaj.ui.tools.entity.ToolElecSubInfoEntity;
import net.telvonix.mdzhaj.ui.tools.entity.ToolMechSubInfoEntity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.KVWidget;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.FieldOptionUtil;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.listener.SimpleCallBack;
import net.telvonix.mdzhaj.util.listener.TextWatcherImpl;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * Serves as both load views and the save/delete view. The single type field decides which
 * presenter calls are made and which bean class each row is cast to, so every row in one instance
 * must be the bean matching type.
 */
public class ToolMechElecInfoActivity extends AbstractBaseActivity<ToolPresenter> implements ToolContract.ToolMechView, ToolContract.ToolElecView, ToolContract.ToolSaveDeleteView {
    /**
     * Opens the screen. A pkvalue equal to "Tool_Info" selects create mode (see isCreate). A type
     * of 0 or 1 selects the bean class and key prefix; any other value makes neither the load nor
     * the save call the presenter.
     */
    public static void start(Context ctx, String pkvalue, int type) {
        ctx.startActivity(new Intent(ctx, ToolMechElecInfoActivity.class).putExtra("pkvalue", pkvalue).putExtra("type", type));
    }

    /**
     * These request codes let onActivityResult tell the two person pickers apart, since both
     * pickers are the same activity started with identical extras.
     */
    private final int REQUEST_SYUSR = 1;
    private final int REQUEST_FJUSR = 2;
    private HeaderLayout mHeaderLayout;
    private XListView mLvContent;
    private ThisAdapter mAdapter;
    private String pkvalue;
    private int type;
    private View actionAdd;
    /**
     * Holds the position of the row that a pending delete or person pick applies to. It is set
     * before each asynchronous request and read back in onSaveOrDeleteCallBack and
     * onActivityResult, so a later request overwrites the target of an earlier one.
     */
    private int itemPos;

    @Override
    protected void initParam() {
        super.initParam();
        pkvalue = getIntent().getStringExtra("pkvalue");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mLvContent = (XListView) findViewById(R.id.lv_content);
        actionAdd = findViewById(R.id.action_add);
        mHeaderLayout.setRightText("保存");
        // The title is chosen by type: 0 gets the first label and any other value gets the second.
        mHeaderLayout.showTitle(type == 0 ? "机械基础检查" : "电气计量检查");
        // Both pull gestures are off because the list is an editable form that is loaded only
        // once.
        mLvContent.setPullRefreshEnable(false);
        mLvContent.setPullLoadEnable(false);
        // The adapter receives type so that its listeners cast rows to the matching bean class.
        mAdapter = new ThisAdapter(ctx, type);
        mLvContent.setAdapter(mAdapter);
        mLvContent.setEmptyView(findViewById(R.id.empty_view));
    }

    @Override
    protected void initData() {
        super.initData();
        // Existing records load their rows through the presenter, which answers asynchronously in
        // the onGet callbacks.
        if (!isCreate()) {
            if (type == 0) {
                mPresenter.getCheckToolMechSubInfo(pkvalue);
            } else if (type == 1) {
                mPresenter.getCheckToolElecSubInfo(pkvalue);
            }
        } else {
            // A new record starts with one blank bean of the matching type, so the form has a row
            // to fill in.
            mAdapter.add(type == 0 ? new ToolMechSubInfoEntity.RowsBean() : new ToolElecSubInfoEntity.RowsBean());
        }
    }

    @Override
    protected void initAction() {
        super.initAction();
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving with no rows is refused with a toast, and the presenter is not called.
                if (mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty()) {
                    showToast("暂未添加子表项");
                    return;
                }
                // Each row becomes one JSON object. The keys are prefixed JX_ for type 0 and DQ_
                // for any other type, and null values become "", so every key is always present.
                // For example, a new type 1 row with only FAF set yields subNo "" and DQ_FAF set,
                // with every other DQ_ key as "".
                JSONArray ja = new JSONArray();
                for (IData item : mAdapter.getDatas()) {
                    JSONObject jb = new JSONObject();
                    jb.put("subNo", item.getSubNo() == null ? "" : item.getSubNo());
                    jb.put(type == 0 ? "JX_DTM" : "DQ_DTM", item.getDTM() == null ? "" : item.getDTM());
                    jb.put(type == 0 ? "JX_FAF" : "DQ_FAF", item.getFAF() == null ? "" : item.getFAF());
                    jb.put(type == 0 ? "JX_BZ" : "DQ_BZ", item.getBZ() == null ? "" : item.getBZ());
                    jb.put(type == 0 ? "JX_SJ" : "DQ_SJ", item.getSJ() == null ? "" : item.getSJ());
                    jb.put(type == 0 ? "JX_WT" : "DQ_WT", item.getWT() == null ? "" : item.getWT());
                    // JG, USR and FJUSR send the ID getters, not the display names that onBindView
                    // shows in the row.
                    jb.put(type == 0 ? "JX_JG" : "DQ_JG", item.getJGID() == null ? "" : item.getJGID());
                    jb.put(type == 0 ? "JX_USR" : "DQ_USR", item.getUSRID() == null ? "" : item.getUSRID());
                    jb.put(type == 0 ? "JX_ZGDSC" : "DQ_ZGDSC", item.getZGDSC() == null ? "" : item.getZGDSC());
                    jb.put(type == 0 ? "JX_FJUSR" : "DQ_FJUSR", item.getFJUSRID() == null ? "" : item.getFJUSRID());
                    jb.put(type == 0 ? "JX_FJDTM" : "DQ_FJDTM", item.getFJDTM() == null ? "" : item.getFJDTM());
                    ja.add(jb);
                }
                if (type == 0) {
                    // A new record sends "" in place of the "Tool_Info" marker. The answer arrives
                    // in onSaveOrDeleteCallBack with isSave true.
                    mPresenter.saveCheckToolMechSub(isCreate() ? "" : pkvalue, ja.toJSONString());
                } else if (type == 1) {
                    mPresenter.saveCheckToolElecSub(isCreate() ? "" : pkvalue, ja.toJSONString());
                }
            }
        });
        actionAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a blank bean of the matching type. It has no subNo until it has been
                // saved.
                if (mAdapter != null) {
                    mAdapter.add(type == 0 ? new ToolMechSubInfoEntity.RowsBean() : new ToolElecSubInfoEntity.RowsBean());
                }
            }
        });
        // The activity handles deletes and both person-picker clicks through this one listener.
        mAdapter.setOnItemDeleteListener(new ThisAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int pos) {
                // A row with no subNo was never saved, so it is removed locally at once. A saved
                // row is deleted through the presenter and is removed from the adapter only in
                // onSaveOrDeleteCallBack, at the itemPos stored here.
                itemPos = pos;
                if (TextUtils.isEmpty(mAdapter.getDatas().get(pos).getSubNo())) {
                    mAdapter.remove(pos);
                } else {
                    String subNo = mAdapter.getDatas().get(pos).getSubNo();
                    if (type == 1) {
                        mPresenter.deleteCheckToolElecSub(pkvalue, subNo);
                    } else if (type == 0) {
                        mPresenter.deleteCheckToolMechSub(pkvalue, subNo);
                    }
                }

            }

            @Override
            public void onPickerSYUSR(int pos) {
                // Remembers the row so that the picked person is written to it in onActivityResult
                // under REQUEST_SYUSR.
                itemPos = pos;
                Intent intent = new Intent(ctx, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", getString(R.string.select_persion));
                startActivityForResult(intent, REQUEST_SYUSR);
            }

            @Override
            public void onPickerFJUSR(int pos) {
                // Opens the same picker as onPickerSYUSR, but the request code routes the choice
                // to the FJUSR fields of the row.
                itemPos = pos;
                Intent intent = new Intent(ctx, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", getString(R.string.select_persion));
                startActivityForResult(intent, REQUEST_FJUSR);
            }
        });
    }

    // "Tool_Info" as pkvalue marks a record that has not been saved yet
    private boolean isCreate() {
        return "Tool_Info".equals(pkvalue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the adapter first, so an attachment pick can reach the row
        // whose image layout was last tapped. The person handling below runs only for RESULT_OK
        // with extras.
        mAdapter.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            // The picker returns parallel lists of IDs and names. Only the first entry of each is
            // used, and each list is applied only when it is non-empty, so a name can be set
            // without an ID or the reverse.
            ArrayList<String> userids = bundle.getStringArrayList("userids");
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");
            if (requestCode == REQUEST_SYUSR) {
                if (usernames != null && !usernames.isEmpty()) {
                    if (type == 0) {
                        ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) mAdapter.getDatas().get(itemPos);
                        rowsBean.setJX_USR_NAM(usernames.get(0));
                    } else if (type == 1) {
                        ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) mAdapter.getDatas().get(itemPos);
                        rowsBean.setDQ_USR_NAM(usernames.get(0));
                    }
                }
                if (userids != null && !userids.isEmpty()) {
                    if (type == 0) {
                        ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) mAdapter.getDatas().get(itemPos);
                        rowsBean.setJX_USR(userids.get(0));
                    } else if (type == 1) {
                        ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) mAdapter.getDatas().get(itemPos);
                        rowsBean.setDQ_USR(userids.get(0));
                    }
                }
                // Rebinds the rows so the chosen name appears; the code updates the bean, not the
                // widget.
                mAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_FJUSR) {
                if (usernames != null && !usernames.isEmpty()) {
                    if (type == 0) {
                        ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) mAdapter.getDatas().get(itemPos);
                        rowsBean.setJX_FJUSR_NAM(usernames.get(0));
                    } else if (type == 1) {
                        ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) mAdapter.getDatas().get(itemPos);
                        rowsBean.setDQ_FJUSR_NAM(usernames.get(0));
                    }
                }
                if (userids != null && !userids.isEmpty()) {
                    if (type == 0) {
                        ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) mAdapter.getDatas().get(itemPos);
                        rowsBean.setJX_FJUSR(userids.get(0));
                    } else if (type == 1) {
                        ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) mAdapter.getDatas().get(itemPos);
                        rowsBean.setDQ_FJUSR(userids.get(0));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetCheckToolMechSubInfo(boolean success, ToolMechSubInfoEntity entity) {
        if (success) {
            // A null entity or null rows adds nothing. Rows are copied into an IData list because
            // the adapter is typed on that interface.
            if (entity == null || entity.getRows() == null) return;
            ArrayList<IData> subDatas = new ArrayList<>();
            for (ToolMechSubInfoEntity.RowsBean rowsBean : entity.getRows()) {
                subDatas.add(rowsBean);
            }
            mAdapter.addAll(subDatas);
        } else {
            showToast(entity.getMsg());
        }
    }

    @Override
    public void onGetCheckToolElecSubInfo(boolean success, ToolElecSubInfoEntity entity) {
        if (success) {
            // Works the same way as the mech loader, but for ToolElecSubInfoEntity rows.
            if (entity == null || entity.getRows() == null) return;
            ArrayList<IData> subDatas = new ArrayList<>();
            for (ToolElecSubInfoEntity.RowsBean rowsBean : entity.getRows()) {
                subDatas.add(rowsBean);
            }
            mAdapter.addAll(subDatas);
        } else {
            showToast(entity.getMsg());
        }
    }

    @Override
    public void onSaveOrDeleteCallBack(boolean success, CommonAddEntity entity, boolean isSave) {
        if (success) {
            if (isSave) {
                showToast("保存成功");
                // After a save, the event carries the count of returned sub numbers. The adapter
                // then uploads attachments under the returned table name and sub numbers, matched
                // to rows by index.
                EventBus.getDefault().post(new CountEvent(entity.getSubNos().size(), type, false));
                mAdapter.upload(entity.getTabNam(), entity.getSubNos());
            } else {
                showToast("删除成功");
                // After a delete, removes the row at the itemPos recorded in onDelete and posts a
                // count of 0 with the flag true.
                mAdapter.remove(itemPos);
                EventBus.getDefault().post(new CountEvent(0, type, true));
            }
        } else {
            showToast(entity.getMsg());
        }
    }

    /**
     * The adapter is typed on IData, so both bean classes share one row layout. Writes go through
     * casts chosen by type.
     */
    static class ThisAdapter extends AbstractBaseListAdapter<IData, ThisItemVH> {
        private int type;

        ThisAdapter(Context ctx, int type) {
            super(ctx, R.layout.item_tool_mech_elec);
            this.type = type;
        }

        /**
         * The activity supplies this listener. Besides deletes, it also receives both
         * person-picker clicks.
         */
        private OnItemDeleteListener mOnItemDeleteListener;

        void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
            mOnItemDeleteListener = onItemDeleteListener;
        }

        @Override
        protected ThisItemVH onCreateViewHolder(View convertView) {
            return new ThisItemVH(convertView);
        }

        @Override
        protected boolean isRecycle() {
            return false;
        }

        /**
         * Maps each row position to the holder last bound there and is filled in onBindView.
         * upload and onActivityResult find a row's image layout through it. The field holder is
         * the row whose image layout or person widget was last tapped.
         */
        private SparseArray<ThisItemVH> map = new SparseArray<>();
        public ThisItemVH holder;

        /**
         * Forwards the result to the image layout of the last tapped row. If that layout consumed
         * the result, its current docs are copied into the row's bean. indexOfValue returns an
         * index within the map, which equals the row position while positions 0 to n-1 are all
         * mapped.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (holder.image_layout.onActivityResult_2(requestCode, resultCode, data)) {
                int position = map.indexOfValue(holder);
                if (type == 0) {
                    ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) getDatas().get(position);
                    rowsBean.setAttach(holder.image_layout.getDocs());
                } else if (type == 1) {
                    ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) getDatas().get(position);
                    rowsBean.setAttach(holder.image_layout.getDocs());
                }
            }
        }

        /**
         * The dialog and result list belong to one upload run, and uploadResultList is cleared at
         * the start of each run.
         */
        private CustomProgressDialog progressDialog;
        private List<Boolean> uploadResultList = new ArrayList<>();

        /**
         * Called once per row upload reply, and synchronized so that the add and the count check
         * run as one step. When the count reaches map.size() the run ends. For example, three rows
         * reporting true, false and true give failCount 1, so a toast shows that count and the
         * screen stays open. If all replies are true, onBackPressed is called on the host
         * activity.
         */
        private synchronized void allUploadComplete(boolean result) {
            uploadResultList.add(result);
            if (uploadResultList.size() == map.size()) {
                progressDialog.dismiss();
                int failCount = 0;
                for (boolean b : uploadResultList) {
                    if (!b) failCount++;
                }
                if (failCount == 0) {
                    ToastUtil.shortToast(ctx, "上传成功");
                    ((Activity) ctx).onBackPressed();
                } else {
                    ToastUtil.shortToast(ctx, failCount + "个子表附件上传失败");
                }
            }
        }

        public void upload(String tableNam, List<String> subNosz) {
            // Drops holders for positions past the current row count, such as rows since removed,
            // so that map.size() matches the rows whose replies are counted.
            while (map.size() > getCount()) {
                map.removeAt(map.size() - 1);
            }
            int totalCount = 0;
            for (int i = 0; i < map.size(); i++) {
                ArrayList<AttachEntity> docs = map.get(i).image_layout.getDocs();
                totalCount = totalCount + (docs == null ? 0 : docs.size());
            }
            // If no row has any attachment, no dialog is shown, nothing is uploaded and the screen
            // is not left.
            if (totalCount == 0) {
                return;
            }
            progressDialog = new CustomProgressDialog(ctx);
            progressDialog.show("上传附件中");
            uploadResultList.clear();
            // Sub number i is paired with the holder at position i, so the returned list is taken
            // to be in row order. Each reply counts as success only when its JSON "result" equals
            // "success". A reply that cannot be parsed is logged and not counted.
            for (int i = 0; i < subNosz.size(); i++) {
                map.get(i).image_layout.upLoadImage(App.ctx.getUserId_2(), subNosz.get(i), tableNam, new EditImageLayout.UploadResultListener() {
                    @Override
                    public void onResult(String result) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            allUploadComplete("success".equals(jsonObject.opt("result")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        protected void onBindView(final ThisItemVH holder, final IData item, final int position) {
            // Records the holder for this position so that upload and onActivityResult can reach
            // this row's image layout.
            ThisAdapter.this.map.put(position, holder);
            // Shows the position out of the total; for example, the first of three rows reads
            // "1/3".
            holder.tv_index.setText(String.format(Locale.CHINA, "%d/%d", position + 1, getCount()));
            holder.kvw_JX_DTM.setValue(item.getDTM());
            holder.kvw_JX_FAF.setValue(item.getFAF());
            holder.kvw_JX_BZ.setValue(item.getBZ());
            holder.kvw_JX_SJ.setValue(item.getSJ());
            holder.kvw_JX_WT.setValue(item.getWT());
            holder.kvw_JX_JG.setValue(item.getJG());
            // The value view's tag holds the ID while its text shows the name. The option picker
            // below updates both.
            holder.kvw_JX_JG.getValueView().setTag(item.getJGID());
            holder.kvw_JX_USR.setValue(item.getUSR());
            holder.kvw_JX_USR.getValueView().setTag(item.getUSRID());
            holder.kvw_JX_ZGDSC.setValue(item.getZGDSC());
            holder.kvw_JX_FJUSR.setValue(item.getFJUSR());
            holder.kvw_JX_FJUSR.getValueView().setTag(item.getFJUSRID());
            holder.kvw_JX_FJDTM.setValue(item.getFJDTM());
            // Initialises the image layout against the host, so ctx must be an Activity. The
            // layout is always editable here.
            holder.image_layout.init((Activity) ctx);
            holder.image_layout.setDocs(item.getList());
            holder.image_layout.setEditable(true);
            holder.image_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this row as the target for the attachment result that the image
                    // layout's pick returns.
                    ThisAdapter.this.holder = map.get(position);
                }
            });
            holder.actionDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDeleteListener != null) {
                        // Passes the position captured at bind time, so the delete acts on the row
                        // as it was numbered then.
                        mOnItemDeleteListener.onDelete(position);
                    }
                }
            });
            holder.kvw_JX_DTM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker writes the chosen date into the value view and passes that view
                    // to the callback, which copies its text into the bean.
                    DateChooseView.pickDate(ctx, holder.kvw_JX_DTM.getValueView(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type == 0) {
                                ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) getDatas().get(position);
                                rowsBean.setJX_DTM(((TextView) v).getText().toString());
                            } else if (type == 1) {
                                ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) getDatas().get(position);
                                rowsBean.setDQ_DTM(((TextView) v).getText().toString());
                            }
                        }

                    });
                }
            });
            // Text edits go straight into the bean as they are typed, so saving reads the beans
            // without reading the widgets.
            holder.kvw_JX_FAF.getValueView().addTextChangedListener(new TextWatcherImpl() {
                @Override
                public void onTextChanged(String input) {
                    if (type == 0) {
                        ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) getDatas().get(position);
                        rowsBean.setJX_FAF(input);
                    } else if (type == 1) {
                        ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) getDatas().get(position);
                        rowsBean.setDQ_FAF(input);
                    }
                }
            });
            holder.kvw_JX_BZ.getValueView().addTextChangedListener(new TextWatcherImpl() {
                @Override
                public void onTextChanged(String input) {
                    if (type == 0) {
                        ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) getDatas().get(position);
                        rowsBean.setJX_BZ(input);
                    } else if (type == 1) {
                        ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) getDatas().get(position);
                        rowsBean.setDQ_BZ(input);
                    }
                }
            });
            holder.kvw_JX_SJ.getValueView().addTextChangedListener(new TextWatcherImpl() {
                @Override
                public void onTextChanged(String input) {
                    if (type == 0) {
                        ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) getDatas().get(position);
                        rowsBean.setJX_SJ(input);
                    } else if (type == 1) {
                        ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) getDatas().get(position);
                        rowsBean.setDQ_SJ(input);
                    }
                }
            });
            holder.kvw_JX_WT.getValueView().addTextChangedListener(new TextWatcherImpl() {
                @Override
                public void onTextChanged(String input) {
                    if (type == 0) {
                        ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) getDatas().get(position);
                        rowsBean.setJX_WT(input);
                    } else if (type == 1) {
                        ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) getDatas().get(position);
                        rowsBean.setDQ_WT(input);
                    }
                }
            });
            holder.kvw_JX_ZGDSC.getValueView().addTextChangedListener(new TextWatcherImpl() {
                @Override
                public void onTextChanged(String input) {
                    if (type == 0) {
                        ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) getDatas().get(position);
                        rowsBean.setJX_ZGDSC(input);
                    } else if (type == 1) {
                        ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) getDatas().get(position);
                        rowsBean.setDQ_ZGDSC(input);
                    }
                }
            });
            // The option list is keyed by type: "GQJJXLIN" and "JX_JG" for 0, "GQJDQLIN" and
            // "DQ_JG" otherwise. The choice sets the bean's name and value as well as the widget's
            // text and tag.
            holder.kvw_JX_JG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FieldOptionUtil.popFiledOption(ctx, holder.kvw_JX_JG.getValueView(),
                            type == 0 ? "GQJJXLIN" : "GQJDQLIN", type == 0 ? "JX_JG" : "DQ_JG",
                            new SimpleCallBack<NameValueBean>() {
                                @Override
                                public void done(NameValueBean o, Exception e) {
                                    if (type == 0) {
                                        ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) getDatas().get(position);
                                        rowsBean.setJX_JG_NAM(o.getName());
                                        rowsBean.setJX_JG(o.getValue());
                                    } else if (type == 1) {
                                        ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) getDatas().get(position);
                                        rowsBean.setDQ_JG_NAM(o.getName());
                                        rowsBean.setDQ_JG(o.getValue());
                                    }
                                    holder.kvw_JX_JG.setValue(o.getName());
                                    holder.kvw_JX_JG.getValueView().setTag(o.getValue());
                                }
                            }
                    );
                }
            });
            holder.kvw_JX_USR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDeleteListener != null) {
                        // Sets the adapter's target row, then lets the activity open the person
                        // picker for this position.
                        ThisAdapter.this.holder = map.get(position);
                        mOnItemDeleteListener.onPickerSYUSR(position);
                    }
                }
            });
            holder.kvw_JX_FJUSR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDeleteListener != null) {
                        ThisAdapter.this.holder = map.get(position);
                        mOnItemDeleteListener.onPickerFJUSR(position);
                    }
                }
            });
            // Works like the DTM picker, but copies the chosen date into the bean's FJDTM field.
            holder.kvw_JX_FJDTM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateChooseView.pickDate(ctx, holder.kvw_JX_FJDTM.getValueView(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type == 0) {
                                ToolMechSubInfoEntity.RowsBean rowsBean = (ToolMechSubInfoEntity.RowsBean) getDatas().get(position);
                                rowsBean.setJX_FJDTM(((TextView) v).getText().toString());
                            } else if (type == 1) {
                                ToolElecSubInfoEntity.RowsBean rowsBean = (ToolElecSubInfoEntity.RowsBean) getDatas().get(position);
                                rowsBean.setDQ_FJDTM(((TextView) v).getText().toString());
                            }
                        }

                    });
                }
            });
        }

        /**
         * Callbacks from the row widgets to the activity; each one receives the row position.
         */
        interface OnItemDeleteListener {
            void onDelete(int pos);

            void onPickerSYUSR(int pos);

            void onPickerFJUSR(int pos);
        }
    }

    /**
     * The same widgets serve both types. The JX_ in their names does not restrict them to type 0.
     */
    static class ThisItemVH extends AbstractBaseListAdapter.BaseViewHolder {
        KVWidget kvw_JX_DTM;
        KVWidget kvw_JX_FAF;
        KVWidget kvw_JX_BZ;
        KVWidget kvw_JX_SJ;
        KVWidget kvw_JX_WT;
        KVWidget kvw_JX_JG;
        KVWidget kvw_JX_USR;
        KVWidget kvw_JX_ZGDSC;
        KVWidget kvw_JX_FJUSR;
        KVWidget kvw_JX_FJDTM;
        private EditImageLayout image_layout;
        private TextView tv_index;
        private TextView actionDelete;

        ThisItemVH(View view) {
            super(view);
            kvw_JX_DTM = (KVWidget) view.findViewById(R.id.kvw_JX_DTM);
            kvw_JX_FAF = (KVWidget) view.findViewById(R.id.kvw_JX_FAF);
            kvw_JX_BZ = (KVWidget) view.findViewById(R.id.kvw_JX_BZ);
            kvw_JX_SJ = (KVWidget) view.findViewById(R.id.kvw_JX_SJ);
            kvw_JX_WT = (KVWidget) view.findViewById(R.id.kvw_JX_WT);
            kvw_JX_JG = (KVWidget) view.findViewById(R.id.kvw_JX_JG);
            kvw_JX_USR = (KVWidget) view.findViewById(R.id.kvw_JX_USR);
            kvw_JX_ZGDSC = (KVWidget) view.findViewById(R.id.kvw_JX_ZGDSC);
            kvw_JX_FJUSR = (KVWidget) view.findViewById(R.id.kvw_JX_FJUSR);
            kvw_JX_FJDTM = (KVWidget) view.findViewById(R.id.kvw_JX_FJDTM);
            image_layout = (EditImageLayout) view.findViewById(R.id.image_layout);
            tv_index = (TextView) view.findViewById(R.id.tv_index);
            actionDelete = (TextView) view.findViewById(R.id.action_delete);
        }
    }

    /**
     * A common read view over both row bean classes, so the adapter and the save handler treat
     * rows alike. getList supplies the attachments shown in a row, and a getSubNo with no value
     * marks a row that has not been saved yet.
     */
    public interface IData {
        String getDTM();

        String getFAF();

        String getBZ();

        String getSJ();

        String getWT();

        String getJG();

        String getJGID();

        String getUSRID();

        String getUSR();

        String getZGDSC();

        String getFJUSR();

        String getFJUSRID();

        String getFJDTM();

        List<AttachEntity> getList();

        String getSubNo();
    }
}
