package net.telvonix.mdzhaj.ui.checksituation.list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * getCheckEventList 的返回：检查情况列表。字段名与返回的 key 一致，由 fastjson 填充。
 */
public class CheckSituationListBean {
    public String total;
    public String msg;
    public String result;
    public List<RowsBean> rows = new ArrayList<>();

    /**
     * 作为 "checkSituationBean" 放进 Intent 打开详情，所以可序列化。
     * task、checkuser、state 为 "编号|名称" 形式。
     */
    public static class RowsBean implements Serializable {
        public String pkvalue;
        public String task;
        public String content;
        public String checkuser;
        public String checktime;
        public String state;
    }
}
