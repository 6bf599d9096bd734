/*
 * Holds a result string, a total kept as a string, and a list of AttachEntity rows.
 */
package net.telvonix.mdzhaj.util.responseBean;

import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

public class AttachListResp {
    public String total;
    public String result;
    public List<AttachEntity> rows;
}
