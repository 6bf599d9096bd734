/*
 * Process-wide coordinator for uploads and downloads: it keeps running tasks in two static
 * vectors, runs them on two fixed pools of three threads, and mirrors each state change into
 * FileUpDownDao. The start methods insert the record if needed, reset a failed item's length to
 * zero, and then either launch it at once when fewer than three are running or mark it waiting. In
 * both cases they start NetFileService, whose scheduler later pulls waiting items back through
 * download or upload. The stop methods update the database and remove and kill the matching task
 * by id, and delete and deleteAll stop work before removing records. Every public instance method
 * is synchronized on the single instance, so these steps don't interleave with each other.
 */
package net.telvonix.mdzhaj.netfile.core;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.telvonix.mdzhaj.netfile.database.FileUpDownDao;
import net.telvonix.mdzhaj.netfile.entity.FileUpDown;
import net.telvonix.mdzhaj.netfile.entity.FileUpDownState;
import net.telvonix.mdzhaj.netfile.entity.NetFileEntity;

public class NetfileManager {

    /**
     * Static vectors of launched tasks; their sizes are what the service and the start methods
     * compare against 3.
     */
    public static Vector<DownRunnable> DOWNVECTOR = new Vector<DownRunnable>();
    public static Vector<UpRunnable> UPVECTOR = new Vector<UpRunnable>();
    /**
     * Even if more tasks are handed over, at most three run at once; extra ones wait inside the
     * executor's queue.
     */
    public static ExecutorService downExecutor = Executors.newFixedThreadPool(3);// 限制同时进行的线程池最多只能3条线程
    public static ExecutorService upExecutor = Executors.newFixedThreadPool(3);
    private final static String TAG = "NetfileManager";
    private static NetfileManager instance = null;
    private Context context;
    private FileUpDownDao netFileDao;

    private NetfileManager(Context context) {
        this.context = context;
        this.netFileDao = new FileUpDownDao(context);
    }

