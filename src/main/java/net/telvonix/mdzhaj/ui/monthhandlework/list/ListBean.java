/*
 * Holds the parsed JSON reply of the monthly list request: the result and message status, the
 * total count as a string, and the rows of one page that the list adapter displays.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListBean {

    public String total;
    public String message;
    public String result;
    public List<RowsBean> rows = new ArrayList<>();

    public static class RowsBean implements Serializable {

        public String weekday;
        public String creatername;
        public String createtime;
        public String pkvalue;
        public String statename;
        public String monthday;
    }
}
