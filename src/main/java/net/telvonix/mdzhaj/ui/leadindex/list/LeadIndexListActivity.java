/*
 * Shows a paged list of lead index cards loaded from the server, either unfiltered or narrowed by
 * the user, card type and date range passed in as extras. Each time the screen comes to the front,
 * onResume calls onRefresh, which resets page to 1 and requests data. XListView's load-more calls
 * onLoadMore, which advances page before requesting. The shared callback rolls page back on
 * failure, replaces the list on page 1 or appends on later pages, and enables load-more only while
 * fewer rows are held than the server's total. The list field is shared by the adapter and the row
 * click handler.
 */
package net.telvonix.mdzhaj.ui.leadindex.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.leadindex.add.LeadIndexAddActivity;
import net.telvonix.mdzhaj.ui.leadindex.detail.LeadIndexDetailActivity;
import net.telvonix.mdzhaj.ui.leadindex.search.LeadIndexSearchActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

public class LeadIndexListActivity extends BaseActivity implements XListView.IXListViewListener{

    private HeaderLayout headerLayout;

    private XListView listView;
    private LeadIndexListAdapter adapter;
    /**
     * Backing data for the adapter, and also read by the item click handler, so both always see
     * the same rows in the same order.
     */
    private List<LeadIndexListResp.LeadIndexListItem> list = new ArrayList<LeadIndexListResp.LeadIndexListItem>();

    /**
     * Page number requested from the server, starting at 1; a failed request on a later page steps
     * it back so the same page is asked for again.
     */
    private int page;
    /**
     * Kept as a String because the request helper takes every paging argument as text.
     */
    private static final String LIMIT = "20";

    private String checkuserid;
    private String cardtypeno;
    private String checkstartdate;
    private String checkenddate;

    /**
     * Every value is put under a fixed key, null or not, so the opened screen always finds the
     * "startTime" key; the card type travels under the key "type".
     */
    public static void jumpLeadIndexListActivity(Activity activity, String checkuserid, String type, String startTime, String endTime) {
        Intent i = new Intent(activity, LeadIndexListActivity.class);
        i.putExtra("checkuserid", checkuserid);
        i.putExtra("type", type);
        i.putExtra("startTime", startTime);
        i.putExtra("endTime", endTime);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_index_list);
        initIntent();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen returns to the front, for example after the
        // add or search screens close, which drops any extra pages already loaded.
        onRefresh();
    }

    private void initIntent() {
        Intent intent = getIntent();
        checkuserid = intent.getStringExtra("checkuserid");
        cardtypeno = intent.getStringExtra("type");
        checkstartdate = intent.getStringExtra("startTime");
        checkenddate = intent.getStringExtra("endTime");
    }

    private void initView() {
        initHeader();
        initListView();
    }

    private void initHeader() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();

        // Tests for the key, not its value: any launch through jumpLeadIndexListActivity shows the
        // results title without the search and add buttons, even if the start date is empty.
        if(!getIntent().hasExtra("startTime")) {
            headerLayout.showTitle("预警指标卡列表");

            //add search and add buttons
            LinearLayout container = headerLayout.getRightContainer();
            View containerLayout = LayoutInflater.from(this).inflate(R.layout.eventhome_header_rightcontainer_layout, null);
            ImageView img_search = (ImageView) containerLayout.findViewById(R.id.eventhome_rightcontainer_seach);
            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LeadIndexListActivity.this, LeadIndexSearchActivity.class);
                    startActivity(intent);
                }
            });

            ImageView img_add = (ImageView) containerLayout.findViewById(R.id.eventhome_rightcontainer_add);
            img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LeadIndexListActivity.this, LeadIndexAddActivity.class);
                    startActivity(intent);
                }
            });

            container.addView(containerLayout);

        } else {
            headerLayout.showTitle("查询结果");
        }
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.lead_index_list_listview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows the server holds more rows than are loaded.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new LeadIndexListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is reduced by one before indexing the list, so position 0 is
                // treated as a row ahead of the data rather than a card.
                LeadIndexListResp.LeadIndexListItem tmp = list.get(i-1);

                if(tmp != null) {
                    LeadIndexDetailActivity.jumpLeadIndexDetailActivity(LeadIndexListActivity.this,
                            list.get(i-1).getIndexno());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        page++;
        getDataFromService();
    }

    private void getDataFromService() {
        showProgressDialog(R.string.loading);
        // Paging, filter and limit values all go to the server as strings; null filters are passed
        // unchanged when the screen was opened without them.
        ActionRequestUtil.getLeadIndexList(Integer.toString(page), LIMIT, checkuserid, cardtypeno, checkstartdate, checkenddate, new ParseCallback<LeadIndexListResp>() {
            @Override
            public void complete(Exception e, LeadIndexListResp leadIndexListResp) {
                // Both indicators are stopped whatever started the request, since the same
                // callback serves refresh and load-more.
                listView.stopLoadMore();
                listView.stopRefresh();
                closeProgressDialog();
                if(e != null) {
                    // Failure on page 1 leaves page at 1; on page 3 it returns to 2, so the next
                    // load-more asks for page 3 again.
                    if(page > 1) page--;
                    toast(e.getMessage());
                } else if(!"success".equals(leadIndexListResp.getResult())){
                    if(page > 1) page--;
                    toast("数据异常");
                } else {
                    // Page 1 replaces the held rows so a refresh never duplicates them; later
                    // pages append.
                    if(page == 1) {
                        list.clear();
                    }
                    list.addAll(leadIndexListResp.getRows());
                    adapter.setObjects(list);
                    // With total "45": page 1 gives 20 < 45 and load-more stays on, page 2 gives
                    // 40, page 3 gives 45 >= 45 and it turns off.
                    listView.setPullLoadEnable(list.size() >= Integer.valueOf(leadIndexListResp.getTotal())?false:true);
                }
            }
        });
    }


}
