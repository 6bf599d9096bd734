/*
 * Wraps the leave detail response. result and msg fall back to empty strings, while getInfo and
 * getAttach create and store any missing part on first access. Because those objects are stored,
 * later calls return the same instance and changes made through it persist.
 */
package net.telvonix.mdzhaj.ui.hr_vaction.bean;

import java.util.ArrayList;

import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.util.responseBean.AttachListResp;

/**
 * 休假申请详情（getLeaveInfo）：info 为申请单，attach 为附件。
 */
public class HRVacationDetailResult {

    private String result;
    private String msg;
    private HRVacationInfo info;//申请单
    private AttachListResp attach;//附件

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

    /**
     * 申请单。返回不为 null，服务端没有返回时为空的申请单。
     */
    public HRVacationInfo getInfo() {
        if (info == null) {
            // Stored in the field, so later getInfo calls return this same empty form.
            info = new HRVacationInfo();
        }
        return info;
    }

    public void setInfo(HRVacationInfo info) {
        this.info = info;
    }

    /**
     * 附件。返回不为 null，rows 也不为 null，没有附件时为空列表。
     */
    public AttachListResp getAttach() {
        if (attach == null) {
            attach = new AttachListResp();
        }
        // Checked separately because an attach object that is present may still have no rows;
        // filling it here lets callers iterate rows without a null check.
        if (attach.rows == null) {
            attach.rows = new ArrayList<AttachEntity>();
        }
        return attach;
    }

    public void setAttach(AttachListResp attach) {
        this.attach = attach;
    }
}
