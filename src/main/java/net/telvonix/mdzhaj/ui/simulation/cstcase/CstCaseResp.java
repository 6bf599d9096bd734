/*
 * Holds a three-level tree fetched in one request: emergency positions, each with its plans, each
 * with its practice items as NameValueBean entries. At every level, string getters return an empty
 * string for null and list getters create and keep an empty list. That lets callers walk from
 * position to plan to practice item without null checks. The two nested classes implement
 * Serializable so they can be put into an Intent, while the outer response class does not.
 */
package net.telvonix.mdzhaj.ui.simulation.cstcase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 应急职位、预案和练习题（getCstCaseList），一次取全。职位和预案经 Intent 传给下一页，所以可序列化。
 */
public class CstCaseResp {
    /**
     * An absent result reads as an empty string, which never equals "success", so a response
     * without this key counts as a failure.
     */
    private String result;//success 为成功
    private List<RowsBean> rows;//应急职位

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Stored once created, so a missing rows key yields one lasting empty list of positions.
     */
    public List<RowsBean> getRows() {
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一个应急职位：name 显示，value 为职位编号，cases 为该职位的应急预案。
     */
    public static class RowsBean implements Serializable {
        private String name;//职位名称
        private String value;//职位编号
        private List<CasesBean> cases;//应急预案

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value == null ? "" : value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * The fallback list is kept in the field, so it is also part of the state written when
         * this position is serialized.
         */
        public List<CasesBean> getCases() {
            if (cases == null) {
                cases = new ArrayList<CasesBean>();
            }
            return cases;
        }

        public void setCases(List<CasesBean> cases) {
            this.cases = cases;
        }

        /**
         * 一个应急预案：name 显示，value 为预案编号，actions 为可练习的题目（名称和编号）。
         */
        public static class CasesBean implements Serializable {
            private String name;//预案名称
            private String value;//预案编号
            private List<NameValueBean> actions;//练习题

            public String getName() {
                return name == null ? "" : name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value == null ? "" : value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Lazily created and stored like the other list getters, so a plan without practice
             * items reads as an empty list rather than null.
             */
            public List<NameValueBean> getActions() {
                if (actions == null) {
                    actions = new ArrayList<NameValueBean>();
                }
                return actions;
            }

            public void setActions(List<NameValueBean> actions) {
                this.actions = actions;
            }
        }
    }
}
