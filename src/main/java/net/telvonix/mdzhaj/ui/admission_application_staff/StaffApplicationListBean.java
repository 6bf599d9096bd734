package net.telvonix.mdzhaj.ui.admission_application_staff;

import net.telvonix.mdzhaj.ui.admission_application.list.ApplicationListBean;

/**
 * 人员入场申请列表bean（getEqidemicEntranceList 的返回），与访客入场申请列表相同
 */
public class StaffApplicationListBean extends ApplicationListBean {
}
