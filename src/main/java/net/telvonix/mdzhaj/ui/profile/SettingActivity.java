/*
 * Builds the settings screen. initView sets the header, shows the installed version, wires four
 * entries to onClick and attaches an empty history adapter. getVersionHistory then fills that
 * adapter asynchronously. initView must run first, because the callback writes to historyAdapter.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.appupdate.AppUpdate;
import net.telvonix.mdzhaj.appupdate.VersionInfoResp;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 设置（“我的”页面进入）：当前版本、检查更新、版本历史，以及签名、提醒设置、安装包管理的入口。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 版本历史一次取的条数（第 1 页）
     */
    private static final int VERSION_HISTORY_LIMIT = 20;

    /**
     * Set in initView and later filled by the history callback.
     */
    private VersionHistoryListAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        getVersionHistory();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("设置");
        headerLayout.showLeftBackButton();

        TextView versionText = (TextView) findViewById(R.id.setting_version_text);
        // Shows element 1 of the array from getPkgAndVer with a "V" in front.
        versionText.setText("V" + AppUpdate.getPkgAndVer(this)[1]);

        findViewById(R.id.setting_sign_layout).setOnClickListener(this);
        findViewById(R.id.setting_notify_layout).setOnClickListener(this);
        findViewById(R.id.setting_apk_layout).setOnClickListener(this);
        findViewById(R.id.setting_update_layout).setOnClickListener(this);

        ListView historyList = (ListView) findViewById(R.id.setting_version_listview);
        // Starts without data; rows arrive only through setListData when the request succeeds.
        historyAdapter = new VersionHistoryListAdapter(this, null);
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view whose id has no case is ignored.
        switch (v.getId()) {
            case R.id.setting_sign_layout://我的签名
                ShowSignActivity.goActivity(this);
                break;
            case R.id.setting_notify_layout://提醒设置
                startActivity(new Intent(this, ProfileNotifySettingActivity.class));
                break;
            case R.id.setting_apk_layout://安装包管理：AppUpdate 下载安装包的目录
                Intent intent = new Intent(this, LocalAPKDeleteActivity.class);
                // The extra "localfilepath" is the external storage root plus a fixed subfolder,
                // with a trailing slash.
                intent.putExtra("localfilepath", Environment.getExternalStorageDirectory() + "/kkfd/app/");
                startActivity(intent);
                break;
            case R.id.setting_update_layout://检查更新，已是最新版本时有提示
                new AppUpdate(this, false).update();
                break;
        }
    }

    /**
     * 版本历史：取应用商店的版本列表第 1 页，最新版本在前；失败时只提示，列表保持为空。
     */
    private void getVersionHistory() {
        // Requests page 1 with up to VERSION_HISTORY_LIMIT entries.
        AppUpdate.getAppVersionList(this, 1, VERSION_HISTORY_LIMIT, new ParseCallback<VersionInfoResp>() {
            @Override
            public void complete(Exception e, VersionInfoResp resp) {
                // An exception takes priority, and its message becomes the toast text.
                if (e != null) {
                    toast(e.getMessage());
                } else if ("success".equals(resp.getResult())) {
                    historyAdapter.setListData(resp.getRows());
                } else {
                    toast(R.string.get_version_info_fail);
                }
            }
        });
    }
}
