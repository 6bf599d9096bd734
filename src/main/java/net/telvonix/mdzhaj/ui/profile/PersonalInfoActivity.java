/*
 * Shows one user's personal record in an editable form and posts the edited form back to the
 * server. onCreate sets up the header and views, then starts two requests without waiting on
 * either: one fills the sex, degree and politics option lists, and the other loads the record and
 * copies it into the views through setData. The three choice fields display names but are tracked
 * as codes in sexno, degreeno and politicsno. setData seeds those codes from the server, and each
 * bottom-popup pick overwrites them. The header's right-hand text sends every editable field plus
 * the three codes to the updatePersonalInfo service and closes the screen when the server reports
 * success.
 */
package net.telvonix.mdzhaj.ui.profile;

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

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private HeaderLayout headerLayout;
    private TextView nameText;
    private EditText postitleText;
    private EditText positionText;
    private EditText nationText;
    private TextView birthText;
    private EditText bloodtypeTxt;
    private TextView sexTxt;
    private TextView politicsText;
    private EditText emergeusrText;
    private EditText emergephoneText;
    private EditText emergerelaText;
    private EditText specialityText;
    private TextView degreeText;
    private EditText identityText;
    private TextView entrytimeText;
    private EditText helmetText;
    private EditText officephoneText;
    private EditText mobilephoneText;
    private EditText addressText;
    /**
     * These are the codes sent to the server for sex, degree and politics; the matching TextViews
     * show only the display names. They stay empty strings until setData or a popup pick sets
     * them.
     */
    private String sexno = "";
    private String degreeno = "";
    private String politicsno = "";
    /**
     * Holds the last parsed record. It starts as an empty bean and is replaced only when
     * getDataFromService parses a response without throwing.
     */
    private PersonalInfoBean infoBean = new PersonalInfoBean();
    /**
     * Option lists for the three popups stay empty until getInitValues' callback replaces each
     * reference. onClick reads these fields at click time, so a popup uses whichever list is
     * current when it is tapped.
     */
    private List<NameValueBean> sexList = new ArrayList<>();
    private List<NameValueBean> degreeList = new ArrayList<>();
    private List<NameValueBean> politicsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Views must be looked up here before either request's callback writes to them. The two
        // requests are then started back to back and their callbacks may arrive in either order.
        initHeaderLayout();
        initView();
        getInitValues();
        getDataFromService();
    }

    private void initHeaderLayout() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("个人信息");
        headerLayout.showLeftBackButton();
        // The right-hand header text is the save action; tapping it posts the form through
        // updatePersonalInfo.
        headerLayout.setRightText("更新");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePersonalInfo();
            }
        });
    }

    private void initView() {
        nameText = (TextView) findViewById(R.id.name);
        postitleText = (EditText) findViewById(R.id.postitle);
        positionText = (EditText) findViewById(R.id.position);
        nationText = (EditText) findViewById(R.id.nation);
        birthText = (TextView) findViewById(R.id.birth);
        bloodtypeTxt = (EditText) findViewById(R.id.bloodtype);
        sexTxt = (TextView) findViewById(R.id.sex);
        politicsText = (TextView) findViewById(R.id.politics);
        emergeusrText = (EditText) findViewById(R.id.emergeusr);
        emergephoneText = (EditText) findViewById(R.id.emergephone);
        emergerelaText = (EditText) findViewById(R.id.emergerela);
        specialityText = (EditText) findViewById(R.id.speciality);
        degreeText = (TextView) findViewById(R.id.degree);
        identityText = (EditText) findViewById(R.id.identity);
        entrytimeText = (TextView) findViewById(R.id.entrytime);
        helmetText = (EditText) findViewById(R.id.helmet);
        officephoneText = (EditText) findViewById(R.id.officephone);
        mobilephoneText = (EditText) findViewById(R.id.mobilephone);
        addressText = (EditText) findViewById(R.id.address);

        // Only these five fields get click handlers; the rest are typed into directly. nameText is
        // display-only, since updatePersonalInfo never sends it.
        birthText.setOnClickListener(this);
        sexTxt.setOnClickListener(this);
        politicsText.setOnClickListener(this);
        degreeText.setOnClickListener(this);
        entrytimeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Choice fields open the popup with their current option list. The two date fields hand
        // their TextView to DateChooseView.pickDate, and updatePersonalInfo later sends that text
        // as shown. Any other id does nothing.
        switch (v.getId()) {
            case R.id.sex:
                showSelectPopup(v, sexList);
                break;
            case R.id.birth:
                DateChooseView.pickDate(this, birthText);
                break;
            case R.id.entrytime:
                DateChooseView.pickDate(this, entrytimeText);
                break;
            case R.id.politics:
                showSelectPopup(v, politicsList);
                break;
            case R.id.degree:
                showSelectPopup(v, degreeList);
                break;
        }
    }

    private void getInitValues() {
        // The table codes and field codes pair up by index, so fields[0], fields[1] and fields[2]
        // follow the USR_SEX, H_DEGREE, USR_PLSTA order and map to sex, degree and politics. On
        // error the lists keep their previous contents and the message is toasted.
        ActionRequestUtil.getFieldOption(new String[]{"SMUSRMST", "SMUSRMST", "SMUSRMST"}, new String[]{"USR_SEX", "H_DEGREE", "USR_PLSTA"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                if (e == null) {
                    sexList = fieldOptionBean.fields[0];
                    degreeList = fieldOptionBean.fields[1];
                    politicsList = fieldOptionBean.fields[2];
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    private void showSelectPopup(final View v, final List<NameValueBean> valBeen) {
        // Returns silently when the options have not loaded or came back empty, so tapping a
        // choice field before getInitValues completes does nothing.
        if (valBeen == null || valBeen.size() == 0) return;
        // getStrings builds the labels in the same order as valBeen, so the clicked position
        // indexes straight back into valBeen.
        new BottomPopupWindow().showPopupWindow(this, v, getStrings(valBeen), new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NameValueBean bean = valBeen.get(position);
                // The anchor view's id decides which label and code pair to update. Example: with
                // sexList holding {name M, value 1} and {name F, value 2}, picking position 1
                // shows F in sexTxt and sets sexno to 2.
                switch (v.getId()) {
                    case R.id.sex:
                        sexTxt.setText(bean.getName());
                        sexno = bean.getValue();
                        break;
                    case R.id.politics:
                        politicsText.setText(bean.getName());
                        politicsno = bean.getValue();
                        break;
                    case R.id.degree:
                        degreeText.setText(bean.getName());
                        degreeno = bean.getValue();
                        break;
                }
            }
        });
    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valBeen) {
        // Copies only the display names, keeping list order so positions match the source list.
        List<String> names = new ArrayList<>();
        for (NameValueBean bean : valBeen) {
            names.add(bean.getName());
        }
        return names;
    }

    /**
     * 获取个人信息
     */
    private void getDataFromService() {
        // The record is identified by user id and org number only.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPersonalInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("abc", responseInfo.result);
                // The dialog is closed before parsing, so it goes away even if parsing throws.
                closeProgressDialog();
                try {
                    // Parsing with org.json first rejects a body that is not a JSON object. The
                    // text is then re-serialized and bound to PersonalInfoBean by fastjson. Any
                    // exception is only printed, which leaves the form empty.
                    JSONObject object = new JSONObject(responseInfo.result);
                    infoBean = JSON.parseObject(object.toString(), PersonalInfoBean.class);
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

    private void setData(PersonalInfoBean resp) {
        // Nothing is filled in unless result equals success; any other result is dropped without a
        // message to the user.
        if ("success".equals(resp.getResult())) {
            nameText.setText(resp.getName());
            postitleText.setText(resp.getPostitle());
            positionText.setText(resp.getPosition());
            nationText.setText(resp.getNation());
            birthText.setText(resp.getBirth());
            bloodtypeTxt.setText(resp.getBloodtype());
            sexTxt.setText(resp.getSex());
            politicsText.setText(resp.getPolitics());
            emergeusrText.setText(resp.getEmergeusr());
            emergephoneText.setText(resp.getEmergephone());
            emergerelaText.setText(resp.getEmergerela());
            specialityText.setText(resp.getSpeciality());
            degreeText.setText(resp.getDegree());
            identityText.setText(resp.getIdentity());
            entrytimeText.setText(resp.getEntrytime());
            helmetText.setText(resp.getHelmet());
            officephoneText.setText(resp.getOfficephone());
            mobilephoneText.setText(resp.getMobilephone());
            addressText.setText(resp.getAddress());

            // The server supplies codes alongside the display names. A save made without touching
            // the popups therefore resends the loaded codes rather than the empty defaults.
            sexno = resp.getSexno();
            degreeno = resp.getDegreeno();
            politicsno = resp.getPoliticsno();
        }
    }

    /**
     * 更新个人信息
     */
    private void updatePersonalInfo() {
        // The dialog stays up until one of the two callbacks closes it.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("postitle", postitleText.getText().toString());
        params.addBodyParameter("position", positionText.getText().toString());
        params.addBodyParameter("nation", nationText.getText().toString());
        params.addBodyParameter("birth", birthText.getText().toString());
        params.addBodyParameter("bloodtype", bloodtypeTxt.getText().toString());
        // Choice fields send their codes, not the visible names, while every other field sends its
        // current text.
        params.addBodyParameter("sexno", sexno);
        params.addBodyParameter("politicsno", politicsno);
        params.addBodyParameter("emergeusr", emergeusrText.getText().toString());
        params.addBodyParameter("emergerela", emergerelaText.getText().toString());
        params.addBodyParameter("emergephone", emergephoneText.getText().toString());
        params.addBodyParameter("speciality", specialityText.getText().toString());
        params.addBodyParameter("degreeno", degreeno);
        params.addBodyParameter("identity", identityText.getText().toString());
        params.addBodyParameter("entrytime", entrytimeText.getText().toString());
        params.addBodyParameter("helmet", helmetText.getText().toString());
        params.addBodyParameter("officephone", officephoneText.getText().toString());
        params.addBodyParameter("mobilephone", mobilephoneText.getText().toString());
        params.addBodyParameter("address", addressText.getText().toString());
        // The body carries the same user id and org number as the load request, plus every
        // editable field.
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("updatePersonalInfo"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is closed first for the same reason as in the load request: it must
                // go away even if parsing throws.
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Only a result equal to success closes the screen. Any other result toasts
                    // the server's message field and keeps the form open for another attempt.
                    if ("success".equals(object.optString("result"))) {
                        toast("保存成功");
                        finish();
                    } else {
                        toast(object.optString("message"));
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON is only printed here: the screen stays open
                    // and no message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                // Transport failures keep the form and its edits in place and show a generic
                // message.
                toast(R.string.request_failed);
            }
        });
    }
}
