/*
 * Shows one drill observation record and, when the type extra is "0", lets the user fill it in and
 * submit it. onCreate reads the type and pkValue extras, asks FieldOptionHelp for the confirm
 * options, builds the header and row list, then posts for the record; the reply is parsed into
 * infoBean and its rows fill the list. Each row's confirm choice, note and chosen photos are
 * written straight into its RowsBean, with photo picks routed from imageChose to onActivityResult
 * through the item and imageLayout fields. Submitting validates every row, posts mxno, note and
 * confirmno for each row, then uploads photos one row at a time and closes the page when all are
 * done.
 */
package net.telvonix.mdzhaj.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.ImageLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 演练详情（type区分已完成or待完成）
 */
public class SurveyInfoActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private TextView nameTxt, emergencyTxt, locationTxt, observerTxt;

    String pkValue = "";
    /**
     * "0" makes the page editable with a submit button; any other value, null included, shows it
     * read-only.
     */
    String type = "";
    XListView xListView;
    protected QuickAdapter adapter;
    /**
     * Starts empty and is replaced by each parsed detail reply; after submit, photos are uploaded
     * from its rows.
     */
    protected SurveyInfoBean infoBean = new SurveyInfoBean();
    protected List<SurveyInfoBean.RowsBean> childs = new ArrayList<>();
    /**
     * Static, so it is shared by all instances of this activity and holds the child table name of
     * the detail loaded last; the photo upload sends it with each row.
     */
    private static String childTabNam;
    /**
     * Its options load asynchronously, so tapping a confirm field before the option reply arrives
     * opens no popup.
     */
    protected FieldOptionHelp help = new FieldOptionHelp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_info);
        initData();
        initView();
        getYLSurveyDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        pkValue = getIntent().getStringExtra("pkValue");
        // A single pair, field SFFH_TYP of table SFZMYLGCJLLIN, which is the same pair the confirm
        // popup looks up.
        help.init(new String[]{"SFZMYLGCJLLIN"}, new String[]{"SFFH_TYP"});
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("演练观察详情");
        headerLayout.showLeftBackButton();
        if ("0".equals(type)) {
            headerLayout.setRightText("提交");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveOrUpdate();
                }
            });
        } else {
            headerLayout.setRightText("");
        }
        //表单列表
        xListView = (XListView) findViewById(R.id.form_listview);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        View listHeader = initListHeader();
        xListView.addHeaderView(listHeader);

        adapter = new QuickAdapter<SurveyInfoBean.RowsBean>(this, R.layout.survey_info_form_item, childs) {

            @Override
            protected void convert(BaseAdapterHelper helper, final SurveyInfoBean.RowsBean item) {
                // Rows are numbered from 1, so the first row is titled 明细(1).
                helper.setText(R.id.form_title_text, "明细(" + (helper.getPosition() + 1) + ")");

                final TextView projectTxt = (TextView) helper.getView(R.id.project_text);
                projectTxt.setText(item.getProject());

                final TextView demandTxt = (TextView) helper.getView(R.id.demand_text);
                demandTxt.setText(item.getDemand());

                final TextView confirmTxt = (TextView) helper.getView(R.id.confirm_text);
                confirmTxt.setText(item.getConfirm());

                if ("0".equals(type)) {
                    confirmTxt.setEnabled(true);
                    confirmTxt.setHint(getResources().getString(R.string.force_select_hint));
                    confirmTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // help.pop already shows the chosen name; the listener also stores the
                            // value and name on the row so that check and submit see them.
                            help.pop("SFZMYLGCJLLIN", "SFFH_TYP", mActivity, confirmTxt, new SimpleListener<NameValueBean>() {
                                @Override
                                public void done(NameValueBean data, Exception e) {
                                    confirmTxt.setText(data.getName());
                                    item.setConfirmno(data.getValue());
                                    item.setConfirm(data.getName());
                                }
                            });
                        }
                    });
                } else {
                    confirmTxt.setEnabled(false);
                    confirmTxt.setHint("");
                    confirmTxt.setOnClickListener(null);
                }

                final EditText note = (EditText) helper.getView(R.id.note_text);
                // The note is set after the old watcher is removed and before the new one is added,
                // so the new watcher only records what the user types.
                note.removeTextChangedListener((TextWatcher) note.getTag(R.id.note_text));
                note.setText(item.getNote());
                if ("0".equals(type)) {
                    note.setEnabled(true);
                    //备注内容 addTextChangedListener
                    // Each note view keeps its own watcher in its tag, so a recycled view drops the
                    // one of the row it showed before.
                    TextWatcher watcher = new SimpleTextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            item.setNote(s.toString());
                        }
                    };
                    note.addTextChangedListener(watcher);
                    note.setTag(R.id.note_text, watcher);
                } else {
                    // Read-only rows get no watcher, so the note shown is never written back to
                    // the row.
                    note.setEnabled(false);
                }

                // Only rows whose isphoto is "1" show the image area; it is editable only on a "0"
                // page and shows both server attachments and locally chosen paths.
                if ("1".equals(item.getIsphoto())) {
                    final ImageLayout imageLayout = (ImageLayout) helper.getView(R.id.imagelayout);
                    imageLayout.setVisibility(View.VISIBLE);
                    imageLayout.init(mActivity);
                    imageLayout.setEditable("0".equals(type));
                    imageLayout.setDocs(item.getAttach());
                    imageLayout.setPaths(item.getPaths());
                    final ImageView take_photo = (ImageView) imageLayout.findViewById(R.id.take_photo);
                    take_photo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // imageChose records this layout and row so onActivityResult knows
                            // where the chosen photos belong.
                            imageChose(imageLayout, item);
                        }
                    });
                } else {
                    ImageLayout imageLayout = (ImageLayout) helper.getView(R.id.imagelayout);
                    imageLayout.setVisibility(View.GONE);
                }
            }
        };
        xListView.setAdapter(adapter);
    }

    /**
     * 表单中的拍照
     *
     * @param imageLayout 显示所选图片的控件
     * @param item        所属明细
     */
    protected void imageChose(ImageLayout imageLayout, SurveyInfoBean.RowsBean item) {
        // Only one pending pick is tracked; opening the selector from another row overwrites both
        // fields.
        this.imageLayout = imageLayout;
        this.item = item;
        Intent intent = new Intent(mActivity,
                PhotoSelectorActivity.class);
        // A row holds at most 9 images, counting chosen paths and existing attachments: with 2
        // paths and 3 attachments the selector allows 4 more.
        intent.putExtra("limit", 9 - item.getPaths().size() - item.getAttach().size());
        startActivityForResult(intent, IMG_SELECT);
    }

    /**
     * Request code matched in onActivityResult to recognise the photo selector's result.
     */
    protected static final int IMG_SELECT = 24;

    private View initListHeader() {
        View listHeader = getLayoutInflater().inflate(R.layout.survey_info_header_layout, null);
        nameTxt = (TextView) listHeader.findViewById(R.id.name_text);
        emergencyTxt = (TextView) listHeader.findViewById(R.id.emergency_text);
        locationTxt = (TextView) listHeader.findViewById(R.id.location_text);
        observerTxt = (TextView) listHeader.findViewById(R.id.observer_text);
        return listHeader;
    }

    private void getYLSurveyDetail() {
        // An empty or missing pkValue skips the request, leaving the header and list blank.
        if (!TextUtils.isEmpty(pkValue)) {
            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("pkValue", pkValue);

            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getYLSurveyDetail"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    // The dialog is closed before parsing, so a reply that fails to parse only
                    // logs its stack trace and leaves the page unchanged.
                    closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        infoBean = JSON.parseObject(object.toString(), SurveyInfoBean.class);
                        updateView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    closeProgressDialog();
                    toast(R.string.request_failed);
                }
            });
        }
    }

    private void updateView() {
        nameTxt.setText(infoBean.getName());
        emergencyTxt.setText(infoBean.getEmergency());
        locationTxt.setText(infoBean.getLocation());
        observerTxt.setText(infoBean.getObserver());

        childTabNam = infoBean.getChildTabNam();

        // The adapter keeps a copy of the list it was given, so both are refilled with the same rows.
        childs.clear();
        // addAll adds references, so childs and infoBean's rows hold the same RowsBean objects,
        // and edits made through the list reach the rows that uploadImage walks after submit.
        childs.addAll(infoBean.getRows());
        adapter.replaceAll(childs);
    }

    //逐条上传明细的图片，全部完成后关闭页面
    private void uploadImage(final int index, final List<SurveyInfoBean.RowsBean> childs) {
        // Reaching the end of the list, an empty list included, closes the page.
        if (index == childs.size()) {
            finish();
        } else {
            List<String> paths = childs.get(index).getPaths();
            final SurveyInfoBean.RowsBean childsBean = childs.get(index);
            // Rows without locally chosen photos are skipped; existing attachments are not sent
            // again.
            if (paths.size() == 0) {
                uploadImage(index + 1, childs);
            } else {
                // Sends this row's local paths under its mxno and the child table name that came
                // with the detail.
                ImageLayout.upLoadImage(App.ctx.getUserId_2(), childsBean.getMxno(), childTabNam, paths, new ImageLayout.UploadResultListener() {
                    @Override
                    public void onResult(String result) {
                        // A reply without "success" stops the chain: later rows are not uploaded
                        // and the page stays open.
                        if (result != null && result.contains("success")) {
                            uploadImage(index + 1, childs);
                        } else {
                            toast("图片上传失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * The row waiting for photos from the selector, set by imageChose.
     */
    private SurveyInfoBean.RowsBean item;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection leaves the row unchanged, as does one that comes back to a screen
        // the system recreated, which no longer knows the row.
        if (resultCode == RESULT_OK && item != null) {
            if (requestCode == IMG_SELECT) {
                ArrayList<PhotoModel> selectPhoto = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
                for (PhotoModel s : selectPhoto) {
                    // A path the row already has is not added again, so picking the same photo
                    // twice keeps one entry.
                    if (!item.getPaths().contains(s.getOriginalPath()))
                        item.getPaths().add(s.getOriginalPath());
                }
                // Refreshes the layout recorded by imageChose with the merged path list.
                imageLayout.setPaths(item.getPaths());
            }
        }
    }

    /**
     * Layout waiting for the selector result, set together with item.
     */
    private ImageLayout imageLayout;

    //保存按钮
    private void saveOrUpdate() {
        // Nothing is sent unless every row passes check.
        if (check()) {
            JSONArray jsonArray = new JSONArray();

            for (SurveyInfoBean.RowsBean childsBean : childs) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Only mxno, note and confirmno go into the submit body; photos follow once
                    // the server accepts it.
                    jsonObject.put("mxno", childsBean.getMxno());
                    jsonObject.put("note", childsBean.getNote());
                    jsonObject.put("confirmno", childsBean.getConfirmno());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            showProgressDialog("");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", Utils.getUserId());
            params.addBodyParameter("orgno", Utils.getOrgNo());
            params.addBodyParameter("pkValue", pkValue);
            params.addBodyParameter("childs", jsonArray.toString());
            httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("submitYLSurvey"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        // Success is read from the result field; any other value shows the
                        // server's message and skips the photo upload.
                        if ("success".equals(object.optString("result"))) {
                            toast("保存成功");
                            // Photos are sent only after the form is saved; uploadImage closes the
                            // page once every row is done.
                            uploadImage(0, infoBean.getRows());
                        } else {
                            toast(object.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    closeProgressDialog();
                    toast(R.string.request_failed);
                }
            });
        }
    }

    protected boolean check() {
        // ret stays false throughout: the first row that fails a test returns false, and passing
        // every row returns true, also when there are no rows.
        boolean ret = false;
        for (SurveyInfoBean.RowsBean childsBean : childs) {
            // Tests run in this order and only the first problem found is shown: a missing note,
            // then a missing confirm value, then, for a photo row, no chosen path and no
            // attachment.
            if (TextUtils.isEmpty(childsBean.getNote())) {
                toast("请输入备注");
                return ret;
            } else if (TextUtils.isEmpty(childsBean.getConfirmno())) {
                toast("请选择是否符合");
                return ret;
            } else if ("1".equals(childsBean.getIsphoto()) && childsBean.getPaths().size() == 0 && childsBean.getAttach().size() == 0) {
                toast("请选择图片");
                return ret;
            }
        }
        return !ret;
    }

}
