/*
 * Initializes the LeanCloud kit with the app ID and key from APPID, and registers
 * NotificationOpenHelper's singleton as the handler that opens modules.
 */
package net.telvonix.mdzhaj.push.AvPush;

import cn.leancloud.chatkit.kit.KitUtil;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.APPID;
import net.telvonix.mdzhaj.push.NotificationOpenHelper;

/**
 * LeanCloud推送：不启用即时通讯时单独初始化LeanCloud，用来接收推送通知，点击通知由NotificationOpenHelper打开对应模块
 */
public class AvPushManager {

    public static void init() {
        KitUtil.getInstance().appInit(App.ctx, APPID.leancloud.appId, APPID.leancloud.appKey);
        KitUtil.getInstance().setModuleJumpInterface(NotificationOpenHelper.getInstance());
    }
}
