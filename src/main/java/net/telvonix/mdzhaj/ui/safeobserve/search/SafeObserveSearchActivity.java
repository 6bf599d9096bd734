/*
 * Collects filters for the safety observation card list and opens the list screen with them. The
 * filters are an observer chosen on a person-selection screen, plus start and end dates picked
 * into text views. onCreate runs initView before initListener because the listeners attach to the
 * views found there. The chosen observer id is kept only in observeuserid, which onActivityResult
 * sets. The dates are read back from the text views' own text when search is tapped.
 */
package net.telvonix.mdzhaj.ui.safeobserve.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.safeobserve.list.SafeObserveListActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

/**
 * 安全观察卡
 */

public class SafeObserveSearchActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    /**
     * search is a TextView used as the button that launches the query.
     */
    private TextView observer, startTime, endTime, search;
    /**
     * Id of the first selected person; it stays null until a selection comes back, so a search
     * without a chosen observer passes null.
     */
    private String observeuserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_observe_search);
        initView();
        initListener();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("安全观察卡查询");
        observer = (TextView) findViewById(R.id.safe_observe_search_observeuser);
        startTime = (TextView) findViewById(R.id.safe_observe_search_starttime);
        endTime = (TextView) findViewById(R.id.safe_observe_search_endtime);
        search = (TextView) findViewById(R.id.safe_observe_search_search);
    }

    private void initListener() {
        observer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SelectPersonActivity.class);
                // Selection screen is opened with type 1 and request code 1; onActivityResult does
                // not check the request code, so any successful result carrying these extras is
                // treated as a person choice.
                intent.putExtra("type", 1);
                intent.putExtra("title", "人员选择");
                startActivityForResult(intent, 1);
            }
        });

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickDate writes the chosen date straight into the view, and that text is the
                // only place the date is kept.
                DateChooseView.pickDate(SafeObserveSearchActivity.this, startTime);
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate(SafeObserveSearchActivity.this, endTime);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates go out exactly as displayed, so an unpicked date is sent as the view's
                // current text.
                SafeObserveListActivity.jumpSafeObserveListActivity(SafeObserveSearchActivity.this, observeuserid, startTime.getText().toString(),
                        endTime.getText().toString());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the previous observer selection unchanged.
        if (resultCode == RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                ArrayList<String> userids = extras.getStringArrayList("userids");
                ArrayList<String> usernames = extras.getStringArrayList("usernames");

                // Only index 0 of ids and names is used, and they come from two separate lists, so
                // the shown name and stored id match only if both lists share the same order.
                if (userids != null) {
                    if (userids.size() > 0) {
                        observeuserid = userids.get(0);
                    }

                }
                if (usernames != null) {
                    if (usernames.size() > 0) {
                        String names = usernames.get(0);
                        observer.setText(names);
                    }

                }
            }
        }
    }
}
