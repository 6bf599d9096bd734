/*
 * Unit level of the result tree: keeps, per target id, every TreeTargetNode added, in insertion
 * order. The lookup methods scan one target's list and return the first node whose time, or time
 * plus interval plus type, matches, falling back to an empty string or null.
 */
package net.telvonix.mdzhaj.ui.power.network;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TreeUnitNode {
    public String                     unitName;
    public LinkedHashMap<String, List<TreeTargetNode>> targetBeans = new LinkedHashMap<>();

    public TreeUnitNode() {
    }

    public TreeUnitNode(String unitName, TreeTargetNode targetBean) {
        this.unitName = unitName;
        add(targetBean);
    }

    /**
     * The first node for a target id starts a new list; later ones, including duplicates for the
     * same time, are appended, so lookups return the earliest.
     */
    public void add(TreeTargetNode bean) {
        if (!targetBeans.containsKey(bean.targetId)) {
            List<TreeTargetNode> targetBeanList = new ArrayList<>();
            targetBeanList.add(bean);
            targetBeans.put(bean.targetId, targetBeanList);
        } else {
            List<TreeTargetNode> targetBeanList = targetBeans.get(bean.targetId);
            targetBeanList.add(bean);
        }
    }

    public List<TreeTargetNode> get(String targetId) {
        // A missing target id returns a fresh empty list rather than null, so adding to it does
        // not change this node.
        return targetBeans.get(targetId) == null ? new ArrayList<TreeTargetNode>() : targetBeans.get(targetId);
    }

    public String get(String targetId, String time) {
        List<TreeTargetNode> list = get(targetId);
        if (list != null) {
            for (TreeTargetNode bean : list) {
                // time must be non-null because it is the receiver of equals, while a node with a
                // null time simply fails to match.
                if (time.equals(bean.time)) {
                    return bean.value;
                }
            }
            return "";
        } else {
            return "";
        }
    }

    public String get(String targetId, String time, String interval, String type) {
        List<TreeTargetNode> list = get(targetId);
        if (list != null) {
            for (TreeTargetNode bean : list) {
                // time, interval and type must all match and must all be non-null arguments.
                if (time.equals(bean.time) && interval.equals(bean.interval) && type.equals(bean.type)) {
                    return bean.value;
                }
            }
            return "";
        } else {
            return "";
        }
    }
    /**
     * Same match as the value lookup, but returns the node's unit text.
     */
    public String getDanwei(String targetId, String time, String interval, String type) {
        List<TreeTargetNode> list = get(targetId);
        if (list != null) {
            for (TreeTargetNode bean : list) {
                if (time.equals(bean.time) && interval.equals(bean.interval) && type.equals(bean.type)) {
                    return bean.targetUnit;
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns the matching node itself, or null when no node matches.
     */
    public TreeTargetNode getTreeTargetNode(String targetId, String time, String interval, String type) {
        List<TreeTargetNode> list = get(targetId);
        if (list != null) {
            for (TreeTargetNode bean : list) {
                if (time.equals(bean.time) && interval.equals(bean.interval) && type.equals(bean.type)) {
                    return bean;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
