/*
 * Holds a parsed response of plates, each carrying a name, a value and its own unit list. getPlate
 * flattens the plates into name/value pairs. getUnit looks up one plate by its value and returns
 * that plate's units.
 */
package net.telvonix.mdzhaj.ui.safevision;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class PlateAndUnitBean {

    public String result;
    public String message;
    public List<UnitBean> plate;

    /**
     * The list is built fresh on each call and is empty, not null, when there are no plates.
     */
    public List<NameValueBean> getPlate() {
        List<NameValueBean> list = new ArrayList<>();
        if (plate != null && plate.size() > 0) {
            for (UnitBean item : plate) {
                NameValueBean bean = new NameValueBean();
                bean.name = item.name;
                bean.value = item.value;
                list.add(bean);
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Returns the first plate whose value equals code, or null.
     */
    private UnitBean getPlateInfo(String code) {
        if( plate != null && plate.size() > 0 ) {
            for(UnitBean item : plate ) {
                if( item.value.equals(code) ) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the matching plate's own unit list, not a copy. It returns null when no plate
     * matches or there are no plates.
     */
    public List<NameValueBean> getUnit(String code) {
        UnitBean u = getPlateInfo(code);
        if( u != null ) {
            for(UnitBean unit : plate ) {
                if( unit.value.equals(code)) {
                    return unit.unit;
                }
            }
        }
        return null;
    }

    public static class UnitBean {
        public String name;
        public String value;
        public List<NameValueBean> unit;
    }

}
