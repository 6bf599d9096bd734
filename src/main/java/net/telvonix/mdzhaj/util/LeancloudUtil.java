/*
 * Wraps LeanCloud ChatKit setup, connection state, login and logout behind the AppConfig.leancloud
 * switch. initLeancloud must run first so that KitUtil has the app id, the key and the
 * notification jump handler. loginLeancloud then opens a session for the current App user, and
 * both login and logout report through LoginListener.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;

import cn.leancloud.chatkit.kit.KitUtil;
import cn.leancloud.chatkit.kit.SimpleListener;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.APPID;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.entity.LoginUser;
import net.telvonix.mdzhaj.push.NotificationOpenHelper;

public class LeancloudUtil {
    public static void initLeancloud(Context context){
        if (AppConfig.leancloud){
            KitUtil.getInstance().appInit(context, APPID.leancloud.appId, APPID.leancloud.appKey);
            KitUtil.getInstance().setModuleJumpInterface(NotificationOpenHelper.getInstance());
        }
    }
    public static boolean isConnect(){
        // With the switch off the kit is never set up, so the connection is reported as down
        // without touching KitUtil.
        if (!AppConfig.leancloud){
            return false;
        }
        return KitUtil.getInstance().isConnect();
    }
    public static void  loginLeancloud(Context context,final LoginListener listener){
        if (AppConfig.leancloud){
            // Needs a logged-in user from App.ctx. With the switch off this method never calls the
            // listener, unlike logoutLeancloud.
            LoginUser user=App.ctx.getLoginUser();
            KitUtil.getInstance().openLeanCloud(user.getUserId(), new SimpleListener() {
                @Override
                public void done(Exception e) {
                    if (e!=null){
                        listener.fialure();
                    }else{
                        listener.success();
                    }
                }
            });
        }
    }
    public static void logoutLeancloud(Context context,final LoginListener listener){
        if (AppConfig.leancloud){
            KitUtil.getInstance().loginOut(context, new SimpleListener() {
                @Override
                public void done(Exception e) {
                    if (e != null) {
                        listener.fialure();
                    } else {
                        listener.success();
                    }
                }
            });
        }else{
            // When chat is disabled, logout is reported as a failure so callers still get a
            // callback.
            listener.fialure();
        }
    }

    public interface LoginListener{
        void success();
        void fialure();
    }
}
