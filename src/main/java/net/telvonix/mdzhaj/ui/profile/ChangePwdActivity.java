/*
 * Lets a signed-in user change their password and then sends them back to login. onCreate wires
 * the views and listeners, and the submit button drives submit, which validates input through
 * checkParam and posts hashed old and new passwords to the "modifyUserPwd" endpoint. On a
 * "success" result, setPwd and changeSpPwd store the hash of the new password under the "UesrInfo"
 * preferences name, and onLogoutClick clears the login flag and restarts EntryLoginActivity in a
 * fresh task. The two eye icons switch the two password fields between masked and plain text.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.entry.EntryLoginActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SharedPreferenceUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends Activity {

    private EditText pwdEdit, codeEdit;
    private ImageView toggleImage, pwdImage;
    private Button submitBtn;
    private HeaderLayout headerLayout;
    /**
     * Holds the locally saved password hash read by readUser, or null when none has been saved.
     */
    private String temppassword;
    /**
     * Created lazily on the first submit and reused, so repeated submits share one dialog.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);

        initView();
        initEvent();
        // Runs after initView and initEvent; it only reads preferences and does not touch the
        // views.
        readUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(getString(R.string.change_passward));
        headerLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        codeEdit = (EditText) findViewById(R.id.activity_change_pwd_codeEdit);
        pwdEdit = (EditText) findViewById(R.id.activity_change_pwd_pwdEdit);
        toggleImage = (ImageView) findViewById(R.id.activity_change_pwd_toggleImage);
        submitBtn = (Button) findViewById(R.id.activity_change_pwd_submitBtn);
        pwdImage = (ImageView) findViewById(R.id.activity_pwd);
    }

    private void initEvent() {
        toggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state is the source of truth: selected means the password is
                // shown in plain text.
                toggleImage.setSelected(!toggleImage.isSelected());
                // The caret is saved here and restored below because swapping the transformation
                // method resets the selection.
                int cursor = pwdEdit.getSelectionStart();
                if (toggleImage.isSelected()) {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                pwdEdit.setSelection(cursor);
            }
        });

        pwdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdImage.setSelected(!pwdImage.isSelected());
                // Same toggle as above, but the second icon controls codeEdit, the field that
                // checkParam treats as the original password.
                int cursor = codeEdit.getSelectionStart();
                if (pwdImage.isSelected()) {
                    codeEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    codeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                codeEdit.setSelection(cursor);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Both values are trimmed, so leading or trailing spaces never become part of a password.
        final String userPwd = pwdEdit.getText().toString().trim();
        final String smsCode = codeEdit.getText().toString().trim();
        // checkParam shows its own dialog on failure, so returning here is all that is needed.
        if (!checkParam(smsCode, userPwd)) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show(getString(R.string.change_passward_tip_change));
        HttpUtils httpsUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The server identifies the user by App.ctx.getUserId_2(), and that same id salts both
        // hashes below.
        params.addBodyParameter("userId", App.ctx.getUserId_2());
        // The old password is sent as md5 of the upper-cased user id followed by the password, for
        // example id "ab" with "x1" hashes "ABx1".
        params.addBodyParameter("userPwd", Utils.md5(App.ctx.getUserId_2().toUpperCase() + smsCode));
        // The new password uses the same salting scheme as the old one, so the server can compare
        // like with like.
        params.addBodyParameter("newUserPwd", Utils.md5(App.ctx.getUserId_2().toUpperCase() + userPwd));
        httpsUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("modifyUserPwd"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing, so it closes even when the body is not
                // valid JSON.
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // Only the literal "success" counts as success; any other value, or a missing
                    // field, shows the server's "msg" text instead.
                    if ("success".equals(json.optString("result"))) {
                        Toast.makeText(ChangePwdActivity.this, R.string.change_passward_tip_change_success, Toast.LENGTH_LONG).show();
                        // setPwd runs before onLogoutClick because onLogoutClick finishes this
                        // activity and starts the login screen.
                        setPwd();
                        onLogoutClick(userPwd);
                    } else {
                        String message = json.optString("msg");
                        Toast.makeText(ChangePwdActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network or HTTP failures get a generic short toast; the entered passwords stay
                // in the fields for a retry.
                progressDialog.dismiss();
                Toast.makeText(ChangePwdActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Clears the saved login state, updates the stored password hash, and starts the login screen,
     * dropping this activity and the rest of the back stack.
     */
    private void onLogoutClick(String userPwd) {
        SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(this, "LoginUser");
        // Setting "login" to false in "LoginUser" keeps the app from treating the user as still
        // signed in.
        sharedPreferenceUtil.setBoolean("login", false);
        changeSpPwd(userPwd);

        finish();
        Intent intent = new Intent(this, EntryLoginActivity.class);
        intent.putExtra("flag", "1");
        // NEW_TASK together with CLEAR_TASK starts login as the root of a new task, so Back cannot
        // return to screens from before the password change.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // 改密码的同时，将本地登录用户的密码做相应的修改
    private void changeSpPwd(String userPwd) {
        SharedPreferences sharedPreferences = getSharedPreferences("UesrInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("password", userPwd);
        //密码以大写用户名拼接后取MD5保存
        String username = sharedPreferences.getString("name_default", "");
        // The stored value is md5 of the upper-cased "name_default" username plus the new
        // password; with no saved username this becomes just md5 of the password.
        editor.putString("password", Utils.md5(username.toUpperCase() + userPwd));
        editor.putBoolean("pwdComplex", true); // checkParam 已校验新密码强度
        editor.commit();
    }

    private boolean checkParam(String smscode, String userPwd) {
        boolean result = false;
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setPositiveButton(R.string.confirm, null).create();
        // Checks run in order (original password, new password, strength), and only the first
        // failing one shows a dialog.
        if (TextUtils.isEmpty(smscode)) {
            alertDialog.setMessage(getString(R.string.change_passward_tip_original_pwd));
            alertDialog.show();
        } else if (TextUtils.isEmpty(userPwd)) {
            alertDialog.setMessage(getString(R.string.change_passward_tip_new_pwd));
            alertDialog.show();
        }
        // 校验密码强度
        else if (!Utils.checkPasswordComplexit(userPwd)) {
            alertDialog.setMessage("密码8位以上必须包含数字+字母+特殊字符");
            alertDialog.show();
        } else {
            result = true;
        }
        return result;
    }

    private void setPwd() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(ChangePwdActivity.this, "UesrInfo");
        String username = sp.getString("name_default", "");
        // Reads pwdEdit again untrimmed, so the hash here covers exactly what was typed, including
        // any surrounding spaces.
        sp.setString("password", Utils.md5(username.toUpperCase() + pwdEdit.getText().toString()));
    }

    private void readUser() {
        // 本地取出保存的密码
        SharedPreferenceUtil su = new SharedPreferenceUtil(ChangePwdActivity.this,
                "UesrInfo");
        // A null default lets callers tell "never saved" apart from a saved value.
        temppassword = su.getString("password", null);
    }
}
