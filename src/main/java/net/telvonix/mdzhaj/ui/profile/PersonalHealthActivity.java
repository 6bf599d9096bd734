/*
 * Shows and edits the signed-in user's occupational-health record on one screen. onCreate binds
 * the header and views, then starts two independent asynchronous loads. getInitValues fills the
 * five option lists used by the bottom popups. getDataFromService fills the views and the hidden
 * code fields from the getPersonalHealth service. User choices go through onClick to popups, date
 * pickers, a specialty picker answered in onActivityResult, or child screens that receive pkValue.
 * The header's submit action runs updatePersonalHealth, which posts the stored codes and the date
 * texts, and closes the screen when the result is success.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONObject;

public class PersonalHealthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the specialty picker started in selectMajor to its answer in
     * onActivityResult.
     */
    private static final int REQUEST_FOREIGN_MAJOR = 16;
    private HeaderLayout headerLayout;
    private TextView nameText;
    private TextView sexTxt;
    private TextView birthText;
    private TextView entrytimeText;
    private TextView specialtyText;
    private TextView specialWorkText;
    private TextView workStateText;
    private TextView healthStateText;
    private TextView lasttimeText;
    private EditText periodText;
    private TextView periodtypeText;
    private TextView nextTimeText;
    private TextView diseaseInfoTxt;
    private TextView medicalhistory;
    private TextView workdisease;
    private TextView workplace;
    /**
     * Codes sent on update alongside the visible texts. Each starts empty and is set by setData,
     * by a popup choice, or, for specialtyno, by the specialty picker. Submitting before any of
     * these happens posts empty strings.
     */
    private String sexno = "";
    private String specialtyno = "";
    private String specialWorkno = "";
    private String workStateno = "";
    private String healthStateno = "";
    private String periodtypeno = "";
    /**
     * Record key from the last successful load. It is passed to the child screens and posted back
     * on update, and stays empty until setData accepts a response.
     */
    private String pkValue = "";
    /**
     * Replaced by each parsed load response; until then it is an empty default instance.
     */
    private PersonalHealthBean infoBean = new PersonalHealthBean();
    /**
     * Option lists start empty and are swapped for the server lists in getInitValues. While a list
     * is empty, showSelectPopup returns without showing anything, so a tap made before the options
     * arrive does nothing.
     */
    private List<NameValueBean> sexList = new ArrayList<>();
    private List<NameValueBean> specialWorkList = new ArrayList<>();
    private List<NameValueBean> workStateList = new ArrayList<>();
    private List<NameValueBean> healthStateList = new ArrayList<>();
    private List<NameValueBean> periodtypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_health);
        // Views must be bound before either load starts, because the load callbacks write into
        // them.
        initHeaderLayout();
        initView();
        // The two loads run in no fixed order relative to each other. Neither depends on the
        // other, because setData writes texts and codes directly and the option lists are only
        // read when a popup opens.
        getInitValues();
        getDataFromService();
    }

    private void initHeaderLayout() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("职业健康情况");
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("提交");
        // The right header text acts as the submit button.
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePersonalHealth();
            }
        });
    }

    private void initView() {
        nameText = (TextView) findViewById(R.id.name);
        sexTxt = (TextView) findViewById(R.id.sex);
        birthText = (TextView) findViewById(R.id.birth);
        entrytimeText = (TextView) findViewById(R.id.entrytime);
        specialtyText = (TextView) findViewById(R.id.specialty);
        specialWorkText = (TextView) findViewById(R.id.specialWork);
        workStateText = (TextView) findViewById(R.id.workState);
        healthStateText = (TextView) findViewById(R.id.healthState);
        lasttimeText = (TextView) findViewById(R.id.lasttime);
        periodText = (EditText) findViewById(R.id.period);
        periodtypeText = (TextView) findViewById(R.id.periodtype);
        nextTimeText = (TextView) findViewById(R.id.nexttime);
        diseaseInfoTxt = (TextView) findViewById(R.id.diseaseInfoTxt);
        medicalhistory = (TextView) findViewById(R.id.medicalhistory);
        workdisease = (TextView) findViewById(R.id.workdisease);
        workplace = (TextView) findViewById(R.id.workplace);
        // The name and period views get no listener; period is an EditText edited by typing.
        // nexttime is registered, but onClick has no case for it, so a tap on it falls to default
        // and does nothing.
        birthText.setOnClickListener(this);
        sexTxt.setOnClickListener(this);
        specialtyText.setOnClickListener(this);
        specialWorkText.setOnClickListener(this);
        workStateText.setOnClickListener(this);
        entrytimeText.setOnClickListener(this);
        healthStateText.setOnClickListener(this);
        lasttimeText.setOnClickListener(this);
        periodtypeText.setOnClickListener(this);
        nextTimeText.setOnClickListener(this);
        diseaseInfoTxt.setOnClickListener(this);
        medicalhistory.setOnClickListener(this);
        workdisease.setOnClickListener(this);
        workplace.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Coded choices open a bottom popup, date fields open a picker that
        // writes straight into the tapped TextView, specialty opens a list picker, and the
        // remaining entries open detail screens keyed by pkValue.
        switch (v.getId()) {
            case R.id.workplace://工作场所危害因素监测信息
                Intent intent = new Intent(mActivity, HarmMonitorInfoActivity.class);
                intent.putExtra("pkvalue", pkValue);
                startActivity(intent);
                break;
            case R.id.sex:
                showSelectPopup(v, sexList);
                break;
            case R.id.birth:
                // The picked date lands only in the TextView. updatePersonalHealth later reads it
                // back from there, so no separate field holds it.
                DateChooseView.pickDate(this, birthText);
                break;
            case R.id.entrytime:
                DateChooseView.pickDate(this, entrytimeText);
                break;
            case R.id.specialty://专业
                selectMajor();
                break;
            case R.id.specialWork:
                showSelectPopup(v, specialWorkList);
                break;
            case R.id.workState:
                showSelectPopup(v, workStateList);
                break;
            case R.id.healthState:
                showSelectPopup(v, healthStateList);
                break;
            case R.id.lasttime:
                DateChooseView.pickDate(this, lasttimeText);
                break;
            case R.id.periodtype:
                showSelectPopup(v, periodtypeList);
                break;
            case R.id.diseaseInfoTxt:
                // Child screens get pkValue under the lowercase key pkvalue; if the load has not
                // succeeded yet, they receive an empty string.
                Intent intent1 = new Intent(mActivity, DiseaseInfoActivity.class);
                intent1.putExtra("pkvalue", pkValue);
                startActivity(intent1);
                break;
            case R.id.medicalhistory://原有职业病
                Intent intent2 = new Intent(mActivity, DiagnoseInfoActivity.class);
                intent2.putExtra("pkvalue", pkValue);
                // Both diagnosis entries open the same screen and differ only in the type extra:
                // "0" here and "1" for workdisease.
                intent2.putExtra("type", "0");
                startActivity(intent2);
                break;
            case R.id.workdisease:
                Intent intent3 = new Intent(mActivity, DiagnoseInfoActivity.class);
                intent3.putExtra("pkvalue", pkValue);
                intent3.putExtra("type", "1");
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the generic picker in result mode. It tells the picker which action to call
     * (getHealthMajorList), which body parameters to send (page 1 with a limit of 20 for this user
     * and org), and which keys to return. The answer arrives in onActivityResult under
     * REQUEST_FOREIGN_MAJOR.
     */
    private void selectMajor() {
        Intent foreignIntent = new Intent(this, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        requestParams.add(new TwoInfo1("page", "1"));
        requestParams.add(new TwoInfo1("limit", "20"));
        // Pairs "no" with "value" and "name" with "name". onActivityResult reads back the extras
        // "no" and "name", so these entries must stay in step with it.
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        responseParams.add(new TwoInfo1("no", "value"));
        responseParams.add(new TwoInfo1("name", "name"));
        foreignIntent.putParcelableArrayListExtra("response_params", responseParams);
        foreignIntent.putParcelableArrayListExtra("request_params", requestParams);
        foreignIntent.putExtra("rows", "rows");
        foreignIntent.putExtra("title", "专业");
        foreignIntent.putExtra("request_action", "getHealthMajorList");
        startActivityForResult(foreignIntent, REQUEST_FOREIGN_MAJOR);
    }

    private void getInitValues() {
        // Requests five option lists in one call. The two arrays are parallel: entry i of the
        // second array names the code type whose list comes back in fields[i]. For example,
        // fields[3] is the JKZT_TYP list, which is stored in healthStateList.
        ActionRequestUtil.getFieldOption(new String[]{"SFJKJHDAMST", "SFJKJHDAMST",
                                "SFJKJHDAMST", "SFJKJHDAMST", "SFJKJHDAMST"},
                        new String[]{"SEX_TYP", "TSGZ", "GZZT_TYP",
                                "JKZT_TYP", "ZQ_TYP"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        // On error the lists keep their previous contents, which are empty at
                        // first. The popups then stay inert, and only a toast is shown.
                        if(e==null){
                            sexList = fieldOptionBean.fields[0];
                            specialWorkList = fieldOptionBean.fields[1];
                            workStateList = fieldOptionBean.fields[2];
                            healthStateList = fieldOptionBean.fields[3];
                            periodtypeList = fieldOptionBean.fields[4];
                        } else {
                            toast(e.getMessage());
                        }

                    }
                });
    }

    /**
     * Lists the option names in a bottom popup. On a pick, it writes the chosen name into the
     * tapped view and the chosen code into the matching field. A null or empty list shows nothing.
     */
    private void showSelectPopup(View v, List<NameValueBean> valueBeen) {
        if (valueBeen == null)
            return;
        if (valueBeen.size() == 0)
            return;
        final List<NameValueBean> valBeen = valueBeen;
        new BottomPopupWindow().showPopupWindow(this, v, getStrings(valBeen),
                new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // The popup lists names that getStrings built from this same list in the
                        // same order, so position indexes both. For example, picking the second
                        // sex entry sets sexTxt to that entry's name and sexno to its value.
                        NameValueBean valueBean = valBeen.get(position);
                        // The tapped view's id decides which text and code pair is updated.
                        // Specialty is absent here because it uses its own picker.
                        switch (v.getId()) {
                            case R.id.sex:
                                sexTxt.setText(valueBean.getName());
                                sexno = valueBean.getValue();
                                break;
                            case R.id.specialWork:
                                specialWorkText.setText(valueBean.getName());
                                specialWorkno = valueBean.getValue();
                                break;
                            case R.id.workState:
                                workStateText.setText(valueBean.getName());
                                workStateno = valueBean.getValue();
                                break;
                            case R.id.healthState:
                                healthStateText.setText(valueBean.getName());
                                healthStateno = valueBean.getValue();
                                break;
                            case R.id.periodtype:
                                periodtypeText.setText(valueBean.getName());
                                periodtypeno = valueBean.getValue();
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Returns the option names in list order, which showSelectPopup relies on to map a popup
     * position back to its entry. An empty input gives an empty list.
     */
    @NonNull
    private List<String> getStrings(List<NameValueBean> valBeen) {
        List<String> names = new ArrayList<>();
        for (NameValueBean valueBean : valBeen) {
            names.add(valueBean.getName());
        }
        return names;
    }

    /**
     * 从服务器获取初始信息
     */
    private void getDataFromService() {
        // The dialog is closed at the start of both callbacks, before any parsing, so a parse
        // error cannot leave it open.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        String url = Utils.getServiceUrl("getPersonalHealth");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                closeProgressDialog();
                try {
                    // The text is parsed with org.json first, so malformed JSON throws here and is
                    // caught below, leaving the views as they were. Valid JSON is then bound to
                    // PersonalHealthBean by fastjson.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    infoBean = JSON.parseObject(jsonObject.toString(), PersonalHealthBean.class);
                    setData(infoBean);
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

    private void setData(PersonalHealthBean resp) {
        // A response is applied only when its result is exactly "success". Any other result leaves
        // every view, code and pkValue unchanged, with no message shown.
        if ("success".equals(resp.getResult())) {
            nameText.setText(resp.getName());
            sexTxt.setText(resp.getSex());
            birthText.setText(resp.getBirth());
            entrytimeText.setText(resp.getEntrytime());
            // Shows the specialty name while its code goes to specialtyno, the same text and code
            // split used for the other coded fields.
            specialtyText.setText(resp.getSpecialty());
            specialWorkText.setText(resp.getSpecialWork());
            workStateText.setText(resp.getWorkState());
            healthStateText.setText(resp.getHealthState());
            lasttimeText.setText(resp.getLasttime());
            periodText.setText(resp.getPeriod());
            periodtypeText.setText(resp.getPeriodtype());
            nextTimeText.setText(resp.getNextTime());
            // The codes are copied so that submitting without touching a field posts back the
            // loaded value rather than an empty string.
            sexno = resp.getSexno();
            specialtyno = resp.getSpecialtyno();
            specialWorkno = resp.getSpecialWorkno();
            workStateno = resp.getWorkStateno();
            healthStateno = resp.getHealthStateno();
            periodtypeno = resp.getPeriodtypeno();
            pkValue = resp.getPkValue();
        }
    }

    /**
     * Builds the update from the current screen state. Dates and period are read from their views,
     * coded fields are sent as the stored codes, and pkValue identifies the record. The name,
     * specialty text and next time are not sent.
     */
    private void updatePersonalHealth() {
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("birth", birthText.getText().toString());
        params.addBodyParameter("sexno", sexno);
        params.addBodyParameter("entrytime", entrytimeText.getText().toString());
        params.addBodyParameter("specialtyno", specialtyno);
        params.addBodyParameter("specialWorkno", specialWorkno);
        params.addBodyParameter("workStateno", workStateno);
        params.addBodyParameter("healthStateno", healthStateno);
        params.addBodyParameter("lasttime", lasttimeText.getText().toString());
        params.addBodyParameter("period", periodText.getText().toString());
        params.addBodyParameter("periodtypeno", periodtypeno);
        params.addBodyParameter("pkValue", pkValue);
        String url = Utils.getServiceUrl("updatePersonalHealth");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // On success the screen closes. Otherwise the server's message is shown, and
                    // the user stays on the screen to correct the form.
                    if ("success".equals(jsonObject.optString("result"))) {
                        toast("保存成功");
                        finish();
                    } else {
                        toast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    // A malformed reply is only logged. The dialog is already closed, and the
                    // screen stays open.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the specialty unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_FOREIGN_MAJOR:
                    // These extra keys match the names set up in response_params in selectMajor.
                    specialtyno = data.getStringExtra("no");
                    specialtyText.setText(data.getStringExtra("name"));
                    break;
                default:
                    break;
            }
        }
    }
}
