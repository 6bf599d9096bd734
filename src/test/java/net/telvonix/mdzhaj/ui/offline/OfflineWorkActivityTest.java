/*
 * Checks that the offline work grid holds one entry, labelled 隐患排查治理, and that clicking it starts
 * the hidden danger check list.
 */
package net.telvonix.mdzhaj.ui.offline;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.hiddendangercheck.list.HiddenDangerCheckListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OfflineWorkActivityTest extends ServerTestCase {

    @Test
    public void offlineWorkOffersTheHiddenDangerChecks() {
        OfflineWorkActivity offline = Robolectric.buildActivity(OfflineWorkActivity.class, new Intent(context, OfflineWorkActivity.class)).setup().get();
        GridView grid = (GridView) offline.findViewById(R.id.expand_grid);
        assertEquals(1, grid.getAdapter().getCount());
        // getView(0, null, grid) inflates the cell directly so its label can be read without a
        // layout pass.
        assertEquals("隐患排查治理", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.function_tag)).getText().toString());
        grid.performItemClick(null, 0, 0);
        // The started intent is only recorded by the shadow, so its target class is compared
        // without launching the next screen.
        assertEquals(HiddenDangerCheckListActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }
}
