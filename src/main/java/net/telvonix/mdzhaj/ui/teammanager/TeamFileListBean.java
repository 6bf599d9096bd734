/*
 * Holds the first level of the team archive reply: result and message text plus the sub-folders.
 * Each sub-folder has a number used to open the next level, a name and a note. Text getters turn
 * null into "", and getTypes creates and keeps an empty list.
 */
package net.telvonix.mdzhaj.ui.teammanager;

import java.util.ArrayList;
import java.util.List;

/**
 * 班组档案的一级目录（getTeamManagerList）：types 为子目录，rows 为本级的文件（按 AttachEntity 解析）。
 * getter 不返回 null。
 */
public class TeamFileListBean {

    private String result;
    private String msg;
    private List<TypesBean> types;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<TypesBean> getTypes() {
        // Unlike TeamFileSearchListBean, the empty list is stored here, so later additions stay in
        // the bean.
        if (types == null) {
            types = new ArrayList<TypesBean>();
        }
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    /**
     * 一个子目录。typeno 为打开下一级时的编号，rollname 为目录说明。
     */
    public static class TypesBean {

        private String typeno;//目录编号
        private String typename;//目录名称
        private String rollname;//目录说明

        public String getTypeno() {
            // A missing number comes back as "", so opening a sub-folder never passes null.
            return typeno == null ? "" : typeno;
        }

        public void setTypeno(String typeno) {
            this.typeno = typeno;
        }

        public String getTypename() {
            return typename == null ? "" : typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getRollname() {
            return rollname == null ? "" : rollname;
        }

        public void setRollname(String rollname) {
            this.rollname = rollname;
        }
    }
}
