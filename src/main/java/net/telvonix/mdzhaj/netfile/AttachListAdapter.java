/*
 * Lists attachments for one module id and primary key value, pairing each FileEntity with the
 * NetFileEntity download record at the same index and redrawing every second while downloads
 * progress. setDatas hands the files to NetfileManager, reads back their records, then starts a
 * self-reposting Runnable on the Handler that reloads the records and calls notifyDataSetChanged.
 * The attach listener pauses that loop while the RecyclerView is off its window and resumes it
 * only while the polling flag is set; destroy clears the flag. Each row shows either finished
 * details or live progress, and a tap starts, stops or opens the download according to its state.
 */
package net.telvonix.mdzhaj.netfile;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.FileEntity;
import net.telvonix.mdzhaj.netfile.core.NetfileManager;
import net.telvonix.mdzhaj.netfile.entity.FileUpDownState;
import net.telvonix.mdzhaj.netfile.entity.NetFileEntity;
import net.telvonix.mdzhaj.util.BaseRecyclerViewAdapter;
import net.telvonix.mdzhaj.util.DateUtil;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.FileUtil;
import net.telvonix.mdzhaj.util.OpenFileHelper;

public class AttachListAdapter extends BaseRecyclerViewAdapter<FileEntity> {

    /**
     * Lookup key for NetfileManager records; if either is null the poll Runnable returns at once
     * without reposting, so no refresh loop runs.
     */
    private String moduleid;
    private String pkvalue;
    /**
     * Download records read back from NetfileManager; bindView and the click handler index it with
     * the same position as datas, so the two lists must line up entry for entry.
     */
    private List<NetFileEntity> netDatas = new ArrayList<NetFileEntity>();

    public AttachListAdapter(Context context, String moduleid, String pkvalue) {
        super(context);
        this.moduleid = moduleid;
        this.pkvalue = pkvalue;
    }

