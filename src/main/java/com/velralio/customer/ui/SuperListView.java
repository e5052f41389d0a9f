/*
 * A ListView with pull-down refresh and automatic load-more at the end. It always has one header
 * row (position 0, the pull-down tips), so the caller's items start at position 1. While a
 * load-more listener is set it also has one footer row (the last position) showing the load-more
 * state. Both rows are built in code.
 *
 * Pull-down: while the list is at its top, dragging down reveals the header; letting go after the
 * whole header is out calls OnPullDownRefreshListener.onRefresh() once, until onRefreshComplete().
 * Setting a null refresh listener turns pull-down off.
 * Load-more: when the footer comes into sight and the adapter has items, OnLoadMoreListener.onLoadMore()
 * is called once, until onLoadMoreComplete(). It is not called after setLastPage() until
 * cancelLastPage(), nor while a refresh runs. After a load that added nothing, it is called again
 * only once the footer has left sight and come back.
 * Scrolling towards later rows calls OnScrollStateListener.hideFilterButton(), scrolling back
 * calls showFilterButton().
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velralio.customer.utils.CustomerUtils;

/**
 * Two state machines share the view. Touch moves in onTouchEvent drive the header through
 * setState, which sets its text and progress and, for the collapsed and refreshing states, its top
 * padding; while pulling, the padding follows the finger. onScroll watches whether the last row is
 * in sight and starts a load through canLoadMore and startLoadMore. updateFooter rebuilds the
 * footer from the last-page, loading, listener and data-count fields, and runs after each of their
 * changes and on every adapter data change. The caller must end each refresh with
 * onRefreshComplete and each load with onLoadMoreComplete or setLastPage, or the matching flag
 * stays set.
 */
public class SuperListView extends ListView implements AbsListView.OnScrollListener {
    private static final int STATE_DONE = 0;// 头部收起
    private static final int STATE_PULL = 1;// 下拉中，未到松开刷新的距离
    private static final int STATE_RELEASE = 2;// 下拉中，松开即刷新
    private static final int STATE_REFRESHING = 3;// 刷新中

    /**
     * The header opens by one pixel for every PULL_RATIO pixels the finger moves.
     */
    private static final float PULL_RATIO = 2f;

    private static final String DEFAULT_PULL_TEXT = "下拉刷新";
    private static final String DEFAULT_RELEASE_TEXT = "松开刷新";
    private static final String REFRESHING_TEXT = "正在加载...";
    private static final String DEFAULT_FOOTER_TEXT = "正在加载...";
    private static final String LAST_PAGE_TIPS = "没有更多了";

    // 头部
    private LinearLayout mHeaderView;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderTips;
    /**
     * Natural height of the header, including its 10dp top and bottom padding, measured once in
     * init; the pull distance is compared against it.
     */
    private int mHeaderHeight;
    private String mPullText = DEFAULT_PULL_TEXT;
    private String mReleaseText = DEFAULT_RELEASE_TEXT;
    private int mState = STATE_DONE;
    private boolean mRecording;// 本次手势是否从列表顶部开始记录下拉距离
    /**
     * Y where the pull distance is counted from; while the header is collapsed it moves up with
     * the finger.
     */
    private float mStartY;

    // 底部
    private LinearLayout mFooterRow;
    /**
     * Only this inner layout is shown or hidden; the outer row stays in the list once added, so
     * the footer keeps its place as the last row.
     */
    private LinearLayout mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private String mLoadingText;
    /**
     * setFooterStyle's last flag: on the last page keep the footer as a tips row ("没有更多了")
     * that reports taps to OnFootertipsClickListener; otherwise the footer is hidden there.
     */
    private boolean mShowLastPageTips;
    private boolean mLastPage;
    private boolean mLoadingMore;
    /**
     * Starts true, so the first time the footer comes into sight a load may start.
     */
    private boolean mFooterLeftSight = true;
    /**
     * The caller's item count when the last load started; -1 means none, so any count differs from
     * it.
     */
    private int mCountAtLastLoad = -1;

    // 滚动方向
    private int mLastFirstVisible;
    /**
     * Starts true, so the first scroll towards later rows reports hide; each callback fires only
     * when the direction turns against the last report.
     */
    private boolean mFilterShown = true;

    /**
     * The caller's own adapter; ListView wraps it with the header and footer, whose count is
     * larger by those rows, so this one is kept for getDataCount.
     */
    private ListAdapter mDataAdapter;
    private DataSetObserver mDataObserver;

    private OnPullDownRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnScrollStateListener mScrollStateListener;
    private OnFootertipsClickListener mFootertipsClickListener;

    public SuperListView(Context context) {
        this(context, null);
    }

