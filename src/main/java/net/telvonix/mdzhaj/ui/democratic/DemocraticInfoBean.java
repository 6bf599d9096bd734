/*
 * Models one democratic appraisal form: header fields, then for each appraised person a list of
 * scored items and a list of single-choice questions whose options are AnswerBean objects. The
 * person entry and every bean nested in it implement Serializable, so one entry can be carried in
 * an Intent. The outer form does not implement it, so its header fields cannot travel that way.
 */
package net.telvonix.mdzhaj.ui.democratic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.staffassess.add.AnswerBean;

/**
 * 民主测评表（getDemocraticAppraisalInfo）。字段名与服务端的 json 相同，字符串 getter 不返回 null，
 * 列表 getter 不返回 null。页面只取 content 一项交给 fastjson 解析，其余表头字段直接读 json。
 */
public class DemocraticInfoBean {
    private String checkname;//测评名称
    private String time;//测评时间
    private String orgname;//组织单位
    private String pkValue;//测评单号
    private String type;//测评类型
    private List<ContentBean> content;//被测评人员

    public String getCheckname() {
        return checkname == null ? "" : checkname;
    }

    public void setCheckname(String checkname) {
        this.checkname = checkname;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrgname() {
        return orgname == null ? "" : orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getPkValue() {
        return pkValue == null ? "" : pkValue;
    }

    public void setPkValue(String pkValue) {
        this.pkValue = pkValue;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ContentBean> getContent() {
        // The new list is stored, not just returned, so items a caller adds stay in the bean.
        // After setContent(null), the next call creates a fresh empty list.
        if (content == null) {
            content = new ArrayList<ContentBean>();
        }
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * 一名被测评人员及其各项得分和问题评价；经 Intent 在列表页和测评页之间传递，所以可序列化。
     */
    public static class ContentBean implements Serializable {
        private String userid;//被测评人ID
        private String username;//被测评人
        /**
         * Serializing a ContentBean writes both lists. So every ScoreBean, ProblemBean and
         * AnswerBean in them must be Serializable too, or writing throws NotSerializableException.
         */
        private List<ScoreBean> details;//测评项得分
        private List<ProblemBean> problem;//问题评价

        public String getUserid() {
            return userid == null ? "" : userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username == null ? "" : username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public List<ScoreBean> getDetails() {
            // Same lazy creation as getContent. A person whose json has no details gets an empty
            // stored list, so a size of zero, not null, marks that case.
            if (details == null) {
                details = new ArrayList<ScoreBean>();
            }
            return details;
        }

        public void setDetails(List<ScoreBean> details) {
            this.details = details;
        }

        public List<ProblemBean> getProblem() {
            if (problem == null) {
                problem = new ArrayList<ProblemBean>();
            }
            return problem;
        }

        public void setProblem(List<ProblemBean> problem) {
            this.problem = problem;
        }

        /**
         * 一个测评项：内容、说明、基本分和所打的分数。
         */
        public static class ScoreBean implements Serializable {
            private String no;//测评项编号
            private String userid;//被测评人ID
            private String content;//测评内容
            private String explain;//评分说明
            /**
             * Both scores are kept as the strings the server sent. A caller doing arithmetic must
             * parse them, and parsing the empty string returned for a missing value throws
             * NumberFormatException.
             */
            private String basicscore;//基本分
            private String score;//得分

            public String getNo() {
                return no == null ? "" : no;
            }

            public void setNo(String no) {
                this.no = no;
            }

            public String getUserid() {
                return userid == null ? "" : userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getContent() {
                return content == null ? "" : content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getExplain() {
                return explain == null ? "" : explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }

            public String getBasicscore() {
                return basicscore == null ? "" : basicscore;
            }

            public void setBasicscore(String basicscore) {
                this.basicscore = basicscore;
            }

            public String getScore() {
                return score == null ? "" : score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }

        /**
         * 一个单选问题：问题名称和可选评价（ischeck 为 "1" 的是已选）。
         */
        public static class ProblemBean implements Serializable {
            private String no;//问题编号
            private String name;//问题
            private List<AnswerBean> radio;//可选评价

            public String getNo() {
                return no == null ? "" : no;
            }

            public void setNo(String no) {
                this.no = no;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<AnswerBean> getRadio() {
                // An empty stored list here means the question offers no option to choose.
                if (radio == null) {
                    radio = new ArrayList<AnswerBean>();
                }
                return radio;
            }

            public void setRadio(List<AnswerBean> radio) {
                this.radio = radio;
            }
        }
    }
}
