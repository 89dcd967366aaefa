/*
 * Robolectric tests cover app-level parts: LoginActivity's progress dialog, NetworkTipView's
 * empty, error and loading forms, the app's rounded image loader, OkHttp client set-up and the
 * LfqNetworkCallback toasts. Tests that need HTTP start a CampusServer from TestApp.DATA and stop
 * it in a finally block.
 */
package comq.quxiaoyuan.xysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrora.android.toolkit.network.CodeDataMsg;
import com.lorrora.android.toolkit.util.StdFileUtils;
import com.lorrora.imageloadhelper.helper.Picasso;
import com.lorrora.imageloadhelper.helper.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import campus.CampusServer;
import comq.quxiaoyuan.xysh.activity.LoginActivity;
import comq.quxiaoyuan.xysh.image.ImageLoadCallback;
import comq.quxiaoyuan.xysh.image.ImageLoadHelper;
import comq.quxiaoyuan.xysh.image.ImageParam;
import comq.quxiaoyuan.xysh.network.CustomHeaderOkHttpClient;
import comq.quxiaoyuan.xysh.network.LfqNetworkCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void progressDialogShowsAndHides() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // showProgress shows a dialog whose content root has a CustomProgressDialogView as its
        // first child; dismissProgress hides that same dialog.
        activity.showProgress();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(android.R.id.content) instanceof ViewGroup);
        assertTrue(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof CustomProgressDialogView);
        activity.dismissProgress();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void networkTipViewForms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkTipView tip = new NetworkTipView(activity);
        View empty = tip.findViewById(R.id.recycler_empty);
        View loading = tip.findViewById(R.id.recycler_loading_image);
        TextView title = tip.findViewById(R.id.title);
        TextView content = tip.findViewById(R.id.content);
        TextView retry = tip.findViewById(R.id.view_retry);

        // The no-argument form shows the default title and hides both the content text and the
        // retry button.
        tip.showEmpty();
        assertEquals("啊哦,当前页面没有任何内容~", title.getText().toString());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());

        AtomicBoolean clicked = new AtomicBoolean();
        // The two-text form with a listener hides the title, labels the retry button with the
        // second text and runs the listener on click.
        tip.showEmpty("没有消息", "刷新", v -> clicked.set(true));
        assertEquals(View.GONE, title.getVisibility());
        assertEquals("刷新", retry.getText().toString());
        retry.performClick();
        assertTrue(clicked.get());

        // An empty button text does not replace the earlier label, so the button still shows the
        // text from the previous call.
        tip.showEmpty("标题", "内容", "", null);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("标题", title.getText().toString());
        assertEquals("刷新", retry.getText().toString());
        tip.showEmpty("没有消息", "", null);
        // showEmptyWithTitle shows the title and hides the content text.
        tip.showEmptyWithTitle("只有标题", "按钮", null);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals("只有标题", title.getText().toString());

        AtomicBoolean tried = new AtomicBoolean();
        tip.setClickTry(() -> tried.set(true));
        // showError sets the error title. Clicking retry calls the setClickTry callback and
        // switches to loading, with the empty area GONE and the loading image visible.
        tip.showError();
        assertEquals("发生错误", title.getText().toString());
        retry.performClick();
        assertTrue(tried.get());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());

        tip.showError();
        // Going to loading this way after an error leaves the empty area INVISIBLE rather than
        // GONE.
        tip.showLoadingCheckVisibility();
        assertEquals(View.INVISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The margin is given in dp and stored in pixels: 20 × density, rounded.
        tip.setMarginTop(20);
        assertEquals(Math.round(20 * activity.getResources().getDisplayMetrics().density),
                ((RelativeLayout.LayoutParams) empty.getLayoutParams()).topMargin);
        tip.hide();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void appImageLoaderLoadsRoundedIntoViewAndTarget() throws Exception {
        CampusServer server = CampusServer.start(new java.io.File(TestApp.DATA));
        try {
            ImageView view = new ImageView(app);
            // Laying out at 64×64 gives the load a target size.
            view.layout(0, 0, 64, 64);
            AtomicBoolean loaded = new AtomicBoolean();
            ImageParam param = new ImageParam();
            param.setUrl(server.getBaseUrl() + "avatar.png");
            param.setRadius(16);
            // A radius of 16 is set, and requestNew bypasses the memory cache so the rounded image
            // is produced fresh.
            param.setRequestNew(true);
            param.setDefaultHolderId(R.mipmap.icon_user);
            param.setListener(new ImageLoadCallback() {
                @Override
                public void onSuccess() {
                    loaded.set(true);
                }

                @Override
                public void onError(Exception e) {
                }
            });
            ImageLoadHelper.load(app, view, param);
            TestApp.waitUntil(loaded::get);
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // The top-left pixel's alpha (the top byte, via >>> 24) must be 0, because the rounded
            // corner is cut out.
            assertEquals(0, bitmap.getPixel(0, 0) >>> 24);

            AtomicReference<Bitmap> target = new AtomicReference<>();
            ImageParam banner = new ImageParam();
            banner.setUrl(server.getBaseUrl() + "banner.png");
            // Loading to a Target with no size set delivers the banner bitmap 200 pixels wide.
            ImageLoadHelper.load(app, new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    target.set(bitmap);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            }, banner);
            TestApp.waitUntil(() -> target.get() != null);
            assertEquals(200, target.get().getWidth());
        } finally {
            server.stop();
        }
    }

    @Test
    public void clientsAddHeadersAndCacheOnDisk() throws Exception {
        CampusServer server = CampusServer.start(new java.io.File(TestApp.DATA));
        try {
            AtomicReference<Request> sent = new AtomicReference<>();
            // OkHttp runs application interceptors in the order they are added, so this one sees
            // the request after anything the base builder installed. The recorded request carries
            // the channel and version headers.
            OkHttpClient client = CustomHeaderOkHttpClient.newBaseBuilder(app)
                    .addInterceptor(chain -> {
                        sent.set(chain.request());
                        return chain.proceed(chain.request());
                    }).build();
            // try-with-resources closes the response and its body.
            try (Response response = client.newCall(new Request.Builder().url(server.getBaseUrl() + "banner.png").build()).execute()) {
                assertTrue(response.isSuccessful());
            }
            assertEquals("quxiaoyuan", sent.get().header("channel"));
            assertEquals("1.0", sent.get().header("version"));
        } finally {
            server.stop();
        }
        OkHttpClient cached = CustomHeaderOkHttpClient.newCacheInstance(app);
        // newCacheInstance's cache lives in the "okhttp" disk cache directory, which must exist as
        // a directory.
        assertEquals(StdFileUtils.getDiskCacheDir(app, "okhttp"), cached.cache().directory());
        assertTrue(cached.cache().directory().isDirectory());
    }

    @Test
    public void lfqCallbackToastsOtherCodesAndLostConnection() {
        // Only dispatchSuccessCode is overridden, so other codes go through the base class's
        // handling.
        LfqNetworkCallback<String> callback = new LfqNetworkCallback<String>(app) {
            @Override
            public void dispatchSuccessCode(String tag, CodeDataMsg<String> codeDataMsg) {
            }
        };
        // TypeToken keeps the generic type CodeDataMsg<String> for Gson. The body carries a code
        // of "7" and a server message.
        CodeDataMsg<String> body = new com.google.gson.Gson().fromJson("{\"code\":\"7\",\"message\":\"余额不足\"}",
                new com.google.gson.reflect.TypeToken<CodeDataMsg<String>>() {}.getType());
        // A code that is not handled as success makes the callback toast the server's message.
        callback.onResponseSuccessful("tag", body);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // With the default network state, a SocketTimeoutException produces the timeout toast.
        callback.onResponseFailure("tag", new java.net.SocketTimeoutException());
        assertEquals("网络连接超时，请稍后重试", ShadowToast.getTextOfLatestToast());
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same exception produces the network_error string instead, so
        // the missing connection takes precedence over the timeout message.
        shadowOf(manager).setActiveNetworkInfo(null);
        callback.onResponseFailure("tag", new java.net.SocketTimeoutException());
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
