/*
 * Sends the device-detail and historical-defect-detail requests for the device-ledger screens
 * through one shared, lazily created instance that keeps one view slot per screen type. Each
 * callback reads its slot when the response arrives. It then parses the body with fastjson into a
 * JSONObject and the model, and routes to onParseError, onRequestFail or the success method.
 */
package net.telvonix.mdzhaj.ui.deviceledger.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.ui.deviceledger.model.DeviceInfo;
import net.telvonix.mdzhaj.ui.deviceledger.model.HisDefectDetailInfo;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 设备台账各界面共用的请求：设备详情和历史缺陷详情。界面打开时登记自己，关闭时登记 null；
 * 结果到达时没有登记的界面就丢弃。
 */
public class DeviceDetailHomePrenster {

    private static DeviceDetailHomePrenster homePrenster;

    /**
     * Each slot holds one view. Registering a second device screen replaces the first, and
     * clearing it on close leaves neither registered.
     */
    private IDeviceDetailView iDeviceDetailView;
    private IDefectDetailView iDefectDetailView;

    private DeviceDetailHomePrenster() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DeviceDetailHomePrenster getHomePrenster() {
        if (homePrenster == null) {
            homePrenster = new DeviceDetailHomePrenster();
        }
        return homePrenster;
    }

    public void setiDeviceDetailView(IDeviceDetailView iDeviceDetailView) {
        this.iDeviceDetailView = iDeviceDetailView;
    }

    public void setiDefectDetailView(IDefectDetailView iDefectDetailView) {
        this.iDefectDetailView = iDefectDetailView;
    }

    /**
     * 设备详情。二维码中带 elcid 和 orgno，elcno 可能为空。
     */
    public void getDeviceDetail(String elcid, String orgno, String elcno) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        // A missing orgno falls back to the logged-in user's organisation. Missing ids are sent as
        // empty strings.
        params.addBodyParameter("orgno", orgno == null ? Utils.getOrgNo() : orgno);
        params.addBodyParameter("elcid", elcid == null ? "" : elcid);
        params.addBodyParameter("elcno", elcno == null ? "" : elcno);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDeviceDetail"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Read once into a local, so the null check and every later call use the same
                // view.
                IDeviceDetailView view = iDeviceDetailView;
                if (view == null) return;
                JSONObject json;
                DeviceInfo info;
                try {
                    json = JSON.parseObject(responseInfo.result);
                    // Mapped from the same object that holds result, so the device fields are
                    // expected at the top level beside it.
                    info = JSON.toJavaObject(json, DeviceInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onParseError();
                    return;
                }
                // Example: {"result":"fail"} parses fine but reaches onRequestFail. A body that is
                // not JSON is caught above and reaches onParseError instead.
                if (json != null && "success".equals(json.getString("result"))) {
                    view.onDeviceLoaded(info);
                } else {
                    view.onRequestFail();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (iDeviceDetailView != null) {
                    iDeviceDetailView.onRequestFail();
                }
            }
        });
    }

    /**
     * 历史缺陷详情，按缺陷编号（limno）查询。
     */
    public void getDefectHistoryDetail(String limno) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // Sent under the key limNo. Unlike getDeviceDetail, the organisation here is always the
        // logged-in user's.
        params.addBodyParameter("limNo", limno == null ? "" : limno);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getDefectDetail"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                IDefectDetailView view = iDefectDetailView;
                if (view == null) return;
                JSONObject json;
                HisDefectDetailInfo info;
                try {
                    json = JSON.parseObject(responseInfo.result);
                    info = JSON.toJavaObject(json, HisDefectDetailInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onParseError();
                    return;
                }
                if (json != null && "success".equals(json.getString("result"))) {
                    view.onSuccess(info);
                } else {
                    view.onRequestFail();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (iDefectDetailView != null) {
                    iDefectDetailView.onRequestFail();
                }
            }
        });
    }
}
