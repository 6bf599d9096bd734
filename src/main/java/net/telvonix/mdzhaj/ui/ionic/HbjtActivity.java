/*
 * Shows a screen built entirely from the activity_hbjt layout, with no logic beyond BaseActivity.
 */
package net.telvonix.mdzhaj.ui.ionic;

import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;

public class HbjtActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hbjt);
    }
}
