/*
 * Contract for a pull-to-refresh header: its height, one of the four int states below via
 * setRefreshState, pull progress as a float, and a move by an offset.
 */
package comq.quxiaoyuan.xysh;

/** 下拉刷新view的行为 */
public interface ISwipeHeaderView {
    static final int STATE_READY = 0;
    static final int STATE_NEED_SWIPE_DOWN = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_NORMAL = 3;

    float getHeaderHeight();

    /**
     * 刷新headerView状态
     */
    void setRefreshState(int state);

    /**
     * 下拉进度
     *
     * @param percent
     */
    void updatePullDownState(float percent);

    void move(int offset);
}
