/*
 * Pick list page for the home screen. newInstance stores the type in the arguments and initData
 * reads it back after the base setup. onUserFirstVisible then sends that type to getPickList.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;

/**
 * 说明:领料记录首页的列表Fragment，type 为 "0" 时是我的领料，"1" 时是待办领料
 */
public class HomePickListFragment extends PickListFragment {
    String type;

    /**
     * type 保存在 arguments 中，系统重建 Fragment 时不会丢失。
     */
    public static HomePickListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        HomePickListFragment fragment = new HomePickListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments, type stays null and is still added to the request below.
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    @Override
    protected void onUserFirstVisible() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        getPickList("getPickList", params);
    }

}
