/*
 * Checks the personal info screen against the test server. A first instance loads the user's
 * details, and the confirm button saves a changed address and mobile number. A fresh instance then
 * reads the saved values back, which proves they came from the server's store and not the first
 * screen's views.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class PersonalInfoActivityTest extends ServerTestCase {

    @Test
    public void theUsersDetailsAreShownAndWhatTheyChangeIsKept() throws Exception {
        // as 我的 opens it
        final PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(context, PersonalInfoActivity.class)).setup().get();
        // The name is awaited because the details arrive after setup; once it is shown the other
        // fields are checked directly.
        await(() -> text(info, R.id.name).equals("张三"));
        assertEquals("男", text(info, R.id.sex));
        assertEquals("本科", text(info, R.id.degree));
        assertEquals("中共党员", text(info, R.id.politics));
        assertEquals("厂区宿舍1号楼", text(info, R.id.address));

        ((EditText) info.findViewById(R.id.address)).setText("厂区宿舍3号楼");
        ((EditText) info.findViewById(R.id.mobilephone)).setText("13800000099");
        info.findViewById(R.id.right_sure_text).performClick();
        // Saving finishes the activity, so isFinishing marks the point after which the store holds
        // the new address.
        await(info::isFinishing);
        assertEquals("厂区宿舍3号楼", server.getStore().find("personalInfo", "userid", "zhangsan").getString("address"));

        final PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(context, PersonalInfoActivity.class)).setup().get();
        await(() -> text(again, R.id.mobilephone).equals("13800000099"));
        // An unchanged field still reads the same after the save, so the save did not blank fields
        // the user left alone.
        assertEquals("男", text(again, R.id.sex));
    }

    /**
     * Reads any view's text as a string; EditText fields work too, as EditText extends TextView.
     */
    private static String text(PersonalInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }
}
