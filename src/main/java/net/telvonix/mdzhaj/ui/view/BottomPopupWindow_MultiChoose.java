/*
 * Builds full-screen bottom popups that list text labels, in three modes. Plain pick-one lists
 * report an index, pick-one lists of PopBean items report the index and the bean, and multi-select
 * lists toggle checks on the caller's beans and hand them back on confirm. Every variant inflates
 * the same view_bottom_pop layout, sizes the PopupWindow to the screen, wires the cancel text and
 * root view to dismiss, optionally adds a title header, and fills the ListView through MyAdapter.
 * A header shifts ListView positions by one, so each item listener subtracts it before indexing
 * the data.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.PopBean;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 底部弹出pop，多选
 */
public class BottomPopupWindow_MultiChoose
{
	/**
	 * Overload with no title, so no header row is added and list positions map one-to-one to label
	 * indices.
	 */
	public void showPopupWindow(final Activity context, final View parentView, List<String> label,
			final BottomPopupItemClickListener itemClickListener)
	{
		showPopupWindow(context, parentView, "", label, itemClickListener);
	}

	public void showPopupWindow(final Activity context, final View parentView, String[] label,
			final BottomPopupItemClickListener itemClickListener)
	{
		showPopupWindow(context, parentView, "", label, itemClickListener);
	}

	/**
	 * Copies the list into an array so the label overloads all end in the single array version.
	 */
	public void showPopupWindow(final Activity context, final View parentView, final String title, List<String> label,
			final BottomPopupItemClickListener itemClickListener)
	{
		String[] labelArr = new String[label.size()];
		for(int i = 0; i < label.size(); i++) labelArr[i] = label.get(i);
		showPopupWindow(context, parentView, title, labelArr, itemClickListener);
	}

	public void showPopupWindow(final Activity context, final View parentView, final String title, String[] label,
			final BottomPopupItemClickListener itemClickListener)
	{
		// Passes a null space listener, so taps on the root area dismiss the popup.
		showPopupWindow(context, parentView, title, label, itemClickListener, null);
	}

