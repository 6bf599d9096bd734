/*
 * Holds a team file search reply with two lists, the categories under the current folder and the
 * files in it, plus the result text. Every getter turns null into "" or into an empty list, so
 * callers need no null checks. Each file also carries a selection flag that is not part of the
 * fields read from the server text.
 */
package net.telvonix.mdzhaj.ui.team_meeting.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班组文件检索的返回：types 为当前目录下的文件分类（可再进入），rows 为文件。
 * 两个数组分别解析，见 TeamFileSearchActivity。getter 不返回 null。
 */
public class TeamFileSearchListBean {

    private String result;
    private List<TypesBean> types;//文件分类
    private List<RowsBean> rows;//文件

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<TypesBean> getTypes() {
        // The empty list is created anew on each call and not stored, so items added to it are
        // lost; setTypes is needed to keep a list in the bean.
        return types == null ? new ArrayList<TypesBean>() : types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    public List<RowsBean> getRows() {
        // Like getTypes, a missing rows array yields a fresh, unstored empty list on every call.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一个文件分类及其下的文件数。
     */
    public static class TypesBean {

        private String typeno;//分类编号
        private String typename;//分类名称
        /**
         * Kept as the text sent by the server, so any arithmetic on the count has to parse it
         * first.
         */
        private String filecount;//文件数

        public String getTypeno() {
            return typeno == null ? "" : typeno;
        }

        public void setTypeno(String typeno) {
            this.typeno = typeno;
        }

        public String getTypename() {
            return typename == null ? "" : typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getFilecount() {
            return filecount == null ? "" : filecount;
        }

        public void setFilecount(String filecount) {
            this.filecount = filecount;
        }
    }

    /**
     * 一个文件。isChecked 只在选择页里使用，记录是否选中。
     */
    public static class RowsBean {

        private String fileno;//文件编号
        private String filename;//文件名
        /**
         * Starts false for every file; only setIsChecked changes it.
         */
        private boolean isChecked;//是否选中

        public String getFileno() {
            return fileno == null ? "" : fileno;
        }

        public void setFileno(String fileno) {
            this.fileno = fileno;
        }

        public String getFilename() {
            return filename == null ? "" : filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public boolean getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
