/*
 * Models one column entry as an opt string plus a list of ValuesBean, where each ValuesBean ties a
 * fldid to a list of NameValueBean pairs. ValuesBean adds helpers that treat that list as a single
 * value (setOnlyValue, getOnlyValue), test it for emptiness, or join its names for display.
 */
package net.telvonix.mdzhaj.ui.workbill_std.resp;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class BillColumn {

    private String opt;
    private List<ValuesBean> values;

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public List<ValuesBean> getValues() {
        return values;
    }

    public void setValues(List<ValuesBean> values) {
        this.values = values;
    }

    public BillColumn(){

    }

    public BillColumn(String opt, List<ValuesBean> values) {
        this.opt = opt;
        this.values = values;
    }

    public static class ValuesBean {

        private String fldid;
        private List<NameValueBean> value;

        public ValuesBean(){

        }

        public String getFldid() {
            return fldid;
        }

        public void setFldid(String fldid) {
            this.fldid = fldid;
        }

        public List<NameValueBean> getValue() {
            return value;
        }

        public void setValue(List<NameValueBean> value) {
            this.value = value;
        }

        /**
         * True for a null bean, a null list or a list with no entries, so callers can test all
         * three cases with one call.
         */
        public static boolean isEmpty(ValuesBean valuesBean) {
            return valuesBean == null || valuesBean.getValue() == null || valuesBean.getValue().size() == 0;
        }

        public ValuesBean(String fldid, List<NameValueBean> list) {
            this.fldid = fldid;
            this.value = list;
        }

        /**
         * Appends rather than replaces, creating the list on first use; calling it twice leaves
         * two entries, and getOnlyValue still reads only the first.
         */
        public void setOnlyValue(String onlyValye) {
            if (value == null) {
                value = new ArrayList<>();
            }
            value.add(new NameValueBean(onlyValye, onlyValye, false));
        }

        public String getOnlyValue() {
            // Falls back to an empty string when the list is null or has no entries, otherwise
            // returns the value of the first entry only.
            return value != null && value.size() > 0 ? value.get(0).getValue() : "";
        }

        public String getDisplayValue() {
            String desc = "";
            // Joins each entry's name with commas: names A and B build "A,B," and the trailing
            // comma is then cut to give "A,B"; an empty list yields an empty string.
            for (NameValueBean nameValueBean : value) {
                desc += nameValueBean.getName() + ",";
            }
            if (desc.length() > 0) {
                desc = desc.substring(0, desc.length() - 1);
            }
            return desc;
        }
    }
}
