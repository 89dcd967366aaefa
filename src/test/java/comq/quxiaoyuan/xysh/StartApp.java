/*
 * Starts the server replacement and then the app from its launch intent, following every activity
 * each screen starts. This runs for 30 ticks, each giving the main looper 100 ms and the real
 * clock 50 ms, for about 3 s of looper time. The last screen's window is then drawn into
 * target/start-screen.png. Native graphics mode is needed for the drawing to produce real pixels.
 */
package comq.quxiaoyuan.xysh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import campus.CampusServer;

/**
 * The start (README): the server replacement, then the app as a phone runs it, for a few seconds.
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        CampusServer server = TestApp.startServer(TestApp.DATA);
        System.out.println("campus server replacement at " + server.getBaseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        for (int tick = 0; tick < 30; tick++) {
            if (intent != null) {
                // The launch or started intent names the activity class only as a string, so it is
                // loaded by reflection and cast unchecked.
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                screen = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("screen shows: " + type.getSimpleName());
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // Picks up the activity this screen started during the tick. If there is none, the
            // intent is null and the current screen stays for the next tick.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        View decor = screen.getWindow().getDecorView();
        // The decor view has its size from setup's layout; the bitmap takes the same width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen at the end: " + screen.getClass().getSimpleName() + ", saved to target/start-screen.png");
        server.stop();
    }
}
