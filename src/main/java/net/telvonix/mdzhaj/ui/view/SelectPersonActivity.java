/*
 * Shows a searchable, letter-indexed list of the people in one unit, with a header of frequent
 * contacts, and hands the chosen people back to whoever opened it. onCreate reads the intent, then
 * loads the unit list and that unit's people in turn, each from a local cache unless the cache is
 * stale or empty, otherwise from the offline store or a POST request. The people are sorted by
 * pinyin before they reach the adapter. Taps on either list flip a checked flag on shared SortUser
 * objects and mirror it into Utils.allUsers; handlerSeleted rebuilds selectedUsers from those
 * flags and handlerSelectedView redraws the chip bar. Single-select finishes on the first tap,
 * multi-select on the confirm button. The result is returned as SortUser objects, as parallel
 * string lists, or through a KitUtil callback when one is set.
 */
package net.telvonix.mdzhaj.ui.view;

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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.dao.CacheContactDao;
import net.telvonix.mdzhaj.entity.Company;
import net.telvonix.mdzhaj.entity.GroupBean;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.ui.contact.CompanyList;
import net.telvonix.mdzhaj.ui.contact.OrgList;
import net.telvonix.mdzhaj.ui.contact.PersonalGroupList;
import net.telvonix.mdzhaj.ui.offline.OfflineManager;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.DataCacheUtil;
import net.telvonix.mdzhaj.util.FirstLetterUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PinyinComparator;
import net.telvonix.mdzhaj.util.ReadNetData;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.Utils;

/**
 * 通用选人Activity
 */
public class SelectPersonActivity extends Activity implements XListView.IXListViewListener {
    /**
     * Unit id used both as the request parameter and as the person-cache key. initTools replaces
     * this default with the stored orgNo, and a company picked in CompanyList replaces it again.
     */
    private String currNo = "16"; // 人员列表部门id
    private String level = "3"; // 人员列表部门等级
    @InjectView(R.id.headerLayout)
    HeaderLayout title; // 头部
    @InjectView(R.id.et_create_group)
    ClearEditText clearEditText; // 输入搜索框
    @InjectView(R.id.create_group_dialog)
    TextView dialog; // 中间显示字母对话框
    @InjectView(R.id.create_group_right_letter)
    EnLetterView rightLetter; // 自定义字母索引
    @InjectView(R.id.personal_group)
    LinearLayout personal_group; // 点击布局-个人群组
    @InjectView(R.id.create_group_company_select)
    LinearLayout companySelect; // 点击布局-单位
    @InjectView(R.id.create_group_compang_name)
    TextView company; // 单位名
    @InjectView(R.id.orgnaize_group)
    LinearLayout organizeSelect; // 点击布局-组织机构
    private CreateGroupAdapter adapter; // 选人adapter
    @InjectView(R.id.create_group_list_friends)
    XListView xListView;

    @InjectView(R.id.selectperson_bottom)
    LinearLayout selectperson_bottom; // 底部导航
    @InjectView(R.id.selectperson_selected)
    LinearLayout selectperson_selected; // 已选人的布局容器
    @InjectView(R.id.selectperson_ok)
    Button selectperson_ok; // 确定按钮

    private List<GroupBean.RowsBean> groupList = new ArrayList<>(); // 个人群组数据
    private List<SortUser> shortcutsUsers = new ArrayList<>(); // 常用联系人
    /**
     * parsePerson replaces this list with freshly parsed users. sortContacts then mutates and
     * reuses these same objects, so sortUsers and sortedUsers share their elements.
     */
    private List<SortUser> sortUsers = new ArrayList<>(); // 原始数据
    /**
     * Stays the cleared, empty list when parsing yields nobody. handlerSeleted and removeSelected
     * scan this list, and filtered lists hold the same objects, so a check made while filtering is
     * still seen here.
     */
    private List<SortUser> sortedUsers = new ArrayList<>(); // 排序之后数据
    /**
     * Whatever list the adapter currently shows: activeUsers at start, sortedUsers after loading,
     * or a new filtered list while searching. Click positions and singleSelect index into this
     * list.
     */
    private List<SortUser> adapterUsers = new ArrayList<>(); // 赋给adapter用的数据
    /**
     * Empty list the adapter starts with, before any data arrives; parsePerson clears it.
     */
    private List<SortUser> activeUsers = new ArrayList<>(); // adapter的初始数据
    /**
     * Declared as an ArrayList because finishWithResult hands it to Bundle.putParcelableArrayList.
     * handlerSeleted rebuilds it from the checked flags.
     */
    private ArrayList<SortUser> selectedUsers = new ArrayList<>(); // 选中的人员，来自常用联系人和排序后的人员

