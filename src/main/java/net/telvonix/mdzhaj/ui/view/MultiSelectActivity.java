/*
 * Screen that lets the user tick several options from a list loaded from the server and returns
 * the chosen ones to its caller. onCreate reads the table name, value type and title from the
 * launching intent, builds the header and list, then requests the options; pull-to-refresh repeats
 * that request. Each row tap flips that row's checked flag and then rebuilds selectrows from rows.
 * The header's confirm text returns the values and names in selectrows as the activity result, or
 * shows a prompt when nothing is selected.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 下拉框多选界面
 */
public class MultiSelectActivity extends Activity implements XListView.IXListViewListener {
    @InjectView(R.id.headerLayout)
    HeaderLayout title;
    @InjectView(R.id.multi_select_listview)
    XListView xListView;
    /**
     * Options currently shown; replaced by the server response on each successful load, so
     * handlerSeleted reads whichever list was last assigned.
     */
    private List<NameValueBean> rows = new ArrayList<>();
    /**
     * Checked subset of rows, rebuilt after every tap; the confirm button will not finish while it
     * is empty.
     */
    private List<NameValueBean> selectrows = new ArrayList<>();
    private String TABLENAME;
    private String Value_TYPE;
    private String titleString;
    private MultiSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_selectperson_activity);
        ButterKnife.inject(this);
        // Intent extras are read before setView, which uses titleString, and before the request,
        // which uses TABLENAME and Value_TYPE.
        getIntentData();
        setView();
        getFieldOptionFromService();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        TABLENAME = intent.getStringExtra("tablename");
        Value_TYPE = intent.getStringExtra("value_type");
        titleString = intent.getStringExtra("title");
    }

    private void setView() {
        title.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.showTitle(titleString);
        title.setRightText("确定");
        title.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectrows.size() == 0) {
                    Toast.makeText(MultiSelectActivity.this, "请选择！", Toast.LENGTH_SHORT).show();
                } else {
                    finishWithResult();
                }
            }
        });
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        adapter = new MultiSelectAdapter(this);
        xListView.setAdapter(adapter);
        setViewListener();
    }

    private void setViewListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one turns the list position into an index in rows, so a tap at
                // position 1 toggles rows index 0.
                position = position - 1;
                rows.get(position).setIsChecked(!rows.get(position).getIsChecked());
                adapter.notifyDataSetChanged();
                handlerSeleted();
            }
        });
    }

    private void handlerSeleted() {
        selectrows.clear();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getIsChecked()) {
                selectrows.add(rows.get(i));
            }
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < selectrows.size(); i++) {
            NameValueBean user = selectrows.get(i);
            // ids and names are parallel lists in selection order, so names[k] labels ids[k] for
            // the caller.
            ids.add(user.getValue());
            names.add(user.getName());
        }

        bundle.putStringArrayList("ids", ids);
        bundle.putStringArrayList("names", names);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    private void getFieldOptionFromService() {
        // Clearing both lists first means a refresh drops earlier selections; confirm then finds
        // selectrows empty until the user taps again.
        rows.clear();
        selectrows.clear();
        adapter.notifyDataSetChanged();
        ActionRequestUtil.getFieldOption(new String[]{TABLENAME}, new String[]{Value_TYPE}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception ex, FieldOptionBean bean) {
                // The refresh indicator is stopped on both success and failure.
                xListView.stopRefresh();
                if (ex != null) {
                    Utils.toast(ex.getMessage());
                } else {
                    // Only the first entry of fields is used, matching the single table name and
                    // value type sent in the request.
                    rows = bean.fields[0];
                    adapter.setList(rows);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        getFieldOptionFromService();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
