/*
 * Home-screen section that lays out the user's module shortcuts in rows of four, plus a
 * collapsible header view whose height follows vertical drags. The rows come from
 * MenuUtil.getMyModules() with a blank ItemModel appended, which becomes the "more" tile. onfresh
 * rebuilds the rows, then posts a badge request and rebuilds them again with the returned counts.
 * The header height is kept in recentView's layout params: updateHeaderHeight moves it during a
 * drag, resetHeaderHeight snaps it through a Scroller, and computeScroll applies each animation
 * step. The view is subscribed to the default EventBus only while attached.
 */
package net.telvonix.mdzhaj.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quaravel.anchors.MenuUtil;
import com.quaravel.anchors.RecyMainBaseActivity;
import com.quaravel.anchors.edit_header.TagItemView;
import com.quaravel.anchors.event.ModulesChangeEvent;
import com.quaravel.anchors.view.ItemModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.home.slide.SlideListener;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PixelUtils;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONObject;

/**
 * 功能模块
 */
public class ModulesView extends FrameLayout implements SlideListener, HomeFreshInterface {


    private static final int MAX_MODULE_COUNT = 7;
    /**
     * Full open height of the header in pixels, converted from 120dp, so the pixel value depends
     * on screen density (for example, 360px at density 3).
     */
    private static int MAX_HEIGHT = PixelUtils.dp2px(120);
    /**
     * Divisor from finger travel to header growth: a drag of 28px changes the height by 10px.
     */
    private static final float OFFSET_RADIO = 2.8f;
    private LinearLayout my_modules_container;
    private LinearLayout my_normal_modules_container;
    private LinearLayout recent_container;
    private View recentView;
    private Scroller mScroller;
    /**
     * Holds the current module entries followed by one blank entry for the "more" tile. The badge
     * callback updates entries in whichever list is current when the reply arrives.
     */
    List<ItemModel> myList = new ArrayList<>();
    private View ll_recent_container;

    public ModulesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ModulesView(Context context) {
        this(context, null);
    }

