/*
 * Serializable holder for one answer option: its number, its name, and a string flag that
 * CommonSelectAdapter treats as checked only when it equals "1".
 */
package net.telvonix.mdzhaj.ui.staffassess.add;

import java.io.Serializable;

public class AnswerBean implements Serializable {

    private String answerno;
    private String answername;
    private String ischeck;

    /**
     * Separate boolean flag, independent of ischeck; CommonSelectAdapter does not read it.
     */
    public boolean isCheck = false;

    public String getAnswerno() {
        return answerno;
    }

    public void setAnswerno(String answerno) {
        this.answerno = answerno;
    }

    public String getAnswername() {
        return answername;
    }

    public void setAnswername(String answername) {
        this.answername = answername;
    }

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }
}
