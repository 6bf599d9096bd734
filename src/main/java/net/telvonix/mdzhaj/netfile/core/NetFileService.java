/*
 * Android service that runs one scheduler thread for downloads and one for uploads, chosen by the
 * UPORDOWN extra. Each scheduler loops while its quit flag is false: it reads how many tasks
 * NetfileManager holds in its vector, sleeps 2 seconds when three are running, and otherwise asks
 * FileUpDownDao for waiting entries and hands up to three minus the running count of them to
 * NetfileManager. A loop sets its own quit flag when nothing is running and nothing is waiting,
 * and onDestroy sets both flags so the threads stop after their current pass. NetfileManager calls
 * startService after queuing work.
 */
package net.telvonix.mdzhaj.netfile.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

import net.telvonix.mdzhaj.netfile.database.FileUpDownDao;
import net.telvonix.mdzhaj.netfile.entity.FileUpDown;
import net.telvonix.mdzhaj.netfile.entity.NetFileEntity;

public class NetFileService extends Service {

    /**
     * Both flags start true, so no loop runs until onStartCommand clears a flag just before
     * starting that thread.
     */
    private boolean downloadServiceQuit = true;
    private boolean uploadServiceQuit = true;
    private List<NetFileEntity> downloadWaitingList = null;
    private List<NetFileEntity> uploadWaitingList = null;
    private FileUpDownDao fileUpDownDao;
    /**
     * Public and refreshed at the top of every pass from the size of NetfileManager's vector.
     */
    public int downloadingNum = 0;
    public int uploadingNum = 0;
    /**
     * The thread references are kept so a repeated start doesn't launch a second scheduler while
     * one is still alive.
     */
    private Thread downloadThread = null, uploadThread = null;

    /**
     * 根据type启动下载或上传服务
     *
     * @param type 取值 0下载  1上传
     */
    public static void startService(Context context, int type) {
        Intent intent = new Intent(context, NetFileService.class);
        intent.putExtra("UPORDOWN", type);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fileUpDownDao = new FileUpDownDao(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("NetFileService", "启动服务");
        // A null intent, which Android passes when it restarts a sticky service, falls back to the
        // download scheduler.
        int type = FileUpDown.DOWN;
        if (intent != null) {
            type = intent.getIntExtra("UPORDOWN", FileUpDown.DOWN);
        }
        if (type == FileUpDown.UP) {// 上传
            // A new thread is made only when none exists or the previous one has finished, for
            // example after its loop quit on an empty queue.
            if (uploadThread == null || !uploadThread.isAlive()) {
                uploadServiceQuit = false;
                uploadThread = new Thread(uploadRunnable);
                uploadThread.start();
            }
        } else if (type == FileUpDown.DOWN) {// 下载
            if (downloadThread == null || !downloadThread.isAlive()) {
                downloadServiceQuit = false;
                downloadThread = new Thread(downloadRunnable);
                downloadThread.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadServiceQuit = true;
        uploadServiceQuit = true;
    }

    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            while (!downloadServiceQuit) {
                downloadingNum = NetfileManager.getInstance(getApplicationContext()).DOWNVECTOR.size();
                // Three matches the size of NetfileManager's download pool; if the sleep is
                // interrupted, the pass falls through to the query instead of continuing.
                if (downloadingNum == 3) {
                    try {
                        Thread.sleep(2000);
                        continue;// 下载数满
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                downloadWaitingList = fileUpDownDao.queryWaiting(FileUpDown.DOWN);
                // Setting the flag here doesn't end this pass; the dispatch below still runs, and
                // the while test ends the loop afterwards.
                if (downloadingNum == 0 && downloadWaitingList.size() == 0) {
                    downloadServiceQuit = true;
                }
                if (downloadWaitingList.size() != 0) {// 等待队列有文件，就开始下载
                    int size = downloadWaitingList.size();
                    // Fills only the free slots: with 1 running and 5 waiting, i takes the values
                    // 0 and 1, so two entries are started and the total reaches 3.
                    for (int i = 0; i < size && i < 3 - downloadingNum; i++) {
                        NetFileEntity netFileEntitytemp = downloadWaitingList.get(i);
                        NetfileManager.getInstance(getApplicationContext()).download(netFileEntitytemp);
                    }
                }// 等待队列没有文件，就让队列空等。
            }
        }
    };
    private Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            while (!uploadServiceQuit) {
                uploadingNum = NetfileManager.getInstance(getApplicationContext()).UPVECTOR.size();
                // Same limit as the download loop, matching the three-thread upload pool.
                if (uploadingNum == 3) {
                    try {
                        Thread.sleep(2000);
                        continue;// 上传数满
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                uploadWaitingList = fileUpDownDao.queryWaiting(FileUpDown.UP);
                if (uploadingNum == 0 && uploadWaitingList.size() == 0) {// 上传队列和等待队列都没有文件，则上传服务退出
                    uploadServiceQuit = true;
                }
                if (uploadWaitingList.size() != 0) {// 等待队列有文件，就开始上传
                    int size = uploadWaitingList.size();
                    // Same slot arithmetic as the download loop: at most three minus the running
                    // count are started in one pass.
                    for (int i = 0; i < size && i < 3 - uploadingNum; i++) {
                        NetFileEntity netFileEntitytemp = uploadWaitingList.get(i);
                        NetfileManager.getInstance(getApplicationContext()).upload(netFileEntitytemp);
                    }
                }
            }
        }
    };

}
