/*
 * Search form for goods-handover records that gathers a shift and a start and end date into one
 * JSON object and hands its text to GoodsHandSearchResultActivity. The shift is chosen in
 * SelectForeignActivity and written to queryObj when the result comes back. The dates are read
 * from their TextViews only when the search button is pressed. queryObj lives for the whole
 * activity, so a chosen shift stays in every later search until another one replaces it.
 */
package net.telvonix.mdzhaj.ui.goodshand.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsHandSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to recognise the shift picker's reply.
     */
    private static final int REQUEST_SHIFT = 1;
    private TextView shiftText;
    private TextView startDateText;
    private TextView endDateText;
    /**
     * Accumulates the search criteria; its string form becomes the result list's query argument,
     * whose keys are sent as request fields.
     */
    private JSONObject queryObj = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_hand_search);
        initView();
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("物品交接搜索");
        shiftText = (TextView) findViewById(R.id.goods_hand_shift);
        startDateText = (TextView) findViewById(R.id.goods_hand_startdate);
        endDateText = (TextView) findViewById(R.id.goods_hand_enddate);

        shiftText.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        findViewById(R.id.goods_hand_search).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_hand_shift:
                // The extras describe the lookup for SelectForeignActivity: the service action
                // getShiftList, its request fields (current user, organisation, page 1), the
                // response fields no and name, and the rows key; the reply is read back below as
                // the no and name extras.
                Intent intent = new Intent(this, SelectForeignActivity.class);

                ArrayList<TwoInfo1> requestParams = new ArrayList<>();
                requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
                requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
                requestParams.add(new TwoInfo1("page", "1"));

                ArrayList<TwoInfo1> responseParams = new ArrayList<>();
                responseParams.add(new TwoInfo1("no", "no"));
                responseParams.add(new TwoInfo1("name", "name"));

                intent.putExtra("title", "班次选择");
                intent.putExtra("request_action", "getShiftList");
                intent.putParcelableArrayListExtra("response_params", responseParams);
                intent.putParcelableArrayListExtra("request_params", requestParams);
                intent.putExtra("rows", "rows");
                startActivityForResult(intent, REQUEST_SHIFT);
                break;
            case R.id.goods_hand_startdate:
            case R.id.goods_hand_enddate:
                // Both date fields share one picker call that receives the tapped view; the search
                // branch later reads the dates from these views' text.
                DateChooseView.pickDate(this, (TextView) v);
                break;
            case R.id.goods_hand_search:
                try {
                    // Dates are written at search time, overwriting earlier values, so the query
                    // always carries both keys with whatever text the fields show.
                    queryObj.put("startdate", startDateText.getText().toString());
                    queryObj.put("enddate", endDateText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GoodsHandSearchResultActivity.jumpSearchResult(this,queryObj.toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled replies and replies without data are ignored, keeping any earlier shift
        // choice.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_SHIFT:
                    String no = data.getStringExtra("no");
                    String name = data.getStringExtra("name");
                    // The code goes into the query as shiftno while only the name is shown; with
                    // org.json a null value removes shiftno instead of storing it.
                    putJson("shiftno", no);
                    shiftText.setText(name);
                    break;
            }
        }
    }

    /**
     * Swallows JSONException so callers need no try block of their own.
     */
    private void putJson(String key, String value) {
        try {
            queryObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
