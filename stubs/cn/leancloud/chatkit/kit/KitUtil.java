// Stand-in for the LeanCloud chat kit (cn.leancloud.chatkit), not served by any registry; there is no chat service behind it.
package cn.leancloud.chatkit.kit;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

/**
 * 聊天组件入口。这里没有聊天服务器：客户端打不开、一直离线，
 * 打开时回调一个异常；退出总是成功。methodPoint 是各界面共用的结果回调槽。
 */
public class KitUtil {
    private static KitUtil instance;

    public MethodPoint methodPoint;

    private Context context;
    private ModuleJumpInterface moduleJumpInterface;
    private String currentId;

    public static synchronized KitUtil getInstance() {
        if (instance == null) {
            instance = new KitUtil();
        }
        return instance;
    }

    public void appInit(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
    }

    public void setModuleJumpInterface(ModuleJumpInterface moduleJumpInterface) {
        this.moduleJumpInterface = moduleJumpInterface;
    }

    /** 没有聊天服务，始终未连接 */
    public boolean isConnect() {
        return false;
    }

    /** 当前打开的聊天客户端 id，未打开时为 null */
    public String getCurrentId() {
        return currentId;
    }

    /** 打开聊天客户端：没有聊天服务，客户端不会打开，listener 收到异常 */
    public void openLeanCloud(String userId, SimpleListener listener) {
        if (listener != null) {
            listener.done(new Exception("聊天服务不可用"));
        }
    }

    /** 关闭聊天客户端 */
    public void loginOut(Context context, SimpleListener listener) {
        currentId = null;
        if (listener != null) {
            listener.done(null);
        }
    }

    /**
     * 显示用户头像。没有聊天用户资料可取，ImageView 没有图片时给一个按 userId 取色的圆形占位图。
     */
    public void setAvatar(Context context, String userId, ImageView imageView) {
        if (imageView == null || imageView.getDrawable() != null) {
            return;
        }
        int hash = userId == null ? 0 : userId.hashCode();
        ShapeDrawable avatar = new ShapeDrawable(new OvalShape());
        avatar.getPaint().setColor(0xFF000000 | (0x404040 + (hash & 0x7F7F7F)));
        imageView.setImageDrawable(avatar);
    }
}
