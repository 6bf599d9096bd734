/*
 * A plain bean for the getSimulationResult response read by SimulationScoreActivity. result is
 * compared against "success", and the start and end times and the score rate are shown as text.
 * testResult holds the saved answers that are matched to tests by pkvalue.
 */
package net.telvonix.mdzhaj.ui.simulation.score;

import java.util.List;

public class SimulationTestResultResp {

    private String result;
    private String startDtm;
    private String endDtm;
    private String scoreRate;
    private List<TestResultBean> testResult;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<TestResultBean> getTestResult() {
        return testResult;
    }

    public void setTestResult(List<TestResultBean> testResult) {
        this.testResult = testResult;
    }

    public String getStartDtm() {
        return startDtm;
    }

    public void setStartDtm(String startDtm) {
        this.startDtm = startDtm;
    }

    public String getEndDtm() {
        return endDtm;
    }

    public void setEndDtm(String endDtm) {
        this.endDtm = endDtm;
    }

    public String getScoreRate() {
        return scoreRate;
    }

    public void setScoreRate(String scoreRate) {
        this.scoreRate = scoreRate;
    }

    /**
     * One saved answer: pkvalue matches a test's pkvalue, and optionIndex is the chosen option's
     * zero-based position as a string, e.g. "1" for option B.
     */
    public static class TestResultBean {

        private String pkvalue;
        private String optionIndex;

        public String getPkvalue() {
            return pkvalue;
        }

        public void setPkvalue(String pkvalue) {
            this.pkvalue = pkvalue;
        }

        public String getOptionIndex() {
            return optionIndex;
        }

        public void setOptionIndex(String optionIndex) {
            this.optionIndex = optionIndex;
        }
    }
}
