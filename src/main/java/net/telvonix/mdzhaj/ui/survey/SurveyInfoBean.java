/*
 * Holds one drill observation detail: header strings plus a list of rows, each row pairing server
 * data with local photo state. String getters map null to "", and each list getter creates, stores
 * and returns an empty ArrayList when the field is null, so later calls return the same list and
 * items added to it stay in the bean.
 */
package net.telvonix.mdzhaj.ui.survey;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * 演练观察详情（getYLSurveyDetail）：表头为演练名称、应急预案、地点和观察人，rows 为观察明细；
 * childTabNam 为明细表的表名，明细图片按它上传。getter 不返回 null。
 */
public class SurveyInfoBean {

    /**
     * Response status, named message here where the cease-work bean uses msg.
     */
    private String result;
    private String message;
    private String name;//演练名称
    private String emergency;//应急预案
    private String location;//演练地点
    private String observer;//观察人
    private String childTabNam;//明细表名
    private List<RowsBean> rows;//观察明细

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmergency() {
        return emergency == null ? "" : emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getObserver() {
        return observer == null ? "" : observer;
    }

    public void setObserver(String observer) {
        this.observer = observer;
    }

    public String getChildTabNam() {
        return childTabNam == null ? "" : childTabNam;
    }

    public void setChildTabNam(String childTabNam) {
        this.childTabNam = childTabNam;
    }

    /**
     * Example: on a bean parsed without rows, getRows().add(row) followed by getRows().size()
     * gives 1, because the first call stored the new list.
     */
    public List<RowsBean> getRows() {
        if (rows == null) {
            rows = new ArrayList<RowsBean>();
        }
        return rows;
    }

    /**
     * Setting null is allowed; the next getRows call replaces it with a fresh empty list.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条观察明细。mxno 为明细主键；confirmno/confirm 为是否符合的值和名称；isphoto 为 "1" 时须有照片。
     * attach 为已上传的照片，paths 为本机新选、提交后再上传的照片路径（不来自服务端）。
     */
    public static class RowsBean {

        private String mxno;//明细编号
        private String project;//观察项目
        private String demand;//观察要求
        /**
         * The value and its display name are held separately; setting one does not change the
         * other.
         */
        private String confirmno;//是否符合（值）
        private String confirm;//是否符合（名称）
        private String note;//备注
        /**
         * Only the exact string "1" means a photo is required; a missing value reads as "", which
         * never equals "1".
         */
        private String isphoto;//是否需要照片
        private List<AttachEntity> attach;//已上传照片
        private List<String> paths;//新选照片路径

        public String getMxno() {
            return mxno == null ? "" : mxno;
        }

        public void setMxno(String mxno) {
            this.mxno = mxno;
        }

        public String getProject() {
            return project == null ? "" : project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getDemand() {
            return demand == null ? "" : demand;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public String getConfirmno() {
            return confirmno == null ? "" : confirmno;
        }

        public void setConfirmno(String confirmno) {
            this.confirmno = confirmno;
        }

        public String getConfirm() {
            return confirm == null ? "" : confirm;
        }

        public void setConfirm(String confirm) {
            this.confirm = confirm;
        }

        public String getNote() {
            return note == null ? "" : note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getIsphoto() {
            return isphoto == null ? "" : isphoto;
        }

        public void setIsphoto(String isphoto) {
            this.isphoto = isphoto;
        }

        /**
         * Lazy like getRows: an empty list is stored on first read, so the returned list can be
         * added to and stays with the row.
         */
        public List<AttachEntity> getAttach() {
            if (attach == null) {
                attach = new ArrayList<AttachEntity>();
            }
            return attach;
        }

        public void setAttach(List<AttachEntity> attach) {
            this.attach = attach;
        }

        /**
         * Without a paths key in the JSON this starts empty; paths of photos picked on the device
         * can be added to the returned list.
         */
        public List<String> getPaths() {
            if (paths == null) {
                paths = new ArrayList<String>();
            }
            return paths;
        }

        public void setPaths(List<String> paths) {
            this.paths = paths;
        }
    }
}