    /* 公司数据列表相关 */
    DataCacheUtil companyDataCacheUtil;
    /**
     * Shared by the group and organization screens. A RESULT_OK from either closes this activity
     * as well, passing their data straight through.
     */
    private static final int REQUEST_USER = 1; // 个人群组、组织机构页面的请求码
    private CustomProgressDialog progressDialog;
    CacheContactDao cacheContactDao;
    DataCacheUtil personDataCacheUtil;
    /**
     * Code for the company picker. onActivityResult only acts on resultCode 10, reading the
     * CompanyId extra.
     */
    private static final int COM_REQUEST_CODE = 100;

    /* 创建的特别布局，常用联系人 */
    LinearLayout selectperson_header;


    /**
     * Static, yet reassigned on every initTools call. Both sortContacts and filterData sort with
     * it.
     */
    private static PinyinComparator pinyinComparator; // 字母排序工具
    private CreateGroupAdapter1 adapter_shortcuts;
    /**
     * Only the value 1 takes the single-select path; every other value is treated as multi-select.
     */
    private int type = 2; // 类型   1=单选，2=多选
    /**
     * Taken from the "all" extra, so it is null when the caller omits it; it is only forwarded to
     * the group and organization screens.
     */
    private String all = "0";
    private String titleString = ""; // titlebar文字内容

    /**
     * @param type        1=单选，2=多选
     */
    public static void gotoSelect(Activity context, String title, int type, int requestCode) {
        // Passes returnObject false, so the caller reads the string lists under "userids",
        // "usernames" and "positions".
        gotoSelect(context, title, type, false, "", requestCode);
    }

    public static void gotoSelectObject(Activity context, String title, int type, int requestCode) {
        // Passes returnObject true, so the caller reads the result with getSelectedUsers.
        gotoSelect(context, title, type, true, "", requestCode);
    }

    /**
     * @param type         1=单选，2=多选
     * @param returnObject 自定义返回数据，返回数据类型为SortUser
     */
    public static void gotoSelect(Activity context, String title, int type, boolean returnObject, String currNo, int requestCode) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("currNo", currNo);
        intent.putExtra("ReturnObject", returnObject);
        // The result comes back to the caller's onActivityResult under requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取返回的结果
     *
     * @return arrayList 返回结果为SortUser对象
     */
    public static ArrayList<SortUser> getSelectedUsers(Intent data) {
        // Only the ReturnObject branch of finishWithResult stores the "users" key. For a
        // string-list result, the Bundle lookup yields null.
        return data.getExtras().getParcelableArrayList("users");
    }

