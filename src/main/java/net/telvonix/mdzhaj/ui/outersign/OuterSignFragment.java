/*
 * Shows one day's attendance list for a single attendance type, given through newInstance, and
 * lets the user step through days or pick one, sign in, and attach a description to a record.
 * Every change of the shown day goes through updateShowText, which refreshes the labels, the sign
 * button and the status, then calls loadData to fetch that day's rows into OuterSignListAdapter.
 * The sign and description requests each call loadData again on success, so the list is re-read
 * from the server after any change. showCalendar is always derived from todayCalendar, so
 * comparing the two tells whether the shown day is today.
 */
package net.telvonix.mdzhaj.ui.outersign;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.NewBaseFragment;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.ReportEditDialog;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

public class OuterSignFragment extends NewBaseFragment {

    /**
     * Argument key under which newInstance stores the type code that onActivityCreated reads back.
     */
    private static final String KEY_ORG_TYPE = "key_org_type";

    private View prevLyt;
    private TextView prevText;
    private View nextLyt;
    private TextView nextText;
    private View showLyt;
    private TextView dateShowText;
    private TextView weekShowText;
    private ListView listView;
    private OuterSignListAdapter listAdapter;
    private RelativeLayout signLyt;
    /**
     * showCalendar is the day on screen. todayCalendar is captured once in onActivityCreated and
     * never changed afterwards, so it keeps that moment's time of day, and every date comparison
     * in this class relies on that.
     */
    private Calendar showCalendar, todayCalendar;
    /**
     * The yyyy-MM-dd form is sent to the server as the date parameter and is also returned by
     * getTime.
     */
    private SimpleDateFormat ymdDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Display format for the date label, also passed to the date picker.
     */
    private SimpleDateFormat yyyyMMddDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    private SimpleDateFormat weekDateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
    /**
     * status is "1" while today is shown and "0" otherwise. It decides whether tapping a row opens
     * the editable description dialog or a read-only message. orgType stays null until
     * onActivityCreated.
     */
    private String orgType,status = "1";

    /**
     * The type code is kept in the argument bundle rather than a field, so the framework restores
     * it when it recreates the fragment.
     */
    public static OuterSignFragment newInstance(String orgType) {
        OuterSignFragment fragment = new OuterSignFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORG_TYPE, orgType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_outer_sign, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: orgType must be set before updateShowText because loadData sends it
        // as type. The views must also exist before updateShowText writes to them and reads
        // todayCalendar.
        orgType = getArguments().getString(KEY_ORG_TYPE);
        initViews();
        initEvents();
        todayCalendar = Calendar.getInstance();
        todayCalendar.add(Calendar.DAY_OF_YEAR, 0);
        // showCalendar starts as a clone, so its time fields equal todayCalendar's. compareTo then
        // returns 0 exactly when the same day is shown.
        showCalendar = (Calendar) todayCalendar.clone();
        updateShowText();
    }

    /**
     * 初始化view
     */
    protected void initViews() {
        if (getView() != null) {
            prevLyt = getView().findViewById(R.id.fragment_production_daily_prevLyt);
            prevText = (TextView) getView().findViewById(R.id.fragment_production_daily_prevText);
            nextLyt = getView().findViewById(R.id.fragment_production_daily_nextLyt);
            nextText = (TextView) getView().findViewById(R.id.fragment_production_daily_nextText);
            showLyt = getView().findViewById(R.id.fragment_production_daily_showLyt);
            dateShowText = (TextView) getView().findViewById(R.id.fragment_production_daily_dateShowText);
            weekShowText = (TextView) getView().findViewById(R.id.fragment_production_daily_weekShowText);
            listView = (ListView) getView().findViewById(R.id.fragment_outer_sign_listView);
            // The adapter is kept in listAdapter so that loadData and the item click handler work
            // on the same instance.
            listView.setAdapter(listAdapter = new OuterSignListAdapter());
            signLyt = (RelativeLayout) getView().findViewById(R.id.sign_click_layout);
        }
    }

