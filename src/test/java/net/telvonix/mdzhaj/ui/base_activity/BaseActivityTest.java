/*
 * Checks BaseActivity.reqPermission for a camera permission the system denies. The first call
 * returns false, asks the system for exactly that permission, and shows no dialog. The second call
 * returns false again and shows a dialog, which the test takes as the offer of the settings.
 */
package net.telvonix.mdzhaj.ui.base_activity;

import android.Manifest;

import com.quaravel.anchors.RecyMainBaseActivity;

import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BaseActivityTest extends ServerTestCase {

    @Test
    public void aPermissionIsAskedOfTheSystemFirstAndTheSettingsAreOfferedOnceItIsRefusedForGood() {
        // RecyMainBaseActivity stands in as a concrete BaseActivity to call reqPermission on.
        BaseActivity screen = Robolectric.buildActivity(RecyMainBaseActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // false means the permission is not granted at the time of the call.
        assertFalse(screen.reqPermission(new String[]{Manifest.permission.CAMERA}));
        // The system is asked for exactly the one permission that was passed in.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());

        // refused with "don't ask again": the system shows no reason to ask again
        assertFalse(screen.reqPermission(new String[]{Manifest.permission.CAMERA}));
        // Only the repeated request brings up a dialog.
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
