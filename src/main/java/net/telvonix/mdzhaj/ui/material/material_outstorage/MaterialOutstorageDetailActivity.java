/*
 * Gives the inherited bill detail screen its title, 出库单详情, and the getOutstorageDetail action it
 * requests, mirroring the in-storage detail class.
 */
package net.telvonix.mdzhaj.ui.material.material_outstorage;

import net.telvonix.mdzhaj.ui.material.StorageBillDetailActivity;

/**
 * 出库单详情
 */
public class MaterialOutstorageDetailActivity extends StorageBillDetailActivity {

    @Override
    protected String getTitleText() {
        return "出库单详情";
    }

    @Override
    protected String getDetailAction() {
        return "getOutstorageDetail";
    }
}
