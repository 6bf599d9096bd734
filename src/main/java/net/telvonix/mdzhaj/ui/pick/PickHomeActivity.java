/*
 * Home screen for pick records: a ViewPager of two HomePickListFragment pages kept in step with
 * two radio buttons, plus header buttons for search and add. Search opens PickQueryActivity. Add
 * asks whether to scan a goods QR code: yes starts the scanner for a result, and the scanned text
 * opens DemandSearchResultByCodeActivity; no opens DemandHomeActivity with "from" set to "1". The
 * GoodSelectManager cart is cleared every time this screen resumes.
 */
package net.telvonix.mdzhaj.ui.pick;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.demand.DemandHomeActivity;
import net.telvonix.mdzhaj.ui.demand.DemandSearchResultByCodeActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

public class PickHomeActivity extends BaseActivity {
    /**
     * Request code for the scanner, matched again in onActivityResult.
     */
    private static final int REQUEST_QR = 222;
    /**
     * Holds the most recently scanned code.
     */
    private String qrcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_home);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing on every resume, including a return from the selection flow, means each new
        // pick starts with an empty cart.
        GoodSelectManager.clearGoods(this);
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("领料记录");
        // With attachToRoot true, inflate returns the header's right container, and the menu icons
        // are found inside it.
        View view = getLayoutInflater().inflate(R.layout.search_add_menu, headerLayout.getRightContainer(), true);

        view.findViewById(R.id.menu_search_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, PickQueryActivity.class));
            }
        });

        view.findViewById(R.id.menu_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PickHomeActivity.this)
                        .setTitle("提示！")
                        .setMessage("是否扫描物资二维码？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ZXingScanActivity.goMyActivity(PickHomeActivity.this, REQUEST_QR);
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent(mActivity, DemandHomeActivity.class);
                        intent.putExtra("from","1");
                        startActivity(intent);
                    }
                }).create().show();

            }
        });


        final ViewPager viewPager = (ViewPager) findViewById(R.id.pick_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its position as a string, "0" or "1".
                return HomePickListFragment.newInstance(String.valueOf(position));
            }

            @Override
            public int getCount() {
                // Two pages, one for each radio button below.
                return 2;
            }
        });

        final RadioGroup group = (RadioGroup) findViewById(R.id.pick_home_radiogroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps a radio button to its page.
                switch (checkedId) {
                    case R.id.own_pick:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.todo_pick:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
        // Checks the first tab once the group listener is set, so the first button and the first
        // page agree at start; the pager listener is attached only afterwards.
        findViewById(R.id.own_pick).performClick();
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps a swiped page back to its radio button; the group listener then asks for
                // the page already shown.
                switch (position) {
                    case 0:
                        group.check(R.id.own_pick);
                        break;
                    case 1:
                        group.check(R.id.todo_pick);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && intent != null) {
            switch (requestCode) {
                case REQUEST_QR:
                    // The scanner returns its text under "return_result"; an empty or missing code
                    // shows a message and stops here.
                    qrcode = intent.getExtras().getString("return_result");
                    if(TextUtils.isEmpty(qrcode)){
                        Utils.toast("扫码为空");
                        return;
                    }
                    // Opens the search results for the scanned code.
                    DemandSearchResultByCodeActivity.gotoDemandSearchResultByCode(this, qrcode);
                    break;
            }
        }
    }
}
