/*
 * Maps a response's plate list, where each plate carries its own unit list, into name/value pairs
 * for choosing a plate and then one of its units.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class PlateAndUnitBean {
    public String result;
    public String message;
    public List<UnitBean> plate;

    public List<NameValueBean> getPlate() {
        List<NameValueBean> valueBeen = new ArrayList<>();

        // A null or empty plate list gives an empty list, not null.
        if(plate!=null&&plate.size()>0){
            for(UnitBean houseBean : plate){
                NameValueBean valueBean = new NameValueBean();
                valueBean.name = houseBean.name;
                valueBean.value = houseBean.value;
                valueBeen.add(valueBean);
            }
        }
        return valueBeen;
    }

    private UnitBean getPlateInfo(String columnno){
        if(plate!=null&&plate.size()>0){
            for(UnitBean houseBean : plate){
                // The first plate whose value matches wins; an entry whose value is null throws
                // NullPointerException.
                if(houseBean.value.equals(columnno)){
                    return houseBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the matching plate's own unit list, which may be null, or null when no plate
     * matches.
     */
    public List<NameValueBean> getUnit(String mainhouseno){
        UnitBean houseInfo = getPlateInfo(mainhouseno);
        if(houseInfo!=null){
            for(UnitBean houseBean : plate){
                if(houseBean.value.equals(mainhouseno)){
                    return houseBean.unit;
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
