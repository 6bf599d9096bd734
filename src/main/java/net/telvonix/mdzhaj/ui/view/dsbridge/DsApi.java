/*
 * Exposes native pickers, dialogs, location lookup, login data and workflow screens to a web page
 * through JavaScript-callable methods. Each method takes the page's JSON message and a
 * CompletionHandler to reply through. Calls that can answer at once, or from a dialog or listener
 * callback, reply directly through handle. Calls that open another screen for a result park their
 * handler in waitHandler and depend on the host activity forwarding onActivityResult, which builds
 * the JSON reply from the returned extras according to the request code. Only one handler is
 * parked at a time, so a second such call before the first result arrives replaces it;
 * onFlowSubmitEvent completes whatever handler is parked with a success reply.
 */
package net.telvonix.mdzhaj.ui.view.dsbridge;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.LoginUser;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.approval.WorkFlowUtil;
import net.telvonix.mdzhaj.ui.contact.CompanyList;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.OrgSelectList;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.LocationManager;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.workflow.OperationCmd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DsApi {

    /**
     * Distinct request codes passed to startActivityForResult, so onActivityResult can tell which
     * picker returned and shape the reply for it.
     */
    private static final int REQUEST_DEPT = 0xff02;
    private static final int REQUEST_ORG = 0xff01;
    private static final int REQUEST_USER = 0xff03;
    private static final int REQUEST_REFRE = 0xff04;
    private static final int REQUEST_IMAGE = 0xff05;
    private static final String TAG = "DsApi";
    /**
     * Host screen used to show dialogs, launch pickers and be finished by closeWindow.
     */
    private Activity activity;
    /**
     * Single slot for the reply handler of a call whose answer arrives later, through
     * onActivityResult or onFlowSubmitEvent; each new call that sets it overwrites any earlier,
     * still unanswered handler.
     */
    private CompletionHandler waitHandler;

    public DsApi(Activity activity) {
        this.activity = activity;

    }

    @JavascriptInterface
    public void getIpPort(JSONObject msg, CompletionHandler handler) {
        handle(handler, App.ctx.getUrlPath().replace("http://", "").replace("/Liems/", ""));
    }


    @JavascriptInterface
    public void getUserInfo(JSONObject msg, CompletionHandler handler) {
        JSONObject object = new JSONObject();
        try {
            LoginUser user = App.ctx.getLoginUser();
            object.put("userId", user.getUserId());
            object.put("password", user.getPassword());
            object.put("userName", user.getUserName());
            object.put("orgNo", user.getOrgNo());
            object.put("orgName", user.getOrgName());
            // The page reads the department number and name under the keys cstNo and cstName.
            object.put("cstNo", user.getDeptNo());
            object.put("cstName", user.getDeptName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handle(handler, object.toString());
    }

    @JavascriptInterface
    public void closeWindow(JSONObject msg, CompletionHandler handler) {
        JSONObject object = new JSONObject();
        try {
            object.put("result", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is sent before finish so the callback is issued while the page still exists.
        handle(handler, object.toString());
        activity.finish();
    }

    @JavascriptInterface
    public void getLocation(JSONObject msg, final CompletionHandler handler) {
        LocationManager.getmInstance().initLocation(activity, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stopping on the first fix means the handler is completed only once per call.
                LocationManager.getmInstance().stopLocation();
                String address = bdLocation.getAddrStr();
                double lat = bdLocation.getLatitude();
                double lon = bdLocation.getLongitude();
                JSONObject object = new JSONObject();
                try {
                    object.put("address", address);
                    // Coordinate is sent as one "lat,lon" string, e.g. "31.2,121.5".
                    object.put("coordinate", lat + "," + lon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handle(handler, object.toString());
            }
        });
    }

    @JavascriptInterface
    public void chooseLocation(JSONObject msg, CompletionHandler handler) {
        // Replies at once with fixed values; no picker is shown.
        JSONObject object = new JSONObject();
        try {
            object.put("address", "Example Road 1, Example City");
            object.put("coordinate", "0.000000,0.000000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handle(handler, object.toString());
    }

    @JavascriptInterface
    public void chooseOrg(JSONObject msg, CompletionHandler handler) {
        // Parked so the REQUEST_ORG branch of onActivityResult can reply with NAME and ID.
        waitHandler = handler;
        Intent intent = new Intent(activity, CompanyList.class);
        intent.putExtra("currNo", "");
        activity.startActivityForResult(intent, REQUEST_ORG);
    }

    @JavascriptInterface
    public void chooseUser(JSONObject msg, CompletionHandler handler) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        // Checks the whole message text rather than a field, so any "true" anywhere in it, e.g.
        // {"data":{"multi":true}}, selects type 1 and everything else selects type 2.
        intent.putExtra("type", msg.toString().contains("true") ? 1 : 2);
        intent.putExtra("title", "选择人员");
        intent.putExtra("currNo", App.ctx.getOrgNo());
        activity.startActivityForResult(intent, REQUEST_USER);
        // Set after launching; the result only arrives later in onActivityResult, so the order
        // does not matter.
        waitHandler = handler;
    }

    @JavascriptInterface
    public void chooseDept(JSONObject msg, CompletionHandler handler) {
        Intent intent = new Intent(activity, OrgSelectList.class);
        intent.putExtra("title", "选择部门");
        intent.putExtra("currNo", App.ctx.getOrgNo());
        intent.putExtra("level", "0");
        activity.startActivityForResult(intent, REQUEST_DEPT);
        waitHandler = handler;
    }

    @JavascriptInterface
    public void chooseProject(JSONObject msg, CompletionHandler handler) {
        // Replies at once with fixed values; no picker is shown.
        JSONObject object = new JSONObject();
        try {
            object.put("projectname", "Example Project");
            object.put("projectno", "exproj");
            object.put("projecttype", "项目类型");
            object.put("projectyear", "年度");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handle(handler, object.toString());
    }

    @JavascriptInterface
    public void chooseDate(JSONObject msg, final CompletionHandler handler) {
        DateChooseView.pickDate(activity, new DateChooseView.OnDatePickListener() {
            @Override
            public void onDatePick(String year, String month, String day) {
                // Joins the picker's strings as given, e.g. "2020", "3", "7" gives "2020-3-7"; any
                // zero padding depends on what the picker supplies.
                String date = year + "-" + month + "-" + day;
                handle(handler, date);
            }
        });
    }

    @JavascriptInterface
    public void chooseTime(JSONObject msg, final CompletionHandler handler) {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Pads to two digits and adds zero seconds, e.g. 9 and 5 become "09:05:00"; the
                // final true argument selects the 24-hour view.
                String time = String.format("%02d:%02d:00", hourOfDay, minute);
                handle(handler, time);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    @JavascriptInterface
    public void chooseDateTime(JSONObject msg, final CompletionHandler handler) {
        // The throwaway TextView only gives the picker a view to work with; the chosen value is
        // read back from the clicked view's tag.
        DateTimeChooseView.getInstance().pickDate(activity, new TextView(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = (String) v.getTag();
                handle(handler, time);
            }
        });
    }

    @JavascriptInterface
    public void chooseReferenceValue(JSONObject msg, final CompletionHandler handler) {
        Intent intent = new Intent(activity, SelectForeignActivity.class);
        try {
            // If the message has no "data" array this line throws, the catch below swallows it,
            // and the picker is still started without any of these extras.
            intent.putExtra("LinkData", msg.optJSONArray("data").toString());
            intent.putExtra("title", "请选择");
            intent.putExtra("request_action", "stub");
            intent.putExtra("rows", "");
            ArrayList<TwoInfo1> requestParams = new ArrayList<>();
            ArrayList<TwoInfo1> responseParams = new ArrayList<>();
            // Maps the picker's "no" and "name" columns; onActivityResult reads those two extras
            // back and replies with them as id and name.
            responseParams.add(new TwoInfo1("no", "value"));
            responseParams.add(new TwoInfo1("name", "label"));
            intent.putParcelableArrayListExtra("request_params", requestParams);
            intent.putParcelableArrayListExtra("response_params", responseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startActivityForResult(intent, REQUEST_REFRE);
        waitHandler = handler;
    }

    @JavascriptInterface
    public void chooseForeignKey(JSONObject msg, CompletionHandler handler) {
        // Replies at once with fixed values; no picker is shown.
        JSONObject object = new JSONObject();
        try {
            object.put("name", "Example Project");
            object.put("id", "exproj");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handle(handler, object.toString());
    }

    @JavascriptInterface
    public void chooseImage(JSONObject msg, CompletionHandler handler) {
        // Default limit when "data" or "count" is missing or not an integer, e.g. an absent count
        // gives "" and Integer.valueOf throws, so the limit stays 4.
        int count = 4;
        try {
            count = Integer.valueOf(msg.optJSONObject("data").optString("count"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        intent.putExtra("limit", count);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
        waitHandler = handler;
    }

    @JavascriptInterface
    public void previewImage(JSONObject msg, CompletionHandler handler) {
        try {
            JSONObject jsonObject = msg.optJSONObject("data");
            // Requires "data" with a "urls" array; the catch below handles only JSONException from
            // building the reply.
            String current = jsonObject.optString("current");

            JSONArray jsonArray = jsonObject.optJSONArray("urls");
            ArrayList<PhotoModel> list = new ArrayList<>();
            int position = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                String path = jsonArray.optString(i);
                PhotoModel model = new PhotoModel(path, false);
                list.add(model);
                // Picks the index of the last URL equal to current; if none matches, the preview
                // opens at the first photo.
                if (current.equals(path)) {
                    position = i;
                }
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("photos", list);
            bundle.putInt("position", position);
            Intent intent = new Intent(activity, PhotoPreviewActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);

            JSONObject object = new JSONObject();
            object.put("result", "success");
            // Replies success as soon as the preview is launched, not when it is closed.
            handle(handler, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void uploadImage(JSONObject msg, CompletionHandler handler) {
        JSONObject jsonObject = msg.optJSONObject("data");
        String pkvalue = jsonObject.optString("pkvalue");
        String tblnam = jsonObject.optString("tblnam");

        JSONArray jsonArray = jsonObject.optJSONArray("urls");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            String path = jsonArray.optString(i);
            list.add(path);
        }
    }

    @JavascriptInterface
    public void previewFile(JSONObject msg, CompletionHandler handler) {
        try {
            String str = msg.optJSONObject("data").optString("src");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void previewWorkflowHistory(JSONObject msg, CompletionHandler handler) {
        try {
            JSONObject jsonObject = msg.optJSONObject("data");
            String tblNam = jsonObject.optString("tblNam");
            String pkValue = jsonObject.optString("pkValue");

            Intent intent = new Intent(activity, ApprovalDetailSPActivity.class);
            intent.putExtra("pgmId", "");
            intent.putExtra("tblNam", tblNam);
            intent.putExtra("pkValue", pkValue);
            activity.startActivity(intent);

            JSONObject object = new JSONObject();
            object.put("result", "success");
            handle(handler, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getWorkFlowOperationList(JSONObject msg, final CompletionHandler handler) {
        JSONObject jsonObject = msg.optJSONObject("data");
        String pgmId = jsonObject.optString("pgmId");
        String tblNam = jsonObject.optString("tblNam");
        String pkValue = jsonObject.optString("pkValue");
        String userId = jsonObject.optString("userId");
        String toDoListNo = jsonObject.optString("toDoListNo");

        // All five fields are sent even when absent, since optString turns a missing key into an
        // empty string.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("toDoListNo", toDoListNo);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getWorkFlowOperationList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The raw response body is passed to the page unchanged.
                        handle(handler, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Any transport failure is reported only as {"result":"fail"}; the error
                        // details are dropped.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", "fail");
                            handle(handler, jsonObject.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    @JavascriptInterface
    public void startWorkFlowOperationList(JSONObject msg, final CompletionHandler handler) {
        try {
            JSONObject jsonObject = msg.optJSONObject("data");
            String pgmId = jsonObject.optString("pgmId");
            String tblNam = jsonObject.optString("tblNam");
            String pkValue = jsonObject.optString("pkValue");
            String userId = jsonObject.optString("userId");

            // The decor view serves as the anchor for whatever WorkFlowUtil shows; fromDWeb is set
            // before ShowCommandAndJump so that call sees it.
            WorkFlowUtil util = new WorkFlowUtil(activity, activity.getWindow().getDecorView(), pgmId, tblNam, pkValue, "", "");
            util.fromDWeb = true;
            util.ShowCommandAndJump();
            // No reply here; the parked handler is completed later by onFlowSubmitEvent.
            waitHandler = handler;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void approveWorkFlowOperationList(JSONObject msg, final CompletionHandler handler) {
        try {
            JSONObject jsonObject = msg.optJSONObject("data");
            // These fields are read before the loop because the loop reuses jsonObject for each
            // array entry.
            final String pgmId = jsonObject.optString("pgmId");
            final String tblNam = jsonObject.optString("tblNam");
            final String pkValue = jsonObject.optString("pkValue");
            final String toDoListNo = jsonObject.optString("toDoListNo");
            final List<OperationCmd> cmds = new ArrayList<>();
            // Built in step with cmds, so the popup position i selects cmds.get(i).
            List<String> labels = new ArrayList<>();

            JSONArray jsonArray = jsonObject.optJSONArray("arys");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                OperationCmd cmd = new OperationCmd();
                cmd.operName = jsonObject.optString("operName");
                cmd.isHascomm = jsonObject.optString("isHascomm");
                cmd.operTyp = jsonObject.optString("operTyp");
                cmd.operIdx = jsonObject.optString("operIdx");
                cmds.add(cmd);
                labels.add(cmd.operName);
            }

            View parentView = activity.getWindow().getDecorView();
            new BottomPopupWindow().showPopupWindow(activity, parentView, labels, new BottomPopupItemClickListener() {
                @Override
                public void onItemClick(final int i) {
                    OperationCmd cmd = cmds.get(i);
                    Intent intent = new Intent(activity, ApprovalActivity.class);
                    intent.putExtra("module", "");
                    intent.putExtra("pgmId", pgmId);
                    intent.putExtra("tblNam", tblNam);
                    intent.putExtra("pkValue", pkValue);
                    intent.putExtra("approveNode", "");
                    intent.putExtra("OperationCmd", cmd);
                    intent.putExtra("toDoListNo", toDoListNo);
                    activity.startActivity(intent);
                    // The handler is parked only once an item is picked, so dismissing the popup
                    // leaves the call without a reply.
                    waitHandler = handler;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showToast(JSONObject msg, CompletionHandler handler) {
        try {
            JSONObject jsonObject = msg.optJSONObject("data");
            String title = jsonObject.optString("title");
            String icon = jsonObject.optString("icon");
            String duration = jsonObject.optString("duration");
            // Always uses the short toast length.
            Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
            JSONObject object = new JSONObject();
            try {
                object.put("result", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Replies success once the toast is queued, without waiting for it to disappear.
            handle(handler, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showDialog(JSONObject msg, final CompletionHandler handler) {
        try {
            JSONObject jsonObject = msg.optJSONObject("data");
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            String showCancel = jsonObject.optString("showCancel");
            String cancelText = jsonObject.optString("cancelText");
            String confirmText = jsonObject.optString("confirmText");

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(content);
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("result", "confirm");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handle(handler, object.toString());
                }
            });
            // The cancel button appears only when showCancel reads exactly "true"; optString turns
            // a JSON boolean true into that string as well.
            if ("true".equals(showCancel)) {
                builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("result", "cancel");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        handle(handler, object.toString());
                    }
                });
            }
            // Each button replies once with "confirm" or "cancel".
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handle(CompletionHandler handler, String text) {
        // Lets callers pass waitHandler even when nothing is parked.
        if (handler != null) {
            handler.complete(text);
        }
    }

    /**
     * Must be called by the host activity with its own results; codes other than those in the
     * switch are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 is accepted alongside RESULT_OK; a cancelled picker or missing data
        // leaves the parked handler without a reply.
        if (resultCode == Activity.RESULT_OK || resultCode == 10) {
            if (data == null)
                return;

            switch (requestCode) {
                case REQUEST_ORG: {
                    String companyId = data.getStringExtra("CompanyId");
                    String companyNam = data.getStringExtra("CompanyNam");
                    JSONObject object = new JSONObject();
                    try {
                        // This branch uses upper-case NAME and ID keys, unlike the others.
                        object.put("NAME", companyNam);
                        object.put("ID", companyId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handle(waitHandler, object.toString());
                    break;
                }
                case REQUEST_DEPT: {
                    String deptNo = data.getStringExtra("deptno");
                    String deptName = data.getStringExtra("deptname");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", deptName);
                        object.put("id", deptNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handle(waitHandler, object.toString());
                    break;
                }
                case REQUEST_USER: {
                    ArrayList<String> userids = data.getStringArrayListExtra("userids");
                    ArrayList<String> usernames = data.getStringArrayListExtra("usernames");

                    JSONArray jsonArray = new JSONArray();

                    try {
                        // Pairs ids and names by index, so usernames must be at least as long as
                        // userids.
                        for (int i = 0; i < userids.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("name", usernames.get(i));
                            object.put("id", userids.get(i));
                            jsonArray.put(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handle(waitHandler, jsonArray.toString());
                    break;
                }
                case REQUEST_REFRE: {
                    String name = data.getStringExtra("name");
                    String value = data.getStringExtra("no");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", name);
                        object.put("id", value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handle(waitHandler, object.toString());
                    break;
                }
                case REQUEST_IMAGE: {
                    ArrayList<PhotoModel> selected = (ArrayList)data.getSerializableExtra("photos");
                    JSONArray jsonArray = new JSONArray();
                    try {
                        for (PhotoModel model : selected) {
                            JSONObject object = new JSONObject();
                            // The name is the last path segment, e.g. "/sdcard/DCIM/a.jpg" gives
                            // "a.jpg".
                            object.put("name", new File(model.getOriginalPath()).getName());
                            object.put("path", model.getOriginalPath());
                            jsonArray.put(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handle(waitHandler, jsonArray.toString());
                    break;
                }
            }
        }
    }

    /**
     * Completes the parked handler with success; it has no effect if nothing is parked, and it can
     * run after any call that set waitHandler, not only the workflow ones.
     */
    public void onFlowSubmitEvent() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", "success");
            handle(waitHandler, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
