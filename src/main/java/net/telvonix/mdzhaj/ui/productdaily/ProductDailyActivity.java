/*
 * Sets up the production daily report screen: it inflates its layout and gives the header a back
 * button and the title "生产日报" (production daily report), with no other behavior here.
 */
package net.telvonix.mdzhaj.ui.productdaily;

import android.os.Bundle;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class ProductDailyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_daily);

        initView();
    }

   private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("生产日报");
    }


}
