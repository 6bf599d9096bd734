/*
 * A form that creates a safe observation card and then uploads its photos. Creating the screen
 * fetches the options for five AQGCKMST fields into paired label/value lists and fills in today's
 * date. Each picker puts the chosen label in a TextView's text and the matching code in its tag.
 * Submit checks the texts and sends tags and typed text to addSafeObserve. On success it stores
 * pkvalue and tblnam from the response, and the photo upload is tied to that record. The submit
 * button is hidden while a request runs and shown again when creation fails or a photo retry is
 * declined.
 */
package net.telvonix.mdzhaj.ui.safeobserve.add;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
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

public class SafeObserveAddActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private TextView observeorgname, observedname;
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
     * Each label list is index-aligned with the value list that follows it, so the label at index
     * i belongs to the value at i. All five pairs stay empty until setFieldOptionData fills them,
     * so until then a picker has no choices.
     */
    private ArrayList<String> orgname_labels = new ArrayList<>();
    private ArrayList<String> orgname_values = new ArrayList<>();
    private ArrayList<String> observedname_labels = new ArrayList<>();
    private ArrayList<String> observedname_values = new ArrayList<>();
    private ArrayList<String> naturenam_labels = new ArrayList<>();
    private ArrayList<String> naturenam_values = new ArrayList<>();
    private ArrayList<String> iscorrect_labels = new ArrayList<>();
    private ArrayList<String> iscorrect_values = new ArrayList<>();
    private ArrayList<String> dangertype_labels = new ArrayList<>();
    private ArrayList<String> dangertype_values = new ArrayList<>();

    //上传图片需要的参数
    private String pkvalue;//主键值
    /**
     * pkvalue and tblnam are set only after a successful create, and every photo upload, including
     * retries, targets that record.
     */
    private String tblnam;//表名称
    private String observeno;//安全观察卡编号

    /**
     * Request code for the observation-type multi-select; it is matched in onActivityResult.
     */
    private final static int REQUEST_OBSERVE_TYPE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_observe_add);

        initView();
        // initData must run after initView because it writes today's date into observedate.
        initData();
        initListener();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("新建安全观察卡");
        headerLayout.setRightText("提交");
        headerLayout.isShowRightText(true);
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is created only when every required field passes; otherwise checkData
                // has already shown a message.
                if (checkData()) {
                    addNewEvent();
                }
            }
        });

        observeorgname = (TextView) findViewById(R.id.safe_observe_add_orgname);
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
        imageLayout.init(this);
    }

    private void initData() {
        getFieldOption();
        // The date is formatted as year-month-day in the default locale, and this text is sent as
        // typed.
        observedate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    private void initListener() {
        observeorgname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
                bottomPopupWindow.showPopupWindow(SafeObserveAddActivity.this, observeorgname, orgname_labels, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Text and tag are taken from the same index, so the shown label and the
                        // submitted code always match.
                        observeorgname.setText(orgname_labels.get(position));
                        observeorgname.setTag(orgname_values.get(position));
                    }
                });
            }
        });

        observedname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
                bottomPopupWindow.showPopupWindow(SafeObserveAddActivity.this, observedname, observedname_labels, new BottomPopupItemClickListener() {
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
                DateChooseView.pickDate(SafeObserveAddActivity.this, observedate);
            }
        });

        naturenam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
                bottomPopupWindow.showPopupWindow(SafeObserveAddActivity.this, naturenam, naturenam_labels, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        naturenam.setText(naturenam_labels.get(position));
                        naturenam.setTag(naturenam_values.get(position));
                    }
                });
            }
        });

        observeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MultiSelectActivity is asked for the options of the GC_TYP field of table
                // AQGCKMST. Its ids and names come back in onActivityResult.
                Intent intent = new Intent(SafeObserveAddActivity.this, MultiSelectActivity.class);
                intent.putExtra("tablename", "AQGCKMST");
                intent.putExtra("value_type", "GC_TYP");
                intent.putExtra("title", "选择观察类型");
                startActivityForResult(intent, REQUEST_OBSERVE_TYPE);
            }
        });

        isCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
                bottomPopupWindow.showPopupWindow(SafeObserveAddActivity.this, isCorrect, iscorrect_labels, new BottomPopupItemClickListener() {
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
                BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
                bottomPopupWindow.showPopupWindow(SafeObserveAddActivity.this, dangerType, dangertype_labels, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        dangerType.setText(dangertype_labels.get(position));
                        dangerType.setTag(dangertype_values.get(position));
                    }
                });
            }
        });
    }


    private void addNewEvent() {
        // Hiding the submit text keeps it from being tapped again until a failure path shows it
        // again.
        showProgressDialog(R.string.loading);
        headerLayout.isShowRightText(false);
        // Picker fields are sent as their tag codes and typed fields as their text. The observer
        // organization code is passed last, after the correction description.
        ActionRequestUtil.addSafeObserve(observeno,
                (String) observedname.getTag(),
                observedate.getText().toString(),
                (String) naturenam.getTag(),
                task.getText().toString(),
                area.getText().toString(),
                (String) observeType.getTag(),
                dangerDesc.getText().toString(),
                (String) isCorrect.getTag(),
                step.getText().toString(),
                action.getText().toString(),
                (String) dangerType.getTag(),
                correctDesc.getText().toString(),
                (String) observeorgname.getTag(),
                new ParseCallback<SafeObserveAddResp>() {
                    @Override
                    public void complete(Exception e, SafeObserveAddResp resp) {
                        closeProgressDialog();
                        // A transport or parse error shows its message and restores submit, so the
                        // user can retry the whole create.
                        if (e != null) {
                            toast(e.getMessage());
                            headerLayout.isShowRightText(true);
                        } else {
                            // Only the result string "success" counts as created. Any other result
                            // shows the server's message and restores submit.
                            if ("success".equals(resp.getResult())) {
                                pkvalue = resp.getPkvalue();
                                tblnam = resp.getTblnam();
                                uploadImage();
                            } else {
                                toast(resp.getMsg());
                                headerLayout.isShowRightText(true);
                            }
                        }
                    }
                });
    }

    private void uploadImage() {
        // With no photos attached, the card is already complete and only a success message is
        // shown.
        int count = imageLayout.getImagePaths().size();
        if (count == 0) {
            toast("提交成功");
        } else {
            showProgressDialog("正在上传图片...");
            // The upload is keyed by the user id and by the pkvalue and tblnam from the create
            // response.
            imageLayout.upLoadImage(
                    App.ctx.getUserId_2(),
                    pkvalue,
                    tblnam,
                    new ImageLayout.UploadResultListener() {
                        @Override
                        public void onResult(String result) {
                            closeProgressDialog();
                            boolean success = false;
                            // An upload counts as successful only when the reply parses as JSON
                            // and its result equals "success". A null reply, invalid JSON or any
                            // other result all open the retry dialog.
                            if (result != null) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    Object results = json.opt("result");
                                    if ("success".equals(results)) {
                                        toast("提交成功");
                                        success = true;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!success) {
                                ImageUploadDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Offers to retry a failed photo upload. Choosing yes calls uploadImage again with the stored
     * pkvalue and tblnam, so the card is not created a second time. Choosing no only shows the
     * submit button again.
     */
    private void ImageUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("照片上传失败是否重新上传?");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                headerLayout.isShowRightText(true);
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                uploadImage();
            }
        });
        builder.create().show();
    }

    private void getFieldOption() {
        showProgressDialog(R.string.loading);
        // The two arrays are parallel, and their order fixes the index of each option list in the
        // response. BGC_ORG becomes index 0 for the observed name, GC_SX index 1 for the nature,
        // IS_JZ index 2 for is-correct, FX_TYP index 3 for danger type and GC_ORG index 4 for the
        // observer organization.
        ActionRequestUtil.getFieldOption(new String[]{"AQGCKMST", "AQGCKMST", "AQGCKMST", "AQGCKMST", "AQGCKMST"},
                new String[]{"BGC_ORG", "GC_SX", "IS_JZ", "FX_TYP", "GC_ORG"}, new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        closeProgressDialog();
                        // When loading options fails, the lists stay empty and the matching
                        // pickers open with nothing to choose.
                        if (e != null) {
                            toast(e.getMessage());
                            return;
                        }
                        setFieldOptionData(fieldOptionBean);
                    }
                });
    }

    private void setFieldOptionData(FieldOptionBean fieldOptionBean) {
        // The index of each fields slot follows the field-name order sent in getFieldOption. A
        // null or empty slot is skipped, which leaves that picker empty.
        ArrayList<NameValueBean> observedNameBean = fieldOptionBean.fields[0];
        if (observedNameBean != null && observedNameBean.size() > 0) {
            for (int i = 0; i < observedNameBean.size(); i++) {
                // Values are appended rather than replacing the list, so each pair grows only once
                // for each options response.
                observedname_labels.add(observedNameBean.get(i).getName());
                observedname_values.add(observedNameBean.get(i).getValue());
            }
        }
        ArrayList<NameValueBean> NatureBean = fieldOptionBean.fields[1];
        if (NatureBean != null && NatureBean.size() > 0) {
            for (int i = 0; i < NatureBean.size(); i++) {
                naturenam_labels.add(NatureBean.get(i).getName());
                naturenam_values.add(NatureBean.get(i).getValue());
            }
        }
        ArrayList<NameValueBean> isCorrectBean = fieldOptionBean.fields[2];
        if (isCorrectBean != null && isCorrectBean.size() > 0) {
            for (int i = 0; i < isCorrectBean.size(); i++) {
                iscorrect_labels.add(isCorrectBean.get(i).getName());
                iscorrect_values.add(isCorrectBean.get(i).getValue());
            }
        }
        ArrayList<NameValueBean> dangerTypeBean = fieldOptionBean.fields[3];
        if (dangerTypeBean != null && dangerTypeBean.size() > 0) {
            for (int i = 0; i < dangerTypeBean.size(); i++) {
                dangertype_labels.add(dangerTypeBean.get(i).getName());
                dangertype_values.add(dangerTypeBean.get(i).getValue());
            }
        }
        ArrayList<NameValueBean> orgBean = fieldOptionBean.fields[4];
        if (orgBean != null && orgBean.size() > 0) {
            for (int i = 0; i < orgBean.size(); i++) {
                orgname_labels.add(orgBean.get(i).getName());
                orgname_values.add(orgBean.get(i).getValue());
            }
        }
    }

    /**
     * Fields are checked in form order, and only the first empty one produces a message. Checks
     * use the visible text rather than the tags. Is-correct, danger type, step, action and
     * correction description are not checked, so they may be left blank.
     */
    private boolean checkData() {
        boolean pass = false;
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
        } else if (!("正确项").equals(naturenam.getText().toString()) && (!imageLayout.hasImage())) {
            toast("请选择附件");
        } else {
            pass = true;
        }
        return pass;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to imageLayout first so it can handle its own photo requests
        // before the observation-type check runs.
        imageLayout.onActivityResult_2(requestCode, resultCode, data);
        if (requestCode == REQUEST_OBSERVE_TYPE && resultCode == Activity.RESULT_OK) {
            // The selected ids and names are each turned into one string by Utils.getName. The
            // names go to the text and the ids to the tag, the same split the pickers use.
            String observeTypeIdsString = Utils.getName(data.getStringArrayListExtra("ids"));
            String observeTypeNamesString = Utils.getName(data.getStringArrayListExtra("names"));
            observeType.setText(observeTypeNamesString);
            observeType.setTag(observeTypeIdsString);
        }
    }
}
