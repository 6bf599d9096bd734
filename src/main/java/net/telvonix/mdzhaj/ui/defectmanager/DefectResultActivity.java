/*
 * Shows the results for the DefectSearchParam received in the "param" extra by placing a
 * DefectListFragment that gets the same object as its "param" argument. A new intent delivered to
 * an existing instance only calls the fragment's onRefresh; its extras are not read, so the
 * refresh uses the original param.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 缺陷查询结果
 */
public class DefectResultActivity extends BaseActivity {
    private DefectSearchParam param;
    private DefectListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_result_layout);
        param = (DefectSearchParam) getIntent().getSerializableExtra("param");
        HeaderLayout headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(R.string.defect_list);
        addFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("on newIntent");
        refresh();
    }

    private void addFragment() {
        fragment = new DefectListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", param);
        fragment.setArguments(bundle);
        // replace makes sure the container holds only this fragment, even when onCreate runs
        // again.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private void refresh() {
        if (fragment != null) {
            fragment.onRefresh();
        }
    }
}
