/*
 * A TrainBillInfoActivity variant with its own layout. Before the base initView runs, it relabels
 * two signature rows and tags their value views with field keys. It opens the safety-option screen
 * using the selected SAFE_OPT entry's data.
 */
package net.telvonix.mdzhaj.ui.trainbill;

import android.content.Intent;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.workbill.util.SafeOptActivity;

public class TrainBillNdActivity extends TrainBillInfoActivity {

    @Override
    int getLayoutId() {
        return R.layout.activity_trainbill_second;
    }

    @Override
    void initView() {
        TextView agrLabelTxt = (TextView) findViewById(R.id.agree_dl_label_text);
        TextView agrTxt = (TextView) findViewById(R.id.agree_dl_text);
        TextView endLabelTxt = (TextView) findViewById(R.id.end_dl_label_text);
        TextView endTxt = (TextView) findViewById(R.id.end_dl_text);

        agrLabelTxt.setText(R.string.label_train_bill_unit_dl_sign);
        endLabelTxt.setText(R.string.label_train_bill_unit_dl_sign);
        agrTxt.setTag("AGREE_CL_ID");
        endTxt.setTag("AUDIT_CL_ID");
        // Called last, so the labels and tags are already set when the base class's initView runs.
        super.initView();
    }

    @Override
    void turnToSafeActivity(int position) {
        Intent intent = new Intent(this, SafeOptActivity.class);
        intent.putExtra("TTK_SHT",refrence.getSAFE_OPT().get(position).TTK_SHT);
        intent.putExtra("TTKTYP_NO",refrence.getSAFE_OPT().get(position).TTKTYP_NO);
        intent.putParcelableArrayListExtra("opt_items", refrence.getSAFE_OPT().get(position).safeOptItems);
        intent.putExtra("type", "01");
        // The screen is locked unless firSta is exactly "01", and a null firSta also locks it.
        intent.putExtra("locked", !"01".equals(firSta));
        // The result comes back tagged with request code 21.
        startActivityForResult(intent, 21);
    }
}
