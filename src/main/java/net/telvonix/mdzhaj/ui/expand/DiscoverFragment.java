/*
 * Shows the work tab of the main screen as module icons, either as one flat grid or as a grouped
 * list of grids, with a header switch to flip between the two. onActivityCreated builds the
 * header, the optional message and settings buttons, the banner and both adapters over the shared
 * module list lst. onResume then refills lst from a JSON menu or a local menu, pushes it into both
 * adapters, and asks the server for unread-message and per-module badge counts. A tap on a module
 * either opens a popup of its sub-modules or starts its screen through startActivityWithUrl, where
 * one special url opens a sheet for launching an external meeting app. onActivityCreated must run
 * before onResume, because onResume uses adapter, newAdapter, menu and the two views that it sets
 * up.
 */
package net.telvonix.mdzhaj.ui.expand;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.appupdate.AppPictureManager;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.ModuleItem;
import net.telvonix.mdzhaj.entity.PopupMenuItem;
import net.telvonix.mdzhaj.netfile.NetFileUtil;
import net.telvonix.mdzhaj.ui.MainActivity;
import net.telvonix.mdzhaj.ui.profile.ProfileActivity;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.CenterGridPopupWindow;
import net.telvonix.mdzhaj.ui.view.ExpandGridView;
import net.telvonix.mdzhaj.ui.view.ExpandListView;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.ui.view.SinglePictureLru;
import net.telvonix.mdzhaj.ui.workbill.TypeMapData;
import net.telvonix.mdzhaj.util.AppShortCutCount;
import net.telvonix.mdzhaj.util.GlideUtils;
import net.telvonix.mdzhaj.util.HttpUtils.HttpRequestLog;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页面的发现fragment
 */
public class DiscoverFragment extends Fragment {
    /**
     * Header view, set in initTitle and config; later the anchor for the sub-module popup in the
     * grid click handler.
     */
    private HeaderLayout title;
    private FrameLayout message_rightcontainer_frm;
    /**
     * Unread-message badge in the header; it exists only when AppConfig.message is set, and
     * getNoticeMsg is only called under the same flag.
     */
    private TextView message_tip_num;
    private ImageView banner;
    MainActivity mainActivity;
    App app;
    /**
     * Module list that both adapters and the grid click handler read. Each reload assigns a new
     * list here, so the new reference must also be handed to the adapters through setList.
     */
    List<ModuleItem> lst = new ArrayList<ModuleItem>();
    /**
     * Adapter of the flat grid; adapter1 is reassigned by every row the grouped list binds, so it
     * only points at the last bound row's grid adapter.
     */
    FunctionAdapter adapter;
    FunctionAdapter adapter1;
    newFunctionAdapter newAdapter;
    SinglePictureLru singlePictureLru = null;
    private ExpandGridView gridView;
    private ExpandListView expand_list;
    private ImageView menu;
    /**
     * Meeting-launch popup, created on the first showPopMenu call and reused afterwards with a
     * freshly inflated content view.
     */
    private PopupWindow mpopupWindow;
    /**
     * Read once in onActivityCreated; FunctionAdapter sizes every cell's divider from it.
     */
    private int screenWidth;// 屏幕宽度
    private int screenHeight;// 屏幕高度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expand_grid_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast means this fragment can only be hosted by MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        app = (App) mainActivity.getApplicationContext();
        // Modules is initialised before any menu is built from it, in onResume or in the response
        // handlers.
        Modules.init(mainActivity);


