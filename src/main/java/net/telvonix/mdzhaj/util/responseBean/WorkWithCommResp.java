/*
 * Holds a result, several identifiers kept as strings, and a list of CommandEntity rows.
 */
package net.telvonix.mdzhaj.util.responseBean;

import java.util.List;

import net.telvonix.mdzhaj.ui.approval.CommandEntity;

public class WorkWithCommResp {
    public String result;
    public String todoNo;
    public String instNo;
    public String isaviso;
    public String cpteNo;
    public List<CommandEntity> rows;
}
