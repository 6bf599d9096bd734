/*
 * Shows the current user's pending attachment uploads, read as JSON from local storage, and lets
 * each row be uploaded or cancelled with a tap. onCreate builds the list first, and then initData
 * fills it asynchronously. A tap on a row calls uploadImage, which sends the row's existing files
 * and records the request in handlerMap. Membership in handlerMap is the only upload state: it
 * drives the row's progress bar and decides whether a tap starts or cancels. A successful upload
 * removes the row from the list, the adapter and local storage, and every outcome removes it from
 * handlerMap.
 */
package net.telvonix.mdzhaj.ui.team_meeting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.base_vp.BaseActViewHolder;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.LocalStorage;
import net.telvonix.mdzhaj.util.UploadDownloadUtil;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFilesActivity extends BaseActivity {

    private LocalStorage localStorage;
    private List<BaseActViewHolder.FileHolder> datas = new ArrayList<>();
    private BaseAdapter adapter;
    private HeaderLayout headerLayout;
    private ListView listView;
    /**
     * Keys are the row objects themselves, so lookups depend on FileHolder's equality. An entry
     * exists only between starting an upload and its callback or cancel.
     */
    private Map<BaseActViewHolder.FileHolder, HttpHandler> handlerMap = new HashMap<>(); //单个附件对象 item的点击事件 上传过程 下面的进度条信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_files);
        // Storage is scoped to the current user id and the "BaseActViewHolder2" name, so only that
        // user's queued items are loaded.
        localStorage = new LocalStorage(UploadFilesActivity.this,App.ctx.getUserId_2(),"BaseActViewHolder2");
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("文件上传");
        headerLayout.showLeftBackButton();

        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.iempty_view));

        listView.setAdapter(adapter = new QuickAdapter<BaseActViewHolder.FileHolder>(UploadFilesActivity.this, R.layout.upload_file_item, datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, final BaseActViewHolder.FileHolder item) {
                helper.setText(R.id.file_name,item.getDesc());
                // The progress bar shows exactly while an upload for this row is tracked, which is
                // why each change to handlerMap is followed by notifyDataSetChanged.
                helper.setVisible(R.id.progressBar, handlerMap.keySet().contains(item));
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (handlerMap.keySet().contains(item)) { // 删除进度条 并取消上传操作
                            // A key mapped to a null handler is left in place, so the tap does
                            // nothing.
                            if (handlerMap.get(item) != null) {
                                handlerMap.get(item).cancel();
                                handlerMap.remove(item);
                                adapter.notifyDataSetChanged();
                            }
                        } else { // 执行上传操作
                            uploadImage(item, new SimpleListener() {
                                @Override
                                public void done(Object o, Exception e) {
                                    if (null == e) {
                                        // The item is removed from both lists because the adapter
                                        // holds its own copy. The storage entry is deleted by id
                                        // so the item does not come back on the next load.
                                        datas.remove(item);
                                        ((QuickAdapter<BaseActViewHolder.FileHolder>) adapter).remove(item);
                                        localStorage.deleteData(Arrays.asList(item.getId()),new SimpleListener<>());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        toast("上传失败");
                                    }
                                    // This runs after success and failure alike and hides the
                                    // progress bar; after a failure the row stays, and a later tap
                                    // retries the upload.
                                    handlerMap.remove(item);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // uploadImage has already put the handler into handlerMap before
                            // returning, so this redraw shows the progress bar. If collecting the
                            // files failed, the callback has already run and nothing is tracked.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }


    private void initData() {
        localStorage.getIdDatas(new SimpleListener<List<NameValueBean>>() {
            @Override
            public void done(List<NameValueBean> strings, Exception e) {
                if (null == e) {
                    List<BaseActViewHolder.FileHolder> tList = new ArrayList<BaseActViewHolder.FileHolder>();
                    for (NameValueBean nameValueBean : strings) {
                        try {
                            BaseActViewHolder.FileHolder fileHolder = JSON.parseObject(nameValueBean.getValue(), BaseActViewHolder.FileHolder.class);
                            tList.add(fileHolder);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // A reload forgets any tracked uploads, so every row starts without a progress
                    // bar.
                    handlerMap.clear();
                    datas.clear();
                    datas.addAll(tList);
                    // the adapter keeps its own copy of the list
                    ((QuickAdapter<BaseActViewHolder.FileHolder>) adapter).replaceAll(datas);
                }
            }
        });
    }


    //上传附件到服务器
    protected void uploadImage(final BaseActViewHolder.FileHolder fileHolder, @NonNull final  SimpleListener listener) {
        final Map<String, File> fileMap = new HashMap<>();
        try {
            // Only files that exist on disk are sent. For example, with three entries of which one
            // path is missing, two files go to the server and the missing one is dropped silently;
            // if all are missing, the request still goes out with an empty map.
            for (Map.Entry<String, String> entry : fileHolder.getFileMap().entrySet()) {
                File file = new File(entry.getValue());
                if (file.exists()) {
                    fileMap.put(entry.getKey(), new File(entry.getValue())); //key是个唯一的序号 localPath 本地存储的图片路径
                }

            }

        } catch (Exception e) {
            // Any exception while reading the map, such as a null map, reports failure
            // synchronously and skips the request, so no handler is stored.
            e.printStackTrace();
            listener.done(null, new Exception("附件上传失败"));
            return;
        }

        HttpHandler handler = UploadDownloadUtil.uploadAttach_normal(fileHolder.getTblNam(), fileHolder.getPkValue(), fileHolder.getPgmid()
                , fileMap, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("", "----uploadImage onSuccess " + responseInfo.result);
                        closeProgressDialog();
                        try {
                            JSONObject jsonObjectFile = new JSONObject(responseInfo.result);
                            // opt returns the raw value, so success needs the "result" field to be
                            // exactly the string "success"; a missing field or any other value
                            // counts as failure.
                            if ("success".equals(jsonObjectFile.opt("result"))) {
                                for(Map.Entry<String, File> entry :fileMap.entrySet()) {
                                    // deleteOnExit only schedules the local files for deletion
                                    // when the virtual machine exits; until then they stay on
                                    // disk.
                                    entry.getValue().deleteOnExit();
                                }
                                listener.done(null, null); //上传成功
                            } else {
                                listener.done(null, new Exception("附件上传失败"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response body that is not valid JSON is reported with the parse
                            // exception itself.
                            listener.done(null, e);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        listener.done(null, e);
                        closeProgressDialog();
                    }

                });
        // The handler is stored after the request has started, so the row's next tap finds it here
        // and cancels it.
        handlerMap.put(fileHolder, handler);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the handler references are dropped here; requests still running are not cancelled
        // by this call.
        handlerMap.clear();
    }
}
