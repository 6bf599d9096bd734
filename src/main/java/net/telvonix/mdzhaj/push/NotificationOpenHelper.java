/*
 * Opens the detail screen for a tapped push notice. The program id taken from the notice's
 * mbProgramID picks approval, meeting, dynamic, daily report, task, plan or defect. The notice's
 * pkValue is passed under the key that the chosen screen reads. Approval and defect notices also
 * read the to-do number and node from the notice's JSON extras. An id matching none of the
 * branches opens nothing.
 */
package net.telvonix.mdzhaj.push;

import android.content.Context;
import android.content.Intent;

import cn.leancloud.chatkit.kit.ModuleJumpInterface;
import cn.leancloud.chatkit.kit.NoticeMsgItem;

import net.telvonix.mdzhaj.ui.Daily.DailyDetailActivity;
import net.telvonix.mdzhaj.ui.Meeting.MeetingDetailActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailActivity_new;
import net.telvonix.mdzhaj.ui.coporationmanager.WorkWithDetailActivity;
import net.telvonix.mdzhaj.ui.defectmanager.DefectDetailActivity;
import net.telvonix.mdzhaj.ui.defectmanager.DefectListActivity;
import net.telvonix.mdzhaj.ui.dynamic.DynamicDetailActivity;
import net.telvonix.mdzhaj.ui.plan_management.PlanDetailActivity;
import net.telvonix.mdzhaj.ui.task.TaskDetailActivity;
import net.telvonix.mdzhaj.util.SplitUtil;

import org.json.JSONObject;

public class NotificationOpenHelper implements ModuleJumpInterface {
	
	/**
	 * Created lazily without synchronization, so two threads calling getInstance at the same
	 * moment could each build an instance, which is harmless because the class holds no state.
	 */
	private static NotificationOpenHelper openHelper;
	
	private NotificationOpenHelper(){}

	public static NotificationOpenHelper getInstance() {
		if (openHelper == null) {
			openHelper = new NotificationOpenHelper();
		}
		return openHelper;
	}
	
	@Override
	public void startActivityWithModuleid(Context context, NoticeMsgItem item) {
		// Every branch compares this id, so an unknown id falls through all of them and the method
		// returns without starting an activity.
		String pgmId = SplitUtil.getIdBy1(item.mbProgramID);
		if (pgmId.equals("MBOAG00001")) {
    		// 审批
			String todoNo = "";
			String curNode = "";
			try {
				JSONObject json = new JSONObject(item.extras);
				todoNo = json.optString("todoNo");
				curNode = json.optString("nodeSht");
			} catch (Exception e) {
				e.printStackTrace();
			}
    		Intent intent = new Intent();
			// Within approval notices, programID B1OAG10000 goes to the work-with screen and all
			// others go to the approval detail screen, with the same extras either way.
			if ("B1OAG10000".equals(SplitUtil.getIdBy1(item.programID))) {
				intent.setClass(context, WorkWithDetailActivity.class);
			} else {
				intent.setClass(context, ApprovalDetailActivity_new.class);
			}
			intent.putExtra("righttext", "");
			intent.putExtra("module", "NotificationOpenHelper");
			intent.putExtra("pgmId", SplitUtil.getIdBy1(item.programID));
			intent.putExtra("tblNam", item.dictblId);
			intent.putExtra("pkValue", item.pkValue);
			intent.putExtra("currentnode", curNode);
			intent.putExtra("pgmNam", SplitUtil.getNameBy1(item.programID));
			intent.putExtra("toDoListNo", todoNo);
			// Marks the launch as coming from a to-do item, together with the to-do number read
			// from extras.
			intent.putExtra("todo", true);
			context.startActivity(intent);
		} else if (pgmId.equals("MBOAG00005")) {
    		// 会议
			Intent intent = new Intent(context, MeetingDetailActivity.class);
			intent.putExtra("meetingno", item.pkValue);
			context.startActivity(intent);
		} else if (pgmId.equals("MBOAG00007")) {
    		// 动态
			Intent intent = new Intent(context, DynamicDetailActivity.class);
			intent.putExtra("no", item.pkValue);
			context.startActivity(intent);
		} else if (pgmId.equals("MBOAG00008")) {
    		// 日报
			Intent intent = new Intent(context , DailyDetailActivity.class);
			intent.putExtra("reportno" , item.pkValue);
			context.startActivity(intent);
		} else if (pgmId.equals("MBOAG00009")) {
    		// 任务
			Intent intent = new Intent(context, TaskDetailActivity.class);
			intent.putExtra("no", item.pkValue);
			// Task screens are opened with type "0" for every notice.
			intent.putExtra("type", "0");
			context.startActivity(intent);
		} else if (pgmId.equals("MBOAG00010")) {
    		// 计划
			Intent intent = new Intent(context, PlanDetailActivity.class);
			intent.putExtra("planno", item.pkValue);
			context.startActivity(intent);
		} else if (pgmId.equals("MBMEG00002")) {
    		// 缺陷
			String node_sht = "";
			String todoNo = "";
			try {
				JSONObject json = new JSONObject(item.extras);
				node_sht = json.optString("nodeSht");
				todoNo = json.optString("todoNo");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(context, DefectDetailActivity.class);
			intent.putExtra("lim_NO", item.pkValue);
			intent.putExtra("todoNo", todoNo);
			intent.putExtra("nodeSht", node_sht);
			// Passes the defect list class name so the detail screen knows which list to treat as
			// its origin.
			intent.putExtra("className", DefectListActivity.class.getName());
			context.startActivity(intent);
		}
	}

}
