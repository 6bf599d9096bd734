package net.telvonix.mdzhaj.ui.check.bean;

import java.util.List;

/**
 * Header of one check record plus its detail rows.
 */
public class CheckInfoBean {
    public String result;
    public String message;
    public String checkno;//盘点编号
    public String checkdate;//盘点日期
    public String houseno;//仓库编号
    public String housenam;//仓库名称
    public String userid;//盘点人ID
    public String username;//盘点员
    public String checkorgno;//盘点机构编号
    public String checkorgnam;//盘点机构名称
    public String checkid;//业务主键
    public String buildtime;//建立时间
    public List<CheckFormBean> rows;//盘点明细项
}
