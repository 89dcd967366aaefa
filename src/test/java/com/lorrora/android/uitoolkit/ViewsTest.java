/*
 * Robolectric tests with native graphics check custom views by measuring, laying out, drawing into
 * bitmaps and sending synthetic touch events. They cover an auto-flipping pager, a password field
 * with toggle and clear icons, a label with tappable right-hand text, trade-password dots, ratio
 * layouts and a countdown timer. The event helper builds a MotionEvent at a chosen x, and the
 * layout helper forces an exact size so hit tests and drawing use known pixel bounds.
 */
package com.lorrora.android.uitoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.view.AutoFlipViewPager;
import com.lorrora.android.uitoolkit.view.CustomerPasswordEditText;
import com.lorrora.android.uitoolkit.view.QLabelTextView;
import com.lorrora.android.uitoolkit.view.RatioPercentFrameLayout;
import com.lorrora.android.uitoolkit.view.RatioPercentRelativeLayout;
import com.lorrora.android.uitoolkit.view.SimpleTextView;
import com.lorrora.android.uitoolkit.view.TimerView;
import com.lorrora.android.uitoolkit.view.TradePwdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The event has down time equal to event time, y fixed at 10 and no meta state; only the
     * action and x vary.
     */
    private static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }

    /**
     * Measures with EXACTLY specs and lays out at the origin, so the view's size is known without
     * a window pass.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void autoFlipPagerFlipsWrapsAndPausesWhileTouched() {
        // flip_interval is read in milliseconds, so the pager flips every 1000 ms.
        AutoFlipViewPager pager = new AutoFlipViewPager(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.flip_interval, "1000").build());
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 3;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // At 999 ms the first page is still shown, and one more millisecond triggers the flip to
        // page 1. After a further 1000 ms the pager is on page 2, and after another 1000 ms it
        // wraps from the last of the three pages back to 0.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());

        // While a finger is down, a full interval passes with no flip; the UP event clears the
        // paused state.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10));
        assertFalse(pager.isAutoFlipPaused());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void passwordEditTextTogglesVisibilityAndClears() {
        // 20dp icons are 40 px at xhdpi, where density is 2.
        CustomerPasswordEditText edit = new CustomerPasswordEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.password_drawable_height, "20dp")
                .addAttribute(R.attr.clear_drawable_height, "20dp")
                .addAttribute(R.attr.password_hide_drawable, "@mipmap/ic_launcher")
                .addAttribute(R.attr.password_show_drawable, "@mipmap/icon_user")
                .addAttribute(R.attr.clear_content_drawable, "@mipmap/network_fault")
                .addAttribute(android.R.attr.inputType, "textPassword").build());
        activity.setContentView(edit);
        layout(edit, 400, 60);
        int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(passwordType, edit.getInputType());
        // right is the x where the right padding begins, which holds the icons. Five pixels inside
        // it falls on the rightmost icon, the visibility toggle.
        int right = 400 - edit.getTotalPaddingRight();
        // The first UP on the toggle changes the input type from password to plain text, and the
        // second UP switches it back.
        edit.onTouchEvent(event(MotionEvent.ACTION_UP, right - 5));
        assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());
        edit.onTouchEvent(event(MotionEvent.ACTION_UP, right - 5));
        assertEquals(passwordType, edit.getInputType());

        edit.requestFocus();
        edit.setText("secret");
        // dip2px gives the icon width in pixels (20 × 2 = 40), so right − icon − 5 lands on the
        // icon to the toggle's left.
        int icon = CustomerPasswordEditText.dip2px(activity, 20);
        // With focus and text present, an UP on that icon clears the text.
        edit.onTouchEvent(event(MotionEvent.ACTION_UP, right - icon - 5));
        assertEquals("", edit.getText().toString());
        // After the text is empty, a tap at the same spot leaves the input type at password.
        edit.onTouchEvent(event(MotionEvent.ACTION_UP, right - icon - 5));
        assertEquals(passwordType, edit.getInputType());
    }

    @Test
    public void labelTextViewRightTextTapCallsListener() {
        // The right-hand text is set to a short label, with line and star drawing on, 20 px main
        // text and 10 px right text.
        QLabelTextView label = new QLabelTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.char_sequence, "修改")
                .addAttribute(R.attr.draw_line, "true")
                .addAttribute(R.attr.draw_star, "true")
                .addAttribute(android.R.attr.textSize, "20px")
                .addAttribute(R.attr.right_text_size, "10px").build());
        assertEquals(20f, label.getTextSize(), 0f);
        label.setText("手机号");
        label.setClickable(true);
        layout(label, 300, 50);
        // The view is drawn once at 300×50 before any taps are sent.
        label.draw(new Canvas(Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888)));
        assertEquals("修改", label.getCharSequence());
        assertTrue(label.getIsDrawLine());
        AtomicBoolean clicked = new AtomicBoolean();
        label.setCharSequenceOnClickListener(v -> clicked.set(true));
        // An UP at x=20, on the left side, does not reach the right-text listener.
        label.onTouchEvent(event(MotionEvent.ACTION_UP, 20));
        assertFalse(clicked.get());
        // DOWN then UP at x=295, near the right edge, fires the listener and leaves the view not
        // pressed.
        label.onTouchEvent(event(MotionEvent.ACTION_DOWN, 295));
        label.onTouchEvent(event(MotionEvent.ACTION_UP, 295));
        assertTrue(clicked.get());
        assertFalse(label.isPressed());
    }

    @Test
    public void tradePasswordViewDrawsOneDotPerCharacter() {
        TradePwdView view = new TradePwdView(activity);
        view.setText("123");
        layout(view, 600, 100);
        Bitmap bitmap = Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888);
        // With three characters, the point at x=250 is drawn opaque black while x=350 further
        // right stays opaque white. Dots therefore appear only where characters have been entered.
        view.draw(new Canvas(bitmap));
        assertEquals(0xFF000000, bitmap.getPixel(250, 50));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(350, 50));
    }

    @Test
    public void ratioLayoutsTakeHeightFromWidth() {
        RatioPercentFrameLayout frame = new RatioPercentFrameLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.height_width_ratio, "1/2").build());
        // The height spec is UNSPECIFIED, so height comes from width times ratio: 400 × 1/2 = 200,
        // and below 400 × 0.75 = 300.
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, frame.getMeasuredHeight());
        RatioPercentRelativeLayout relative = new RatioPercentRelativeLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.height_width_ratio, "0.75").build());
        relative.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, relative.getMeasuredHeight());
    }

    @Test
    public void timerShowsHoursMinutesSecondsAndSimpleTextDrawsCentred() {
        TimerView timer = new TimerView(activity);
        // 3725 s is 3600 + 120 + 5, giving one hour, two minutes and five seconds, each shown as
        // two digits.
        timer.setTime(3725);
        SimpleTextView hour = timer.findViewById(R.id.tv_hour);
        SimpleTextView min = timer.findViewById(R.id.tv_min);
        SimpleTextView sec = timer.findViewById(R.id.tv_sec);
        assertEquals("01 02 05", hour.getText() + " " + min.getText() + " " + sec.getText());
        // 400000 s is over 111 hours, but the hour cell shows 99.
        timer.setTime(400000);
        assertEquals("99", hour.getText());

        layout(sec, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        sec.draw(new Canvas(bitmap));
        // The corner pixel serves as the background colour. Some pixel in the middle row between
        // x=12 and x=27 must differ from it, while x=2 and x=37 on that row must match, so the
        // digits sit in the centre.
        int background = bitmap.getPixel(2, 2);
        boolean centreLit = false;
        for (int x = 12; x < 28; x++) {
            centreLit |= bitmap.getPixel(x, 20) != background;
        }
        assertTrue(centreLit);
        assertEquals(background, bitmap.getPixel(2, 20));
        assertEquals(background, bitmap.getPixel(37, 20));
        // The divider between cells has non-empty text.
        assertNotEquals(0, ((TextView) timer.findViewById(R.id.time_dividor1)).getText().length());
    }
}
