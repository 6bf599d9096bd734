/*
 * Shows a header with a back button and a title above a tab view with two tabs, each holding a
 * FileStudyListFragment: the first requests type "0" and the second type "1", both with an empty
 * query.
 */
package net.telvonix.mdzhaj.ui.filestudy.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.approval.PageFragmentAdapter;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomTabView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

public class FileStudyListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_study_list);
		initView();
	}

	private void initView() {
		HeaderLayout mHeader = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeader.showLeftBackButton();
		mHeader.showTitle("文件学习");

		CustomTabView tabView = (CustomTabView) findViewById(R.id.file_study_list_tabview);


		// Keep this list in the same order as the title array passed to setViews below.
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(FileStudyListFragment.newInstance("0", ""));
		fragments.add(FileStudyListFragment.newInstance("1", ""));
		tabView.setViews(new String[]{"待我学习", "全部记录"}, new PageFragmentAdapter(getSupportFragmentManager(), fragments));
	}
}
