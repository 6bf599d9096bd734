/*
 * Forwards only results with RESULT_OK to the one-argument onActivityResult, which does nothing
 * unless overridden; any other result code is dropped.
 */
package net.telvonix.activity_tools;

import android.app.Activity;
import android.content.Intent;

public class SimpleOnActivityResultListener implements OnActivityResultListener {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            onActivityResult(data);
        }
    }

    public void onActivityResult(Intent data) {
    }
}
