/*
 * One checklist row, edited in place by the adapter and the activity.
 */
package net.telvonix.mdzhaj.ui.operate.afteroperate;

public class AfterOperateBean {
	public String finishid;
	public String content;
	public String note;
	public String execStatus;
	public String Flg;
	public String finishName;
	public String finishNo;

}
