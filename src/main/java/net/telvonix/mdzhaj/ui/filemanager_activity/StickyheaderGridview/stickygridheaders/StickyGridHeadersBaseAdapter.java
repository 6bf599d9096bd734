package net.telvonix.mdzhaj.ui.filemanager_activity.StickyheaderGridview.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter for a grid whose items are grouped under headers. The API is kept in
 * line with BaseAdapter as far as possible.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	/**
	 * @return the number of headers in the adapter
	 */
	int getNumHeaders();

	/**
	 * @param header
	 * @return the number of items under the header
	 */
	int getCountForHeader(int header);

	/**
	 * Get a {@link View} that displays the header data at the specified
	 * position in the data set.
	 * 
	 * @param position
	 *            position of the header
	 * @param convertView
	 *            The old view to reuse, if possible
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A {@link View} corresponding to the data at the specified
	 *         position.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

}
