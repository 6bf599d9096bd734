/*
 * Lets a user view, add, edit and delete inspection entries for one record, then post them to the
 * server. A caller builds the launch Intent with getIntent and reads the returned entries with
 * getResult; both use the "list" extra. onCreate reads the extras before it builds the adapter
 * over the list field. Every add, delete, date pick or note edit works on that list. Save checks
 * each entry, posts the list as JSON with the record key and type, and on a success reply puts the
 * list into the result Intent.
 */
package net.telvonix.mdzhaj.ui.team_meeting.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.AlertConfirmClick;
import net.telvonix.mdzhaj.util.DateFormatUtil;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.Utils;

public class CheckInfoListActivity extends BaseActivity {
    private String                   pkValue;
    private String type;
    private BaseAdapter              adapter;
    /**
     * The entries being edited: the adapter is refreshed from this list, save checks and posts it,
     * and the save callback returns it as the result.
     */
    private ArrayList<CheckInfoItem> list = new ArrayList<>();
    private HeaderLayout             headerLayout;
    private ListView                 listView;

    /**
     * Uses the same extra names that initIntent reads back; a null list becomes an empty one when
     * the screen starts.
     */
    public static Intent getIntent(Context context, String pkValue, String type, ArrayList<CheckInfoItem> list) {
        Intent intent = new Intent(context, CheckInfoListActivity.class);
        intent.putExtra("pkValue", pkValue);
        intent.putExtra("type", type);
        intent.putExtra("list", list);
        return intent;
    }

    public static ArrayList<CheckInfoItem> getResult(Intent data) {
        // Unchecked cast that expects an ArrayList of CheckInfoItem, as getIntent and the save
        // callback write it; a missing extra yields a new empty list, not null.
        ArrayList<CheckInfoItem> serializableExtra = (ArrayList<CheckInfoItem>) data.getSerializableExtra("list");
        return serializableExtra == null ? new ArrayList<CheckInfoItem>() : serializableExtra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_info_list);
        // initIntent must run before initView, because the adapter is built over the list field
        // and would not see a list assigned afterwards.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        pkValue = getIntent().getStringExtra("pkValue");
        type = getIntent().getStringExtra("type");
        list = (ArrayList<CheckInfoItem>) getIntent().getSerializableExtra("list");
        if (list == null) list = new ArrayList<>();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("检查列表");
        headerLayout.setRightText("保存");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set only inside the save callback, which runs only after a reply
                // containing success; failed checks or a failed request set no new result.
                save(new SimpleListener() {
                    @Override
                    public void done(Object o, Exception e) {
                        Intent intent = new Intent();
                        intent.putExtra("list", list);
                        setResult(RESULT_OK, intent);
                    }
                });
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.iempty_view));
        listView.setAdapter(adapter = new QuickAdapter<CheckInfoItem>(this, R.layout.layout_check_info_item, list) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final CheckInfoItem item) {
                TextView note = helper.getView(R.id.note);
                // Rows are recycled, so earlier watchers are cleared before the note text is set
                // and a new watcher is added; otherwise an old watcher could write into another
                // row's item.
                Utils.clearTextWatch(note);
                // Rows are numbered from 1: position 0 shows (1) and position 2 shows (3).
                helper.setText(R.id.label, "检查信息（" + (helper.getPosition() + 1) + "）")
                        .setOnClickListener(R.id.delete, new AlertConfirmClick(mActivity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Runs only after the confirm dialog. It removes by the row's
                                // position, then refreshes the adapter from list so the remaining
                                // rows are renumbered.
                                list.remove(helper.getPosition());
                                // the adapter keeps its own copy of the list
                                replaceAll(list);
                            }
                        }))
                        .setText(R.id.user, item.getInspectUserName())
                        .setText(R.id.date, item.getInspectTime())
                        .setOnClickListener(R.id.date, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final TextView textView = helper.getView(R.id.date);
                                // The picker writes the chosen date into the TextView; this
                                // callback then copies that text into the item, so the entry
                                // matches what is shown.
                                DateChooseView.pickDate(mActivity, textView, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        item.setInspectTime(textView.getText().toString());
                                    }
                                });
                            }
                        })
                        .setText(R.id.note, item.getInspectComment());
                // Added after the note text is set, so binding the row does not fire it; each edit
                // then stores the full text, which save requires to be non-empty.
                note.addTextChangedListener(new SimpleTextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                item.setInspectComment(s.toString());
                            }
                        });
            }
        });
        findViewById(R.id.addBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckInfoItem item = new CheckInfoItem();
                // A new entry gets the current user and the current time from DateFormatUtil, so
                // only the remark is left for the user to enter.
                item.setInspectUserid(App.ctx.getUserId_2());
                item.setInspectUserName(App.ctx.getUserName());
                item.setInspectTime(DateFormatUtil.format.format(new Date()));
                list.add(item);
                ((QuickAdapter<CheckInfoItem>) adapter).replaceAll(list);
                // Waits 300 ms so the refreshed list is laid out first; list.size() is one past
                // the new last row, which sits at list.size() - 1.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(list.size());
                    }
                }, 300);
            }
        });

    }

    private void initData() {

    }

    private void save(final SimpleListener listener) {
        // An empty list is refused with a toast: no request is sent and the listener is not
        // called.
        if (list.size() == 0) {
            toast("请添加明细");
        } else {
            // Entries are checked in order, and the first one with an empty time or remark stops
            // the save; account and name are not checked.
            for (CheckInfoItem item : list) {
                if (TextUtils.isEmpty(item.getInspectTime())) {
                    toast("请选择检查时间");
                    return;
                }
                if (TextUtils.isEmpty(item.getInspectComment())) {
                    toast("请输入备注");
                    return;
                }
            }
            showProgressDialog("");
            RequestParams requestParams = App.ctx.getParams_2();
            // The whole list goes as one JSON array in the json field, tied to the record by
            // pkvalue and type.
            requestParams.addBodyParameter("json", JSON.toJSONString(list));
            requestParams.addBodyParameter("pkvalue", pkValue);
            requestParams.addBodyParameter("type", type);
            ActionRequestUtil.postAction("getTeamInspectInfo", requestParams, new ParseCallback<String>() {
                @Override
                public void complete(Exception e, String o) {
                    closeProgressDialog();
                    // Success is judged only by the reply text containing success; an exception, a
                    // null reply or any other text shows an error and skips the listener.
                    if (e != null || o == null || !o.contains("success")) {
                        toast("服务错误");
                        return;
                    }
                    toast("保存成功");
                    listener.done(null, null);
                }
            });
        }
    }
}
