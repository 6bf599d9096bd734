/*
 * Provides a settings screen of checkboxes that mirror static feature flags in AppConfig. onCreate
 * binds the checkboxes and then loads them from the current flag values. The OK button copies each
 * checkbox back into its AppConfig flag, has ConfigUtils.saveConfigs persist them, and returns to
 * EntryLoginActivity so that the app starts again under the new flags.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import java.text.SimpleDateFormat;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.entry.EntryLoginActivity;
import net.telvonix.mdzhaj.util.ConfigUtils;

public class ConfigTestActivity extends Activity {
	CheckBox multiCompany_ck;
	CheckBox autostart_ck;
	CheckBox inoutnet_ck;
	CheckBox leancloud_ck;
	CheckBox contact_ck;
	CheckBox myspace_ck;
	CheckBox module_net_ck;
	CheckBox safeparam_ck;
	CheckBox pushable_ck;
	CheckBox myset_ck;
	CheckBox message_ck;

	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_test_activity);
		initView();
		// initView must run first, since initdefaultdata uses the checkbox fields that it assigns.
		initdefaultdata();
	}

	private void initView() {
		multiCompany_ck = (CheckBox) findViewById(R.id.multiCompany_ck);
		autostart_ck = (CheckBox) findViewById(R.id.autostart_ck);
		inoutnet_ck = (CheckBox) findViewById(R.id.inoutnet_ck);
		leancloud_ck = (CheckBox) findViewById(R.id.leancloud_ck);
		contact_ck = (CheckBox) findViewById(R.id.contact_ck);
		myspace_ck = (CheckBox) findViewById(R.id.myspace_ck);
		module_net_ck = (CheckBox) findViewById(R.id.module_net_ck);
		safeparam_ck = (CheckBox) findViewById(R.id.safeparam_ck);
		pushable_ck = (CheckBox) findViewById(R.id.pushable_ck);
		myset_ck = (CheckBox) findViewById(R.id.myset_ck);
		message_ck = (CheckBox) findViewById(R.id.message_ck);

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getdata runs before saveConfigs so that the AppConfig flags already hold the
				// checkbox states when they are saved.
				getdata();
				ConfigUtils.saveConfigs(ConfigTestActivity.this);
				finish();
				Intent intent = new Intent(ConfigTestActivity.this, EntryLoginActivity.class);
				// CLEAR_TOP clears any activities above an existing login screen instead of adding
				// a second one on top of it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * Each checkbox starts from its matching AppConfig flag, so the screen opens showing the
	 * active configuration.
	 */
	private void initdefaultdata() {
		multiCompany_ck.setChecked(AppConfig.multiCompany);
		autostart_ck.setChecked(AppConfig.autostart);
		inoutnet_ck.setChecked(AppConfig.inoutnet);
		leancloud_ck.setChecked(AppConfig.leancloud);
		contact_ck.setChecked(AppConfig.contact);
		myspace_ck.setChecked(AppConfig.myspace);
		module_net_ck.setChecked(AppConfig.module_net);
		safeparam_ck.setChecked(AppConfig.safeparam);
		pushable_ck.setChecked(AppConfig.pushable);
		myset_ck.setChecked(AppConfig.myset);
		message_ck.setChecked(AppConfig.message);
	}

	/**
	 * Copies every checkbox into the matching AppConfig flag, one for one with initdefaultdata.
	 */
	private void getdata() {
		AppConfig.multiCompany = multiCompany_ck.isChecked();
		AppConfig.autostart = autostart_ck.isChecked();
		AppConfig.inoutnet = inoutnet_ck.isChecked();
		AppConfig.leancloud = leancloud_ck.isChecked();
		AppConfig.contact = contact_ck.isChecked();
		AppConfig.myspace = myspace_ck.isChecked();
		AppConfig.module_net = module_net_ck.isChecked();
		AppConfig.safeparam = safeparam_ck.isChecked();
		AppConfig.pushable = pushable_ck.isChecked();
		AppConfig.myset = myset_ck.isChecked();
		AppConfig.message = message_ck.isChecked();
	}
}