    public SuperListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SuperListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initialisers such as mPullText and mState have run by now, but the ListView
        // constructor before them ran before any footer was built, which is why updateFooter
        // checks mFooterContent.
        init(context);
    }

    private void init(Context context) {
        mLoadingText = DEFAULT_FOOTER_TEXT;
        int padding = CustomerUtils.dip2px(context, 10);
        int progressSize = CustomerUtils.dip2px(context, 20);

        // 下拉头部：进度圈 + 提示文字，用负的上边距藏起来
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderView.addView(mHeaderProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        mHeaderTips = new TextView(context);
        mHeaderTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderTips.setTextColor(0xff999999);
        mHeaderTips.setPadding(padding, 0, 0, 0);
        mHeaderTips.setText(mPullText);
        mHeaderView.addView(mHeaderTips, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mHeaderView.setPadding(0, padding, 0, padding);
        // UNSPECIFIED lets the header report its natural height before it is attached to any
        // parent.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        // A top padding of minus the full height pulls the content above the row's top edge, so
        // nothing of the header shows until a pull.
        setHeaderPadding(-mHeaderHeight);
        // With no data and not selectable, the header never acts as a clickable item, but it still
        // takes position 0.
        addHeaderView(mHeaderView, null, false);

        // 加载更多底部：进度圈 + 文字；设置了加载更多监听才加到列表中，内容按状态显示或隐藏
        mFooterRow = new LinearLayout(context);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, padding, 0, padding);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // INVISIBLE keeps the progress's space, so the text does not shift when a load starts.
        mFooterProgress.setVisibility(View.INVISIBLE);
        mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        mFooterText = new TextView(context);
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterText.setTextColor(0xff999999);
        // The 30dp right padding matches the 20dp progress plus the text's 10dp left padding, so
        // the text stays centred in the row.
        mFooterText.setPadding(padding, 0, CustomerUtils.dip2px(context, 30), 0);
        mFooterText.setText(mLoadingText);
        mFooterContent.addView(mFooterText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFooterClick();
            }
        });
        // MATCH_PARENT lets the whole width of the row take the tap.
        mFooterRow.addView(mFooterContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 下拉时不显示列表自带的边缘效果
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The list is its own scroll listener; a later setOnScrollListener from outside replaces
        // it and stops both load-more and the filter-button calls.
        setOnScrollListener(this);
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // ListView's own constructor may call this (android:entries) before init has run.
        if (mDataObserver == null) {
            mDataObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    updateFooter();
                }

                @Override
                public void onInvalidated() {
                    updateFooter();
                }
            };
        }
        // Moves the observer from the old adapter to the new one, so only the current adapter's
        // changes reach updateFooter.
        if (mDataAdapter != null) {
            mDataAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mDataAdapter = adapter;
        if (mDataAdapter != null) {
            mDataAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter counts as never loaded, so a footer already in sight may load at once.
        mCountAtLastLoad = -1;
        super.setAdapter(adapter);
        // Runs after super.setAdapter so the footer matches the new adapter's item count.
        updateFooter();
    }

    /**
     * 调用方自己的条目数（不含头部和底部）
     */
    private int getDataCount() {
        return mDataAdapter == null ? 0 : mDataAdapter.getCount();
    }

    // ------------------------------------------------------------------ 下拉刷新

    /**
     * 设置下拉刷新监听，传 null 关闭下拉刷新
     */
    public void setOnRefreshListener(OnPullDownRefreshListener listener) {
        mRefreshListener = listener;
        // Collapses a header that is open or refreshing and drops an unfinished pull gesture.
        if (listener == null) {
            mRecording = false;
            setState(STATE_DONE);
        }
    }

    /**
     * 设置头部提示文字
     *
     * @param releaseText 下拉到位后，松开即刷新时的提示
     * @param pullText    下拉未到位时的提示
     */
    public void setHeaderTipText(String releaseText, String pullText) {
        mReleaseText = releaseText;
        mPullText = pullText;
        // Re-applies the current state, so a header on screen shows the new text at once.
        setState(mState);
    }

    /**
     * 刷新完成，收起头部
     */
    public void onRefreshComplete() {
        // Also lets touch handling and load-more run again, as both wait while refreshing.
        setState(STATE_DONE);
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        // An empty list with no child rows counts as at the top; otherwise the header row must be
        // first and not scrolled above the top padding.
        return first == null || first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, the gesture goes straight to ListView, so the header stays pinned
        // open.
        if (mRefreshListener != null && mState != STATE_REFRESHING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Remembers whether the gesture began at the top, so the first move knows
                    // whether the start point still holds.
                    mRecording = isAtTop();
                    mStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float y = ev.getY();
                    if (mState == STATE_DONE) {
                        // 只有列表在顶部时才开始记录；在顶部往上推时，起点跟着手指走
                        if (!isAtTop()) {
                            mRecording = false;
                            break;
                        }
                        // Because the start follows a finger that goes above it, turning back down
                        // opens the header at once.
                        if (!mRecording || y < mStartY) {
                            mRecording = true;
                            mStartY = y;
                        }
                    }
                    // With a 60 px header, a finger 80 px below the start gives distance 40, state
                    // PULL and top padding -20; at 120 px the distance is 60, the state RELEASE
                    // and the padding 0, so the header is fully open.
                    int distance = (int) ((y - mStartY) / PULL_RATIO);
                    if (distance <= 0) {
                        // Collapses only a header that was open, so moving up in the collapsed
                        // state changes nothing.
                        if (mState != STATE_DONE) {
                            setState(STATE_DONE);
                        }
                    } else {
                        setState(distance >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
                        setHeaderPadding(distance - mHeaderHeight);
                        // 下拉时列表停在顶部，不随手指滚动（非触摸模式下 setSelection 会跳过头部，不调用）
                        if (isInTouchMode()) {
                            setSelection(0);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    mRecording = false;
                    // Letting go in RELEASE starts the refresh and leaves the header pinned open
                    // until onRefreshComplete; letting go in PULL closes it.
                    if (mState == STATE_RELEASE) {
                        setState(STATE_REFRESHING);
                        mRefreshListener.onRefresh();
                    } else if (mState == STATE_PULL) {
                        setState(STATE_DONE);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // 手势被父控件拦截（如左右翻页）时只收起头部，不刷新
                    mRecording = false;
                    if (mState != STATE_DONE) {
                        setState(STATE_DONE);
                    }
                    break;
                default:
                    break;
            }
        }
        // The event always reaches ListView too, so normal scrolling and item taps keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * The state is stored first so onTouchEvent and canLoadMore see it; PULL and RELEASE leave the
     * padding to onTouchEvent, REFRESHING pins the header fully open, and DONE hides it again.
     */
    private void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_PULL:
                mHeaderProgress.setVisibility(View.GONE);
                setTextIfChanged(mHeaderTips, mPullText);
                break;
            case STATE_RELEASE:
                mHeaderProgress.setVisibility(View.GONE);
                setTextIfChanged(mHeaderTips, mReleaseText);
                break;
            case STATE_REFRESHING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                setTextIfChanged(mHeaderTips, REFRESHING_TEXT);
                setHeaderPadding(0);
                break;
            default:
                mHeaderProgress.setVisibility(View.GONE);
                setTextIfChanged(mHeaderTips, mPullText);
                setHeaderPadding(-mHeaderHeight);
                break;
        }
    }

    private void setHeaderPadding(int top) {
        if (mHeaderView.getPaddingTop() != top) {
            // Only the top moves; the bottom keeps the padding set in init.
            int bottom = mHeaderView.getPaddingBottom();
            mHeaderView.setPadding(0, top, 0, bottom);
        }
    }

    private static void setTextIfChanged(TextView view, String text) {
        if (text == null) {
            text = "";
        }
        // Compares by content, so an equal string does not reset the view's text; a null text
        // counts as empty.
        if (!text.contentEquals(view.getText())) {
            view.setText(text);
        }
    }

    // ------------------------------------------------------------------ 加载更多

    /**
     * 设置加载更多监听。设置后列表最后多一行加载更多的底部
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // The footer row is added only once; later calls, even with a null listener, only change
        // what updateFooter shows in it.
        if (getFooterViewsCount() == 0) {
            addFooterView(mFooterRow, null, false);
        }
        updateFooter();
    }

    /**
     * 设置底部样式
     *
     * @param stringRes        加载更多时显示的文字
     * @param loadByClick      调用方都传 false：滑到底部自动加载，点击底部不加载
     * @param showLastPageTips true：最后一页时底部显示可点击的提示；false：最后一页时隐藏底部
     */
    public void setFooterStyle(int stringRes, boolean loadByClick, boolean showLastPageTips) {
        mLoadingText = getContext().getString(stringRes);
        mShowLastPageTips = showLastPageTips;
        updateFooter();
    }

    /**
     * 加载更多完成
     */
    public void onLoadMoreComplete() {
        mLoadingMore = false;
        updateFooter();
    }

    /**
     * 已是最后一页，不再加载更多
     */
    public void setLastPage() {
        mLastPage = true;
        // Also ends a load in progress, so the footer stops showing progress.
        mLoadingMore = false;
        updateFooter();
    }

    /**
     * 还有下一页，恢复加载更多
     */
    public void cancelLastPage() {
        mLastPage = false;
        // Resets the count, so a footer still in sight loads again on the next scroll callback.
        mCountAtLastLoad = -1;
        updateFooter();
    }

    public void setFootertipsClickListener(OnFootertipsClickListener listener) {
        mFootertipsClickListener = listener;
    }

    private void onFooterClick() {
        // Taps do nothing while more pages remain or when the last-page tips are hidden.
        if (mLastPage && mShowLastPageTips && mFootertipsClickListener != null) {
            mFootertipsClickListener.footerTipsClick();
        }
    }

    private boolean canLoadMore() {
        // With an empty adapter no load starts, matching the footer content being hidden then.
        return mLoadMoreListener != null && !mLastPage && !mLoadingMore
                && mState != STATE_REFRESHING && getDataCount() > 0;
    }

    private void startLoadMore() {
        mLoadingMore = true;
        // Marks the footer as not having left sight, so the same sighting cannot start a second
        // load.
        mFooterLeftSight = false;
        // Recorded before the listener runs, so onScroll can later tell whether the load added
        // items.
        mCountAtLastLoad = getDataCount();
        updateFooter();
        // All flags are set before this call, so a listener that finishes at once and calls
        // onLoadMoreComplete leaves a consistent state.
        mLoadMoreListener.onLoadMore();
    }

    /**
     * Shows the footer for the current state. The progress only switches between VISIBLE and
     * INVISIBLE, so starting a load from inside a layout pass needs no new layout.
     */
    private void updateFooter() {
        // Reached from the ListView constructor through setAdapter before init has built the
        // footer.
        if (mFooterContent == null) {
            return;
        }
        boolean hasData = getDataCount() > 0;
        int visibility;
        if (mLastPage) {
            // On the last page the footer shows the tips only if they were asked for and there are
            // items; otherwise it is hidden.
            visibility = mShowLastPageTips && hasData ? View.VISIBLE : View.GONE;
            mFooterProgress.setVisibility(View.GONE);
            setTextIfChanged(mFooterText, LAST_PAGE_TIPS);
        } else {
            visibility = mLoadMoreListener != null && hasData ? View.VISIBLE : View.GONE;
            mFooterProgress.setVisibility(mLoadingMore ? View.VISIBLE : View.INVISIBLE);
            setTextIfChanged(mFooterText, mLoadingText);
        }
        // Changes the visibility only when it differs, since this runs on every data change.
        if (mFooterContent.getVisibility() != visibility) {
            mFooterContent.setVisibility(visibility);
        }
    }

    // ------------------------------------------------------------------ 滚动

    public void setScrollStateListener(OnScrollStateListener listener) {
        mScrollStateListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 向下翻看时隐藏过滤按钮，往回翻时显示
        if (mScrollStateListener != null) {
            // Going from first visible item 3 to 5 reports hide once, going back to 4 reports show
            // once, and further moves the same way report nothing.
            if (firstVisibleItem > mLastFirstVisible && mFilterShown) {
                mFilterShown = false;
                mScrollStateListener.hideFilterButton();
            } else if (firstVisibleItem < mLastFirstVisible && !mFilterShown) {
                mFilterShown = true;
                mScrollStateListener.showFilterButton();
            }
        }
        // Stored on every call, even without a listener, so a listener set later compares against
        // the current position.
        mLastFirstVisible = firstVisibleItem;

        // 底部（最后一行）可见时自动加载更多
        boolean footerInSight = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (!footerInSight) {
            mFooterLeftSight = true;
        } else if (canLoadMore() && (mFooterLeftSight || getDataCount() != mCountAtLastLoad)) {
            startLoadMore();
        }
    }

    // ------------------------------------------------------------------ 回调接口

    /**
     * 下拉刷新回调
     */
    public interface OnPullDownRefreshListener {
        /**
         * Called from the touch handler when the finger lifts in RELEASE; the caller ends it with
         * onRefreshComplete.
         */
        void onRefresh();
    }

    /**
     * 加载更多回调
     */
    public interface OnLoadMoreListener {
        /**
         * Called from onScroll; the caller ends it with onLoadMoreComplete or setLastPage.
         */
        void onLoadMore();
    }

    /**
     * 滚动时显示/隐藏过滤按钮
     */
    public interface OnScrollStateListener {
        void showFilterButton();

        void hideFilterButton();
    }

    /**
     * 点击最后一页的底部提示
     */
    public interface OnFootertipsClickListener {
        /**
         * Called only on the last page with tips shown, when the footer is tapped.
         */
        void footerTipsClick();
    }
}
