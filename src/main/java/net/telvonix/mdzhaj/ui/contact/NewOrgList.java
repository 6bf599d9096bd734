package net.telvonix.mdzhaj.ui.contact;

/**
 * 通讯录（NewContactFragment）里点部门进入的组织机构浏览：本级下的部门（点击进入下一级）和本级人员，
 * 点人查看联系人详情，不选人。
 * <p>
 * 启动参数同 OrgList：currNo 部门编号、level（"1"）、title 标题；不传 select，即只浏览。
 */
public class NewOrgList extends OrgList {
}
