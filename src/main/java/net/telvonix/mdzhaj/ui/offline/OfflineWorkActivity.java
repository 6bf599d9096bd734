/*
 * Shows a grid of module shortcuts for offline work, holding one module looked up in
 * Modules.map_id_modules after Modules.init. onCreate measures the screen width before building
 * views because the adapter sizes each cell from it. initGridView must run before initData, which
 * fills lst and calls setList on the adapter created there. Tapping a cell opens its module only
 * when rtNum is non-zero, and the header's right text closes the screen.
 */
package net.telvonix.mdzhaj.ui.offline;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.ModuleItem;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.ExpandGridView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 离线工作界面
 * 
 */
public class OfflineWorkActivity extends BaseActivity {
	private HeaderLayout title;
	private ExpandGridView gridView; // 应用
	FunctionAdapter adapter;
	List<ModuleItem> lst = new ArrayList<>();
	private int screenWidth; // 屏幕宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offlinework);
		
		Modules.init(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		initTitle();
		initGridView();
		initData();
	}

	private void initTitle() {
		title = (HeaderLayout) findViewById(R.id.headerLayout);
		title.showTitle("离线工作");
		title.setRightText("退出");
		title.setRightTextListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initGridView() {
		gridView = (ExpandGridView) findViewById(R.id.expand_grid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				ModuleItem item = lst.get(position);
				if (item.rtNum != 0) {
					Modules.startActivityWithUrl(OfflineWorkActivity.this,
							item);
				}

			}
		});
		// The adapter holds the same lst reference, so later additions reach it once it is
		// notified.
		gridView.setAdapter(adapter = new FunctionAdapter(lst));
		gridView.setFocusable(false);
	}

	private void initData() {
		lst.add(Modules.map_id_modules.get("MBSEP00053"));
		adapter.setList(lst);
	}

	/**
	 * Binds ModuleItem entries to function_item_layout cells.
	 */
	private class FunctionAdapter extends BaseAdapter {

		private List<ModuleItem> list;

		public FunctionAdapter(List<ModuleItem> arg) {
			list = arg;
		}

		public void setList(List<ModuleItem> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse the ViewHolder stored as the view's tag; a new layout is
			// inflated only when none is given.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.function_item_layout, null);
				holder.tagTextView = (TextView) convertView
						.findViewById(R.id.function_tag);
				holder.dynamic_tip_num = (TextView) convertView
						.findViewById(R.id.dynamic_tip_num);
				holder.diverView = convertView.findViewById(R.id.item_diver);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ModuleItem map_bgsp = list.get(position);
			Drawable drawable;
			// Modules with nodeId ty supply a bitmap thumbnail; all others use a drawable resource
			// id.
			if("ty".equals(map_bgsp.nodeId)){
				drawable = new BitmapDrawable(getResources(), map_bgsp.thumbnail);
			}else {
				drawable = getResources().getDrawable(map_bgsp.imageId);
			}
			// setCompoundDrawables draws with the bounds as set, so they are sized to the
			// drawable's minimum size before it is placed above the text.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tagTextView.setText(map_bgsp.nodeNam);
			holder.tagTextView.setCompoundDrawables(null, drawable, null, null);
			// The count badge is always hidden on this screen.
			holder.dynamic_tip_num.setVisibility(View.GONE);

			ViewGroup.LayoutParams params = holder.diverView.getLayoutParams();
			// Cell height is a third of the screen width, e.g. 360 px on a 1080 px wide screen.
			params.height = screenWidth / 3;
			holder.diverView.setLayoutParams(params);
			return convertView;
		}

		class ViewHolder {
			private ImageView iconImageView;
			private TextView tagTextView;
			private TextView dynamic_tip_num; // 动态提示更新的数量
			private View diverView; // 分割线
		}
	}
}
