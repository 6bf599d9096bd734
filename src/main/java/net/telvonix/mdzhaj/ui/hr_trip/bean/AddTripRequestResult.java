package net.telvonix.mdzhaj.ui.hr_trip.bean;

import net.telvonix.mdzhaj.entity.AddEventReturnInfo;

/**
 * 新建出差申请（addOutWork）的返回，与其他新增单据的返回相同：result 为 "success" 表示保存成功，
 * pgmId、tblNam、pkValue 用于随后启动流程，msg 为失败原因。
 */
public class AddTripRequestResult extends AddEventReturnInfo {
}
