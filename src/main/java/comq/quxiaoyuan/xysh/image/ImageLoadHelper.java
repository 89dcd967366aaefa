/*
 * Loads network images through the bundled Picasso helper. Each convenience overload fills an
 * ImageParam and hands it to load(Context, Object, ImageParam), which turns the parameters into
 * one RequestCreator: placeholder, optional resize, optional cache bypass and optional rounding.
 * The target decides the final call: null only fetches into the cache, a Target gets the bitmap,
 * an ImageView is filled with the optional listener notified. A null parameter or empty URL starts
 * no request, and any exception during setup is printed and swallowed.
 */
package comq.quxiaoyuan.xysh.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorrora.imageloadhelper.helper.MemoryPolicy;
import com.lorrora.imageloadhelper.helper.NetworkPolicy;
import com.lorrora.imageloadhelper.helper.Picasso;
import com.lorrora.imageloadhelper.helper.RequestCreator;
import com.lorrora.imageloadhelper.helper.Target;
import com.lorrora.android.uitoolkit.util.DensityUtils;
import com.lorrora.imageloadhelper.image.PicassoRoundTransform;

/**
 * picasso加载图片
 */
public class ImageLoadHelper {


    /**
     * 加载图片，包含默认背景图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeHolderResId
     */
    public static void load(Context context, String url, ImageView imageView, int placeHolderResId) {
        ImageParam imageParam = new ImageParam();
        imageParam.setUrl(url);
        // The id only becomes a placeholder if isValidDrawableResId accepts it; 0 or -1 fall back
        // to no placeholder.
        imageParam.setDefaultHolderId(placeHolderResId);
        load(context, imageView, imageParam);
    }

    public static void load(Context context, String url, ImageView imageView, int placeHolderResId, int widthDp, int heightDp) {
        // Sizes arrive in dp and are converted to pixels, e.g. 100 dp at density 2.0 gives 200 px
        // for the resize.
        int width = DensityUtils.dp2px(context, widthDp);
        int height = DensityUtils.dp2px(context, heightDp);
        ImageParam imageParam = new ImageParam();
        imageParam.setUrl(url);
        imageParam.setDefaultHolderId(placeHolderResId);
        imageParam.setWidth(width);
        imageParam.setHeight(height);
        load(context, imageView, imageParam);
    }


    /**
     * 加载网络图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void load(Context context, String url, ImageView imageView) {
        ImageParam imageParam = new ImageParam();
        imageParam.setUrl(url);
        load(context, imageView, imageParam);
    }

    /**
     * 加载网络图片
     *
     * @param context
     * @param url
     */
    public static void load(Context context, String url) {
        ImageParam imageParam = new ImageParam();
        imageParam.setUrl(url);
        // A null target makes the shared load only fetch the image into cache without displaying
        // it.
        load(context, null, imageParam);
    }


    /**
     * 加载网络图片
     *
     * @param context
     * @param imageView
     * @param imageParam
     */

    public static void load(Context context, final Object imageView, ImageParam imageParam) {
        // Returns before touching the view, so an empty URL leaves the view's current image and no
        // placeholder is applied.
        if (imageParam == null || TextUtils.isEmpty(imageParam.getUrl())) {
            return;
        }
        try {
            RequestCreator requestCreator = Picasso.with(context).load(imageParam.getUrl());
            if (ImageParam.isValidDrawableResId(imageParam.getDefaultHolderId())) {
                requestCreator.placeholder(imageParam.getDefaultHolderId());
            } else {
                // With no placeholder the view keeps showing its previous drawable until the new
                // image arrives.
                requestCreator.noPlaceholder();
            }
            // Both sizes must be positive; width 200 with height 0 skips the resize and lets the
            // ImageView branch use fit instead.
            if (imageParam.getWidth() > 0 && imageParam.getHeight() > 0) {
                requestCreator.resize(imageParam.getWidth(), imageParam.getHeight()).centerInside();
            }
            // Skips both memory and network caches in both directions, so every such load
            // downloads again and stores nothing.
            if (imageParam.getIsRequestNew()) {
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                requestCreator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
            }
            // The default radius of -1 means no rounding transform.
            if (imageParam.getRadius() > 0) {
                requestCreator.transform(new PicassoRoundTransform(imageParam.getRadius()));
            }

            // A target that is neither a Target nor an ImageView is silently ignored and no
            // request is issued.
            if (imageView == null) {
                requestCreator.fetch();
            } else if (imageView instanceof Target) {
                requestCreator.into((Target) imageView);
            } else if (imageView instanceof ImageView) {
                // fit is used only without an explicit size, because Picasso rejects a request
                // that combines fit with resize.
                if (imageParam.getWidth() <= 0 || imageParam.getHeight() <= 0) {
                    requestCreator.fit();
                }
                // The listener may be null; it is only used for ImageView targets.
                requestCreator.into((ImageView) imageView, imageParam.getListener());
            }
        } catch (Exception e) {
            // Errors such as an invalid argument are printed and not rethrown, so callers get no
            // failure signal.
            e.printStackTrace();
        }

    }
}
