/*
 * Shows an existing safe observation card, fetched by its number, and lets the card's own observer
 * edit and resave it. onCreate reads the number from the intent and binds the views, then starts
 * two independent async requests: one fills the popup option lists, the other fills the form. If
 * the card's observer id differs from the current user, inputs are disabled and the save button
 * hidden. Each chooser shows a label as text and keeps its code in the view tag, and saving sends
 * those tags. Save validates with checkData, posts the fields, and on success uploads pending
 * images under the returned key and table name, offering a retry when the upload fails.
 */
package net.telvonix.mdzhaj.ui.safeobserve.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.AttachEntity;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.safeobserve.add.SafeObserveAddResp;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.ui.view.MultiSelectActivity;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeObserveDetailActivity extends BaseActivity {
    /**
     * Request code for the multi-select observation type screen; onActivityResult only reads the
     * type lists when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_OBSERVE_TYPE = 0x01;

    private HeaderLayout headerLayout;
    private ScrollView scrollView;
    private TextView observeorgname;
    private TextView dept;
    private TextView group;
    private TextView name;
    private TextView observedname;
    private TextView observedate;
    private TextView naturenam;
    private EditText task;
    private EditText area;
    private TextView observeType;
    private EditText dangerDesc;
    private TextView isCorrect;
    private EditText step;
    private EditText action;
    private TextView dangerType;
    private EditText correctDesc;
    private ImageLayout imageLayout;

    /**
     * Read once from the launching intent; used both to load the card and as the first argument of
     * the save request.
     */
    private String observeno;//安全观察卡编号
    /**
     * Set together with tblnam only after a successful save, and read by uploadImage, so a retry
     * from the failure dialog reuses the same key without saving again.
     */
    private String pkvalue;//附件用
    private String tblnam;//附件用

    /**
     * The extra key "observeno" must match the one read in initIntent, or the activity loads with
     * a null number.
     */
    public static void jumpSafeObserveDetailActivity(Activity activity, String observeno) {
        Intent intent = new Intent(activity, SafeObserveDetailActivity.class);
        intent.putExtra("observeno", observeno);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_observe_detail);
        // initIntent must run before initData because getDataFromService sends observeno, and
        // initView must run before it because the async callbacks write into the bound views.
        initIntent();
        initView();
        initData();
        initListener();
    }

    private void initIntent() {
        observeno = getIntent().getStringExtra("observeno");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("安全观察卡详情");
        headerLayout.setRightText("保存");
        headerLayout.isShowRightText(true);
        // Save only proceeds when checkData passes; addNewEvent then hides this button until the
        // request fails, which blocks a second submit while one is in flight.
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    addNewEvent();
                }
            }
        });

        scrollView = (ScrollView) findViewById(R.id.safe_observe_detail_scrollview);
        observeorgname = (TextView) findViewById(R.id.safe_observe_detail_orgno);
        dept = (TextView) findViewById(R.id.safe_observe_detail_dept);
        group = (TextView) findViewById(R.id.safe_observe_detail_group);
        name = (TextView) findViewById(R.id.safe_observe_detail_name);
        ((LinearLayout) findViewById(R.id.safe_observe_add_orgname_container)).setVisibility(View.GONE);
        observedname = (TextView) findViewById(R.id.safe_observe_add_observedname);
        observedate = (TextView) findViewById(R.id.safe_observe_add_observedate);
        naturenam = (TextView) findViewById(R.id.safe_observe_add_naturenam);
        task = (EditText) findViewById(R.id.safe_observe_add_task);
        area = (EditText) findViewById(R.id.safe_observe_add_area);
        observeType = (TextView) findViewById(R.id.safe_observe_add_type);
        dangerDesc = (EditText) findViewById(R.id.safe_observe_add_content);
        isCorrect = (TextView) findViewById(R.id.safe_observe_add_iscorrect);
        step = (EditText) findViewById(R.id.safe_observe_add_step);
        action = (EditText) findViewById(R.id.safe_observe_add_action);
        dangerType = (TextView) findViewById(R.id.safe_observe_add_dangertype);
        correctDesc = (EditText) findViewById(R.id.safe_observe_add_desc);
        imageLayout = (ImageLayout) findViewById(R.id.safe_observe_add_imagelayout);
        // Ties the image layout to this activity; onActivityResult forwards every result to it so
        // its own picker results are handled there.
        imageLayout.init(this);
    }

    private void initData() {
        getFieldOption();
        getDataFromService();
    }

    private void initListener() {
        // Label and value lists are filled in the same loop, so the chosen position indexes both;
        // until getFieldOption returns, the lists are empty and the popup offers nothing.
        observeorgname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomPopupWindow().showPopupWindow(SafeObserveDetailActivity.this, observeorgname, orgname_labels, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        observeorgname.setText(orgname_labels.get(position));
                        observeorgname.setTag(orgname_values.get(position));
                    }
                });
            }
        });
        observedname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomPopupWindow().showPopupWindow(SafeObserveDetailActivity.this, observedname, observedname_labels, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        observedname.setText(observedname_labels.get(position));
                        observedname.setTag(observedname_values.get(position));
                    }
                });
            }
        });
        observedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate(SafeObserveDetailActivity.this, observedate);
            }
        });
        naturenam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomPopupWindow().showPopupWindow(SafeObserveDetailActivity.this, naturenam, naturenam_labels, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        naturenam.setText(naturenam_labels.get(position));
                        naturenam.setTag(naturenam_values.get(position));
                    }
                });
            }
        });
        // Observation type can hold several values, so it opens a separate selection screen
        // instead of a popup; the chosen names and ids arrive in onActivityResult.
        observeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SafeObserveDetailActivity.this, MultiSelectActivity.class);
                intent.putExtra("tablename", "AQGCKMST");
                intent.putExtra("value_type", "GC_TYP");
                intent.putExtra("title", "选择观察类型");
                startActivityForResult(intent, REQUEST_OBSERVE_TYPE);
            }
        });
        isCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomPopupWindow().showPopupWindow(SafeObserveDetailActivity.this, isCorrect, iscorrect_labels, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        isCorrect.setText(iscorrect_labels.get(position));
                        isCorrect.setTag(iscorrect_values.get(position));
                    }
                });
            }
        });
        dangerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomPopupWindow().showPopupWindow(SafeObserveDetailActivity.this, dangerType, dangertype_labels, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        dangerType.setText(dangertype_labels.get(position));
                        dangerType.setTag(dangertype_values.get(position));
                    }
                });
            }
        });
    }

    /**
     * Parallel label/value lists for the popups, appended to only by setFieldOptionData and never
     * cleared, so index i in a label list always matches index i in its value list.
     */
    private ArrayList<String> orgname_labels = new ArrayList<String>();
    private ArrayList<String> orgname_values = new ArrayList<String>();
    private ArrayList<String> observedname_labels = new ArrayList<String>();
    private ArrayList<String> observedname_values = new ArrayList<String>();
    private ArrayList<String> naturenam_labels = new ArrayList<String>();
    private ArrayList<String> naturenam_values = new ArrayList<String>();
    private ArrayList<String> iscorrect_labels = new ArrayList<String>();
    private ArrayList<String> iscorrect_values = new ArrayList<String>();
    private ArrayList<String> dangertype_labels = new ArrayList<String>();
    private ArrayList<String> dangertype_values = new ArrayList<String>();

    private void getFieldOption() {
        // setFieldOptionData reads bean.fields by position, so the field codes here are consumed
        // in this order: fields[0] feeds the observed-party list, [1] the nature list, [2] the
        // corrected flag, [3] the danger type and [4] the observer company; reordering this array
        // without changing that method mixes up the popups.
        ActionRequestUtil.getFieldOption(new String[]{"AQGCKMST", "AQGCKMST", "AQGCKMST", "AQGCKMST", "AQGCKMST"}, new String[]{"BGC_ORG", "GC_SX", "IS_JZ", "FX_TYP", "GC_ORG"}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception ex, FieldOptionBean bean) {
                // On a failed request the option lists stay empty; the form can still be loaded
                // and saved with the values already present.
                if (ex != null) {
                    toast(ex.getMessage());
                    return;
                }
                setFieldOptionData(bean);
            }
        });
    }

    private void setFieldOptionData(FieldOptionBean bean) {
        ArrayList<NameValueBean> observedNameBean = bean.fields[0];
        // A null or empty group is skipped, leaving that popup empty rather than failing the rest
        // of the groups.
        if (observedNameBean != null && observedNameBean.size() > 0) {
            for (int i = 0; i < observedNameBean.size(); i++) {
                observedname_labels.add(observedNameBean.get(i).getName());
                observedname_values.add(observedNameBean.get(i).getValue());
            }
        }
        ArrayList<NameValueBean> NatureBean = bean.fields[1];
        if (NatureBean != null && NatureBean.size() > 0) {
            for (int i = 0; i < NatureBean.size(); i++) {
                naturenam_labels.add(NatureBean.get(i).getName());
                naturenam_values.add(NatureBean.get(i).getValue());
            }
        }
        ArrayList<NameValueBean> isCorrectBean = bean.fields[2];
        if (isCorrectBean != null && isCorrectBean.size() > 0) {
            for (int i = 0; i < isCorrectBean.size(); i++) {
                iscorrect_labels.add(isCorrectBean.get(i).getName());
                iscorrect_values.add(isCorrectBean.get(i).getValue());
            }
        }
        ArrayList<NameValueBean> dangerTypeBean = bean.fields[3];
        if (dangerTypeBean != null && dangerTypeBean.size() > 0) {
            for (int i = 0; i < dangerTypeBean.size(); i++) {
                dangertype_labels.add(dangerTypeBean.get(i).getName());
                dangertype_values.add(dangerTypeBean.get(i).getValue());
            }
        }
        ArrayList<NameValueBean> orgBean = bean.fields[4];
        if (orgBean != null && orgBean.size() > 0) {
            for (int i = 0; i < orgBean.size(); i++) {
                orgname_labels.add(orgBean.get(i).getName());
                orgname_values.add(orgBean.get(i).getValue());
            }
        }
    }

    private void getDataFromService() {
        // The progress dialog is closed in the callback before either the error or the success
        // branch runs.
        showProgressDialog(R.string.loading);
        ActionRequestUtil.getSafeObserveInfo(observeno, new ParseCallback<SafeObserveDetailResp>() {
            @Override
            public void complete(Exception ex, SafeObserveDetailResp resp) {
                closeProgressDialog();
                if (ex != null) {
                    toast(ex.getMessage());
                    return;
                }
                setData(resp);
            }
        });
    }

    private void setData(SafeObserveDetailResp resp) {
        // Any result other than "success" leaves the form blank apart from the toast; nothing
        // below runs.
        if (!"success".equals(resp.getResult())) {
            toast("数据异常");
            return;
        }

        // Only the observer recorded on the card may edit: when the ids differ, the save button is
        // hidden and every chooser and text field is disabled, so their click listeners never open
        // a popup or picker. The dept, group and name views have no listeners and are shown as
        // read-only in either case.
        if (!resp.getObserveuserid().equals(Utils.getUserId())) {
            headerLayout.isShowRightText(false);
            observeorgname.setEnabled(false);
            observedname.setEnabled(false);
            observedate.setEnabled(false);
            naturenam.setEnabled(false);
            observeType.setEnabled(false);
            isCorrect.setEnabled(false);
            dangerType.setEnabled(false);
            task.setEnabled(false);
            area.setEnabled(false);
            dangerDesc.setEnabled(false);
            imageLayout.setEditable(false);
            step.setEnabled(false);
            action.setEnabled(false);
            correctDesc.setEnabled(false);
        }

        // Coded fields get the display name as text and the code as tag, matching what the
        // choosers set, so an untouched field is saved with its original code; observedate has no
        // tag and is sent as its text.
        observeorgname.setText(resp.getObserveorgname());
        observeorgname.setTag(resp.getObserveorgno());
        dept.setText(resp.getObservecstname());
        dept.setTag(resp.getObservecstno());
        name.setText(resp.getObserveusername());
        name.setTag(resp.getObserveuserid());
        group.setText(resp.getTeamname());
        group.setTag(resp.getTeamno());
        observedname.setText(resp.getObservedname());
        observedname.setTag(resp.getObservedno());
        observedate.setText(resp.getObservedate());
        naturenam.setText(resp.getObservenaturename());
        naturenam.setTag(resp.getObservenatureno());
        task.setText(resp.getObservetask());
        area.setText(resp.getObservearea());
        observeType.setText(resp.getObservetypename());
        observeType.setTag(resp.getObservetypeno());
        dangerDesc.setText(resp.getContent());
        isCorrect.setText(resp.getIscorrectname());
        isCorrect.setTag(resp.getIscorrectno());
        step.setText(resp.getCorrectstep());
        action.setText(resp.getCorrectaction());
        dangerType.setText(resp.getDangertypename());
        dangerType.setTag(resp.getDangertypeno());
        correctDesc.setText(resp.getRightdesc());

        List<AttachEntity> attachments = resp.getAttachments();
        // Existing attachments are only shown when the list is non-empty; the view is then
        // scrolled back to the top.
        if (attachments.size() > 0) {
            imageLayout.setDocs(attachments);
            scrollToTop();
        }
    }

    public void scrollToTop() {
        // The runnable is posted to the main thread's queue rather than run now, so the scroll
        // happens after the current work, including the image layout change, has been processed.
        Handler mHandler = new Handler();
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        };
        mHandler.post(mRunnable);//post runnable
    }

    private void addNewEvent() {
        showProgressDialog(R.string.loading);
        // The save button stays hidden while the request runs; the error and failure branches
        // below show it again.
        headerLayout.isShowRightText(false);
        // Coded fields are sent as their view tags cast to String and free text as entered; a
        // chooser whose tag was never set sends null. observeno identifies which card is updated.
        ActionRequestUtil.addSafeObserve(observeno, (String) observedname.getTag(), observedate.getText().toString(), (String) naturenam.getTag(),
                task.getText().toString(), area.getText().toString(), (String) observeType.getTag(), dangerDesc.getText().toString(),
                (String) isCorrect.getTag(), step.getText().toString(), action.getText().toString(), (String) dangerType.getTag(), correctDesc.getText().toString(), (String) observeorgname.getTag(),
                new ParseCallback<SafeObserveAddResp>() {
                    @Override
                    public void complete(Exception ex, SafeObserveAddResp resp) {
                        closeProgressDialog();
                        if (ex != null) {
                            toast(ex.getMessage());
                            headerLayout.isShowRightText(true);
                            return;
                        }
                        // Keeping the key and table name in fields lets uploadImage be called
                        // again later from the retry dialog without another save.
                        if ("success".equals(resp.getResult())) {
                            pkvalue = resp.getPkvalue();
                            tblnam = resp.getTblnam();
                            uploadImage();
                        } else {
                            toast(resp.getMsg());
                            headerLayout.isShowRightText(true);
                        }
                    }
                });
    }

    private void uploadImage() {
        // With no pending images the save is complete at once; otherwise the images are uploaded
        // against the card's key and table name.
        int size = imageLayout.getImagePaths().size();
        if (size == 0) {
            toast("保存成功");
        } else if (size > 0) {
            showProgressDialog("正在上传图片...");
            // The user id here comes from App.ctx.getUserId_2(), not from Utils.getUserId() used
            // for the edit check.
            imageLayout.upLoadImage(App.ctx.getUserId_2(), pkvalue, tblnam,
                    new ImageLayout.UploadResultListener() {
                        @Override
                        public void onResult(String json) {
                            closeProgressDialog();
                            boolean ret = false;
                            // Success only when the reply parses as JSON and its "result" value is
                            // the string "success"; a null reply, a parse error or any other
                            // result falls through to the retry dialog.
                            if (json != null) {
                                try {
                                    JSONObject knowledgeJsonObject = new JSONObject(json);
                                    Object obj = knowledgeJsonObject.opt("result");
                                    if ("success".equals(obj)) {
                                        toast("保存成功");
                                        ret = true;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!ret) {
                                ImageUploadDialog();
                            }
                        }
                    });
        }
    }

    /**
     * "否" restores the save button so the user can save again; "是" calls uploadImage again with
     * the stored pkvalue and tblnam, so only the images are resent.
     */
    private void ImageUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("照片上传失败是否重新上传?");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                headerLayout.isShowRightText(true);
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                uploadImage();
            }
        });
        builder.create().show();
    }

    /**
     * 校验数据
     */
    private boolean checkData() {
        // Checks run in a fixed order and stop at the first failure, so only one message shows:
        // with both task and area empty, only "请输入观察任务" appears. Correction fields and danger type
        // are never required.
        if (TextUtils.isEmpty(observeorgname.getText().toString())) {
            toast("请选择观察者公司");
        } else if (TextUtils.isEmpty(observedname.getText().toString())) {
            toast("请选择被观察对象");
        } else if (TextUtils.isEmpty(naturenam.getText().toString())) {
            toast("请选择观察属性");
        } else if (TextUtils.isEmpty(task.getText().toString())) {
            toast("请输入观察任务");
        } else if (TextUtils.isEmpty(area.getText().toString())) {
            toast("请输入观察区域");
        } else if (TextUtils.isEmpty(observeType.getText().toString())) {
            toast("请选择被观察类型");
        } else if (TextUtils.isEmpty(dangerDesc.getText().toString())) {
            toast("请输入危险描述");
        } else if (!"正确项".equals(naturenam.getText().toString()) && !imageLayout.hasImage()) {
            toast("请选择附件");
        } else {
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the image layout first, because its own pick requests also return
        // through this method.
        imageLayout.onActivityResult_2(requestCode, resultCode, data);
        if (requestCode == REQUEST_OBSERVE_TYPE && resultCode == Activity.RESULT_OK) {
            // Both lists come back from the selection screen; each is joined into one string by
            // Utils.getName, the names shown as text and the joined ids kept as the tag that
            // addNewEvent sends.
            ArrayList<String> observeTypeIds = data.getStringArrayListExtra("ids");
            String observeTypeIdsString = Utils.getName(observeTypeIds);
            ArrayList<String> observeTypeNames = data.getStringArrayListExtra("names");
            String observeTypeNamesString = Utils.getName(observeTypeNames);

            observeType.setText(observeTypeNamesString);
            observeType.setTag(observeTypeIdsString);
        }
    }
}
