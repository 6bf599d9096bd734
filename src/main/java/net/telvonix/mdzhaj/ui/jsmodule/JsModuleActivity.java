/*
 * Loads InfoBean entries from the "getRepsInfo" service into a grid, and opens the tapped entry in
 * ModuleActivity. onCreate builds the views before requesting data, so the adapter already wraps
 * the shared list when the response arrives. The response only refills that list and notifies the
 * adapter.
 */
package net.telvonix.mdzhaj.ui.jsmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.JsonParseUtil;
import net.telvonix.mdzhaj.util.ActionUtil.NetRequestUtil;

/**
 * 指标分析
 */
public class JsModuleActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private GridView js_grid;
    private ModuleInfo moduleInfo;
    /**
     * Shared by reference with the adapter, so it must be cleared and refilled in place, never
     * replaced.
     */
    private ArrayList<InfoBean> list = new ArrayList<>();
    private JsModuleGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_module);

        initView();
        initData();
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("指标分析");

        js_grid = findViewById(R.id.js_grid);

        adapter = new JsModuleGridAdapter(mActivity, list);
        js_grid.setAdapter(adapter);
        js_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpToModule(position);
            }
        });

    }

    /**
     * 跳转模块页面
     * @param position
     */
    private void jumpToModule(int position) {
        Intent intent = new Intent(mActivity, ModuleActivity.class);
        // Sent as a Serializable extra; ModuleActivity reads it back under the same "infoBean"
        // key.
        intent.putExtra("infoBean",list.get(position));
        startActivity(intent);
    }

    private void initData() {
        showProgressDialog("正在加载数据...");
        RequestParams params = new RequestParams();
        new NetRequestUtil() {
            @Override
            public void rendView(String result) {
                // A null result skips parsing but still falls through to closeProgressDialog
                // below.
                if (result != null) {
                    moduleInfo = JsonParseUtil.parseToModuleInfo(result);
                    // Any result other than "success" leaves the grid unchanged and shows the
                    // server's message instead.
                    if ("success".equals(moduleInfo.result)) {
                        list.clear();
                        list.addAll(moduleInfo.repsInfo);
                        adapter.notifyDataSetChanged();
                    } else
                        toast(moduleInfo.message);
                }
                closeProgressDialog();
            }
        }.post("getRepsInfo", params);
    }
}
