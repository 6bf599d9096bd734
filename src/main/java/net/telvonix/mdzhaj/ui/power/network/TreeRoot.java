/*
 * Regroups a flat PowerRequestResult into a three-level tree of organization, then unit, then
 * target id, whose leaves are TreeTargetNode lists. The constructor walks every value of every
 * result entry and picks the org key, unit key and time from the entry's orgNo, unitId and
 * interval, which PowerHttp copied from the request. The get methods then read the tree through
 * null-checked chains that return an empty list or empty string when a level is missing.
 */
package net.telvonix.mdzhaj.ui.power.network;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TreeRoot {
    public  LinkedHashMap<String, TreeOrgNode> orgGroups = new LinkedHashMap<>();

    public TreeRoot(PowerRequestResult result) {
        this(result,false);
    }

    /**
     * @param useQuestTime 是否使用查询时的时间，
     *                     默认：使用结果时间
     */
    public TreeRoot(PowerRequestResult result ,boolean useQuestTime) {
        for (int pos = 0; pos < result.targetsResult.size(); pos++) {
            PowerRequestResult.TargetsResultBean bean = result.targetsResult.get(pos);
            for (int i = 0; i < bean.targetValues.size(); i++) {
                PowerRequestResult.TargetsResultBean.TargetValuesBean childBean = bean.targetValues.get(i);
                // Org "-1" with a real unit and interval "invalid": the value's key becomes the
                // org, unitId the unit, and startTime the time.
                if (bean.orgNo.equals("-1") && !bean.unitId.equals("-1") && bean.interval.equals("invalid")) {
                    TreeTargetNode targetBean = new TreeTargetNode(bean.targetId, bean.startTime, childBean.targetVal, bean.interval,bean.type,bean.targetUnit);
                    add(childBean.targetKey, bean.unitId, targetBean);
                } else if (!bean.orgNo.equals("-1") && bean.unitId.equals("-1") && bean.interval.equals("invalid")) {
                    TreeTargetNode targetBean = new TreeTargetNode(bean.targetId, bean.startTime, childBean.targetVal, bean.interval,bean.type,bean.targetUnit);
                    add(bean.orgNo, childBean.targetKey, targetBean);
                }
                else if (!bean.orgNo.equals("-1") && !bean.unitId.equals("-1") && !bean.interval.equals("invalid") && !useQuestTime) {
                    TreeTargetNode targetBean = new TreeTargetNode(bean.targetId, childBean.targetKey, childBean.targetVal, bean.interval,bean.type,bean.targetUnit);
                    add(bean.orgNo, bean.unitId, targetBean);
                }else if (!bean.orgNo.equals("-1") && !bean.unitId.equals("-1") && !bean.interval.equals("invalid") && useQuestTime) {
                    TreeTargetNode targetBean = new TreeTargetNode(bean.targetId, bean.startTime, childBean.targetVal, bean.interval,bean.type,bean.targetUnit);
                    add(bean.orgNo, bean.unitId, targetBean);
                }

            }
        }
    }

    /**
     * Creates the organization node on first sight, otherwise delegates to it so units and targets
     * accumulate.
     */
    public void add(String orgNo, String unitName, TreeTargetNode targetBean) {
        if (!orgGroups.containsKey(orgNo)) {
            add(new TreeOrgNode(orgNo, unitName, targetBean));
        } else {
            TreeOrgNode orgBean = orgGroups.get(orgNo);
            orgBean.add(unitName, targetBean);
        }
    }

    /**
     * Replaces any existing organization node with the same orgNo.
     */
    public void add(TreeOrgNode bean) {
        orgGroups.put(bean.orgNo, bean);
    }

    public List<TreeTargetNode> get(String orgNo, String unitName, String targetId) {
        return orgGroups.get(orgNo) == null ? new ArrayList<TreeTargetNode>() : orgGroups.get(orgNo).get(unitName) == null ? new ArrayList<TreeTargetNode>() : orgGroups.get(orgNo).get(unitName).get(targetId);
    }

    public String get(String orgNo, String unitName, String targetId, String time) {
        return orgGroups.get(orgNo) == null ? "" : orgGroups.get(orgNo).get(unitName) == null ? "" : orgGroups.get(orgNo).get(unitName).get(targetId, time);
    }
    public String getValue(String orgNo, String unitName, String targetId) {
        if (orgGroups.get(orgNo) == null || orgGroups.get(orgNo).get(unitName) == null) {
            return "";
        }
        List<TreeTargetNode> treeTargetNodes = orgGroups.get(orgNo).get(unitName).get(targetId);
        // Returns the value of the first node stored for that target, in insertion order.
        return treeTargetNodes.isEmpty()?"":(treeTargetNodes.get(0)==null?"":treeTargetNodes.get(0).value);
    }

    public String get(String orgNo, String unitName, String targetId, String time, String interval, String type) {
        return orgGroups.get(orgNo) == null ? "" : orgGroups.get(orgNo).get(unitName) == null ? "" : orgGroups.get(orgNo).get(unitName).get(targetId, time, interval, type);
    }

    /**
     * Returns the organization's own unit map, so changes to it alter the tree; a missing org gets
     * a fresh empty map.
     */
    public HashMap<String, TreeUnitNode> get(String orgNo) {
        return orgGroups.get(orgNo) == null ? new HashMap<String, TreeUnitNode>() : orgGroups.get(orgNo).unitBeans;
    }

    public Collection<TreeUnitNode> getUnitCollect(String orgNo){
        return orgGroups.get(orgNo) == null ? new TreeOrgNode().unitBeans.values() : orgGroups.get(orgNo).unitBeans.values();
    }

    public TreeUnitNode getUnit(String orgNo, String unit) {
        // A missing organization yields an empty node, but a missing unit under an existing
        // organization yields null.
        return orgGroups.get(orgNo) == null ? new TreeUnitNode() : orgGroups.get(orgNo).unitBeans.get(unit);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


}
