/*
 * Shows the high-risk site supervision list as two swipeable tabs, each a
 * HighRiskSupervisionListFragment that loads its own rows. A header search button opens
 * HighRiskSupervisionSearchActivity. All setup runs once in onCreate through initView, after the
 * layout is set so the views can be found.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.highrisk.supervision.search.HighRiskSupervisionSearchActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/*
 * =======================================================================
 *
 * 高风险现场监督列表
 *
 * =======================================================================
 */
public class HighRiskSupervisionListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_risk_supervision_list);
		initView();
    }

	private void initView() {
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showLeftBackButton();
		headerLayout.showTitle("高风险现场监督列表");

		// The right header icon only starts the search screen; filtered results appear in a
		// separate screen, not in these tabs.
		headerLayout.showRightImageButton(R.drawable.eventhome_search_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HighRiskSupervisionListActivity.this,HighRiskSupervisionSearchActivity.class));
			}
		});

		CustomTabView tabView = (CustomTabView) findViewById(R.id.high_risk_supervision_list_customtabview);
		List<Fragment> fragments = new ArrayList<Fragment>();
		// Fragment order must match the title order below: the "1" fragment sits under the to-do
		// title and the "0" fragment under the all title, as the fragment's type field reads.
		fragments.add(HighRiskSupervisionListFragment.newInstance("1"));
		fragments.add(HighRiskSupervisionListFragment.newInstance("0"));
		tabView.setViews(new String[]{getString(R.string.safe_vision_tab_todo),
				getString(R.string.safe_vision_tab_all)}, new PageFragmentAdapter(getSupportFragmentManager(), fragments));

	}
}