	/**
	 * Shows the popup at once over parentView and only then wires it; the PopupWindow is local and
	 * stays reachable through the listeners that close over it.
	 */
	public void showPopupWindow(final Activity context, final View parentView, final String title, String[] label,
			final BottomPopupItemClickListener itemClickListener, final SpaceClickListener spaceClickListener)
	{

		View view = context.getLayoutInflater().inflate(R.layout.view_bottom_pop, null);
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		// The window's width and height are replaced with the display's pixel size, so it covers
		// the whole screen and the root view acts as the space around the list.
		WindowManager wm = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		pop.setWidth(displaymetrics.widthPixels);
		pop.setHeight(displaymetrics.heightPixels);

		pop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
		view.findViewById(R.id.view_bottom_pop_cancelText).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pop.dismiss();
			}
		});
		view.findViewById(R.id.view_bottom_pop_rootView).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With a space listener supplied, the popup stays open and the caller decides what
				// happens.
				if(spaceClickListener == null) pop.dismiss();
				else
					spaceClickListener.onClick();
			}
		});
		ListView bottompop_listview = (ListView)view.findViewById(R.id.view_bottom_pop_listView);
		// The title is optional; an empty or null title adds no header.
		if(!TextUtils.isEmpty(title))
		{ // 添加头部
			View headerview = context.getLayoutInflater().inflate(R.layout.view_bottom_pop_header, null);
			TextView header = (TextView)headerview.findViewById(R.id.view_bottom_pop_header_titleText);
			header.setText(title);
			bottompop_listview.addHeaderView(headerview);
		}
		List<PopBean> beanList = new ArrayList<PopBean>();
		// Each label becomes a PopBean with a null first field, only so MyAdapter can render it.
		for(String s : label) beanList.add(new PopBean(null, s));

		// Passing true hides the check image, giving a plain text list.
		bottompop_listview.setAdapter(new MyAdapter(beanList, true));
		bottompop_listview.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// With a header, the ListView reports the header as position 0, so label k arrives
				// as k+1; tapping the third label gives position 3 and reports 2. A header tap
				// reports nothing but still falls through to the dismiss below.
				if(!TextUtils.isEmpty(title))
				{
					if(position > 0) itemClickListener.onItemClick(position - 1);
				}
				else
					itemClickListener.onItemClick(position);
				// Dismisses after every tap, including a header tap.
				pop.dismiss();
			}
		});
	}


	// 点击chickView时弹出
	public static void bindPopupWindow(final Activity activity, final View chickView, final String title, final List<PopBean> beanList, final PopItemClickListener itemClickListener)
	{
		// Binds without a space listener, so root taps dismiss.
		bindPopupWindow(activity, chickView, title, beanList, itemClickListener, null);
	}

	/**
	 * Prepares the popup once but does not show it; each later click on chickView shows this same
	 * instance, so its listeners and list state persist between openings.
	 */
	public static void bindPopupWindow(final Activity context, final View chickView, final String title, final List<PopBean> beanList,
			final PopItemClickListener itemClickListener, final SpaceClickListener spaceClickListener)
	{
		View view = context.getLayoutInflater().inflate(R.layout.view_bottom_pop, null);
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		// Sized from the Utils window width and height instead of querying the display here.
		pop.setWidth(Utils.getWindowWidth());
		pop.setHeight(Utils.getWindowHeight());

		view.findViewById(R.id.view_bottom_pop_cancelText).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pop.dismiss();
			}
		});
		view.findViewById(R.id.view_bottom_pop_rootView).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(spaceClickListener == null) pop.dismiss();
				else
					spaceClickListener.onClick();
			}
		});

		ListView listView = (ListView)view.findViewById(R.id.view_bottom_pop_listView);
		if(!TextUtils.isEmpty(title))
		{ // 添加头部
			View header = context.getLayoutInflater().inflate(R.layout.view_bottom_pop_header, null);
			TextView titleText = (TextView)header.findViewById(R.id.view_bottom_pop_header_titleText);
			titleText.setText(title);
			listView.addHeaderView(header);
		}
		listView.setAdapter(new MyAdapter(beanList, true));
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Subtracting getHeaderViewsCount works whether or not a title header was added; a
				// header tap gives -1 and is ignored, leaving the popup open.
				int pos = position - ((ListView)parent).getHeaderViewsCount();
				if(pos >= 0)
				{
					itemClickListener.onItemClick(pos, beanList.get(pos));
					pop.dismiss();
				}
			}
		});

		// This replaces any click listener chickView already had.
		chickView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pop.showAtLocation(chickView, Gravity.NO_GRAVITY, 0, 0);
			}
		});
	}

	/**
	 * PopupWindow-单选
	 */
	public static void showPopWindowSingleChoice(final Activity activity, final View chickView, final String title, final List<PopBean> beanList, final PopItemClickListener itemClickListener)
	{
		// Delegates with a null space listener, so root taps dismiss.
		showPopWindowSingleChoice(activity, chickView, title, beanList, itemClickListener, null);
	}

	/**
	 * Same setup as bindPopupWindow, except that the popup is shown right away over parentView
	 * after all listeners and the adapter are in place.
	 */
	public static void showPopWindowSingleChoice(final Activity context, final View parentView, final String title,
												 final List<PopBean> beanList, final PopItemClickListener itemClickListener, final SpaceClickListener spaceClickListener)
	{
		View view = context.getLayoutInflater().inflate(R.layout.view_bottom_pop, null);
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		pop.setWidth(Utils.getWindowWidth());
		pop.setHeight(Utils.getWindowHeight());

		view.findViewById(R.id.view_bottom_pop_cancelText).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pop.dismiss();
			}
		});
		view.findViewById(R.id.view_bottom_pop_rootView).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(spaceClickListener == null) pop.dismiss();
				else
					spaceClickListener.onClick();
			}
		});

		ListView listView = (ListView)view.findViewById(R.id.view_bottom_pop_listView);
		if(!TextUtils.isEmpty(title))
		{ // 添加头部
			View header = context.getLayoutInflater().inflate(R.layout.view_bottom_pop_header, null);
			TextView titleText = (TextView)header.findViewById(R.id.view_bottom_pop_header_titleText);
			titleText.setText(title);
			listView.addHeaderView(header);
		}
		listView.setAdapter(new MyAdapter(beanList, true));
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				int pos = position - ((ListView)parent).getHeaderViewsCount();
				if(pos >= 0)
				{
					itemClickListener.onItemClick(pos, beanList.get(pos));
					pop.dismiss();
				}
			}
		});

		pop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
	}


	/**
	 * PopupWindow-多选
	 */
	public static void showPopWindowMultiChoice(final Activity activity, final View chickView, final String title, final List<PopBean> beanList, final MultiChoiceConfirmListener listener)
	{
		// Delegates with a null space listener, so root taps dismiss.
		showPopWindowMultiChoice(activity, chickView, title, beanList, listener, null);
	}

	/**
	 * Multi-select works on the caller's beans in place: item taps flip isCheck and redraw, and
	 * confirm passes that same list to the listener.
	 */
	public static void showPopWindowMultiChoice(final Activity context, final View parentView, final String title, final List<PopBean> beanList, final MultiChoiceConfirmListener listener, final SpaceClickListener spaceClickListener)
	{
		View view = context.getLayoutInflater().inflate(R.layout.view_bottom_pop, null);
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// With clipping off, the full-screen window may extend past the screen edges instead of
		// being held within them.
		pop.setClippingEnabled(false);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		pop.setWidth(Utils.getWindowWidth());
		pop.setHeight(Utils.getWindowHeight());

		view.findViewById(R.id.view_bottom_pop_cancelText).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel only closes; any toggles already made stay on the beans, because they
				// were applied directly.
				pop.dismiss();
			}
		});

		// Only this mode makes the divider and confirm text visible; the other builders leave them
		// as the layout defines them.
		view.findViewById(R.id.view_bottom_pop_centerLine).setVisibility(View.VISIBLE);
		View confirmText = view.findViewById(R.id.view_bottom_pop_confirmText);
		confirmText.setVisibility(View.VISIBLE);
		confirmText.setOnClickListener(new OnClickListener()
		{  //确认 多选时有
			@Override
			public void onClick(View v)
			{
				listener.onConfirm(beanList);
				pop.dismiss();
			}
		});

		view.findViewById(R.id.view_bottom_pop_rootView).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(spaceClickListener == null) pop.dismiss();
				else
					spaceClickListener.onClick();
			}
		});

		ListView listView = (ListView)view.findViewById(R.id.view_bottom_pop_listView);
		if(!TextUtils.isEmpty(title))
		{ // 添加头部
			View header = context.getLayoutInflater().inflate(R.layout.view_bottom_pop_header, null);
			TextView titleText = (TextView)header.findViewById(R.id.view_bottom_pop_header_titleText);
			titleText.setText(title);
			listView.addHeaderView(header);
		}
		// Passing false keeps the check image visible, so toggled state shows.
		final MyAdapter myAdapter = new MyAdapter(beanList, false);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				int pos = position - ((ListView)parent).getHeaderViewsCount();
				if(pos >= 0)
				{
					// Toggling does not dismiss, so several rows can be changed before confirming;
					// tapping a row twice returns it to its first state.
					beanList.get(pos).setCheck(!beanList.get(pos).isCheck());
					myAdapter.notifyDataSetChanged();
				}
			}
		});
		pop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
	}


	/**
	 * Renders PopBean names with an optional check image. It keeps a reference to the caller's
	 * list, so changes to the beans show after notifyDataSetChanged.
	 */
	private static class MyAdapter extends BaseAdapter
	{
		private List<PopBean> beanList;
		private boolean singleChoice;

		public MyAdapter(List<PopBean> beanList, boolean singleChoice)
		{
			this.beanList = beanList;
			this.singleChoice = singleChoice;
		}

		@Override
		public int getCount()
		{
			// A null list yields an empty list view rather than failing in getCount.
			return beanList == null ? 0 : beanList.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Items are not exposed through the adapter; the click handlers index the bean list
			// directly.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates a fresh row on every call and ignores convertView, so no state carries over
			// between rows.
			View view = View.inflate(parent.getContext(), R.layout.view_bottom_pop_item, null);

			ImageView imageView = (ImageView)view.findViewById(R.id.view_bottom_pop_item_imageView);
			TextView textView = (TextView)view.findViewById(R.id.view_bottom_pop_item_textView);

			imageView.setVisibility(singleChoice ? View.GONE : View.VISIBLE);
			// The image is chosen from isCheck even when it is hidden for single choice.
			imageView.setImageResource(beanList.get(position).isCheck() ? R.drawable.ena : R.drawable.enb);
			textView.setText(beanList.get(position).getName());
			return view;
		}

	}

	/**
	 * Root-area click hook; when given, it runs instead of the default dismiss.
	 */
	public interface SpaceClickListener
	{
		void onClick();
	}

	public interface PopItemClickListener
	{
		void onItemClick(int position, PopBean item);
	}

	/**
	 * Receives the whole list, checked and unchecked beans alike; the receiver picks by isCheck.
	 */
	public interface MultiChoiceConfirmListener
	{
		void onConfirm(List<PopBean> beanList);
	}
}
