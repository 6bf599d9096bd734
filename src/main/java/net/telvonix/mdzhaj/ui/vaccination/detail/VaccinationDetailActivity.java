/*
 * Shows one vaccination record and its list of dose reports. The record arrives as a serialized
 * list row through jumpVaccinationDetailActivity. initView puts a header with summary fields on a
 * ListView and backs it with a QuickAdapter over list, and getVaccinationInfo posts the row's
 * pkValue to "getVaccinationInfo" to fill both. The fetch runs in onCreate and again in onResume,
 * so it runs twice on first open and again on each return from the report screen. A "进度汇报" link in
 * the header offers the report screen only while the number of recorded doses differs from the
 * required count.
 */
package net.telvonix.mdzhaj.ui.vaccination.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.vaccination.list.VaccinationListResp;
import net.telvonix.mdzhaj.ui.vaccination.report.VaccinationReportActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

public class VaccinationDetailActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private TextView eqidemic;
    private TextView staffName;
    private TextView note;
    private ListView xListView;
    private TextView num;
    /**
     * Must be set before any fetch, since every request reads its pkValue; starting the screen
     * without the "item" extra leaves it null.
     */
    VaccinationListResp.RowsBean listItem;
    /**
     * Shared by the fetch, which refills it, and the adapter, which reads its size for the
     * "n/total" label.
     */
    List<VaccinationDetailResp.RowsBean> list = new ArrayList<>();
    BaseAdapter adapter;

    public static void jumpVaccinationDetailActivity(Context context, VaccinationListResp.RowsBean item) {
        Intent intent = new Intent(context, VaccinationDetailActivity.class);
        // The row is passed as a Serializable extra and cast back in initIntent.
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination_detail);
        initIntent();
        initView();
        initData();
        Log.e("myTAG", "onCreate: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already fetched, so each resume sends a fresh request, and the first open
        // sends two.
        initData();
    }

    private void initIntent() {
        listItem = (VaccinationListResp.RowsBean) getIntent().getSerializableExtra("item");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("疫苗接种详情");
        headerLayout.showLeftBackButton();

        xListView = (ListView) findViewById(R.id.listView);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_vaccination_detail_head, null);
        eqidemic = (TextView) headerView.findViewById(R.id.eqidemic);
        staffName = (TextView) headerView.findViewById(R.id.staffName);
        note = (TextView) headerView.findViewById(R.id.note);
        num = (TextView) headerView.findViewById(R.id.num);

        // The header takes the first list slot, but helper.getPosition() in the adapter counts
        // from the first data row.
        xListView.addHeaderView(headerView);

        adapter = new QuickAdapter<VaccinationDetailResp.RowsBean>(this, R.layout.layout_vaccination_detail_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, VaccinationDetailResp.RowsBean item) {
                // With three rows, the first shows "1/3" and "接种记录1". The date keeps its first 10
                // characters, so a shorter date string throws.
                helper.setText(R.id.process, helper.getPosition() + 1 + "/" + list.size())
                .setText(R.id.date, item.getDate().substring(0, 10))
                .setText(R.id.item_label, "接种记录" + (helper.getPosition() + 1));
                ImageLayout imageLayout = (ImageLayout) helper.getView(R.id.imageLayout);
                // Row views are reused, so the image layout is set up again on each bind,
                // read-only, with this row's attachments.
                imageLayout.init(mActivity);
                imageLayout.setEditable(false);
                imageLayout.setDocs(item.getAttachments());
                imageLayout.hideLabel();

            }
        };
        xListView.setAdapter(adapter);
    }

    public void initData() {
        getVaccinationInfo();
    }

    //获取疫苗接种详情
    private void getVaccinationInfo() {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pkValue", listItem.getPkValue());
        showProgressDialog("");
        ActionRequestUtil.postAction("getVaccinationInfo", params, new ParseCallback<VaccinationDetailResp>() {
            @Override
            public void complete(Exception ex, VaccinationDetailResp response) {
                closeProgressDialog();
                if (ex == null) {
                    if (TextUtils.equals("success", response.getResult())) {
                        // Clearing first keeps repeated fetches from stacking duplicate rows.
                        list.clear();
                        eqidemic.setText(response.getEqidemicno());
                        staffName.setText(response.getStaffName());
                        note.setText(response.getNote());
                        num.setText(response.getNum());
                        list.addAll(response.getRows());
                        // the adapter keeps its own copy of the list
                        ((QuickAdapter<VaccinationDetailResp.RowsBean>) adapter).replaceAll(list);
                        // Compares the count as text with the row count: num "3" with 2 rows shows
                        // the link, with 3 rows it is cleared and its listener removed; a count
                        // written as "03" would never match.
                        if (TextUtils.equals(response.getNum(), String.valueOf(response.getRows().size()))) {
                            headerLayout.setRightText("");
                            headerLayout.setRightTextListener(null);
                        } else {
                            headerLayout.setRightText("进度汇报");
                            headerLayout.setRightTextListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the record key and progress text such as "2/3" to the
                                    // report screen.
                                    VaccinationReportActivity.jumpVaccinationReportActivity(mActivity, listItem.getPkValue(), response.getRows().size() + "/" + response.getNum());
                                }
                            });
                        }

                    } else {
                        // Any non-success result shows one fixed message and leaves the earlier
                        // contents on screen.
                        toast("服务错误");
                    }
                } else {
                    toast(ex);
                }
            }
        });
    }

}
