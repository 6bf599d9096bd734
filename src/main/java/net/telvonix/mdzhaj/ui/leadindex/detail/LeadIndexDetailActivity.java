/*
 * Shows one lead-index check card, loaded by the indexno passed in the intent, and lets the card's
 * checker edit and save it again. onCreate reads the intent, builds the views and the shared
 * LeadIndexAddAdapter, and then sends two requests. getLeadIndexInfo fills the fields and the
 * checks list, and getFieldOption gives the VALID_STA options to the same adapter. If the current
 * user is not the card's checker, parseData makes the screen read-only. Picking another card type
 * through SelectForeignActivity replaces the checks list, and saving sends the adapter's data as
 * JSON together with the card fields.
 */
package net.telvonix.mdzhaj.ui.leadindex.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.leadindex.add.CheckCardTypeResp;
import net.telvonix.mdzhaj.ui.leadindex.add.LeadIndexAddAdapter;
import net.telvonix.mdzhaj.ui.leadindex.add.LeadIndexAddResp;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 预警指标卡 详情页
 */
public class LeadIndexDetailActivity extends BaseActivity{

    private HeaderLayout headerLayout;
    private TextView checkcardid, orgname, checkusername, checkcstname,
            teamname, checkdate, cardtypename, content;

    private EditText place;

    private ExpandListView listView;

    /**
     * Key of the card, read from the intent; it is used both to load the card and as the first
     * argument of the save request, so the save goes to this card.
     */
    private String indexno;
    /**
     * JSON text of adapter.getData(), rebuilt on each save.
     */
    private String checks;
    /**
     * Set by both the server load and the card-type picker; the adapter shows whichever of the two
     * ran last.
     */
    private List<CheckCardTypeResp.Checks> checksList;
    private String pkvalue;//保存后获取的主键值
    /**
     * First option array returned by getFieldOption, passed on to the adapter.
     */
    private ArrayList<NameValueBean> isFitNameValueBean;

    private LeadIndexAddAdapter adapter;

    /**
     * Request code that onActivityResult matches to spot the card-type picker's result.
     */
    private static final int REQUEST_INDEX_TYPE = 1;