    /**
     * Defaults to true when the caller omits it; only forwarded to the group and organization
     * screens.
     */
    private boolean select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectperson_activity);
        // Must follow setContentView so the injector can find the layout's views. Every step below
        // uses the injected fields.
        ButterKnife.inject(this);

        // Order matters here. getIntentData sets type and the title before setView uses them.
        // initTools sets currNo and loads shortcutsUsers, which addlistviewheader inside setView
        // displays, before readCompany starts loading.
        getIntentData();
        initTools();
        setView();
        readCompany();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 2);
        all = intent.getStringExtra("all");
        // May be null, in which case setView falls back to the person_select string.
        titleString = intent.getStringExtra("title");
        select = getIntent().getBooleanExtra("select", true);
        if(intent.hasExtra("original_datas")){
            // parsePerson compares each entry against a user's id and flips that user's checked
            // flag.
            original_datas = intent.getStringArrayListExtra("original_datas");
        }
        // Utils.allUsers is static, so clearing it here stops picks from an earlier visit leaking
        // into this one. finishWithResult builds its string lists from it.
        Utils.allUsers.clear();
    }

    private void initTools() {
        currNo = getSharedPreferences("LoginUser", MODE_PRIVATE).getString("orgNo", "16");
        pinyinComparator = new PinyinComparator();
        cacheContactDao = CacheContactDao.getInstance(this);
        // Frequent contacts are loaded once, for the logged-in unit; changing the company later
        // does not reload them.
        shortcutsUsers = cacheContactDao.getShortcutUsers(currNo);
        // Two separate caches: "org" holds the unit list under orgkey, and "contact" holds each
        // unit's people keyed by unit id.
        companyDataCacheUtil = new DataCacheUtil(this, "org");
        personDataCacheUtil = new DataCacheUtil(this, "contact");
    }

    private void setView() {
        title.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.showTitle(titleString == null ? getString(R.string.person_select) : titleString);
        // Pulling down calls onRefresh. Load-more stays off, which is why onLoadMore has no body.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        // Starts out as the empty activeUsers list; parsePerson later points it at the loaded
        // users.
        adapterUsers = activeUsers; // 赋给adapter用的数据
        adapter = new CreateGroupAdapter(SelectPersonActivity.this, adapterUsers);
        xListView.setAdapter(adapter);
        // Adds one of the two header rows that the list item click offsets by subtracting 2.
        addlistviewheader();
        rightLetter.setTextView(dialog);
        setViewListener();

        clearEditText.setHint(getString(R.string.person_search));
    }

    private void setViewListener() {
        /*
         * 个人群组点击事件
         */
        personal_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent4 = new Intent(SelectPersonActivity.this, PersonalGroupList.class);
                intent4.putExtra("all", all);
                intent4.putExtra("title", "群组");
                intent4.putExtra("select", select);
                intent4.putExtra("type", type);
                // A RESULT_OK from this screen is forwarded as this activity's result in
                // onActivityResult.
                startActivityForResult(intent4, REQUEST_USER); // 到个人群组布局选完人后，跳转回来，finish掉自己
            }
        });

        /*
         * 单位选择点击事件
         */
        companySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectPersonActivity.this, CompanyList.class);
                intent.putExtra("currNo", currNo);
                // CompanyList answers with resultCode 10 and CompanyId, which switch the unit
                // being shown.
                startActivityForResult(intent, COM_REQUEST_CODE);
            }
        });

        /*
         * 组织机构选择点击事件
         */
        organizeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(SelectPersonActivity.this, OrgList.class);
                intent3.putExtra("currNo", currNo);
                intent3.putExtra("level", "0");
                intent3.putExtra("all", all);
                intent3.putExtra("type", type);
                intent3.putExtra("title", getString(R.string.organization));
                intent3.putExtra("select", select);
                // Only when the caller preset users: the names of users currently checked are
                // forwarded as original_datas, and only if at least one is checked.
                if(original_datas.size() > 0){
                    ArrayList<String> selected_users = new ArrayList<>();
                    for(int i = 0; i < adapterUsers.size(); i++){
                        SortUser user = adapterUsers.get(i);
                        if (user.getIsChecked()){
                            selected_users.add(user.getUserName());
                        }
                    }
                    if(selected_users.size()>0){
                        intent3.putExtra("original_datas", selected_users);
                    }
                }
                startActivityForResult(intent3, REQUEST_USER);
            }
        });

        /*
         * 列表条目点击事件
         */
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Example: pos 2 maps to position 0, the first person. pos 0 and 1 are header
                // rows, and any position past the data, such as a footer row, is outside the range
                // and returns early.
                int position = pos - 2; // listview头部多了两个view，因此点击时position需要减2
                if (position < 0 || position >= adapterUsers.size()) {
                    return;
                }
                if (type == 1) {
                    /*
                     * 单选
                     */
                    setSingleSelectPos(position, -1);
                    adapterUsers.get(singleSelect).setIsChecked(true);
                    adapter.notifyDataSetChanged();
                    // selectedUsers and Utils.allUsers must be filled before finishWithResult,
                    // since its two branches read one each.
                    handlerSeleted(); // 记录选中的对象，增加使用次数，保存使用次数
                    Utils.addUser(adapterUsers.get(position));
                    finishWithResult(); // 传递选择结果，并关闭selectactivity
                } else {
                    /*
                     * 多选
                     */
                    /* 选中/取消选中 */
                    adapterUsers.get(position).setIsChecked(!adapterUsers.get(position).getIsChecked());
                    // Keeps the static Utils.allUsers in step with the flag, because the
                    // string-list result is built from it.
                    if (adapterUsers.get(position).getIsChecked()) {
                        Utils.addUser(adapterUsers.get(position));
                    } else {
                        Utils.deleteUser(adapterUsers.get(position));
                    }
                    adapter.notifyDataSetChanged();
                    handlerSeleted(); // 记录选中的对象，增加使用次数，保存使用次数
                    handlerSelectedView(); // 重绘底部人员
                }
            }
        });

        /*
         * 搜索右边字母滑动监听
         */
        rightLetter.setOnTouchingLetterChangedListener(new EnLetterView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    xListView.setSelection(position);
                }
            }
        });

        /*
         * 完成Btn点击事件
         */
        selectperson_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected, the screen shows a toast and stays open.
                if (selectedUsers.size() == 0) {
                    Toast.makeText(SelectPersonActivity.this, "", Toast.LENGTH_SHORT).show();
                } else {
                    finishWithResult();
                }
            }
        });

        /*
         * 搜索框输入监听
         */
        clearEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filtering swaps the list that adapterUsers points at, so the old index would
                // refer to a different user. The flag is cleared on the old list and the index
                // dropped before filtering.
                if (singleSelect != -1) {
                    adapterUsers.get(singleSelect).setIsChecked(false);
                    singleSelect = -1;
                }
                filterData(charSequence.toString());

            }
        });
    }

    /**
     * Index into adapterUsers, or -1 for none. It must be reset whenever adapterUsers changes, as
     * the search listener does.
     */
    private int singleSelect = -1; // 单选时选中的item；常用联系人和adapter的来回切换
    /**
     * Index into shortcutsUsers, or -1 for none.
     */
    private int singleSelect_shortcut = -1; // 单选时选中的item

    /**
     * 添加listview在顶部，这个可以随着listview滚动而滚动
     */
    private void addlistviewheader() {
        LinearLayout headView = (LinearLayout) LayoutInflater.from(SelectPersonActivity.this).inflate(R.layout.selectperson_header, null);
        selectperson_header = (LinearLayout) headView.findViewById(R.id.selectperson_header);
        // The header is made visible only when frequent contacts exist; otherwise it keeps the
        // visibility set in the layout.
        if (shortcutsUsers.size() > 0) {
            selectperson_header.setVisibility(View.VISIBLE);
        }
        ExpandListView listview_shortcut = (ExpandListView) headView.findViewById(R.id.selectperson_shortcuts);
        adapter_shortcuts = new CreateGroupAdapter1(SelectPersonActivity.this, shortcutsUsers);
        listview_shortcut.setAdapter(adapter_shortcuts);
        listview_shortcut.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Shortcut positions are used as they are, unlike the main list, which subtracts
                // 2.
                int position = pos;
                if (type == 1) {
                    /*
                     * 单选
                     */
                    setSingleSelectPos(-1, position);
                    shortcutsUsers.get(singleSelect_shortcut).setIsChecked(true);
                    adapter_shortcuts.notifyDataSetChanged();
                    Utils.addUser(shortcutsUsers.get(position));
                    handlerSeleted(); // 记录选中的对象，增加使用次数，保存使用次数
                    finishWithResult(); // 传递选择结果，并关闭selectactivity
                } else {
                    /*
                     * 多选
                     */
                    /* 选中/取消选中 */
                    shortcutsUsers.get(position).setIsChecked(!shortcutsUsers.get(position).getIsChecked());
                    if (shortcutsUsers.get(position).getIsChecked()) {
                        Utils.addUser(shortcutsUsers.get(position));
                    } else {
                        Utils.deleteUser(shortcutsUsers.get(position));
                    }
                    adapter_shortcuts.notifyDataSetChanged();
                    handlerSeleted(); // 记录选中的对象，增加使用次数，保存使用次数
                    handlerSelectedView(); // 重绘底部人员
                }
            }
        });
        xListView.addHeaderView(headView); // 添加listview在顶部，这个可以随着listview滚动而滚动
    }

    /**
     * 设置选中的item
     *
     * @param position          listview的position
     * @param position_shortcut listview在常用联系人上的position
     */
    private void setSingleSelectPos(int position, int position_shortcut) {
        // Both stored indices must still be valid in their current lists, because the old flags
        // are cleared through them before the new indices are stored.
        if (singleSelect != -1) {
            adapterUsers.get(singleSelect).setIsChecked(false);
        }
        if (singleSelect_shortcut != -1) {
            shortcutsUsers.get(singleSelect_shortcut).setIsChecked(false);
        }
        singleSelect = position;
        singleSelect_shortcut = position_shortcut;
    }

    /**
     * 选择后的结果储存及相关处理
     */
    private void handlerSeleted() {
        // Rebuilt from scratch each call, shortcuts first, then sortedUsers; a user checked in
        // both lists is taken once. Every call raises the count of every user still checked, not
        // just the one toggled.
        selectedUsers.clear();
        for (int i = 0; i < shortcutsUsers.size(); i++) {
            if (shortcutsUsers.get(i).getIsChecked()) {
                selectedUsers.add(shortcutsUsers.get(i));
                cacheContactDao.increaseSelected(shortcutsUsers.get(i)); // 增加该对象的选择次数
            }
        }
        // Scans sortedUsers rather than adapterUsers, so checked users hidden by an active filter
        // stay selected.
        for (int i = 0; i < sortedUsers.size(); i++) {
            if (sortedUsers.get(i).getIsChecked() && !selectedUsers.contains(sortedUsers.get(i))) {
                selectedUsers.add(sortedUsers.get(i));
                cacheContactDao.increaseSelected(sortedUsers.get(i)); // 增加该对象的选择次数
            }
        }

    }

    /**
     * 选择后底部数据的刷新
     */
    private void handlerSelectedView() {
        // The bottom bar is hidden entirely when nothing is selected.
        selectperson_bottom.setVisibility(selectedUsers.size() > 0 ? View.VISIBLE : View.GONE);
        selectperson_ok.setText(getString(R.string.confirm) + "(" + selectedUsers.size() + ")"); // 显示选中的个数，如 确定(3)

        // 添加显示选中的内容到selectperson_selected
        LayoutInflater inflater = LayoutInflater.from(SelectPersonActivity.this);
        // All chips are rebuilt from selectedUsers on each call, not patched.
        selectperson_selected.removeAllViews();
        for (int i = 0; i < selectedUsers.size(); i++) {
            SortUser user = selectedUsers.get(i);
            View view = inflater.inflate(R.layout.selectperson_button, null);
            final LinearLayout lnr = (LinearLayout) view.findViewById(R.id.selectperson_bottom_lnr);
            TextView tv = (TextView) view.findViewById(R.id.selectperson_bottom_tv);
            tv.setText(user.getUserName());
            // The tag is this chip's index in selectedUsers. Every multi-select change rebuilds
            // selectedUsers and then redraws these chips, so the index stays aligned with the
            // list.
            lnr.setTag(i);
            lnr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getTag returns an Integer, which is unboxed here.
                    removeSelected((int) lnr.getTag());
                }
            });
            selectperson_selected.addView(view);
        }
    }

    /**
     * 去掉选中的某一个
     */
    private void removeSelected(int pos) {
        // Unchecks the user with this id among the shortcuts and in the full list, then rebuilds
        // the selection and chips.
        String userid = selectedUsers.get(pos).getUserId();
        // The user is removed from Utils.allUsers first, before the flags are cleared below.
        Utils.deleteUser(selectedUsers.get(pos));
        for (SortUser user : shortcutsUsers) {
            // Matches by user id, not by object. The shortcut loop does not stop, so a user
            // checked in both lists has both flags cleared: the shortcut pass runs first, then the
            // sortedUsers pass clears the same id and returns.
            if (user.getUserId().equals(userid) && user.getIsChecked()) {
                user.setIsChecked(false);
                adapter_shortcuts.notifyDataSetChanged();
                handlerSeleted(); // 记录选中的对象，增加使用次数，保存使用次数
                handlerSelectedView(); // 重绘底部人员
            }
        }
        for (SortUser user : sortedUsers) {
            if (user.getUserId().equals(userid) && user.getIsChecked()) {
                user.setIsChecked(false);
                adapter.notifyDataSetChanged();
                handlerSeleted(); // 记录选中的对象，增加使用次数，保存使用次数
                handlerSelectedView(); // 重绘底部人员
                // Stops after the first match in the main list.
                return;
            }
        }
    }

    /**
     * 去掉所有选中的人员
     */
    private void removeAllSelected() {
        // Unlike removeSelected, this clears every flag and both selection lists without calling
        // handlerSeleted, so no usage counts change.
        for (SortUser user : shortcutsUsers) {
            user.setIsChecked(false);
        }
        for (SortUser user : sortedUsers) {
            user.setIsChecked(false);
        }
        adapter_shortcuts.notifyDataSetChanged();
        selectedUsers.clear();
        Utils.allUsers.clear();
        adapter.notifyDataSetChanged();
        handlerSelectedView(); // 重绘底部人员
    }

    /**
     * 传递选择结果，并关闭selectactivity
     */
    private void finishWithResult() {
        // This branch returns the SortUser objects in selectedUsers. The other branch builds its
        // lists from Utils.allUsers instead.
        if (getIntent().hasExtra("ReturnObject") && getIntent().getBooleanExtra("ReturnObject", false)) {
            // ReturnObject为true时，使用SelectedUsers对象返回
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("users", selectedUsers);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ArrayList<String> ids = new ArrayList<String>();
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> positions = new ArrayList<String>();
            // The three lists run in parallel, so index i in each refers to the same user.
            for (int i = 0; i < Utils.allUsers.size(); i++) {
                ids.add(Utils.allUsers.get(i).getUserId());
                names.add(Utils.allUsers.get(i).getUserName());
                positions.add(Utils.allUsers.get(i).getPosition());
            }
            // 传递选择结果，并关闭selectactivity
            if (KitUtil.getInstance().methodPoint != null) {
                MemberCheckParamer paramer = new MemberCheckParamer();
                paramer.activity = SelectPersonActivity.this;
                paramer.ids = ids;
                KitUtil.getInstance().methodPoint.done(paramer);
            } else {
                bundle.putStringArrayList("userids", ids);
                bundle.putStringArrayList("usernames", names);
                bundle.putStringArrayList("positions", positions);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 读取所有信息
     */
    private void readCompany() {
        // The org cache is refetched when its age, divided by 60 twice, exceeds 24, or when the
        // cached value is empty. For example, 90000 gives 25 and refetches, while 86400 gives 24
        // and reads the cache. onRefresh writes an empty value to force the refetch path.
        if (companyDataCacheUtil.computeTimeInerval() / 60 / 60 > 24
                || TextUtils.isEmpty(companyDataCacheUtil.read("orgkey"))) {
            // The dialog is created lazily and shared by readCompany and readPersons.
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(SelectPersonActivity.this);
            }
            progressDialog.show();

            HttpUtils httpUtils = new HttpUtils();
            // Offline mode reads the stored org info synchronously instead of sending a request.
            if (OfflineManager.isOfflineMode) {
                String result = OfflineManager.getInstance(SelectPersonActivity.this).getCacheData("orginfo", "");
                progressDialog.dismiss();
                // parseCompany continues into readPersons, so the unit list always loads before
                // the people.
                parseCompany(result);
                companyDataCacheUtil.write("orgkey", result);
            } else {
                httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("orginfo"),
                        new RequestParams(), new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                progressDialog.dismiss();
                                String result = responseInfo.result;
                                // The response is saved to the offline store before parsing, so
                                // offline mode can replay it later.
                                OfflineManager.getInstance(SelectPersonActivity.this).cacheData("orginfo", "", result);
                                parseCompany(result);
                                companyDataCacheUtil.write("orgkey", result);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // On failure the chain stops here: readPersons is not called and
                                // the list keeps what it showed.
                                xListView.stopRefresh();
                                progressDialog.dismiss();
                                Toast.makeText(SelectPersonActivity.this, R.string.netnotavaliable, Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        } else {
            parseCompany(companyDataCacheUtil.read("orgkey"));
        }
    }

    /**
     * 解析单位信息
     */
    private void parseCompany(String result) {
        // Replaces the app-wide company list that setCompanyName searches.
        App.ctx.setCompanies(ReadNetData.parseJsonToCom(result));
        setCompanyName(currNo);
        readPersons();
    }

    /**
     * 访问网络读取数据
     */
    private void readPersons() {
        // Same staleness rule as readCompany, but keyed by currNo, so each unit's people are
        // cached separately.
        if (personDataCacheUtil.computeTimeInerval() / 60 / 60 > 24
                || TextUtils.isEmpty(personDataCacheUtil.read(currNo))) {
            /*
             * 根据单位ID和部门等级申请得到人员列表
			 */
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(SelectPersonActivity.this);
            }
            progressDialog.show();
            HttpUtils httpUtils = new HttpUtils();
            final RequestParams params = new RequestParams();
            params.addBodyParameter("currNo", currNo);
            // Always sends level 3, whatever value the level field holds.
            params.addBodyParameter("level", "3");
            if (OfflineManager.isOfflineMode) {
                // The offline store is keyed by the same params as the network request.
                String result = OfflineManager.getInstance(SelectPersonActivity.this).getCacheData("orgnaizinfo", params);
                progressDialog.dismiss();
                parsePerson(result);
                personDataCacheUtil.write(currNo, result);
            } else {
                httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("orgnaizinfo"), params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                progressDialog.dismiss();
                                String result = responseInfo.result;
                                OfflineManager.getInstance(SelectPersonActivity.this).cacheData("orgnaizinfo", params, result);
                                Log.e("result", "orgnaizinfo  -- " + result);

                                parsePerson(result);
                                personDataCacheUtil.write(currNo, result);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                xListView.stopRefresh();
                                progressDialog.dismiss();
                                Toast.makeText(SelectPersonActivity.this, R.string.netnotavaliable, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else {
            parsePerson(personDataCacheUtil.read(currNo));
        }
    }

    /**
     * User ids whose flags parsePerson toggles once loading finishes.
     */
    private ArrayList<String> original_datas = new ArrayList<>();
    /**
     * 解析人员数据
     */
    private void parsePerson(String result) {
        sortUsers.clear();
        sortedUsers.clear();
        activeUsers.clear();
        // Assigns a new list rather than filling the cleared one.
        sortUsers = ReadNetData.parseJsonToList(result, "users");
        if (sortUsers.size() > 0) {
            // Sorting runs only when users exist; otherwise sortedUsers stays the cleared, empty
            // list.
            sortedUsers = sortContacts(sortUsers);
        }
        // Ends the pull-to-refresh spinner on the success path.
        xListView.stopRefresh();

        adapterUsers = sortedUsers; // 赋给adapter用的数据
        if(original_datas.size() > 0){
            for(String original_data : original_datas){
                for (int i = 0; i < adapterUsers.size(); i++){
                    SortUser user = adapterUsers.get(i);
                    if(TextUtils.equals(original_data, user.getUserId())){
                        // This toggles rather than sets the flag. For example, an id listed twice
                        // in original_datas leaves that user unchecked.
                        boolean checked = !adapterUsers.get(i).getIsChecked();
                        adapterUsers.get(i).setIsChecked(checked);
                    }
                }
            }
        }
        adapter.updateDatas(adapterUsers);
    }


    @Override
    public void onRefresh() {
        // Clears the selection and empties both caches, so readCompany and then readPersons take
        // the fetch path instead of the cache.
        removeAllSelected();
        companyDataCacheUtil.write("orgkey", "");
        personDataCacheUtil.write(currNo, "");
        readCompany();
    }


    @Override
    public void onLoadMore() {
    }

    /**
     * 搜索框检索 ，根据输入内容过滤数据
     */
    private void filterData(String filterStr) {

        // Resets to the full sorted list before deciding on a filter.
        adapterUsers = sortedUsers; // 赋给adapter用的数据
        // An empty query shows the full list and restores the shortcut header if shortcuts exist.
        if (TextUtils.isEmpty(filterStr)) {
            if (shortcutsUsers.size() > 0) {
                selectperson_header.setVisibility(View.VISIBLE);
            }
        } else {
            selectperson_header.setVisibility(View.GONE);
            List<SortUser> filterDateList = new ArrayList<SortUser>();
            filterDateList.clear();

            /*
             * 数字的时候匹配电话
             */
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
                    // The && binds first. A user matches when the name contains the query, when
                    // the full pinyin starts with it case-insensitively, or when the initials
                    // contain it; the first two need a non-null name. For example, "zs" matches a
                    // user whose initials contain zs.
                    if (name != null
                            && (name.contains(filterStr) || FirstLetterUtil.getFullSpell(name).toLowerCase(Locale.CHINESE)
                            .startsWith(filterStr.toLowerCase(Locale.CHINESE)))
                            || fisrtLetter.toLowerCase(Locale.CHINESE).contains(
                            filterStr.toLowerCase(Locale.CHINESE))) {
                        filterDateList.add(sortModel);
                    }
                }

                // Name matches are re-sorted, whereas the phone branch keeps sortedUsers order.
                Collections.sort(filterDateList, pinyinComparator); // 排序
                adapterUsers = filterDateList;
            }
        }
        adapter.updateDatas(adapterUsers);
    }


    /**
     * 数据init工作
     */
    private List<SortUser> sortContacts(List<SortUser> datas) {
        // 为联系人按字母排序
        List<SortUser> tempSortUsers = new ArrayList<SortUser>();
        tempSortUsers.clear();
        for (Iterator<SortUser> it = datas.iterator(); it.hasNext(); ) {
            SortUser sortuser = it.next();
            String userName = sortuser.getUserName();
            if (userName != null) {
                String pinyin = FirstLetterUtil.getFullSpell(userName);
                // A sort letter is set only when the full spelling is longer than one character.
                // Shorter spellings, and null names, leave sortLetters as they were.
                if (pinyin.length() > 1) {
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // A first character outside A–Z is grouped under "#".
                    if (sortString.matches("[A-Z]")) {
                        sortuser.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortuser.setSortLetters("#");
                    }
                }
            }
            /*
             * 获得用户名，名字拼音全拼，名字拼音首字母
			 */
            sortuser.setUserName(sortuser.getUserName());
            // Syllable initials, used by the initials match in filterData.
            String firstletter = FirstLetterUtil.getFirstSpell(userName);
            sortuser.setFirstLetters(firstletter);
            /*
			 * 获得其他数据
			 */
            sortuser.setPosition(sortuser.getPosition());
            sortuser.setCloudSta(sortuser.getCloudSta());
            sortuser.setDept(sortuser.getDept());
            sortuser.setEmail(sortuser.getEmail());
            sortuser.setOrgName(sortuser.getOrgName());
            sortuser.setPhone(sortuser.getPhone());

            tempSortUsers.add(sortuser);
        }
        // 根据a-z进行排序源数据
        Collections.sort(tempSortUsers, pinyinComparator);
        return tempSortUsers;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /* 传递结果进行逐级返回 */
        if (requestCode == COM_REQUEST_CODE && resultCode == 10) {
            currNo = data.getStringExtra("CompanyId");
            setCompanyName(currNo);
            Log.d("currNo", currNo);
            level = "3";
            readPersons();
        } else if (requestCode == REQUEST_USER && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Checks every company in turn; when ids repeat the last match wins, and with no match the
     * shown name stays unchanged.
     */
    private void setCompanyName(String currNo) {
        List<Company> companies = App.ctx.getCompanies();
        for (int i = 0; i < companies.size(); i++) {
            if (currNo.equals(companies.get(i).getId())) {
                company.setText(companies.get(i).getCompanyName());
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared callback, so the next time this screen opens without one, it returns
        // its result through setResult.
        KitUtil.getInstance().methodPoint = null;
    }
}
