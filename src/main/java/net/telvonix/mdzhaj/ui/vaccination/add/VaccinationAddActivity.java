/*
 * Builds a new vaccination record from two picker screens and two typed fields, then posts it to
 * the server. Tapping the epidemic or staff field starts a picker for a result, and
 * onActivityResult keeps the chosen code or user id in a field while showing the chosen name. The
 * submit button runs check() and then submitData(), which posts the stored ids with the typed
 * count and note to "saveOrUpdateVaccination" and closes the screen on success. The ids are only
 * filled once a picker has returned, and check() tests the shown names, not those fields.
 */
package net.telvonix.mdzhaj.ui.vaccination.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;

public class VaccinationAddActivity extends BaseActivity implements View.OnClickListener {
    private TextView eqidemicno;
    private TextView staffer;
    private TextView num;
    private TextView note;
    private HeaderLayout headerLayout;
    private Button submit_btn;
    /**
     * Request codes let onActivityResult tell which picker has returned.
     */
    private static final int REQUEST_EQIDEMIC = 1;
    private static final int REQUEST_CONTACT = 2;
    /**
     * These hold the values that are sent to the server, while the matching TextViews show only
     * names; both stay null until their picker returns a result.
     */
    String stafferId, eqidemicNo;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If a picker is cancelled or returns no data, the earlier selection stays as it was.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == REQUEST_EQIDEMIC) {
                Bundle bundle = data.getExtras();
                // "no" and "name" are the result keys that onClick lists in response_params for
                // this picker.
                eqidemicNo = bundle.getString("no");
                eqidemicno.setText(bundle.getString("name"));
            } else if (requestCode == REQUEST_CONTACT) {
                ArrayList<String> ids = data.getStringArrayListExtra("userids");
                ArrayList<String> names = data.getStringArrayListExtra("usernames");
                // If several people are picked, only the first is kept; an empty list would throw
                // here.
                String userid = ids.get(0);
                String username = names.get(0);

                staffer.setText(username);
                stafferId = userid;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination_add);
        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("新建疫苗接种");
        headerLayout.showLeftBackButton();

        eqidemicno = (TextView) findViewById(R.id.eqidemicno);
        staffer = (TextView) findViewById(R.id.staffer);
        num = (TextView) findViewById(R.id.num);
        note = (TextView) findViewById(R.id.note);

        submit_btn = (Button) findViewById(R.id.submit_btn);

        eqidemicno.setOnClickListener(this);
        staffer.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

    }

    /**
     * Fields are checked in screen order and the first empty one stops the check, so with both
     * pickers unset only the epidemic message shows. The test is on raw text, so input made only
     * of spaces passes.
     */
    private boolean check() {
        if (TextUtils.isEmpty(eqidemicno.getText().toString())) {
            toast("请选择疫情名称");
            return false;
        }
        if (TextUtils.isEmpty(staffer.getText().toString())) {
            toast("请选择员工姓名");
            return false;
        }
        if (TextUtils.isEmpty(num.getText().toString())) {
            toast("请输入需接种次数");
            return false;
        }
        if (TextUtils.isEmpty(note.getText().toString())) {
            toast("请输入接种说明");
            return false;
        }
        return true;
    }

    private void submitData() {
        RequestParams params = App.ctx.getParams_2();
        // pkValue is sent blank here, whereas the detail screen sends the record's key under the
        // same name.
        params.addBodyParameter("pkValue", "");
        params.addBodyParameter("eqidemicno", eqidemicNo);
        params.addBodyParameter("staffer", stafferId);
        // The count is sent as typed, with no parsing or range check on this side.
        params.addBodyParameter("num", num.getText().toString());
        params.addBodyParameter("note", note.getText().toString());
        showProgressDialog("");
        ActionRequestUtil.postAction("saveOrUpdateVaccination", params, new ParseCallback<SaveOrUpdateVaccinationResp>() {
            @Override
            public void complete(Exception ex, SaveOrUpdateVaccinationResp response) {
                // The progress dialog is closed first, so it goes away on every outcome.
                closeProgressDialog();
                if (ex == null) {
                    // Only an exact "success" result closes the screen; any other result shows the
                    // server message and leaves the form filled in so it can be sent again.
                    if (TextUtils.equals(response.getResult(), "success")) {
                        toast("提交成功");
                        finish();
                    } else {
                        toast(response.getMessage());
                    }

                } else {
                    toast(ex);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.eqidemicno: {
                intent.setClass(this, SelectForeignActivity.class);
                // The generic picker is set up entirely through extras: request_action names the
                // server action, request_params carry the current user id and org number, and
                // response_params pair each result key with a field name.
                ArrayList<TwoInfo1> requestParams = new ArrayList<TwoInfo1>();
                TwoInfo1 twoInfo = new TwoInfo1("userid", Utils.getUserId());
                requestParams.add(twoInfo);
                TwoInfo1 twoInfo1 = new TwoInfo1("orgno", Utils.getOrgNo());
                requestParams.add(twoInfo1);
                ArrayList<TwoInfo1> responseParams = new ArrayList<TwoInfo1>();
                TwoInfo1 twoInfo2 = new TwoInfo1("no", "eqidemicNo");
                responseParams.add(twoInfo2);
                TwoInfo1 twoInfo3 = new TwoInfo1("name", "eqidemicName");
                responseParams.add(twoInfo3);

                intent.putParcelableArrayListExtra("response_params", responseParams);
                intent.putParcelableArrayListExtra("request_params", requestParams);
                intent.putExtra("rows", "rows");
                intent.putExtra("title", "选择疫情名称");
                intent.putExtra("request_action", "getEqidemicNo");
                startActivityForResult(intent, REQUEST_EQIDEMIC);
            }
            break;
            case R.id.staffer: {
                intent.setClass(this, SelectPersonActivity.class);
                // The person picker's choice comes back as the "userids" and "usernames" lists
                // read in onActivityResult.
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择参与人");
                startActivityForResult(intent, REQUEST_CONTACT);
            }
            break;

            case R.id.submit_btn: {
                // Nothing is sent unless every field passes check().
                if (check())
                    submitData();
            }

            break;

            default:
                break;
        }
    }

}
