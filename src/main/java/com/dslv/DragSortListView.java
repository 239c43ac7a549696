/*
 * Turns a long press on a list row into a drag. dispatchTouchEvent schedules startDrag after the
 * long-press timeout. startDrag copies the row into a bitmap and takes over the gesture. Each
 * later move runs updateFloat to place that bitmap and recompute the target row, and UP or CANCEL
 * runs stopDrag, which reports a drop only for UP. While a drag lasts, mAutoScroll ticks every 30
 * ms to scroll near the edges, and the draw overrides hide the source row, paint the floating
 * bitmap and mark the insertion edge. mFromPos and mToPos count header rows until stopDrag
 * subtracts them.
 */
package com.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可拖动排序的 ListView：长按一行将其提起，随手指移动，松手时通过 DropListener 报告
 * drop(from, to)（均为适配器位置，to 为该行最终所在位置）。拖到上下边缘时列表自动滚动。
 */
public class DragSortListView extends ListView {

    /**
     * 松手时回调；调用方负责在适配器中移动数据。
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener mDropListener;
    private boolean mDragEnabled = true;

    /**
     * If the finger moves more than this many pixels before the long press fires, the pending drag
     * is cancelled, so ordinary scrolling never lifts a row.
     */
    private final int mTouchSlop;
    /**
     * Auto-scroll distance per 30 ms tick: 8 dp and at least 1 px, e.g. 24 px at density 3.
     */
    private final int mScrollStep;
    private final Paint mLinePaint = new Paint();
    private final Paint mFloatPaint = new Paint();

    /**
     * mLastY is the latest finger Y in view coordinates; updateFloat and mAutoScroll both read it.
     */
    private float mDownX, mDownY, mLastY;
    /**
     * The row under the finger at ACTION_DOWN, which startDrag will lift; INVALID_POSITION when
     * the press hit no row.
     */
    private int mDownPos = INVALID_POSITION;

    private boolean mDragging;
    /** 拖动中的列表位置（含头部视图） */
    private int mFromPos, mToPos;
    /**
     * Snapshot of the lifted row, set in startDrag and recycled and cleared in stopDrag.
     */
    private Bitmap mFloatBitmap;
    /**
     * Top of the floating bitmap in view coordinates.
     */
    private float mFloatTop;
    /**
     * Distance from the row's top to the touch point, kept so the row does not jump under the
     * finger: pressing 30 px below a row top gives 30, and a finger at y=400 then draws the bitmap
     * at 370.
     */
    private float mTouchOffset;

