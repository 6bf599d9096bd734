/*
 * Collects search filters for three list screens and returns them to the caller as a Parcelable
 * result. The caller's From value, read in initParam, decides which fields show, their labels, and
 * which InnerParam type is built when the search button is pressed. On start the presenter loads
 * the department tree, and its callback fills the department list and a map from department id to
 * that department's work groups, which the department and work-group pickers use. The person
 * picker returns through onActivityResult; chosen ids are kept as view tags and shown names as
 * text.
 */
package net.telvonix.mdzhaj.ui.safe_manager.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseActivity;
import net.telvonix.mdzhaj.ui.safe_manager.IContract;
import net.telvonix.mdzhaj.ui.safe_manager.PresenterImpl;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesDlxlEntity;
import net.telvonix.mdzhaj.ui.safe_manager.fragment.SafeFacilitiesItemFragment;
import net.telvonix.mdzhaj.ui.tools.fragment.ToolItemFragment;
import net.telvonix.mdzhaj.ui.tz_device.fragment.TzDeviceItemFragment;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.KVWidget;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.BottomPopupHelper;
import net.telvonix.mdzhaj.util.listener.SimpleCallBack;

public class SearchActivity extends AbstractBaseActivity<PresenterImpl> implements IContract.SafeFacilitiesDlxlView {
    /**
     * Serializable so it can travel as the "from" intent extra and be read back with
     * getSerializableExtra.
     */
    public enum From implements Serializable {
        SafeFacilities,
        Tool,
        Device
    }

    private From from;

    public static void start(Context context, From from) {
        // Started for result with REQUEST_CODE, which needs the context to be an Activity for the
        // cast; the caller gets the filter back under "param".
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("from", from);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * kvwSSID and kvwSSNAM are free text, while the other KVWidget fields are filled by pickers
     * and carry an id in their value view's tag.
     */
    private HeaderLayout headerLayout;
    private KVWidget kvwSSID;
    private KVWidget kvwSSNAM;
    private KVWidget kvwFZUSRID;
    private KVWidget kvwCSTNO;
    private KVWidget kvw_CRW_NO;
    private TextView actionSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initParam() {
        super.initParam();
        from = (From) getIntent().getSerializableExtra("from");
    }

    @Override
    protected void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.isShowRightText(true);
        headerLayout.setRightText("清空");

        // Giving the header focus at start keeps the first input field from taking it.
        headerLayout.setFocusable(true);
        headerLayout.setFocusableInTouchMode(true);
        headerLayout.requestFocus();

        kvwSSID = (KVWidget) findViewById(R.id.kvw_SS_ID);
        kvwSSNAM = (KVWidget) findViewById(R.id.kvw_SS_NAM);
        kvwFZUSRID = (KVWidget) findViewById(R.id.kvw_FZUSR_ID);
        kvwCSTNO = (KVWidget) findViewById(R.id.kvw_CST_NO);
        kvw_CRW_NO = (KVWidget) findViewById(R.id.kvw_CRW_NO);
        // The work-group field is shown only for Tool searches, the only mode whose InnerParam has
        // a crwNo.
        if (from == From.SafeFacilities || from == From.Device) {
            kvw_CRW_NO.setVisibility(View.GONE);
        }
        // Tool and Device relabel the id and name fields; SafeFacilities keeps the layout's own
        // labels.
        if (from == From.Tool) {
            kvwSSID.setKey("内部编号");
            kvwSSNAM.setKey("工器具名称");
            kvwCSTNO.setKey("单位");
        } else if (from == From.Device) {
            kvwSSID.setKey("编码");
            kvwSSNAM.setKey("名称");
        }
        actionSearch = (TextView) findViewById(R.id.actionSearch);
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the department tree for the current organisation; the result arrives in
        // onGetSafeFacilitiesDlxlCallBack.
        mPresenter.getSafeFacilitiesCstcrw(App.ctx.getOrgNo());
    }

