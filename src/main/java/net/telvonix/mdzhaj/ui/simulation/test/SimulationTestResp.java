/*
 * Holds a drill's answer sheet as parsed from the server: the drill's descriptive info and its
 * list of choice questions, each recording the picked option and the correct one. String getters
 * map null to an empty string, and list getters create and keep an empty list when none was sent.
 * getInfo is the exception, since it returns the stored object as is and is null when the reply
 * had no info. TestBean.hasData tells answered questions from unanswered ones by checking the
 * picked index.
 */
package net.telvonix.mdzhaj.ui.simulation.test;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟演练答题详情（getSimulationTest）：演练信息和试题。字段名与服务端的 json 相同，
 * 字符串 getter 不返回 null；getTest() 不返回 null，且总是同一个列表。
 */
public class SimulationTestResp {
    private String result;//success 为成功
    private InfoBean info;//演练信息
    private List<TestBean> test;//试题

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Unlike the other getters this can return null when the reply omitted info, so callers must
     * check it before reading fields.
     */
    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<TestBean> getTest() {
        if (test == null) {
            test = new ArrayList<TestBean>();
        }
        return test;
    }

    public void setTest(List<TestBean> test) {
        this.test = test;
    }

    /**
     * 演练信息。limitSec 为答题时限（秒）。
     */
    public static class InfoBean {
        private String name;//演练名称
        private String orgName;//单位
        private String cstName;//应急职位
        private String emergencyName;//应急预案
        private String actionTypeName;//演练类型
        private String levelName;//级别
        private String simulationDesc;//演练说明
        /**
         * Kept as text; parse it before use, and expect an empty string when it is absent.
         */
        private String limitSec;//答题时限（秒）

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrgName() {
            return orgName == null ? "" : orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getCstName() {
            return cstName == null ? "" : cstName;
        }

        public void setCstName(String cstName) {
            this.cstName = cstName;
        }

        public String getEmergencyName() {
            return emergencyName == null ? "" : emergencyName;
        }

        public void setEmergencyName(String emergencyName) {
            this.emergencyName = emergencyName;
        }

        public String getActionTypeName() {
            return actionTypeName == null ? "" : actionTypeName;
        }

        public void setActionTypeName(String actionTypeName) {
            this.actionTypeName = actionTypeName;
        }

        public String getLevelName() {
            return levelName == null ? "" : levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getSimulationDesc() {
            return simulationDesc == null ? "" : simulationDesc;
        }

        public void setSimulationDesc(String simulationDesc) {
            this.simulationDesc = simulationDesc;
        }

        public String getLimitSec() {
            return limitSec == null ? "" : limitSec;
        }

        public void setLimitSec(String limitSec) {
            this.limitSec = limitSec;
        }
    }

    /**
     * 一道选择题。optionIndex 为所选项的序号（从 0 起，文本），rightOptionIndex 为正确项的序号。
     */
    public static class TestBean {
        private String pkvalue;//试题编号
        private String type;//题型
        private String desc;//题目
        /**
         * Option texts in display order; optionIndex and rightOptionIndex refer to positions in
         * this list.
         */
        private List<String> option;//选项
        /**
         * hasData reads this field directly rather than through the getter.
         */
        private String optionIndex;//所选项
        private String rightOptionIndex;//正确项

        public String getPkvalue() {
            return pkvalue == null ? "" : pkvalue;
        }

        public void setPkvalue(String pkvalue) {
            this.pkvalue = pkvalue;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDesc() {
            return desc == null ? "" : desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Creates and stores an empty list when none was sent, so a question without options
         * yields zero entries rather than null.
         */
        public List<String> getOption() {
            if (option == null) {
                option = new ArrayList<String>();
            }
            return option;
        }

        public void setOption(List<String> option) {
            this.option = option;
        }

        public String getOptionIndex() {
            return optionIndex == null ? "" : optionIndex;
        }

        public void setOptionIndex(String optionIndex) {
            this.optionIndex = optionIndex;
        }

        public String getRightOptionIndex() {
            return rightOptionIndex == null ? "" : rightOptionIndex;
        }

        public void setRightOptionIndex(String rightOptionIndex) {
            this.rightOptionIndex = rightOptionIndex;
        }

        /**
         * 是否已作答
         */
        public boolean hasData() {
            // Reads the raw field, not the getter, so null and the empty string both count as
            // unanswered, and setting it to an empty string clears the answer. Picking the first
            // option stores "0", length 1, which counts as answered.
            return optionIndex != null && optionIndex.length() > 0;
        }
    }
}
