/*
 * Holds the server's list response: result is compared with "success", message explains a failure,
 * and rows carries one entry per tracking record, starting as an empty list.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrackBean {

    public String result;
    public String message;
    public String pkvalue;

    public List<RowsBean> rows;


    public TrackBean() {
        super();
        this.rows = new ArrayList<>();
    }

    /**
     * One tracking entry; each no and name pair keeps a person's id for sending to the server and
     * name for display.
     */
    public static class RowsBean implements Serializable{

        public String childpkvalue;
        public String handleinfo;
        public String chargerno,chargername;
        public String leaderno;
        public String leadername;
        public String  progressinfo;
        public String trouble;
        public String nextproject;
        public String officeidea;
        public String leaderidea;
        public String sort;
    }
}
