package net.telvonix.mdzhaj.ui.filemanager_activity.StickyheaderGridview.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * {@link StickyGridHeadersSimpleAdapter} is a simplified adapter where normal and header views are completely separated.
 * 
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	/**
	 * Get a header id that will be used by the adapter to group items together.
	 * @param position of the item to get the header for
	 * @return header id that will be used by the adapter to group items together.
	 */
	long getHeaderId(int position);

	/**
	 * Get a {@link View} that displays the header data at the specified position in the data set.
	 * @param position position of the header
	 * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an
	 * appropriate type before using. If it is not possible to convert this view to display the correct data, this method
	 * can create a new view.
	 * @param parent The parent that this view will eventually be attached to
	 * @return A {@link View} corresponding to the data at the specified position.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
