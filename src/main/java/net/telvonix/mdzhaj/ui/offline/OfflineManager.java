/*
 * Wraps OffLineDao for the current user; the context, user id and DAO are static fields that
 * getInstance replaces on every call, so callers fetch the instance before using other methods.
 * Requests are keyed by service name plus the serialized body of RequestParams. Records saved
 * offline get a temporary pkvalue_ key and a set flag, and commitSuccess swaps in the new key
 * after a submit. getMergeData places flagged records ahead of a cached list and drops list rows
 * sharing their keys.
 */
package net.telvonix.mdzhaj.ui.offline;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.util.Utils;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OfflineManager {

	static volatile OfflineManager defaultInstance;

	public static boolean isOfflineMode = false;

	public static Context context;

	static String userid;

	static OffLineDao dao;

	public static OfflineManager getInstance(Context contextarg) {
		if (defaultInstance == null) {
			synchronized (OfflineManager.class) {
				if (defaultInstance == null) {
					defaultInstance = new OfflineManager();
				}
			}
		}
		context = contextarg;
		userid = Utils.getUserId();
		dao = new OffLineDao(context);
		return defaultInstance;
	}

	// 不上网且已登录
	public boolean isOffline() {
		boolean result = false;
		if (!Utils.isNetAvailable(context)
				&& !TextUtils.isEmpty(App.ctx.getUserName())) {
			result = true;
			isOfflineMode = true;
		}
		return result;
	}
	
	public String getPkvalue(){
		// Gives a key such as pkvalue_8 when the largest id is 7; removeUseless filters on this
		// prefix.
		return "pkvalue_" + dao.getCacheId();
	}

	public void cacheData(String list_service, RequestParams list_params,
			String json) {
		cacheData(list_service, getParamsStr(list_params), json);
	}

	public void cacheData(String service, String params, String json) {
		dao.cacheData(userid, service, params, json);
	}

	public void cacheDataOffline(String service, String params, String json) {
		// Write first, then flag, because offlineOper only updates an existing row.
		dao.cacheData(userid, service, params, json);
		dao.offlineOper(userid, service, params);
	}

	public boolean isOfflineOper(String service, String params) {
		return dao.isOfflineOper(userid, service, params);
	}

	public String getCacheData(String list_service, RequestParams list_params) {
		return getCacheData(list_service, getParamsStr(list_params));
	}

	public String getCacheData(String list_service, String params) {
		return dao.getCacheData(userid, list_service, params);
	}

	public boolean hasCache(String list_service, String params) {
		String result = getCacheData(list_service, params);
		return !TextUtils.isEmpty(result);
	}

	public void deleteCacheData(String list_service, String params) {
		dao.deleteCacheData(userid, list_service, params);
	}

	// 提交成功后回复数据库
	public void commitSuccess(String list_service, String tempPkvaule,
			String newPkvaule) {
		String temp = getCacheData(list_service, tempPkvaule);
		// Rewrites the temporary key inside the stored json too, then renames the row and clears
		// its flag.
		temp = temp.replaceAll(tempPkvaule, newPkvaule);
		dao.updateData(userid, list_service, tempPkvaule, newPkvaule, temp);
	}

	// 获取合并数据
	@SuppressWarnings("unchecked")
	public <T> String getCacheData(String list_service,
			RequestParams list_params, Class<T> ListBean,
			String save_service, Class<? extends DetailParse<T>> DetailBean,
			String fieldKey) {
		String list_json = getCacheData(list_service, list_params);
		boolean firstPage = false;
		try {
			// Appending & lets a trailing parameter match: rows=10&page=1 becomes rows=10&page=1&,
			// which matches, while page=12& does not; if reading the body fails, firstPage stays
			// false.
			firstPage = (EntityUtils.toString(list_params.getEntity()) + "&").contains("page=1&");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getMergeData(firstPage, list_json, ListBean, save_service,
				DetailBean, fieldKey);
	}

	// 合并数据
	@SuppressWarnings("unchecked")
	public <T> String getMergeData(boolean firstPage, String list_json,
			Class<T> ListBean, String save_service,
			Class<? extends DetailParse<T>> DetailBean, String fieldKey) {
		List<String> detail_jsons = dao.getCacheModifyInfo(userid,
				save_service);
		List<String> detail_pkvalues = dao.getCacheModifyKey(userid,
				save_service);
		// Drops the temporary keys so that only records with a non-temporary key are matched
		// against server rows.
		List<String> used_pkvalues = new ArrayList<String>(detail_pkvalues);
		removeUseless(used_pkvalues);
		JSONObject jsonObject = new JSONObject();
		try {
			// Empty or malformed list_json, or one without rows, throws here, and the catch
			// returns list_json unchanged.
			jsonObject = new JSONObject(list_json);
			String listBeanStr = jsonObject.getString("rows");
			List<T> listBeanArray = JSON.parseArray(listBeanStr, ListBean);
			// 剔除成功提交后，但是没刷新数据
			removeDuplicate(listBeanArray, used_pkvalues, fieldKey);
			List<T> listBeanHeaderArray = new ArrayList<T>();
			// 根据detail_json封装 javaBean
			if (firstPage) {
				for (int i = 0; i < detail_jsons.size(); i++) {
					// 一个对象
					DetailParse<T> detail = JSON.parseObject(detail_jsons.get(i), DetailBean);
					T t = detail.parseListBean();
					// A record created offline may lack its key field, so it is filled from the
					// params key with the same index in detail_pkvalues.
					if (TextUtils.isEmpty((String)getFiledValueByName(fieldKey, t))){
						setFiledValue(fieldKey, t, detail_pkvalues.get(i));
					}
					listBeanHeaderArray.add(t);
				}
			}
			// Index 0 puts the newest offline record at the top, ahead of the server rows.
			listBeanArray.addAll(0, listBeanHeaderArray);
			String rows = JSON.toJSONString(listBeanArray);
			jsonObject.put("rows", rows);
		} catch (Exception e) {
			e.printStackTrace();
			return list_json;
		}
		list_json = jsonObject.toString();
		return list_json;
	}

	public void removeUseless(List<String> detail_pkvalues) {
		// Walks backward so a removal does not shift entries still to be checked.
		for (int i = detail_pkvalues.size() - 1; i >= 0; i--) {
			if (detail_pkvalues.get(i).startsWith("pkvalue_")) {
				detail_pkvalues.remove(i);
			}
		}
	}

	// 剔除成功提交后，但是没刷新数据
	public <T> void removeDuplicate(List<T> listBeanArray,
			List<String> detail_pkvalues, String fieldKey) {
		for (int i = 0; i < detail_pkvalues.size(); i++) {
			String usedKey = detail_pkvalues.get(i);
			removeDuplicateByKey(listBeanArray, usedKey, fieldKey);
		}
	}

	public <T> void removeDuplicateByKey(List<T> listBeanArray, String usedKey,
			String fieldKey) {
		if(TextUtils.isEmpty(usedKey)){
			return;
		}
		// Backward for the same reason as removeUseless; rows whose getter yields null are kept.
		for (int i = listBeanArray.size() - 1; i >= 0; i--) {
			String listKey = (String) getFiledValueByName(fieldKey,
					listBeanArray.get(i));
			if (listKey == null) {
				continue;
			}
			if (listKey.equals(usedKey)) {
				listBeanArray.remove(i);
			}
		}
	}

	/**
	 * Calls the no-argument getter built from the name, e.g. id gives getId; any failure returns
	 * null.
	 */
	private Object getFiledValueByName(String fieldName, Object obj) {
		try {
			String firstLetter = fieldName.substring(0, 1).toUpperCase();
			String getter = "get" + firstLetter + fieldName.substring(1);
			Method method = obj.getClass().getMethod(getter);
			return method.invoke(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls the setter taking one String, e.g. id gives setId(String); failures are printed and
	 * ignored.
	 */
	private void setFiledValue(String fieldName, Object obj, Object value) {
		try {
			String firstLetter = fieldName.substring(0, 1).toUpperCase();
			String setter = "set" + firstLetter + fieldName.substring(1);
			Method method = obj.getClass().getMethod(setter, String.class);
			method.invoke(obj, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null params or an unreadable entity yield an empty string, which then serves as the params
	 * key.
	 */
	public String getParamsStr(RequestParams params){
		String result = "";
		if(params != null){
			try {
				result = EntityUtils.toString(params.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
