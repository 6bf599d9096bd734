/*
 * Shows the details of one traffic goods leave record, identified by the pkValue extra, and offers
 * two actions from the header: uploading attached images and approving the leave. onCreate must
 * read the extra, then build the views, then request the details, because updateView writes into
 * the header text views and adapter created in initView. The loaded TrafficGoodsInfoBean fills the
 * header fields, the goods list and the image layout, and its tabNam is kept for the later upload.
 * Both actions report through toasts or a retry dialog and close the screen on success.
 */
package net.telvonix.mdzhaj.ui.traffic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficGoodsInfoActivity extends BaseActivity{
    private HeaderLayout headerLayout;
    String pkValue = "";
    XListView xListView;
    TrafficGoodsInfoAdapter formAdapter;

    private TextView VEN_DSCTxt;
    private TextView TYLC_DTMTxt;
    private TextView FSTUSR_IDTxt;
    private TextView CAR_IDTxt;
    private TextView VEN_PLACETxt;
    private ImageLayout imageLayout;
    private String tabNam;
    TrafficGoodsInfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_leave_info);
        initData();
        initView();
        getTransportWzLeaveInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData(){
        pkValue = getIntent().getStringExtra("pkValue");
    }

    private void initView(){
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("交通物资离场详情");
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("操作");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperPop();
            }
        });

        xListView = (XListView) findViewById(R.id.good_form_listview);
        // Pull refresh and load more are both off; the list only changes when updateView hands
        // rows to the adapter.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        View listHeader = initListHeader();
        // The header holds the record fields and images and scrolls with the goods rows; it is
        // added before setAdapter, which older ListView versions require.
        xListView.addHeaderView(listHeader);
        formAdapter = new TrafficGoodsInfoAdapter();
        xListView.setAdapter(formAdapter);
    }

    private View initListHeader(){
        // Inflated with no parent because it becomes a list header; its text views and image
        // layout are kept in fields so updateView can fill them once the response arrives.
        View listHeader = getLayoutInflater().inflate(R.layout.traffic_info_header_layout, null);
        VEN_DSCTxt = (TextView) listHeader.findViewById(R.id.VEN_DSC_text);
        TYLC_DTMTxt = (TextView) listHeader.findViewById(R.id.TYLC_DTM_text);
        FSTUSR_IDTxt = (TextView) listHeader.findViewById(R.id.FSTUSR_ID_text);
        CAR_IDTxt = (TextView) listHeader.findViewById(R.id.CAR_ID_text);
        VEN_PLACETxt = (TextView) listHeader.findViewById(R.id.VEN_PLACE_text);
        imageLayout = (ImageLayout) listHeader.findViewById(R.id.imagelayout);
        // Ties the image layout to this activity; results returned to the activity are forwarded
        // to it in onActivityResult.
        imageLayout.init(this);
        return listHeader;
    }

    private void showOperPop() {
        List<String> operNames = new ArrayList<>();
        operNames.add("上传附件");
        operNames.add("同意离场");
        // The clicked index follows the order of operNames: 0 uploads images, 1 approves the
        // leave, and any other index does nothing.
        new BottomPopupWindow().showPopupWindow(this, this.headerLayout, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (i == 0) {
                    uploadImage();
                }else if (i==1){
                    leaveTransportWz();
                }
            }
        });
    }

    private void getTransportWzLeaveInfo(){
        // Without a pkValue no request is sent and no progress dialog is shown, so the screen
        // stays empty.
        if (!TextUtils.isEmpty(pkValue)){
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("JTWZ_NO",pkValue);
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getTransportWzLeaveInfo"),
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("abc",responseInfo.result);
                            closeProgressDialog();
                            JSONObject object = null;
                            try {
                                // The body is first parsed into a JSONObject, whose failure jumps
                                // straight to the catch, and its text is then mapped by fastjson
                                // into TrafficGoodsInfoBean. Any exception, including one thrown
                                // inside updateView, is only printed and leaves the fields as they
                                // were.
                                object = new JSONObject(responseInfo.result);
                                infoBean = JSON.parseObject(object.toString(),
                                        TrafficGoodsInfoBean.class);
                                updateView();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A network failure closes the dialog and shows the generic failure
                            // text; the view keeps whatever it showed before.
                            closeProgressDialog();
                            toast(R.string.request_failed);
                        }
                    });
        }
    }

    private void updateView(){
        VEN_DSCTxt.setText(infoBean.getVEN_DSC());
        TYLC_DTMTxt.setText(infoBean.getTYLC_DTM());
        FSTUSR_IDTxt.setText(infoBean.getFSTUSR_ID());
        CAR_IDTxt.setText(infoBean.getCAR_ID());
        VEN_PLACETxt.setText(infoBean.getVEN_PLACE());
        tabNam = infoBean.getTabNam();
        formAdapter.setObjects(infoBean.getRows());
        imageLayout.setDocs(infoBean.getAttachs());
    }

    private void leaveTransportWz(){
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // Same user, organisation and record key as the detail request.
        params.addBodyParameter("JTWZ_NO",pkValue);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("leaveTransportWz"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(responseInfo.result);
                            // Only a result of exactly "success" counts, and then the screen
                            // closes; otherwise the server's msg is toasted and the screen stays
                            // open. A body that is not JSON only prints the exception, with the
                            // dialog already closed.
                            if ("success".equals(object.optString("result"))){
                                toast("操作成功");
                                finish();
                            }else {
                                toast(object.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeProgressDialog();
                        toast(R.string.request_failed);
                    }
                });
    }

    private void uploadImage() {
        showProgressDialog("");
        // With no selected images the dialog is closed at once and nothing is sent.
        int size = imageLayout.getImagePaths().size();
        if (size == 0) {
            closeProgressDialog();
        } else {
            // Uploads against this record's pkValue and the tabNam taken from the loaded details.
            imageLayout.upLoadImage(Utils.getUserId(),
                    pkValue,
                    tabNam,
                    new ImageLayout.UploadResultListener() {
                        @Override
                        public void onResult(String result) {
                            closeProgressDialog();
                            // A null result and any result other than "success" both lead to the
                            // retry dialog; unparsable JSON only prints the exception.
                            if (result != null) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    if ("success".equals(json.opt("result"))) {
                                        closeProgressDialog();
                                        Utils.toast("上传成功!");
                                        finish();
                                    } else {
                                        ImageUploadDialog();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ImageUploadDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Asks whether to retry: "是" runs uploadImage again from the start, and "否" only dismisses the
     * dialog.
     */
    private void ImageUploadDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("照片上传失败是否重新上传?");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                uploadImage();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the image layout so images it picked or captured reach
        // it; the request code is not filtered here.
        imageLayout.onActivityResult_2(requestCode, resultCode, data);
    }

}
