/*
 * Shows the HR modules from Modules.getHRModule() in a grid and opens the matching screen when a
 * cell is tapped. onCreate builds the header, sets the grid's adapter and then attaches the click
 * listener. A tap reads the item at that position from Modules.getHRModule() and chooses the
 * target activity by matching the item's url against five fixed codes.
 */
package net.telvonix.mdzhaj.ui.selfhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.ModuleItem;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.hr_holiday.HolidayQueryActivity;
import net.telvonix.mdzhaj.ui.hr_overwork.HROverWorkListActivity;
import net.telvonix.mdzhaj.ui.hr_salary.SalaryQueryActivity;
import net.telvonix.mdzhaj.ui.hr_trip.ui.TripListActivity;
import net.telvonix.mdzhaj.ui.hr_vaction.ui.VacationListActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 员工自助
 */
public class EmployeeActivity extends BaseActivity {

    private HeaderLayout mHeadLayout;
    private GridView gridView;
    private EmployeeGridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee);
        // The order matters: initViews finds gridView, and initGrid and initEvents then use it.
        initViews();
        initGrid();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * init
     */
    private void initViews() {
        mHeadLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeadLayout.showTitle("员工自助");
        mHeadLayout.showLeftBackButton();
        gridView = (GridView) findViewById(R.id.activity_employee_grid);
    }

    private void initGrid() {
        // The adapter keeps the list returned by this call, while the click handler calls
        // getHRModule again, so positions match only while both calls return the items in the same
        // order.
        gridAdapter = new EmployeeGridAdapter(this, Modules.getHRModule());
        gridView.setAdapter(gridAdapter);
    }

    private void initEvents() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ModuleItem item = Modules.getHRModule().get(position);
                Intent intent = null;

                // The codes are checked in this order, and the first match decides the screen; for
                // example an item whose url is "hr_xzcx" opens SalaryQueryActivity.
                if ("hr_ccsq".equals(item.url)) {
                    intent = new Intent(EmployeeActivity.this, TripListActivity.class);

                } else if ("hr_xjsq".equals(item.url)) {
                    intent = new Intent(EmployeeActivity.this, VacationListActivity.class);

                } else if ("hr_xzcx".equals(item.url)) {
                    intent = new Intent(EmployeeActivity.this, SalaryQueryActivity.class);
                } else if ("hr_jqcx".equals(item.url)) {
                    intent = new Intent(EmployeeActivity.this, HolidayQueryActivity.class);
                }else if ("hr_jbsq".equals(item.url)) {
                    intent = new Intent(EmployeeActivity.this, HROverWorkListActivity.class);
                }

                // intent is still null here when item.url matches none of the five codes.
                startActivity(intent);


            }
        });
    }
}
