/*
 * Lists all saved quick queries, with an empty view shown when there are none. Tapping an item
 * opens DefectResultActivity with that stored param. A long press asks for confirmation, then
 * removes the query from storage by its quickName and drops the row from the adapter. The list is
 * loaded once in initView and is not reloaded in onResume.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;

public class DefectSearchParamActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private DefectSearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_param_layout);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showTitle(R.string.search_param_title);
        headerLayout.showLeftBackButton();
        ListView mListView = findViewById(R.id.param_listview);
        TextView emptyView = findViewById(R.id.empty_view);
        mListView.setEmptyView(emptyView);
        searchAdapter = new DefectSearchAdapter(this);
        mListView.setAdapter(searchAdapter);
        searchAdapter.setParams(Utils.getAllSearchParams());
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, DefectResultActivity.class);
        intent.putExtra("param", (DefectSearchParam) searchAdapter.getItem(i));
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        showRemoveDialog(i);
        return true;
    }

    private void showRemoveDialog(final int pos) {
        new AlertDialog.Builder(this)
                .setMessage("确定删除该快捷查询？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The name is read from the adapter item at pos, so storage must be
                        // updated before deleteItem removes that row.
                        Utils.removeParam(((DefectSearchParam) searchAdapter.getItem(pos)).quickName);
                        searchAdapter.deleteItem(pos);
                    }
                }).setNegativeButton("否", null)
                .show();
    }
}
