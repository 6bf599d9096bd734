/*
 * Models the star-rank reply: result, the month as date, and data as DataBean rows of unit name,
 * star level and score. String getters map null to "", and getData returns a new empty list when
 * data is absent.
 */
package net.telvonix.mdzhaj.ui.home.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全绩效星级排名（getStarRank 接口）。
 * {"result":"success","date":"2024年5月","data":[{"orgNam":"","starNam":"","score":""}]}
 * data 按名次排好序，第一条为第一名。
 */
public class StarRankListBean {
    private String result;
    private String date;//排名所属的月份
    private List<DataBean> data;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DataBean> getData() {
        // The fallback list is not stored, so items added to it are lost.
        return data == null ? new ArrayList<DataBean>() : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个单位的排名
     */
    public static class DataBean {
        private String orgNam;//单位名称
        private String starNam;//星级
        private String score;//得分

        public String getOrgNam() {
            return orgNam == null ? "" : orgNam;
        }

        public void setOrgNam(String orgNam) {
            this.orgNam = orgNam;
        }

        public String getStarNam() {
            return starNam == null ? "" : starNam;
        }

        public void setStarNam(String starNam) {
            this.starNam = starNam;
        }

        /**
         * score stays a string as sent, so comparing scores by value needs parsing first; an
         * absent score reads as "".
         */
        public String getScore() {
            return score == null ? "" : score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
