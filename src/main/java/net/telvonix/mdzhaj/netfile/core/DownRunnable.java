/*
 * Downloads one file described by a NetFileEntity over HTTP into its local path, resuming from the
 * byte count stored through FileUpDownDao. run first asks the server for the length and records or
 * refreshes the row's total. It then reads the saved downloaded count, requests only the missing
 * range with a Range header, writes each chunk at its offset through a RandomAccessFile and saves
 * progress after every chunk. The loop ends when the count reaches the total (marked done), passes
 * it (marked failed), killTread sets the stop flag, or the stream keeps ending early and
 * decreasePriority gives up. NetfileManager creates these objects, keeps them in its vector and
 * finds them by getID to stop them.
 */
package net.telvonix.mdzhaj.netfile.core;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import net.telvonix.mdzhaj.netfile.database.FileUpDownDao;
import net.telvonix.mdzhaj.netfile.entity.FileUpDownState;
import net.telvonix.mdzhaj.netfile.entity.NetFileEntity;

/**
 * 下载线程
 */
public class DownRunnable implements Runnable {

    /**
     * Set once the downloaded count reaches or passes the total; together with killflag it ends
     * the read loop.
     */
    private boolean over = false;
    private FileUpDownDao fileUpDownDao;
    /**
     * Length from the first 200 reply; it becomes the entity's total, and the Range end is this
     * value minus one.
     */
    private int fileLen;
    private Context context;
    private boolean killflag = false;// 停止线程的标志
    private NetFileEntity netFileEntity;
    /**
     * Copied from the entity at construction so NetfileManager can match running tasks through
     * getID.
     */
    private int id;

    public DownRunnable(Context context, NetFileEntity netFileEntity) {
        this.context = context;
        this.fileUpDownDao = new FileUpDownDao(context.getApplicationContext());
        this.netFileEntity = netFileEntity;
        this.id = netFileEntity.id;
    }

    @Override
    public void run() {
        Log.e("DownRunnable", "start run " + netFileEntity.netpath);
        try {
            URL url = new URL(netFileEntity.netpath);
            HttpURLConnection connstate = (HttpURLConnection) url.openConnection();
            // Asking for identity encoding keeps the body uncompressed, so getContentLength gives
            // the raw byte count that the Range arithmetic and the done check compare against.
            connstate.setRequestProperty("Accept-Encoding", "identity");
            connstate.connect();
            // Only a 200 reply goes on to the download; any other code goes to the else branch at
            // the end.
            if (connstate.getResponseCode() == 200) {
                // 得到文件大小
                fileLen = connstate.getContentLength();
                connstate.disconnect();
                Log.e("DownRunnable", netFileEntity.localfile + " \r fileLen == " + fileLen);
                File tofile = new File(netFileEntity.localfile);
                // Mode "rws" makes every write reach storage synchronously, so the file on disk
                // keeps up with the downlength saved after each chunk.
                RandomAccessFile raf = new RandomAccessFile(tofile, "rws");
                netFileEntity.totallength = fileLen;
                // A result of -1 means there is no row yet, so the entity is inserted; 0 means the
                // stored total is empty, so it is filled in from fileLen; any other value leaves
                // the row as it is.
                int tempFileLen = fileUpDownDao.queryTotallength(netFileEntity);
                if (tempFileLen == -1) {// 还未开始下载
                    fileUpDownDao.insert(netFileEntity);
                } else if (tempFileLen == 0) {
                    fileUpDownDao.updateTotallength(netFileEntity);
                }
                // The stored count is the resume point; with a total of 100000 and 40960 stored,
                // the request below asks for bytes=40960-99999.
                netFileEntity.downlength = fileUpDownDao.queryDownlength(netFileEntity);
                if (netFileEntity.downlength != netFileEntity.totallength) {
                    int start = netFileEntity.downlength;
                    int end = fileLen - 1;
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // A read that waits more than 3 seconds throws, which drops out of run into
                    // the catch without changing the stored state.
                    conn.setReadTimeout(3000);
                    Log.e("DownRunnable", "开始请求内容 Range == " + start + "-" + end);
                    conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                    InputStream inputStream = conn.getInputStream();
                    // The file pointer is moved to the resume offset before any write, so the
                    // bytes land where the ranged response starts.
                    raf.seek(start);
                    byte[] buf = new byte[1024 * 10];
                    int len = 0;
                    int INTERRUPT_TIMER = 0;
                    int responseCode = conn.getResponseCode();
                    Log.e("DownRunnable", "responseCode" + responseCode);
                    while (!killflag && !over) {
                            len = inputStream.read(buf);
                            // End of stream before the total is treated as an interruption: wait 3
                            // seconds, then reopen from the current downlength; after 40 empty
                            // reads in a row (about 120 seconds of sleeping) decreasePriority
                            // stops the task.
                            if (len == -1) {
                                Thread.sleep(3000);
                                INTERRUPT_TIMER++;
                                if(INTERRUPT_TIMER==40){
                                    decreasePriority();
                                    return;
                                }else{
                                    inputStream.close();
                                    conn.disconnect();
                                    // 从已下载的位置继续请求
                                    start = netFileEntity.downlength;
                                    conn = (HttpURLConnection) url.openConnection();
                                    // raf is not seeked again: since the first seek, every write
                                    // has moved its pointer by exactly the bytes added to
                                    // downlength, so it already sits at the new start.
                                    conn.setRequestProperty("Range", "bytes=" + start + "-" + end);// 重新请求
                                    inputStream = conn.getInputStream();
                                }
                            } else {
                                // Checked again because killTread may have been called while read
                                // was blocked; a chunk read after that is neither written nor
                                // counted.
                                if (!killflag) {
                                    raf.write(buf, 0, len);
                                    netFileEntity.downlength += len;
                                    Log.e("DownRunnable", netFileEntity.localfile + "下载完成：" + netFileEntity.downlength);
                                    // Any real chunk resets the counter, so only consecutive empty
                                    // reads move toward the limit of 40.
                                    INTERRUPT_TIMER=0;
                                    if (netFileEntity.downlength == netFileEntity.totallength) {
                                        over = true;
                                        fileUpDownDao.done(netFileEntity);
                                    } else if (netFileEntity.downlength > netFileEntity.totallength) {
                                        over = true;
                                        netFileEntity.state = FileUpDownState.STATE_FAIL;
                                        fileUpDownDao.updateState(netFileEntity);
                                    } else {
                                        // Progress is saved after each chunk so that a later run
                                        // resumes from this point.
                                        fileUpDownDao.updataLenth(netFileEntity);
                                    }
                                }
                            }
                    }
                    inputStream.close();
                    raf.close();
                } else {
                    over = true;
                    fileUpDownDao.done(netFileEntity);
                }
            } else {
                Toast.makeText(context, new File(netFileEntity.localfile).getName() + "下载失败", Toast.LENGTH_SHORT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the flag; the loop sees it after its current blocking read returns.
     */
    public void killTread() {
        killflag = true;
    }
     // 下载失败降低优先级
    public void decreasePriority(){
        killflag = true;
        fileUpDownDao.updatePriority(netFileEntity);
    }

    public int getID() {
        return id;
    }
}
