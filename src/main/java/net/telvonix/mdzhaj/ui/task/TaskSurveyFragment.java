/*
 * Shows a read-only summary of one task held by the hosting TaskDetailActivity: text fields, a
 * participant grid and an attachment list. onAttach stores the host, onCreateView injects the
 * annotated views, initView wires both adapters to the fragment's own lists, and initData copies
 * values from the host's taskDetailEntity into the views, using 无 where a value is empty. initData
 * runs from onCreateView only when the entity already exists, so the entity must be set before the
 * view is built for the fields to fill there. Tapping an attachment opens it through FileOpenUtil,
 * and scrollToTop returns the scroll view to its top.
 */
package net.telvonix.mdzhaj.ui.task;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.netfile.FileOpenUtil;
import net.telvonix.mdzhaj.ui.dynamic.ParticipantAdapter;
import net.telvonix.mdzhaj.ui.plan_management.Participant;
import net.telvonix.mdzhaj.ui.view.ExpandGridView;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.util.UserUtil;

import org.json.JSONArray;

public class TaskSurveyFragment extends Fragment {

	@ViewInject(R.id.task_project_name)
	private TextView task_project_name;
	@ViewInject(R.id.task_approvestatus)
	private TextView task_approvestatus;
	@ViewInject(R.id.task_realexpand)
	private TextView task_realexpand;
	@ViewInject(R.id.task_planexpand)
	private TextView task_planexpand;
	@ViewInject(R.id.task_realdate)
	private TextView task_realdate;
	@ViewInject(R.id.task_plandate)
	private TextView task_plandate;
	@ViewInject(R.id.task_excutor)
	private TextView task_excutor;
	
	@ViewInject(R.id.task_participant)
	private TextView task_participant;
	@ViewInject(R.id.task_product)
	private TextView task_product;
	@ViewInject(R.id.task_quality)
	private TextView task_quality;
	@ViewInject(R.id.task_attach_file)
	private ExpandListView task_attach_file;
	
	//部分View我们需要控制其显示和隐藏
	@ViewInject(R.id.task_gridview_lnr)
	private LinearLayout task_gridview_lnr;
	@ViewInject(R.id.task_attach_file_line)
	private View task_attach_file_line;
	
	@ViewInject(R.id.scroll_view)
	private ScrollView scroll_view;
	
	
	//用于显示参与人
	@ViewInject(R.id.task_gridview)
	private ExpandGridView task_gridview;

	private Toast myToast = null;

	private AttachmentAdapter adapter;
	private ProgressDialog progressDialog;
	private App app;

