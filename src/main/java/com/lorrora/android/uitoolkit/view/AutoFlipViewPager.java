/*
 * A ViewPager that advances one page on a timer and wraps from the last page to the first.
 * setAdapter queues the first delayed flip message. Each page selection replaces any pending
 * message with a new one flipInterval later, so a manual swipe restarts the wait. When the message
 * fires, MyHandler moves to the next page unless a touch is in progress, and that page change
 * queues the following flip. The handler holds the view only through a weak reference, so queued
 * messages do not keep it reachable.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorrora.android.uitoolkit.R;

import java.lang.ref.WeakReference;

public class AutoFlipViewPager extends ViewPager {
    private static final String TAG = AutoFlipViewPager.class.getSimpleName();

    /**
     * Delay between flips in milliseconds, replaced by the flip_interval XML attribute when it is
     * set.
     */
    private static final int DEFAULT_INTERVAL = 5 * 1000;
    private static final int MSG_NEXT_BANNER = 1;

    private int flipInterval = DEFAULT_INTERVAL;
    private MyHandler handler;
    /**
     * Set on touch down and cleared on up or cancel in dispatchTouchEvent; read when a flip
     * message fires.
     */
    private boolean autoFlipPaused = false;

    private static class MyHandler extends Handler {
        private final WeakReference<AutoFlipViewPager> mRef;

        public MyHandler(AutoFlipViewPager autoFlipViewPager){
            mRef = new WeakReference<>(autoFlipViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has already been collected, the message is dropped.
            AutoFlipViewPager autoFlipViewPager = mRef.get();
            if(autoFlipViewPager == null){
                return;
            }
            switch (msg.what) {
                case MSG_NEXT_BANNER:
                    // Clears any other queued flip, so only the message being handled acts.
                    removeMessages(MSG_NEXT_BANNER);
                    // While a touch is in progress no page changes, so onPageSelected queues no
                    // new flip from this message.
                    if (!autoFlipViewPager.isAutoFlipPaused()) {
                        autoFlipViewPager.toNext();
                    }
                    break;
            }
        }
    }

    public AutoFlipViewPager(Context context) {
        this(context, null);
    }

    public AutoFlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoFlipViewPager);
        if(ta != null){
            int n = ta.getIndexCount();
            // Only attributes actually given a value are iterated, so an absent flip_interval
            // leaves DEFAULT_INTERVAL in place.
            for (int i = 0; i < n; i++) {
                int itemId = ta.getIndex(i);
                if(itemId == R.styleable.AutoFlipViewPager_flip_interval){
                    flipInterval = ta.getInt(itemId, DEFAULT_INTERVAL);
                }
            }
            ta.recycle();
        }
        handler = new MyHandler(this);
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Removing before sending keeps at most one pending flip, and each selection
                // restarts the full interval.
                handler.removeMessages(MSG_NEXT_BANNER);
                handler.sendEmptyMessageDelayed(MSG_NEXT_BANNER, getFlipInterval());
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            autoFlipPaused = false;
        } else if (action == MotionEvent.ACTION_DOWN) {
            autoFlipPaused = true;
        }
        // An exception from the superclass is reported as an unhandled event instead of
        // propagating.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void toNext() {
        if(getAdapter() != null){
            int count = getAdapter().getCount();
            if (count > 0) {
                int current = getCurrentItem();
                // Wraps around: with 4 pages, item 3 goes to (3 + 1) % 4 = 0.
                current = (current + 1) % count;
                try {
                    setCurrentItem(current);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isAutoFlipPaused(){
        return autoFlipPaused;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Starts the cycle. Later flips are queued from onPageSelected.
        handler.sendEmptyMessageDelayed(MSG_NEXT_BANNER, flipInterval);
    }

    public int getFlipInterval() {
        return flipInterval;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }
}
