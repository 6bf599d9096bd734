/*
 * Shows the splash layout, runs a runtime permission check and, once all permissions are granted,
 * initialises the app and routes to the main or login screen after a delay. Control runs onCreate
 * → permissionCheck → the callback's onPermissionDenied → permissionDenied → jumpToActivity.
 * jumpToActivity posts a delayed message to the handler, which starts the target activity and
 * finishes the splash. The route depends on the "login" flag in the "LoginUser" preferences and on
 * the offline manager's state.
 */
package net.telvonix.mdzhaj.ui.entry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.util.permission.PermissionHelper;

/**
 * 闪屏页面
 * 1. 显示一幅图片，然后CHECK权限
 * 2. 然后判断是否登录过了，这个用的自己的SharePreference简单处理一下
 * 3. 已登录过，就干脆不显示登录界面了，直接去MainActivity
 * 4. 登录过，发现已经掉线了，不能直接去MainActivity，走登录界面。
 */
public class EntrySplashActivity extends EntryBaseActivity {
    /**
     * Delay in milliseconds between the routing decision and the screen switch, applied through
     * sendEmptyMessageDelayed.
     */
    public static final int SPLASH_DURATION = 2000;//ms
    private static final int GO_MAIN_MSG = 1;//主界面
    private static final int GO_LOGIN_MSG = 2;//登录界面

    /**
     * Receives the delayed routing message; each branch finishes the splash so pressing back on
     * the next screen does not return here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_MAIN_MSG:
                    MainActivity.gonMainActivity(EntrySplashActivity.this);
                    EntrySplashActivity.this.finish();
                    break;
                case GO_LOGIN_MSG:
                    Intent intent = new Intent(ctx, EntryLoginActivity.class);
                    ctx.startActivity(intent);
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry_splash_layout);
        permissionCheck();
    }

    // 运行时权限检查
    private void permissionCheck() {
        PermissionHelper.getInstance()
                .autoPermissions()
                .callback(new PermissionHelper.SimplePermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] deniedAlways, Boolean[] fineOrCoarse) {
                        super.onPermissionDenied(deniedAlways, fineOrCoarse);
                        // The callback passes the permissions still denied; an empty array means
                        // every requested permission was granted.
                        permissionDenied(deniedAlways);
                    }
                })
                .check(EntrySplashActivity.this);
    }

    private void permissionDenied(String[] deniedAlways) {
        // Startup continues only when nothing is denied; App init runs before routing so the next
        // screen finds the app set up.
        if (deniedAlways.length == 0) {
            // 用户允许了全部权限，init app
            App.ctx.init();

            // Routing is posted 100 ms later on the decor view, so the switch happens about 100 +
            // 2000 = 2100 ms after the grant.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToActivity();
                }
            }, 100);
        } else {
            // 提示用户并结束
            PermissionHelper.showDeniedFinishDialog(EntrySplashActivity.this);
        }
    }

    private void jumpToActivity() {
        SharedPreferences preferences = getSharedPreferences("LoginUser", MODE_PRIVATE);
        boolean isLogin = preferences.getBoolean("login", false);
        // Goes to the main screen only when the stored flag is true and the user is not offline. A
        // missing flag reads as false, and a logged-in but offline user also goes to login.
        if (isLogin && !OfflineManager.getInstance(this).isOffline()) {
            handler.sendEmptyMessageDelayed(GO_MAIN_MSG, SPLASH_DURATION);
        } else {
            handler.sendEmptyMessageDelayed(GO_LOGIN_MSG, SPLASH_DURATION);
        }
    }
}
