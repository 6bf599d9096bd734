/*
 * Represents one menu node, either a single module or a group holding sub-modules, filled from the
 * server menu or through the local constructor. setChildCount walks the tree depth-first and
 * overwrites each group's badgeCount with the sum of its children's counts. thumbnail is left out
 * of JSON in both directions, and isMenu() is left out when serialising.
 */
package net.telvonix.mdzhaj.entity;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块或模块分组（菜单）。服务端菜单节点的键：nodeId、nodeNam、badgeCount、rtNum、modId、
 * isMenu（"Y" 为分组）、subNodes；imageId、url、pgmId、tblName 取自本地注册的模块。
 */
public class ModuleItem {
    public String nodeId;//模块编号
    public String nodeNam;//模块名称
    public int imageId;//图标资源
    public String url;//打开方式标识
    public String pgmId;//程序标识
    public String tblName;//表名
    public String modId;
    public String isMenu = "N";//"Y" 为分组
    public int badgeCount;//未处理数
    /**
     * 为 0 时点击不响应，默认为 3（小三角）。
     */
    public long rtNum = 3L;
    public List<ModuleItem> subNodes = new ArrayList<ModuleItem>();//分组下的模块
    @JSONField(serialize = false, deserialize = false)
    public Bitmap thumbnail;//分组缩略图

    public ModuleItem() {
    }

    public ModuleItem(String nodeId, String nodeNam, int imageId, String url) {
        this.nodeId = nodeId;
        this.nodeNam = nodeNam;
        this.imageId = imageId;
        this.url = url;
    }

    @JSONField(serialize = false)
    public boolean isMenu() {
        return "Y".equals(isMenu);
    }

    /**
     * 分组的未处理数为其下各模块未处理数之和（逐级计算）；单个模块不变。
     */
    public void setChildCount() {
        // Example: a group holding modules with counts 2 and 3 and a sub-group whose modules have
        // 1 and 4 ends with 5 for the sub-group and 10 for itself; null children are skipped, and
        // the group's previous count is discarded.
        if (isMenu() && subNodes != null) {
            int count = 0;
            for (ModuleItem item : subNodes) {
                if (item != null) {
                    item.setChildCount();
                    count += item.badgeCount;
                }
            }
            badgeCount = count;
        }
    }
}
