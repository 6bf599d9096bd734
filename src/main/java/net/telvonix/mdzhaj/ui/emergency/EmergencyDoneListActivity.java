/*
 * Lists plan executions in two tabs through BaseTabFragmentActivity, which builds the screen from
 * the header, fragment and title overrides. Both tabs are EmergencyDoneListFragment instances that
 * differ only in their "type" argument.
 */
package net.telvonix.mdzhaj.ui.emergency;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.List;

import net.telvonix.mdzhaj.base.BaseTabFragmentActivity;

/**
 * 描述:应急预案实施列表，两个页签：与我相关的（type 0）和全部（type 1）
 */
public class EmergencyDoneListActivity extends BaseTabFragmentActivity {

    @Override
    protected void initHeadLayout() {
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("预案实施");
    }

    @Override
    protected List<Fragment> getFragments() {
        // 页签顺序与 getTabTitle 一致
        return Arrays.asList(newFragment("0"), newFragment("1"));
    }

    @Override
    protected List<String> getTabTitle() {
        return Arrays.asList("我的预案", "全部预案");
    }

    /**
     * EmergencyDoneListFragment 在 onCreate 里从参数读取 type，并随列表请求发给服务端。
     */
    private Fragment newFragment(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        EmergencyDoneListFragment fragment = new EmergencyDoneListFragment();
        // Arguments survive when the system recreates the fragment, so the type comes back without
        // a constructor parameter.
        fragment.setArguments(bundle);
        return fragment;
    }
}
