/*
 * Declares the contract between the meeting screens and their presenter: several view interfaces,
 * each extending BaseView with callbacks that receive a boolean flag and a result entity, and one
 * Presenter whose void methods take the inputs for adding, listing, viewing, signing and saving
 * meetings and related files.
 */
package net.telvonix.mdzhaj.ui.team_meeting;

import java.util.Map;

import net.telvonix.mdzhaj.ui.base_vp.BaseView;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.DefaultDeptAndTeamBean;
import net.telvonix.mdzhaj.ui.team_meeting.entity.MeetingInfoEntity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.MeetingListEntity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.TeamListEntity;
import net.telvonix.mdzhaj.ui.team_meeting.entity.sub.FileListEntity;
import net.telvonix.mdzhaj.ui.team_meeting.fragment.InnerParam;

public interface MeetingContract {
	//登记班前会，班后会，安全会，工作例会接口
	interface AddView extends BaseView {
		void onAddMeetingCallBack(boolean flag, CommonAddEntity result);
	}

	interface MeetingListView extends BaseView {
		void onGetMeetingListCallBack(boolean flag, MeetingListEntity result);
	}

	interface MeetingInfoView extends BaseView {
		void onGetMeetingInfoCallBack(boolean flag, MeetingInfoEntity result);

		/**
		 * MeetingInfoView carries a second callback, for the default department and team,
		 * alongside the meeting info callback.
		 */
		void onDefaultDeptAndTeam(boolean flag,DefaultDeptAndTeamBean result);
	}
	interface MeetingTeamListView extends BaseView {
		/**
		 * Team list results arrive as a TeamListEntity, while file lists use the FileListEntity
		 * callback below.
		 */
		void onGetMeetingTeamListCallBack(boolean flag, TeamListEntity result);
	}



	interface MeetingFileListView extends BaseView{
		void onGetMeetingFileListCallBack(boolean flag, FileListEntity result);
	}



	//会议接口
	interface Presenter {
		//班前会
		void addBeforeTeamMeeing(String dept_team, Map<String, String> fileList, String term_startime, String term_endtime);

		//班后会
		void addAfterTeamMeeing(String meeting_code, Map<String, String> files, boolean should_add);

		//安全会
		void addSafeTeamMeeing(String meeting_code, Map<String, String> files);

		//工作例会
		void addBeforeWrokMeeing(String meeting_code, Map<String, String> files);

		//分页获取班前会列表
		void getBeforeMeetingList(int page, int pageno, int type,InnerParam innerParam);

		/**
		 * The after-meeting and safety-meeting list methods take the same page, pageno, type and
		 * InnerParam arguments as the before-meeting list.
		 */
		void getAfterMeetingList(int page, int pageno, int type,InnerParam innerParam);

		void getSafeMeetingList(int page, int pageno, int type,InnerParam innerParam);

		//人员参加工作会议
		void getJoinMeeting(String tcode);

		//人员结束工作会议
		void getEndMeeting(String tcode);

		//阅读会议文件
		void getReadFile(String bizcode, String name);

		//获得工作例会
		void getWorkMeetingList(int page, int pageno, int type,InnerParam innerParam);

		//获得工作例会详情
		void getWorkMeetingDetail(String tcode);

		//保存工作例会
		void saveWorkMeeting(String tcode, String mdate, String note, String topics, boolean ifdraft);

		//班前会详情
		void getBeforeMeetingDetail(String code);

		//班后会详情
		void getAfterMeetingDetail(String code);

		//获取班组列表
		void getMeetingTeamList();

		//会议签署
		void getMeetingSign(String mid, String signId, String teamId);

		//获得上级文件列表
		void getSuperiorFileList();

		//获取学习文件列表
		void getStudyFileList();

		//安全会议详情
		void getsafeMeetingDetail(String code);

		//获取默认班组
		void getDefaultDeptAndTeam();

		//安全会议保存
		void saveSafeMeeting(String tcode,String topic,boolean ifdraft);
		/**
		 * Saves a before-meeting record; ifdraft is passed with the other fields, as in
		 * saveWorkMeeting and saveSafeMeeting.
		 */
		void saveBeforeMeeting(String tcode, String mdate, String hostUserno, String title, String notifier, String topics, String mplace, boolean ifdraft);
	}
}
