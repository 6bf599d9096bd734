/*
 * Lists the entries of a fixed audio directory and returns the tapped one's absolute path to the
 * caller. goSelf starts the activity for a result. Tapping a file name sets RESULT_OK with the
 * path in the "path" extra and finishes. initData must run before initView because the adapter is
 * built over the files list as it stands at that moment.
 */
package net.telvonix.mdzhaj.ui.team_meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.video.utils.FileUtils;

public class VoiceFileSelectActivity extends AppCompatActivity {

    private List<File> files = new ArrayList<>();
    protected QuickAdapter adapter;
    private HeaderLayout headerLayout;
    XListView xListView;

    /**
     * The caller receives the chosen path in onActivityResult under the given request code, in the
     * "path" extra.
     */
    public static void goSelf(Activity context, int reqCode) {
        Intent intent = new Intent(context, VoiceFileSelectActivity.class);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_file_selecte);
        initData();
        initView();
    }

    private void initData() {
        files = getAllFiles(FileUtils.recAudioPath("/net.telvonix.sepAndroid/audio"));
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("选择录音文件");
        headerLayout.showLeftBackButton();
        xListView = (XListView) findViewById(R.id.form_listview);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.setAdapter((adapter = new QuickAdapter<File>(VoiceFileSelectActivity.this, R.layout.select_voice_file_item, files) {
            @Override
            protected void convert(BaseAdapterHelper helper, final File item) {
                helper.setText(R.id.file_name, item.getName());
                // Only the name view is clickable, not the whole row.
                helper.getView(R.id.file_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("path", item.getAbsolutePath());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }));

    }


    /**
     * Returns null when the directory does not exist, and an empty list when listFiles yields null
     * (the path is not a directory or cannot be read). Otherwise it returns every direct child,
     * subdirectories included, without recursion and in listFiles order.
     */
    public static List<File> getAllFiles(String dirPath) {
        List<File> files1 = new ArrayList<>();
        File file2 = new File(dirPath);
        if (!file2.exists()) {
            files1 = null;
        } else {
            File[] files2 = file2.listFiles();
            if (files2 == null) {
                return files1;
            }
            for (File file3 : files2) {
                files1.add(file3);
                Log.e("wsDebug", "filePath == " + file3.getAbsolutePath());
            }
        }
        return files1;
    }

    private static boolean isNougat() {
        // True on API level 24 and above.
        if (Build.VERSION.SDK_INT >= 24) {
            return true;
        }
        return false;
    }

}
