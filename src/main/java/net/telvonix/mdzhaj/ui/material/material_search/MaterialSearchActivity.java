/*
 * Entry screen for material lookup, reached either by scanning or by typing search fields. The
 * header's scan button starts ZXingScanActivity with REQUEST_SCAN. onActivityResult turns a
 * non-empty scan result into a goodscode extra for MaterialSearchResultActivity. The search button
 * opens GoodsListActivity with the typed id, name and spec plus an empty goodscode.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

/**
 * 材物资查询主页。
 */

public class MaterialSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult match the result coming back from the scanner.
     */
    private static final int REQUEST_SCAN = 1;

    private EditText materialNameEdit;
    private EditText materialIdEdit;
    private EditText standardEdit;
    private TextView searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_search);

        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("物资查询");
        mHeaderLayout.showRightImageButton(R.drawable.scan_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZXingScanActivity.goMyActivity(MaterialSearchActivity.this, REQUEST_SCAN);
                    }
                });

        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both conditions must hold, so a cancelled scan or a result for another request code is
        // ignored.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            // The scanner returns its decoded text under the "return_result" extra.
            String resultString = data.getExtras().getString("return_result");
            //  扫描结果为空
            if (TextUtils.isEmpty(resultString)) {
                // A null or empty scan only shows a toast and opens no screen.
                Utils.toast("扫码为空！");
            } else {
                Intent intent = new Intent();
                intent.setClass(this, MaterialSearchResultActivity.class);
                intent.putExtra("goodscode", resultString);
                // goodsid is sent empty, so this search carries only the scanned code.
                intent.putExtra("goodsid", "");
                startActivity(intent);
            }
        }
    }

    private void initView() {
        materialNameEdit = (EditText) findViewById(R.id.activity_material_search_name);
        materialIdEdit = (EditText) findViewById(R.id.activity_material_search_id);
        standardEdit = (EditText) findViewById(R.id.activity_material_search_spec);
        searchText = (TextView) findViewById(R.id.activity_material_search_search);

        searchText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.activity_material_search_search:
                // The field texts are passed exactly as typed, empty ones included. This screen
                // does no validation before opening the list.
                intent.setClass(this, GoodsListActivity.class);
                intent.putExtra("goodscode", "");
                intent.putExtra("goodsid", materialIdEdit.getText().toString());
                intent.putExtra("goodsname", materialNameEdit.getText().toString());
                intent.putExtra("goodsspec", standardEdit.getText().toString());
                startActivity(intent);
                break;
        }
    }
}
