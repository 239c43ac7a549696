/*
 * Swipe-to-reveal row built on ViewDragHelper. The last child is the surface, and each addDrag
 * call registers a bottom view for one edge, with the most recently added edge becoming the active
 * one. mSurfaceOffset records the surface position: onLayout re-applies it, and
 * onViewPositionChanged recomputes it after every drag or settle step. onInterceptTouchEvent
 * claims a gesture only after a mostly horizontal move past the touch slop, and onTouchEvent then
 * handles the rest. ViewDragHelper clamps the drag to the bottom view's width and, on release,
 * settles the row open or closed, animated through computeScroll.
 */
package com.garnotra.ehome.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 侧滑布局：最后一个子 View 是表层（surface），addDrag 登记的子 View 是滑开后露出的底层。
 * 横向拖动表层即可露出底层；松手时超过一半则停在打开位置，否则合上。
 */
public class SwipeLayout extends FrameLayout {

    /**
     * PullOut：底层贴着表层一起被拉出；LayDown：底层不动，表层滑开后露出它。
     */
    public enum ShowMode {
        LayDown, PullOut
    }

    public enum DragEdge {
        Left, Right
    }

    private final ViewDragHelper mDragHelper;
    private final int mTouchSlop;
    /**
     * One bottom view per edge: adding another view for the same edge replaces the earlier one.
     */
    private final Map<DragEdge, View> mDragEdges = new HashMap<>();
    /**
     * Edge used for dragging and opening. Only its bottom view is visible and can be captured.
     */
    private DragEdge mCurrentDragEdge = DragEdge.Right;
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mSwipeEnabled = true;
    private boolean mClickToClose = false;

