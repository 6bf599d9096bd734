/*
 * Checks the change-password screen. Empty or weak input is refused with a dialog before anything
 * reaches the server. A wrong old password, refused by the server, leaves the screen open and the
 * user's stored hash unset. A change that cannot be sent keeps the password saved in the app's
 * preferences. submit fills both fields and taps submit, and dialogMessage reads and then
 * dismisses the latest dialog so the next check sees a new one.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.content.Context;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChangePwdActivityTest extends ServerTestCase {

    @Test
    public void aMissingOrWeakPasswordIsRefusedHereAndAWrongOneByTheServer() throws Exception {
        final ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        submit(change, "", "Plant#2024");
        assertEquals(context.getString(R.string.change_passward_tip_original_pwd), dialogMessage());
        submit(change, "123456", "");
        assertEquals(context.getString(R.string.change_passward_tip_new_pwd), dialogMessage());
        // plant2024 has letters and digits but no special character, so it is refused.
        submit(change, "123456", "plant2024");
        assertEquals("密码8位以上必须包含数字+字母+特殊字符", dialogMessage());
        // None of the three refusals reached the modify request.
        assertTrue(server.getRequests("modifyUserPwd").isEmpty());

        submit(change, "654321", "Plant#2024");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        // After the refusal the server holds no new hash for the user.
        assertNull(server.getStore().find("user", "id", "zhangsan").get("pwdMd5"));
    }

    @Test
    public void theSavedPasswordStaysWhenTheChangeCannotBeSent() throws Exception {
        // The saved password is the MD5 of the upper-case login name followed by the old password.
        context.getSharedPreferences("UesrInfo", Context.MODE_PRIVATE).edit().putString("name_default", "ZHANGSAN")
                .putString("password", Utils.md5("ZHANGSAN123456")).commit();
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // With the server stopped, the request fails.
        server.stop();
        submit(change, "123456", "Plant#2024");
        await(() -> context.getString(R.string.request_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The saved hash stays the one written before the failed request.
        assertEquals(Utils.md5("ZHANGSAN123456"), context.getSharedPreferences("UesrInfo", Context.MODE_PRIVATE).getString("password", null));
    }

    private static void submit(ChangePwdActivity change, String old, String pwd) {
        ((EditText) change.findViewById(R.id.activity_change_pwd_codeEdit)).setText(old);
        ((EditText) change.findViewById(R.id.activity_change_pwd_pwdEdit)).setText(pwd);
        change.findViewById(R.id.activity_change_pwd_submitBtn).performClick();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog has already closed.
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }
}
