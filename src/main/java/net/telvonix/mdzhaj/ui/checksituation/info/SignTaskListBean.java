/*
 * Holds a task list response; each serializable row travels back from the task picker in an
 * intent, and its name and no fill the task field.
 */
package net.telvonix.mdzhaj.ui.checksituation.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignTaskListBean {
    public String total;
    public String msg;
    public String result;
    public List<RowsBean> rows = new ArrayList<>();

    public static class RowsBean implements Serializable {
        public String no;
        public String codenum;
        public String name;
        public String plan;
        public String planunit;
        public boolean isSelected;
    }
}
