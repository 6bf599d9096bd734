/*
 * MainActivity is the tabbed home screen shown after login; it wires chat, push, a background
 * service and per-tab fragments together, and sends the user back to the login screen on logout or
 * forced sign-out. onCreate seeds default server addresses, registers for EventBus events, starts
 * push and LongRunningService, binds views, applies AppConfig feature flags, builds the tab array
 * and then opens the discover tab. onTabSelect creates each tab's fragment on first use and swaps
 * which one is shown and highlighted. onResume refreshes the unread badge, checks for updates and
 * fires several POST requests whose results land in AppConfig or SharedPreferences.
 */
package net.telvonix.mdzhaj.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.leancloud.chatkit.activity.LCIMConversationListFragment;
import cn.leancloud.chatkit.event.LCIMForceClientOffline;
import cn.leancloud.chatkit.event.LCIMIMTypeMessageEvent;
import cn.leancloud.chatkit.kit.KitUtil;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.appupdate.AppUpdate;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.config.IpConfig;
import net.telvonix.mdzhaj.entity.LoginUser;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.push.PushManager;
import net.telvonix.mdzhaj.runnable.UploadLogRunnable;
import net.telvonix.mdzhaj.service.LongRunningService;
import net.telvonix.mdzhaj.service.event.LoginFinishEvent;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.entry.EntryLoginActivity;
import net.telvonix.mdzhaj.ui.entry.LoginIdentify;
import net.telvonix.mdzhaj.ui.home.HomeFragment;
import net.telvonix.mdzhaj.ui.home.ScreenFragment;
import net.telvonix.mdzhaj.ui.power.network.PlantUnitInfoRequest;
import net.telvonix.mdzhaj.ui.profile.LoginOutEvent;
import net.telvonix.mdzhaj.ui.profile.ProfileFragment;
import net.telvonix.mdzhaj.util.AppShortCutCount;
import net.telvonix.mdzhaj.util.AppShortCutUtil;
import net.telvonix.mdzhaj.util.EasyVpnUtil;
import net.telvonix.mdzhaj.util.ExportedUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PixelUtils;
import net.telvonix.mdzhaj.util.ReadNetData;
import net.telvonix.mdzhaj.util.UploadLogUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    public static final int FRAGMENT_N = 5;
    private static final String FRAGMENT_TAG_CONVERSATION = "conversation";
    private static final String FRAGMENT_TAG_CONTACT = "contact";
    private static final String FRAGMENT_TAG_DISCOVER = "discover";
    private static final String FRAGMENT_TAG_PROFILE = "profile";
    /**
     * The icon arrays, fragmentTags and the tabs array share one index order: 0 conversation, 1
     * contact, 2 discover, 3 profile. setNormalBackgrounds and onTabSelect look up icons by tab
     * position, so reordering one array means reordering all of them.
     */
    public static final int[] tabsNormalBackIds = {R.drawable.tabbar_chat,
            R.drawable.tabbar_data, R.drawable.tabbar_discover,
            R.drawable.tabbar_me};
    public static final int[] tabsActiveBackIds = {R.drawable.tabbar_chat_active,
            R.drawable.tabbar_data_active, R.drawable.tabbar_discover_active,
            R.drawable.tabbar_me_active};
    private static final String[] fragmentTags = new String[]{
            FRAGMENT_TAG_CONVERSATION, FRAGMENT_TAG_CONTACT,
            FRAGMENT_TAG_DISCOVER, FRAGMENT_TAG_PROFILE};
    RelativeLayout message_rlv;
    RelativeLayout contact_rlv;
    Button conversationBtn;
    Button contactBtn;
    Button discoverBtn;
    Button mySpaceBtn;
    Button tabs[];
    View fragmentContainer;
    TextView recentTips;
    View contactTips;
    App app;
    /**
     * Posts LoginFinishEvent before the activity starts, so any subscriber reacts to the finished
     * login first. The chat client is opened only when AppConfig.leancloud is on.
     */
    public static void gonMainActivity(Activity fromActivity) {
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(new LoginFinishEvent());
        if (AppConfig.leancloud) {
            loginChat();
        }
        Intent intent = new Intent(fromActivity, MainActivity.class);
        fromActivity.startActivity(intent);
    }

    /**
     * Opens the chat client only when it has no current id, so repeated calls (from login or from
     * the force-offline dialog) don't reopen an existing session.
     */
    private static void loginChat() {
        if (KitUtil.getInstance().getCurrentId() == null) {
            KitUtil.getInstance().openLeanCloud(App.ctx.getUserId_2(), null);
        }
    }

    /**
     * Each fragment stays null until its tab is first selected; onTabSelect uses the null check to
     * decide between adding and just showing.
     */
    ScreenFragment contactFragment;
    LCIMConversationListFragment conversationListFragment;
    HomeFragment discoverFragment;
    ProfileFragment profileFragment;

    private EventBus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Replaced on every onCreate, so App.ctx always holds the helper bound to the newest
        // MainActivity instance.
        App.ctx.easyVpnUtil = new EasyVpnUtil(this);
        saveDefaultAddress();
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        // The login user is saved from the launching intent first; readPersons then refreshes it
        // only when the intent carries a "userId" extra.
        ExportedUtil.saveLoginUser(getIntent());
        if (getIntent().hasExtra("userId")) {
            readPersons();
        }
        PushManager.getInstance(this).setShort();
        PushManager.getInstance(this).sign_in();
        Intent intent = new Intent(this, LongRunningService.class);
        startService(intent);

        // Order matters: findView fills the view fields that configs and init read, and init
        // builds the tabs array that onTabSelect indexes when the click below fires.
        findView();
        configs();
        init();

        PlantUnitInfoRequest.get(null);

        // Simulates a tap on the discover button so its click handler runs and the discover tab is
        // the first page shown.
        discoverBtn.performClick();

        // The one-time "loginFlag" makes netIdentify run only on the first launch where the flag
        // is unset. The flag is written right away, before the async response returns, so the
        // request is sent once whether or not it succeeds.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("LoginUser", MODE_PRIVATE);
        boolean flag = sharedPreferences.getBoolean("loginFlag", false);
        if (!flag) {
            String password = Utils.getUserPwd();
            netIdentify(password);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("loginFlag", true);
            editor.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppShortCutUtil.clearNotification(this);
        setRecentTips();

        // Runs on every resume, not only at creation, so returning to the app re-checks for
        // updates and re-fetches the company list and car password.
        AppUpdate appUpdate = new AppUpdate(this, true);
        appUpdate.update();
        // Log upload needs both the build flag and UploadLogUtil's own check; it runs on a new
        // thread so the UI thread is not blocked.
        if(AppConfig.uploadLog){
            if(UploadLogUtil.getInstance().isNeedUpload()){
                startUploadLog();
            }
        }
        readCompany();
        getSearchCarPwd();
    }

    /**
     * Each call starts a fresh Thread for the upload runnable; nothing here keeps or joins it.
     */
    private void startUploadLog() {
        Runnable r = new UploadLogRunnable();

        Thread t = new Thread(r) {
        };
        t.start();
    }

    /**
     * Seeds addresses only when no "ip" key exists yet, so a user-edited address is never
     * overwritten. On a first run both the "out" pair and the active "ip"/"port" pair get
     * IpConfig's outer values.
     */
    private void saveDefaultAddress() {
        SharedPreferences sharedPreferences = getSharedPreferences("address", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String tempIp = sharedPreferences.getString("ip", null);
        if (tempIp == null) {
            editor.putString("ip_out", IpConfig.ipStr_out);
            editor.putString("port_out", IpConfig.portStr_out);
            editor.putString("ip", IpConfig.ipStr_out);
            editor.putString("port", IpConfig.portStr_out);
            editor.commit();
        }
    }

    /**
     * Any incoming chat message re-reads the unread count and updates the badge.
     */
    public void onEvent(LCIMIMTypeMessageEvent event) {
        setRecentTips();
    }

    /**
     * When device binding is on, asks whether to force login because the account is signed in on
     * another device. The dialog is built on the application context with a system-alert window
     * type, so it can appear without an activity window. Cancel logs out through intent2Main; OK
     * calls loginChat, which reopens the client only if no current id exists. Back is disabled so
     * one of the two choices must be made.
     */
    public void onEvent(LCIMForceClientOffline event) {
        if (AppConfig.deviceBind) {
            String msg = "当前账号已在其它设备登录，请问是否强制登录？强制登录会踢掉当前已经登录的设备。";
            Dialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(App.ctx, R.style.AppTheme)).setMessage(msg)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            intent2Main();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            loginChat();
                        }
                    })
                    .setCancelable(false).create();
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
    }

    /**
     * A logout from the profile tab arrives here and takes the same exit path as cancelling the
     * force-offline dialog.
     */
    public void onEvent(LoginOutEvent event) {
        intent2Main();
    }

    /**
     * Unregisters from the same default EventBus registered in onCreate, so a destroyed instance
     * stops receiving events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Button order here must match the icon arrays and fragmentTags.
     */
    private void init() {
        tabs = new Button[]{conversationBtn, contactBtn, discoverBtn, mySpaceBtn};
    }

    private void findView() {
        message_rlv = findViewById(R.id.message_rlv);
        contact_rlv = findViewById(R.id.contact_rlv);
        conversationBtn = findViewById(R.id.btn_message);
        contactBtn = findViewById(R.id.btn_contact);
        discoverBtn = findViewById(R.id.btn_discover);
        mySpaceBtn = findViewById(R.id.btn_my_space);
        fragmentContainer = findViewById(R.id.fragment_container);
        recentTips = findViewById(R.id.iv_recent_tips);
        contactTips = findViewById(R.id.iv_contact_tips);
    }

    /**
     * Hides whatever is visible, resets every tab to its normal icon and color, then shows the
     * tapped tab's fragment in one transaction. A fragment is added with its tag only the first
     * time, so later taps just show it again and keep its state.
     */
    public void onTabSelect(View v) {
        int id = v.getId();
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        hideFragments(manager, transaction);
        setNormalBackgrounds();

        if (id == R.id.btn_message) {
            if (conversationListFragment == null) {
                conversationListFragment = new LCIMConversationListFragment();
                transaction.add(R.id.fragment_container, conversationListFragment, FRAGMENT_TAG_CONVERSATION);
            }
            transaction.show(conversationListFragment);

        } else if (id == R.id.btn_contact) {
            if (contactFragment == null) {
                contactFragment = new ScreenFragment();
                transaction.add(R.id.fragment_container, contactFragment, FRAGMENT_TAG_CONTACT);
            }
            transaction.show(contactFragment);

        } else if (id == R.id.btn_discover) {
            if (discoverFragment == null) {
                discoverFragment = new HomeFragment();
                transaction.add(R.id.fragment_container, discoverFragment, FRAGMENT_TAG_DISCOVER);
            }
            transaction.show(discoverFragment);
        } else if (id == R.id.btn_my_space) {
            if (profileFragment == null) {
                profileFragment = new ProfileFragment();
                transaction.add(R.id.fragment_container, profileFragment, FRAGMENT_TAG_PROFILE);
            }
            transaction.show(profileFragment);
        }
        // Finds the clicked button's position in tabs; that index selects the matching active icon
        // below.
        int i = 0;
        for (; i < FRAGMENT_N; i++) {
            if (tabs[i] == v) {
                break;
            }
        }

        // The transaction is committed before the active icon is applied. For example, tapping the
        // discover button gives index 2, which picks tabbar_discover_active and the theme color.
        transaction.commit();
        setTopDrawable(tabs[i], tabsActiveBackIds[i], R.color.theme);
    }

    private void setNormalBackgrounds() {
        for (int i = 0; i < tabs.length; i++) {
            Button v = tabs[i];
            setTopDrawable(v, tabsNormalBackIds[i], R.color.color_bottom_text_normal);
        }
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so each icon is sized to a 25dp
     * square first; without setBounds it would not appear at the intended size.
     */
    private void setTopDrawable(Button v, int resId, int colorId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, PixelUtils.dp2px(25), PixelUtils.dp2px(25));
        v.setCompoundDrawables(null, drawable, null, null);
        int color = getResources().getColor(colorId);
        v.setTextColor(color);
    }

    // 隐藏所有Fragment
    private void hideFragments(FragmentManager fragmentManager, FragmentTransaction transaction) {
        // findFragmentByTag returns null for tabs never opened, and only fragments that are
        // currently visible get a hide added to the transaction.
        for (int i = 0; i < fragmentTags.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags[i]);
            if (null != fragment && fragment.isVisible()) {
                transaction.hide(fragment);
            }
        }
    }

    /**
     * Reads the chat unread count kept under "shortcut_leancloud". A count of 3 shows the badge
     * with "3"; 0 hides it and clears the text.
     */
    public void setRecentTips() {
        int unreadcount = AppShortCutCount.getInstance(this)
                .getShortcutNumByKey("shortcut_leancloud");
        if (unreadcount != 0) {
            recentTips.setVisibility(View.VISIBLE);
            recentTips.setText("" + unreadcount);
        } else {
            recentTips.setVisibility(View.GONE);
            recentTips.setText("");
        }
    }
    /**
     * Each bottom tab is shown only when its feature flag is on; when chat, contact and my-space
     * are all off, the whole bottom bar and its divider are hidden and only the discover content
     * remains. The safe HTTP registration here is undone in intent2Main.
     */
    private void configs() {
        Log.e(FRAGMENT_TAG_CONTACT, AppConfig.contact + "");
        message_rlv.setVisibility(AppConfig.leancloud ? View.VISIBLE : View.GONE);
        contact_rlv.setVisibility(AppConfig.contact ? View.VISIBLE : View.GONE);
        mySpaceBtn.setVisibility(AppConfig.myspace ? View.VISIBLE : View.GONE);
        if (!AppConfig.leancloud && !AppConfig.contact && !AppConfig.myspace) {
            findViewById(R.id.main_bottom).setVisibility(View.GONE);
            findViewById(R.id.dividedtv).setVisibility(View.GONE);
        }

        if (AppConfig.safeparam) {
            HttpUtils.registerSafeHttpUtils(this);
        }
    }

    /**
     * Clears the "login" flag, unregisters the safe HTTP helper, finishes this screen and starts
     * the login screen. NEW_TASK combined with CLEAR_TASK replaces the whole task, so Back cannot
     * return to the home screen.
     */
    public void intent2Main() {
        SharedPreferences sharedPreferences = mActivity
                .getSharedPreferences("LoginUser", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("login", false);
        editor.commit();
        HttpUtils.unregisterSafeHttpUtils();
        mActivity.finish();
        Intent intent = new Intent(ctx, EntryLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Fetches level-2 organisation users for the current user id and saves the first entry from
     * "users" as the login user again. An empty list leaves the stored user unchanged; a network
     * failure shows a "network not available" toast.
     */
    private void readPersons() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("level", "2");
        params.addBodyParameter("currNo", Utils.getUserId());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("orgnaizinfo"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        List<SortUser> friends = ReadNetData.parseJsonToList(
                                responseInfo.result, "users");
                        if (friends.size() > 0) {
                            ExportedUtil.saveLoginUserAgain(friends.get(0));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(MainActivity.this, R.string.netnotavaliable, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Company names from the last "orginfo" response; cleared and refilled on each parse, so
     * repeated resumes do not pile up entries.
     */
    private ArrayList<String> company_choose_List = new ArrayList<String>();

    /**
     * Only sent when AppConfig.multiCompany is set; failures are ignored, leaving
     * AppConfig.moreOrg at its previous value.
     */
    private void readCompany() {
        if (AppConfig.multiCompany) {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());

            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("orginfo"), params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("result", responseInfo.result);
                            String result = responseInfo.result;
                            parseJsonToCom(result);
                        }

                        @Override
                        public void onFailure(HttpException error,
                                              String msg) {
                        }
                    });
        }
    }

    /**
     * Expects a JSON array of objects, each with an "orgNam" string. AppConfig.moreOrg is true
     * only with more than one entry: two organisations give true, one or none give false. If
     * parsing throws partway, the names read so far still decide the flag.
     */
    public void parseJsonToCom(String jsonStr) {
        try {
            company_choose_List.clear();
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                company_choose_List.add(object.getString("orgNam"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (company_choose_List.size() > 1) {
            AppConfig.moreOrg = true;
        } else {
            AppConfig.moreOrg = false;
        }
    }

    /**
     * Fetches the car search password for the current user and organisation. A "result" of
     * "success" stores "pwd" in AppConfig.carPassword; any other result shows a "request failed"
     * toast, while network failures and malformed JSON only leave the old value in place.
     */
    private void getSearchCarPwd() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getSearchCarPwd"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if ("success".equals(jsonObject.optString("result"))) {
                                AppConfig.carPassword = jsonObject.optString("pwd");
                            } else {
                                Utils.toast("请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Repeats the login call to fetch the user's group, department and customer fields. A
     * successful parse saves them; otherwise it only logs that the login response could not be
     * parsed or fetched, so the group info is not saved.
     */
    private void netIdentify(String tempPassword) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", Utils.getUserId());
        // A password that already looks MD5-hashed is sent as is; otherwise it is hashed together
        // with the upper-cased user id, e.g. user "ab12" with password "pw" sends md5("AB12pw").
        params.addBodyParameter("password", Utils.isMD5Handled(tempPassword) ? tempPassword : Utils.md5(Utils.getUserId().toUpperCase() + tempPassword));
        params.addBodyParameter("langId", App.ctx.updateLocale());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("login"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Log.e("result", result);
                        LoginUser loginUser = LoginIdentify.parseJsonToUser(result);
                        if ("success".equals(loginUser.getResult())) {
                            saveLoginUser(loginUser);
                        } else {
                            Log.e("MainActivity", "解析登录接口失败，无法新增保存班组信息");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("MainActivity", "请求登录接口失败，无法新增保存班组信息");
                    }
                });
    }

    /**
     * Writes the six org fields into the same "LoginUser" preferences that hold "loginFlag" and
     * "login"; commit writes synchronously before returning.
     */
    private void saveLoginUser(LoginUser loginUser) {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginUser", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("groupNo", loginUser.getGroupNo());
        editor.putString("groupName", loginUser.getGroupName());
        editor.putString("deptName", loginUser.getDeptName());
        editor.putString("deptNo", loginUser.getDeptNo());
        editor.putString("cstName", loginUser.getCstName());
        editor.putString("cstNo", loginUser.getCstNo());
        editor.commit();
    }


}
