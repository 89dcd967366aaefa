/*
 * Static overloads build an ImageParam and funnel into one load method, which turns the param into
 * a RequestCreator chain. The chain sets the placeholder, an optional resize, cache bypass and
 * rounding. It then ends by the target's type: a null target calls fetch(), and a Target or
 * ImageView gets into(). Empty URLs are dropped before any request, and exceptions thrown while
 * building or starting the request are caught and printed instead of passed on.
 */
package com.lorrora.imageloadhelper.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorrora.imageloadhelper.helper.MemoryPolicy;
import com.lorrora.imageloadhelper.helper.NetworkPolicy;
import com.lorrora.imageloadhelper.helper.Picasso;
import com.lorrora.imageloadhelper.helper.RequestCreator;
import com.lorrora.imageloadhelper.helper.Target;
import com.lorrora.android.uitoolkit.util.DensityUtils;

public class ImageLoadHelper {

    public static void load(Context cxt, String url, ImageView view, int defaultResourceId) {
        ImageParam param = new ImageParam();
        param.setUrl(url);
        param.setDefaultHolderId(defaultResourceId);
        load(cxt, view, param);
    }

    /**
     * Here width and height are in dp and become pixels through DensityUtils before being stored,
     * so this overload hands pixel sizes to the shared load.
     */
    public static void load(Context cxt, String url, ImageView view, int defaultResourceId, int width, int height) {
        int mWidth = DensityUtils.dp2px(cxt, width);
        int mHeight = DensityUtils.dp2px(cxt, height);
        ImageParam param = new ImageParam();
        param.setUrl(url);
        param.setDefaultHolderId(defaultResourceId);
        param.setWidth(mWidth);
        param.setHeight(mHeight);
        load(cxt, view, param);
    }

    public static void load(Context cxt, String url, ImageView view) {
        ImageParam param = new ImageParam();
        param.setUrl(url);
        load(cxt, view, param);
    }

    /**
     * With no view, the null target sends the request down the fetch() branch.
     */
    public static void load(Context cxt, String url) {
        ImageParam param = new ImageParam();
        param.setUrl(url);
        load(cxt, null, param);
    }

    public static void load(Context cxt, Object target, ImageParam param) {
        // A null param or a null or empty URL returns without building a request or calling the
        // listener.
        if (param == null || TextUtils.isEmpty(param.getUrl()))
            return;
        try {
            RequestCreator creator = Picasso.with(cxt).load(param.getUrl());
            if (ImageParam.isValidDrawableResId(param.getDefaultHolderId())) {
                creator.placeholder(param.getDefaultHolderId());
            } else {
                creator.noPlaceholder();
            }
            // Resize happens only when both sides are positive. For example, width 200 and height
            // 0 skips resize, and for an ImageView target fit() is used below instead.
            if (param.getWidth() > 0 && param.getHeight() > 0) {
                creator.resize(param.getWidth(), param.getHeight()).centerInside();
            }
            if (param.getIsRequestNew()) {
                creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                creator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
            }
            if (param.getRadius() > 0) {
                creator.transform(new PicassoRoundTransform(param.getRadius()));
            }
            if (target == null) {
                creator.fetch();
            } else if (target instanceof Target) {
                creator.into((Target) target);
            } else if (target instanceof ImageView) {
                if (param.getWidth() <= 0 || param.getHeight() <= 0) {
                    creator.fit();
                }
                creator.into((ImageView) target, param.getListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
