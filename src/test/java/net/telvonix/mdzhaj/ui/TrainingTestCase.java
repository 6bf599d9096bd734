package net.telvonix.mdzhaj.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.workflow.OperationCmd;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Opens the training screens as the home grid and their callers do. */
public abstract class TrainingTestCase extends ServerTestCase {

    /** The first screen of a module of the home grid, built and set up. */
    protected <T extends Activity> T openModule(String moduleId, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, moduleIntent(moduleId, type)).setup().get();
    }

    /** The intent the home grid starts a module's first screen with. */
    protected Intent moduleIntent(String moduleId, Class<?> type) throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.init(home);
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get(moduleId));
        return startedIntent(type);
    }

    /** The operation of the OperationCmd an approval screen was opened with. */
    protected static String operation(Intent approval) {
        return ((OperationCmd) approval.getSerializableExtra("OperationCmd")).operTyp;
    }

    /** The text of the latest toast, a plain one or the app's own (Utils.showCustomToast). */
    protected static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(R.id.custom_toast_text) != null) {
            return ((TextView) toast.getView().findViewById(R.id.custom_toast_text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
