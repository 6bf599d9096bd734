package net.telvonix.mdzhaj.ui.safe_manager.entity;

import java.util.List;

import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;

/**
 * Two-level option tree: 设施大类/小类 (getSafeFacilitiesDlxl) or 部门/班组
 * (getSafeFacilitiesCstcrw). Each first-level row carries its second-level rows in rows, and both
 * levels can be shown directly in the bottom pickers.
 */
public class SafeFacilitiesDlxlEntity {

    private String result;
    private String msg;
    private List<RowsBean> rows;//第一级数据

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One option: id is the code that is saved, name the text shown. rows holds the second-level
     * options under it (none for a second-level row).
     */
    public static class RowsBean extends AbsWrapper.AbsData {
        private String id;//编号
        private String name;//名称
        private List<RowsBean> rows;//第二级数据

        @Override
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getTitle() {
            return name;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * True when there are second-level rows to pick from.
         */
        public boolean hasChild() {
            return rows != null && !rows.isEmpty();
        }
    }
}
