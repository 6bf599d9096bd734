/*
 * Screen for creating a warning index card. It fills in today's date, loads the option list for
 * the applicability field, and lets the user pick a card type on a separate selection screen. The
 * picked type's check items arrive as a JSON string, are parsed into CheckCardTypeResp.Checks and
 * handed to LeadIndexAddAdapter, whose rows edit them in place. Tapping the header's submit text
 * validates type, place and content, serializes the adapter's items back to JSON and sends them
 * with the form fields through ActionRequestUtil.addLeadIndex.
 */
package net.telvonix.mdzhaj.ui.leadindex.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 新建预警指标卡
 */
public class LeadIndexAddActivity extends BaseActivity
{
    /**
     * Request code that marks results coming back from the card-type picker in onActivityResult.
     */
    private static final int REQUEST_INDEX_TYPE = 0x01;
    private HeaderLayout headerLayout;

    private TextView date;
    private TextView type;
    private EditText place;
    private TextView content;
    private String indexno;
    private ListView listView;
    private LeadIndexAddAdapter adapter;
    private String checks;
    /**
     * Replaced with the parsed list each time a card type is picked.
     */
    private List<CheckCardTypeResp.Checks> checksList = new ArrayList<>();
    /**
     * 是否适用字段的枚举值
     */
    private ArrayList<NameValueBean> isFitNameValueBean;
    private String pkvalue;

    /**
     * initView must run before initData and initListener, since both use the views it looks up,
     * and initData's callback uses the adapter it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_index_add);
        initView();
        initData();
        initListener();
    }

    private void initView()
    {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("新建预警指标卡");

        headerLayout.setRightText("提交");
        headerLayout.isShowRightText(true);
        headerLayout.setRightTextListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkData())
                {
                    addNewEvent();
                }
            }
        });
        date = findViewById(R.id.lead_index_add_date);
        type = findViewById(R.id.lead_index_add_type);
        place = findViewById(R.id.lead_index_add_place);
        content = findViewById(R.id.lead_index_add_content);
        listView = findViewById(R.id.lead_index_add_listview);
        adapter = new LeadIndexAddAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initData()
    {
        // Prefills the date as year-month-day joined by hyphens, using the device's current date;
        // tapping the field opens the picker to change it.
        date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        getFieldOption();
    }

    private void initListener()
    {
        date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DateChooseView.pickDate(LeadIndexAddActivity.this, date);
            }
        });
        type.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker gets its title, the request action and paging parameters (page 1, 20
                // per page) for its list query, plus response_params pairs naming the row fields
                // no, name and checks; the picked values are read back in onActivityResult under
                // "no", "name" and "other".
                Intent intent = new Intent(LeadIndexAddActivity.this, SelectForeignActivity.class);
                intent.putExtra("title", "选择指标卡类型");
                intent.putExtra("request_action", "getCheckCardTypeList");
                ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                requestParams.add(new TwoInfo1("userid", App.ctx.getUserId_2()));
                requestParams.add(new TwoInfo1("orgno", App.ctx.getOrgNo()));
                requestParams.add(new TwoInfo1("page", "1"));
                requestParams.add(new TwoInfo1("limit", "20"));
                intent.putParcelableArrayListExtra("request_params", requestParams);
                intent.putExtra("rows", "rows");

                ArrayList<TwoInfo1> responseParams = new ArrayList<>();
                responseParams.add(new TwoInfo1("no", "no"));
                responseParams.add(new TwoInfo1("name", "name"));
                responseParams.add(new TwoInfo1("other", "checks"));

                intent.putParcelableArrayListExtra("response_params", responseParams);
                startActivityForResult(intent, REQUEST_INDEX_TYPE);
            }
        });
    }

    private void getFieldOption()
    {
        showProgressDialog(R.string.loading);
        // The single field requested yields one option list, taken from fields[0]; until this
        // callback runs, the adapter has no labels for its applicability popup.
        ActionRequestUtil.getFieldOption(new String[]{"SDZBJCKLIN"}, new String[]{"VALID_STA"}, new ParseCallback<FieldOptionBean>()
        {
            @Override
            public void complete(Exception e, FieldOptionBean bean)
            {
                closeProgressDialog();
                if (e != null)
                {
                    toast(e.getMessage());
                }
                else
                {
                    isFitNameValueBean = bean.fields[0];
                    adapter.setFitNameValueBean(isFitNameValueBean);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras are read only for a successful return from the card-type picker; a cancelled pick
        // leaves the current type and items as they are.
        if (requestCode == REQUEST_INDEX_TYPE && resultCode == RESULT_OK)
        {
            Bundle bundle = data.getExtras();
            String cardno = bundle.getString("no");
            String cardname = bundle.getString("name");
            String cardchecks = bundle.getString("other");
            type.setText(cardname);
            // The visible text is what checkData tests, while the tag holds the card number that
            // addNewEvent sends, so both are set together.
            type.setTag(cardno);
            //解析指标卡
            checksList = JSON.parseArray(cardchecks, CheckCardTypeResp.Checks.class);
            adapter.setObjects(checksList);
        }
    }

    /**
     * Checks fields in order and toasts only the first empty one; for example, with a type chosen
     * but no place, it shows the place prompt and returns false without looking at content.
     */
    private boolean checkData()
    {
        if (TextUtils.isEmpty(type.getText().toString()))
        {
            toast("请选择检查卡类型");
        }
        else if (TextUtils.isEmpty(place.getText().toString()))
        {
            toast("请输入地点");
        }
        else if (TextUtils.isEmpty(content.getText().toString()))
        {
            toast("请输入内容");
        }
        else
        {
            return true;
        }
        return false;
    }

    private void addNewEvent()
    {
        showProgressDialog(R.string.loading);
        // Hiding the submit text keeps the user from sending the same card twice while the request
        // is running; it comes back on a failure or a non-success result, and stays hidden after
        // success.
        headerLayout.isShowRightText(false);
        // adapter.getData returns the list the rows edited, so this JSON carries the user's
        // changes to each check item.
        checks = JSON.toJSONString(adapter.getData());
        Log.e("", "----" + checks);
        ActionRequestUtil.addLeadIndex(indexno, date.getText().toString(), (String) type.getTag(), place.getText().toString(), content.getText().toString(), "", "", checks, new ParseCallback<LeadIndexAddResp>()
        {
            @Override
            public void complete(Exception e, LeadIndexAddResp resp)
            {
                closeProgressDialog();
                if (e != null)
                {
                    toast(e.getMessage());
                    headerLayout.isShowRightText(true);
                }
                else
                {
                    if ("success".equals(resp.getResult()))
                    {
                        toast("提交成功");
                        // The returned key is kept in pkvalue after a successful submission.
                        pkvalue = resp.getPkvalue();
                    }
                    else
                    {
                        toast(resp.getMsg());
                        headerLayout.isShowRightText(true);
                    }
                }
            }
        });
    }
}
