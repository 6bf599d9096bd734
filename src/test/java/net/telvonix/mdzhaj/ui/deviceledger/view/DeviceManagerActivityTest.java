/*
 * Walks the 设备台账 screens from a keyword search to a device's list, its detail, its history of
 * defects and one defect's detail, checking what each screen shows.
 */
package net.telvonix.mdzhaj.ui.deviceledger.view;

import android.widget.EditText;
import android.widget.ListView;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * 设备台账 (only a scan from its own screens opens it: see the README): a device found by its
 * name, its detail, its defects and one of them.
 */
public class DeviceManagerActivityTest extends MaterialTestCase {

    @Test
    public void aDeviceIsFoundWithItsDefects() throws Exception {
        // The image loader is set up on the test context before the ledger screens open.
        App.initImageLoader(context);
        DeviceManagerActivity ledger = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        ((EditText) ledger.findViewById(R.id.device_keyword_edit)).setText("给水泵");
        ledger.findViewById(R.id.device_search_text).performClick();
        DeviceListActivity list = next(ledger, DeviceListActivity.class);
        ListView devices = (ListView) list.findViewById(R.id.device_listview);
        // Two devices match 给水泵, and the first one is opened.
        await(() -> rows(devices) == 2);
        clickRow(devices, 0);

        DeviceDetailHomeActivity device = next(list, DeviceDetailHomeActivity.class);
        // The device's name marks its detail as loaded before its model is checked.
        await(() -> "1号机组A给水泵".equals(text(device, R.id.device_name_text)));
        assertEquals("FK5G32", text(device, R.id.device_model_text));
        // The history-defect text opens the list of the device's past defects.
        device.findViewById(R.id.device_history_defect_text).performClick();
        ElcHistoryDefectListActivity defects = next(device, ElcHistoryDefectListActivity.class);
        ListView found = (ListView) defects.findViewById(R.id.history_defect_listview);
        await(() -> rows(found) == 1);
        clickRow(found, 0);
        HisDefectDetailActivity defect = next(defects, HisDefectDetailActivity.class);
        // The defect's text joins the fault and the symptom in one line.
        await(() -> "故障：机械密封泄漏，症状：漏水".equals(text(defect, R.id.defect_sht)));
        assertEquals("李四", text(defect, R.id.found_user));
    }
}
