/*
 * Configures the inherited analysis list with its title, the getOutstorageList action used to
 * fetch bills, and MaterialOutstorageDetailActivity as the screen that opens a chosen bill; these
 * three hooks are all it changes.
 */
package net.telvonix.mdzhaj.ui.material.material_outstorage_analysis;

import net.telvonix.mdzhaj.ui.material.StorageAnalysisListActivity;
import net.telvonix.mdzhaj.ui.material.material_outstorage.MaterialOutstorageDetailActivity;

/**
 * 出库分析：按日期查询出库单
 */
public class MaterialOutstorageAnalysisListActivity extends StorageAnalysisListActivity {

    @Override
    protected String getTitleText() {
        return "出库分析";
    }

    @Override
    protected String getListAction() {
        return "getOutstorageList";
    }

    @Override
    protected Class<?> getDetailClass() {
        return MaterialOutstorageDetailActivity.class;
    }
}
