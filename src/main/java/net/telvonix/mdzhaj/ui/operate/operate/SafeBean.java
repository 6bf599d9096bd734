/*
 * One checklist step, whose public fields the adapter and activity change in place: chosen ground
 * wire, execStatus ("1" means executed), operation time, handler text and picked photo paths.
 */
package net.telvonix.mdzhaj.ui.operate.operate;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

public class SafeBean {
    public String id;
    public String groundNo;
    public String groundTypeNam;
    public String groundTypeid;
    public String groundid;
    public String groundType;
    public String safeNo;
    public String execStatus;
    public String operatetime;
    public String handlerOperate;
    public List<AttachEntity> attach = new ArrayList<>();
    public List<String> paths = new ArrayList<>();
}
