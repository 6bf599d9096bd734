/*
 * Maps the group-list response: result holds the status string and rows holds the groups, each
 * with an id and a name. The String getters return "" for null, but getRows returns the list as
 * stored, so it can be null when the response has no rows.
 */
package net.telvonix.mdzhaj.entity;

import java.util.List;

/**
 * 个人群组列表（getGroupList）的返回：{"result":"success","rows":[{"id":"..","name":".."}]}
 */
public class GroupBean {
    private String result;
    private List<RowsBean> rows;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String id;//群组编号
        private String name;//群组名称

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
