/*
 * Lets the user pick, add or delete common reply phrases stored for one record, identified by
 * pkValue and tblNam. The list is loaded with ActionRequestUtil.getCommLangList into two parallel
 * lists: full NameValue entries and their names shown by an ArrayAdapter. Tapping a row returns
 * that name to the caller as the "result" extra and closes the screen. The header add button opens
 * a text dialog that posts a new phrase, and a long press opens a context menu that deletes an
 * entry by its value. Both the add and the delete reload the list after the server reports
 * success.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.leancloud.chatkit.kit.NameValue;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

public class CommActivity extends BaseActivity {

    private ArrayAdapter<String> adapter;
    private ListView listView;
    private View empty_view;

    private String pkValue;
    private String tblNam;

    /**
     * Kept index-aligned with names, so an adapter position picks the matching NameValue here.
     */
    private List<NameValue> datas = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private HeaderLayout headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm);

        initIntent();
        initView();
        getCommLangList();

    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu has a single entry, and onContextItemSelected treats any selection as delete.
        menu.add(0, 0, 0, getString(R.string.delete));
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // The menu info position indexes datas, and deletion is keyed by the entry's value, not
        // its name.
        deleteCommLangRecord(datas.get(menuInfo.position).value);

        return super.onContextItemSelected(item);
    }
    private void initIntent() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Missing keys give empty strings, but with no extras at all, both fields stay null.
            pkValue = extras.getString("pkValue", "");
            tblNam = extras.getString("tblNam", "");
        }
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(getString(R.string.select_commm_reply));

        headerLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouAddDialog();
            }
        });

        empty_view = findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.listView);

        // The adapter wraps the names list itself, so refilling names and calling
        // notifyDataSetChanged updates the view.
        adapter = new ArrayAdapter<>(this, R.layout.comm_text_layout, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setDataResult(position);
            }
        });
        registerForContextMenu(listView);
    }

    private void getCommLangList() {
        ActionRequestUtil.getCommLangList(pkValue, tblNam, new ParseCallback<List<NameValue>>() {
            @Override
            public void complete(Exception e, List<NameValue> data) {
                // On error the result is dropped and the list keeps its previous contents.
                if (e == null) {
                    setData(data);
                }
            }
        });
    }

    private void setData(List<NameValue> data) {
        datas.clear();
        names.clear();
        // Shows the empty view instead of the list when the server returns no entries.
        if (data.size()>0) {

            listView.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        }else {

            listView.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        }
        datas.addAll(data);
        for (NameValue e : data) {
            names.add(e.name);
        }
        adapter.notifyDataSetChanged();
    }

    private void setDataResult(int pos) {
        // The caller receives the display name, not the stored value.
        String name = names.get(pos);
        Intent intent = new Intent();
        intent.putExtra("result", name);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void shouAddDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.add_comm_reply));

        final EditText editText = new EditText(this);
        editText.setMinLines(2);
        builder.setView(editText);

        builder.setNegativeButton(R.string.cancel, null);

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addCommLangRecord(editText.getText().toString());
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void addCommLangRecord(String vocSht) {
        ActionRequestUtil.addCommLangRecord(pkValue, tblNam, vocSht, new ParseCallback<String>() {
            @Override
            public void complete(Exception e, String result) {
                if (e == null) {
                    // Success is detected by the response containing "success"; only then is the
                    // list reloaded, and request errors show no toast.
                    if (result.contains("success")) {
                        toast(getString(R.string.add_success));
                        getCommLangList();
                    } else {
                        toast(getString(R.string.add_fail));
                    }
                }
            }
        });
    }

    private void deleteCommLangRecord(String value) {
        ActionRequestUtil.deleteCommLangRecord(value, new ParseCallback<String>() {
            @Override
            public void complete(Exception e, String result) {
                if (e == null) {
                    // Same success check as adding, with a reload so the deleted entry leaves the
                    // list.
                    if (result.contains("success")) {
                        toast(getString(R.string.delete_success));
                        getCommLangList();
                    } else {
                        toast(getString(R.string.delete_fail));
                    }
                }
            }
        });
    }
}
