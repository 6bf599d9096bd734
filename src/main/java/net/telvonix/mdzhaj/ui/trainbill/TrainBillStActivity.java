package net.telvonix.mdzhaj.ui.trainbill;

import android.content.Intent;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.workbill.util.SafeOptActivity;

/**
 * The bill screen used for pgmId B1WOM51030 (tkpId DH1). Its layout carries the sign-off rows
 * with their tags already set, so only the layout and the safety step differ from the base.
 */
public class TrainBillStActivity extends TrainBillInfoActivity {

    @Override
    int getLayoutId() {
        return R.layout.activity_trainbill_first;
    }

    @Override
    void turnToSafeActivity(int position) {
        // position indexes refrence.getSAFE_OPT() and must be within its size.
        Intent intent = new Intent(this, SafeOptActivity.class);
        intent.putExtra("TTK_SHT", refrence.getSAFE_OPT().get(position).TTK_SHT);
        intent.putExtra("TTKTYP_NO", refrence.getSAFE_OPT().get(position).TTKTYP_NO);
        intent.putParcelableArrayListExtra("opt_items", refrence.getSAFE_OPT().get(position).safeOptItems);
        intent.putExtra("type", "01");
        // Drafts and bills still at status "01" edit their measures; later steps see them locked.
        intent.putExtra("locked", !isDraft && !"01".equals(firSta));
        // The result comes back through onActivityResult with request code 21.
        startActivityForResult(intent, 21);
    }
}