    /**
     * The context from the first call is kept for every later call; NetFileService passes its
     * application context.
     */
    public static synchronized NetfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetfileManager(context);
        }
        return instance;
    }

    /**
     * 下载一个文件
     */
    public synchronized void download(NetFileEntity netFileEntity) {
        // The task is added to the vector before it is executed, so a stop call can find it as
        // soon as it starts.
        DownRunnable downRunnable = new DownRunnable(context, netFileEntity);
        DOWNVECTOR.add(downRunnable);
        netFileEntity.state = FileUpDownState.STATE_DOWNLOADING;
        netFileDao.updateState(netFileEntity);
        downExecutor.execute(downRunnable);
    }

    /**
     * 上传一个文件
     */
    public synchronized void upload(NetFileEntity netFileEntity) {
        UpRunnable upRunnable = new UpRunnable(context, netFileEntity);
        UPVECTOR.add(upRunnable);
        // The literal 2 is the same value stopUpload tests to decide that an item is running.
        netFileEntity.state = 2;
        netFileDao.updateState(netFileEntity);
        upExecutor.execute(upRunnable);
    }

    /**
     * 预加载文件记录
     */
    public synchronized void prepare(List<NetFileEntity> netFileEntitys) {
        // 先删除模块中没有用到的记录，再插入
        netFileDao.deleteUnuseByModule(netFileEntitys);
        netFileDao.insert(netFileEntitys);
    }

    /**
     * 开始所有上传或下载任务
     */
    public synchronized void startAll(int upordown) {
        // The DAO updates the records first, then the service starts so its scheduler picks them
        // up as waiting entries.
        netFileDao.startAll(upordown);
        NetFileService.startService(context, upordown);
    }

    /**
     * 开始下载,把文件放入下载队列
     */
    public synchronized void startDownload(NetFileEntity netFileEntity) {
        // Inserting only when absent keeps a restarted item from getting a duplicate row.
        if (!netFileDao.isExists(netFileEntity)) {
            netFileDao.insert(netFileEntity);
        }
        if (netFileEntity.state == FileUpDownState.STATE_FAIL) {// 下载失败的项目,
            netFileEntity.downlength = 0;// 让下载失败的文件随便重新下载
            netFileDao.updataLenth(netFileEntity);
        }
        // With 2 downloads running the item starts at once; with 3 it is stored as waiting, and
        // the service's scheduler starts it when a slot frees.
        if (DOWNVECTOR.size() < 3) {// 下载队列数量不满，就直接下载
            download(netFileEntity);
        } else {
            netFileEntity.state = FileUpDownState.STATE_WATTING;
            netFileDao.updateState(netFileEntity);
        }
        // Started in both branches; if the scheduler thread is already alive, onStartCommand adds
        // nothing.
        NetFileService.startService(context, netFileEntity.upordown);
    }

    /**
     * 停止下载，从下载队列移除,附件停止下载
     */
    public synchronized void stopDownload(NetFileEntity netFileEntity) {
        // The branch is chosen by the state field of the passed entity, not by looking in the
        // vector.
        if (netFileEntity.state == FileUpDownState.STATE_DOWNLOADING) {// 如果正在下载，则从正在下载的队列移除
            stopDownloading(netFileEntity);
        } else {// 不是正在下载，就从等待队列移除
            stopDownloadWait(netFileEntity);
        }
    }

    /**
     * 停止正在下载，从下载队列移
     */
    public synchronized void stopDownloading(NetFileEntity netFileEntity) {
        if (netFileEntity.upordown != FileUpDown.DOWN) {
            Log.e(TAG, "当前项不是下载项");
            return;
        }
        // The suspended state is stored before the search, so the record is suspended even when no
        // running task matches.
        netFileEntity.state = FileUpDownState.STATE_SUSPEND;
        netFileDao.updateState(netFileEntity);
        if (DOWNVECTOR.size() > 0) {
            for (DownRunnable downRunnable : DOWNVECTOR) {
                if (netFileEntity.id == downRunnable.getID()) {
                    // The break right after remove matters: carrying on the for-each over a Vector
                    // after a remove would throw ConcurrentModificationException.
                    DOWNVECTOR.remove(downRunnable);
                    netFileDao.stopDoing(netFileEntity);
                    if (downRunnable != null) {
                        // killTread only sets a flag; the thread stops after its current blocking
                        // read returns.
                        downRunnable.killTread();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 停止等待下载
     */
    public synchronized void stopDownloadWait(NetFileEntity netFileEntity) {
        if (netFileEntity.upordown != FileUpDown.DOWN) {
            Log.e(TAG, "当前项不是下载项");
            return;
        }
        netFileDao.stopWaiting(netFileEntity);
        stopDownloading(netFileEntity);// 以防等待列表里没有，而正在下载列表里有的情况
    }

    /**
     * 停止上传，从上传队列移除
     */
    public synchronized void stopUpload(NetFileEntity netFileEntity) {
        // Same literal 2 that upload stores as the running state.
        if (netFileEntity.state == 2) {// 如果正在上传，则从正在上传的队列移除
            stopUploading(netFileEntity);
        } else {// 不是正在上传，就从等待队列移除
            stopUploadWait(netFileEntity);
        }
    }

    /**
     * 开始上传,把文件放入上传队列
     */
    public synchronized void startUpload(NetFileEntity netFileEntity) {
        if (!netFileDao.isExists(netFileEntity)) {
            netFileDao.insert(netFileEntity);
        }
        if (netFileEntity.state == FileUpDownState.STATE_FAIL) {// 失败的项目,
            netFileEntity.downlength = 0;// 让失败的文件重新开始
            netFileDao.updataLenth(netFileEntity);
        }
        // Same rule as downloads: a free slot starts the upload now, otherwise it waits for the
        // service's scheduler.
        if (UPVECTOR.size() < 3) {// 上传队列数量不满，就直接上传
            upload(netFileEntity);
        } else {
            netFileEntity.state = FileUpDownState.STATE_WATTING;
            netFileDao.updateState(netFileEntity);
        }
        NetFileService.startService(context, netFileEntity.upordown);
    }

    /**
     * 停止正在上传，从上传队列移除
     */
    public synchronized void stopUploading(NetFileEntity netFileEntity) {
        // Unlike stopDownloading, this removes and kills the task without writing any state to the
        // database.
        if (netFileEntity.upordown != FileUpDown.UP) {
            Log.e(TAG, "当前项不是上传项");
            return;
        }
        if (UPVECTOR.size() > 0) {
            for (UpRunnable upRunnable : UPVECTOR) {
                if (netFileEntity.id == upRunnable.getID()) {
                    // As in stopDownloading, the immediate break keeps the iterator from failing
                    // after the remove.
                    UPVECTOR.remove(upRunnable);
                    if (upRunnable != null) {
                        upRunnable.killTread();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 停止等待上传
     */
    public synchronized void stopUploadWait(NetFileEntity netFileEntity) {
        if (netFileEntity.upordown != FileUpDown.UP) {
            Log.e(TAG, "当前项不是上传项");
            return;
        }
        netFileDao.stopWaiting(netFileEntity);
        stopUploading(netFileEntity);// 以防等待列表里没有，而正在上传列表里有的情况
    }

    /**
     * 暂停上传或下载 先更新数据库，再从队列中移除
     */
    public synchronized void stopRunnable(NetFileEntity netFileEntity) {
        // Finished items have nothing to stop, so they are skipped.
        if (netFileEntity.state == FileUpDownState.STATE_SUCCESS) {
            return;
        }
        if (netFileEntity.upordown == FileUpDown.DOWN) {// 下载
            stopDownload(netFileEntity);
        } else if (netFileEntity.upordown == FileUpDown.UP) {
            stopUpload(netFileEntity);
        }
    }

    /**
     * 暂停正在进行的任务
     *
     * @param upordown 暂停上传还是下载 0 下载 1 上传
     */
    public synchronized void stopAllRunnable(int upordown) {
        // Each entity the DAO reports as running goes through stopRunnable, which sends it to the
        // download or upload stop path.
        List<NetFileEntity> netFileEntities = netFileDao.queryRunnable(upordown);
        for (NetFileEntity netFileEntity : netFileEntities) {
            stopRunnable(netFileEntity);
        }
    }

    public synchronized void delete(NetFileEntity netFileEntity) {
        // Stopping first takes any running task out of its vector before the record is deleted.
        stopRunnable(netFileEntity);
        netFileDao.delete(netFileEntity);

    }

    public synchronized void deleteAll(int upordown, int state) {
        // Nothing runs for finished items, so stopping is skipped when deleting those.
        if (state != FileUpDownState.STATE_SUCCESS) {
            stopAllRunnable(upordown);
        }
        netFileDao.deleteAll(upordown, state);
    }

    /**
     * 根据模块和主键获取所有下载的信息
     */
    public synchronized List<NetFileEntity> getAllDownloadByModel(String moduleid, String pkvalue) {
        return netFileDao.queryAllByModule(FileUpDown.DOWN, moduleid, pkvalue);
    }

    /**
     * 获取所有运行任务
     *
     * @param upordown 0 下载 1 上传
     */
    public synchronized List<NetFileEntity> getAllRunnable(int upordown) {
        return netFileDao.queryRunnable(upordown);
    }

    /**
     * 获取所有完成任务
     */
    public synchronized List<NetFileEntity> getAllDone() {
        return netFileDao.queryDone();
    }

}