    @Override
    protected void initAction() {
        super.initAction();

        /*****************************************header********************************************************************************************************************************************************************************/

        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets both texts and tags because the search reads ids from the tags;
                // for the free-text fields the text alone is enough.
                if ("清空".equals(headerLayout.getRightText())) {
                    kvwSSID.getValueView().setText("");
                    kvwSSNAM.getValueView().setText("");
                    kvwFZUSRID.getValueView().setText("");
                    kvwFZUSRID.getValueView().setTag(null);
                    kvwCSTNO.getValueView().setText("");
                    kvwCSTNO.getValueView().setTag(null);
                    kvw_CRW_NO.getValueView().setTag(null);
                    kvw_CRW_NO.setValue("");
                }
            }
        });

        /*****************************************负责人********************************************************************************************************************************************************************************/
        kvwFZUSRID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(ctx, SelectPersonActivity.class);
                mIntent.putExtra("type", 1);
                mIntent.putExtra("title", getString(R.string.select_persion));
                startActivityForResult(mIntent, REQUEST_CODE_FZUSR);
            }
        });
        /****************************************所属区域，工作组********************************************************************************************************************************************************************************/
        kvwCSTNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the department list has loaded, a click does nothing.
                if (cstParentList != null) {
                    //选部门
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), cstParentList, "选择责任部门", kvwCSTNO.getValueView(), new SimpleCallBack<AbsWrapper.AbsData>() {
                        @Override
                        public void done(AbsWrapper.AbsData item, Exception e) {
                            //选完部门后让班组重选
                            kvw_CRW_NO.getValueView().setTag(null);
                            // A new department may not own the group chosen before, so the group's
                            // tag and text are reset.
                            kvw_CRW_NO.setValue("");
                        }
                    });
                }
            }
        });
        // Groups are listed per department, so a department must be chosen first. Its tag is used
        // as the cstcrwMap key, which holds ids from getId(), and a department with no children
        // gives a null lookup.
        kvw_CRW_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //工作组 先选部门
                if (kvwCSTNO.getValueView().getTag() == null) {
                    showToast("请先选择单位");
                } else {
                    String key = String.valueOf(kvwCSTNO.getValueView().getTag());
                    BottomPopupHelper.showSingleCheckedBottomPopup(getSupportFragmentManager(), cstcrwMap.get(key), "选择责任班组", kvw_CRW_NO.getValueView());
                }
            }
        });

        actionSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null if from matches no mode, and then the result carries a null "param".
                Parcelable param = null;
                if (from == From.SafeFacilities) {
                    SafeFacilitiesItemFragment.InnerParam innerParam = new SafeFacilitiesItemFragment.InnerParam();
                    innerParam.SS_ID = kvwSSID.getValue();
                    innerParam.SS_NAM = kvwSSNAM.getValue();
                    // Picker fields give their id tag, or null if nothing was picked; the cast
                    // assumes the tag is a String.
                    innerParam.FZUSR_ID = (String) kvwFZUSRID.getValueView().getTag();
                    innerParam.CST_NO = (String) kvwCSTNO.getValueView().getTag();
                    param = innerParam;
                } else if (from == From.Tool) {
                    ToolItemFragment.InnerParam innerParam = new ToolItemFragment.InnerParam();
                    innerParam.toolId = kvwSSID.getValue();
                    innerParam.toolNam = kvwSSNAM.getValue();
                    innerParam.dutyerNo = (String) kvwFZUSRID.getValueView().getTag();
                    innerParam.cstNo = (String) kvwCSTNO.getValueView().getTag();
                    innerParam.crwNo = (String) kvw_CRW_NO.getValueView().getTag();
                    param = innerParam;
                } else if (from == From.Device) {
                    TzDeviceItemFragment.InnerParam innerParam = new TzDeviceItemFragment.InnerParam();
                    innerParam.TZ_ID = kvwSSID.getValue();
                    innerParam.TZ_NAM = kvwSSNAM.getValue();
                    innerParam.FZUSR_ID = (String) kvwFZUSRID.getValueView().getTag();
                    // For Device searches the department field fills PLA_NO.
                    innerParam.PLA_NO = (String) kvwCSTNO.getValueView().getTag();
                    param = innerParam;
                }
                // The result goes back under "param" with RESULT_OK, and the caller reads it for
                // REQUEST_CODE.
                Intent intent = new Intent();
                intent.putExtra("param", param);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Filled once, from the first successful department response; later responses do not replace
     * it.
     */
    public List<SafeFacilitiesDlxlEntity.RowsBean> cstParentList;
    /**
     * Maps a department id to that department's child rows: a department with id "D1" and two
     * groups gets key "D1" mapped to those two rows, and departments without children get no key.
     */
    public Map<String, List<? extends AbsWrapper.AbsData>> cstcrwMap = new HashMap<>();

    @Override
    public void onGetSafeFacilitiesDlxlCallBack(boolean success, SafeFacilitiesDlxlEntity entity, int apiType) {
        if (success) {
            if (entity != null && entity.getRows() != null) {
                List<SafeFacilitiesDlxlEntity.RowsBean> rowsParent = entity.getRows();
                // Only apiType 1, the department response, is handled; other types are ignored.
                if (apiType == 1) {//部门
                    if (cstParentList == null) {
                        cstParentList = new ArrayList<>(rowsParent);
                    }
                    //将部门下面的工作组拣出来存到map里面
                    for (SafeFacilitiesDlxlEntity.RowsBean rowsBean : rowsParent) {
                        if (rowsBean.hasChild()) {
                            cstcrwMap.put(rowsBean.getId(), rowsBean.getRows());
                        }
                    }
                }
            }
        } else {
            // On failure the message is read from entity, so the presenter must supply an entity
            // even then.
            showToast(entity.getMsg());
        }
    }

    /**
     * Public so callers can match the request code; SafeFacilitiesListActivity checks it.
     */
    public static final int REQUEST_CODE = 1;
    private final int REQUEST_CODE_FZUSR = 2;//负责人选择到此处

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is read for the userids and usernames lists, but only the person
        // picker's request code updates a field.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();

            ArrayList<String> userids = bundle.getStringArrayList("userids");
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");

            if (requestCode == REQUEST_CODE_FZUSR) {//负责人
                // Only the first person is used: usernames ["A","B"] shows "A", and userids
                // ["1","2"] stores "1" as the tag.
                if (usernames != null && !usernames.isEmpty()) {
                    kvwFZUSRID.setValue(usernames.get(0));
                }
                if (userids != null && !userids.isEmpty()) {
                    kvwFZUSRID.getValueView().setTag(userids.get(0));
                }
            }
        }
    }
}
