/*
 * Finds a plant's status ID for the running, repair or fault state, using the plant list saved on
 * disk. Each method loads the PlantTypeResp stored as "version_powerplanttype" and walks every
 * type group and plant. For plants whose dcOrg equals orgId, it returns the ID of the first status
 * entry with the wanted text. Running falls back to "1", while repair and fault fall back to an
 * empty string. A missing file, empty lists and no match therefore all give the same result.
 */
package net.telvonix.mdzhaj.ui.power.index.utils;

import android.content.Context;
import android.text.TextUtils;

import net.telvonix.mdzhaj.ui.power.index.bean.PlantTypeResp;

/**
 * 运行或故障状态-工具类
 */

public class StateUtil {

    /**
     * 获取运行状态ID，根据电厂自定义ID，f-"dcOrg"(在运行状态电厂列表查询接口返回结果中)
     */
    public static String getRunningStatusId(Context context,String orgId){
        // The file is read from disk on every call; nothing is cached in memory here.
        PlantTypeResp typeResp = (PlantTypeResp) PersistentUtil.getSavedObject(context, "version_powerplanttype");
        // With no saved list, or an empty one, the running default "1" is returned.
        if (typeResp ==null || typeResp.rows ==null || typeResp.rows.isEmpty()){
            return "1";//默认运行状态且为未上报
        }
        for (PlantTypeResp.PlantType plantType:typeResp.rows) {
            if (plantType ==null || plantType.childs==null ||plantType.childs.isEmpty()){
                continue;
            }
            for (PlantTypeResp.PlantType.Plant plant:plantType.childs) {
                if (plant == null || plant.secondchilds ==null || plant.secondchilds.isEmpty()){
                    continue;
                }
                // TextUtils.equals treats two nulls as equal, so a null orgId matches only plants
                // whose dcOrg is also null.
                if (TextUtils.equals(orgId, plant.dcOrg)){
                    for (PlantTypeResp.PlantType.Plant.Status status:plant.secondchilds) {
                        // Only an exact "运行" match counts. For example, entries
                        // [{检修,"3"},{运行,"2"}] return "2". If no entry matches, later plants with
                        // the same dcOrg are still searched.
                        if (TextUtils.equals(status.status,"运行")){
                            return status.statusid;
                        }
                    }
                }
            }
        }
        // Reached when no plant matches orgId, or no matching plant has a "运行" entry.
        return "1";//默认运行状态且为未上报
    }

    /**
     * 获取检修状态ID，根据电厂自定义ID，f-"dcOrg"(在检修状态电厂列表查询接口返回结果中)
     */
    public static String getRepairStatusId(Context context,String orgId){
        // This is the same walk as the running lookup, but an empty string here means the plant is
        // not under repair.
        PlantTypeResp typeResp = (PlantTypeResp) PersistentUtil.getSavedObject(context, "version_powerplanttype");
        if (typeResp ==null || typeResp.rows ==null || typeResp.rows.isEmpty()){
            return "";//默认不是检修状态
        }
        for (PlantTypeResp.PlantType plantType:typeResp.rows) {
            if (plantType ==null || plantType.childs==null ||plantType.childs.isEmpty()){
                continue;
            }
            for (PlantTypeResp.PlantType.Plant plant:plantType.childs) {
                if (plant == null || plant.secondchilds ==null || plant.secondchilds.isEmpty()){
                    continue;
                }
                if (TextUtils.equals(orgId, plant.dcOrg)){
                    for (PlantTypeResp.PlantType.Plant.Status status:plant.secondchilds) {
                        // The first "检修" entry of the first matching plant that has one wins.
                        if (TextUtils.equals(status.status,"检修")){
                            return status.statusid;
                        }
                    }
                }
            }
        }
        return "";//默认不是检修状态
    }

    /**
     * 获取故障状态ID，根据电厂自定义ID，f-"dcOrg"(在故障状态电厂列表查询接口返回结果中)
     */
    public static String getBreakStatusId(Context context,String orgId){
        // This is the same walk again, with an empty string meaning no fault state.
        PlantTypeResp typeResp = (PlantTypeResp) PersistentUtil.getSavedObject(context, "version_powerplanttype");
        if (typeResp ==null || typeResp.rows ==null || typeResp.rows.isEmpty()){
            return "";//默认不是故障状态
        }
        for (PlantTypeResp.PlantType plantType:typeResp.rows) {
            if (plantType ==null || plantType.childs==null ||plantType.childs.isEmpty()){
                continue;
            }
            for (PlantTypeResp.PlantType.Plant plant:plantType.childs) {
                if (plant == null || plant.secondchilds ==null || plant.secondchilds.isEmpty()){
                    continue;
                }
                if (TextUtils.equals(orgId, plant.dcOrg)){
                    for (PlantTypeResp.PlantType.Plant.Status status:plant.secondchilds) {
                        // The first "故障" entry found ends the search; an empty result means none
                        // exists.
                        if (TextUtils.equals(status.status,"故障")){
                            return status.statusid;
                        }
                    }
                }
            }
        }
        return "";//默认不是故障状态
    }

}