    /**
     * 初始化事件
     */
    protected void initEvents() {
        if (getView() != null) {
            prevLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving a day back keeps the time fields, so the comparisons in
                    // updateShowText stay pure day comparisons. For example, one tap back from
                    // today gives a negative compareTo, which enables next, hides the sign button
                    // and sets status to "0".
                    showCalendar.add(Calendar.DATE, -1);
                    updateShowText();
                }
            });
            nextLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // updateShowText disables next once today is shown, so stepping forward stops
                    // at today.
                    showCalendar.add(Calendar.DATE, 1);
                    updateShowText();
                }
            });
            showLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateChooseView.pickDate2(getActivity(), dateShowText, yyyyMMddDateFormat, new DateChooseView.OnDatePickListener2() {
                        @Override
                        public void onDatePick(Calendar calendar) {
                            // The picked day is built on a clone of todayCalendar, so its hour,
                            // minute and second match today's. Picking today compares equal and is
                            // accepted. Picking a later day compares greater and only shows a
                            // toast, leaving showCalendar unchanged.
                            Calendar tempCalendar = (Calendar) todayCalendar.clone();
                            tempCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                            tempCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                            tempCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                            if (tempCalendar.compareTo(todayCalendar) <= 0) {
                                showCalendar = tempCalendar;
                                updateShowText();
                            } else {
                                Utils.toast("只能查看今天及之前的考勤记录");
                            }
                        }
                    });
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The empty check and the null check on the item keep a tap from acting when
                    // the list holds no usable row.
                    if (listAdapter.getObjects().size() > 0) {
                        OuterSignListBean.RowsBean bean = listAdapter.getItem(position);
                        if (bean != null) {
                            // On today's list the tap opens the editable dialog with the row's
                            // current description filled in. For earlier days the description is
                            // only shown, with a button that just closes the dialog.
                            if("1".equals(status)){
                                wc_dialog(bean.getPkvalue(),bean.getDsc());
                            } else {
                                new AlertDialog.Builder(getActivity()).setMessage(bean.getDsc()).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                            }
                        }
                    }
                }
            });
            // The sign area is visible only while today is shown, as set by updateShowText.
            signLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 签到
                    signAttendance();
                }
            });
        }
    }

    /**
     * Opens ReportEditDialog with the row's current text. The reply is sent with the row's pkvalue
     * through addAttendanceDsc, which reloads the list on success.
     */
    private void wc_dialog(final String pkvalue, String content){
        ReportEditDialog.report(getActivity(), "请填写情况说明", content, new ReportEditDialog.ReportRequest() {
            @Override
            public void request(String replyreason) {
                addAttendanceDsc(pkvalue, replyreason);
            }
        });
    }

    // 获取人员考勤列表信息
    private void loadData() {
        // Both callbacks close the progress dialog before parsing. A malformed response therefore
        // only prints a stack trace and leaves the list as it was.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // The shown day in yyyy-MM-dd form, so each day change asks the server for that day's
        // records.
        params.addBodyParameter("date", ymdDateFormat.format(showCalendar.getTime()));
        params.addBodyParameter("type", orgType);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getAttendanceList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        // On success the parsed rows replace the adapter's contents. On any other
                        // result the server's msg text is shown instead.
                        List<OuterSignListBean.RowsBean> visionList = JSON.parseArray(object.optString("rows"), OuterSignListBean.RowsBean.class);
                        listAdapter.setObjects(visionList);
                    } else {
                        Utils.toast(object.optString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                Utils.toast(R.string.request_failed);
            }
        });
    }

    // 考勤签到
    private void signAttendance() {
        // Sends no date, only the user, the organisation and the type. The button that calls it
        // appears only while today is shown, and a successful sign reloads the list so the new
        // record appears.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("type", orgType);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("signAttendance"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        loadData();
                    } else {
                        Utils.toast(object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                Utils.toast(R.string.request_failed);
            }
        });
    }

    // 添加情况说明
    private void addAttendanceDsc(String pkvalue, String dsc) {
        // pkvalue identifies the record the description belongs to. On success the list is
        // reloaded so the row shows the saved text.
        showProgressDialog("");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        params.addBodyParameter("type", orgType);
        params.addBodyParameter("pkvalue", pkvalue);
        params.addBodyParameter("dsc", dsc);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("addAttendanceDsc"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if ("success".equals(object.optString("result"))) {
                        loadData();
                    } else {
                        Utils.toast(object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                Utils.toast(R.string.request_failed);
            }
        });
    }

    /**
     * Single refresh point for a day change. For a past day compareTo is negative, so next is
     * enabled, the sign button is hidden and status is "0". For today compareTo is 0, so next is
     * disabled, the sign button is visible and status is "1". Every call ends with a new list
     * request.
     */
    private void updateShowText() {
        dateShowText.setText(yyyyMMddDateFormat.format(showCalendar.getTime()));
        weekShowText.setText(weekDateFormat.format(showCalendar.getTime()));
        nextLyt.setEnabled(showCalendar.compareTo(todayCalendar) < 0);
        nextText.setEnabled(showCalendar.compareTo(todayCalendar) < 0);
        signLyt.setVisibility(showCalendar.compareTo(todayCalendar) == 0 ? View.VISIBLE : View.GONE);
        status = showCalendar.compareTo(todayCalendar) == 0?"1":"0";
        loadData();
    }

    /**
     * Returns the shown day in the same yyyy-MM-dd form that is sent to the server.
     */
    public String getTime() {
        return ymdDateFormat.format(showCalendar.getTime());
    }
}
