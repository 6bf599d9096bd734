/*
 * Holds one notice from the list reply; each getter returns "" for a missing field.
 * MessageActivity binds these fields to rows and to the detail dialog and changes readFlag in
 * place after a successful read call.
 */
package net.telvonix.mdzhaj.ui.expand;

/**
 * 一条消息（getNoticeMsg 接口 rows 中的一项）
 */
public class NoticeMsgBean {
    private String noticeNo;//消息编号
    private String noticeTitle;//标题
    private String noticeContent;//内容
    private String sendUsrNam;//发送人
    private String sendDtm;//发送时间
    /**
     * Any value other than exactly "1", including a missing one, is shown as unread.
     */
    private String readFlag;//"1" 为已读

    public String getNoticeNo() {
        // Sent as the noticeNo parameter when marking read; an absent number goes out as "".
        return noticeNo == null ? "" : noticeNo;
    }

    public void setNoticeNo(String noticeNo) {
        this.noticeNo = noticeNo;
    }

    public String getNoticeTitle() {
        return noticeTitle == null ? "" : noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent == null ? "" : noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getSendUsrNam() {
        return sendUsrNam == null ? "" : sendUsrNam;
    }

    public void setSendUsrNam(String sendUsrNam) {
        this.sendUsrNam = sendUsrNam;
    }

    public String getSendDtm() {
        return sendDtm == null ? "" : sendDtm;
    }

    public void setSendDtm(String sendDtm) {
        this.sendDtm = sendDtm;
    }

    public String getReadFlag() {
        return readFlag == null ? "" : readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }
}