    /**
     * Posted on ACTION_DOWN with the long-press timeout; removed on a move past the slop, on UP,
     * CANCEL, disabling or detach.
     */
    private final Runnable mStartDrag = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    /**
     * Repeating tick that reposts itself while mDragging is true, even when nothing scrolls, so a
     * finger held still near an edge keeps scrolling; stopDrag removes it.
     */
    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            if (!mDragging) {
                return;
            }
            // The edge zones are the top and bottom sixths: with height 600, a finger above y=100
            // scrolls up and one below y=500 scrolls down.
            int edge = getHeight() / 6;
            int dy = 0;
            if (mLastY < edge) {
                dy = -mScrollStep;
            } else if (mLastY > getHeight() - edge) {
                dy = mScrollStep;
            }
            // canScrollList keeps the tick from pushing past either end. After a scroll the rows
            // have moved under the stationary float, so the target is recomputed.
            if (dy != 0 && canScrollList(dy)) {
                scrollListBy(dy);
                mToPos = targetPosition();
                invalidate();
            }
            postDelayed(this, 30);
        }
    };

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mScrollStep = Math.max(1, (int) (8 * density));
        mLinePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        // Line width scales with density but never drops below 2 px.
        mLinePaint.setStrokeWidth(Math.max(2, 3 * density));
        // Alpha 200 of 255 makes the floating row partly see-through.
        mFloatPaint.setAlpha(200);
    }

    public void setDropListener(DropListener l) {
        mDropListener = l;
    }

    /**
     * Disabling drag in the middle of a drag ends it without a drop and also discards a pending
     * long press.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
        if (!enabled) {
            removeCallbacks(mStartDrag);
            if (mDragging) {
                stopDrag(false);
            }
        }
    }

    /**
     * 行从 from 移到 to（适配器位置）后，让选中状态跟着移动：中间的行各挪一位。
     */
    public void moveCheckState(int from, int to) {
        // getCheckedItemPositions returns null when the list has no choice mode, so there is
        // nothing to move.
        SparseBooleanArray states = getCheckedItemPositions();
        if (states == null || from == to) {
            return;
        }
        // Callers pass adapter positions, but check states are keyed by list positions, which
        // include headers.
        int headers = getHeaderViewsCount();
        from += headers;
        to += headers;
        // Saved before the loops overwrite position from.
        boolean moved = states.get(from);
        // Example with no headers, moving from 1 to 3: rows 1 and 2 take the states of rows 2 and
        // 3, and row 3 then gets row 1's saved state, matching the rows in between shifting up by
        // one.
        if (from < to) {
            for (int i = from; i < to; i++) {
                setItemChecked(i, states.get(i + 1));
            }
        } else {
            for (int i = from; i > to; i--) {
                setItemChecked(i, states.get(i - 1));
            }
        }
        setItemChecked(to, moved);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With drag off and no drag in progress, touches go straight to the list; a drag already
        // under way still gets its moves and release here.
        if (!mDragEnabled && !mDragging) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDownPos = pointToPosition((int) mDownX, (int) mDownY);
                // A new press discards any long press left over from the previous gesture before
                // it may schedule a new one.
                removeCallbacks(mStartDrag);
                if (mDownPos != INVALID_POSITION) {
                    postDelayed(mStartDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = ev.getY();
                // During a drag, moves are consumed and never reach the list, so it neither
                // scrolls nor highlights.
                if (mDragging) {
                    updateFloat();
                    return true;
                }
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    removeCallbacks(mStartDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mStartDrag);
                if (mDragging) {
                    mLastY = ev.getY();
                    // Only ACTION_UP reports a drop; ACTION_CANCEL ends the drag and leaves the
                    // row where it was.
                    stopDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        int headers = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        // Header and footer rows cannot be lifted; last is the list position of the final adapter
        // row.
        if (mDownPos < headers || mDownPos > last) {
            return;
        }
        View child = getChildAt(mDownPos - getFirstVisiblePosition());
        // The row must be laid out with a nonzero size before it can be copied into a bitmap.
        if (child == null || child.getWidth() <= 0 || child.getHeight() <= 0) {
            return;
        }
        mFloatBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(mFloatBitmap));
        mTouchOffset = mDownY - child.getTop();
        mFromPos = mDownPos;
        mToPos = mDownPos;
        mDragging = true;
        // 手势交给拖动：列表本身收到取消，不再当作点击或滚动
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        // Keeps parents such as scroll containers from intercepting the rest of the gesture.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Places the float and sets mToPos at once so the first frame already shows it, then
        // starts the auto-scroll ticks.
        updateFloat();
        post(mAutoScroll);
    }

    private void updateFloat() {
        // The float stays inside the list: with height 600 and an 80 px row, mFloatTop is clamped
        // to 0..520, so a finger at 590 with offset 20 gives 520, not 570.
        float max = Math.max(0, getHeight() - mFloatBitmap.getHeight());
        mFloatTop = Math.max(0, Math.min(mLastY - mTouchOffset, max));
        mToPos = targetPosition();
        invalidate();
    }

    /**
     * 浮动行中线所在的行即目标位置；落在分隔线或列表两端之外时取最近的行。
     */
    private int targetPosition() {
        // With no children to measure, the previous target is kept.
        int count = getChildCount();
        if (count == 0 || mFloatBitmap == null) {
            return mToPos;
        }
        int centerY = (int) (mFloatTop + mFloatBitmap.getHeight() / 2f);
        int first = getFirstVisiblePosition();
        int pos = first + count - 1;
        for (int i = 0; i < count; i++) {
            // Picks the first visible child whose bottom lies below the float's centre; if the
            // centre is below every child, the last visible row is kept.
            if (centerY < getChildAt(i).getBottom()) {
                pos = first + i;
                break;
            }
        }
        int min = getHeaderViewsCount();
        int max = getCount() - getFooterViewsCount() - 1;
        // Clamping keeps the target off header and footer rows.
        return Math.max(min, Math.min(pos, max));
    }

    private void stopDrag(boolean drop) {
        removeCallbacks(mAutoScroll);
        mDragging = false;
        if (mFloatBitmap != null) {
            // The bitmap is released as soon as the drag ends, before the listener runs.
            mFloatBitmap.recycle();
            mFloatBitmap = null;
        }
        invalidate();
        int headers = getHeaderViewsCount();
        if (drop && mDropListener != null) {
            // Converts list positions back to adapter positions. from and to are equal when the
            // row is dropped back in its own place.
            mDropListener.drop(mFromPos - headers, mToPos - headers);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // 被提起的行原位置留空
        if (mDragging && getFirstVisiblePosition() + indexOfChild(child) == mFromPos) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mDragging || mFloatBitmap == null) {
            return;
        }
        // Draws the line at the target's bottom when moving down and at its top when moving up,
        // marking where the row will land. It is skipped when the target is scrolled out of view
        // or equals the source.
        View target = getChildAt(mToPos - getFirstVisiblePosition());
        if (target != null && mToPos != mFromPos) {
            float y = mToPos > mFromPos ? target.getBottom() : target.getTop();
            canvas.drawLine(0, y, getWidth(), y, mLinePaint);
        }
        // Drawn last so the float sits above every row and above the line.
        canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching ends any drag without a drop and clears pending callbacks, so no runnable
        // fires on a detached view.
        removeCallbacks(mStartDrag);
        if (mDragging) {
            stopDrag(false);
        }
        super.onDetachedFromWindow();
    }
}
