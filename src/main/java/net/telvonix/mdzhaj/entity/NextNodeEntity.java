/*
 * One possible next node in an approval, with flags for display and selection and a handler list
 * that starts empty rather than null.
 */
package net.telvonix.mdzhaj.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批时的一个下一步节点及其可选处理人。
 */
public class NextNodeEntity {
    public String nextObjectNo;//节点编号
    public String nextObjectSht;//节点名称
    public boolean addnexthandlerable;//是否可添加处理人
    public boolean showSelect;//是否显示节点的选择框
    public boolean selected;//节点是否选中
    public List<SelectInfo> userlist = new ArrayList<SelectInfo>();//处理人
}
