/*
 * Organization level of the result tree, mapping unit names to TreeUnitNode in first-insertion
 * order.
 */
package net.telvonix.mdzhaj.ui.power.network;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;

public class TreeOrgNode {
    public String                         orgNo;
    public LinkedHashMap<String, TreeUnitNode> unitBeans = new LinkedHashMap<>();

    public TreeOrgNode() {
    }

    public TreeOrgNode(String orgNo, String unitName, TreeTargetNode targetBean) {
        this.orgNo = orgNo;
        add(unitName, targetBean);
    }

    /**
     * The first target seen for a unit name creates its node; later ones are appended to that
     * existing node's lists.
     */
    public void add(String unitName, TreeTargetNode targetBean) {
        if (!unitBeans.containsKey(unitName)) {
            add(new TreeUnitNode(unitName, targetBean));
        } else {
            TreeUnitNode unitBean = unitBeans.get(unitName);
            unitBean.add(targetBean);
        }
    }

    /**
     * put replaces any existing unit with the same name, discarding the targets it held.
     */
    public void add(TreeUnitNode bean) {
        unitBeans.put(bean.unitName, bean);
    }

    public TreeUnitNode get(String unitName) {
        return unitBeans.get(unitName);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


}
