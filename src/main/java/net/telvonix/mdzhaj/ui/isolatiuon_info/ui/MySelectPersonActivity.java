/*
 * Lets the user pick one or several people from an organization's contact list and returns them to
 * the calling activity. onCreate reads the intent, loads the shortcut users for the login
 * organization and builds the list. It then chains readCompany, parseCompany, readPersons and
 * parsePerson; each stage takes its data from a day cache, the offline store or the network before
 * filling the adapter. Checked state lives on the SortUser objects themselves, in two lists:
 * shortcutsUsers in the header and sortedUsers in the main list. handlerSeleted rebuilds
 * selectedUsers from both lists after each tap. finishWithResult returns the SortUser objects or
 * parallel string lists, or hands the ids to a KitUtil callback.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.leancloud.chatkit.kit.KitUtil;
import cn.leancloud.chatkit.kit.MemberCheckParamer;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.dao.CacheContactDao;
import net.telvonix.mdzhaj.entity.Company;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.contact.CompanyList;
import net.telvonix.mdzhaj.ui.contact.OrgList;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.CreateGroupAdapter;
import net.telvonix.mdzhaj.ui.view.CreateGroupAdapter1;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.EnLetterView;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.DataCacheUtil;
import net.telvonix.mdzhaj.util.FirstLetterUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PinyinComparator;
import net.telvonix.mdzhaj.util.ReadNetData;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class MySelectPersonActivity extends BaseActivity implements XListView.IXListViewListener {

    @InjectView(R.id.headerLayout)
    HeaderLayout title;

    @InjectView(R.id.et_create_group)
    ClearEditText clearEditText;

    @InjectView(R.id.create_group_dialog)
    TextView dialog;

    @InjectView(R.id.create_group_right_letter)
    EnLetterView rightLetter;

    @InjectView(R.id.create_group_company_select)
    LinearLayout companySelect;

    @InjectView(R.id.create_group_compang_name)
    TextView company;

    @InjectView(R.id.orgnaize_group)
    LinearLayout organizeSelect;

    @InjectView(R.id.create_group_list_friends)
    XListView xListView;

    @InjectView(R.id.selectperson_bottom)
    LinearLayout selectperson_bottom;

    @InjectView(R.id.selectperson_selected)
    LinearLayout selectperson_selected;

    @InjectView(R.id.selectperson_ok)
    Button selectperson_ok;

    /**
     * Container of the shortcut header. It is looked up in addlistviewheader rather than injected,
     * and is shown only when shortcuts exist and the search text is empty.
     */
    LinearLayout selectperson_header;

    private static final int COM_REQUEST_CODE = 100;
    private static final int REQUEST_USER = 1;

    /**
     * Initial organization number. initTools replaces it with the stored login organization, and a
     * company pick in onActivityResult replaces it again. It is also the key under which person
     * data is cached.
     */
    private String currNo = "16"; // 默认
    private String level = "3";
    /**
     * Static, so the instance created in each onCreate replaces the one shared by every instance
     * of this activity.
     */
    private static PinyinComparator pinyinComparator;
    private CustomProgressDialog progressDialog;
    private CreateGroupAdapter adapter;
    private CreateGroupAdapter1 adapter_shortcuts;
    /**
     * People from the contact DAO for the current organization, shown in the header list. Their
     * checked flags count toward the selection alongside sortedUsers.
     */
    private List<SortUser> shortcutsUsers = new ArrayList<>();
    /**
     * Raw parse result. sortedUsers holds the same objects in pinyin order, and adapterUsers
     * points either to sortedUsers or to a filtered subset of it. A check toggled through
     * adapterUsers therefore also changes the object in sortedUsers.
     */
    private List<SortUser> sortUsers = new ArrayList<>();
    private List<SortUser> sortedUsers = new ArrayList<>();
    private List<SortUser> adapterUsers = new ArrayList<>();
    private List<SortUser> activeUsers = new ArrayList<>();
    /**
     * Rebuilt from scratch by handlerSeleted. It is typed as ArrayList because finishWithResult
     * puts it into a Bundle as a parcelable list.
     */
    private ArrayList<SortUser> selectedUsers = new ArrayList<>();

    DataCacheUtil companyDataCacheUtil;
    DataCacheUtil personDataCacheUtil;
    /**
     * Any value other than 1 behaves as multiple selection.
     */
    private int type = 2;//2多选，1单选
    /**
     * Forwarded unchanged to OrgList. getIntentData sets it to null when the caller gave no all
     * extra.
     */
    private String all = "0";
    private String titleString = "";

    CacheContactDao cacheContactDao;
    /**
     * Only one of these two indexes is set at a time, which keeps at most one checked user across
     * both lists in single mode. setSingleSelectPos receives -1 for the list that was not tapped.
     */
    private int singleSelect = -1;       // 单选模式下，所选人所在的position,默认-1，无选中人
    private int singleSelect_shortcut = -1;       // 单选模式下，常用人中所选人所在的position,默认-1，无选中人

    /**
     * User ids to pre-check when person data is parsed. It is replaced by the caller's list when
     * the intent carries original_datas.
     */
    private ArrayList<String> original_datas = new ArrayList<String>();

    /**
     * Opens the picker in object mode, so the chosen people come back as SortUser objects that
     * getSelectedUsers reads.
     */
    public static void gotoSelectObject(Activity ctx, String aTitle, int aType, int requestCode) {
        gotoSelect(ctx, aTitle, aType, true, "", requestCode);
    }

    /**
     * Opens the picker in string mode, so the result carries parallel lists under userids,
     * usernames, positions, deptname and deptno.
     */
    public static void gotoSelect(final Activity ctx, String aTitle, int aType, int requestCode) {
        gotoSelect(ctx, aTitle, aType, false, "", requestCode);
    }

    /**
     * The currNo extra is placed in the intent, while initTools takes the organization from the
     * stored login preferences.
     */
    public static void gotoSelect(final Activity ctx, String aTitle, int aType, boolean returnObject, String currNo, int requesstCode) {
        Intent intent = new Intent(ctx, MySelectPersonActivity.class);
        intent.putExtra("type", aType);
        intent.putExtra("title", aTitle);
        intent.putExtra("currNo", currNo);
        intent.putExtra("ReturnObject", returnObject);
        ctx.startActivityForResult(intent, requesstCode);
    }

    // select some users from callback intent
    public static ArrayList<SortUser> getSelectedUsers(Intent data) {
        // Valid only for results built with ReturnObject true, since the users key is written only
        // on that path.
        return data.getExtras().getParcelableArrayList("users");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectperson_activity);
        ButterKnife.inject(this);

        // Order matters here. initTools must load shortcutsUsers before setView builds the header
        // from them, and readCompany needs the adapter and views that setView prepares.
        getIntentData();
        initTools();
        setView();
        readCompany();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // With no type extra the default of 2 gives multiple selection.
        type = intent.getIntExtra("type", 2);
        all = intent.getStringExtra("all");
        titleString = intent.getStringExtra("title");
        // select is used only as an extra forwarded to OrgList.
        select = getIntent().getBooleanExtra("select", true);

        if (intent.hasExtra("original_datas")) {
            original_datas = intent.getStringArrayListExtra("original_datas");
        }
    }

    private void initTools() {
        // The organization comes from the LoginUser preferences, falling back to "16" when no
        // orgNo is stored.
        currNo = getSharedPreferences("LoginUser", MODE_PRIVATE).getString("orgNo", "16");

        pinyinComparator = new PinyinComparator();

        cacheContactDao = CacheContactDao.getInstance(this);
        shortcutsUsers = cacheContactDao.getShortcutUsers(currNo);

        companyDataCacheUtil = new DataCacheUtil(this, "org");// 初始化单位缓存实例
        personDataCacheUtil = new DataCacheUtil(this, "contact");// 初始化联系人缓存实例
    }

    private void setView() {
        title.showLeftBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MySelectPersonActivity.this.finish();
            }
        });
        // Falls back to the string resource when the caller passed no title.
        title.showTitle(titleString == null ? getString(R.string.person_select) : titleString);

        // Pulling down calls onRefresh. Paging is off, so onLoadMore is never triggered.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        // The adapter starts with the empty activeUsers list. parsePerson later passes the loaded
        // users through updateDatas.
        adapterUsers = activeUsers;
        adapter = new CreateGroupAdapter(this, adapterUsers);
        xListView.setAdapter(adapter);

        addlistviewheader();

        rightLetter.setTextView(dialog);

        setViewListener();

        clearEditText.setHint(getString(R.string.person_search));
    }

    // 主控件监听
    private void setViewListener() {
        companySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // CompanyList answers with result code 10, which onActivityResult handles by
                // switching currNo.
                Intent intent = new Intent(MySelectPersonActivity.this,
                        CompanyList.class);// 单位选择页面
                intent.putExtra("currNo", currNo);
                startActivityForResult(intent, COM_REQUEST_CODE);
            }
        });

        organizeSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MySelectPersonActivity.this,
                        OrgList.class);
                intent.putExtra("currNo", currNo);
                intent.putExtra("level", "0");
                intent.putExtra("all", all);
                intent.putExtra("title", getString(R.string.organization));
                intent.putExtra("select", select);

                // Only when the caller pre-selected users are the currently checked names passed
                // on to OrgList. The extra is omitted when nothing is checked.
                if (original_datas.size() > 0) {
                    ArrayList<String> selected_users = new ArrayList<>();
                    for (int i = 0; i < adapterUsers.size(); i++) {
                        SortUser user = adapterUsers.get(i);
                        if (user.getIsChecked()) {
                            selected_users.add(user.getUserName());
                        }
                    }
                    if (selected_users.size() > 0) {
                        intent.putExtra("original_datas", selected_users);
                    }
                }

                startActivityForResult(intent, REQUEST_USER);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
                // The first two rows are header rows, so position - 2 indexes adapterUsers;
                // position 2 maps to adapterUsers[0]. Taps on the headers, or past the data, are
                // ignored.
                if (position - 2 < 0 || position - 2 >= adapterUsers.size()) {
                    return;
                }

                // Single mode clears the previous check in either list, checks this user,
                // recomputes the selection and finishes at once.
                if (type == 1) {// 单选
                    setSingleSelectPos(position - 2, -1);// 点击后保存所选位置

                    adapterUsers.get(singleSelect).setIsChecked(true);// 更新选中状态

                    adapter.notifyDataSetChanged();
                    handlerSeleted();// 更新所选人中数据

                    finishWithResult();

                } else {// 多选
                    // Multiple mode toggles the tapped user, then rebuilds selectedUsers and the
                    // bottom bar.
                    adapterUsers.get(position - 2).setIsChecked(!adapterUsers.get(position - 2).getIsChecked());
                    adapter.notifyDataSetChanged();
                    handlerSeleted();// 更新所选人中数据
                    handlerSelectedView();
                }
            }

        });

        // 设置右侧触摸监听
        rightLetter.setOnTouchingLetterChangedListener(new EnLetterView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no user falls under that letter, so the list is not moved.
                if (position != -1) {
                    xListView.setSelection(position);
                }
            }
        });
        selectperson_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button finishes only when at least one user is selected.
                if (selectedUsers.size() == 0) {
                    Toast.makeText(MySelectPersonActivity.this, "", Toast.LENGTH_SHORT).show();
                } else {
                    finishWithResult();
                }
            }
        });

        // 根据输入框输入值的改变来过滤搜索
        clearEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The stored single-select index refers to the list before filtering. It is
                // cleared and reset here, before filterData replaces adapterUsers.
                if (singleSelect != -1) {
                    adapterUsers.get(singleSelect).setIsChecked(false);// 搜索出新的内容后先取消掉已经选择的
                    singleSelect = -1;
                }
                filterData(s.toString());
            }
        });

    }


    private void addlistviewheader() {
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.selectperson_header, null);
        selectperson_header = (LinearLayout) headView.findViewById(R.id.selectperson_header);
        // The header becomes visible only when there are shortcut users. Otherwise it keeps the
        // visibility from its layout.
        if (shortcutsUsers.size() > 0) {
            selectperson_header.setVisibility(View.VISIBLE);
        }

        ExpandListView listview_shortcut = (ExpandListView) headView.findViewById(R.id.selectperson_shortcuts);
        adapter_shortcuts = new CreateGroupAdapter1(this, shortcutsUsers);
        listview_shortcut.setAdapter(adapter_shortcuts);
        listview_shortcut.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shortcut list has no header rows, so position indexes shortcutsUsers
                // directly.
                if (type == 1) {// 单选
                    setSingleSelectPos(-1, position);// 点击后保存所选位置

                    shortcutsUsers.get(singleSelect_shortcut).setIsChecked(true);// 更新选中状态

                    adapter_shortcuts.notifyDataSetChanged();
                    handlerSeleted();// 更新所选人中数据

                    finishWithResult();

                } else {// 多选
                    shortcutsUsers.get(position).setIsChecked(!shortcutsUsers.get(position).getIsChecked());
                    adapter_shortcuts.notifyDataSetChanged();
                    handlerSeleted();// 更新所选人中数据
                    handlerSelectedView();
                }
            }
        });
        // Added as a row of the main list, so it is one of the rows the main click handler skips
        // with its offset of 2.
        xListView.addHeaderView(headView);
    }

    /**
     * Unchecks the previous single selection in whichever list held it, then records the new one.
     * For example, (-1, 3) leaves shortcut row 3 as the only index set.
     */
    private void setSingleSelectPos(int position, int position_shortcut) {
        if (singleSelect != -1) {
            adapterUsers.get(singleSelect).setIsChecked(false);// 取消掉上次选择的所选的人
        }
        if (singleSelect_shortcut != -1) {
            shortcutsUsers.get(singleSelect_shortcut).setIsChecked(false);// 取消掉上次选择的所选的人
        }
        singleSelect = position;
        singleSelect_shortcut = position_shortcut;
    }

    /**
     * Rebuilds selectedUsers from the checked flags, shortcuts first and then in sorted order.
     * Each call increments the DAO's selection count once for every user currently checked. A
     * person present in both lists appears twice if both copies are checked.
     */
    private void handlerSeleted() {
        selectedUsers.clear();

        for (int i = 0; i < shortcutsUsers.size(); i++) {
            if (shortcutsUsers.get(i).getIsChecked()) {
                selectedUsers.add(shortcutsUsers.get(i));
                cacheContactDao.increaseSelected(shortcutsUsers.get(i));// 选择次数加加
            }
        }

        for (int i = 0; i < sortedUsers.size(); i++) {
            if (sortedUsers.get(i).getIsChecked()) {
                selectedUsers.add(sortedUsers.get(i));
                cacheContactDao.increaseSelected(sortedUsers.get(i));// 选择次数加加
            }
        }

    }

    /**
     * Hides the bottom bar when nothing is selected and shows the count on the button; with 3
     * users the button reads the confirm text followed by (3). It then inflates one chip per
     * selected user.
     */
    private void handlerSelectedView() {
        selectperson_bottom.setVisibility(selectedUsers.size() > 0 ? View.VISIBLE : View.GONE);
        selectperson_ok.setText(getString(R.string.confirm) + "(" + selectedUsers.size() + ")");

        LayoutInflater inflater = LayoutInflater.from(this);
        selectperson_selected.removeAllViews();
        for (int i = 0; i < selectedUsers.size(); i++) {
            final SortUser user = selectedUsers.get(i);

            View view = inflater.inflate(R.layout.selectperson_button, null);

            final LinearLayout lnr = (LinearLayout) view.findViewById(R.id.selectperson_bottom_lnr);
            TextView tv = (TextView) view.findViewById(R.id.selectperson_bottom_tv);

            tv.setText(user.getUserName());

            // The tag is the user's index in selectedUsers. It stays in step because every change
            // rebuilds all the chips.
            lnr.setTag(i);
            lnr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeSelected((Integer) lnr.getTag());
                }
            });

            selectperson_selected.addView(view);

        }
    }

    /**
     * Matches by user id. It unchecks the first checked copy in the shortcuts, otherwise the first
     * in sortedUsers, then refreshes the selection and the bar. It stops after one match, so a
     * person checked in both lists needs two taps.
     */
    private void removeSelected(int pos) {
        String userid = selectedUsers.get(pos).getUserId();

        for (SortUser user : shortcutsUsers) {
            if (user.getUserId().equals(userid)) {  // 认定两个用户是同一个
                if (user.getIsChecked()) {
                    user.setIsChecked(false);
                    adapter_shortcuts.notifyDataSetChanged();
                    handlerSeleted();
                    handlerSelectedView();
                    return;
                }
            }
        }

        for (SortUser user : sortedUsers) {
            if (user.getUserId().equals(userid)) {  // 认定两个用户是同一个
                if (user.getIsChecked()) {
                    user.setIsChecked(false);
                    adapter.notifyDataSetChanged();
                    handlerSeleted();
                    handlerSelectedView();
                    return;
                }
            }
        }
    }

    /**
     * Clears every check in both lists without calling handlerSeleted, so no DAO counts change.
     * onRefresh calls this before reloading.
     */
    private void removeAllSelected() {
        for (SortUser user : shortcutsUsers) {
            user.setIsChecked(false);
        }

        for (SortUser user : sortedUsers) {
            user.setIsChecked(false);
        }

        adapter_shortcuts.notifyDataSetChanged();

        selectedUsers.clear();
        adapter.notifyDataSetChanged();
        handlerSelectedView();
    }

    private void finishWithResult() {
        // ReturnObject true returns the SortUser objects under users. A missing extra, or false,
        // takes the string-list path.
        if (getIntent().hasExtra("ReturnObject")
                && getIntent().getBooleanExtra("ReturnObject", false)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("users", selectedUsers);
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);
            finish();
        } else {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ArrayList<String> deptname = new ArrayList<>();
            ArrayList<String> deptno = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> positions = new ArrayList<>();

            // The five lists are filled in the same order, so index i in each one describes the
            // same user.
            for (int i = 0; i < selectedUsers.size(); i++) {
                ids.add(selectedUsers.get(i).getUserId());
                names.add(selectedUsers.get(i).getUserName());
                positions.add(selectedUsers.get(i).getPosition());
                deptname.add(selectedUsers.get(i).getDept());
                deptno.add(selectedUsers.get(i).getCstNo());
            }

            // When a KitUtil callback is registered, it receives this activity and the ids, and
            // this code neither sets a result nor finishes. onDestroy clears that callback.
            if (KitUtil.getInstance().methodPoint != null) {
                MemberCheckParamer paramer = new MemberCheckParamer();
                paramer.activity = this;
                paramer.ids = ids;
                KitUtil.getInstance().methodPoint.done(paramer);
            } else {
                bundle.putStringArrayList("userids", ids);
                bundle.putStringArrayList("usernames", names);
                bundle.putStringArrayList("positions", positions);
                bundle.putStringArrayList("deptname", deptname);
                bundle.putStringArrayList("deptno", deptno);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void readCompany() {
        // Integer division truncates. An interval of 89999 gives 24 and still uses the cache,
        // while 90000 gives 25 and forces a reload; an empty cached value also forces a reload.
        if (companyDataCacheUtil.computeTimeInerval() / 60 / 60 <= 24
                && !TextUtils.isEmpty(companyDataCacheUtil.read("orgkey"))) {// 如果距缓存时限在24小时内
            parseCompany(companyDataCacheUtil.read("orgkey"));
        } else {
            if (progressDialog == null) {// 没有缓存或者时限已过期
                progressDialog = new CustomProgressDialog(this);
            }
            progressDialog.show();
            HttpUtils httpUtils = new HttpUtils();
            // In offline mode the stored orginfo response is parsed at once and copied into the
            // day cache.
            if (OfflineManager.isOfflineMode) {
                String result = OfflineManager.getInstance(this).getCacheData(
                        "orginfo", "");
                progressDialog.dismiss();
                parseCompany(result);
                companyDataCacheUtil.write("orgkey", result);
            } else {
                // On success the response is stored for offline use and in the day cache. On
                // failure the chain stops before persons are read, leaving the list as it was.
                httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("orginfo"),
                        new RequestParams(), new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                progressDialog.dismiss();
                                String result = responseInfo.result;
                                OfflineManager.getInstance(
                                        MySelectPersonActivity.this).cacheData(
                                        "orginfo", "", result);
                                parseCompany(result);
                                companyDataCacheUtil.write("orgkey", result);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                xListView.stopRefresh();
                                progressDialog.dismiss();
                                Toast.makeText(MySelectPersonActivity.this,
                                        R.string.netnotavaliable, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
            }
        }
    }

    private void parseCompany(String result) {
        // Stores the parsed companies app-wide, names the current company, and only then loads
        // persons. Persons are therefore never read before the company list.
        App.ctx.setCompanies(ReadNetData.parseJsonToCom(result));
        setCompanyName(currNo);
        readPersons();
    }

    /**
     * Person data is cached under currNo, so each organization has its own entry. The age check
     * takes no key, unlike read.
     */
    private void readPersons() {
        if (personDataCacheUtil.computeTimeInerval() / 60 / 60 <= 24
                && !TextUtils.isEmpty(personDataCacheUtil.read(currNo))) {// 如果距缓存时限在24小时内，已存在缓存，并且缓存不为空
            parsePerson(personDataCacheUtil.read(currNo));
        } else {
            if (progressDialog == null) {// 没有缓存或者时限已过期
                progressDialog = new CustomProgressDialog(this);
            }
            progressDialog.show();
            HttpUtils httpUtils = new HttpUtils();
            final RequestParams params = new RequestParams();
            // The same params object also serves as the key for the offline store, both when
            // reading and when caching.
            params.addBodyParameter("currNo", currNo);
            params.addBodyParameter("level", "3");
            if (OfflineManager.isOfflineMode) {
                String result = OfflineManager.getInstance(this).getCacheData(
                        "orgnaizinfo", params);
                progressDialog.dismiss();
                parsePerson(result);
                personDataCacheUtil.write(currNo, result);
            } else {
                httpUtils.send(HttpRequest.HttpMethod.POST,
                        App.ctx.getUrl("orgnaizinfo"), params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                progressDialog.dismiss();
                                String result = responseInfo.result;
                                OfflineManager.getInstance(
                                        MySelectPersonActivity.this).cacheData(
                                        "orgnaizinfo", params, result);
                                Log.e("result", "orgnaizinfo  -- " + result);
                                parsePerson(result);
                                personDataCacheUtil.write(currNo, result);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                xListView.stopRefresh();
                                progressDialog.dismiss();
                                Toast.makeText(MySelectPersonActivity.this,
                                        R.string.netnotavaliable, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
            }
        }
    }

    private void parsePerson(String result) {
        // Clears the lists, then replaces sortUsers and sortedUsers with new lists. When the parse
        // yields nothing, sortedUsers stays as the cleared list.
        sortUsers.clear();
        sortedUsers.clear();
        activeUsers.clear();

        sortUsers = ReadNetData.parseJsonToList(result, "users");
        if (sortUsers.size() > 0) {
            sortedUsers = sortContacts(sortUsers);
        }
        xListView.stopRefresh();

        // From here on the adapter shows sortedUsers itself, so checks made through adapterUsers
        // land on the same objects.
        adapterUsers = sortedUsers;
        /*设置传进来的原始值*/
        if (original_datas.size() > 0) {
            // Each pre-selected id toggles the matching user, so an id listed twice ends
            // unchecked. These checks do not update selectedUsers or the bottom bar until a tap
            // calls handlerSeleted.
            for (String original_data : original_datas) {
                for (int i = 0; i < adapterUsers.size(); i++) {
                    SortUser user = adapterUsers.get(i);
                    if (TextUtils.equals(original_data, user.getUserId())) {
                        boolean isChecked = !(adapterUsers.get(i).getIsChecked());
                        adapterUsers.get(i).setIsChecked(isChecked);
                    }
                }
            }
        }

        adapter.updateDatas(adapterUsers);
    }

    @Override
    public void onRefresh() {
        // Blanking both cache entries makes their isEmpty checks fail, so readCompany fetches from
        // the network or the offline store.
        removeAllSelected();

        companyDataCacheUtil.write("orgkey", "");
        personDataCacheUtil.write(currNo, "");
        readCompany();// 点击刷新时向网络请求
    }

    @Override
    public void onLoadMore() {
    }

    private void filterData(String filterStr) {
        // With empty text the full sortedUsers list returns, and the header reappears if there are
        // shortcuts.
        adapterUsers = sortedUsers;
        if (TextUtils.isEmpty(filterStr)) {
            if (shortcutsUsers.size() > 0) {
                selectperson_header.setVisibility(View.VISIBLE);
            }
        } else {
            selectperson_header.setVisibility(View.GONE);
            List<SortUser> filterDateList = new ArrayList<SortUser>();

            filterDateList.clear();
            // Digits only search phone numbers by substring. For example, 138 matches any phone
            // containing 138.
            if (filterStr.matches("[0-9]+")) {
                for (SortUser sortModel : sortedUsers) {
                    String num = sortModel.getPhone();
                    if (num.contains(filterStr)) {
                        filterDateList.add(sortModel);
                    }
                }
                adapterUsers = filterDateList;
            } else {
                for (SortUser sortModel : sortedUsers) {
                    String name = sortModel.getUserName();
                    String fisrtLetter = sortModel.getFirstLetters();

                    // A user matches if the name contains the text, or the full spelling starts
                    // with it, or the first letters contain it. The two spelling checks ignore
                    // case.
                    if (name != null && (name.contains(filterStr)
                            || FirstLetterUtil.getFullSpell(name).toLowerCase(
                            Locale.CHINESE).startsWith(filterStr.toLowerCase(Locale.CHINESE)))
                            || fisrtLetter.toLowerCase(Locale.CHINESE).contains(
                            filterStr.toLowerCase(Locale.CHINESE))) {
                        filterDateList.add(sortModel);
                    }
                }
                // Re-sorted by pinyin so filtered results keep the letter order.
                Collections.sort(filterDateList, pinyinComparator);
                adapterUsers = filterDateList;
            }
        }
        adapter.updateDatas(adapterUsers);
    }

    /**
     * Gives each user a sort letter: the upper-cased first letter of the full spelling, or # when
     * that letter is not A to Z. A spelling such as zhang yields Z. The list is then sorted by
     * pinyinComparator.
     */
    private List<SortUser> sortContacts(List<SortUser> datas) {
        List<SortUser> tempSortUsers = new ArrayList<SortUser>();
        tempSortUsers.clear();
        for (SortUser sortuser : datas) {
            String userName = sortuser.getUserName();
            if (userName != null) {
                String pinyin = FirstLetterUtil.getFullSpell(userName);// 取name中文的汉语拼音全拼
                // A spelling of one character or less leaves sortLetters unset.
                if (pinyin.length() > 1) {
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        sortuser.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortuser.setSortLetters("#");
                    }
                }
            }
            sortuser.setUserName(sortuser.getUserName());
            // First letters are computed even when the name is null.
            String firstletter = FirstLetterUtil.getFirstSpell(userName);
            sortuser.setFirstLetters(firstletter);
            sortuser.setPosition(sortuser.getPosition());
            sortuser.setCloudSta(sortuser.getCloudSta());
            sortuser.setDept(sortuser.getDept());
            sortuser.setEmail(sortuser.getEmail());
            sortuser.setOrgName(sortuser.getOrgName());
            sortuser.setPhone(sortuser.getPhone());

            tempSortUsers.add(sortuser);
        }
        Collections.sort(tempSortUsers, pinyinComparator);
        return tempSortUsers;
    }

    /**
     * Forwarded to OrgList. getIntentData defaults it to true.
     */
    private boolean select;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A company pick reloads only the persons, for the new currNo. The company list already
        // loaded stays.
        if (requestCode == COM_REQUEST_CODE && resultCode == 10) {
            currNo = data.getStringExtra("CompanyId");// 现在是企业id
            setCompanyName(currNo);
            Log.d("currNo", currNo);
            level = "3";
            readPersons();
        } else if (requestCode == REQUEST_USER && resultCode == RESULT_OK) {
            // A completed OrgList selection becomes this activity's own result unchanged.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void setCompanyName(String currNo) {
        List<Company> companies = App.ctx.getCompanies();
        for (int i = 0; i < companies.size(); i++) {
            // The last company whose id matches sets the text. With no match the label keeps its
            // previous text.
            if (currNo.equals(companies.get(i).getId())) {
                company.setText(companies.get(i).getCompanyName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the callback means a later picker without one returns its result through the
        // bundle path.
        KitUtil.getInstance().methodPoint = null;
    }

}
