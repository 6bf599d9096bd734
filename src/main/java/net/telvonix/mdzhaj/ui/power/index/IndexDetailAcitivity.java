package net.telvonix.mdzhaj.ui.power.index;

import android.os.Bundle;
import android.text.TextUtils;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 电厂参数界面：显示一个电厂各机组的实时指标(UnitIndexFragment)。
 * <p>
 * The plant is the "orgno" extra, or the user's own organisation when the extra is absent (the
 * module grid opens it without extras).
 */
public class IndexDetailAcitivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_detail);

        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("电厂参数");

        String orgno = getIntent().getStringExtra("orgno");
        if (TextUtils.isEmpty(orgno)) {
            orgno = Utils.getOrgNo();
        }
        // 重建时FragmentManager会恢复已有的页面，不再重复添加
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.index_detail_container, UnitIndexFragment.getInstance(orgno))
                    .commit();
        }
    }
}
