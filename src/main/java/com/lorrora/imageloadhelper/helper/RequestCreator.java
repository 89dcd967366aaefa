/*
 * Fluent wrapper that forwards each option to a com.squareup.picasso.RequestCreator and returns
 * itself, so calls chain like Picasso's own. Options must be set before fetch or into, which start
 * the load. This package's Target, Callback, Transformation and policy types are adapted to
 * Picasso's at the call: policies and LoadedFrom by enum name, the rest by anonymous adapters.
 */
package com.lorrora.imageloadhelper.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

/**
 * 一次图片请求的参数，逐项交给 com.squareup.picasso.RequestCreator
 */
public class RequestCreator {
    /** Picasso 只弱引用 Target，加载结束前由这里持有 */
    private static final Set<com.squareup.picasso.Target> PENDING_TARGETS = new HashSet<>();

    private final com.squareup.picasso.RequestCreator creator;

    RequestCreator(com.squareup.picasso.RequestCreator creator) {
        this.creator = creator;
    }

    public RequestCreator placeholder(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    public RequestCreator noPlaceholder() {
        creator.noPlaceholder();
        return this;
    }

    public RequestCreator resize(int targetWidth, int targetHeight) {
        creator.resize(targetWidth, targetHeight);
        return this;
    }

    public RequestCreator centerInside() {
        creator.centerInside();
        return this;
    }

    public RequestCreator fit() {
        creator.fit();
        return this;
    }

    public RequestCreator memoryPolicy(MemoryPolicy policy, MemoryPolicy... additional) {
        creator.memoryPolicy(policy.toPicasso());
        // Each extra policy is passed to the wrapped creator in its own call after the first one.
        for (MemoryPolicy other : additional) {
            creator.memoryPolicy(other.toPicasso());
        }
        return this;
    }

    public RequestCreator networkPolicy(NetworkPolicy policy, NetworkPolicy... additional) {
        creator.networkPolicy(policy.toPicasso());
        for (NetworkPolicy other : additional) {
            creator.networkPolicy(other.toPicasso());
        }
        return this;
    }

    public RequestCreator transform(final Transformation transformation) {
        // key() is forwarded because Picasso uses it in the cache key, so two transformations with
        // the same key are treated as producing the same result.
        creator.transform(new com.squareup.picasso.Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                return transformation.transform(source);
            }

            @Override
            public String key() {
                return transformation.key();
            }
        });
        return this;
    }

    public void fetch() {
        creator.fetch();
    }

    public void into(final Target target) {
        // A fresh adapter is made on each call, so the set holds one entry per load in progress.
        com.squareup.picasso.Target picassoTarget = new com.squareup.picasso.Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                // The entry is removed before forwarding, so it goes even if the caller's callback
                // throws.
                PENDING_TARGETS.remove(this);
                // Maps by name: for example, Picasso's DISK becomes this package's
                // Picasso.LoadedFrom.DISK.
                target.onBitmapLoaded(bitmap, Picasso.LoadedFrom.valueOf(from.name()));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                PENDING_TARGETS.remove(this);
                target.onBitmapFailed(e, errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // The entry is not removed here, because onPrepareLoad comes before the load ends
                // and the entry must stay until success or failure.
                target.onPrepareLoad(placeHolderDrawable);
            }
        };
        // Added before into because a memory-cache hit calls onBitmapLoaded inside into itself.
        // Adding afterwards would leave an entry that is never removed.
        PENDING_TARGETS.add(picassoTarget);
        creator.into(picassoTarget);
    }

    public void into(ImageView target, final Callback callback) {
        // A null callback is passed on as null rather than wrapped.
        creator.into(target, callback == null ? null : new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
}
