package net.telvonix.mdzhaj.ui.team_meeting.entity.sub;

import java.io.Serializable;

import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;

/**
 * A document attached to a meeting (上级印发文件 / 学习材料). In the file picker the name is shown
 * and the id is the file number that is downloaded.
 */
public class NewFileBean extends AbsWrapper.AbsData implements Serializable {
    private String fileno;  //文件编号
    private String filename;//文件名

    public String getFileno() {
        return fileno;
    }

    public void setFileno(String fileno) {
        this.fileno = fileno;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public String getId() {
        return fileno;
    }

    @Override
    public String getTitle() {
        return filename;
    }
}
