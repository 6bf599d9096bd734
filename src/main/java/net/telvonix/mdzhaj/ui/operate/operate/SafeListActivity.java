/*
 * Shows the ordered operation steps for the record given by pkValue, lets the user execute them in
 * turn, and returns the first and last step times on leaving. onCreate loads the data once into a
 * list shared with SafeAdapter. The adapter's callbacks open a ground-wire picker or send a status
 * update. Picker results come back through onActivityResult, keyed by REQUEST_SCAN or
 * REQUEST_IMAGE. ScanPos and imagePos keep the row position between launching a picker and getting
 * its result, and each status reply ends in a redraw that re-derives which row is unlocked.
 */
package net.telvonix.mdzhaj.ui.operate.operate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.NewImageLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 安全措施
 */
public class SafeListActivity extends BaseActivity {
    private HeaderLayout headerLayout;

    private String pkValue;
    private String safeNo;
    private String groundNo;
    private String qrcode;

    private String ttkType;
    private ListView listView;
    private SafeAdapter adapter;
    /**
     * setData fills this in place; the adapter holds this same instance.
     */
    private List<SafeBean> list = new ArrayList<>();
    /**
     * This is passed through to the adapter, where "03" is the only value that allows editing.
     */
    private String status;

    private final int REQUEST_IMAGE = 2;
    private final int REQUEST_SCAN = 225;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_list);
        initIntent();
        initView();
        initData();
    }

    /**
     * All three extras are read as strings; a missing one leaves its field null.
     */
    private void initIntent() {
        pkValue = getIntent().getStringExtra("pkValue");
        ttkType = getIntent().getStringExtra("ttkType");
        status = getIntent().getStringExtra("status");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("执行操作");
        // starttime is the first step's operatetime and endtime the last step's; with three rows
        // these come from index 0 and index 2. With no rows, the result carries no times.
        headerLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (!list.isEmpty()) {
                    intent.putExtra("starttime", list.get(0).operatetime);
                    intent.putExtra("endtime", list.get(list.size() - 1).operatetime);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The header says to execute and confirm in order, never skipping or reordering steps. As
        // a list header it scrolls with the rows, and the positions ListView passes to the adapter
        // exclude it.
        TextView tip = new TextView(mActivity);
        tip.setText("请依次执行并确认，严禁跳步、更改操作顺序");
        tip.setBackgroundResource(R.color.panel);
        tip.setGravity(Gravity.CENTER);
        tip.setHeight(mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_40dp));

        listView = (ListView) findViewById(R.id.listView);
        adapter = new SafeAdapter(mActivity, ttkType, list, listView, new SafeAdapter.ItemBottomClickListener() {
            @Override
            public void ScanClick(String safeno, int pos) {
                // These are kept so the picker's result can be written to this row and saved under
                // this safeNo.
                ScanPos = pos;
                safeNo = safeno;
                Intent intent = new Intent(mActivity, SelectForeignActivity.class);
                // This sends the user, org and page 0 to the getGroudLeadList action;
                // onActivityResult reads the pick back as the "no" and "name" extras.
                ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
                requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                requestParams.add(new TwoInfo1("page", "0"));
                ArrayList<TwoInfo1> responseParams = new ArrayList<>();
                responseParams.add(new TwoInfo1("no", "groundno"));
                responseParams.add(new TwoInfo1("name", "groundid"));
                intent.putParcelableArrayListExtra("response_params", responseParams);
                intent.putParcelableArrayListExtra("request_params", requestParams);
                intent.putExtra("rows", "rows");
                intent.putExtra("title", "接地线");
                intent.putExtra("request_action", "getGroudLeadList");
                startActivityForResult(intent, REQUEST_SCAN);
            }

            @Override
            public void ImageClick(int pos) {
                // A toggle goes straight to the status update; no photos are uploaded on this
                // path.
                changeOperateStatus(pos);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index comes from the clicked view's tag. The picker limit is 8 minus the
                // photos already held, so a row with 3 photos may add 5.
                int position = (int) v.getTag();
                imagePos = position;
                Intent intent = new Intent(mActivity, PhotoSelectorActivity.class);
                intent.putExtra("limit", 8 - list.get(position).paths.size());
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
        listView.addHeaderView(tip);
        listView.setAdapter(adapter);
        // This is set before any data arrives, so the first rows drawn after setData already use
        // it.
        adapter.status = status;
    }


    private void initData() {
        showProgressDialog("正在加载数据...");
        // On error only the message is shown; a reply is applied only through setData.
        ActionRequestUtil.getSafeList(pkValue, SafeResp.class, new ParseCallback<SafeResp>() {
            @Override
            public void complete(Exception e, SafeResp o) {
                closeProgressDialog();
                if (e == null) {
                    setData(o);
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    private void setData(SafeResp resp) {
        // A reply whose result is not "success" leaves the list unchanged. Clearing and refilling
        // keeps the instance the adapter holds.
        if (resp != null && "success".equals(resp.result)) {
            list.clear();
            list.addAll(resp.rows);
            adapter.notifyDataSetChanged();
        }
    }

    int imagePos;

    /**
     * Uploads the row's photo paths under its safeNo with the "RMOPERLIN" tag, and marks the row
     * executed only if the reply contains "success". With no paths it warns and redraws instead,
     * which puts the row's switch back.
     */
    private void uploadOperateImage(final int pos) {
        if (list.get(pos).paths.size() == 0) {
            toast("图片不能为空");
            adapter.notifyDataSetChanged();
        } else {
            showProgressDialog("正在上传图片...");
            NewImageLayout.upLoadImage(list.get(pos).paths, App.ctx.getUserId_2(), list.get(pos).safeNo, "RMOPERLIN", new NewImageLayout.UploadResultListener() {
                @Override
                public void onResult(String result) {
                    closeProgressDialog();
                    if (result != null && result.contains("success")) {//所有图片上传完成
                        changeOperateStatus(pos);
                    } else {
                        toast("附件上传失败,操作失败");
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Sends execStatus "1" with the row's time and handler text. On success the bean is marked
     * executed, so the redraw locks this row and unlocks the next; on the last row it also reports
     * completion. The redraw runs on every outcome, so a failed update puts the switch back.
     */
    private void changeOperateStatus(final int pos) {
        ActionRequestUtil.changeOperateStatus(list.get(pos).safeNo, "1", list.get(pos).operatetime, list.get(pos).handlerOperate, null, new ParseCallback<String>() {
            @Override
            public void complete(Exception e, String result) {
                if (e == null) {
                    Log.d("abc", "result==" + result);
                    if (result.contains("success")) {
                        list.get(pos).execStatus = "1";
                        if (pos == list.size() - 1) {
                            Utils.toast("执行完毕！");
                        }
                    } else
                        toast("操作失败");
                } else {
                    toast(e.getMessage());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Saves the most recently picked ground wire (groundNo) against the record and the remembered
     * safeNo; only failures are reported.
     */
    private void saveGround() {
        ActionRequestUtil.saveGround(groundNo, pkValue, safeNo, null, new ParseCallback<String>() {
            @Override
            public void complete(Exception e, String result) {
                if (e == null) {
                    Log.d("abc", "result==" + result);
                    if (!result.contains("success"))
                        toast("操作失败");
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    private int ScanPos;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a missing data intent changes nothing.
        if (resultCode == RESULT_OK) {
            if (data == null) return;
            switch (requestCode) {
                case REQUEST_IMAGE://所选照片路径
                    // New photos are added to the row picked in the add listener. Paths already
                    // held are skipped, so choosing the same photo twice keeps one copy.
                    List<String> paths = list.get(imagePos).paths;
                    ArrayList<PhotoModel> result = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
                    for (PhotoModel model : result) {
                        if (!paths.contains(model.getOriginalPath()))
                            paths.add(model.getOriginalPath());
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case REQUEST_SCAN:
                    groundNo = data.getStringExtra("no");
                    String name = data.getStringExtra("name");
                    // The name goes on the row whose field was clicked, and it is redrawn before
                    // saveGround runs.
                    list.get(ScanPos).groundid = name;
                    adapter.notifyDataSetChanged();
                    saveGround();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same start and end times as the header's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (!list.isEmpty()) {
                intent.putExtra("starttime", list.get(0).operatetime);
                intent.putExtra("endtime", list.get(list.size() - 1).operatetime);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }
}
