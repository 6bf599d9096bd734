/*
 * Fetches a list of name/value pairs from a service path and lets the user pick one from a
 * single-choice bottom popup bound to a TextView. Nothing happens unless AppConfig.multiCompany is
 * true. In that case it posts the current user id and org number, maps each element of the JSON
 * array reply through the caller-chosen keys into a DefaultAbsDataImpl, and hands the list to
 * BottomPopupHelper, which reports the choice to the listener. Parse and network failures show a
 * short toast on the target's context.
 */
package net.telvonix.mdzhaj.util;

import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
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
 * 外委从呼此处调用
 */
public class PickerForeignHelper {

	public static void showForeignCheckedPop(final FragmentManager fragmentManager,
											 String path,
											 final String nameKey,
											 final String valueKey,
										final TextView target,
										final SimpleCallBack<AbsWrapper.AbsData> listener) {
        if (AppConfig.multiCompany) {
            // The null check sits inside the multiCompany branch. A null path is rejected only
            // when a request would be sent; otherwise the method returns without doing anything.
            if (path == null)
                throw new IllegalArgumentException("path can not be null");

            HttpUtils httpUtils = new HttpUtils();
		    RequestParams params = new RequestParams();
		    params.addBodyParameter("userid", App.ctx.getUserId_2());
			params.addBodyParameter("orgno", App.ctx.getOrgNo());

			httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl(path), params, new RequestCallBack<String>() {

		        @Override
		        public void onStart() {
		            super.onStart();
		        }
		
		        @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						List<DefaultAbsDataImpl> list = new ArrayList<DefaultAbsDataImpl>();
						// The body must be a top-level JSON array, and every element must have
						// both keys. Otherwise no popup appears and the JSONException message is
						// shown as a short toast.
						JSONArray array = new JSONArray(responseInfo.result);
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							// Each item is built from the nameKey value and then the valueKey
							// value. For nameKey "orgNam" and valueKey "orgId", the element
							// {"orgNam":"North","orgId":"7"} gives new DefaultAbsDataImpl("North",
							// "7").
							String orgNam = object.getString(nameKey);
							String orgId = object.getString(valueKey);
							list.add(new DefaultAbsDataImpl(orgNam, orgId));
						}
			    		BottomPopupHelper.showSingleCheckedBottomPopup(fragmentManager, list, "请选择", target, listener);
					} catch (JSONException e) {
						ToastUtil.shortToast(target.getContext(), e.getMessage());
					}
		        }

	    @Override
	    public void onFailure(HttpException error, String msg) {
            // The toast text comes from error.getMessage(); the msg argument is not used.
            ToastUtil.shortToast(target.getContext(), error.getMessage());
	    }
	});
	}
	}

	
}
