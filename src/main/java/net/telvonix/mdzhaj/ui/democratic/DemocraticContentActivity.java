/*
 * Edits one user's scores and problem ratings. The caller passes userid, a position and a
 * ContentBean in the Intent; initData reads them before initView builds two lists from the bean's
 * details and problem entries. Tapping the header's right text validates every score and problem
 * selection, stamps userid onto each score, returns both lists with the user's id, name and
 * position as RESULT_OK, and finishes.
 */
package net.telvonix.mdzhaj.ui.democratic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemocraticContentActivity extends BaseActivity {


    private HeaderLayout headerLayout;
    ContentAdapter formAdapter;
    RecyclerView recyclerView;
    String userid;
    int position;
    DemocraticInfoBean.ContentBean contentBeen;
    ProblemAdapter pro_formAdapter;
    RecyclerView problem_recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_democratic_content);
        // Order matters: initView reads contentBeen to fill the adapters.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        userid = getIntent().getStringExtra("userid");
        // -1 when absent; returned unchanged in the result.
        position = getIntent().getIntExtra("position", -1);
        // Null when the extra is missing, in which case initView leaves both lists empty.
        contentBeen = (DemocraticInfoBean.ContentBean) getIntent().getSerializableExtra("contentBeen");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("\u6d4b\u8bc4\u4fe1\u606f");
        headerLayout.setRightText("\u786e\u5b9a");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrUpdate();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.content_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        formAdapter = new ContentAdapter(this);
        recyclerView.setAdapter(formAdapter);
        problem_recyclerView = (RecyclerView) findViewById(R.id.problem_recyclerview);
        problem_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pro_formAdapter = new ProblemAdapter(this);
        problem_recyclerView.setAdapter(pro_formAdapter);
        if (contentBeen != null) {
            if (contentBeen.getDetails() != null)
                formAdapter.setData(contentBeen.getDetails());
            if (contentBeen.getProblem() != null)
                pro_formAdapter.setData(contentBeen.getProblem());
        }
    }

    private void saveOrUpdate() {
        // Counts items from 1 for messages and hides the position field, which is sent back as
        // received.
        int position = 1;
        // Stops at the first failing item; example: with item 2 empty, item 1 already has userid
        // set and the message names item 2.
        for (DemocraticInfoBean.ContentBean.ScoreBean bean : formAdapter.getData()) {
            if (TextUtils.isEmpty(bean.getScore())) {
                toast("\u8bf7\u586b\u5199\u7b2c" + position + "\u9879\u6210\u7ee9");
                return;
            }
            try {
                // Example: score "9" against basic score "8" is refused; non-numeric text on
                // either side, such as an empty basic score, throws NumberFormatException and is
                // reported as a missing score.
                if (Float.valueOf(bean.getScore()) > Float.valueOf(bean.getBasicscore())) {
                    toast("\u7b2c" + position + "\u9879\u6210\u7ee9\u4e0d\u80fd\u5927\u4e8e\u57fa\u672c\u5206");
                    return;
                }
            } catch (NumberFormatException e) {
                toast("\u8bf7\u586b\u5199\u7b2c" + position + "\u9879\u6210\u7ee9");
                return;
            }
            bean.setUserid(userid);
            position++;
        }
        for (DemocraticInfoBean.ContentBean.ProblemBean problemBean : pro_formAdapter.getData()) {
            // Every problem needs a non-empty result from DemocraticInfoActivity.getCheckedData on
            // its radio data; the first empty one stops the save.
            if (TextUtils.isEmpty(DemocraticInfoActivity.getCheckedData(problemBean.getRadio()))) {
                toast("\u8bf7\u9009\u62e9\u8bc4\u4ef7");
                return;
            }
        }

        Intent intent = new Intent();
        // This cast throws ClassCastException if getData returns a list type that is not
        // Serializable.
        intent.putExtra("content", (Serializable) formAdapter.getData());
        intent.putExtra("problem", (Serializable) pro_formAdapter.getData());
        intent.putExtra("userid", userid);
        intent.putExtra("username", contentBeen.getUsername());
        intent.putExtra("position", this.position);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Builds one {userid, score} JSON object per score, using the activity's userid for every
     * entry and passing each value through Utils.getSafeString; a null or empty list returns an
     * empty array, and an entry whose put throws JSONException is skipped.
     */
    private JSONArray getScoFormArray(List<DemocraticInfoBean.ContentBean.ScoreBean> scoreBeen) {
        JSONArray array = new JSONArray();
        if (scoreBeen == null || scoreBeen.size() == 0) {
            return array;
        }
        for (DemocraticInfoBean.ContentBean.ScoreBean scoreBeen1 : scoreBeen) {
            JSONObject object = new JSONObject();
            try {
                object.put("userid", Utils.getSafeString(userid));
                object.put("score", Utils.getSafeString((scoreBeen1.getScore())));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }
}