    @Override
    public void setDatas(List<FileEntity> objects) {
        // The manager is given entities built from the new files first, then netDatas is reloaded
        // for this key before the base class receives the file list.
        NetfileManager.getInstance(context).prepare(NetFileEntity.toNetFileEntityList(moduleid, pkvalue, objects));
        netDatas = NetfileManager.getInstance(context).getAllDownloadByModel(moduleid, pkvalue);
        super.setDatas(objects);
        // Removing before posting keeps a single pending run, so repeated setDatas calls restart
        // one one-second loop instead of stacking several.
        polling = true;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000l);
    }

    /**
     * A no-arg Handler binds to the Looper of the thread that builds the adapter, normally the
     * main thread, which is where the Runnable and notifyDataSetChanged then run.
     */
    private Handler handler = new Handler();
    /**
     * Set by setDatas and cleared by destroy; it tells the attach listener whether a loop should
     * be resumed.
     */
    private boolean polling;
    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Without the flag, a reattach before any data arrived, or after destroy, would start
            // polling.
            if (polling) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000l);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // The flag is left as is, so a later reattach picks the loop back up.
            handler.removeCallbacks(runnable);
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(attachListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Returning here skips the repost below, ending the loop until setDatas or a reattach
            // posts it again.
            if (moduleid == null || pkvalue == null) {
                return;
            }
            netDatas = NetfileManager.getInstance(context).getAllDownloadByModel(moduleid, pkvalue);
            notifyDataSetChanged();
            // The runnable re-posts itself, so the list refreshes every second until destroy()
            // removes it or the list leaves the window.
            handler.postDelayed(this, 1000l);
        }
    };

    /**
     * The owner should call this when the list goes away. Polling otherwise stops only while the
     * list is detached from its window.
     */
    public void destroy() {
        polling = false;
        handler.removeCallbacks(runnable);
    }

    @Override
    public RecyclerView.ViewHolder createView(ViewGroup parent, int viewType) {
        return new AttachListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_attachlist, null));
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        AttachListViewHolder netFileViewHolder = (AttachListViewHolder) holder;
        NetFileEntity netEntity = netDatas.get(position);
        FileEntity obj = datas.get(position);

        // The icon is chosen from the filename's extension.
        netFileViewHolder.image.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(obj.filename)));
        netFileViewHolder.filename.setText(obj.filename);

        // STATE_SUCCESS and STATE_NONE show upload time and file size; every other state shows the
        // progress panel.
        if (netEntity.state == FileUpDownState.STATE_SUCCESS || netEntity.state == FileUpDownState.STATE_NONE) {
            //已下载完毕 或者 不需要下载
            netFileViewHolder.loading.setVisibility(View.GONE);
            netFileViewHolder.loaded.setVisibility(View.VISIBLE);

            netFileViewHolder.time.setText(DateUtil.getDate(obj.uploadtime));
            netFileViewHolder.totalnum.setText(FileUtil.getSize(obj.filesize));

        } else {
            //正在下载
            netFileViewHolder.loading.setVisibility(View.VISIBLE);
            netFileViewHolder.loaded.setVisibility(View.GONE);

            // The previous downlength for this row is kept in unloadnum's tag; with polls one
            // second apart, the difference approximates bytes per second. Example: tag 40960 and
            // downlength 61440 pass 20480 to FileUtil.getSize, with "/s" appended. On the first
            // bind the tag is null, so localnum is 0 and the whole downlength shows as one
            // second's speed.
            int localnum = 0;
            if (netFileViewHolder.unloadnum.getTag() != null) {
                localnum = (int) netFileViewHolder.unloadnum.getTag();
            }

            netFileViewHolder.unloaddownspeed.setText(FileUtil.getSize(netEntity.downlength - localnum) + "/s");
            netFileViewHolder.unloadnum.setText(FileUtil.getSize(netEntity.downlength));
            // Stored after the speed is computed so the next bind measures from this value.
            netFileViewHolder.unloadnum.setTag(netEntity.downlength);
            netFileViewHolder.unloadtotalnum.setText(FileUtil.getSize(netEntity.totallength));

            // Progress bar max and progress use the same units as totallength and downlength.
            netFileViewHolder.unloadprogress.setMax(netEntity.totallength);
            netFileViewHolder.unloadprogress.setProgress(netEntity.downlength);

        }

        // The control icon and label mirror the state; the label is hidden for STATE_SUCCESS and
        // STATE_NONE.
        switch (netEntity.state) {
            case FileUpDownState.STATE_SUSPEND:
                //开始
                netFileViewHolder.control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_begin));
                netFileViewHolder.control_name.setVisibility(View.VISIBLE);
                netFileViewHolder.control_name.setText("开始");
                break;
            case FileUpDownState.STATE_DOWNLOADING:
                //下载中
                netFileViewHolder.control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_suspend));
                netFileViewHolder.control_name.setVisibility(View.VISIBLE);
                netFileViewHolder.control_name.setText("下载中");
                break;
            case FileUpDownState.STATE_WATTING:
                //等待
                netFileViewHolder.control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_wait));
                netFileViewHolder.control_name.setVisibility(View.VISIBLE);
                netFileViewHolder.control_name.setText("等待中");
                break;
            case FileUpDownState.STATE_SUCCESS:
                //已经下载
                netFileViewHolder.control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_open));
                netFileViewHolder.control_name.setVisibility(View.GONE);
                break;
            case FileUpDownState.STATE_NONE:
                //仅提示信息
                netFileViewHolder.control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_tips));
                netFileViewHolder.control_name.setVisibility(View.GONE);
                break;
            case FileUpDownState.STATE_FAIL:
                //下载失败
                netFileViewHolder.control_name.setVisibility(View.VISIBLE);
                netFileViewHolder.control_name.setText("已失败");
                netFileViewHolder.control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_fail));
                break;
        }


    }

    /**
     * Caches the row's views and attaches the tap handler once per holder.
     */
    class AttachListViewHolder extends BaseViewHolder {

        private RelativeLayout loading;
        private TextView unloaddownspeed;
        private TextView unloadtotalnum;
        private TextView unloadnum;
        private ProgressBar unloadprogress;
        private TextView filename;
        private ImageView image;
        private RelativeLayout loaded;
        private TextView time;
        private TextView totalnum;
        private ImageView control;
        private TextView control_name;

        public AttachListViewHolder(View view) {
            super(view);
            control = (ImageView) view.findViewById(R.id.attachlist_control);
            control_name = (TextView) view.findViewById(R.id.attachlist_control_name);
            loaded = (RelativeLayout) view.findViewById(R.id.attachlist_loaded);
            totalnum = (TextView) view.findViewById(R.id.attachlist_totalnum);
            time = (TextView) view.findViewById(R.id.attachlist_time);
            loading = (RelativeLayout) view.findViewById(R.id.attachlist_unload);
            unloadprogress = (ProgressBar) view.findViewById(R.id.attachlist_unload_progress);
            unloaddownspeed = (TextView) view.findViewById(R.id.attachlist_unload_downspeed);
            unloadtotalnum = (TextView) view.findViewById(R.id.attachlist_unload_totalnum);
            unloadnum = (TextView) view.findViewById(R.id.attachlist_unload_num);
            filename = (TextView) view.findViewById(R.id.attachlist_filename);
            image = (ImageView) view.findViewById(R.id.attachlist_image);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the record comes from the netDatas
                    // loaded by the latest poll.
                    NetFileEntity netEntity = netDatas.get(getLayoutPosition());
                    // Ready, paused or failed starts a download, active or queued stops it, and
                    // finished opens localfile; any other state only redraws.
                    switch (netEntity.state) {
                        // 提示、开始、失败：开始下载
                        case FileUpDownState.STATE_NONE:
                        case FileUpDownState.STATE_SUSPEND:
                        case FileUpDownState.STATE_FAIL:
                            NetfileManager.getInstance(context).startDownload(netEntity);
                            break;

                        // 下载中、等待中：停止下载
                        case FileUpDownState.STATE_DOWNLOADING:
                        case FileUpDownState.STATE_WATTING:
                            NetfileManager.getInstance(context).stopDownload(netEntity);
                            break;

                        // 已下载：打开文件
                        case FileUpDownState.STATE_SUCCESS:
                            File file = new File(netEntity.localfile);
                            OpenFileHelper.openFile(file, context);
                            break;
                    }
                    // Redraws this row at once rather than waiting up to a second for the next
                    // poll.
                    notifyItemChanged(getLayoutPosition());
                }
            });
        }
    }
}
