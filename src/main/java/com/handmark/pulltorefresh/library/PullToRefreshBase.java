/*
 * Lays out a vertical stack of header, refreshable content and footer, and turns vertical drags at
 * the content's edges into refreshes. Touches pass through onInterceptTouchEvent and onTouchEvent
 * to checkStartDrag, which records which edge is pulled in mCurrentMode; pullEvent then scrolls
 * this container and moves the state along RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH. On release,
 * setState either enters REFRESHING, parks the loading layout in view and calls the listener, or
 * animates back to RESET. Subclasses supply the content view and say when it sits at its top or
 * end.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.ILoadingLayout;

/**
 * Pull-to-refresh container: a header above and a footer below the refreshable view. Both sit
 * outside the visible area (negative padding) and come into view as the layout scrolls while the
 * user pulls. Releasing past the header's height starts a refresh, which lasts until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which edges may be pulled. PULL_FROM_START is the top edge, PULL_FROM_END the bottom one.
     */
    public enum Mode {
        /**
         * DISABLED shows neither loading layout and ignores all touches.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * RELEASE_TO_REFRESH can only follow PULL_TO_REFRESH, and REFRESHING blocks all pull handling
     * until reset.
     */
    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * One callback for a refresh from either edge.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Separate callbacks for the top (down) and bottom (up) pull.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The layout moves half as far as the finger. */
    static final float FRICTION = 2.0f;
    /**
     * Length in milliseconds of each smoothScrollTo animation.
     */
    static final int SCROLL_DURATION = 200;
    /**
     * Height of the header and footer, and also the pull distance that arms a refresh.
     */
    static final int LOADING_HEIGHT_DP = 60;

    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * The edge of the current or last pull; with mode BOTH it is set each time a drag starts.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * mLoadingHeight in pixels, used for the layout heights, the hiding padding and the refresh
     * threshold.
     */
    private int mLoadingHeight;

    private int mTouchSlop;
    /**
     * mInitialMotionY is the down point that the pull distance is measured from; the last values
     * feed the slop test.
     */
    private float mInitialMotionY, mLastMotionX, mLastMotionY;
    private boolean mIsBeingDragged;

    /**
     * At most one of the two listener fields is non-null, because each setter clears the other.
     */
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    /**
     * Held so a newer scroll, a new drag or detaching can cancel a running animation.
     */
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // dp to px with rounding: 60 dp at density 3 gives 180.5, truncated to 180.
        mLoadingHeight = (int) (LOADING_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);

        // The inner view takes the XML attributes (divider, numColumns...) but not the id, which
        // stays with this container, nor a hidden state: visibility is set on the container.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);

        mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
        mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        // Height 0 with weight 1 gives the content all space left over, so header and footer stay
        // exactly mLoadingHeight tall.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        // Applies the default PULL_FROM_START mode: header visible, footer gone.
        updateUIForMode();
    }

    /**
     * Creates the view that holds the content, e.g. a ListView.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the content is scrolled to its top, so a downward pull moves the header.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the content is scrolled to its end, so an upward pull moves the footer.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    /**
     * Setting the same mode again does nothing, so an ongoing pull is not disturbed.
     */
    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * Ends a refresh and hides the header or footer again; does nothing when no refresh runs.
     */
    public final void onRefreshComplete() {
        // Calling it when no refresh is running does not change anything.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * Hides the loading layouts the mode does not use and pulls the used ones out of sight.
     */
    private void updateUIForMode() {
        mHeaderLayout.setVisibility(mMode.showHeader() ? View.VISIBLE : View.GONE);
        mFooterLayout.setVisibility(mMode.showFooter() ? View.VISIBLE : View.GONE);
        // Negative top padding of the header's height places the header just above the visible
        // area; a scrollY of -mLoadingHeight brings it fully into view, and the footer works the
        // same way downward.
        setPadding(0, mMode.showHeader() ? -mLoadingHeight : 0, 0, mMode.showFooter() ? -mLoadingHeight : 0);
        // With BOTH, the last pulled edge is kept; with a single edge it is forced to that edge,
        // and DISABLED falls back to START.
        if (mMode != Mode.BOTH) {
            mCurrentMode = mMode.showFooter() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        }
        // Drops any partial pull offset left from the previous mode.
        scrollTo(0, 0);
    }

    /**
     * True if a permitted edge is reached.
     */
    private boolean isReadyForPull() {
        return (mMode.showHeader() && isReadyForPullStart()) || (mMode.showFooter() && isReadyForPullEnd());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Nothing is intercepted while refreshing, so the content can be scrolled normally.
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        final int action = event.getAction();
        // The gesture is over; the drag flag is cleared so the next gesture starts fresh.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a pull has started, every later move is taken from the children and goes to
        // onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded even though the down itself is passed to the
                // children, so a later move can be measured from it.
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event);
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    /**
     * Starts a pull once the finger has moved past the touch slop, mostly vertically, towards an
     * edge the content is scrolled to.
     */
    private void checkStartDrag(MotionEvent event) {
        final float y = event.getY();
        final float dy = y - mLastMotionY;
        final float dx = event.getX() - mLastMotionX;
        // With a slop of 24 px, dy 30 and dx 10 starts a pull, while dy 30 with dx 40 counts as a
        // horizontal swipe and is left to the content.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            // Only mLastMotionY moves; mInitialMotionY stays at the down point, so the slop is
            // included in the pull distance.
            if (dy >= 1f && mMode.showHeader() && isReadyForPullStart()) {
                mLastMotionY = y;
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_START;
            } else if (dy <= -1f && mMode.showFooter() && isReadyForPullEnd()) {
                mLastMotionY = y;
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_END;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down arrives here only when no child took it; returning true only when an edge
                // is reached keeps the rest of the gesture coming here.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Reached here without an interception when no child took the touch.
                if (!mIsBeingDragged) {
                    checkStartDrag(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Releasing past the threshold with no listener set scrolls back like a short
                    // pull.
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Follows the finger and switches between "pull" and "release" once the loading layout is
     * fully shown.
     */
    private void pullEvent() {
        final int newScroll;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // Pulling up from 500 to 200 gives max(300, 0) / 2 = 150, so scrollY 150 shows the
            // footer; moving back past the down point clamps to 0 instead of showing the header.
            newScroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        } else {
            // Pulling down from 200 to 500 gives min(-300, 0) / 2 = -150, revealing the header.
            newScroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        }
        // Stops a running return animation so it does not fight the finger.
        stopScrollAnimation();
        scrollTo(0, newScroll);
        if (newScroll != 0) {
            // With mLoadingHeight 180, |scroll| 150 sets PULL_TO_REFRESH, 190 then sets
            // RELEASE_TO_REFRESH, and dropping back to 170 returns to PULL_TO_REFRESH; at scroll 0
            // the state is left as it is.
            if (mState != State.PULL_TO_REFRESH && mLoadingHeight >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && mLoadingHeight < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private void setState(State state) {
        mState = state;
        // mCurrentMode decides which layout shows the pull, release and refreshing stages.
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            // Both layouts are reset because the pulled edge may have changed since the last
            // refresh.
            case RESET:
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                // Parks the container exactly one loading height from rest so the whole loading
                // layout stays visible during the refresh.
                smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mLoadingHeight : -mLoadingHeight);
                // The listener runs synchronously after the scroll animation has been started.
                callRefreshListener();
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            // For OnRefreshListener2 the pulled edge picks the method: the footer gives
            // onPullUpToRefresh, the header onPullDownToRefresh.
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        stopScrollAnimation();
        // Nothing is animated when already at the target, for example a reset after a release at
        // scroll 0.
        if (getScrollY() == y) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(SCROLL_DURATION);
        // Each animation frame moves the whole container to the interpolated offset.
        mScrollAnimator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        mScrollAnimator.start();
    }

    private void stopScrollAnimation() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it does not keep scrolling a view that has left the window.
        stopScrollAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * True when an AbsListView shows its first row from the top, or has no rows.
     */
    static boolean isFirstItemVisible(AbsListView view) {
        final Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            // An empty or missing adapter counts as being at the top, so an empty list can still
            // be pulled.
            return true;
        }
        if (view.getFirstVisiblePosition() > 0) {
            return false;
        }
        final View first = view.getChildAt(0);
        // Padding is allowed for: the first row must start at or below the top padding. A row not
        // yet laid out counts as visible.
        return first == null || first.getTop() >= view.getPaddingTop();
    }

    /**
     * True when an AbsListView shows its last row down to the bottom, or has no rows.
     */
    static boolean isLastItemVisible(AbsListView view) {
        final Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        final int lastIndex = adapter.getCount() - 1;
        final int lastVisible = view.getLastVisiblePosition();
        if (lastVisible < lastIndex) {
            return false;
        }
        // Visible rows are child indexes relative to the first visible position: with 20 rows
        // shown from 12 to 19, the last row is child 7.
        final View last = view.getChildAt(lastVisible - view.getFirstVisiblePosition());
        // The last row's bottom must be within the height minus the bottom padding.
        return last == null || last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

    /**
     * The header or footer: a spinner, an optional image and the stage label, with an optional
     * last-updated line below it.
     */
    static class LoadingLayout extends FrameLayout implements ILoadingLayout {
        private final ProgressBar mProgress;
        private final ImageView mImage;
        private final TextView mLabel;
        private final TextView mSubLabel;
        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;
        private CharSequence mRefreshingLabel;

        /**
         * Spinner, image and second line start hidden; the image and second line appear only when
         * given content through the setters.
         */
        LoadingLayout(Context context, Mode mode) {
            super(context);
            LinearLayout inner = new LinearLayout(context);
            inner.setOrientation(HORIZONTAL);
            inner.setGravity(Gravity.CENTER_VERTICAL);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(View.GONE);
            mImage = new ImageView(context);
            mImage.setVisibility(View.GONE);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            // Padding is given in raw pixels, not dp.
            texts.setPadding(16, 0, 16, 0);
            mLabel = new TextView(context);
            mLabel.setTextSize(14);
            mSubLabel = new TextView(context);
            mSubLabel.setTextSize(12);
            mSubLabel.setVisibility(View.GONE);
            texts.addView(mLabel);
            texts.addView(mSubLabel);
            inner.addView(mProgress);
            inner.addView(mImage);
            inner.addView(texts);
            addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // The footer gets load-more texts and the header refresh texts; the setters below may
            // replace them.
            if (mode == Mode.PULL_FROM_END) {
                mPullLabel = "上拉加载更多";
                mReleaseLabel = "松开加载";
                mRefreshingLabel = "正在加载…";
            } else {
                mPullLabel = "下拉刷新";
                mReleaseLabel = "松开刷新";
                mRefreshingLabel = "正在刷新…";
            }
            // Puts the pull text on the label before the first pull.
            reset();
        }

        /**
         * Leaves the image as it was and only hides the spinner and restores the pull text.
         */
        void reset() {
            mProgress.setVisibility(View.GONE);
            mLabel.setText(mPullLabel);
        }

        void pullToRefresh() {
            mLabel.setText(mPullLabel);
        }

        void releaseToRefresh() {
            mLabel.setText(mReleaseLabel);
        }

        void refreshing() {
            mProgress.setVisibility(View.VISIBLE);
            mLabel.setText(mRefreshingLabel);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            // Only stored; the new text shows at the next state change, not at once.
            mPullLabel = pullLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mSubLabel.setText(label);
            // Null or empty text hides the second line instead of leaving a blank row.
            mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            mImage.setImageDrawable(drawable);
            // Passing null hides the image again.
            mImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            mLabel.setTypeface(tf);
            mSubLabel.setTypeface(tf);
        }
    }
}
