/*
 * Lists the files directly inside the directory named by the "localfilepath" extra, lets the user
 * tick them one by one or all at once, and deletes the ticked files after confirmation.
 * initFileList scans the directory into rows and binds them to the adapter. Taps flip an entry's
 * check flag and add or remove its index in chooseHashSet, and choosechange then enables or
 * disables the delete button and redraws the list. On confirm, the ticked indices become entities,
 * their files are deleted by path, the selection is cleared and the directory is scanned again.
 * The activity finishes itself whenever it is paused.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.FileEntity;
import net.telvonix.mdzhaj.ui.filemanager_activity.LocalFileChooseListAdapter;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.util.FileUtil;

public class LocalAPKDeleteActivity extends Activity implements View.OnClickListener {

	private static final String MAINFOLDER = "0";
	private App app;
	private ListView listView;
	private LocalFileChooseListAdapter adapter;
	/**
	 * Holds only regular files, so a list position equals the index stored in chooseHashSet.
	 */
	private List<FileEntity> rows = new ArrayList<FileEntity>();
	private Button localapkdelete_backBtn;
	private LinearLayout localapkdelete_rightContainer;
	private Button localapkdelete_all,localapkdelete_delete;
	private CustomProgressDialog progressDialog;
	private static int FOLDERCOUNT = 0;
	private TextView localapkdelete_titleView;
	private LinearLayout localapkdelete_tool;

	/**
	 * Indices into rows of the ticked entries; kept in step with each entry's check flag, where
	 * "1" means ticked and "0" means not.
	 */
	private HashSet<Integer> chooseHashSet = new HashSet<Integer>();
	private List<String> chooseList = new ArrayList<String>();
	/**
	 * Must end with a path separator, because deletion appends the file name directly:
	 * "/sdcard/apk/" + "a.apk".
	 */
	private String localfilepath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_apk_delete_activity_layout);
		app = (App) getApplication();
		// Without this extra, new File(null) in initFileList throws a NullPointerException.
		localfilepath = getIntent().getStringExtra("localfilepath");
		Log.e("LocalFileChooseActivity", "当前localfilepath: " + localfilepath);
		initView();
		initFileList();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends it, so each visit rescans the disk and starts with nothing
		// ticked.
		finish();
	}

	/**
	 * 初始化文件List
	 */
	private void initFileList() {
		// Cleared first so that a rescan after deletion does not list entries twice.
		rows.clear();
		File file = new File(localfilepath);
		// A missing directory is created, so the screen shows an empty list instead of failing.
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] files = file.listFiles();
		if (files != null) {
			for (File filetemp : files) {
				FileEntity fileEntity = new FileEntity();
				fileEntity.filename = filetemp.getName();
				if (filetemp.isFile()) {
					fileEntity.filetype = "file";
					fileEntity.fileext = getfileext(fileEntity.filename);
					fileEntity.filesize = FileUtil.getSize(filetemp);
					fileEntity.modifytime = FileUtil.getModifyTime(filetemp);
					// Every entry starts unticked.
					fileEntity.check = "0";
					rows.add(fileEntity);
				} else {
					fileEntity.filetype = "folder";
				}
			}
			// The adapter is bound only when listFiles returned an array; if the path is not a
			// readable directory, the list stays without an adapter.
			initListView(rows);
		}

	}

	/**
	 * 传入文件名获取文件后缀类型
	 */
	private String getfileext(String filename) {

		// Captures the text after the first dot, up to the next dot: "report.final.apk" gives
		// "final", and "readme" gives "".
		Pattern pattern = Pattern.compile("\\.([^\\.]*)");
		Matcher m = pattern.matcher(filename);
		if (m.find()) {
			return m.group(1);
		} else {
			return "";
		}

	}

	private void initView() {

		localapkdelete_backBtn = (Button) findViewById(R.id.localapkdelete_backBtn);
		localapkdelete_backBtn.setOnClickListener(this);
		localapkdelete_titleView = (TextView) findViewById(R.id.localapkdelete_titleView);
		localapkdelete_titleView.setText(R.string.apk_manager);
		localapkdelete_rightContainer = (LinearLayout) findViewById(R.id.localapkdelete_rightContainer);
		localapkdelete_all = (Button) findViewById(R.id.localapkdelete_all);
		localapkdelete_all.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.localapkdelete_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {

				// Only entries marked as files toggle, which matches every entry added to rows.
				if (rows.get(i).filetype.equals("file")) {
					Log.e("listView", "ItemClick");
					if (rows.get(i).check.equals("1")) {
						rows.get(i).check = "0";
						chooseHashSet.remove(i);
					} else {
						rows.get(i).check = "1";
						chooseHashSet.add(i);
					}
					choosechange();

				}

			}
		});

		adapter = new LocalFileChooseListAdapter(LocalAPKDeleteActivity.this);
		localapkdelete_tool = (LinearLayout) findViewById(R.id.localapkdelete_tool);
		localapkdelete_delete = (Button) findViewById(R.id.localapkdelete_delete);
		localapkdelete_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.localapkdelete_backBtn:
			finish();
			break;

			case R.id.localapkdelete_all:    
				
				// The button label doubles as the mode: while it reads the "all" text, a tap ticks
				// every row and relabels the button; otherwise a tap unticks everything and
				// restores the label.
				if(localapkdelete_all.getText().toString().equals(LocalAPKDeleteActivity.this.getString(R.string.all))){
					int size = rows.size();
					// Indices that are already ticked are simply ignored by the set.
					for(int i=0;i<size;i++){
						rows.get(i).check="1";
						chooseHashSet.add(i);

					}
					localapkdelete_all.setText(LocalAPKDeleteActivity.this.getString(R.string.download_cancel));
					choosechange();
				}else{
					 int size = rows.size();
                for (int i = 0; i < size; i++) {
                    rows.get(i).check="0";
                }
                	chooseHashSet.clear();
					localapkdelete_all.setText(LocalAPKDeleteActivity.this.getString(R.string.all));
					choosechange();
				}
			break;

			case R.id.localapkdelete_delete:     
				new AlertDialog.Builder(this).setMessage(
                        LocalAPKDeleteActivity.this.getString(R.string.apk_manage_delete))
                        .setPositiveButton(
                                LocalAPKDeleteActivity.this
                                        .getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface, int i) {
                                        // The entities are collected before initFileList rebuilds
                                        // rows, while the indices still point at the right
                                        // entries.
                                        List<FileEntity> chooserows = getChooseList();
                                        deleteFileEntityList(chooserows);
                                        // indices refer to the old list, so drop them before reloading
                                        chooseHashSet.clear();
                                        initFileList();
                                        choosechange();
                                    }
                                })
                        .setNegativeButton(
                                LocalAPKDeleteActivity.this
                                        .getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface, int i) {
                                    }
                                }).create().show();
			break;
		}
	}

	/**
	 * 初始化文件List
	 */
	private void initListView(List<FileEntity> rows) {
		// Rebinding the adapter redraws the list from the given rows.
		adapter.setList(rows);
		listView.setAdapter(adapter);
	}


	/**
	 * 选择列表情况改变时
	 */
	private void choosechange() {
		Log.e("chooseHashSet", chooseHashSet.toString());
		// The delete button is enabled exactly when at least one index is ticked; the title is
		// reset to the manager title when the selection is empty.
		if (chooseHashSet.size() > 0) {
			
				localapkdelete_delete.setEnabled(true);
			
		} else {
						localapkdelete_titleView.setText(R.string.apk_manager);
			localapkdelete_delete.setEnabled(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取选择的列表
	 */
	private List<FileEntity> getChooseList() {
		List<FileEntity> resultList = new ArrayList<FileEntity>();
		// The order follows the HashSet's iteration, not the list order; each file is deleted on
		// its own, so the order has no effect on the result.
		for (int i : chooseHashSet) {
			resultList.add(rows.get(i));
			Log.e("LocalFileChooseActivity", "getChooseList :" + rows.get(i).filename);
		}
		return resultList;
	}

	/**
	 * 获取被选择且为文件的List 将不会包括文件夹，只包含文件 通过type类型进行判断
	 */
	private List<FileEntity> getChoosedFileList(List<FileEntity> chooseList) {
		List<FileEntity> resultList = new ArrayList<FileEntity>();
		for (FileEntity entity : chooseList) {
			if (entity.filetype.equals("file")) {
				resultList.add(entity);
				Log.e("LocalFileChooseActivity", "getChoosedFileList :" + entity.filename);

			}
		}
		return resultList;
	}

	/**
	 * 判断当前选择是否存在文件夹
	 */
	private boolean isExitsFolder(List<FileEntity> chooseList){
		for (FileEntity entity : chooseList) {
			if (entity.filetype.equals("folder")) {
				return true;
			}
		}
		return false;
	}
	
	 /**删除文件*/
    private void deleteFileEntityList( List<FileEntity> delList){
    	// Each file's path is the directory string plus the file name; a file that cannot be
    	// deleted stays on disk and appears again after the rescan.
    	for (FileEntity entity : delList) {
    	Log.e("fileEntity.filename", localfilepath+entity.filename);
			new File(localfilepath+entity.filename).delete();
		}
    }
}
