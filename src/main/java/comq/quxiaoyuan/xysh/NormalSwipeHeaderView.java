/*
 * A pull-to-refresh header that inflates a layout holding two Lottie animations and shows one of
 * them at a time. While the user drags, updatePullDownState turns the overscroll distance into the
 * pull-down animation's progress and records state 0 or 1 according to whether the drag passed the
 * header height. setRefreshState(2) hides the pull-down animation and shows the loading one. move
 * shifts the whole view vertically. The last state set can be read back through getCurrentState.
 */
package comq.quxiaoyuan.xysh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

public class NormalSwipeHeaderView extends RelativeLayout implements ISwipeHeaderView {
    private static final String TAG = "SwipeHeaderView";

    LottieAnimationView mLoadingAnimationView;
    LottieAnimationView mPullingDownAnimationView;
    /**
     * Holds the last value passed to setRefreshState. It starts at 3, which setRefreshState
     * handles like any value other than 2.
     */
    public int currentState = 3;

    public NormalSwipeHeaderView(Context context) {
        super(context);
        init();
    }

    public NormalSwipeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalSwipeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.swipe_header, this);
        mLoadingAnimationView = (LottieAnimationView) findViewById(R.id.anim_loading);
        mPullingDownAnimationView = (LottieAnimationView) findViewById(R.id.anim_pulling_down);
    }

    @Override
    public void setRefreshState(int state) {
        currentState = state;
        switch (state) {
            case 2:
                // loading: swap the pull-down animation for the loading one
                mPullingDownAnimationView.setVisibility(INVISIBLE);
                mLoadingAnimationView.setVisibility(VISIBLE);
                break;
            default:
                //do nothing 不需要特殊处理  会被updatePullDownState()接着处理
                break;
        }
    }

    @Override
    public float getHeaderHeight() {
        // The dimension is truncated to int before it is widened back to float, so a 60.5px
        // dimension is returned as 60.0.
        return (int) getResources().getDimension(R.dimen.swipe_normal_refresh_header_height);
    }

    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void updatePullDownState(float overscrollTop) {
        float height = getHeaderHeight();
        int animHeight = mLoadingAnimationView.getHeight();
        // Before layout both heights can be 0, and the progress division below needs a positive
        // height, so nothing is updated until the views are measured.
        if (height <= 0 || animHeight <= 0) {
            return;
        }

        // Both states fall into the default branch of setRefreshState, so only currentState
        // changes here.
        if (overscrollTop > height) {
            setRefreshState(0);
        } else {
            setRefreshState(1);
        }
        // With height 100, animHeight 40 and overscrollTop 80, progress is (80 - 60) / 100 = 0.2.
        // The animation starts advancing once the drag exceeds height minus animHeight, and the
        // value is below 0 before that point.
        float progress = (overscrollTop - (height - animHeight)) / height;
        // A drag after loading has started brings the pull-down animation back and hides the
        // loading one.
        if (mPullingDownAnimationView.getVisibility() != VISIBLE) {
            mPullingDownAnimationView.setVisibility(VISIBLE);
        }
        if (mLoadingAnimationView.getVisibility() == VISIBLE) {
            mLoadingAnimationView.setVisibility(INVISIBLE);
        }
        mPullingDownAnimationView.setProgress(progress);
    }

    @Override
    public void move(int offset) {
        offsetTopAndBottom(offset);
    }

    public interface OnRefreshStateListener {
        void onStateChange(int state);
    }
}
