/*
 * Shows, creates or edits one goods handover record, built from a header and a list of detail
 * rows. The screen reads a record key, a flow status and an owner id from the launching Intent. It
 * then either builds a blank record dated today and fetches its detail rows, or loads the whole
 * record from the server. Editing is allowed only for a new record or status "01", and only when
 * the current user matches the owner id; that flag picks which header layout is shown and is
 * passed to the row adapter. Header pickers and row pickers all write into the shared infoBean.
 * The Save and Submit menu entries check it, turn it and the adapter's rows into one JSON string
 * and post that string, closing the screen on success.
 */
package net.telvonix.mdzhaj.ui.goodshand.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.PopupMenuItem;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.PopupMenu;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.DateFormatTools;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PixelUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物品交接详情界面
 */

public class GoodsHandInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the shift picker started in onClick; onActivityResult matches results
     * against it.
     */
    private static final int REQUEST_SHIFT = 2;
    XListView xListView;
    /**
     * Record being shown or edited. getGoodsHandInfo replaces it as a whole, every picker writes
     * into it, and getTotalJson reads it when saving.
     */
    GoodsHandInfoBean infoBean;
    GoodsHandFormAdapter formAdapter;
    /**
     * Empty or null means a new record; otherwise it is sent as the key when loading and saving.
     */
    String handno;
    String flowSta;
    TextView idTxt, orgnameTxt, deptTxt, updaterTxt, updatetimeTxt;
    TextView detailDateTxt, addDateTxt, detailShiftTxt, addShiftTxt;
    TextView detailValueTxt, addValueTxt;
    LinearLayout handoverLyt, addHandoverLyt;
    TextView detailHandTxt, addHandTxt;
    TextView operateTxt;
    private String handerid = "";
    /**
     * Options for each row's handling field, taken from fields[0] of the field-option reply. It
     * stays null until that reply arrives, and while it is null showSelectPopup returns without
     * showing anything.
     */
    private List<NameValueBean> DealList;
    /**
     * Handover options, taken from fields[1] of the same reply and shown by the handover picker in
     * the header.
     */
    private List<NameValueBean> HandList;
    private boolean shouldEdit;
    /**
     * Index of the row whose picker was opened last. The adapter callback sets it just before the
     * popup opens, so the chosen item is written to that row.
     */
    int cursor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_hand);
        // initData runs before initView so that handno is set when initView computes shouldEdit.
        // The requests initData starts fill views that initView creates, so those views must exist
        // by the time the responses arrive.
        initData();
        initView();
        getInitValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        handno = getIntent().getStringExtra("handno");
        flowSta = getIntent().getStringExtra("flowSta");
        handerid = getIntent().getStringExtra("handerid");
        if (TextUtils.isEmpty(handno)) { //handno为空表示新建
            // New record: the date defaults to now, and shift and value set start blank so the
            // header text views show empty. getGoodsInfo then fetches the rows.
            infoBean = new GoodsHandInfoBean();
            infoBean.setDate(DateFormatTools.getNowDateHString());
            infoBean.setShift("");
            infoBean.setValueset("");
            getGoodsInfo();
        } else {
            getGoodsHandInfo();
        }
    }

    private void initView() {
        // Example: an existing record with flowSta "02" is read-only whoever opens it, so the
        // title reads as details and the operate text is hidden. A new record is editable only if
        // the Intent's owner id equals the current user.
        shouldEdit = (TextUtils.isEmpty(handno) || "01".equals(flowSta))
                && Utils.getUserId().equals(handerid);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        if (shouldEdit) {
            if (TextUtils.isEmpty(handno)) {
                headerLayout.showTitle("新建物品交接");
            } else {
                headerLayout.showTitle("编辑物品交接");
            }
        } else {
            headerLayout.showTitle("物品交接详情");
        }
        headerLayout.showLeftBackButton();
        // With attachToRoot true, inflate returns the header's right container, so the lookups
        // below search that container.
        View rightView = getLayoutInflater().inflate(R.layout.pick_info_right_view, headerLayout.getRightContainer(), true);
        ImageView flowImage = (ImageView) rightView.findViewById(R.id.pick_flow_image);
        operateTxt = (TextView) rightView.findViewById(R.id.pick_operate_text);
        if (shouldEdit) {
            if (!handerid.equals(Utils.getUserId()) && !TextUtils.isEmpty(handerid) && !TextUtils.isEmpty(handno))
                operateTxt.setVisibility(View.GONE);
            else
                operateTxt.setText("操作");
            operateTxt.setText("操作");
        } else {
            operateTxt.setVisibility(View.GONE);
        }
        flowImage.setVisibility(View.GONE);
        operateTxt.setOnClickListener(this);

        xListView = (XListView) findViewById(R.id.good_hand_listview);
        xListView.setPullRefreshEnable(false);
        View listHeader = initListHeader();
        xListView.addHeaderView(listHeader);
        // The adapter reports which row's handling field was tapped; storing pos in cursor first
        // lets showSelectPopup update the matching row.
        formAdapter = new GoodsHandFormAdapter(GoodsHandInfoActivity.this, shouldEdit, new GoodsHandFormAdapter.ItemBottomClickListener() {
            @Override
            public void SelectClick(TextView view, int pos) {
                cursor = pos;
                showSelectPopup(view, DealList);
            }
        });
        xListView.setAdapter(formAdapter);
    }

    private View initListHeader() {
        View listHeader = getLayoutInflater().inflate(R.layout.goods_hand_info_header_layout, null);
        //可编辑时显示新建/编辑布局，否则显示详情布局
        listHeader.findViewById(R.id.goods_hand_detail_layout).setVisibility(shouldEdit ? View.GONE : View.VISIBLE);
        // Exactly one of the two header layouts is visible, but both are filled later, so either
        // one is ready.
        listHeader.findViewById(R.id.goods_hand_add_layout).setVisibility(shouldEdit ? View.VISIBLE : View.GONE);

        idTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_id_text);
        orgnameTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_orgname_text);
        deptTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_dept_text);
        updaterTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_updater_text);
        updatetimeTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_updatetime_text);
        detailDateTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_date_text);
        detailShiftTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_shift_text);
        detailValueTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_valueset_text);
        handoverLyt = (LinearLayout) listHeader.findViewById(R.id.goods_hand_info_handover_Lyt);
        detailHandTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_handover_text);

        addDateTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_date_add_text);
        addShiftTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_shift_add_text);
        addValueTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_vauleset_add_text);
        addHandoverLyt = (LinearLayout) listHeader.findViewById(R.id.goods_hand_info_handover_add_Lyt);
        addHandTxt = (TextView) listHeader.findViewById(R.id.goods_hand_info_handover_add_text);

        addDateTxt.setOnClickListener(this);
        addShiftTxt.setOnClickListener(this);
        addHandTxt.setOnClickListener(this);
        // The handover row appears only for org number "2". This matches checkParams, which
        // requires a handover id only for that org.
        if ("2".equals(Utils.getOrgNo())) {
            handoverLyt.setVisibility(View.VISIBLE);
            addHandoverLyt.setVisibility(View.VISIBLE);
        } else {
            handoverLyt.setVisibility(View.GONE);
            addHandoverLyt.setVisibility(View.GONE);
        }
        return listHeader;
    }

    private void getInitValues() {
        // The two table codes pair with the two field codes by index. The reply's fields[0] and
        // fields[1] follow this order, which is why the first becomes DealList and the second
        // HandList.
        ActionRequestUtil.getFieldOption(new String[]{"EMWPJJLIN", "EMWPJJMST"},
                new String[]{"QD_TYP", "JJX_TYP"}, new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        // On error only a toast is shown; both lists stay null, so their pickers
                        // do nothing.
                        if (e == null) {
                            DealList = fieldOptionBean.fields[0];
                            HandList = fieldOptionBean.fields[1];
                        } else {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows a bottom list of option names for one row's handling field. The names are added in the
     * same order as valueBeen, so the clicked index i maps straight back to its NameValueBean.
     */
    private void showSelectPopup(final TextView view, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (NameValueBean valueBean : valueBeen) {
            names.add(valueBean.name);
        }
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(this, view, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                NameValueBean valueBean = valueBeen.get(i);
                view.setText(valueBean.name);
                // Writes into row cursor of infoBean's rows. This reaches the rows on screen
                // because the adapter was given this same list through setObjects.
                GoodsHandInfoBean.RowsBean detail = infoBean.getRows().get(cursor);
                detail.setDealid(valueBean.value);
                detail.setDeal(valueBean.name);
                // The text view was already set, but the refresh redraws the list from the updated
                // row data.
                formAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same picker pattern as showSelectPopup, but the choice goes to the record's handover id
     * instead of a row. No list refresh is needed because the header text is set directly.
     */
    private void showAddSelectPopup(final TextView view, final List<NameValueBean> valueBeen) {
        if (valueBeen == null || valueBeen.size() == 0) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (NameValueBean valueBean : valueBeen) {
            names.add(valueBean.name);
        }
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(this, view, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                NameValueBean valueBean = valueBeen.get(i);
                view.setText(valueBean.name);
                infoBean.setHandoverid(valueBean.value);
            }
        });
    }

    /**
     * 获取物品交接给明细数据
     */
    private void getGoodsInfo() {
        // New-record path: only the "rows" array of the reply is used. The date, shift and value
        // set keep the defaults from initData and are copied into the editable header views.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("getGoodsHandInfo"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc", responseInfo.result);
                        closeProgressDialog();
                        try {
                            // If parsing fails, the exception is only printed, so the list stays
                            // empty and no message is shown.
                            List<GoodsHandInfoBean.RowsBean> visionList = JSON.parseArray(new JSONObject(responseInfo.result).optString("rows")
                                    , GoodsHandInfoBean.RowsBean.class);
                            infoBean.setRows(visionList);
                            addDateTxt.setText(infoBean.getDate());
                            addShiftTxt.setText(infoBean.getShift());
                            addValueTxt.setText(infoBean.getValueset());
                            formAdapter.setObjects(infoBean.getRows());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast(R.string.request_failed);
                    }
                });
    }

    /**
     * 获取物品交接给详情
     */
    private void getGoodsHandInfo() {
        // Existing-record path: the whole reply is parsed into a new infoBean, replacing the one
        // in memory. updateView then fills both header layouts and the row list.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("pkValue", handno);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("getGoodsHandDetail"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("abc", responseInfo.result);
                        closeProgressDialog();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            // The reply is converted to a JSONObject and back to a string before
                            // fastjson maps it, so a reply that is not a JSON object fails here
                            // and is only printed.
                            infoBean = JSON.parseObject(object.toString(), GoodsHandInfoBean.class);
                            updateView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast(R.string.request_failed);
                    }
                });
    }

    /**
     * Fills the read-only and the editable header views alike, since shouldEdit decides only which
     * of them is visible.
     */
    private void updateView() {
        idTxt.setText(infoBean.getId());
        orgnameTxt.setText(infoBean.getOrgname());
        deptTxt.setText(infoBean.getDeptname());
        updaterTxt.setText(infoBean.getUpdater());
        updatetimeTxt.setText(infoBean.getUpdatetime());
        detailDateTxt.setText(infoBean.getDate());
        detailShiftTxt.setText(infoBean.getShift());
        detailValueTxt.setText(infoBean.getValueset());
        detailHandTxt.setText(infoBean.getHandover());
        addDateTxt.setText(infoBean.getDate());
        addShiftTxt.setText(infoBean.getShift());
        addValueTxt.setText(infoBean.getValueset());
        addHandTxt.setText(infoBean.getHandover());
        // Hands the adapter the record's own row list, so row edits and showSelectPopup change the
        // same objects that getFormArray sends.
        formAdapter.setObjects(infoBean.getRows());
    }

    /**
     * type is "0" for the Save menu entry and "1" for Submit, as set in showMenuPop. Nothing is
     * sent when checkParams fails.
     */
    private void saveOrUpdate(String type) {
        if (checkParams()) {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("type", type);
            // handno is empty or null for a new record, which is how the request for a new record
            // differs from an update.
            params.addBodyParameter("pkvalue", handno);
            params.addBodyParameter("jsonData", getTotalJson());
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    Utils.getServiceUrl("saveAndUpdateGoodsHand"), params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            closeProgressDialog();
                            try {
                                JSONObject object = new JSONObject(responseInfo.result);
                                // Only a "success" result closes the screen; otherwise the
                                // server's message is shown and the user's edits stay in place.
                                if ("success".equals(object.optString("result"))) {
                                    toast("保存成功");
                                    finish();
                                } else {
                                    toast(object.optString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            closeProgressDialog();
                            toast(R.string.request_failed);
                        }
                    });
        }
    }

    /**
     * Builds the save payload from the stored numbers (shiftno, valuesetno, handoverid) rather
     * than the display names, each passed through Utils.nulltoempty, with the rows under "rows".
     */
    private String getTotalJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("date", Utils.nulltoempty(infoBean.getDate()));
            object.put("shiftno", Utils.nulltoempty(infoBean.getShiftno()));
            object.put("valuesetno", Utils.nulltoempty(infoBean.getValuesetno()));
            object.put("handoverid", Utils.nulltoempty(infoBean.getHandoverid()));
            object.put("rows", getFormArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("abc", "getTotalJson: " + object.toString());
        return object.toString();
    }

    /**
     * Adds one JSON object per row the adapter holds, in list order, with the row's child and
     * goods numbers, its counts, note and handling id. A row whose put throws is left out of the
     * array.
     */
    private JSONArray getFormArray() {
        JSONArray array = new JSONArray();
        for (GoodsHandInfoBean.RowsBean bean : formAdapter.getObjects()) {
            JSONObject object = new JSONObject();
            try {
                object.put("childno", Utils.nulltoempty(bean.getChildno()));
                object.put("goodsno", Utils.nulltoempty(bean.getGoodsno()));
                object.put("losenum", Utils.nulltoempty(bean.getLosenum()));
                object.put("badnum", Utils.nulltoempty(bean.getBadnum()));
                object.put("note", Utils.nulltoempty(bean.getNote()));
                object.put("dealid", Utils.nulltoempty(bean.getDealid()));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is handled; a cancelled picker leaves the record
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (data == null)
                return;
            switch (requestCode) {
                case REQUEST_SHIFT:
                    String no = data.getStringExtra("no");
                    String name = data.getStringExtra("name");
                    // Only the shift number goes into infoBean; the chosen name is shown in the
                    // text view, while infoBean's shift name keeps its old value.
                    infoBean.setShiftno(no);
                    addShiftTxt.setText(name);
                    // The value set depends on date and shift, so choosing a new shift fetches the
                    // matching value set at once.
                    getValueSet();
                    break;
            }
        }
    }

    /**
     * Sends the record's current date and shift number, so it must run after setShiftno, as
     * onActivityResult does.
     */
    private void getValueSet() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("date", infoBean.getDate());
        params.addBodyParameter("no", infoBean.getShiftno());

        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getServiceUrl("getValueByShift"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            if ("success".equals(object.optString("result"))) {
                                // On success the value set name is shown and its number is stored,
                                // because getTotalJson sends the number.
                                addValueTxt.setText(object.optString("valueset"));
                                infoBean.setValuesetno(object.optString("no"));
                            } else {
                                toast(object.optString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        toast(R.string.request_failed);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_hand_info_date_add_text://日期
                // The date picker writes the chosen date into addDateTxt, and then this callback
                // copies that text into infoBean.
                DateChooseView.pickDate(this, addDateTxt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoBean.setDate(addDateTxt.getText().toString());
                        // A value set belongs to a date and a shift together, so changing the date
                        // clears both, in the record and on screen. The user must then pick a
                        // shift again, which checkParams enforces.
                        infoBean.setShiftno("");
                        infoBean.setShift("");
                        infoBean.setValuesetno("");
                        infoBean.setValueset("");
                        addShiftTxt.setText("");
                        addValueTxt.setText("");
                    }
                });
                break;
            case R.id.goods_hand_info_shift_add_text://班次
                // Sets up the shared picker screen: it calls getShiftList with the user, org and
                // page 1, and returns each row's "no" and "name" as extras of the same names,
                // which onActivityResult reads.
                Intent intent = new Intent(this, SelectForeignActivity.class);
                ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
                requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                requestParams.add(new TwoInfo1("page", "1"));
                ArrayList<TwoInfo1> responseParams = new ArrayList<>();
                responseParams.add(new TwoInfo1("no", "no"));
                responseParams.add(new TwoInfo1("name", "name"));
                intent.putExtra("title", "班次选择");
                intent.putExtra("request_action", "getShiftList");
                intent.putParcelableArrayListExtra("response_params", responseParams);
                intent.putParcelableArrayListExtra("request_params", requestParams);
                intent.putExtra("rows", "rows");
                startActivityForResult(intent, REQUEST_SHIFT);
                break;
            case R.id.goods_hand_info_handover_add_text://交接
                // HandList is null until the field-option reply arrives, and in that case the
                // picker does not open.
                showAddSelectPopup(addHandTxt, HandList);
                break;
            case R.id.pick_operate_text://操作
                showMenuPop(operateTxt);
                break;
            default:
                break;
        }
    }

    /**
     * Menu 100dp wide with Save ("bc") and Submit ("tj"). Clicks are sent on by each item's key,
     * not its position, so reordering the items keeps them working.
     */
    private void showMenuPop(View textView) {
        int width = PixelUtils.dp2px(100);
        final List<PopupMenuItem> items = new ArrayList<>();
        items.add(new PopupMenuItem("bc", -1, "保存", 0));
        items.add(new PopupMenuItem("tj", -1, "提交", 0));
        PopupMenu menu = new PopupMenu();
        menu.showPopupWindow(this, textView, width, 2, PixelUtils.dp2px(5),
                PixelUtils.dp2px(10), items, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        if (items.get(i).no.equals("bc")) {
                            saveOrUpdate("0");
                        } else if (items.get(i).no.equals("tj")) {
                            saveOrUpdate("1");
                        }
                    }
                });
    }

    /**
     * A shift is always required. A handover choice is also required only when the org number is
     * "2". Example: org "2" with a shift chosen but no handover shows a toast and returns false,
     * so saveOrUpdate sends nothing.
     */
    private boolean checkParams() {
        if (TextUtils.isEmpty(infoBean.getShiftno())) {
            toast("请选择班次！");
            return false;
        } else if ("2".equals(Utils.getOrgNo())) {
            if (TextUtils.isEmpty(infoBean.getHandoverid())) {
                toast("请选择交接选择！");
                return false;
            }
        }
        return true;
    }

    private boolean checkForm() {
        List<GoodsHandInfoBean.RowsBean> formBeen = formAdapter.getObjects();
        if (formBeen != null && formBeen.size() > 0) {
            for (int i = 0; i < formBeen.size(); i++) {
                GoodsHandInfoBean.RowsBean bean = formBeen.get(i);
                String formTitle = "物品交接明细(" + (i + 1) + ")";
                if (TextUtils.isEmpty(bean.getLosenum())) {
                    toast("请填写" + formTitle + "的丢失数量！");
                    return false;
                }
            }
        }
        return true;
    }
}
