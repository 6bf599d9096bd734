/*
 * A duty reference made of a value, a display name and its list of duty crew references, with
 * getWbCrw looking up a crew by value.
 */
package net.telvonix.mdzhaj.ui.workbill;

import java.util.Iterator;
import java.util.List;

/**
 * 值班参照，包含对应的值班专业列表
 */
public class WBDutNoRefrence {
    String value;
    String name;
    List<WBDutCrewRefrence> DUT_CRW;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<WBDutCrewRefrence> getDUT_CRW() {
        return DUT_CRW;
    }

    public void setDUT_CRW(List<WBDutCrewRefrence> DUT_CRW) {
        this.DUT_CRW = DUT_CRW;
    }

    /**
     * Scans DUT_CRW in order and returns the first crew whose getValue() equals the argument. If
     * the list or the value is null, or nothing matches, it returns a new empty WBDutCrewRefrence
     * instead of null.
     */
    public WBDutCrewRefrence getWbCrw(String value){
        WBDutCrewRefrence dutCrewRefrence=new WBDutCrewRefrence();
        if(DUT_CRW==null||value==null) return dutCrewRefrence;
        Iterator<WBDutCrewRefrence> iterator = DUT_CRW.iterator();
        while (iterator.hasNext()) {
            WBDutCrewRefrence wbDutCrewRefrence = iterator.next();
            if(value.equals(wbDutCrewRefrence.getValue())){
                dutCrewRefrence=wbDutCrewRefrence;
                break;
            }
        }
        return dutCrewRefrence;
    }
}
