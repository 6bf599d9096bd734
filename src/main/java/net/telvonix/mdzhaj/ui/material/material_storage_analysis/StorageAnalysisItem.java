/*
 * One entry for the thisyear or lastyear lists of StorageAnalysisDataBean, holding yearmoth and
 * jeamt as public, unparsed strings.
 */
package net.telvonix.mdzhaj.ui.material.material_storage_analysis;

public class StorageAnalysisItem {

    public String yearmoth;
    public String jeamt;
}
