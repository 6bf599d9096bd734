/*
 * Parsed plant and unit info response whose rows are filtered by organization type or looked up by
 * number.
 */
package net.telvonix.mdzhaj.ui.power.network;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.power.constant.OrgTypeEnum;

public class PlantUnitInfoResult {
    public String               result;
    public List<BaseOrgBean>    rows = new ArrayList<>();

    /**
     * Before comparing, rows numbered "7" and "8" have orgtype overwritten to "none" and "coal",
     * so the change stays in rows; a row matches when its orgtype equals orgType.toString(), and
     * the result keeps the order of rows.
     */
    public List<BaseOrgBean> getOrgByType(OrgTypeEnum orgType){
        List<BaseOrgBean> baseOrgBeen = new ArrayList<>();
        for(BaseOrgBean orgEnum : rows){
            if(orgEnum.orgno.equals("7")){
                orgEnum.orgtype = "none";
            }else if(orgEnum.orgno.equals("8")){
                orgEnum.orgtype = "coal";
            }
            if(orgEnum.orgtype.equals(orgType.toString())){
                baseOrgBeen.add(orgEnum);
            }
        }
        return baseOrgBeen;
    }

    public  BaseOrgBean[] getOrgArrayByType(OrgTypeEnum orgType){
        List<BaseOrgBean> temp = getOrgByType(orgType);
        BaseOrgBean[] baseOrgBeans = new BaseOrgBean[temp.size()];
        for(int i = 0; i<temp.size();i++){
            baseOrgBeans[i] = temp.get(i);
        }
        return  baseOrgBeans;
    }

    /**
     * Returns the first row whose orgno equals orgNo, or null when none does.
     */
    public BaseOrgBean getBaseOrgBean(String orgNo){
        for(BaseOrgBean org : rows){
            if(org.orgno.equals(orgNo)){
                return org;
            }
        }
        return null;
    }
}
