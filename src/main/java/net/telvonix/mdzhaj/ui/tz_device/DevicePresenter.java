/*
 * Builds POST requests for the device list, device save and device detail endpoints, plus a
 * facility lookup, and routes each parsed reply back to the view. Each callback turns a non-null
 * JSON result into the matching entity with fastjson. When there is no result, it builds an empty
 * entity that carries only the message, so the view still gets a bean. The one view given to the
 * constructor is cast to a different contract interface for each request, so the caller must
 * implement the interface of every method it calls.
 */
package net.telvonix.mdzhaj.ui.tz_device;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_vp.AbsRequestCalBack;
import net.telvonix.mdzhaj.ui.base_vp.BasePresenter;
import net.telvonix.mdzhaj.ui.base_vp.BaseView;
import net.telvonix.mdzhaj.ui.safe_manager.IContract;
import net.telvonix.mdzhaj.ui.safe_manager.entity.CommonAddEntity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesDlxlEntity;
import net.telvonix.mdzhaj.ui.tz_device.entity.DeviceInfoEntity;
import net.telvonix.mdzhaj.ui.tz_device.entity.DeviceListEntity;
import net.telvonix.mdzhaj.ui.tz_device.fragment.TzDeviceItemFragment;

import org.json.JSONObject;

public class DevicePresenter extends BasePresenter<BaseView> implements DeviceContract.Presenter {


    public DevicePresenter(BaseView baseView) {
        super(baseView);
    }

    @Override
    public void getSpecDeviceList(int page, int rows, int type, TzDeviceItemFragment.InnerParam innerParam) {
        // Starts from the shared common parameters, then adds paging, type and the four filter
        // fields. innerParam must be non-null because its fields are read directly.
        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(rows));
        params.addBodyParameter("type", String.valueOf(type));

        params.addBodyParameter("TZ_ID", innerParam.TZ_ID);
        params.addBodyParameter("TZ_NAM", innerParam.TZ_NAM);
        params.addBodyParameter("PLA_NO", innerParam.PLA_NO);
        params.addBodyParameter("FZUSR_ID", innerParam.FZUSR_ID);

        // A null result means no JSON body came back. An empty entity holding msg is then passed
        // to the list view, with the success flag unchanged.
        doPost("getSpecDeviceList", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject result, String msg) {
                DeviceListEntity responseBean;
                if (null != result) {
                    responseBean = JSON.parseObject(result.toString(), DeviceListEntity.class);
                } else {
                    responseBean = new DeviceListEntity();
                    responseBean.setMsg(msg);
                }
                ((DeviceContract.ListView) mView).onGetDeviceListCallBack(success, responseBean);
            }

            // Gives the request helper the view's context.
            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    @Override
    public void addSpecDevice(String pkValue, Map<String, String> param) {
        // pkValue goes first, then each entry of param is added as a separate body parameter.
        // param must be non-null because the loop reads its entry set.
        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("pkValue", pkValue);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }

        doPost("addSpecDevice", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject result, String msg) {
                CommonAddEntity responseBean;
                if (null != result) {
                    responseBean = JSON.parseObject(result.toString(), CommonAddEntity.class);
                } else {
                    responseBean = new CommonAddEntity();
                    responseBean.setMsg(msg);
                }
                ((DeviceContract.AddView) mView).onAddDeviceCallBack(success, responseBean);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    @Override
    public void getSpecDeviceInfo(String pkValue, String qrcode) {
        RequestParams params = getCommonRequestParams();
        params.addBodyParameter("pkValue", pkValue);
        // The code goes under the key "code". It is whatever the info screen received in its
        // extras, so it may be null or empty.
        params.addBodyParameter("code", qrcode);

        doPost("getSpecDeviceInfo", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject result, String msg) {
                DeviceInfoEntity responseBean;
                if (null != result) {
                    responseBean = JSON.parseObject(result.toString(), DeviceInfoEntity.class);
                } else {
                    responseBean = new DeviceInfoEntity();
                    responseBean.setMsg(msg);
                }
                ((DeviceContract.InfoView) mView).onGetDeviceInfoCallBack(success, responseBean);
            }

            @Override
            protected Context getContext() {
                return mView.getVContext();
            }
        });
    }

    /**
     * Fetches the department and team lists for one organisation. Unlike the other requests, it
     * builds fresh params holding only the user id and orgno instead of the common ones. It
     * reports to IContract.SafeFacilitiesDlxlView with apiType 1, so the view must implement that
     * interface.
     */
    public void getCstcrw(String orgno) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", orgno);
        doPost("getSafeFacilitiesCstcrw", params, new AbsRequestCalBack() {
            @Override
            protected void onResult(boolean success, JSONObject result, String msg) {
                SafeFacilitiesDlxlEntity responseBean;
                if (null != result) {
                    responseBean = JSON.parseObject(result.toString(), SafeFacilitiesDlxlEntity.class);
                } else {
                    responseBean = new SafeFacilitiesDlxlEntity();
                    responseBean.setMsg(msg);
                }
                ((IContract.SafeFacilitiesDlxlView) mView).onGetSafeFacilitiesDlxlCallBack(success, responseBean, 1);
            }
        });
    }
}
