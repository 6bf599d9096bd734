package net.telvonix.mdzhaj.ui.team_meeting.entity.sub;

import java.util.List;

/**
 * Reply of getSuperiorFileList and getStudyFileList: the documents a meeting can refer to.
 */
public class FileListEntity {
    private String result;  //接口返回信息
    private String message; //接口报错信息
    private List<NewFileBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<NewFileBean> getRows() {
        return rows;
    }

    public void setRows(List<NewFileBean> rows) {
        this.rows = rows;
    }
}
