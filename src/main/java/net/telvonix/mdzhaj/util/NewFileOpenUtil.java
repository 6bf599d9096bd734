/*
 * Opens an attachment either through FileOpenUtil's flow or, when the caller wants a result, by
 * starting SingleFileOpenActivity for that result with the file's identity passed as extras.
 */
package net.telvonix.mdzhaj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.telvonix.mdzhaj.entity.FileEntity;
import net.telvonix.mdzhaj.netfile.FileOpenUtil;
import net.telvonix.mdzhaj.netfile.SingleFileOpenActivity;

/**
 * 打开附件：下载到本地缓存后用系统应用打开
 */
public class NewFileOpenUtil {

    /**
     * @param folderno    本地缓存子目录
     * @param requestCode 小于0时不需要返回结果，按FileOpenUtil的流程（移动网络下先提示）打开；
     *                    否则从activity以该请求码打开下载界面，关闭后回到onActivityResult
     */
    public static void openFileDialog(Context context, FileEntity fileEntity, String folderno, int requestCode) {
        // A negative request code or a non-Activity Context both fall back to FileOpenUtil,
        // because startActivityForResult exists only on Activity.
        if (requestCode < 0 || !(context instanceof Activity)) {
            FileOpenUtil.openFileDialog(context, fileEntity, folderno);
            return;
        }
        // The extras carry the file number, name, modify time and cache subfolder, so
        // SingleFileOpenActivity gets these fields rather than the FileEntity object.
        Intent intent = new Intent(context, SingleFileOpenActivity.class);
        intent.putExtra("fileno", fileEntity.fileno);
        intent.putExtra("filename", fileEntity.filename);
        intent.putExtra("modifytime", fileEntity.modifytime);
        intent.putExtra("folderno", folderno);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
