/*
 * Gives the inherited bill detail screen its title, 入库单详情, and the getInstorageDetail action it
 * requests.
 */
package net.telvonix.mdzhaj.ui.material.material_instorage;

import net.telvonix.mdzhaj.ui.material.StorageBillDetailActivity;

/**
 * 入库单详情
 */
public class MaterialInstorageDetailActivity extends StorageBillDetailActivity {

    @Override
    protected String getTitleText() {
        return "入库单详情";
    }

    @Override
    protected String getDetailAction() {
        return "getInstorageDetail";
    }
}
