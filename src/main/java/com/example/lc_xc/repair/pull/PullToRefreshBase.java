/*
 * Vertical layout that puts a HeaderLayout above a list made by the subclass and turns vertical
 * drags into refresh and load requests. onInterceptTouchEvent lets taps reach the list and takes
 * over the gesture only once checkPull has chosen a direction. onTouchEvent then grows the header
 * while the user pulls down, and starts a refresh on release past the header's content height.
 * Load-more starts from a long enough upward drag when pull loading is enabled, or from scrolling
 * to the end when scroll loading is enabled. mPullRefreshing and mPullUpLoading block repeat
 * requests until the owner calls the matching complete method.
 */
package com.example.lc_xc.repair.pull;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新控件：上面是显示下拉状态的头部，下面是可刷新的列表 T
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /**
     * Each method is called once per start and is not called again until the matching complete
     * method runs.
     */
    public interface OnRefreshListener<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // 拉动的阻尼：手指移动的距离除以它才是头部拉开的高度
    private static final float OFFSET_RADIO = 2.5f;

    private HeaderLayout mHeaderLayout;
    private T mRefreshableView;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullLoadEnabled;
    private boolean mScrollLoadEnabled;
    /**
     * True from startRefreshing until onPullDownRefreshComplete; it blocks both new pull-downs and
     * repeated listener calls.
     */
    private boolean mPullRefreshing;
    /**
     * True from startLoading until onPullUpRefreshComplete; it blocks repeated load requests.
     */
    private boolean mPullUpLoading;
    private int mTouchSlop;
    /**
     * Y of the last ACTION_DOWN; every move and release is measured from it.
     */
    private float mDownY;
    // 当前手势：1 下拉刷新，-1 上拉加载，0 未拉动
    private int mPullDirection;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new HeaderLayout(context);
        // This runs inside the constructor, so the subclass's own fields are not yet initialized
        // when it is called.
        mRefreshableView = createRefreshableView(context);
        // 滚动到最后一项时加载更多
        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires on every scroll step; the flag keeps this to one request while
                // the list sits at its end.
                if (mScrollLoadEnabled && !mPullUpLoading && isReadyForPullUp()) {
                    startLoading();
                }
            }
        });
        // The header starts with height 0, so it stays hidden until pulled; the list takes all
        // remaining height through weight 1.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    /**
     * delayMillis 之后开始刷新，监听器在那时才读取
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        mPullRefreshing = false;
        mHeaderLayout.setState(ILoadingLayout.State.RESET);
    }

    public void onPullUpRefreshComplete() {
        mPullUpLoading = false;
    }

    private void startRefreshing() {
        // The guard also covers doPullRefreshing calls made while a refresh is running.
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        // REFRESHING holds the header open at its full content height while the owner works.
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        if (mPullUpLoading) {
            return;
        }
        mPullUpLoading = true;
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    // 按移动距离决定这次手势是否由本控件处理
    private boolean checkPull(float deltaY) {
        // A drag must first pass the touch slop. Downward wins when the list is at its top; upward
        // needs pull loading enabled and the list at its end. Once chosen, the direction holds
        // until the next DOWN, UP or CANCEL.
        if (mPullDirection == 0) {
            if (deltaY > mTouchSlop && !mPullRefreshing && isReadyForPullDown()) {
                mPullDirection = 1;
            } else if (-deltaY > mTouchSlop && mPullLoadEnabled && !mPullUpLoading && isReadyForPullUp()) {
                mPullDirection = -1;
            }
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // DOWN is never intercepted, so the list still gets taps and does its own scrolling
            // until a pull direction is decided.
            mDownY = ev.getY();
            mPullDirection = 0;
            return false;
        }
        // Once a MOVE returns true here, the rest of the gesture goes to onTouchEvent.
        return ev.getAction() == MotionEvent.ACTION_MOVE && checkPull(ev.getY() - mDownY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Damped distance: a 300 px drag gives an offset of 120 px.
        float offset = (ev.getY() - mDownY) / OFFSET_RADIO;
        int contentSize = mHeaderLayout.getContentSize();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkPull(ev.getY() - mDownY) && mPullDirection == 1) {
                    // Header height follows the damped offset and is clamped at 0 when the finger
                    // moves back above its start; pull-up moves show nothing.
                    mHeaderLayout.onPull(Math.max(0, offset) / contentSize);
                    // With a 60 dp content height at density 2 (120 px), the finger must travel
                    // more than 300 px before a release refreshes.
                    mHeaderLayout.setState(offset > contentSize ? ILoadingLayout.State.RELEASE_TO_REFRESH
                            : ILoadingLayout.State.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDirection == 1) {
                    // Only a real UP past the threshold refreshes; a CANCEL or a short pull
                    // collapses the header.
                    if (ev.getAction() == MotionEvent.ACTION_UP
                            && mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        mHeaderLayout.setState(ILoadingLayout.State.RESET);
                    }
                } else if (mPullDirection == -1 && ev.getAction() == MotionEvent.ACTION_UP && -offset > contentSize) {
                    startLoading();
                }
                // Cleared so that the next gesture chooses its direction anew.
                mPullDirection = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 列表第一项完全显示（或列表为空）
     */
    private boolean isReadyForPullDown() {
        // An empty list counts as ready. Otherwise the first item must be at position 0, with its
        // top not above the list's top edge.
        return mRefreshableView.getChildCount() == 0
                || (mRefreshableView.getFirstVisiblePosition() == 0 && mRefreshableView.getChildAt(0).getTop() >= 0);
    }

    /**
     * 列表最后一项已显示
     */
    private boolean isReadyForPullUp() {
        int count = mRefreshableView.getCount();
        // An empty list is never ready, so neither scroll nor pull loading starts without items.
        // The last item must lie fully within the list's height.
        return count > 0 && mRefreshableView.getChildCount() > 0 && mRefreshableView.getLastVisiblePosition() == count - 1
                && mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1).getBottom() <= mRefreshableView.getHeight();
    }

    /**
     * 头部：状态文字和最后更新时间，高度随下拉变化
     */
    private static class HeaderLayout extends LinearLayout implements ILoadingLayout {
        private TextView mStateText;
        private TextView mTimeText;
        private State mState = State.NONE;
        private int mContentSize;

        HeaderLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // Bottom gravity keeps the texts at the lower edge while the height grows from 0.
            setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // 60 dp in pixels, for example 180 px at density 3; this is the pull distance that
            // switches to RELEASE_TO_REFRESH.
            mContentSize = (int) (60 * context.getResources().getDisplayMetrics().density);
            mStateText = new TextView(context);
            mTimeText = new TextView(context);
            addView(mStateText);
            addView(mTimeText);
            // This runs before the header has layout params, which is why onPull checks for null.
            setState(State.RESET);
        }

        void setLastUpdatedLabel(CharSequence label) {
            // A null or empty label clears the line instead of showing the prefix alone.
            mTimeText.setText(TextUtils.isEmpty(label) ? "" : "最后更新：" + label);
        }

        @Override
        public State getState() {
            return mState;
        }

        @Override
        public void setState(State state) {
            mState = state;
            // Every state other than release and refreshing, including NONE, RESET and
            // PULL_TO_REFRESH, shows the pull hint.
            mStateText.setText(state == State.RELEASE_TO_REFRESH ? "松开刷新"
                    : state == State.REFRESHING ? "正在刷新" : "下拉刷新");
            // RESET collapses the header and REFRESHING holds it at full size; the pull states
            // keep whatever height onPull set.
            if (state == State.RESET) {
                onPull(0);
            } else if (state == State.REFRESHING) {
                onPull(1);
            }
        }

        @Override
        public int getContentSize() {
            return mContentSize;
        }

        // scale 为拉开高度与内容高度之比
        @Override
        public void onPull(float scale) {
            LayoutParams params = (LayoutParams) getLayoutParams();
            if (params != null) {
                // For example, scale 0.5 with a 120 px content size gives a 60 px header; a scale
                // above 1 makes the header taller than its content.
                params.height = (int) (scale * mContentSize);
                setLayoutParams(params);
            }
        }
    }
}
