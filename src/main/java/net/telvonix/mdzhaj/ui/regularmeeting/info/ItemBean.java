/*
 * Holds a meeting detail reply: result, message and key, plus its rows.
 */
package net.telvonix.mdzhaj.ui.regularmeeting.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Function : 例会详情列表项
 */

public class ItemBean {
    public String result;
    public String message;
    public String pkvalue;

    /**
     * Starts empty rather than null, so it can be iterated even when no rows are set.
     */
    public List<RowsBean> rows = new ArrayList<>();

    /**
     * Serializable, so a row can be put in Intent extras or a Bundle.
     */
    public static class RowsBean implements Serializable{

        public String sort;
        public String content;
        public String childpkvalue;
        public String indexcontent;
        public String indexname;
    }
}
