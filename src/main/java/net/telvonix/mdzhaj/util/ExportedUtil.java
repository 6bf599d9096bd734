/*
 * Writes the logged-in user's details into the private "LoginUser" preferences file, either from
 * Intent extras or from a SortUser. Both methods use the same key names, so values written by one
 * path can be read as if the other had written them.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.SortUser;

public class ExportedUtil {

	public static void saveLoginUser(Intent intent) {
		SharedPreferences preferences = App.ctx
				.getSharedPreferences("LoginUser", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Each key is written only when its extra exists; a key whose extra is missing keeps
		// whatever value the file already held.
		if (intent.hasExtra("orgNo"))
			editor.putString("orgNo", intent.getStringExtra("orgNo"));
		if (intent.hasExtra("orgName"))
			editor.putString("orgName", intent.getStringExtra("orgName"));
		if (intent.hasExtra("userId"))
			editor.putString("userId", intent.getStringExtra("userId"));
		if (intent.hasExtra("userName"))
			editor.putString("userName", intent.getStringExtra("userName"));
		if (intent.hasExtra("deptNo"))
			editor.putString("deptNo", intent.getStringExtra("deptNo"));
		if (intent.hasExtra("deptName"))
			editor.putString("deptName", intent.getStringExtra("deptName"));
		editor.commit();
	}
	
	/**
	 * 重新保存一次登录用户信息
	 */
	public static void saveLoginUserAgain(SortUser user) {
		SharedPreferences preferences = App.ctx
				.getSharedPreferences("LoginUser", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Unlike saveLoginUser, every field is written here, including positionNo, position and
		// photo, and deptNo and deptName come from getCstNo and getDept.
		editor.putString("orgNo", user.getOrgNo());
		editor.putString("orgName", user.getOrgName());
		editor.putString("userId", user.getUserId());
		editor.putString("positionNo", user.getPositionNo());
		editor.putString("userName", user.getUserName());
		editor.putString("deptNo", user.getCstNo());
		editor.putString("deptName", user.getDept());
		editor.putString("position", user.getPosition());
		editor.putString("photo", user.getPhone());
		// Of the two methods, only this one sets the login flag.
		editor.putBoolean("login", true);
		editor.commit();
	}
}