    /**
     * 跳转预警指标卡详情
     * @param activity
     * @param indexno
     */
    public static void jumpLeadIndexDetailActivity(Activity activity, String indexno) {
        // The only extra is "indexno", and initIntent reads the same key, so the two must stay in
        // step or the card loads with a null key.
        Intent intent = new Intent(activity, LeadIndexDetailActivity.class);
        intent.putExtra("indexno", indexno);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_index_detail);
        // Order matters: indexno must be set before initData sends it, and initView must create
        // the views and the adapter before any callback or listener uses them.
        initIntent();
        initView();
        initData();
        initListener();
    }

    private void initIntent() {
        indexno = getIntent().getStringExtra("indexno");
    }

    private void initView(){
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("预警指标卡详情");
        headerLayout.setRightText("保存");
        headerLayout.isShowRightText(true);
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first, and the save request is sent only when every required
                // field is filled.
                if(checkData()) {
                    addNewEvent();
                }
            }
        });

        checkcardid = (TextView) findViewById(R.id.lead_index_detail_cardno);
        orgname = (TextView) findViewById(R.id.lead_index_detail_org);
        checkusername = (TextView) findViewById(R.id.lead_index_detail_checkperson);
        checkcstname = (TextView) findViewById(R.id.lead_index_detail_checkdept);
        teamname = (TextView) findViewById(R.id.lead_index_detail_group);
        checkdate = (TextView) findViewById(R.id.lead_index_add_date);
        cardtypename = (TextView) findViewById(R.id.lead_index_add_type);
        place = (EditText) findViewById(R.id.lead_index_add_place);
        content = (TextView) findViewById(R.id.lead_index_add_content);

        listView = (ExpandListView) findViewById(R.id.lead_index_add_listview);
        // A single adapter receives the loaded checks, the checks of a picked card type and the
        // field options.
        adapter = new LeadIndexAddAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initData(){
        getDataFromService();
        getFieldOption();
    }

    private void initListener() {
        checkdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateChooseView.pickDate(LeadIndexDetailActivity.this, checkdate);
            }
        });

        cardtypename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets up the generic picker only through extras: the request action, request
                // params (user id, org number, page "1", limit "15"), the "rows" key, and
                // response_params that pair no, name and other with no, name and checks.
                // onActivityResult reads these back under those same keys.
                Intent intent = new Intent(LeadIndexDetailActivity.this, SelectForeignActivity.class);
                intent.putExtra("title", "选择指标卡类型");
                intent.putExtra("request_action", "getCheckCardTypeList");
                ArrayList<TwoInfo1> request_params = new ArrayList<>();
                request_params.add(new TwoInfo1("userid", App.ctx.getUserId_2()));
                request_params.add(new TwoInfo1("orgno", App.ctx.getOrgNo()));
                request_params.add(new TwoInfo1("page", "1"));
                request_params.add(new TwoInfo1("limit", "15"));
                intent.putParcelableArrayListExtra("request_params", request_params);
                intent.putExtra("rows", "rows");
                ArrayList<TwoInfo1> response_params = new ArrayList<>();
                response_params.add(new TwoInfo1("no", "no"));
                response_params.add(new TwoInfo1("name", "name"));
                response_params.add(new TwoInfo1("other", "checks"));
                intent.putParcelableArrayListExtra("response_params", response_params);
                startActivityForResult(intent, REQUEST_INDEX_TYPE);
            }
        });
    }

    /**
     * 获取数据
     */
    private void getDataFromService(){
        // The callback closes this dialog on both the error and the success branch.
        showProgressDialog(R.string.loading);
        ActionRequestUtil.getLeadIndexInfo(indexno, new ParseCallback<LeadIndexDetailResp>() {
            @Override
            public void complete(Exception e, LeadIndexDetailResp resp) {
                closeProgressDialog();
                if(e != null) {
                    toast(e.getMessage());
                } else {
                    parseData(resp);
                }
            }
        });
    }

    /**
     * 解析数据
     * @param resp
     */
    private void parseData(LeadIndexDetailResp resp) {
        // Only the exact string "success" counts; getResult never returns null, so a missing
        // result also shows the error toast.
        if(!"success".equals(resp.getResult())) {
            toast("数据异常");
        } else {
            // 检查人与用户id不匹配
            if(!Utils.getUserId().equals(resp.getCheckuserid())) {
                // When the ids differ, the save text is hidden, the date, type, place and content
                // views are disabled, and the adapter is set to non-editable.
                headerLayout.isShowRightText(false);
                checkdate.setEnabled(false);
                cardtypename.setEnabled(false);
                place.setEnabled(false);
                content.setEnabled(false);
                adapter.setCanEdit(false);
            }

            checkcardid.setText(resp.getCheckcardid());
            orgname.setText(resp.getOrgname());
            checkusername.setText(resp.getCheckusername());
            checkcstname.setText(resp.getCheckcstname());
            teamname.setText(resp.getTeamname());
            checkdate.setText(resp.getCheckdate());
            cardtypename.setText(resp.getCardtypename());
            // The card type number is kept in the view's tag; addNewEvent casts it to String and
            // sends it as the card type, and the picker overwrites it.
            cardtypename.setTag(resp.getCardtypeno());
            place.setText(resp.getPlace());
            content.setText(resp.getContent());

            // getChecks returns an empty list instead of null, so the adapter always receives a
            // list.
            checksList = resp.getChecks();
            adapter.setObjects(checksList);
            Log.e("", "----checksList: "+checksList);
        }
    }

    /**
     * 保存信息
     */
    private void addNewEvent() {
        showProgressDialog(R.string.loading);
        // Hiding the save text blocks a second tap while the request is running. It comes back
        // after an exception or a non-success result, but stays hidden after a success, so this
        // screen saves once per opening.
        headerLayout.isShowRightText(false);
        // Serializes the adapter's current rows with fastjson, so edits made in the list are
        // included.
        checks = JSON.toJSONString(adapter.getData());
        Log.e("", "----"+checks);
        ActionRequestUtil.addLeadIndex(indexno, checkdate.getText().toString(), (String) cardtypename.getTag(),
                place.getText().toString(), content.getText().toString(), "", "", checks,
                new ParseCallback<LeadIndexAddResp>() {
            @Override
            public void complete(Exception e, LeadIndexAddResp resp) {
                closeProgressDialog();
                if(e != null) {
                    toast(e.getMessage());
                    headerLayout.isShowRightText(true);
                } else {
                    if("success".equals(resp.getResult())) {
                        toast("保存成功");
                        // Primary key returned by the server after a successful save.
                        pkvalue = resp.getPkvalue();
                    } else {
                        toast(resp.getMsg());
                        headerLayout.isShowRightText(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the card-type picker when it returns RESULT_OK; a cancel leaves the type
        // and the checks as they were.
        if(requestCode == REQUEST_INDEX_TYPE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String cardno = bundle.getString("no");
            String cardname = bundle.getString("name");
            String cardchecks = bundle.getString("other");
            cardtypename.setText(cardname);
            cardtypename.setTag(cardno);
            // The "other" extra holds the picked type's checks as a JSON array; parsing it
            // replaces checksList and the adapter's rows.
            checksList = JSON.parseArray(cardchecks, CheckCardTypeResp.Checks.class);
            adapter.setObjects(checksList);
            Log.e("", "----checksList: "+checksList);
        }
    }

    private boolean checkData() {
        // Checks card type, then place, then content; the first empty one shows its toast and the
        // method returns false. The date and the checks are not validated.
        boolean isCheck = false;
        if(TextUtils.isEmpty(cardtypename.getText().toString())) {
            toast("请选择检查卡类型");
        } else if(TextUtils.isEmpty(place.getText().toString())) {
            toast("请输入地点");
        } else if(TextUtils.isEmpty(content.getText().toString())) {
            toast("请输入内容");
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    private void getFieldOption() {
        // Asks for the VALID_STA options of "SDZBJCKLIN" and takes fields[0], the options for that
        // single requested field. No progress dialog is shown, and on failure the adapter gets no
        // options.
        ActionRequestUtil.getFieldOption(new String[]{"SDZBJCKLIN"}, new String[]{"VALID_STA"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                if(e != null) {
                    toast(e.getMessage());
                } else {
                    isFitNameValueBean = fieldOptionBean.fields[0];
                    adapter.setFitNameValueBean(isFitNameValueBean);
                }
            }
        });
    }
}
