package net.telvonix.mdzhaj.ui.workbill.util;

import java.util.ArrayList;

/**
 * 一类安全措施：TTKTYP_NO 为类别编号，TTK_SHT 为类别名称；safeOptItems 为该类别下已选的措施，
 * 由页面填充，经 Intent 传给安全措施页。
 */
public class SafeOptBean {
    public String TTKTYP_NO;//类别编号
    public String TTK_SHT;//类别名称
    public ArrayList<SafeOptItem> safeOptItems;//已选的措施

    public ArrayList<SafeOptItem> getSafeOptItems() {
        return safeOptItems;
    }

    public void setSafeOptItems(ArrayList<SafeOptItem> safeOptItems) {
        this.safeOptItems = safeOptItems;
    }
}
