/*
 * Shape of the getTargetsData response: an overall result string and one entry per requested
 * target, each holding key and value pairs.
 */
package net.telvonix.mdzhaj.ui.power.network;

import java.util.ArrayList;
import java.util.List;

public class PowerRequestResult {

    public String                           result;
    public List<TargetsResultBean>          targetsResult = new ArrayList<>();

    public static class TargetsResultBean {

        public String mbTargetId;
        public String targetId;
        public String targetName;
        /**
         * orgNo, unitId, startTime, endTime, interval and type are overwritten by PowerHttp from
         * the matching request entry after parsing.
         */
        public String orgNo;
        public String unitId;
        public String startTime;
        public String endTime;
        public String interval;
        public String type;
        public String targetUnit;

        public List<TargetValuesBean> targetValues = new ArrayList<>();

        public static class TargetValuesBean {
            public String targetKey;
            public String targetVal;

            public TargetValuesBean(String targetKey, String targetVal) {
                this.targetKey = targetKey;
                this.targetVal = targetVal;
            }

            /**
             * The no-argument constructor lets the JSON parser create instances.
             */
            public TargetValuesBean() {
            }
        }
    }
}
