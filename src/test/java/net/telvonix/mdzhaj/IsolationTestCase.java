package net.telvonix.mdzhaj;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the isolation screens add to the safety records' test helpers: the rows of a
 * recycler view and the lists of a tab layout's pages.
 */
public abstract class IsolationTestCase extends SafetyTestCase {

    /** The list of the page (0 is the first) of a screen's tab layout (activity_simple_tablayout). */
    protected static ListView page(FragmentActivity screen, int index, int list) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.common_tablayout_viewpager_viewPager);
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return (ListView) page.getView().findViewById(list);
    }

    /** The row the recycler view shows at position, or null while it is not laid out (or shows the empty row). */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null || holder.getItemViewType() == BaseRecyclerAdapter.EMPTY ? null : holder.itemView;
    }
}
