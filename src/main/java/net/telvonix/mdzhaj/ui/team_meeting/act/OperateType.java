package net.telvonix.mdzhaj.ui.team_meeting.act;

/**
 * 操作列表
 * 1、保存
 * 2、签到
 * 3、代签
 * 4、结束签到
 * 5、扫描二维码签到
 * 6、查看签到信息
 */
public interface OperateType {

    /**
     * Codes start at "0" while the list above starts at 1, so SAVE is "0" and SIGN_INFO is "5".
     */
    String SAVE    = "0";
    String SIGN = "1";
    String SIGN_HELP = "2";
    String OVER = "3";
    String QR_CODE = "4";
    String SIGN_INFO = "5";
}
