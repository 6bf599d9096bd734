/*
 * Lists the departments of the current organisation, with a search box that filters them by name
 * and a company bar for switching organisation. Loading is a chain: readCompany fetches all
 * companies into App, sets the company label, then readPersons fetches the departments for currNo,
 * whose company list feeds the adapter. Both requests go to URLs built from the ip and port saved
 * in the "address" preferences. Pull-to-refresh and a CompanyList pick (result code 10) rerun
 * readPersons; tapping a department opens NewOrgList.
 */
package net.telvonix.mdzhaj.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.Company;
import net.telvonix.mdzhaj.entity.Organize;
import net.telvonix.mdzhaj.ui.base_activity.BaseFragment;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ReadNetData;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.Utils;

public class NewContactFragment extends BaseFragment
	implements  XListView.IXListViewListener{

	private HeaderLayout headerLayout;
	private XListView deptListView;
	private OrgDeptAdapter orgDeptAdapter;

	/**
	 * Organisation number sent as currNo; onActivityCreated replaces the initial value with
	 * Utils.getOrgNo(), and a CompanyList pick replaces it later.
	 */
	private String currNo= "16";//当前单位 编号
	private Organize organize;
	/**
	 * Full result of the last department load; filterData always searches this list.
	 */
	private List<Company> companies = new ArrayList<Company>();// 所有单位名称集合
	/**
	 * The list the adapter shows: either the same list as companies or a filtered copy.
	 */
	private List<Company> adapterDepts = new ArrayList<Company>();// 所有部门名称集合

	private TextView tvCompany;//单位
	LinearLayout companyList;
	App app;
	public ClearEditText search_content;
	private CustomProgressDialog progressDialog;
	/**
	 * Request code for CompanyList; onActivityResult accepts only result code 10 for it.
	 */
	private static final int COM_REQUEST_ID = 111;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.new_contact_fragment,container,false);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// getView() is available here; initListView must run before readCompany because the load
		// callbacks use tvCompany, deptListView and orgDeptAdapter.
		super.onActivityCreated(savedInstanceState);
		app = (App)getActivity().getApplicationContext();
		currNo= Utils.getOrgNo();
		initEditText();
		initListView();

		readCompany();
	}
	
	private void initHeader(){
		headerLayout = (HeaderLayout) getView().findViewById(R.id.headerLayout);
		headerLayout.showTitle(getString(R.string.contact));
	}
	
	private void initEditText(){
		search_content =(ClearEditText) getView().findViewById(R.id.search_content);
		search_content.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke refilters from the full list.
				filterData(s.toString());
			}
		});
	}

	private void initListView(){

			deptListView = (XListView) getView().findViewById(R.id.user_list);
			orgDeptAdapter = new OrgDeptAdapter(getActivity(),adapterDepts);
			deptListView.setAdapter(orgDeptAdapter);
			// Pull-to-refresh triggers onRefresh; load-more stays off, so onLoadMore is never
			// expected to do anything.
			deptListView.setPullRefreshEnable(true);
			deptListView.setPullLoadEnable(false);
			deptListView.setXListViewListener(this);
			tvCompany = (TextView) getView().findViewById(R.id.compang_name);
			companyList = (LinearLayout) getView().findViewById(R.id.org_list);
			companyList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent =new Intent(getActivity(),CompanyList.class);
					intent.putExtra("currNo", currNo);
					startActivityForResult(intent, COM_REQUEST_ID);
				}
			});

		deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent;
					intent = new Intent(getActivity(), NewOrgList.class);
					// Reads adapterDepts at position - 1, so the entry opened follows whatever
					// filter is currently applied.
					intent.putExtra("currNo", adapterDepts.get(position - 1).getId());//currNo
					intent.putExtra("level", "1");
					intent.putExtra("title", adapterDepts.get(position - 1).getCompanyName());
					startActivity(intent);
				}
			});

	}


	@Override
	public void onRefresh() {
		readPersons();
	}


	/**
	 * Creates the shared progress dialog on first use; later loads reuse it.
	 */
	private void readCompany(){

		if (progressDialog == null) {

			progressDialog = new CustomProgressDialog(getActivity());
		}
		progressDialog.show(getString(R.string.organization));
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.send(HttpRequest.HttpMethod.POST, getUrl(true), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// Parsing happens before the dismiss, and parseCompany starts readPersons, whose
				// callbacks dismiss the dialog again.
				parseCompany(result);
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				progressDialog.dismiss();
				Toast.makeText(getActivity(),R.string.netnotavaliable,Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Stores the companies on App so setCompanyName can resolve ids, then loads departments for
	 * the current currNo.
	 */
	private void parseCompany(String result){
		app.setCompanies(ReadNetData.parseJsonToCom(result));
		setCompanyName(currNo);
		readPersons();
	}


	private void readPersons() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The level sent is fixed at "0".
		params.addBodyParameter("level","0");//level
		params.addBodyParameter("currNo", currNo);
		httpUtils.send(HttpRequest.HttpMethod.POST, getUrl(false), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				// Ends the pull-to-refresh animation on success and on failure alike.
				deptListView.stopRefresh();
				String result = responseInfo.result;
				parsePerson(result);
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				progressDialog.dismiss();
				deptListView.stopRefresh();
				Toast.makeText(getActivity(),R.string.netnotavaliable,Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * companies and adapterDepts end up as one list, so a filter typed before the reload no longer
	 * applies until the text changes.
	 */
	private void parsePerson(String result){
		organize = ReadNetData.parseJsonToOrg(result);
		companies= organize.getCompanyList();
		adapterDepts=companies;
		orgDeptAdapter.updateListView(adapterDepts);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==COM_REQUEST_ID){
			// Any other result, including backing out, leaves currNo and the list unchanged.
			if(resultCode==10){
				currNo = data.getStringExtra("CompanyId");
				setCompanyName(currNo);
				readPersons();
			}
		}
	}

	/**
	 * Scans every company and sets the label for each id match; if nothing matches, the previous
	 * text stays.
	 */
	private void setCompanyName(String currNo) {
		for (int i = 0; i < app.getCompanies().size(); i++) {
			if(currNo.equals(app.getCompanies().get(i).getId())){
				tvCompany.setText(app.getCompanies().get(i).getCompanyName());
			}
		}
	}

	
	/**
	 * If the ip or port key is missing, string concatenation puts the text null into the URL.
	 */
	private String getUrl(boolean isCompany){
		
		SharedPreferences sharedPreferences =  getActivity().getSharedPreferences("address", Context.MODE_PRIVATE);
        String tempIp = sharedPreferences.getString("ip", null);
        String tempPort = sharedPreferences.getString("port", null);
		String tempUrl;
		if(isCompany){
			tempUrl="http://"+tempIp+":"+tempPort+"/Liems/webservice/orginfo";
		}else{
			//调用这个接口
			tempUrl="http://"+tempIp+":"+tempPort+"/Liems/webservice/orgnaizinfo";
			Log.d("tempUrl",tempUrl);
		}
		return tempUrl;
	}
	
	
	private void filterData(String filterStr){
		List<Company> filterDateList = new ArrayList<>();
		// Empty text restores the full list itself, not a copy.
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = companies;
			adapterDepts=filterDateList;
			orgDeptAdapter.updateListView(adapterDepts);
		}else{
			filterDateList.clear();
			for(Company sortModel : companies){
				String name = sortModel.getCompanyName();
				// Case-sensitive substring match that skips unnamed entries; for example "Ma"
				// matches "Main Office" but not "main office".
				if(name!=null&&name.contains(filterStr)){
					filterDateList.add(sortModel);
				}
			}
			adapterDepts=filterDateList;
			orgDeptAdapter.updateListView(adapterDepts);
		}
	}

	protected void hideSoftInputView() {
		// Hides the keyboard only when the window is not already in the state-hidden input mode
		// and some view holds focus, since the window token comes from that view.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			InputMethodManager manager = ((InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			View currentFocus = getActivity().getCurrentFocus();
			if (currentFocus != null) {
				manager.hideSoftInputFromWindow(
						currentFocus.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}
	}




}
