/*
 * Holds one level of the laws and rules directory: result and msg as strings, and a list of
 * TypesBean sub-directories, each with a number, a name and a file count. The getters map null
 * strings to "", and getTypes creates and stores an empty list on its first call.
 */
package net.telvonix.mdzhaj.ui.lawsrules;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律法规、规章制度的一级目录（getLawsOrRulesList）：types 为子目录，rows 为本级的文件
 * （按 AttachEntity 解析）。getter 不返回 null。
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
        if (types == null) {
            // Stored in the field, so items added through the returned list stay in this bean.
            types = new ArrayList<TypesBean>();
        }
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    /**
     * 一个子目录。typeno 为打开下一级时的编号，num 为目录下的文件数。
     */
    public static class TypesBean {

        private String typeno;//目录编号
        private String typename;//目录名称
        /**
         * The file count arrives as text; parse it before any arithmetic, and expect "" when it is
         * missing.
         */
        private String num;//文件数

        public String getTypeno() {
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

        public String getNum() {
            return num == null ? "" : num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
