/*
 * Tests the imageloadhelper module's ImageLoadHelper against a local CampusServer that is started
 * from stubs/campus/data.json before each test and stopped after it. Loads into ImageViews are
 * awaited by polling the view's bitmap size. Loads to the shared target append each reported
 * BitmapLoadFrom to sources, so a test can tell network fetches from memory-cache hits.
 */
package com.lorrora.imageloadhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorrora.imageloadhelper.image.ImageLoadHelper;
import com.lorrora.imageloadhelper.image.ImageLoadTarget;
import com.lorrora.imageloadhelper.image.ImageParam;
import com.lorrora.imageloadhelper.image.RadiusImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import campus.CampusServer;

import static comq.quxiaoyuan.xysh.TestApp.waitUntil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test gets a new list, since JUnit builds a new instance per test; waitUntil polls its
     * size.
     */
    private final List<ImageLoadTarget.BitmapLoadFrom> sources = new ArrayList<>();
    /**
     * Only successes are recorded. A failed load therefore shows up as the expected count never
     * being reached.
     */
    private final ImageLoadTarget target = new ImageLoadTarget() {
        @Override
        public void onBitmapLoadedSuccess(Bitmap bitmap, BitmapLoadFrom from) {
            sources.add(from);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };
    private CampusServer server;

    @Before
    public void setUp() throws Exception {
        server = CampusServer.start(new File("stubs/campus/data.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns null until a BitmapDrawable is set, so any other drawable counts as not loaded yet.
     */
    private static Bitmap bitmapOf(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void loadsIntoViewFittedOrResizedAndSkipsEmptyUrl() throws Exception {
        ImageView fitted = new ImageView(app);
        // Giving the view a 50×50 layout lets the load size the image to it, and the result is
        // 50×50.
        fitted.layout(0, 0, 50, 50);
        ImageLoadHelper.load(app, server.getBaseUrl() + "banner.png", fitted);
        waitUntil(() -> bitmapOf(fitted) != null && bitmapOf(fitted).getWidth() == 50);
        assertEquals(50, bitmapOf(fitted).getHeight());

        ImageView resized = new ImageView(app);
        // With an explicit 20×10 target and a placeholder, the bitmap arrives 20 wide and 8 high.
        ImageLoadHelper.load(app, server.getBaseUrl() + "banner.png", resized, android.R.drawable.ic_menu_gallery, 20, 10);
        waitUntil(() -> bitmapOf(resized) != null && bitmapOf(resized).getWidth() == 20);
        assertEquals(8, bitmapOf(resized).getHeight());

        ImageView untouched = new ImageView(app);
        // With an empty URL nothing is set, not even the placeholder, after 100 ms of looper time.
        ImageLoadHelper.load(app, "", untouched, android.R.drawable.ic_menu_gallery);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNull(untouched.getDrawable());
    }

    @Test
    public void targetSeesNetworkThenMemoryUnlessNoCache() throws Exception {
        String url = server.getBaseUrl() + "msg.png";
        ImageParam param = new ImageParam();
        param.setUrl(url);
        // The first load comes from the network. The same param again is served from memory, and
        // setRequestNew(true) then forces another network fetch.
        ImageLoadHelper.load(app, target, param);
        waitUntil(() -> sources.size() == 1);
        ImageLoadHelper.load(app, target, param);
        waitUntil(() -> sources.size() == 2);
        param.setRequestNew(true);
        ImageLoadHelper.load(app, target, param);
        waitUntil(() -> sources.size() == 3);
        assertEquals(List.of(ImageLoadTarget.BitmapLoadFrom.NETWORK, ImageLoadTarget.BitmapLoadFrom.MEMORY,
                ImageLoadTarget.BitmapLoadFrom.NETWORK), sources);
    }

    @Test
    public void prefetchWarmsTheMemoryCache() throws Exception {
        String url = server.getBaseUrl() + "avatar.png";
        // Called with only a URL and no target or view, this starts a fetch that reports nothing
        // back.
        ImageLoadHelper.load(app, url);
        ImageParam param = new ImageParam();
        param.setUrl(url);
        // The prefetch reports nothing back: give it two seconds against the local server.
        for (int i = 0; i < 40; i++) {
            // Each of the 40 rounds runs 50 ms of main-looper tasks and sleeps 50 ms of real time
            // so background loading can progress.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // With the server stopped, the following load can succeed only from the memory cache.
        server.stop();
        ImageLoadHelper.load(app, target, param);
        waitUntil(() -> sources.size() == 1);
        assertEquals(ImageLoadTarget.BitmapLoadFrom.MEMORY, sources.get(0));
    }

    @Test
    public void radiusImageViewDrawsLikeAnImageView() {
        RadiusImageView view = new RadiusImageView(app);
        // No radius is set, so a red fill reaches the centre pixel as plain red.
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.layout(0, 0, 10, 10);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
    }
}