    /** 表层相对原位的横向偏移：0 为合上，负值为向左滑开（右侧底层）。 */
    private int mSurfaceOffset = 0;
    private float mDownX, mDownY;
    private boolean mIsBeingDragged;
    /**
     * Set on ACTION_DOWN when a tap on the open surface should close the row instead of reaching
     * the surface's children.
     */
    private boolean mTapToClose;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, mDragCallback);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    /**
     * 登记某一侧的底层 View（须已是本布局的子 View），之后从这一侧滑开。
     */
    public void addDrag(DragEdge edge, View child) {
        // The new edge becomes the current one even if another edge was registered earlier.
        mDragEdges.put(edge, child);
        mCurrentDragEdge = edge;
        requestLayout();
    }

    public void setClickToClose(boolean clickToClose) {
        mClickToClose = clickToClose;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public View getSurfaceView() {
        if (getChildCount() == 0) {
            return null;
        }
        return getChildAt(getChildCount() - 1);
    }

    private View getCurrentBottomView() {
        return mDragEdges.get(mCurrentDragEdge);
    }

    private int getDragDistance() {
        View bottom = getCurrentBottomView();
        // Zero when the current edge has no bottom view, which clamps every drag to offset 0.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public boolean isOpen() {
        // Any nonzero offset counts as open, including a row that is partly dragged or still
        // settling.
        return mSurfaceOffset != 0;
    }

    /**
     * 平滑合上。
     */
    public void close() {
        View surface = getSurfaceView();
        if (surface == null || mSurfaceOffset == 0) {
            return;
        }
        // smoothSlideViewTo returns true while the surface still has to move. The posted frame
        // leads to computeScroll, which keeps settling until the slide is done.
        if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), getPaddingTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 平滑打开。
     */
    public void open() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft() + openOffset(), getPaddingTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int openOffset() {
        // The right edge opens leftwards with a negative offset: a 160 px bottom view gives -160.
        return mCurrentDragEdge == DragEdge.Right ? -getDragDistance() : getDragDistance();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places every child first; the surface and bottom views are then moved to
        // their swipe positions.
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // 最多只能滑开底层的宽度
        int distance = getDragDistance();
        // Keeps the stored offset within the current bottom view's width, for example after that
        // view shrinks or the edge changes.
        mSurfaceOffset = Math.max(-distance, Math.min(distance, mSurfaceOffset));
        // Applying the offset again here keeps an open row open across later layout passes.
        int l = getPaddingLeft() + mSurfaceOffset;
        int t = getPaddingTop();
        surface.layout(l, t, l + surface.getMeasuredWidth(), t + surface.getMeasuredHeight());
        for (Map.Entry<DragEdge, View> e : mDragEdges.entrySet()) {
            layoutBottom(e.getKey(), e.getValue(), surface);
        }
    }

    private void layoutBottom(DragEdge edge, View bottomView, View surface) {
        if (bottomView == null || bottomView == surface) {
            return;
        }
        int w = bottomView.getMeasuredWidth();
        int t = getPaddingTop();
        int b = t + surface.getMeasuredHeight();
        int l;
        if (edge == DragEdge.Right) {
            // PullOut puts the bottom view flush against the surface's right side, so it slides in
            // with the surface; LayDown pins it to the right padding edge. Example: a 400 px wide
            // row with no padding, a 160 px bottom view and offset -160 puts the surface at
            // -160..240 and the bottom view at 240..400 in both modes.
            l = mShowMode == ShowMode.PullOut ? surface.getRight() : getWidth() - getPaddingRight() - w;
        } else {
            // Mirrors the right-edge case for the left edge.
            l = mShowMode == ShowMode.PullOut ? surface.getLeft() - w : getPaddingLeft();
        }
        bottomView.layout(l, t, l + w, b);
        // 只显示当前这一侧的底层
        bottomView.setVisibility(edge == mCurrentDragEdge ? VISIBLE : INVISIBLE);
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface and the active bottom view can be grabbed, and nothing is captured
            // while swiping is off.
            return mSwipeEnabled && (child == getSurfaceView() || child == getCurrentBottomView());
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets ViewDragHelper start horizontal drags over clickable children.
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int distance = getDragDistance();
            int minOffset = mCurrentDragEdge == DragEdge.Right ? -distance : 0;
            int maxOffset = mCurrentDragEdge == DragEdge.Right ? 0 : distance;
            // Works in surface offsets, so the same clamp suits both the surface and the bottom
            // view. Example (right edge, 160 px): offset -150, child left 250 and proposed left
            // 230 give offset -170, clamped to -160, so the returned left is 240.
            int newOffset = mSurfaceOffset + (left - child.getLeft());
            newOffset = Math.max(minOffset, Math.min(maxOffset, newOffset));
            return child.getLeft() + (newOffset - mSurfaceOffset);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Holds the vertical position fixed.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View surface = getSurfaceView();
            View bottom = getCurrentBottomView();
            if (changedView == surface) {
                if (bottom != null && mShowMode == ShowMode.PullOut) {
                    // Keeps a PullOut bottom view attached to the surface's edge.
                    bottom.offsetLeftAndRight(dx);
                }
            } else if (changedView == bottom) {
                // 拖的是底层：表层跟着动，LayDown 时底层留在原处
                if (mShowMode == ShowMode.LayDown) {
                    bottom.offsetLeftAndRight(-dx);
                }
                surface.offsetLeftAndRight(dx);
            }
            // Keeps mSurfaceOffset in step with the view during drags and settles, so a layout
            // pass in the middle of an animation keeps the current position.
            mSurfaceOffset = surface.getLeft() - getPaddingLeft();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int distance = getDragDistance();
            float minVel = mDragHelper.getMinVelocity();
            boolean open;
            if (mCurrentDragEdge == DragEdge.Right) {
                // A fling faster than the helper's minimum velocity decides by its direction;
                // otherwise the row opens when dragged past half the distance. Example (right
                // edge, 160 px): offset -90 with xvel 0 gives -90 < -80, so the row opens.
                open = xvel < -minVel || (xvel <= minVel && mSurfaceOffset < -distance / 2);
            } else {
                open = xvel > minVel || (xvel >= -minVel && mSurfaceOffset > distance / 2);
            }
            View surface = getSurfaceView();
            int target = getPaddingLeft() + (open ? openOffset() : 0);
            if (releasedChild == surface) {
                mDragHelper.settleCapturedViewAt(target, getPaddingTop());
            } else {
                mDragHelper.smoothSlideViewTo(surface, target, getPaddingTop());
            }
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    };

    @Override
    public void computeScroll() {
        // Advances the settle animation one step per frame and asks for another frame until it
        // ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private boolean isTouchOnSurface(MotionEvent ev) {
        View surface = getSurfaceView();
        // Uses the surface's current, shifted bounds, with the right and bottom edges excluded.
        return surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight()
                && ev.getY() >= surface.getTop() && ev.getY() < surface.getBottom();
    }

    /**
     * 横向移动超过 touchSlop 且大于纵向时才算侧滑，纵向移动留给外层列表滚动。
     */
    private void checkCanDrag(MotionEvent ev) {
        if (mIsBeingDragged) {
            return;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            // Stays set until ACTION_UP or ACTION_CANCEL resets it, so later small moves keep
            // dragging.
            mIsBeingDragged = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsBeingDragged = false;
                // The helper receives every ACTION_DOWN so it knows the starting point if a drag
                // is recognised later.
                mDragHelper.processTouchEvent(ev);
                // 打开状态下点表层只合上，不把点击交给表层
                mTapToClose = mClickToClose && isOpen() && isTouchOnSurface(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkCanDrag(ev);
                if (mIsBeingDragged) {
                    // Moves reach the helper only after the gesture counts as a swipe, so small or
                    // vertical moves still go to the children.
                    mDragHelper.processTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mDragHelper.processTouchEvent(ev);
                } else {
                    // With no swipe, the helper's pending state is dropped and the children handle
                    // the tap.
                    mDragHelper.abort();
                }
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent.
        return mIsBeingDragged || mTapToClose;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragHelper.processTouchEvent(ev);
                // Returns true so that later events of a gesture no child took keep coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkCanDrag(ev);
                if (mIsBeingDragged) {
                    mDragHelper.processTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mDragHelper.processTouchEvent(ev);
                } else {
                    mDragHelper.abort();
                    // A plain tap that was intercepted on the open surface only closes the row.
                    if (mTapToClose) {
                        close();
                    }
                }
                mIsBeingDragged = false;
                // Both flags are cleared so the next gesture starts fresh.
                mTapToClose = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mDragHelper.processTouchEvent(ev);
                } else {
                    mDragHelper.abort();
                }
                mIsBeingDragged = false;
                mTapToClose = false;
                return true;
            default:
                return true;
        }
    }
}
