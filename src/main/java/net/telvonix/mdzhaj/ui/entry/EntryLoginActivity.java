/*
 * Runs the login screen. On creation it binds the views, sets up the network-mode picker,
 * reconciles the server addresses stored in the "address" preferences, prefills saved credentials
 * and prepares a progress dialog. A login posts the user name, a hashed password and the locale to
 * the login service. On success it stores the credentials in "UesrInfo" and the session fields in
 * "LoginUser", then opens the main screen or asks the user to change a weak password. When the
 * user-name field loses focus, an organisation lookup fills the company picker, and the chosen
 * organisation id is later read when the session is saved.
 */
package net.telvonix.mdzhaj.ui.entry;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.appupdate.AppUpdate;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.config.IpConfig;
import net.telvonix.mdzhaj.entity.Company;
import net.telvonix.mdzhaj.entity.LoginUser;
import net.telvonix.mdzhaj.entity.SpinnerSelectedInfo;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.ui.offline.OfflineWorkActivity;
import net.telvonix.mdzhaj.ui.profile.ChangePwdActivity;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.mdzhaj.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.mdzhaj.util.EasyVpnUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SpinnerValue;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面.
 */
public class EntryLoginActivity extends EntryBaseActivity {
	/**
	 * Name of the preferences file that holds the outer, inner and active ("ip"/"port") addresses
	 * and the "outnet" flag.
	 */
	private static final String ADDRESS = "address";
	private static final String TAG = EntryLoginActivity.class.getSimpleName();
	@InjectView(R.id.user_name_et)
	public ClearEditText userNameView;
	@InjectView(R.id.pass_word_et)
	public ClearEditText passwordView;
	private ProgressDialog progressDialog;


	App app;

	/**
	 * Stays null unless more than one organisation was returned, so the click handler in initView
	 * does nothing when there is a single organisation.
	 */
	private SpinerPopWindow company_chooseSpinerPopWindow = null;
	/**
	 * Parallel lists: the display name at index i belongs to the organisation id at the same index
	 * in company_choose_No. parseJsonToCom clears and refills both together.
	 */
	private ArrayList<String> company_choose_List = new ArrayList<String>();
	private ArrayList<String> company_choose_No = new ArrayList<String>();
	/**
	 * An empty value means no choice was needed. saveLoginUser then falls back to the organisation
	 * returned by the login service.
	 */
	private String company_choose_Selectno = "";

	@InjectView(R.id.company_choose_layout)
	public RelativeLayout company_choose_layout;
	@InjectView(R.id.company_choose)
	public EditText company_choose;

	@InjectView(R.id.inoutnet_choose_layout)
	public RelativeLayout inoutnet_choose_layout;
	@InjectView(R.id.inoutnet_choose)
	public EditText inoutnet_choose;

	@InjectView(R.id.invpnnet_choose_layout)
	public RelativeLayout invpnnet_choose_layout;
	@InjectView(R.id.invpnnet_choose)
	public EditText invpnnet_choose;

	@InjectView(R.id.set_ip)
	ImageView setIp;

	private List<Company> companyList = new ArrayList<Company>();
	private String currNo = "16";
	private String level = "3";

    /**
     * Replaced by the parsed response on each successful login request, and read by saveLoginUser
     * right after.
     */
    private LoginUser loginUser = new LoginUser();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must run before config, saveDefaultAddress and readUser, because all of them touch the
		// injected views.
		ButterKnife.inject(this);
		config();
		app = (App)getApplicationContext();
		initSinnerData();
		saveDefaultAddress();
		setIpView();
		setRegBtnView();
		setRegBtn2View();
		setForget_pwView();
		// May start an organisation lookup when saved credentials exist.
		readUser();
		initProgress();
		initView();

		App.ctx.easyVpnUtil = new EasyVpnUtil(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from another screen also repeats the update check
		// below.
		HttpUtils.unregisterSafeHttpUtils();
		AppUpdate appUpdate = new AppUpdate(this, true);
		appUpdate.update();
	}

