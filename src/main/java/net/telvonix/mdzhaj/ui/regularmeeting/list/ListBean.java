/*
 * Holds a parsed list response: a result flag, a message, a total count as text, and the meeting
 * rows to display.
 */
package net.telvonix.mdzhaj.ui.regularmeeting.list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListBean {
    public String result, message, total;
    public List<RowsBean> rows = new ArrayList<>();

    public static class RowsBean implements Serializable {
        public String creatername, statename, monthday, weekday, pkvalue, createtime;
    }
}