        singlePictureLru = new SinglePictureLru(mainActivity, "banner");
        DisplayMetrics dm = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Order matters: initTitle creates title and menu, config adds to title, and initGridView
        // creates gridView and expand_list, which the menu switch listener touches when tapped.
        initTitle();
        config();
        // The stored name is read from the "UesrInfo" preferences (key spelled as it stands) and
        // upper-cased.
        String userId = mainActivity
                .getSharedPreferences("UesrInfo", Context.MODE_PRIVATE)
                .getString("name", "");
        userId = userId.toUpperCase();
        initGridView(userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With module_net set the menu comes from getMobileMenu. Otherwise the local menu is
        // chosen by org number: "2129" gets getLocalMenu(false), while "3" and every other org get
        // getLocalMenu(true).
        if (AppConfig.module_net) {//模块为网络请求
            getMobileMenu();
        } else {
            if ("3".equals(App.ctx.getOrgNo())) {
                lst = Modules.getLocalMenu(true);
            } else if ("2129".equals(App.ctx.getOrgNo())) {
                lst = Modules.getLocalMenu(false);
            } else {
                lst = Modules.getLocalMenu(true);
            }
            // The adapters hold their own list reference, so the newly assigned lst has to be
            // pushed into both or they keep showing the old one.
            adapter.setList(lst);
            newAdapter.setList(lst);
        }
        // The unread count is fetched again on every resume, so it reflects messages read on other
        // screens.
        if (AppConfig.message) {//是否要显示消息
            getNoticeMsg();
        }
        // The persisted menu type is re-applied on each resume: "0" shows the flat grid with the
        // header_swift_1 icon, any other value shows the grouped list with header_swift_2.
        if ("0".equals(Utils.getMenuType())) {
            menu.setBackgroundResource(R.drawable.header_swift_1);
            expand_list.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

        } else {
            menu.setBackgroundResource(R.drawable.header_swift_2);
            expand_list.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Puts the work title in the header and inflates a view-mode switch icon into the header's
     * left container.
     */
    private void initTitle() {
        title = (HeaderLayout) getView().findViewById(R.id.headerLayout);
        title.showTitle(R.string.work);
        LinearLayout leftContainer = title.getLeftContainer();
        View leftContainerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.header_leftcontainer_layout, null);
        menu = (ImageView) leftContainerLayout.findViewById(R.id.menu);

        // Flips between the two views and stores the new type through Utils.setMenuType, so the
        // next onResume restores the same view; for example a stored "0" makes a tap show the list
        // and store "1".
        final OnClickListener menuschift = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(Utils.getMenuType())) {
                    menu.setBackgroundResource(R.drawable.header_swift_2);
                    expand_list.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    Utils.setMenuType("1");

                } else {
                    menu.setBackgroundResource(R.drawable.header_swift_1);
                    expand_list.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    Utils.setMenuType("0");
                }
            }
        };
        menu.setOnClickListener(menuschift);

        leftContainer.addView(leftContainerLayout);
    }

    /**
     * Loads the banner image from the doc id given by AppPictureManager, falling back to
     * R.drawable.banner, then builds both adapters over the same lst instance.
     */
    private void initGridView(String userId) {
        banner = (ImageView) getView().findViewById(R.id.banner);
        banner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        String docId = AppPictureManager.getAppBanner();
        GlideUtils.displayImage(banner, NetFileUtil.getUrlForNormalDownload(docId), R.drawable.banner);
        gridView = (ExpandGridView) getView().findViewById(R.id.expand_grid);
        gridView.setOnItemClickListener(new gridView1OnClickListener());
        // The assignment inside setAdapter also fills the adapter field that onResume and the
        // badge handler update.
        gridView.setAdapter(adapter = new FunctionAdapter(lst));
        gridView.setFocusable(false);

        expand_list = (ExpandListView) getView().findViewById(R.id.expand_list);
        expand_list.setAdapter(newAdapter = new newFunctionAdapter(lst));

    }

    /**
     * 水平gridView 界面点击事件
     */
    class gridView1OnClickListener implements AdapterView.OnItemClickListener {


        /**
         * position indexes lst directly, so it relies on lst being the list the grid adapter
         * currently shows. Items with rtNum 0 do nothing. An item with isMenu "Y" opens a centered
         * popup anchored to the header that lists its subNodes. Because convertModule2PopItem
         * keeps their order, popup index i maps back to subItems.get(i).
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ModuleItem item = lst.get(position);
            if (item.rtNum != 0) {
                String url = item.url;
                if (item.isMenu.equals("Y")) {
                    final List<ModuleItem> subItems = item.subNodes;
                    List<PopupMenuItem> popItems = convertModule2PopItem(subItems);
                    new CenterGridPopupWindow().showPopupWindow(mainActivity, title, item.nodeNam, popItems, new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int i) {
                            ModuleItem item = subItems.get(i);
                            startActivityWithUrl(item);
                        }
                    });
                } else {
                    startActivityWithUrl(item);
                }
            }
        }
    }

    ;

    /**
     * Adapter of the grouped list: each row has a group title and an inner ExpandGridView driven
     * by its own FunctionAdapter.
     */
    public class newFunctionAdapter extends BaseAdapter {

        public newFunctionAdapter(List<ModuleItem> list) {
            this.list = list;
        }

        private List<ModuleItem> list;

        /**
         * Replaces the list reference and redraws; unlike FunctionAdapter, getCount here does not
         * guard against a null list.
         */
        public void setList(List<ModuleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled through newViewHolder, so every branch below must reset the header
            // visibility, grid adapter and click listener for the item now bound.
            final ModuleItem map_bgsp = list.get(i);
            final newViewHolder holder;
            if (view == null) {
                holder = new newViewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expand_new_function_item, viewGroup, false);
                holder.teamName = (TextView) view.findViewById(R.id.team_name);
                holder.team_Lyt = (LinearLayout) view.findViewById(R.id.team_name_Lyt);
                holder.menugrid = (ExpandGridView) view.findViewById(R.id.operation_expand_grid);
                view.setTag(holder);
            } else {
                holder = (newViewHolder) view.getTag();
            }
            // A plain module (isMenu "N") gets no group title. It is copied into a one-element
            // list so that it shows as a single-cell grid; only badgeCount, nodeId, nodeNam,
            // isMenu, modId, imageId and url are copied.
            if (map_bgsp.isMenu.equals("N")) {
                holder.team_Lyt.setVisibility(View.GONE);
                final List<ModuleItem> subModules = new ArrayList<ModuleItem>();
                ModuleItem childsubModules = new ModuleItem();
                childsubModules.badgeCount = map_bgsp.badgeCount;
                childsubModules.nodeId = map_bgsp.nodeId;
                childsubModules.nodeNam = map_bgsp.nodeNam;
                childsubModules.isMenu = map_bgsp.isMenu;
                childsubModules.modId = map_bgsp.modId;
                childsubModules.imageId = map_bgsp.imageId;
                childsubModules.url = map_bgsp.url;
                subModules.add(childsubModules);
                // A new FunctionAdapter is built on every bind and also stored in adapter1,
                // overwriting the previous row's adapter.
                adapter1 = new FunctionAdapter(subModules);
                holder.menugrid.setAdapter(adapter1);
                // setList with the same list the adapter was just built with only triggers
                // notifyDataSetChanged.
                adapter1.setList(subModules);

                // The listener is replaced on every bind and captures this row's list, so a
                // recycled row sends taps to the item it now shows.
                holder.menugrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ModuleItem item = subModules.get(i);
                        if (item.rtNum != 0) {
                            String url = item.url;
                            startActivityWithUrl(item);
                        }
                    }
                });
            } else {
                // Any isMenu value other than "N" is treated as a group: its name is shown as the
                // row title and its subNodes fill the inner grid.
                holder.team_Lyt.setVisibility(View.VISIBLE);
                holder.teamName.setText(map_bgsp.nodeNam);
                adapter1 = new FunctionAdapter(map_bgsp.subNodes);
                holder.menugrid.setAdapter(adapter1);
                adapter1.setList(map_bgsp.subNodes);

                holder.menugrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Index i comes from the inner grid, whose adapter holds this same
                        // subNodes list, so it lines up with the tapped cell.
                        ModuleItem item = map_bgsp.subNodes.get(i);
                        if (item.rtNum != 0) {
                            String url = item.url;
                            startActivityWithUrl(item);
                        }
                    }
                });
            }
            holder.menugrid.setFocusable(false);
            return view;
        }

        class newViewHolder {
            TextView teamName;
            LinearLayout team_Lyt;
            ExpandGridView menugrid;

        }
    }


    /**
     * One cell per module: icon above the label, a badge count, and a divider sized from the
     * screen width. A null list gives a count of 0 rather than an exception.
     */
    class FunctionAdapter extends BaseAdapter {
        private List<ModuleItem> list;

        public FunctionAdapter(List<ModuleItem> list) {
            this.list = list;
        }

        public void setList(List<ModuleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Cells are inflated with no parent, so the root layout params from the XML are
                // not applied to the cell.
                convertView = mainActivity.getLayoutInflater().inflate(
                        R.layout.function_item_layout, null);
                holder.tagTextView = (TextView) convertView
                        .findViewById(R.id.function_tag);
                holder.dynamic_tip_num = (TextView) convertView.findViewById(R.id.dynamic_tip_num);
                holder.diverView = convertView.findViewById(R.id.item_diver);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModuleItem map_bgsp = list.get(position);
            Drawable drawable;
            // Modules whose nodeId is "ty" draw their bitmap thumbnail; all others use the
            // drawable resource imageId.
            if ("ty".equals(map_bgsp.nodeId)) {
                drawable = new BitmapDrawable(mainActivity.getResources(), map_bgsp.thumbnail);
            } else {
                drawable = getResources().getDrawable(map_bgsp.imageId);
            }

            // setCompoundDrawables uses the drawable's bounds as given, unlike
            // setCompoundDrawablesWithIntrinsicBounds, so without these bounds the icon would draw
            // at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.tagTextView.setText(map_bgsp.nodeNam);
            Log.e("" + position, map_bgsp.nodeNam);
            holder.tagTextView.setCompoundDrawables(null, drawable, null, null);
            // A count of 0 hides the badge; otherwise it is capped for display, so 5 shows "5" and
            // 150 shows "99".
            if (map_bgsp.badgeCount == 0) {
                holder.dynamic_tip_num.setVisibility(View.GONE);
            } else {
                holder.dynamic_tip_num.setVisibility(View.VISIBLE);
                int num = map_bgsp.badgeCount;
                holder.dynamic_tip_num.setText(String.valueOf(num > 99 ? 99 : num));
            }
            // The divider height is a third of the screen width, for example 1080 px gives 360 px.
            ViewGroup.LayoutParams linearParams = holder.diverView.getLayoutParams();
            linearParams.height = screenWidth / 3;
            holder.diverView.setLayoutParams(linearParams);

            return convertView;
        }

        class ViewHolder {
            private ImageView iconImageView;
            private TextView tagTextView;
            private TextView dynamic_tip_num;
            private View diverView;

        }
    }

    /**
     * 显示弹出列表界面
     */
    private void showPopMenu() {
        // Continues only if one of the two meeting-app package names is installed; otherwise it
        // shows an alert and returns before any popup work.
        if (Utils.checkAPP(mainActivity, "com.inpor.fastmeeting") || Utils.checkAPP(mainActivity, "com.fastonz.fastmeeting")) {
        } else {
            new AlertDialog.Builder(mainActivity)
                    .setTitle("LiEMSMobile")
                    .setMessage("尚未安好视通应用，请先下载安装")
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }

        // Six entries, bnt1 to bnt6, each contain a TextView user1 to user6 whose text
        // ButtonListener passes on as the login name.
        View view = View.inflate(mainActivity, R.layout.fastmeeting_popup_menu, null);
        RelativeLayout bnt1 = (RelativeLayout) view.findViewById(R.id.bnt1);
        RelativeLayout bnt2 = (RelativeLayout) view.findViewById(R.id.bnt2);
        RelativeLayout bnt3 = (RelativeLayout) view.findViewById(R.id.bnt3);
        RelativeLayout bnt4 = (RelativeLayout) view.findViewById(R.id.bnt4);
        RelativeLayout bnt5 = (RelativeLayout) view.findViewById(R.id.bnt5);
        RelativeLayout bnt6 = (RelativeLayout) view.findViewById(R.id.bnt6);

        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        bt_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        bnt1.setOnClickListener(new ButtonListener());
        bnt2.setOnClickListener(new ButtonListener());
        bnt3.setOnClickListener(new ButtonListener());
        bnt4.setOnClickListener(new ButtonListener());
        bnt5.setOnClickListener(new ButtonListener());
        bnt6.setOnClickListener(new ButtonListener());

        view.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.fade_in));
        // 菜单动画
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.push_bottom_in));
        // The popup is configured only once: full screen, focusable and dismissable by outside
        // touch, with a background drawable set.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(view);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        // The content view is swapped on every call because a new view was inflated above and
        // given new listeners.
        mpopupWindow.setContentView(view);
        // 菜单位置
        mpopupWindow.showAtLocation(gridView, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    class ButtonListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Each case reads the label inside the tapped entry and launches the meeting app with
            // it; the popup is dismissed after any click, including an unmatched id.
            switch (v.getId()) {
                case R.id.bnt1:
                    TextView mm1 = (TextView) v.findViewById(R.id.user1);
                    gotoApp(mm1.getText().toString());
                    break;
                case R.id.bnt2:
                    TextView mm2 = (TextView) v.findViewById(R.id.user2);
                    gotoApp(mm2.getText().toString());

                    break;
                case R.id.bnt3:
                    TextView mm3 = (TextView) v.findViewById(R.id.user3);
                    gotoApp(mm3.getText().toString());
                    break;
                case R.id.bnt4:
                    TextView mm4 = (TextView) v.findViewById(R.id.user4);
                    gotoApp(mm4.getText().toString());
                    break;
                case R.id.bnt5:
                    TextView mm5 = (TextView) v.findViewById(R.id.user5);
                    gotoApp(mm5.getText().toString());
                    break;
                case R.id.bnt6:
                    TextView mm6 = (TextView) v.findViewById(R.id.user6);
                    gotoApp(mm6.getText().toString());
                    break;
                default:
                    break;
            }
            mpopupWindow.dismiss();
        }
    }

    ;

    /**
     * 启动进入视通应用
     */
    private void gotoApp(final String loginName) {
        // The first package wins if both are installed. If neither is, the component stays null;
        // showPopMenu checks this before any entry can be tapped.
        ComponentName apk2Component1 = null;
        if (Utils.checkAPP(mainActivity, "com.inpor.fastmeeting")) {
            apk2Component1 = new ComponentName("com.inpor.fastmeeting", "com.inpor.fastmeeting.ui.StartTheMiddleTierActivity");
        } else if (Utils.checkAPP(mainActivity, "com.fastonz.fastmeeting")) {
            apk2Component1 = new ComponentName("com.fastonz.fastmeeting", "com.fastonz.fastmeeting.ui.StartTheMiddleTierActivity");
        }
        Intent mIntent = new Intent();
        Bundle mbundle = new Bundle();
        // userName carries the tapped entry's label and userPwd a fixed string, both read by the
        // started activity as extras.
        mbundle.putString("userName", loginName);
        mbundle.putString("userPwd", "USER_PASSWORD_PLACEHOLDER");
        mIntent.putExtras(mbundle);
        mIntent.setComponent(apk2Component1);
        startActivity(mIntent);
    }


    /**
     * Parses a built-in JSON array of top-level menu nodes, some of them groups with isMenu "Y"
     * and their own subNodes, into ModuleItems through Modules.getInvalibleModule. It then
     * refreshes both adapters.
     */
    private void getMobileMenu() {
        String resultstr = "[{\"nodeId\":\"MBOAG00001\",\"subNodes\":[],\"STDMEN_NO\":\"8\",\"UPSTDMEN_NO\":\"0\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"移动审批\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"HSE\",\"subNodes\":[{\"nodeId\":\"MBMCG00003\",\"subNodes\":[],\"STDMEN_NO\":\"1\",\"UPSTDMEN_NO\":\"5\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"安全检查卡\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00004\",\"subNodes\":[],\"STDMEN_NO\":\"6\",\"UPSTDMEN_NO\":\"5\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"预警指标卡\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00005\",\"subNodes\":[],\"STDMEN_NO\":\"7\",\"UPSTDMEN_NO\":\"5\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"作业许可证\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00006\",\"subNodes\":[],\"STDMEN_NO\":\"11\",\"UPSTDMEN_NO\":\"5\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"监督记录\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00007\",\"subNodes\":[],\"STDMEN_NO\":\"12\",\"UPSTDMEN_NO\":\"5\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"工作票\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00008\",\"subNodes\":[],\"STDMEN_NO\":\"13\",\"UPSTDMEN_NO\":\"5\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"停工令\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00009\",\"subNodes\":[],\"STDMEN_NO\":\"14\",\"UPSTDMEN_NO\":\"5\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"复工申请\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00010\",\"subNodes\":[],\"STDMEN_NO\":\"15\",\"UPSTDMEN_NO\":\"5\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"年龄超限\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00011\",\"subNodes\":[],\"STDMEN_NO\":\"16\",\"UPSTDMEN_NO\":\"5\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"证件超期\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00012\",\"subNodes\":[],\"STDMEN_NO\":\"17\",\"UPSTDMEN_NO\":\"5\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"黑名单\",\"badgeCount\":\"0\",\"isMenu\":\"N\"}],\"STDMEN_NO\":\"5\",\"UPSTDMEN_NO\":\"0\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"HSE工具智能管理\",\"badgeCount\":\"0\",\"isMenu\":\"Y\"},{\"nodeId\":\"MBMCG00051\",\"subNodes\":[],\"STDMEN_NO\":\"8\",\"UPSTDMEN_NO\":\"0\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"预案实施\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBOAG00010\",\"subNodes\":[],\"STDMEN_NO\":\"8\",\"UPSTDMEN_NO\":\"0\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"隐患排查治理\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00034\",\"subNodes\":[],\"STDMEN_NO\":\"88\",\"UPSTDMEN_NO\":\"0\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"应急物资检查\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"PXGL\",\"subNodes\":[{\"nodeId\":\"MBMEG00015\",\"subNodes\":[],\"STDMEN_NO\":\"57\",\"UPSTDMEN_NO\":\"78\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"二维码签到\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMEG00007\",\"subNodes\":[],\"STDMEN_NO\":\"57\",\"UPSTDMEN_NO\":\"78\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"建设中\",\"badgeCount\":\"0\",\"isMenu\":\"N\"}],\"STDMEN_NO\":\"78\",\"UPSTDMEN_NO\":\"0\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"培训管理\",\"badgeCount\":\"0\",\"isMenu\":\"Y\"},{\"nodeId\":\"AQZN\",\"subNodes\":[{\"nodeId\":\"MBMEG00006\",\"subNodes\":[],\"STDMEN_NO\":\"101\",\"UPSTDMEN_NO\":\"80\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"建设中\",\"badgeCount\":\"0\",\"isMenu\":\"N\"}],\"STDMEN_NO\":\"80\",\"UPSTDMEN_NO\":\"0\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"安全智能\",\"badgeCount\":\"0\",\"isMenu\":\"Y\"},{\"nodeId\":\"SGJYFK\",\"subNodes\":[{\"nodeId\":\"MBMCG00013\",\"subNodes\":[],\"STDMEN_NO\":\"19\",\"UPSTDMEN_NO\":\"18\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"内部事件学习\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00014\",\"subNodes\":[],\"STDMEN_NO\":\"20\",\"UPSTDMEN_NO\":\"18\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"外部事件学习\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00015\",\"subNodes\":[],\"STDMEN_NO\":\"21\",\"UPSTDMEN_NO\":\"18\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"安全警示卡学习\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00016\",\"subNodes\":[],\"STDMEN_NO\":\"22\",\"UPSTDMEN_NO\":\"18\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"事件查询\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00017\",\"subNodes\":[],\"STDMEN_NO\":\"23\",\"UPSTDMEN_NO\":\"18\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"事件浏览统计\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00018\",\"subNodes\":[],\"STDMEN_NO\":\"24\",\"UPSTDMEN_NO\":\"18\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"学习统计\",\"badgeCount\":\"0\",\"isMenu\":\"N\"}],\"STDMEN_NO\":\"18\",\"UPSTDMEN_NO\":\"0\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"事故经验反馈\",\"badgeCount\":\"0\",\"isMenu\":\"Y\"},{\"nodeId\":\"FLGZK\",\"subNodes\":[{\"nodeId\":\"MBMCG00054\",\"subNodes\":[],\"STDMEN_NO\":\"57\",\"UPSTDMEN_NO\":\"78\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"法律法规\",\"badgeCount\":\"0\",\"isMenu\":\"N\"},{\"nodeId\":\"MBMCG00055\",\"subNodes\":[],\"STDMEN_NO\":\"57\",\"UPSTDMEN_NO\":\"78\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"规章制度\",\"badgeCount\":\"0\",\"isMenu\":\"N\"}],\"STDMEN_NO\":\"78\",\"UPSTDMEN_NO\":\"0\",\"rtNum\":\"\",\"modId\":\"\",\"nodeNam\":\"法律规章库\",\"badgeCount\":\"0\",\"isMenu\":\"Y\"}]";
        try {

            // If parsing throws, the exception is only printed and lst and the adapters keep their
            // previous contents.
            lst = Modules.getInvalibleModule(new JSONArray(resultstr), true);
            adapter.setList(lst);
            newAdapter.setList(lst);

            // An empty result shows the no-modules dialog; only a non-empty list goes on to fetch
            // badge counts.
            if (lst.size() == 0) {
                nullDialog();
            }
            if (lst.size() > 0) {
                getModuleBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tells the user that no programs have been authorised for them; the button only closes the
     * dialog. ModuleListCallback calls it too, which is why it is not private.
     */
    final void nullDialog() {
        new AlertDialog.Builder(mainActivity)
                .setMessage("管理员未授权任何程序，请联系管理员添加")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }


    /**
     * Maps each module to a popup entry (nodeId to no, nodeNam to name, badgeCount to num, imageId
     * to icon) in the same order, so entry indexes match module indexes.
     */
    private List<PopupMenuItem> convertModule2PopItem(List<ModuleItem> modules) {
        List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
        for (int i = 0; i < modules.size(); i++) {
            ModuleItem model = modules.get(i);
            PopupMenuItem popupMenuItem = new PopupMenuItem();
            popupMenuItem.no = model.nodeId;
            popupMenuItem.name = model.nodeNam;
            popupMenuItem.num = model.badgeCount;
            popupMenuItem.icon = model.imageId;
            items.add(popupMenuItem);
        }
        return items;
    }

    /**
     * The url "fastmeeting" opens the meeting-launch sheet; every other url is passed to
     * Modules.startActivityWithUrl. A null url throws here.
     */
    private void startActivityWithUrl(ModuleItem item) {
        if (item.url.equals("fastmeeting")) {
            showPopMenu();
        } else {

            Modules.startActivityWithUrl(mainActivity, item);
        }
    }

    /**
     * 获取未读消息数
     */
    private void getNoticeMsg() {
        // Sends the shared request params plus filters for unread notices sorted by SEND_DTM
        // descending, page 1 with limit 2. Only the response's total field is used.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = app.getParams_2();
        params.addBodyParameter("noticeFlag", "unread");
        params.addBodyParameter("noticeTitle", "");
        params.addBodyParameter("noticeContent", "");
        params.addBodyParameter("orderFld", "SEND_DTM");
        params.addBodyParameter("orderTyp", "desc");
        params.addBodyParameter("page", Integer.toString(1));
        params.addBodyParameter("limit", Integer.toString(2));
        HttpRequestLog.e("0000", app.getUrl("getNoticeMsg"), params);
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getNoticeMsg"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("00000000000", responseInfo.result);
                JSONObject servJsonObject = null;
                try {
                    servJsonObject = new JSONObject(responseInfo.result);
                    // A total of 3 shows "3" and sets the launcher shortcut count to 3, while 0
                    // hides the badge. A missing or non-numeric total throws in parseInt, which is
                    // caught, so the badge is left unchanged.
                    int total = Integer.parseInt(servJsonObject.optString("total"));
                    message_tip_num.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
                    message_tip_num.setText("" + total);
                    AppShortCutCount.getInstance(mainActivity).updateShortcut("shortcut_message", total);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed request is ignored, so the badge keeps its last state.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    private void config() {
        //是否要显示消息
        if (AppConfig.message) {
            // Adds a message button that opens MessageActivity. Its badge starts INVISIBLE, which
            // keeps its space in the layout, until getNoticeMsg sets the real count.
            LinearLayout rightContainer = title.getRightContainer();
            View rightContainerLayout = LayoutInflater.from(mainActivity).inflate(R.layout.dynamicmessage_header_rightcontainer_layout, null);
            message_rightcontainer_frm = (FrameLayout) rightContainerLayout.findViewById(R.id.dynamicmessage_rightcontainer_frm);
            message_tip_num = (TextView) rightContainerLayout.findViewById(R.id.dynamicmessage_tip_num);
            message_rightcontainer_frm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mainActivity, MessageActivity.class);
                    mainActivity.startActivity(intent);
                }
            });
            rightContainer.addView(rightContainerLayout);
            message_tip_num.setVisibility(View.INVISIBLE);
        }
        //是否显示设置
        if (AppConfig.myset) {
            // The header's back button is reused as a settings button that opens ProfileActivity.
            TextView backBtn = (TextView) title.findViewById(R.id.backBtn);
            backBtn.setText("");
            backBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.setting, 0, 0, 0);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ProfileActivity.class));
                }
            });
        }

    }


    /**
     * Posts the user id and org number to getEveryBadge. For each key in the response's badge
     * object that matches a module in Modules.map_id_modules, it sets that module's badgeCount by
     * looking up the module's nodeId. It then calls setChildCount on every top-level item and
     * redraws both adapters.
     */
    final void getModuleBadge() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEveryBadge"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    JSONObject badges = json.optJSONObject("badge");
                    // A response without a badge object makes badges null, and the resulting
                    // exception is caught below, leaving all counts unchanged.
                    Iterator<String> keys = badges.keys();
                    while (keys.hasNext()) {
                        String moduleId = keys.next();
                        ModuleItem model = Modules.map_id_modules.get(moduleId);
                        if (model != null) {
                            model.badgeCount = badges.optInt(model.nodeId);
                        }
                    }
                    for (ModuleItem model : lst) {
                        model.setChildCount();
                    }
                    adapter.setList(lst);
                    newAdapter.setList(lst);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Posts the org number and ISDH flag to getTTKtyp and stores each row's TKP_ID to TKP_NO pair
     * in TypeMapData.pgm_map; a repeated id overwrites the earlier value.
     */
    private void getTtkTyp(String isdh, final SimpleListener listener) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ORG_NO", Utils.getOrgNo());
        params.addBodyParameter("ISDH", isdh);
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getTTKtyp"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    JSONArray array = json.optJSONArray("rows");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String tkpId = object.optString("TKP_ID");
                        String tkpNo = object.optString("TKP_NO");
                        TypeMapData.pgm_map.put(tkpId, tkpNo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block reports success with null even when parsing failed; only a
                    // failed request passes its error to the listener.
                    if (listener != null) {
                        listener.done(null);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (listener != null) {
                    listener.done(error);
                }
            }
        });
    }
}
