/*
 * Builds the home screen as a list of three stacked views (head, modules and report) shown through
 * a SlideAdapter in a SlideListView, and fetches the grouped menu from the server.
 * initViewAndEvents runs its steps in order. initView must come before initData, because initData
 * adds the views and then notifies the adapter created in initView. On each resume, every list
 * view that implements HomeFreshInterface is told to refresh, which is how HomeHeadView reloads
 * its task count.
 */
package net.telvonix.mdzhaj.ui.home;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.quaravel.anchors.MenuUtil;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.ModuleItem;
import net.telvonix.mdzhaj.ui.base_activity.HomeBaseLzFragment;
import net.telvonix.mdzhaj.ui.home.slide.SlideAdapter;
import net.telvonix.mdzhaj.ui.home.slide.SlideListView;
import net.telvonix.mdzhaj.ui.home.view.HomeFreshInterface;
import net.telvonix.mdzhaj.ui.home.view.HomeHeadView;
import net.telvonix.mdzhaj.ui.home.view.ModulesView;
import net.telvonix.mdzhaj.ui.home.view.ReportView;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;

/**
 * description:首页fragment
 */
public class HomeFragment extends HomeBaseLzFragment{
    private View rootView;
    /**
     * The same list object is handed to the adapter, so adding to it and then calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<View>views = new ArrayList<>();
    private Activity activity;
    private SlideListView slideListView;
    private SlideAdapter adapter;
    private boolean dark = true;

    @Override
    protected void onUserFirstVisible() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        activity = getActivity();
        this.rootView = rootView;
        Modules.init(getActivity());
        getMobileMenu();
        initView();
        initData();
    }
    @Override
    public void onResume(){
        super.onResume();
        // If this runs before initData has filled the list, the loop does nothing.
        for(View rootView : views){
            if(rootView instanceof HomeFreshInterface){
                ((HomeFreshInterface)rootView).onfresh();
            }
        }
    }

    /**
     * 全部应用的分组菜单取自服务端，只保留本地已注册的模块，不在分组中的模块归入"其它"
     */
    private void getMobileMenu() {
        ActionRequestUtil.getMobileMenu(new ParseCallback<List<ModuleItem>>() {
            @Override
            public void complete(Exception e, List<ModuleItem> result) {
                // On an error or a null result the current menu is left as it was.
                if (e == null && result != null) {
                    List<ModuleItem> menu = Modules.getRegisteredModules(activity, result);
                    MenuUtil.calOtherMenu(menu);
                    MenuUtil.init(menu);
                }
            }
        });
    }

    private void initView(){
        slideListView = rootView.findViewById(R.id.slide_list_view);
        // The adapter gets the still-empty list here; initData fills it afterwards.
        adapter = new SlideAdapter(views);
        slideListView.setAdapter(adapter);
    }

    private void initData(){
        views.add(new HomeHeadView(activity));
        views.add(new ModulesView(activity));
        views.add(new ReportView(activity));
        // The three views are added once, in this order, which sets their order on screen.
        adapter.notifyDataSetChanged();
    }
}
