/*
 * Lists the files in the log folder under Constant.ROOT_DIR and lets the user pick some to send
 * with a multi-file share intent. onCreate builds the header and list, then getFileInfo scans the
 * folder once into logInfos, which the adapter displays. Tapping the header's right text enters
 * selection mode, which shows the check boxes and a share button. Adapter callbacks write each
 * check into the matching LogInfo's isChoose, and the share button gathers the chosen files into
 * shareList. While selection mode is on, back leaves that mode instead of closing the screen.
 */
package net.telvonix.mdzhaj.ui.log;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.Constant;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.DateFormatUtil;

public class LogshowActivity  extends BaseActivity implements AdapterLogShow.CheckBoxState{
    private HeaderLayout headerLayout;
    private TextView textViewLogEmpty;
    private ListView listView;
    private AdapterLogShow adapterLogShow;
    private boolean isShowCheckBox = false;
    private int  flagChoose =0;
    private  List<LogInfo>  logInfos = new ArrayList<LogInfo>();
    /**
     * Rebuilt from the isChoose flags on each tap of the share button.
     */
    private  ArrayList<Uri>  shareList  = new ArrayList<Uri>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_show);
        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout)findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("日志列表");
        headerLayout.setRightText("选择");
        // The activity serves as both the context and the CheckBoxState receiver, so row checks
        // end up in setCheckBoxState.
        adapterLogShow = new AdapterLogShow(this,this);
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap turns on check boxes and replaces the right text with a share
                // image button.
                if(!isShowCheckBox){
                    isShowCheckBox =true;
                    adapterLogShow.setCheckBox(isShowCheckBox,false);
                    headerLayout.isShowRightText(false);
                    headerLayout.showRightImageButton(R.drawable.user_share_icon2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cleared first so that repeated share taps do not send files picked
                            // on earlier taps twice.
                            shareList.clear();
                            Intent intent;
                            for(int i = 0; i<logInfos.size();i++){
                                if(logInfos.get(i).isChoose){
                                    // The path is rebuilt from the name alone; for example "a.log"
                                    // becomes ROOT_DIR + "/log/a.log".
                                    shareList.add(Uri.fromFile(new File(Constant.ROOT_DIR + "/log/" +logInfos.get(i).fileNmae)));
                                }
                            }
                            if(shareList.size()==0){
                                toast("请先选择要分享的日志");
                            }else{
                                // ACTION_SEND_MULTIPLE takes its file URIs as a list in
                                // EXTRA_STREAM.
                                intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                intent.setType("*/*"); //此处可发送多种文件
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareList);
                                startActivity(intent);
                            }


                        }
                    });
                }else {
                    adapterLogShow.setCheckBox(isShowCheckBox, false);
                    isShowCheckBox = false;
                }

                // Needed for the visible rows to redraw with the new check box visibility.
                adapterLogShow.notifyDataSetChanged();

            }
        });
        textViewLogEmpty = (TextView)findViewById(R.id.documentfrgment_empty);
        listView = (ListView)findViewById(R.id.documentfrgment_listview);
        listView.setAdapter(adapterLogShow);
        getFileInfo();


    }
    private  void getFileInfo(){
        logInfos.clear();
        File  file = new File(Constant.ROOT_DIR+"/log");
        File []  files = file.listFiles();
        // listFiles() returns null when the log directory does not exist
        for(int fileLenght = 0; files != null && fileLenght<files.length; fileLenght++){
            LogInfo  logInfo =  new LogInfo();
            logInfo.fileNmae = files[fileLenght].getName();
            // lastModified is in epoch milliseconds and is shown using the shared
            // DateFormatUtil.formatw format.
            logInfo.fileTime= DateFormatUtil.formatw.format(new Date(files[fileLenght].lastModified()));
            logInfos.add(logInfo);
        }
        adapterLogShow.setObjects(logInfos);
        // The empty-list message is set only when no files were found; otherwise the view keeps
        // the text it already has.
        if(logInfos.size()==0){
            textViewLogEmpty.setText("暂无日志");
        }
    }
    @Override
    public void setCheckBoxState(boolean isChecked, int position) {
        for(int i =0; i<logInfos.size();i++){
            logInfos.get(position).isChoose = isChecked;
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back hides the check boxes, removes the share image and restores the
        // "选择" text, then stops here.
        if(isShowCheckBox){
            isShowCheckBox=false;
            adapterLogShow.setCheckBox(isShowCheckBox,false);
            adapterLogShow.notifyDataSetChanged();
            headerLayout.isShowRightImage(false);
            headerLayout.setRightText("选择");
        }else{
            super.onBackPressed();
        }
    }

}
