/*
 * Tests that a FieldOptionKVWidget, configured by attributes with a table and field, fetches that
 * field's options from the test server and lists them in a popup. Picking one should close the
 * popup, show the label as the value, put the code in the value view's tag, and tell the listener.
 * The store also holds an option for another field, so the expected count of three shows that
 * options are filtered by field.
 */
package com.example.form;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.util.DataActionRegister;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plantserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FieldOptionKVWidgetTest extends ServerTestCase {

    @Test
    public void choosesAnOptionOfItsTableField() throws Exception {
        Store store = server.getStore();
        store.insert("fieldoption", option("MEETING_TYP", "01", "班前会"));
        store.insert("fieldoption", option("MEETING_TYP", "02", "班后会"));
        store.insert("fieldoption", option("MEETING_TYP", "03", "安全日活动"));
        store.insert("fieldoption", option("MEETING_STA", "1", "已结束"));

        // App.init() registers the form actions when the splash lets the user in
        DataActionRegister.init();
        // the widget as a form's layout declares it
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.kvw_key, "会议类型")
                .addAttribute(R.attr.kvw_table_name, "SAFEMEETING")
                .addAttribute(R.attr.kvw_table_field, "MEETING_TYP")
                .build();
        FieldOptionKVWidget meetingType = new FieldOptionKVWidget(form, attrs);
        form.setContentView(meetingType);
        final List<String> told = new ArrayList<String>();
        meetingType.setListener((name, value) -> told.add(name + "=" + value));

        meetingType.getValueView().performClick();
        await(() -> popup() != null && popup().isShowing());
        // Only the first getFieldOption request is checked, and its tblfields parameter carries
        // the table and the field together.
        assertEquals("SAFEMEETING@@MEETING_TYP", server.getRequests("getFieldOption").get(0).param("tblfields"));
        ListView options = (ListView) popup().getContentView().findViewById(R.id.view_bottom_pop_listView);
        assertEquals(3, options.getAdapter().getCount());
        View second = options.getAdapter().getView(1, null, options);
        assertEquals("班后会", ((TextView) second.findViewById(R.id.view_bottom_pop_item_textView)).getText().toString());

        // Position 1 is the second MEETING_TYP option in insertion order, code 02. The listener
        // should get exactly one "label=code" entry.
        options.performItemClick(second, 1, 0);
        assertFalse(popup().isShowing());
        assertEquals("班后会", meetingType.getValue());
        assertEquals("02", meetingType.getValueView().getTag());
        assertEquals(Arrays.asList("班后会=02"), told);
    }

    /**
     * JSONObject(true) keeps insertion order. Every row carries the same table name plus a field,
     * a code and a label.
     */
    private static JSONObject option(String field, String value, String label) {
        return new JSONObject(true).fluentPut("tblNam", "SAFEMEETING").fluentPut("field", field)
                .fluentPut("value", value).fluentPut("label", label);
    }

    /**
     * This may be null before the widget has opened a popup, which is why the await checks for
     * null before isShowing.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
