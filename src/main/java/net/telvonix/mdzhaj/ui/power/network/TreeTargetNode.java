/*
 * Leaf of the result tree: one value of one target at one time key, with its interval, type and
 * unit, matched by TreeUnitNode lookups on time, interval and type.
 */
package net.telvonix.mdzhaj.ui.power.network;

import com.alibaba.fastjson.JSON;

public class TreeTargetNode {
    public String           targetId;//目标项
    public String           time;//时间
    public String           value;//值
    public String           interval;//周期
    public String           type;
    public String           targetUnit;//目标值单位

    /**
     * The last argument is stored in targetUnit; TreeRoot passes the result entry's targetUnit
     * here.
     */
    public TreeTargetNode(String targetId, String time, String value, String interval, String type,String danwei) {
        this.targetId = targetId;
        this.time = time;
        this.value = value;
        this.interval = interval;
        this.type = type;
        targetUnit = danwei;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


}
