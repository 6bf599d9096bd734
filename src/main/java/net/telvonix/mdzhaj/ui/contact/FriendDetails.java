/*
 * Shows one contact's details, all read from the launching Intent's extras, with the avatar loaded
 * by the "id" extra. The phone and email values are kept in fields so that a tap can open the
 * dialer or a mail composer, and both go through startIntent, which catches a missing handler app.
 */
package net.telvonix.mdzhaj.ui.contact;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.leancloud.chatkit.kit.KitUtil;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 联系人详情：显示姓名、单位、部门、岗位、电话、邮箱。点电话拨号，点邮箱写邮件。
 * 数据全部来自启动它的 Intent（name、company、dept、position、phone、email、id）。
 */
public class FriendDetails extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate from the Intent; either may be null when the extra is absent.
	 */
	private String phone;
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_details);

		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		email = intent.getStringExtra("email");

		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle(getString(R.string.friend_details_title));
		headerLayout.showLeftBackButton();

		ImageView avatar = (ImageView) findViewById(R.id.friend_details_avatar);
		// The avatar is looked up by the contact's id, not by name.
		KitUtil.getInstance().setAvatar(this, intent.getStringExtra("id"), avatar);

		((TextView) findViewById(R.id.friend_details_name)).setText(name);
		((TextView) findViewById(R.id.friend_details_company)).setText(intent.getStringExtra("company"));
		((TextView) findViewById(R.id.friend_details_dept)).setText(intent.getStringExtra("dept"));
		((TextView) findViewById(R.id.friend_details_position)).setText(intent.getStringExtra("position"));
		TextView phoneTxt = (TextView) findViewById(R.id.friend_details_phone);
		phoneTxt.setText(phone);
		phoneTxt.setOnClickListener(this);
		TextView emailTxt = (TextView) findViewById(R.id.friend_details_email);
		emailTxt.setText(email);
		emailTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.friend_details_phone) {
			// Nothing happens when there is no number to dial.
			if (!TextUtils.isEmpty(phone)) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				startIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		} else if (id == R.id.friend_details_email) {
			if (!TextUtils.isEmpty(email)) {
				// ACTION_SENDTO with a mailto: URI limits the choice to apps that handle email.
				startIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
			}
		}
	}

	/**
	 * 没有能处理的应用时提示，不崩溃
	 */
	private void startIntent(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A short toast is shown instead of the exception propagating.
			Toast.makeText(this, R.string.friend_details_no_app, Toast.LENGTH_SHORT).show();
		}
	}
}
