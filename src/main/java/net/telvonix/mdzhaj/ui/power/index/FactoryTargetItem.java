package net.telvonix.mdzhaj.ui.power.index;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the plant target list: a main target with its value, and the sub targets shown under
 * it. type is the group name (typename of the plant parameters); rows of one group follow each
 * other.
 */
public class FactoryTargetItem {
    public String type;         //分组名称
    public String icon;         //图标编号(imgno)
    public String mainlabel;    //主指标标题
    public String mainvalue = "-";
    public String targetid;
    public String targetname;
    public String unit;         //主指标单位
    public List<SubTargetItem> subs = new ArrayList<>();

    /**
     * 子指标：标题、值、单位
     */
    public static class SubTargetItem {
        public String label;
        public String value = "-";
        public String unit;
    }
}
