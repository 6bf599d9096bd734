package net.telvonix.mdzhaj.ui.workbill_std;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormHelper;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.config.impl.FormValueObserver;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;
import net.telvonix.mdzhaj.ui.workbill_std.info.WorkBillInfoDelegate;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillResp;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkBillStdFormTest {

    /** A new bill's form as getWorkBillInfo describes it, at node "00". */
    private static final String BILL = "{\"result\":\"success\",\"lstusrDtm\":\"\",\"childTables\":[],"
            + "\"mainTable\":{\"saveNode\":\"00\",\"columns\":[],\"fields\":["
            + "{\"fldid\":\"TTK_NO\",\"fldlabel\":\"工作票号\",\"fldtyp\":\"input\",\"parentlabel\":\"基本信息\","
            + "\"visibleNode\":\"00,01\",\"editNode\":\"\",\"notNullNode\":\"00\"},"
            + "{\"fldid\":\"WORK_CONTENT\",\"fldlabel\":\"工作内容\",\"fldtyp\":\"area\",\"parentlabel\":\"基本信息\","
            + "\"visibleNode\":\"00,01\",\"editNode\":\"00\",\"notNullNode\":\"00\"},"
            + "{\"fldid\":\"WORK_ADDR\",\"fldlabel\":\"工作地点\",\"fldtyp\":\"input\","
            + "\"visibleNode\":\"00,01\",\"editNode\":\"00\",\"notNullNode\":\"\"},"
            + "{\"fldid\":\"TTK_TYP\",\"fldlabel\":\"票种\",\"fldtyp\":\"reference\","
            + "\"visibleNode\":\"00,01\",\"editNode\":\"00\",\"notNullNode\":\"00\"},"
            + "{\"fldid\":\"APPROVE_OPN\",\"fldlabel\":\"审批意见\",\"fldtyp\":\"area\","
            + "\"visibleNode\":\"02\",\"editNode\":\"02\",\"notNullNode\":\"00,02\"}]}}";

    @Test
    public void fillsChecksAndCollectsANewBill() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FormContainer formContainer = new FormContainer(host);
        ScrollView scroll = new ScrollView(host);
        scroll.addView(formContainer);
        host.setContentView(scroll);

        // as WorkBillInfoActivity.setData builds the form of a new bill
        BillResp billResp = JSON.parseObject(BILL, BillResp.class);
        WorkBillInfoDelegate.setColumnState(billResp, true);
        WorkBillInfoDelegate delegate = new WorkBillInfoDelegate(billResp, "WORKBILL", "00");
        BillObserver observer = new BillObserver(host);
        observer.options.put("TTK_TYP", Arrays.asList(new NameValueBean("第一种工作票", "1"), new NameValueBean("第二种工作票", "2")));
        delegate.setObserver(observer);
        FormHelper<FormField> helper = delegate.initFormHelper(formContainer);

        assertEquals("基本信息", ((TextView) formContainer.getChildAt(0).findViewById(R.id.label)).getText().toString());
        FormItemView content = item(formContainer, 1);
        FormItemView type = item(formContainer, 3);
        assertEquals(View.GONE, formContainer.findAdapterView(4).getVisibility());

        // the read-only key and the hidden opinion are not asked for; the empty content is
        assertFalse(formContainer.isValid());
        assertEquals("请输入工作内容", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.error_bg, shadowOf(content.getBackground()).getCreatedFromResId());

        ((TextView) content.getChildAt(1)).setText("更换1号给水泵机械密封");
        assertEquals(0xFFFFFFFF, ((ColorDrawable) content.getBackground()).getColor());
        assertFalse(formContainer.isValid());
        assertEquals("请选择票种", ShadowToast.getTextOfLatestToast());

        type.getChildAt(1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView);
        options.performItemClick(null, 0, 0);
        assertEquals("第一种工作票", type.getValue());
        assertTrue(formContainer.isValid());

        // what the bill saves: the value lists of the main row, and the values the form shows
        assertArrayEquals(new String[]{"更换1号给水泵机械密封", "工作内容"}, delegate.getInfoByKey("WORK_CONTENT"));
        assertArrayEquals(new String[]{"1", "票种"}, delegate.getInfoByKey("TTK_TYP"));
        assertEquals("new", billResp.getMainTable().getColumns().get(0).getOpt());
        Map<String, String> shown = helper.getFormData();
        assertEquals("更换1号给水泵机械密封", shown.get("WORK_CONTENT"));
        assertEquals("", shown.get("WORK_ADDR"));
        assertEquals("第一种工作票", shown.get("TTK_TYP"));
    }

    private static FormItemView item(FormContainer container, int position) {
        return (FormItemView) container.findAdapterView(position);
    }

    /**
     * What the bill screen's observer (WorkBillStdValueObserver, outside the views part) does for
     * these field types: typed text and the chosen option go into the field's value list, and a
     * "reference" field offers its options in the bottom pop-up.
     */
    static class BillObserver extends FormValueObserver {
        final Map<String, List<NameValueBean>> options = new HashMap<>();

        BillObserver(Activity parent) {
            super(parent);
        }

        @Override
        public void onValueClicked(TextView textView, FormItemView itemView) {
            super.onValueClicked(textView, itemView);
            showBottomPopWindow(options.get(getFormField().getFldid()));
        }

        @Override
        public void onTextChanged(String text, TextView textView, FormItemView itemView) {
            super.onTextChanged(text, textView, itemView);
            notifyFormDataChanged(Arrays.asList(new NameValueBean(text, text, false)));
        }

        @Override
        public void notifyFormDataChanged(List<NameValueBean> list) {
            FormField formField = getFormField();
            if ("03".equals(formField.getFldtyp())) {
                mTextView.setText(list.get(0).getName());
            }
            formField.getValuesBean().setValue(list);
        }
    }
}
