/*
 * Configures the inherited analysis list with its title, the getInstorageList action used to fetch
 * bills, and MaterialInstorageDetailActivity as the screen that opens a chosen bill; these three
 * hooks are all it changes.
 */
package net.telvonix.mdzhaj.ui.material.material_instorage_analysis;

import net.telvonix.mdzhaj.ui.material.StorageAnalysisListActivity;
import net.telvonix.mdzhaj.ui.material.material_instorage.MaterialInstorageDetailActivity;

/**
 * 入库分析：按日期查询入库单
 */
public class MaterialInstorageAnalysisListActivity extends StorageAnalysisListActivity {

    @Override
    protected String getTitleText() {
        return "入库分析";
    }

    @Override
    protected String getListAction() {
        return "getInstorageList";
    }

    @Override
    protected Class<?> getDetailClass() {
        return MaterialInstorageDetailActivity.class;
    }
}
