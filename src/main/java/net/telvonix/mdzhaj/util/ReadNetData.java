/*
 * Performs blocking HTTP POSTs with Apache HttpClient and turns the JSON replies into SortUser,
 * Company and Organize objects, so callers must run the fetch methods off the Android main thread.
 * Each fetch method builds its own DefaultHttpClient, sets connect and read timeouts and sends any
 * form fields. On a 200 reply it reads the body as UTF-8 and passes it to the matching parse
 * method; any other status or an I/O error leaves the freshly made empty result in place. The
 * parse methods are public too and accept JSON fetched elsewhere. No method returns null, and a
 * parse failure keeps whatever was read before the bad element.
 */
package net.telvonix.mdzhaj.util;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.telvonix.mdzhaj.entity.Company;
import net.telvonix.mdzhaj.entity.Organize;
import net.telvonix.mdzhaj.entity.SortUser;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadNetData {
	/**
	 * 获取部门用户的数据
	 * 
	 * @return 用户数据
	 */
	public static List<SortUser> asyncGetDeptUser(String url) {
		// Sends a POST with no body to url and, on a 200 reply, parses the "users" array of the
		// reply object; the call blocks until a reply or a timeout.
		List<SortUser> mSortUsers = new ArrayList<SortUser>();
		String strUrl = url;
		HttpClient client = new DefaultHttpClient();
		// Connecting may take up to 60000 ms, but once connected a read gives up after 6000 ms of
		// silence. For example, a server that accepts at once but takes 8 s to answer causes a
		// timeout, which is caught as an IOException, and the empty list is returned.
		client.getParams()
				.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		client.getParams()
				.setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
		HttpPost httpPost = new HttpPost(strUrl);
		HttpResponse httpResponse;
		try {
			httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity he = httpResponse.getEntity();
				String msg = EntityUtils.toString(he, "utf-8");
				// This variant reads the array under "users"; the three-argument variant reads
				// "user".
				mSortUsers = parseJsonToList(msg,"users");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mSortUsers;

	}

	/**
	 * Posts the form field orgNo set to currNo, UTF-8 encoded, and on a 200 reply parses the
	 * "user" array of the reply object. Both timeouts here are 6000 ms.
	 */
	public static List<SortUser> asyncGetDeptUser(String url,String currNo,String level){
		List<SortUser> mSortUsers = new ArrayList<SortUser>();
		String strUrl = url;
		HttpClient client = new DefaultHttpClient();
		client.getParams()
				.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
		HttpPost httpPost = new HttpPost(strUrl);
		HttpResponse httpResponse;
		List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("orgNo", currNo));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
			httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity he = httpResponse.getEntity();
				String msg = EntityUtils.toString(he, "utf-8");
				mSortUsers = parseJsonToList(msg, "user");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mSortUsers;
	}

	/**
	 * Reads the array under arrayKey from a JSON object and maps each element to a SortUser. Every
	 * element must carry id, name, positionNo, position, orgNo, dept, cstNo, orgName, phone and
	 * email; only cloudSta may be absent, and it then becomes the empty string.
	 */
	public static List<SortUser> parseJsonToList(String jsonStr,String arrayKey) {
		List<SortUser> sortUserList = new ArrayList<SortUser>();
		JSONArray jsonArray = null;
		try {

			JSONObject paramJsObj = new JSONObject(jsonStr);// 定义一个json对象，传入一个包含json文件的字符串
			jsonArray = paramJsObj.getJSONArray(arrayKey);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				SortUser tempUser = new SortUser();
				tempUser.setUserId(jsonObject.getString("id"));
				tempUser.setUserName(jsonObject.getString("name"));
				tempUser.setPositionNo(jsonObject.getString("positionNo"));
				tempUser.setPosition(jsonObject.getString("position"));
				tempUser.setOrgNo(jsonObject.getString("orgNo"));
				tempUser.setDept(jsonObject.getString("dept"));
				tempUser.setCstNo(jsonObject.getString("cstNo"));
				tempUser.setOrgName(jsonObject.getString("orgName"));
				tempUser.setPhone(jsonObject.getString("phone"));
				if(jsonObject.has("cloudSta")){
					tempUser.setCloudSta(jsonObject.getString("cloudSta"));
				}else {
					tempUser.setCloudSta("");
				}

				tempUser.setEmail(jsonObject.getString("email"));
				sortUserList.add(tempUser);
			}

		} catch (JSONException e) {
			// A JSONException stops the loop where it happens, yet the users added so far are
			// still returned. With three elements whose second lacks email, the result holds only
			// the first.
			e.printStackTrace();
			Log.e("DailyAnalysisActivity", "json解析错误");
		}
		return sortUserList;
	}

	/**
	 * Parses a top-level JSON array whose elements carry upper-case NAME and ID keys into Company
	 * objects. A bad element ends parsing but keeps the companies already added, and a body that
	 * is not an array gives an empty list.
	 */
	public static List<Company> parseJsonToCom(String jsonStr) {
		List<Company> comList = new ArrayList<Company>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				Company c = new Company();
				JSONObject object = array.getJSONObject(i);
				c.setCompanyName(object.getString("NAME"));
				c.setId(object.getString("ID"));
				comList.add(c);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comList;

	}

	/**
	 * Posts with no body and, on a 200 reply, parses the body with parseJsonToCom. A 408 status
	 * gives a list holding one Company made by the no-arg constructor, while other statuses and
	 * I/O errors give an empty list, so the two outcomes differ in size (1 versus 0).
	 */
	public static List<Company> getAllCompany(String url) {
		List<Company> hcomList = new ArrayList<Company>();
		String strUrl = url;
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();

		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);

		HttpPost httpPost = new HttpPost(strUrl);
		HttpResponse httpResponse;
		try {
			httpResponse = client.execute(httpPost);
			Log.d("httpstatus", "" + httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity he = httpResponse.getEntity();
				String msg = EntityUtils.toString(he, "utf-8");
				hcomList = parseJsonToCom(msg);
			}else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_REQUEST_TIMEOUT) {
				Company company = new Company();
				hcomList.add(company);

			}
		} catch (IOException e) {
			// Only IOException is caught here; it also covers protocol and encoding errors, which
			// are its subclasses.
			e.printStackTrace();
		}return hcomList;
	}

	/**
	 *获取所有部门的数据
	 */
	public static Organize getOrgList(String url,String currNo,String level){
		// Posts currNo and level as UTF-8 form fields and, on a 200 reply, builds an Organize with
		// parseJsonToOrg. On any other outcome the Organize made by the no-arg constructor is
		// returned untouched.
		Organize mOrganizeList = new Organize();
		String strUrl = url;
		HttpClient client = new DefaultHttpClient();
		client.getParams()
				.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
		client.getParams()
				.setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
		HttpPost httpPost = new HttpPost(strUrl);
		HttpResponse httpResponse;
		List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("currNo", currNo));
		pairs.add(new BasicNameValuePair("level", level));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
			httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity he = httpResponse.getEntity();
				String msg = EntityUtils.toString(he, "utf-8");
				mOrganizeList = parseJsonToOrg(msg);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mOrganizeList;
	}

	/**
	 * Reads a reply object holding a "depts" array and a "users" array into one Organize. Depts
	 * need id and name; leafage is optional and left unset when absent. Users need id, name,
	 * position, orgNo, dept, orgName, phone, cloudSta and email, so cloudSta is required here,
	 * unlike in parseJsonToList, and positionNo and cstNo are not read.
	 */
	public static Organize parseJsonToOrg(String jsonStr) {
		Organize organize = new Organize();
		List<Company> comList = new ArrayList<Company>();
		List<SortUser> sortUserList = new ArrayList<SortUser>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray deptArray = jsonObject.getJSONArray("depts");
			for (int i = 0; i < deptArray.length(); i++) {
				JSONObject dept = deptArray.getJSONObject(i);
				Company company = new Company();
				company.setId(dept.getString("id"));
				company.setCompanyName(dept.getString("name"));
				if(dept.has("leafage")){
					company.setLeafage(dept.getString("leafage"));
				}

				comList.add(company);
			}
			JSONArray userArray = jsonObject.getJSONArray("users");
			for (int i =0;i<userArray.length();i++){
				JSONObject user = userArray.getJSONObject(i);
				SortUser tempSortUser = new SortUser();
				tempSortUser.setUserId(user.getString("id"));
				tempSortUser.setUserName(user.getString("name"));
				tempSortUser.setPosition(user.getString("position"));
				tempSortUser.setOrgNo(user.getString("orgNo"));
				tempSortUser.setDept(user.getString("dept"));
				tempSortUser.setOrgName(user.getString("orgName"));
				tempSortUser.setPhone(user.getString("phone"));
				tempSortUser.setCloudSta(user.getString("cloudSta"));
				tempSortUser.setEmail(user.getString("email"));
				sortUserList.add(tempSortUser);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		// The lists are attached after the catch, so a failure still returns partial data. If
		// "users" is missing, every dept is kept and the user list is empty.
		organize.setCompanyList(comList);
		organize.setSortUserList(sortUserList);
		return organize;
	}

	/**
	 * Reads the array under "rows" with the same user fields as parseJsonToOrg and returns the
	 * users parsed before any error.
	 */
	public static List<SortUser> parseGroupJsonToOrg(String jsonStr) {
		List<SortUser> sortUserList = new ArrayList<SortUser>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray userArray = jsonObject.getJSONArray("rows");
			for (int i =0;i<userArray.length();i++){
				JSONObject user = userArray.getJSONObject(i);
				SortUser tempSortUser = new SortUser();
				tempSortUser.setUserId(user.getString("id"));
				tempSortUser.setUserName(user.getString("name"));
				tempSortUser.setPosition(user.getString("position"));
				tempSortUser.setOrgNo(user.getString("orgNo"));
				tempSortUser.setDept(user.getString("dept"));
				tempSortUser.setOrgName(user.getString("orgName"));
				tempSortUser.setPhone(user.getString("phone"));
				tempSortUser.setCloudSta(user.getString("cloudSta"));
				tempSortUser.setEmail(user.getString("email"));
				sortUserList.add(tempSortUser);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return sortUserList;
	}

	/**
	 * Uses the same "depts"/"users" layout as parseJsonToOrg but different keys: depts need cstno,
	 * cstname, cstdone and csttotal, and users need userid, username, userstatus and reportno. As
	 * there, the lists are attached even after a parse failure.
	 */
	public static Organize parseDailyAnalysisJsonToOrg(String jsonStr) {
		Organize organize = new Organize();
		List<Company> comList = new ArrayList<Company>();
		List<SortUser> sortUserList = new ArrayList<SortUser>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray deptArray = jsonObject.getJSONArray("depts");
			for (int i = 0; i < deptArray.length(); i++) {
				JSONObject dept = deptArray.getJSONObject(i);
				Company company = new Company();
				company.setcstno(dept.getString("cstno"));
				company.setcstname(dept.getString("cstname"));
				company.setcstdone(dept.getString("cstdone"));
				company.setcsttotal(dept.getString("csttotal"));
				comList.add(company);
			}
			JSONArray userArray = jsonObject.getJSONArray("users");
			for (int i = 0; i < userArray.length(); i++) {
				JSONObject user = userArray.getJSONObject(i);
				SortUser tempSortUser = new SortUser();
				tempSortUser.setUserId(user.getString("userid"));
				tempSortUser.setUserName(user.getString("username"));
				tempSortUser.setUserStatus(user.getString("userstatus"));
				tempSortUser.setReportno(user.getString("reportno"));
				sortUserList.add(tempSortUser);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		organize.setCompanyList(comList);
		organize.setSortUserList(sortUserList);
		return organize;
	}
}
