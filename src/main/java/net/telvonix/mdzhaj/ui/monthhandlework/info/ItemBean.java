/*
 * Holds a result, a message and a pkvalue, plus an ordered list of RowsBean rows that each carry
 * sort, content and childpkvalue strings.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemBean {

    public String result;
    public String message;
    public String pkvalue;
    /**
     * Starts as an empty list, so callers can append or iterate without a null check unless the
     * field is reassigned.
     */
    public List<RowsBean> rows=new ArrayList<>();

    /**
     * Only this nested class is Serializable; the outer ItemBean is not.
     */
    public static class RowsBean implements Serializable {

        public String sort;
        public String content;
        public String childpkvalue;
    }
}
