/*
 * Lets the user pick a company from a list fetched over HTTP and returns the choice to the caller.
 * onCreate injects the views, starts the request and sets up the title with a back button. The
 * response is parsed into companies, stored on App, and split into parallel name and id arrays.
 * initView then builds a single-choice list and pre-checks the entry matching the currNo extra.
 * Tapping an entry returns result code 10 with the CompanyId and CompanyName extras and finishes
 * the activity.
 */
package net.telvonix.mdzhaj.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.common.adapter.ChooseAdapter;
import net.telvonix.mdzhaj.entity.Company;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ReadNetData;

/**
 * 选择公司界面
 * Main class for Choose Company
 */
public class CompanyList extends Activity {
    /**
     * Assigned in onCreate before the request starts, so parseCompany can store companies on it.
     */
    App app;
    @InjectView(R.id.headerLayout)
    HeaderLayout title;
    private List<Company> companyList = new ArrayList<Company>();
    /**
     * Result code sent back with the selected company; back navigation finishes without setting
     * it.
     */
    private static final int ResultCode = 10;

    @InjectView(R.id.company_list)
    ListView company;
    /**
     * Parallel arrays: index i holds the name in datas and the id in ids. Both stay null until
     * parseCompany runs.
     */
    private String[] datas;
    private String[] ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_list);
        ButterKnife.inject(this);
        app = (App) getApplicationContext();
        // The request is asynchronous, so the title is set up before any response arrives.
        initData();
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        readCompany();
    }

    private void initTitle() {
        title.showTitle(getString(R.string.select_comany));
        title.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyList.this.finish();
            }
        });
    }

    private void initView() {
        ChooseAdapter<String> adapter = new ChooseAdapter<String>() {
            @Override
            public String generateChoice(String item) {
                return item;
            }

        };
        // The adapter uses datas in order, so a list position indexes straight into both datas and
        // ids.
        adapter.setObjects(Arrays.asList(datas));
        company.setAdapter(adapter);
        company.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In single-choice mode the list has already checked the tapped row before this
                // listener runs, so the checked position equals the clicked one.
                int currentId = company.getCheckedItemPosition();
                Intent intent = new Intent();
                intent.putExtra("CompanyId", ids[currentId]);
                intent.putExtra("CompanyName", datas[currentId]);
                setResult(ResultCode, intent);
                CompanyList.this.finish();
            }
        });
        setChecked();
    }

    private void setChecked() {
        String currNo = getIntent().getStringExtra("currNo");
        // If currNo matches no id, position 1 (the second row) stays checked. If several ids
        // match, the last one wins.
        int checkedItem = 1;
        for (int i = 0; i < ids.length; i++) {
            if (currNo.equals(ids[i])) {
                checkedItem = i;
            }
        }
        company.setItemChecked(checkedItem, true);
    }

    /**
     * 读取公司
     */
    private void readCompany() {
        HttpUtils httpUtils = new HttpUtils();
        // Sent with empty parameters; the request depends only on the URL.
        RequestParams params = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, getUrl(true), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                parseCompany(jsonString);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(CompanyList.this, R.string.netnotavaliable, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void parseCompany(String jsonString) {
        // The parsed companies replace the list held by App, and the local list is read back from
        // there.
        app.setCompanies(ReadNetData.parseJsonToCom(jsonString));
        companyList = app.getCompanies();
        datas = new String[companyList.size()];
        ids = new String[companyList.size()];
        for (int i = 0; i < companyList.size(); i++) {
            datas[i] = companyList.get(i).getCompanyName();
            ids[i] = companyList.get(i).getId();
        }
        // initView needs datas and ids, so it runs only once the response has been parsed.
        initView();
    }

    /**
     * 得到相关的URL路径
     *
     * @param isCompany 是否是公司的URL
     * @return URL
     */
    private String getUrl(boolean isCompany) {
        // ip and port come from the "address" preferences. A missing value is concatenated as the
        // text null in the URL.
        SharedPreferences sharedPreferences = getSharedPreferences("address", Context.MODE_PRIVATE);
        String tempIp = sharedPreferences.getString("ip", null);
        String tempPort = sharedPreferences.getString("port", null);
        String tempUrl;
        // true selects the orginfo path and false selects orgnaizinfo. Only the false branch logs
        // the URL.
        if (isCompany) {
            tempUrl = "http://" + tempIp + ":" + tempPort + "/Liems/webservice/orginfo";
        } else {
            tempUrl = "http://" + tempIp + ":" + tempPort + "/Liems/webservice/orgnaizinfo";
            Log.d("tempUrl", tempUrl);
        }
        return tempUrl;
    }
}