    public ModulesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // In the layout editor nothing is inflated, so every field stays null there.
        if (isInEditMode()) return;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_modules, this, true);
        initRecent();
        initModules();
        // The DecelerateInterpolator makes the snap in resetHeaderHeight slow down as it reaches
        // its target.
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
    }

    private void initRecent() {
        recentView = findViewById(R.id.recentView);
        // The header starts fully closed, and every height calculation below works from this
        // layout-params value.
        recentView.getLayoutParams().height = 0;
        recent_container = (LinearLayout) findViewById(R.id.recent_container);
        recent_container.removeAllViews();
        // Building the rows is posted 100ms later instead of being run in the constructor.
        // setMyModuleViewData sizes tiles from ll_recent_container.getWidth(), and that width is 0
        // until the container has been laid out.
        recent_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        },100);

        ll_recent_container = findViewById(R.id.ll_recent_container);

    }

    private void initModules() {
        my_modules_container = (LinearLayout) findViewById(R.id.my_modules_container);
        my_normal_modules_container = (LinearLayout) findViewById(R.id.my_modules_container2);

    }

    /**
     * Rebuilds both rows from a fresh module list. Entries 0–3 go in the first row and entries
     * from index 4 onward go in the second. For example, five modules plus the "more" entry give
     * four tiles in the first row and two in the second.
     */
    private void initData() {

        myList.clear();
        myList=MenuUtil.getMyModules();
        // A size is never negative, so the blank "more" entry is always appended and the list is
        // never empty here.
        if (myList.size()>=0) {
            myList.add(new ItemModel());
        }

        my_modules_container.removeAllViews();
        my_normal_modules_container.removeAllViews();
        my_modules_container.setVisibility(myList.size()>0?VISIBLE:GONE);
        // The second row is shown only when there are more than four entries, counting the "more"
        // entry.
        my_normal_modules_container.setVisibility(myList.size()<=4?GONE:VISIBLE);
        for (int i = 0; i < myList.size(); i++) {
            TagItemView myItem = new TagItemView(getContext());
            ItemModel itemModel = myList.get(i);
            setMyModuleViewData(myItem, itemModel);
            if (i<4){
                my_modules_container.addView(myItem);
            }else {
                my_normal_modules_container.addView(myItem);
            }
        }
    }

    /**
     * Sets up one tile. An entry with a moduleItem shows its name, icon and badge and opens its
     * module; an entry without one becomes the "more" tile, which opens RecyMainBaseActivity.
     */
    private void setMyModuleViewData(TagItemView myItem, final ItemModel itemModel) {
        myItem.showDeleteIcon(false);
        myItem.findViewById(R.id.rl_image).setBackgroundResource(android.R.color.transparent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each tile takes a quarter of the container width, giving four per row. If the container
        // has not been laid out yet, the width is 0.
        params.width=ll_recent_container.getWidth()/4;
        myItem.setLayoutParams(params);
        if (itemModel.moduleItem!=null){
            myItem.setData(itemModel.name, itemModel.moduleItem.imageId,itemModel.moduleItem.badgeCount,true,true);
            myItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Modules.startActivityWithUrl(getContext(),itemModel);
                }
            });
        }else {
            myItem.setData("更多", R.drawable.module_more,0,false,true);
            myItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), RecyMainBaseActivity.class);
                    getContext().startActivity(intent);
                }
            });
        }

    }

    @Override
    public void resetHeaderHeight() {
        int currHeigth = recentView.getLayoutParams().height;
        // Snaps to whichever end is nearer, with the midpoint going to open. For example, with
        // MAX_HEIGHT 360 and a height of 200, the target is 360 and the scroll delta is +160; at a
        // height of 170, the target is 0 and the delta is -170.
        int scrollHeight = currHeigth < MAX_HEIGHT / 2 ? 0 : MAX_HEIGHT;
        mScroller.startScroll(0, currHeigth, 0, scrollHeight - currHeigth);
        // invalidate schedules a draw, and the draw calls computeScroll, which starts applying the
        // animation.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame copies the Scroller's current Y into the header height and requests another
        // frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            recentView.getLayoutParams().height = mScroller.getCurrY();
            recentView.setLayoutParams(recentView.getLayoutParams());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean isInSlide() {

        int h = recentView.getLayoutParams().height;
        // Reports a slide in progress only while the header is partly open; heights of exactly 0
        // or MAX_HEIGHT count as at rest.
        return h > 0 && h < MAX_HEIGHT;
    }

    /**
     * @param y 滑动距离
     * @return 是否消耗事件
     */
    @Override
    public boolean updateHeaderHeight(float y) {
        boolean isUsed = false;
        int currH = recentView.getLayoutParams().height;
        // The event is consumed unless the header is already fully open and the drag is downward
        // (y > 0), or already closed and the drag is upward (y < 0).
        if ((currH < MAX_HEIGHT || !(y > 0)) && (currH > 0 || !(y < 0))) {
            // At height 0 only a positive y moves the header. With y == 0 at height 0, the event
            // is still reported as consumed but nothing changes.
            if (currH > 0 || y > 0) {
                // The drag is scaled and clamped to [0, MAX_HEIGHT]. For example, a height of 100
                // with y = -56 gives 100 - 20 = 80.
                currH += (int) (y / OFFSET_RADIO);
                if (currH < 0) currH = 0;
                if (currH > MAX_HEIGHT) currH = MAX_HEIGHT;
                recentView.getLayoutParams().height = currH;
                recentView.setLayoutParams(recentView.getLayoutParams());
            }
            isUsed = true;
        }
        return isUsed;
    }

    @Override
    public void dispatchCopyTouchEvent(MotionEvent responseEvent) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches are never intercepted here, so they reach the child tiles.
        return false;
    }

    public void onEvent(ModulesChangeEvent event) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keep the EventBus subscription tied to
        // the time the view is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onfresh() {
          // The rows are rebuilt first. The badge request that follows then updates entries in the
          // new list, not an old one.
          initData();
        getModuleBadge();
    }
    private void getModuleBadge() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        // The request body carries the current user id, org number and type "SEP" to the
        // getEveryBadge service.
        params.addBodyParameter("type", "SEP");
        httpUtils.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getEveryBadge"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject=new JSONObject(responseInfo.result);
                            // Expects a "badge" object whose keys are module ids and whose values
                            // are counts. If it is missing or the reply is not JSON, the exception
                            // is printed and the rows are rebuilt with the counts already held.
                            JSONObject jsonBadge=jsonObject.optJSONObject("badge");
                            Iterator<String> badgeKey= jsonBadge.keys();
                            while (badgeKey.hasNext()) {
                                String key=badgeKey.next();
                                for (ItemModel itemmodel:myList){
                                    // A key sets the count on every entry whose id matches it. The
                                    // "more" entry is skipped because it has no moduleItem. Keys
                                    // with no matching id are ignored.
                                    if (itemmodel.id!=null&&key.equals(itemmodel.id)&&itemmodel.moduleItem!=null){
                                        itemmodel.moduleItem.badgeCount=jsonBadge.optInt(key);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // This repeats the row rebuild in initData without reloading the list, so
                        // the tiles pick up the new badge counts.
                        my_modules_container.setVisibility(myList.size()>0?VISIBLE:GONE);
                        my_normal_modules_container.setVisibility(myList.size()<=4?GONE:VISIBLE);
                        my_modules_container.removeAllViews();
                        my_normal_modules_container.removeAllViews();
                        for (int i = 0; i < myList.size(); i++) {
                            TagItemView myItem = new TagItemView(getContext());
                            ItemModel itemModel = myList.get(i);
                            setMyModuleViewData(myItem, itemModel);
                            if (i<4){
                                my_modules_container.addView(myItem);
                            }else {
                                my_normal_modules_container.addView(myItem);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }
}