	private TaskDetailActivity taskDetailActivity;
	/**
	 * Backs the attachment adapter; initData refills this same instance with clear and addAll, so
	 * the adapter and the click handler keep seeing the same rows.
	 */
	private ArrayList<AttachmentBean> list = new ArrayList<>();
	private ArrayList<Participant> parts = new ArrayList<>();
	private ParticipantAdapter participantAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
			// The cast throws ClassCastException unless the host is a TaskDetailActivity; every
			// later method reads the entity and the context through this field.
			taskDetailActivity = (TaskDetailActivity) activity;
		app = (App) taskDetailActivity.getApplication();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_task_survey, null);
		// Injection has to run before initView, which uses the injected views.
		ViewUtils.inject(this, view);
		initView();
		//如果数据不为空，就初始化
		if(taskDetailActivity.taskDetailEntity!=null){
			initData();
		}
		return view;
	}
	private void initView(){
		adapter = new AttachmentAdapter(taskDetailActivity, list);
		task_attach_file.setAdapter(adapter);
		task_attach_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list directly, which matches what the adapter shows because
				// both use the same list instance.
				FileOpenUtil.openFileDialog(taskDetailActivity,list.get(position).toFileEntity(),"eventdoc");
			}
		});


		participantAdapter = new ParticipantAdapter(taskDetailActivity);
		task_gridview.setAdapter(participantAdapter);
		//避免GridView抢占焦点
		task_gridview.setFocusable(false);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds a cancelable spinner dialog with the given message but does not show it; show has to
	 * be called on progressDialog separately.
	 */
	private void initProgress(String message) {
		progressDialog = new ProgressDialog(taskDetailActivity);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setMessage(message);
	}

	/**
	 * 初始化数据
	 */
	public void initData(){

		task_excutor.setText(taskDetailActivity.taskDetailEntity.taskmanager);
		// The planned range is written when either end is set; otherwise the view keeps its layout
		// text.
		if(!TextUtils.isEmpty(taskDetailActivity.taskDetailEntity.taskstarttime)||!TextUtils.isEmpty(taskDetailActivity.taskDetailEntity.taskendtime)) {
			task_plandate.setText(taskDetailActivity.taskDetailEntity.taskstarttime + "至" + taskDetailActivity.taskDetailEntity.taskendtime);
		}
		task_planexpand.setText(taskDetailActivity.taskDetailEntity.taskhours+" 小时");
		// 无 is shown only when both actual times are empty; if one side is present, the start至end
		// form is still used.
		if(TextUtils.isEmpty(taskDetailActivity.taskDetailEntity.taskactualstarttime)&&TextUtils.isEmpty(taskDetailActivity.taskDetailEntity.taskactualendtime)){
			task_realdate.setText("无");
		}else{
			task_realdate.setText(taskDetailActivity.taskDetailEntity.taskactualstarttime+"至"+taskDetailActivity.taskDetailEntity.taskactualendtime);
		}
		if(TextUtils.isEmpty(taskDetailActivity.taskDetailEntity.taskactualhours)){
			task_realexpand.setText("无");
		}else{
			task_realexpand.setText(taskDetailActivity.taskDetailEntity.taskactualhours+" 小时");
		}
		if(TextUtils.isEmpty(taskDetailActivity.taskDetailEntity.projectname)){
			task_project_name.setText("无");
		}else{
			task_project_name.setText(taskDetailActivity.taskDetailEntity.projectname);
		}
		if(!TextUtils.isEmpty(taskDetailActivity.taskDetailEntity.taskapprovestatus)){
			task_approvestatus.setText(taskDetailActivity.taskDetailEntity.taskapprovestatus);
		}
		if(TextUtils.isEmpty(taskDetailActivity.taskDetailEntity.taskquality)){
			task_quality.setText("无");
		}else{
			task_quality.setText(taskDetailActivity.taskDetailEntity.taskquality);
		}
		if(TextUtils.isEmpty(taskDetailActivity.taskDetailEntity.taskresult)){
			task_product.setText("无");
		}else{
			task_product.setText(taskDetailActivity.taskDetailEntity.taskresult);
		}
		// A non-empty participants string shows the grid block; the count heading is set only when
		// parsing yields at least one person, e.g. three parsed participants give 参与人： （共3人）.
		if(!TextUtils.isEmpty(taskDetailActivity.taskDetailEntity.participants)){
			task_gridview_lnr.setVisibility(View.VISIBLE);
			parts = UserUtil.parseJsonArray2ParticipantList(taskDetailActivity.taskDetailEntity.participants);
			participantAdapter.setList(parts);
			if(parts.size()>0) {
				task_participant.setText("参与人： （共" + parts.size() + "人）");
			}
		}else{
			task_gridview_lnr.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(taskDetailActivity.taskDetailEntity.attachments)){
			try {
				// The string is first parsed with org.json, then serialized again and handed to
				// fastjson to get typed AttachmentBean objects.
				JSONArray jsonArray = new JSONArray(taskDetailActivity.taskDetailEntity.attachments);
				Log.d("SurveyFragment",taskDetailActivity.taskDetailEntity.attachments);
				// An empty array hides the divider line and leaves list unchanged; malformed JSON
				// is caught below and also leaves list as it was.
				if(jsonArray!=null&&jsonArray.length()>0){
					ArrayList<AttachmentBean> tmpList = (ArrayList<AttachmentBean>) JSON.parseArray(jsonArray.toString(), AttachmentBean.class);
					list.clear();
					list.addAll(tmpList);
				}else{
					task_attach_file_line.setVisibility(View.GONE);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// Runs even when no attachments were parsed, so the list redraws from whatever list
		// currently holds.
		adapter.notifyDataSetChanged();
	}

	public void scrollToTop() {
		// Posting through a Handler on the calling thread's looper delays fullScroll until
		// messages already queued there have run; new Handler() needs a thread that has a Looper.
		final Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				scroll_view.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

}
