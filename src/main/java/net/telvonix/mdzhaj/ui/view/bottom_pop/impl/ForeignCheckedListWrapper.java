/*
 * Loads a selectable list from a server page by page and shows it in a popup with a header, an
 * optional search box and, for the risk list, department and crew pickers. initView builds the
 * header, then the XRecyclerView and its adapter, then the click handler, and finally calls
 * loadData. loadData posts the user, org, search text and optional page fields to param.path and
 * maps each entry of the "rows" array to a title and id through nameKey and valueKey. Refresh,
 * search and a crew choice reset page to 1 and replace the list, while load-more appends.
 * Department and crew values live in static fields shared by every instance.
 */
package net.telvonix.mdzhaj.ui.view.bottom_pop.impl;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.DefaultAbsDataImpl;
import net.telvonix.mdzhaj.ui.view.bottom_pop.DefaultRvAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.OnItemClickListener;
import net.telvonix.mdzhaj.ui.workbill_std.pla.PlaCrwListActivity;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForeignCheckedListWrapper extends DefaultCheckedListWrapper {
    /**
     * Page size; a reply with fewer rows than this turns load-more off.
     */
    private static final int LIMIT = 20;
    /**
     * These statics outlive any one popup, so a later risk list starts with the previous
     * department and crew and sends them in loadData.
     */
    public static String deptNo = "";
    public static String deptName = "";
    public static String crwNo = "";
    public static String crwName = "";

    /**
     * One-based page to request; it is stepped back after a failed load-more so the same page is
     * asked for again.
     */
    private int page = 1;
    private InnerParam mInnerParam;
    private HeaderLayout mHeaderLayout;
    private XRecyclerView mXRecyclerView;  // rv
    private ClearEditText keywordTxt;
    private RelativeLayout searchlayout;

    /**
     * The parent gets a null list and so starts with an empty mDataList; rows arrive only from
     * loadData.
     */
    public ForeignCheckedListWrapper(boolean isSingleCheck, boolean issearch, String title, InnerParam param) {
        super(null, isSingleCheck, issearch, title);
        if (param == null) {
            throw new IllegalArgumentException("ForeignCheckedListWrapper.InnerParam can not be null");
        }
        mInnerParam = param;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bottom_popup_list_foreign;
    }

    /**
     * initAction needs the adapter from initRvView, and loadData reads keywordTxt from
     * initHeadView and the list view from initRvView, so this order must stay.
     */
    @Override
    public void initView(View view) {
        // head view
        initHeadView(view);

        // rv view
        initRvView(view);

        // main action
        initAction();

        // main load data
        loadData(mInnerParam);

    }

    private void initHeadView(View view) {
        mHeaderLayout = (HeaderLayout) view.findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle(title);
        // Back reports the current selection instead of cancelling, so leaving keeps whatever was
        // checked.
        mHeaderLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onChecked(mCheckDataList);
            }
        });
        if (!isSingleCheck) {
            mHeaderLayout.setRightText("确定");
            mHeaderLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onChecked(mCheckDataList);
                }
            });
        }

        searchlayout = (RelativeLayout) view.findViewById(R.id.approvalhome_searchlayout);
        keywordTxt = (ClearEditText) view.findViewById(R.id.search_content);
        keywordTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP counts, so one Enter press searches once. Returning false lets
                // the key go on to the view.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                    // Restarting at page 1 makes the reply replace the list and clear the
                    // selection rather than append to it.
                    page = 1;
                    loadData(mInnerParam);
                }
                return false;
            }
        });

        if (isSearch) {
            searchlayout.setVisibility(View.VISIBLE);
        } else {
            searchlayout.setVisibility(View.GONE);
        }

        final View ll_dept_crw = view.findViewById(R.id.ll_dept_crw);
        final TextView dept = (TextView) view.findViewById(R.id.dept);
        final TextView crw = (TextView) view.findViewById(R.id.crw);
        // The department and crew row appears only for the risk path.
        ll_dept_crw.setVisibility(isRisk() ? View.VISIBLE : View.GONE);

        dept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is started through a FragmentActivity; from any other context the tap
                // does nothing.
                if (v.getContext() instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) v.getContext();
                    Intent intent = PlaCrwListActivity.getIntent(activity, 0, "", true,
                            "pla", "", "");
                    new ActivityTools(activity).startActivityForResult(intent, new SimpleOnActivityResultListener() {
                        @Override
                        public void onActivityResult(Intent data) {
                            // Only the first picked entry is used; an empty result leaves
                            // everything as it was.
                            ArrayList<NameValueBean> result = PlaCrwListActivity.getResult(data);
                            if (result.size() > 0) {
                                deptNo = result.get(0).getValue();
                                deptName = result.get(0).getName();
                                dept.setText(deptName);
                                // A new department clears the crew, since the crew picker is
                                // opened with the department; the list itself reloads only once a
                                // crew is chosen.
                                crwNo = "";
                                crwName = "";
                                crw.setText(crwName);
                            }
                        }
                    });
                }
            }
        });

        crw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext() instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) v.getContext();

                    // Picking a crew needs a department first, because deptNo is passed to the
                    // crew picker.
                    if (TextUtils.isEmpty(deptNo)) {
                        Utils.toast("请先选择部门");
                    } else {
                        Intent intent = PlaCrwListActivity.getIntent(activity, 0, "", true,
                                "crw", deptNo, "");
                        new ActivityTools(activity).startActivityForResult(intent, new SimpleOnActivityResultListener() {
                            @Override
                            public void onActivityResult(Intent data) {
                                ArrayList<NameValueBean> result = PlaCrwListActivity.getResult(data);
                                if (result.size() > 0) {
                                    crwNo = result.get(0).getValue();
                                    crwName = result.get(0).getName();
                                    crw.setText(crwName);
                                    page = 1;
                                    loadData(mInnerParam);
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    private void initRvView(View view) {
        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.rv_content);
        mXRecyclerView.setPullRefreshEnabled(true);
        // Load-more starts off and is turned on by loadData only after a full page arrives.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(mInnerParam);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and the failure handlers step it back.
                page++;
                loadData(mInnerParam);
            }
        });
        Context context = view.getContext();
        mXRecyclerView.setNestedScrollingEnabled(false);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // mDataList is the same list that loadData fills, so notifyDataSetChanged is enough to
        // show new rows.
        mAdapter = new DefaultRvAdapter(context, mDataList, DefaultRvAdapter.Style.Start);
        mAdapter.setSingleCheck(isSingleCheck);
        mXRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the POST body from the app's user and org, the current search text, page and LIMIT
     * when paging is on, and plaNo and crwNo in risk mode, where both may be empty strings.
     */
    private void loadData(final InnerParam param) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("search", keywordTxt.getText().toString());
        if (param.hasPage()) {
            params.addBodyParameter("page", String.valueOf(page));
            params.addBodyParameter("limit", String.valueOf(LIMIT));
        }
        if (isRisk()) {
            params.addBodyParameter("plaNo", deptNo);
            params.addBodyParameter("crwNo", crwNo);
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl(param.path),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            List<DefaultAbsDataImpl> list = new ArrayList<>();
                            // The reply must be a JSON object with a "rows" array; optString gives
                            // an empty string for a missing key, so a row without nameKey gets an
                            // empty title.
                            JSONArray array = new JSONObject(responseInfo.result).getJSONArray("rows");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String orgNam = object.optString(param.nameKey);
                                String orgId = object.optString(param.valueKey);
                                list.add(new DefaultAbsDataImpl(orgNam, orgId));
                            }

                            // Page 1 replaces the list and drops the selection, since the old
                            // items are gone; later pages append.
                            if (page == 1) {
                                mDataList.clear();
                                mCheckDataList.clear(); // 刷新清空选中的内容
                            }
                            mDataList.addAll(list);
                            // Only a full page of a paged list suggests more rows: 20 rows turn
                            // load-more on, 7 turn it off.
                            mXRecyclerView.setLoadingMoreEnabled(param.hasPage() && list.size() >= LIMIT);
                            mAdapter.notifyDataSetChanged();
                            // Both calls are made because this handler ends either a refresh or a
                            // load-more.
                            mXRecyclerView.refreshComplete();
                            mXRecyclerView.loadMoreComplete();
                        } catch (JSONException e) {
                            // A failed load of page 3 sets page back to 2, so the next load-more
                            // asks for 3 again; page 1 stays 1.
                            if (page > 1) page--;
                            ToastUtil.shortToast(mXRecyclerView.getContext(), e.getMessage());
                            mXRecyclerView.refreshComplete();
                            mXRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String errorMsg) {
                        if (page > 1) page--;
                        ToastUtil.shortToast(mXRecyclerView.getContext(), e.getMessage());
                        mXRecyclerView.refreshComplete();
                        mXRecyclerView.loadMoreComplete();
                    }
                });
    }

    /**
     * The parent's initAction is private, so this is a separate method, called from this class's
     * initView, and it handles selection for both modes.
     */
    protected void initAction() {
        mAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Single mode unchecks every other item, so at most one stays checked; tapping the
                // checked item again unchecks it and reports an empty list.
                for (int i = 0; i < mDataList.size(); i++) {
                    AbsData iData = mDataList.get(i);
                    if (i == position) {  // 选中
                        // 反转
                        iData.setChecked(!iData.isChecked());
                    } else if (isSingleCheck) {
                        iData.setChecked(false);
                    }
                    // mCheckDataList is rebuilt from the flags on each tap, and contains keeps
                    // duplicates out.
                    if (iData.isChecked()) {
                        if (!mCheckDataList.contains(iData)) {
                            mCheckDataList.add(iData);
                        }
                    } else {  // 自动移除
                        mCheckDataList.remove(iData);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Single mode reports right after each tap; multi mode waits for the header's
                // confirm or back button.
                if (isSingleCheck && mListener != null) {  // 自动回调
                    mListener.onChecked(mCheckDataList);
                }
            }
        });
    }

    @Override
    public List<AbsData> getDataList() {
        return mDataList;
    }

    @Override
    public ForeignCheckedListWrapper setOnCheckedCallBack(OnCheckedCallBack listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        // Before initView the header is null; the stored title is shown when initHeadView runs.
        if (mHeaderLayout != null)
            mHeaderLayout.showTitle(title);
    }

    /**
     * Risk mode is chosen by an exact match on the path string, which turns on the pickers and the
     * plaNo and crwNo fields.
     */
    private boolean isRisk() {
        return TextUtils.equals(mInnerParam.path, "getRiskInfoList");
    }

    /**
     * Describes one list source: path is passed to Utils.getServiceUrl, nameKey and valueKey pick
     * each row's title and id, and hasPage, false unless set, turns on page and limit.
     */
    public static class InnerParam {
        public String path;
        public String nameKey;
        public String valueKey;
        private boolean hasPage;

        public InnerParam setHasPage(boolean hasPage) {
            this.hasPage = hasPage;
            return this;
        }

        public boolean hasPage() {
            return hasPage;
        }

        /**
         * The fields stay null here and must be set before initView calls loadData.
         */
        public InnerParam() {

        }

        public InnerParam(String path, String nameKey, String valueKey) {
            this.path = path;
            this.nameKey = nameKey;
            this.valueKey = valueKey;
        }
    }
}
