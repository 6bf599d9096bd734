/*
 * Checks the screen that lists downloaded packages in the folder given by the localfilepath extra.
 * Two small files are written there, listed, all selected and deleted through the confirm dialog's
 * positive button. Delete stays disabled until something is selected. Afterwards neither file
 * exists and the list is empty or has no adapter.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocalAPKDeleteActivityTest extends ServerTestCase {

    @Test
    public void theDownloadedPackagesAreListedAndTheChosenOnesDeleted() throws Exception {
        // the folder AppUpdate downloads packages to, as the settings open it
        String folder = Environment.getExternalStorageDirectory() + "/kkfd/app/";
        new File(folder).mkdirs();
        File old = new File(folder, "mdzhaj-1.0.apk");
        File newer = new File(folder, "mdzhaj-1.1.apk");
        for (File apk : new File[]{old, newer}) {
            try (FileOutputStream out = new FileOutputStream(apk)) {
                out.write(new byte[]{'P', 'K'});
            }
        }
        LocalAPKDeleteActivity packages = Robolectric.buildActivity(LocalAPKDeleteActivity.class,
                new Intent(context, LocalAPKDeleteActivity.class).putExtra("localfilepath", folder)).setup().get();
        ListView list = (ListView) packages.findViewById(R.id.localapkdelete_listview);
        // Both files written are listed.
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(packages.findViewById(R.id.localapkdelete_delete).isEnabled());

        packages.findViewById(R.id.localapkdelete_all).performClick();
        assertTrue(packages.findViewById(R.id.localapkdelete_delete).isEnabled());
        // Delete asks for confirmation in a dialog before removing anything.
        packages.findViewById(R.id.localapkdelete_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirmation before the files are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(old.exists() || newer.exists());
        // The list may lose its adapter rather than emptying it, so a null adapter counts as zero
        // rows.
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
    }
}
