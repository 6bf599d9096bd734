/*
 * Shows the production daily report screen: onCreate sets the layout first, because initHeaderView
 * then finds the header inside it, gives it a back button and sets the title 生产日报.
 */
package net.telvonix.mdzhaj.ui.power.productdaily;

import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class ProductDailyDetailAcitivity extends BaseActivity {

    HeaderLayout mHeaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_daily_detail);
        initHeaderView();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("生产日报");
    }
}
