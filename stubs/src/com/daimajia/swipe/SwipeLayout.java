// Stand-in for daimajia's SwipeLayout: the last child is the surface; a horizontal drag towards the
// drag edge slides it aside to reveal the bottom view given to addDrag, and releasing past half way
// opens, otherwise closes. Listeners hear onStartOpen/onStartClose, onUpdate, onHandRelease,
// then onOpen/onClose.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * Only Left and Right exist here; the library also offers Top and Bottom, so vertical swipes
     * cannot be set up with this stub.
     */
    public enum DragEdge {
        Left, Right
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private ShowMode mShowMode = ShowMode.PullOut;
    private DragEdge mDragEdge = DragEdge.Right;
    private View mBottomView;
    private Status mStatus = Status.Close;
    private int mOffset;
    private int mStartOffset;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void removeAllSwipeListener() {
        mListeners.clear();
    }

    public void setShowMode(ShowMode showMode) {
        mShowMode = showMode;
        setOffset(mOffset);
    }

    /**
     * Keeps one bottom view, replacing any earlier one and switching the edge, while the library
     * keeps a bottom view for each edge.
     */
    public void addDrag(DragEdge dragEdge, View bottomView) {
        mDragEdge = dragEdge;
        mBottomView = bottomView;
        setOffset(mOffset);
    }

    public Status getOpenStatus() {
        return mStatus;
    }

    /**
     * open() and close() jump straight to the end offset with a single onUpdate, while the
     * library's versions animate the move and report onUpdate along the way.
     */
    public void open() {
        settle(true);
    }

    public void close() {
        settle(false);
    }

    private int getDragDistance() {
        return mBottomView == null ? 0 : mBottomView.getMeasuredWidth();
    }

    private int direction() {
        return mDragEdge == DragEdge.Right ? -1 : 1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBottomView != null) {
            int width = mBottomView.getMeasuredWidth();
            int bottomLeft = mDragEdge == DragEdge.Right ? getWidth() - width : 0;
            mBottomView.layout(bottomLeft, mBottomView.getTop(), bottomLeft + width, mBottomView.getBottom());
        }
        setOffset(mStatus == Status.Open ? getDragDistance() : mOffset);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        View surface = getChildAt(getChildCount() - 1);
        if (surface != null && surface != mBottomView) {
            surface.setTranslationX(direction() * offset);
        }
        if (mBottomView != null) {
            mBottomView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            mBottomView.setTranslationX(mShowMode == ShowMode.PullOut
                    ? -direction() * (getDragDistance() - offset) : 0);
        }
    }

    private void startMove() {
        boolean opening = mStatus == Status.Close;
        mStatus = Status.Middle;
        for (SwipeListener listener : new ArrayList<>(mListeners)) {
            if (opening) {
                listener.onStartOpen(this);
            } else {
                listener.onStartClose(this);
            }
        }
    }

    private void settle(boolean open) {
        if (mStatus == (open ? Status.Open : Status.Close)) {
            return;
        }
        if (mStatus != Status.Middle) {
            startMove();
        }
        setOffset(open ? getDragDistance() : 0);
        mStatus = open ? Status.Open : Status.Close;
        for (SwipeListener listener : new ArrayList<>(mListeners)) {
            listener.onUpdate(this, direction() * mOffset, 0);
            if (open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    private boolean checkDrag(MotionEvent event) {
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        if (!mDragging && mBottomView != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            startMove();
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                break;
            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.addMovement(event);
                checkDrag(event);
                break;
        }
        return mDragging;
    }

    private void down(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mStartOffset = mOffset;
        mDragging = false;
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.addMovement(event);
                if (checkDrag(event)) {
                    int offset = (int) (mStartOffset + direction() * (event.getX() - mDownX));
                    setOffset(Math.max(0, Math.min(getDragDistance(), offset)));
                    for (SwipeListener listener : new ArrayList<>(mListeners)) {
                        listener.onUpdate(this, direction() * mOffset, 0);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mVelocityTracker.addMovement(event);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float xvel = mVelocityTracker.getXVelocity();
                    float yvel = mVelocityTracker.getYVelocity();
                    for (SwipeListener listener : new ArrayList<>(mListeners)) {
                        listener.onHandRelease(this, xvel, yvel);
                    }
                    settle(mOffset * 2 > getDragDistance());
                }
                mVelocityTracker.recycle();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
