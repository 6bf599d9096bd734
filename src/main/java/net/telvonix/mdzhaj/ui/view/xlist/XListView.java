/*
 * Extends ListView with a pull-to-refresh header and a load-more footer, both driven from
 * onTouchEvent. Move events grow the header's height or the footer's bottom margin by a damped
 * share of finger travel. On release, crossing a threshold starts a refresh or load, then a
 * Scroller animates the view back, with computeScroll applying each step to whichever view
 * mScrollBack names. The list listens to its own scrolling to record the total row count, which
 * tells when the last row is showing, and forwards scroll events to any listener the owner sets.
 */
package net.telvonix.mdzhaj.ui.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.telvonix.mdzhaj.R;

/**
 * 支持下拉刷新、上拉加载更多的 ListView
 * <p>
 * The refresh header is added as the first header view when the list is built, so adapter rows
 * start at list position 1 (getHeaderViewsCount() counts it). The load-more footer is added with
 * the first adapter. Pulling the header down past its full height and letting go starts a
 * refresh; pulling the footer up far enough, or tapping it, starts a load. Each stays busy, and
 * does not start again, until the owner calls stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 下拉刷新、上拉加载的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * mScrollBack holds one of these two values to tell computeScroll whether the running
     * animation moves the header or the footer.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Length in milliseconds of every snap-back animation.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Finger travel is divided by this, so the header follows the finger at a slower pace.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * 上拉超过这个距离（dp）松开即加载更多
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * Raw screen Y of the previous touch event; -1 means no gesture is being tracked, so the next
     * event seeds it.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private HeaderView mHeaderView;
    /**
     * Full height of the header content in pixels, measured once at construction; pulling the
     * header past this marks it ready to refresh.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private FooterView mFooterView;
    /**
     * Starts false, so the footer does nothing until setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Ensures the footer is added exactly once, however many adapters are set.
     */
    private boolean mIsFooterReady = false;
    /**
     * Row count including header and footer, as last reported by onScroll; the footer is reachable
     * when the last visible position equals this minus one.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        // The superclass setter is called directly because this class overrides
        // setOnScrollListener to only store the owner's listener; this way onScroll here always
        // runs first.
        super.setOnScrollListener(this);

        mHeaderView = new HeaderView(context);
        addHeaderView(mHeaderView);
        // The header content has a fixed height in its layout; pulling past it means "refresh".
        mHeaderView.content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Measured unconstrained, so this is the content's natural height; for example, content
        // measuring 120 px means the header must be pulled past 120 px to refresh.
        mHeaderViewHeight = mHeaderView.content.getMeasuredHeight();

        mFooterView = new FooterView(context);
        // Load-more starts disabled; owners turn it on when a list has more pages.
        mFooterView.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it is always the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 开启或关闭下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only the content is hidden; the header row stays in the list, and with refresh off
        // onTouchEvent no longer grows it.
        mHeaderView.content.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 开启或关闭上拉加载更多；关闭时底部不显示“查看更多”
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Clears the busy flag so a re-enabled footer can load again even if stopLoadMore was
            // never called.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(FooterView.STATE_NORMAL);
            // A tap on the footer starts a load as well; startLoadMore ignores it while one is
            // running.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 结束刷新：收起头部并记下刷新时间
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
            // The time is formatted as month-day hour:minute in the device's default locale and
            // shown in the header.
            setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()));
        }
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(FooterView.STATE_NORMAL);
        }
    }

    /**
     * 设置头部显示的上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderView.timeText.setText(time);
    }

    /**
     * 是否正在下拉刷新
     */
    public boolean getPullRefreshing() {
        return mPullRefreshing;
    }

    /**
     * 是否正在加载更多
     */
    public boolean getPullLoading() {
        return mPullLoading;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    private void updateHeaderHeight(float delta) {
        // The delta is added to the current height and setVisibleHeight clamps at zero, so a
        // header 100 px high moved by -30 becomes 70, and by -150 becomes 0.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        // While a refresh runs the header keeps its loading display, so its state is not switched
        // back by further pulling.
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderViewHeight
                    ? HeaderView.STATE_READY : HeaderView.STATE_NORMAL);
        }
        // Keeps the list pinned at its top while the header grows, so the extra height pushes rows
        // down instead of scrolling them.
        setSelection(0);
    }

    /**
     * Scrolls the header back: fully shut, or to its full height while a refresh runs.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) return;
        // During a refresh a header at or below its full height is left alone; only the part
        // pulled beyond it is scrolled away.
        if (mPullRefreshing && height <= mHeaderViewHeight) return;
        // For example, refreshing with height 180 and full height 120 animates from 180 by -60 to
        // 120; when not refreshing it animates to 0.
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // Invalidating makes the view draw again, which calls computeScroll to apply the first
        // animation step.
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The caller already negates finger travel, so an upward pull gives a positive delta that
        // widens the margin; setBottomMargin clamps negatives to zero.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // At density 2.0 the threshold dp(50) is 100 px, so a margin of 101 px marks the
            // footer ready.
            mFooterView.setState(height > dp(PULL_LOAD_MORE_DELTA) ? FooterView.STATE_READY : FooterView.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // A margin of zero needs no animation and leaves mScrollBack untouched.
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderView.setState(HeaderView.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Prevents a second load while one is in progress or after load-more has been turned off.
        if (mPullLoading || !mEnablePullLoad) return;
        mPullLoading = true;
        mFooterView.setState(FooterView.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move can arrive without a preceding down being seen here, so the first event seeds the
        // last Y to avoid a jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header wins when both could apply: it grows only with the first row showing
                // and either already open or the finger moving down.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // Finger travel is damped, so a 90 px drag adds 50 px of header height.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // Upward movement gives a negative deltaY, hence the sign flip before widening
                    // the footer.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // ACTION_UP or ACTION_CANCEL: release the header or footer.
                mLastY = -1;
                // On release the refresh check runs before resetHeaderHeight, so a started refresh
                // makes the header settle at full height rather than close.
                if (getFirstVisiblePosition() == 0) {
                    // The height guard keeps a zero measured height from turning any pull into a
                    // refresh.
                    if (mEnablePullRefresh && !mPullRefreshing && mHeaderViewHeight > 0
                            && mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // Release past the threshold starts a load; the footer then animates back to
                    // no margin either way.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > dp(PULL_LOAD_MORE_DELTA)) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The superclass still handles every event, so normal list scrolling and clicks keep
        // working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; each frame sets the current value
        // and posts another redraw until it ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for onTouchEvent, which compares it with the last visible position to detect the
        // footer row.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private int dp(int value) {
        // Converts density-independent units to pixels, rounding to nearest: 50 at density 1.5
        // gives 75.5, truncated to 75.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 下拉刷新的头部：可见高度随下拉变化，内容固定在底部
     */
    static class HeaderView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        final View content;
        final View arrow;
        final View progressBar;
        final TextView hintText;
        final TextView timeText;
        private int state = STATE_NORMAL;

        HeaderView(Context context) {
            super(context);
            // The container starts 0 high; its height is what the pull changes. The content keeps
            // its fixed height and sits at the container's bottom, so it slides into view.
            LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, true);
            content = findViewById(R.id.xlistview_header_content);
            arrow = findViewById(R.id.xlistview_header_arrow);
            progressBar = findViewById(R.id.xlistview_header_progressbar);
            hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
            timeText = (TextView) findViewById(R.id.xlistview_header_time);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            setGravity(android.view.Gravity.BOTTOM);
        }

        void setState(int newState) {
            // Repeated calls with the same state during a drag change nothing, so the arrow and
            // text are not reset on every move.
            if (newState == state) return;
            if (newState == STATE_REFRESHING) {
                arrow.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                hintText.setText(R.string.xlistview_header_hint_loading);
            } else {
                arrow.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                // The arrow points down while pulling and up once letting go would refresh.
                arrow.setRotation(newState == STATE_READY ? 180 : 0);
                hintText.setText(newState == STATE_READY
                        ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
            }
            state = newState;
        }

        void setVisibleHeight(int height) {
            // Heights below zero are clamped, so a header pushed up past closed stays at 0.
            if (height < 0) height = 0;
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        /** A list measures a row 0 high as high as its content: the header is as high as the pull. */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getVisibleHeight(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * 加载更多的底部：“查看更多” / “松开载入更多” / 加载中
     */
    static class FooterView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;

        final View content;
        final View progressBar;
        final TextView hintText;

        FooterView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, true);
            content = findViewById(R.id.xlistview_footer_content);
            progressBar = findViewById(R.id.xlistview_footer_progressbar);
            hintText = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void setState(int state) {
            // While loading the progress bar replaces the hint; otherwise the hint shows the
            // normal or ready text.
            if (state == STATE_LOADING) {
                progressBar.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(state == STATE_READY
                        ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
            }
        }

        void setBottomMargin(int height) {
            if (height < 0) height = 0;
            // The margin sits on the content, not the footer, so extra space opens below the
            // content as the footer is pulled up.
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.bottomMargin = height;
            content.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((LayoutParams) content.getLayoutParams()).bottomMargin;
        }

        /**
         * Hidden by collapsing the content, so the footer row stays in the list but takes no room.
         */
        void hide() {
            // Height 0 plus GONE collapses the content fully; show restores WRAP_CONTENT and
            // visibility.
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            content.setLayoutParams(lp);
            content.setVisibility(View.GONE);
        }

        void show() {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = LayoutParams.WRAP_CONTENT;
            content.setLayoutParams(lp);
            content.setVisibility(View.VISIBLE);
        }
    }
}
