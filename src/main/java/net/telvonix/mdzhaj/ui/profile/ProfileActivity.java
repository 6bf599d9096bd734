/*
 * Shows ProfileFragment as the whole screen by placing it into android.R.id.content, so this
 * activity needs no layout of its own.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.os.Bundle;

import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;

/**
 * 单独打开的“我的”页面（发现页标题栏的设置按钮进入），内容就是 ProfileFragment；
 * ProfileFragment 在本页面中会显示返回按钮。
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时 FragmentManager 会自己恢复已添加的 fragment，不再重复添加
        if (savedInstanceState == null) {
            // replace clears whatever is already in the content view before adding the fragment.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ProfileFragment())
                    .commit();
        }
    }
}
