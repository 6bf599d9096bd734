/*
 * Lets the user pick a company from a single-choice bottom popup bound to a TextView, loading the
 * choices from the fixed "orginfo" service. It acts only when AppConfig.multiCompany is true. It
 * posts the user id, expects a JSON array whose elements carry orgNam and orgId, and passes the
 * choice to the listener through BottomPopupHelper. Errors are only logged, so a failed load shows
 * the user nothing.
 */
package net.telvonix.mdzhaj.util;

import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.BottomPopupHelper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.DefaultAbsDataImpl;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.listener.SimpleCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织机构选择 一般从呼此处调用
 */
public class PickerOrgHelper {
    public static void showOrgCheckedPop(final FragmentManager fragmentManager,
										 final TextView target,
										 final SimpleCallBack<AbsWrapper.AbsData> listener) {
        if (AppConfig.multiCompany) {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // Only the user id is sent, taken from Utils.getUserId(); no org number goes with it.
            params.addBodyParameter("userid", Utils.getUserId());

            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("orginfo"), params, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        List<DefaultAbsDataImpl> list = new ArrayList<DefaultAbsDataImpl>();
                        // The reply must be a top-level JSON array. An element missing either key
                        // aborts the loop, and because the popup call comes after it, no popup
                        // opens even for the elements already read.
                        JSONArray array = new JSONArray(responseInfo.result);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String orgNam = object.getString("orgNam");
                            String orgId = object.getString("orgId");
                            list.add(new DefaultAbsDataImpl(orgNam, orgId));
                        }
                        BottomPopupHelper.showSingleCheckedBottomPopup(fragmentManager, list, "选择公司", target, listener);
                    } catch (JSONException e) {
                        // Failures are logged under ImageLoader.TAG rather than a tag of this
                        // class, so search for that tag when tracing them.
                        Log.e(ImageLoader.TAG, "orginfo -- onSuccess: ", e);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e(ImageLoader.TAG, "orginfo -- onFailure: ", error);
                }
            });
        }
    }
}
