package comq.quxiaoyuan.xysh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import campus.CampusServer;
import comq.quxiaoyuan.xysh.config.Constant;
import comq.quxiaoyuan.xysh.network.ApiServiceControl;
import comq.quxiaoyuan.xysh.network.LaiFenQiApiService;

/** Runs the app as the system would: the server replacement, the clock, started activities. */
public final class TestApp {
    public static final String DATA = "stubs/campus/data.json";

    /** Starts the server replacement on a data file and points the app's services at it. */
    public static CampusServer startServer(String dataFile) throws IOException {
        CampusServer server = CampusServer.start(new File(dataFile));
        Constant.API_HOST = server.getBaseUrl();
        ApiServiceControl.getInstance().init(RuntimeEnvironment.getApplication(), server.getBaseUrl(), LaiFenQiApiService.class);
        return server;
    }

    /** Lets the main looper and the clock run until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The file's text, or "" while it can't be read. */
    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Creates and shows the activity that {@code from} started last. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
