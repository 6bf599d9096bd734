/*
 * Builds the list of target queries that PowerHttp posts, one TargetsBean per combination of
 * organization and target id. The init overloads expand arrays or lists into that list in
 * org-major order: every target for the first organization, then every target for the next. Order
 * matters because results are paired back to these entries by index. The broader overloads
 * delegate down to the narrower ones, and every entry is appended through add.
 */
package net.telvonix.mdzhaj.ui.power.network;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.power.constant.IntervalEnum;
import net.telvonix.mdzhaj.ui.power.constant.OrgEnum;
import net.telvonix.mdzhaj.ui.power.constant.TargetEnum;
import net.telvonix.mdzhaj.ui.power.constant.TypeEnum;
import net.telvonix.mdzhaj.ui.power.index.bean.PlantTypeResp;

public class PowerRequestItem {
    public List<TargetsBean> targets = new ArrayList<>();

    public void add(TargetsBean targetsBean) {
        targets.add(targetsBean);
    }

    /**
     * Serializes only the targets list as a JSON array, which PowerHttp sends as the targets
     * parameter; toString serializes the whole object instead.
     */
    public String toJsonString() {
        return JSON.toJSONString(targets);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public static class TargetsBean {
        public String mbTargetId;
        public String targetId;
        public String orgNo;
        public String unitId;
        public String startTime;
        public String endTime;
        public String interval;
        /**
         * Defaults to the normal type; the eight-argument constructor overwrites it.
         */
        public String type = TypeEnum.normal.toString();

        public TargetsBean(String mbTargetId, String targetId, String orgNo, String unitId, String startTime, String endTime, IntervalEnum interval) {
            this.mbTargetId = mbTargetId;
            this.targetId = targetId;
            this.orgNo = orgNo;
            this.unitId = unitId;
            this.startTime = startTime;
            this.endTime = endTime;
            // The interval enum is stored as its string form, so interval must not be null.
            this.interval = interval.toString();
        }

        public TargetsBean(String mbTargetId, String targetId, String orgNo, String unitId, String startTime, String endTime, IntervalEnum interval, TypeEnum type) {
            this(mbTargetId, targetId, orgNo, unitId, startTime, endTime, interval);
            this.type = type.toString();
        }

    }

    /**
     * 按电厂列表及目标项添加查询
     */
    public void init(String mbTargetId, TargetEnum[] targets, List<PlantTypeResp.PlantType.Plant> orgs, String unitId, String startTime, String endTime, IntervalEnum interval) {
        // A null or empty plant list adds nothing; each plant's dcOrg becomes the entry's orgNo.
        if (orgs != null && !orgs.isEmpty()) {
            for (int pos = 0; pos < orgs.size(); pos++) {
                PlantTypeResp.PlantType.Plant plant = orgs.get(pos);
                for (int i = 0; i < targets.length; i++) {
                    TargetEnum targetEnum = targets[i];
                    add(new TargetsBean(mbTargetId, targetEnum.toString(), plant.dcOrg, unitId, startTime, endTime, interval));
                }
            }
        }
    }

    /**
     * 按枚举并按组织层级添加查询
     */
    public void init(String mbTargetId, TargetEnum[] targets, OrgEnum[] orgs, String unitId, String startTime, String endTime, IntervalEnum interval) {
        // Example: orgs [O1, O2] and targets [T1, T2, T3] append six entries, O1-T1, O1-T2, O1-T3,
        // O2-T1, O2-T2, O2-T3, all sharing the given times and interval, with type left as normal.
        for (int pos = 0; pos < orgs.length; pos++) {
            OrgEnum orgEnum = orgs[pos];
            for (int i = 0; i < targets.length; i++) {
                TargetEnum targetEnum = targets[i];
                add(new TargetsBean(mbTargetId, targetEnum.toString(), orgEnum.getNo(), unitId, startTime, endTime, interval));
            }
        }
    }

    /**
     * 添加多个按枚举并按组织层级查询
     *
     * @param targets    目标项数组
     * @param orgs       组织数组
     */
    public void init(String mbTargetId, List<TargetEnum[]> targets, List<OrgEnum[]> orgs, String unitId, String startTime, String endTime, IntervalEnum interval) {
        // Pairs the two lists by index, driven by orgs.size(); targets must have at least as many
        // elements, and any extra target arrays are ignored.
        for (int i = 0; i < orgs.size(); i++) {
            init(mbTargetId, targets.get(i), orgs.get(i), unitId, startTime, endTime, interval);
        }
    }

    /**
     * 添加多个按枚举并按组织层级查询
     */
    public void init(String mbTargetId, TargetEnum[] targets, OrgEnum[] orgs, String unitId, String startTime, String endTime, IntervalEnum interval, TypeEnum type) {
        for (int pos = 0; pos < orgs.length; pos++) {
            OrgEnum orgEnum = orgs[pos];
            // Each organization gets the full target array with the given type, keeping org-major
            // order.
            init(mbTargetId, targets, orgEnum, unitId, startTime, endTime, interval, type);
        }
    }

    /**
     * 添加一个按枚举并按组织层级查询
     */
    public void init(String mbTargetId, TargetEnum[] targets, OrgEnum orgEnum, String unitId, String startTime, String endTime, IntervalEnum interval, TypeEnum type) {
        for (int i = 0; i < targets.length; i++) {
            TargetEnum targetEnum = targets[i];
            add(new TargetsBean(mbTargetId, targetEnum.toString(), orgEnum.getNo(), unitId, startTime, endTime, interval, type));
        }

    }


    public void init(String mbTargetId, List<TargetEnum[]> targets, List<OrgEnum[]> orgs, String unitId, List<String[]> startTimes, List<String[]> endTimes, List<IntervalEnum[]> intervals, List<TypeEnum[]> types) {
        // Iterates over startTimes; every other list must have at least that many elements, and
        // element i of each list forms one call.
        for (int i = 0; i < startTimes.size(); i++) {
            init(mbTargetId, targets.get(i), orgs.get(i), unitId, startTimes.get(i), endTimes.get(i), intervals.get(i), types.get(i));
        }
    }

    public void init(String mbTargetId, TargetEnum[] targets, OrgEnum[] orgs, String unitId, String[] startTime, String[] endTime, IntervalEnum[] interval, TypeEnum[] type) {
        // Repeats the whole org-by-target expansion once per time slot, so 2 slots, 2 orgs and 3
        // targets append 12 entries, slot by slot.
        for (int i = 0; i < startTime.length; i++) {
            init(mbTargetId, targets, orgs, unitId, startTime[i], endTime[i], interval[i], type[i]);
        }
    }


}
