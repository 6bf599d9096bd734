/*
 * Checklist response; the activity copies rows only when result equals "success".
 */
package net.telvonix.mdzhaj.ui.operate.afteroperate;

import java.util.List;

public class AfterOperateResp {
	public String result;
	public String message;
	public List<AfterOperateBean> rows;
}
