/*
 * onInterceptTouchEvent takes the gesture from the content once a downward drag passes the touch
 * slop. onTouchEvent then tracks the pull in offset. On release, the view either snaps to the
 * header height and fires the listener, or springs back to 0. moveTo is the only place offset
 * changes during touches, and it shifts header and content by the difference. onLayout reapplies
 * the full offset after each layout. No pull starts while refreshing or while the content can
 * still scroll up, so the caller ends a refresh with setRefreshing(false).
 */
package comq.quxiaoyuan.xysh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh layout. It hosts a header above its content child; pulling the content down
 * moves both, and releasing past the header height starts a refresh.
 */
public class SwipeRefreshHelper extends FrameLayout {
    private final ISwipeHeaderView headerView;
    private final int touchSlop;
    private View target;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private boolean refreshing;
    /**
     * Y position of the last ACTION_DOWN. The pull distance is measured from it, so it includes
     * the slop that came before interception.
     */
    private float downY;
    /** How far header and content are pulled down, in pixels. */
    private int offset;

    public SwipeRefreshHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        NormalSwipeHeaderView header = new NormalSwipeHeaderView(context);
        headerView = header;
        // The header is added here, before any XML children, so it is child 0 and its height is
        // fixed at the header's own height.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, (int) header.getHeaderHeight()));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any child other than the header becomes the target. If there are several, the last one
        // wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                target = getChildAt(i);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places header and content at top 0. Then, with a header height of 150, offset 0
        // puts the header at -150, fully hidden, and offset 150 brings it to 0.
        super.onLayout(changed, left, top, right, bottom);
        // Layout puts every child at the top; shift them back to the current pull offset.
        headerView.move(offset - (int) headerView.getHeaderHeight());
        if (target != null) {
            target.offsetTopAndBottom(offset);
        }
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // Snapping to exactly the header height leaves the whole header visible while
            // refreshing.
            moveTo((int) headerView.getHeaderHeight());
            headerView.setRefreshState(ISwipeHeaderView.STATE_REFRESHING);
        } else {
            moveTo(0);
            headerView.setRefreshState(ISwipeHeaderView.STATE_NORMAL);
        }
    }

    private boolean canPull() {
        // canScrollVertically(-1) is true while the content can still scroll up, so the drag
        // belongs to the content. A pull only starts at the content's top.
        return isEnabled() && !refreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down is not intercepted, so the content still gets taps and its own scrolling.
                // Only the start point is kept.
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Take over the gesture once it is a pull down.
                return ev.getY() - downY > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: down at y 200 and the finger at 350 gives offset 150. Dragging above
                // the start point clamps the offset to 0.
                moveTo(Math.max(0, (int) (ev.getY() - downY)));
                headerView.updatePullDownState(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The comparison is strict: with a header height of 150, releasing at 150 springs
                // back and releasing at 151 refreshes.
                if (offset > headerView.getHeaderHeight()) {
                    setRefreshing(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed so the gesture stays here.
                return true;
        }
    }

    private void moveTo(int newOffset) {
        // offsetTopAndBottom moves by a difference, so the old offset is subtracted. The header's
        // move is given the same difference.
        int delta = newOffset - offset;
        offset = newOffset;
        headerView.move(delta);
        if (target != null) {
            target.offsetTopAndBottom(delta);
        }
    }
}
