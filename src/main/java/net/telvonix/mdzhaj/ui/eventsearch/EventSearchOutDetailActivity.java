/*
 * Shows the detail of one external event as a list. A header holds the name, process, read count
 * and a read-only attachment strip, and the rows below it come from EventOutDetailAdapter.
 * onCreate reads the event number from the intent, builds the list and its header, and wires row
 * taps. getDetail then fetches the whole detail in one request, and updateView copies it into the
 * header and appends its rows. Tapping a row that carries a file number opens that file through
 * NewFileOpenUtil. Pull-to-refresh and load-more are both off, so the detail loads once per screen
 * creation.
 */
package net.telvonix.mdzhaj.ui.eventsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.NewFileOpenUtil;
import net.telvonix.mdzhaj.util.Utils;

public class EventSearchOutDetailActivity extends BaseActivity {

    public static final String KEY_EVENT_REPORT_NO = "key_event_report_no";
    private HeaderLayout mHeaderLayout;
    private String eventno;    //事件编号

    private XListView listView;
    private EventOutDetailAdapter listAdapter;

    private TextView eventnameText;  //事件名称
    private TextView eventprocessText;  //事件经过
    private TextView viewcountText;  //阅读次数

    private ImageLayout eventImageLayout;   //文件

    /**
     * Starts as an empty bean and is replaced by the parsed response; updateView reads from it.
     */
    protected EventOutDetailBean eventOutDetailBean = new EventOutDetailBean();

    //启动入口
    public static void goMyActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, EventSearchOutDetailActivity.class);
        intent.putExtra(KEY_EVENT_REPORT_NO, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search_out_detail);

        eventno = getIntent().getStringExtra(KEY_EVENT_REPORT_NO);

        initView();
        initEvent();
        getDetail();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("外部事件简介详情");
        mHeaderLayout.showLeftBackButton();

        listView = (XListView) findViewById(R.id.activity_event_search_out_listView);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        //添加列表头
        View listHeader = initListHeader();
        // The header holds the event fields, so the adapter's rows start after it in list
        // positions.
        listView.addHeaderView(listHeader);

        listView.setAdapter(listAdapter = new EventOutDetailAdapter(this));
    }

    //初始化列表头
    private View initListHeader() {
        View listHeader = getLayoutInflater().inflate(R.layout.activity_event_search_out_detail_header, null);
        eventnameText = (TextView) listHeader.findViewById(R.id.tv_eventname_event_out_detail);
        eventprocessText = (TextView) listHeader.findViewById(R.id.tv_eventprocess_event_out_detail);
        viewcountText = (TextView) listHeader.findViewById(R.id.tv_viewcount_event_out_detail);
        eventImageLayout = (ImageLayout) listHeader.findViewById(R.id.event_out_detail_imglyt);
        // The image layout is initialised with this activity and made read-only, so attachments
        // can be viewed but not changed here.
        eventImageLayout.init(this);
        eventImageLayout.setEditable(false);  //不可编辑

        return listHeader;
    }

    private void initEvent() {
        //附件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the list headers, which have no row behind them
                int index = position - 2;
                // A tap that lands outside beanList is ignored, including a tap on the placeholder
                // row shown while there are no rows.
                if (index < 0 || index >= listAdapter.beanList.size()) {
                    return;
                }
                EventOutDetailBean.RowsBean bean = listAdapter.beanList.get(index);

                // A row without a file number does nothing when tapped.
                if (!TextUtils.isEmpty(bean.getFileno())) {
                    NewFileOpenUtil.openFileDialog(mActivity, bean.toFileEntity(), "approvaldoc", -100);
                }
            }
        });
    }

    //获取事件详情
    private void getDetail() {
        // Without an event number no request is sent, and the header and list stay empty.
        if (!TextUtils.isEmpty(eventno)) {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            // Unlike the other screens, this body is built from scratch with the organisation
            // number, user id and event number.
            RequestParams params = new RequestParams();
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("eventno", eventno);
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    Utils.getMockUrl("getOutEventDetail"),
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            closeProgressDialog();

                            try {
                                // The whole response body is mapped onto EventOutDetailBean in one
                                // step; no result field is checked first, so any parseable
                                // response reaches updateView with whatever fields it has.
                                eventOutDetailBean = JSON.parseObject(responseInfo.result, EventOutDetailBean.class);
                                updateView();
                            } catch (Exception e) {
                                // A parse failure leaves the previous bean and the views
                                // untouched.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            closeProgressDialog();
                            toast(R.string.request_failed);
                        }
                    });
        }
    }

    private void updateView() {
        // Guards against a parse that yields null, in which case nothing is shown.
        if (null != eventOutDetailBean) {

            eventnameText.setText(eventOutDetailBean.getEventname());
            eventprocessText.setText(eventOutDetailBean.getEventprocess());
            viewcountText.setText(eventOutDetailBean.getViewcount());
            eventImageLayout.setDocs(eventOutDetailBean.getAttachs());
            // Rows are appended, not replaced; getDetail runs once from onCreate, so the list
            // holds the rows of one response.
            listAdapter.addData(eventOutDetailBean.getRows());
        }
    }

}
