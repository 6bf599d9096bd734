/*
 * Holds a parsed getCheckEventInfo response: the record's fields, its workflow keys, the result
 * and message, and its attachments, which start as an empty list.
 */
package net.telvonix.mdzhaj.ui.checksituation.info;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

public class CheckEventInfoBean {
    public String todolistno;
    public String tblnam;
    public String pgmid;
    public String state;
    public String orgname;
    public String task;
    public String content;
    public String checkcst;
    public String checkuser;
    public String checktime;
    public String msg;
    public String result;
    public List<AttachEntity> attachs = new ArrayList<>();
}