	/**
	 * 查询当前用户所在公司
	 */
	private void readCompany(String userid) {
		// With multiCompany off, no request is sent and company_choose_Selectno stays empty.
		if(AppConfig.multiCompany) {
			HttpUtils httpUtils;
			httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// The id is upper-cased, which matches saveUser storing names in upper case.
			params.addBodyParameter("userid", userid.toUpperCase());
			httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("orginfo"), params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("result", responseInfo.result);
					String result = responseInfo.result;
					// Failures are ignored below, so the previous organisation list stays in place
					// when a request fails.
					parseJsonToCom(result);
				}

				@Override
				public void onFailure(HttpException e, String s) {
				}
			});
		}
	}

    private void initSpinnerdata() {

        // The picker appears only for two or more organisations. With zero or one, the selection
        // is cleared so the server's organisation is used.
        if(company_choose_List.size() > 1) {
            company_choose_layout.setVisibility(View.VISIBLE);
            company_chooseSpinerPopWindow = new SpinerPopWindow(this);
            company_chooseSpinerPopWindow.refreshData(company_choose_List, 0);
            company_chooseSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if (pos >= 0 && pos <= company_choose_List.size()) {
                        company_choose.setText(company_choose_List.get(pos));
                        company_choose_Selectno = company_choose_No.get(pos);
                    }
                }
            });
            // Preselects the first organisation, so an id is set even if the user never opens the
            // popup.
            if (company_choose_List.size() > 0) {
                company_choose.setText(company_choose_List.get(0));
                company_choose_Selectno = company_choose_No.get(0);
            }

        } else {
            company_choose_layout.setVisibility(View.GONE);
            company_chooseSpinerPopWindow = null;
            company_choose_Selectno = "";
        }
    }

	private void initView() {
		company_choose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                Log.e("onClick", "Click");
                if (company_chooseSpinerPopWindow != null) {
                    // Sizes the popup to the width of the row, then drops it below that row.
                    company_chooseSpinerPopWindow.setWidth(company_choose_layout.getWidth());
                    company_chooseSpinerPopWindow.showAsDropDown(company_choose_layout);
                }
            }
		});
	}

	/**
	 * 加载进度
	 */
	private void initProgress(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The user can dismiss the dialog by pressing back or touching outside it. This does not
		// cancel the request, whose callbacks dismiss the dialog again.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setMessage(getString(R.string.login_tip_logining));
	}

	@OnClick(R.id.login_btn)
	public void onLoginClick(View v){
        // Compares against the literal label of the offline option in the mode picker. Offline
        // mode skips every credential and network check.
        if (inoutnet_choose.getText().toString().equals("离线模式")) {
            Intent intent = new Intent(ctx, OfflineWorkActivity.class);
            ctx.startActivity(intent);
        } else {
            login();
        }
	}

	/**
	 * 用户登陆验证.
	 */
	private void login() {
		// Checks run in order: name, then password, then network. The first check that fails shows
		// a message and returns before the progress dialog opens.
		final String name = userNameView.getText().toString().trim();
		final String password = passwordView.getText().toString().trim();

		if (TextUtils.isEmpty(name)){
			Utils.toast(R.string.username_cannot_null);
			return;
		}
		if(TextUtils.isEmpty(password)){
			Utils.toast(R.string.password_can_not_null);
			return;
		}
		if (!Utils.isNetAvailable(this)) {
			new AlertDialog.Builder(this).setMessage(R.string.netnotavaliable).setPositiveButton(R.string.confirm, null).show();
			return;
		}
		progressDialog.show();

		netIdentify(name, password);
	}

	private boolean isMD5Handled(String tempPassword)
	{
		// Accepts exactly 32 hex digits that are either all lower-case or all upper-case. For
		// example, 32 lower-case hex digits match, but "abc" or a mixed-case hash does not. A
		// match is treated as a password that is already hashed.
		String regex="([a-f\\d]{32}|[A-F\\d]{32})";
		return Pattern.matches(regex, tempPassword);
	}


	private void netIdentify(final String tempName, final String tempPassword) {
            HttpUtils httpUtils;
            httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userName", tempName);
            // A plain password is hashed as md5 of the upper-cased name followed by the password.
            // For example, name "abc" with password "pw1" gives md5("ABCpw1"). A prefilled stored
            // hash is sent unchanged.
            params.addBodyParameter("password", isMD5Handled(tempPassword)?tempPassword : Utils.md5(tempName.toUpperCase() + tempPassword));
            params.addBodyParameter("langId", App.ctx.updateLocale()); // 设置当前客户端的语言
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("login"), params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    progressDialog.dismiss();
                    String result = responseInfo.result;
                    Log.e("result", result);
                    // The "result" string of the parsed response chooses the branch below.
                    loginUser = LoginIdentify.parseJsonToUser(result);

                    DialogInterface.OnClickListener listener = null;
                    if ("success".equals(loginUser.getResult())) {

                        // Stores the typed name as name_default and the server's userId as name.
                        saveUser(tempName, loginUser.getUserId(), tempPassword);

                        saveLoginUser();

                        //密码复杂度校验（保存的密码已是MD5，取保存时的校验结果）
                        if (Utils.isMD5Handled(tempPassword) ? getSharedPreferences("UesrInfo", MODE_PRIVATE).getBoolean("pwdComplex", false)
                                : Utils.checkPasswordComplexit(tempPassword)) {
                            // Reached when the password is complex. For a stored hash, the flag
                            // saved at the last plain-text login is used, and it counts as weak
                            // when no flag was saved.
                            MainActivity.gonMainActivity(EntryLoginActivity.this);
                        } else {

                            // This dialog offers only the change-password action. That action
                            // clears the password field before opening ChangePwdActivity.
                            new android.support.v7.app.AlertDialog.Builder(EntryLoginActivity.this)
                                    .setMessage("密码8位以上必须包含数字+字母+特殊字符")
                                    .setPositiveButton("前往修改密码",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            passwordView.setText("");
                                            Intent intent = new Intent(EntryLoginActivity.this, ChangePwdActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();

                        }

                    } else {
                        int msg;
                        // Only results other than "error" and "multiuser" get a retry listener.
                        // Retrying reruns login(), which reads the fields and shows the progress
                        // dialog again.
                        if ("error".equals(loginUser.getResult())) {
                            msg = R.string.error_username_password;
                        } else if ("multiuser".equals(loginUser.getResult())) {
                            msg = R.string.multi_user;
                        } else {
                            msg = R.string.data_error;
                            listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    login();
                                }
                            };
                        }
                        // With a null listener, the confirm button only closes the dialog.
                        new AlertDialog.Builder(EntryLoginActivity.this).setMessage(msg).setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.confirm, listener).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    progressDialog.dismiss();
                    // A request failure shows the same "network not available" message as the
                    // offline check in login().
                    new AlertDialog.Builder(EntryLoginActivity.this).setMessage(R.string.netnotavaliable).setPositiveButton(R.string.confirm, null).show();
                }
            });
    }

	private void saveDefaultAddress(){

		// Reconciles the stored addresses at startup. saveInoutNet at the end recomputes the
		// active ip and port from these entries, so the final active address is the stored outer
		// or inner pair, chosen by the "outnet" flag.
		SharedPreferences sharedPreferences = getSharedPreferences(ADDRESS, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		boolean outnet = sharedPreferences.getBoolean("outnet", false); //缺省内网
		// This is the outer address from before this call, and it is read before it is overwritten
		// below. The inner-address logic later copies this old value.
		String tempIp_out = sharedPreferences.getString("ip_out", null);
		Log.e("tempIp_out2",""+tempIp_out);
		String tempPort_out = sharedPreferences.getString("port_out", null);
		//外网地址
		if (tempIp_out == null) {
			editor.putString("ip_out", IpConfig.ipStr_out);
			editor.putString("port_out", IpConfig.portStr_out);
			if (outnet){
				inoutnet_choose.setText("VPN");
				editor.putString("ip", IpConfig.ipStr_out);
				editor.putString("port", IpConfig.portStr_out);
			}
			editor.commit();
		} else {
			// Both branches write the same values, so ip_out and port_out are refreshed from
			// IpConfig on every start, whatever was stored.
			editor.putString("ip_out", IpConfig.ipStr_out);
			editor.putString("port_out", IpConfig.portStr_out);
			if (outnet){
				inoutnet_choose.setText("VPN");
				editor.putString("ip", IpConfig.ipStr_out);
				editor.putString("port", IpConfig.portStr_out);
			}
			editor.commit();
		}

		//内网地址
		String tempIp_inner = sharedPreferences.getString("ip_inner", null);
		Log.e("tempIp_inner",""+tempIp_inner);
		// The inner address is seeded only when none is stored: from the previous outer address if
		// one existed, otherwise from IpConfig. On a first run, for example, ip_inner becomes
		// IpConfig.ipStr_inner and the mode label shows intranet.
		if (tempIp_inner == null) {
			if (tempIp_out == null) {
				Log.e("tempIp_out",""+tempIp_out);
				editor.putString("ip_inner", IpConfig.ipStr_inner);
				editor.putString("port_inner", IpConfig.portStr_inner);
			}else{
				editor.putString("ip_inner", tempIp_out);
				editor.putString("port_inner", tempPort_out);
			}
			if (!outnet) {
				Log.e("tempIp_inner",""+outnet);
				inoutnet_choose.setText(R.string.intranet_mode);
				Log.e("tempIp_out_1",""+tempIp_out);
				if (tempIp_out == null) {
					editor.putString("ip", IpConfig.ipStr_inner);
					editor.putString("port", IpConfig.portStr_inner);
				}else{
					editor.putString("ip", tempIp_out);
					editor.putString("port", tempPort_out);
				}
			}
			editor.commit();
		} else if ("203.0.113.10".equals(tempIp_inner)) {
			Log.e("tempIp_out_4",""+tempIp_out);
			editor.putString("ip_inner", tempIp_out);
			editor.putString("port_inner", tempPort_out);
			editor.putString("ip", tempIp_out);
			editor.putString("port", tempPort_out);
			editor.commit();
			if (!outnet){
				inoutnet_choose.setText(R.string.intranet_mode);
			}
		} else if (!outnet) {
			inoutnet_choose.setText(R.string.intranet_mode);
		}


		saveInoutNet(outnet);

	}

	private void setIpView(){
		// Forwards the event to the field's own onFocusChange so its handling still runs, because
		// this listener takes the view's single focus-listener slot.
		userNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				userNameView.onFocusChange(view, b);
				if(!b) // 失去焦点时才查询公司
					readCompany(userNameView.getText().toString());
			}
		});
		setIp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EntryLoginActivity.this, SetIpActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setRegBtnView(){
	}

	private void setRegBtn2View(){
	}

	private void setForget_pwView(){
	}



	/**
	 * name_default is the name the user typed, and name is the server's userId. The password is
	 * always stored as a hash. pwdComplex is updated only when plain text is given, so logging in
	 * with a prefilled hash keeps the earlier flag.
	 */
	private void saveUser(String name_default, String name, String password){
		SharedPreferences sharedPreferences = getSharedPreferences("UesrInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("name_default", name_default.toUpperCase());
		editor.putString("name", name.toUpperCase());
		editor.putString("password", isMD5Handled(password) ? password : Utils.md5(name_default.toUpperCase() + password));
		if (!isMD5Handled(password)) editor.putBoolean("pwdComplex", Utils.checkPasswordComplexit(password));
		editor.commit();
	}

	private void readUser(){
		SharedPreferences sharedPreferences = getSharedPreferences("UesrInfo", MODE_PRIVATE);
		String tempname = sharedPreferences.getString("name_default", null);
		String temppassword = sharedPreferences.getString("password", null);
		String result = "";
		if (tempname != null && temppassword != null) {
			userNameView.setText(tempname);
			// A stored hash is put into the password field as it is. netIdentify then recognises
			// it and sends it without hashing it again.
			result = Utils.isMD5Handled(temppassword)? temppassword :Utils.md5(tempname.toUpperCase() + temppassword);
            passwordView.setText(result);
		    readCompany(userNameView.getText().toString());
		}
	}

	/**
	 * Writes the session fields read elsewhere from "LoginUser", and sets "login" to true.
	 * Organisation number and name come from the picker when a choice was made.
	 */
	private void saveLoginUser() {
		SharedPreferences sharedPreferences = getSharedPreferences("LoginUser", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// 多组织时使用所选组织
		editor.putString("orgNo", TextUtils.isEmpty(company_choose_Selectno)?loginUser.getOrgNo():company_choose_Selectno);
		editor.putString("orgId", loginUser.getOrgId());
		editor.putString("orgVerNo", loginUser.getOrgVerNo());
		// Takes the name from the text field, which holds the name shown for the chosen id.
		editor.putString("orgName", TextUtils.isEmpty(company_choose_Selectno)?loginUser.getOrgName():company_choose.getText().toString());
		editor.putString("userId", loginUser.getUserId());
		editor.putString("positionNo", loginUser.getPositionNo());
		editor.putString("userName", loginUser.getUserName());
		editor.putString("deptNo", loginUser.getDeptNo());
		editor.putString("deptName", loginUser.getDeptName());
		editor.putString("cstName", loginUser.getCstName());
		editor.putString("cstNo", loginUser.getCstNo());
		editor.putString("groupNo", loginUser.getGroupNo());
		editor.putString("groupName", loginUser.getGroupName());
		editor.putString("result", loginUser.getResult());
		editor.putString("position", loginUser.getPosition());
        editor.putString("photo", loginUser.getPhoto());
		editor.putString("LANG_ID", loginUser.getLANG_ID());
		editor.putBoolean("login", true);
		editor.commit();
	}


	/**
	 * Both lists are cleared first. On a JSONException, the entries added before the bad element
	 * are kept, and moreOrg and the picker are still updated. Input that is not an array leaves
	 * both lists empty, which hides the picker.
	 */
	public void parseJsonToCom(String jsonStr){
		try {
            company_choose_List.clear();
            company_choose_No.clear();
			JSONArray array = new JSONArray(jsonStr);
			for(int i=0;i<array.length();i++){
				JSONObject object = array.getJSONObject(i);
				company_choose_List.add(object.getString("orgNam"));
				company_choose_No.add(object.getString("orgId"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Publishes the multi-organisation state in a global flag on AppConfig.
		if (company_choose_List.size()>1) {
			AppConfig.moreOrg = true;
		} else {
			AppConfig.moreOrg = false;
		}
        initSpinnerdata();
	}

	private void initSinnerData(){
		SpinerPopWindow projecttypeSpinerPopWindow = new SpinerPopWindow(this);
		ArrayList<SpinerPopWindow> spinnerlist=new ArrayList<SpinerPopWindow>();
        spinnerlist.add(projecttypeSpinerPopWindow);

		ArrayList<SpinnerSelectedInfo> spinnerSelectList=new ArrayList<SpinnerSelectedInfo>();
		// Option values 0, 1 and 2 map to intranet, VPN and offline. The callback receives these
		// as select.
		spinnerSelectList.add(new SpinnerSelectedInfo("projecttype", inoutnet_choose, new String[] {
                "0", "1", "2" }, new String[] {"内网模式", "VPN", "离线模式" }));
		SpinnerValue spinnerValue=new SpinnerValue(EntryLoginActivity.this, spinnerlist, spinnerSelectList);
		spinnerValue.setCallBack(new SpinnerValue.ValueCallBack() {

			@Override
            public void onSelect(int position, int select) {
				// Position 0 is the index of the only spinner in spinnerlist. Choosing offline
				// sets only the offline flag and leaves the stored addresses unchanged. The other
				// two choices switch the active address, with VPN using the outer pair.
				if (position == 0) {
					Log.e("tempIp_inner_select",""+select);
					if (select == 2) {
                        OfflineManager.isOfflineMode = true;
                    } else {
                        OfflineManager.isOfflineMode = false;
                        saveInoutNet(select == 1);
                    }
				}
			}
			@Override
			public void handlerDate() {

			}
		});
		spinnerValue.initSpinnerdata();
	}

	/**
	 * Copies the stored outer or inner pair into the active "ip"/"port" and saves the flag. If a
	 * pair entry is missing, a null is written, which removes that key from the preferences.
	 */
	private void saveInoutNet(boolean outnet){
		SharedPreferences sharedPreferences = getSharedPreferences(ADDRESS, MODE_PRIVATE);
		String mIp_out = sharedPreferences.getString("ip_out", null);
		String mPort_out = sharedPreferences.getString("port_out", null);
		String mIp_inner = sharedPreferences.getString("ip_inner", null);
		String mPort_inner = sharedPreferences.getString("port_inner", null);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (outnet){
			editor.putString("ip", mIp_out);
			editor.putString("port", mPort_out);
		}else{
			editor.putString("ip", mIp_inner);
			editor.putString("port", mPort_inner);
		}
		editor.putBoolean("outnet", outnet);
		editor.commit();
	}

	private void config(){
		// Hides the mode and VPN rows unless AppConfig enables them. This needs the injected
		// layouts, so it runs after ButterKnife.inject.
		inoutnet_choose_layout.setVisibility(AppConfig.inoutnet ? View.VISIBLE : View.GONE);
        invpnnet_choose_layout.setVisibility(AppConfig.invpnnet ? View.VISIBLE : View.GONE); // 控制是否显示vpn
	}


}
