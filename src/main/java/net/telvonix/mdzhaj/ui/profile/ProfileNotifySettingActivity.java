/*
 * Notification reminder settings screen. It hides the action bar, shows
 * profile_setting_notify_layout, and gives its header a title and a back button that finishes the
 * activity.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.os.Bundle;
import android.view.View;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 我的  通知设置
 */
public class ProfileNotifySettingActivity extends BaseActivity {
	private HeaderLayout title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Hiding the action bar leaves the layout's own HeaderLayout as the only title bar.
        getActionBar().hide();
		setContentView(R.layout.profile_setting_notify_layout);
		initTitle();
	}
	private void initTitle(){
		title = (HeaderLayout) findViewById(R.id.headerLayout);
		title.showTitle("提醒设置");
		title.showLeftBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
