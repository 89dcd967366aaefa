/*
 * Mutable settings for one image load, read by ImageLoadHelper.load. Sentinel defaults mean "off":
 * a zero size skips resizing, a non-positive radius skips rounding, and a placeholder id of 0 or
 * -1 means no placeholder.
 */
package com.lorrora.imageloadhelper.image;

public class ImageParam {

    private String url;

    private int width = 0;
    private int height = 0;
    private boolean isCircular = false;
    /**
     * When true, ImageLoadHelper bypasses and does not write to either the memory or the network
     * cache.
     */
    private boolean isRequestNew = false;

    private int defaultHolderId = -1;
    private int errorResId;

    private int scaleType = -1;
    private int radius = -1;

    /**
     * Passed on only when the target is an ImageView.
     */
    private ImageLoadCallback listener;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setRequestNew(boolean requestNew) {
        isRequestNew = requestNew;
    }

    public boolean getIsRequestNew() {
        return isRequestNew;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public void setErrorResId(int errorResId) {
        this.errorResId = errorResId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDefaultHolderId() {
        return defaultHolderId;
    }

    public void setDefaultHolderId(int defaultHolderId) {
        this.defaultHolderId = defaultHolderId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean getIsCircular() {
        return isCircular;
    }

    public void setIsCircular(boolean circular) {
        isCircular = circular;
    }

    public ImageLoadCallback getListener() {
        return listener;
    }

    public void setListener(ImageLoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Treats 0 and -1 as no resource; for example, the default -1 fails, so ImageLoadHelper calls
     * noPlaceholder.
     */
    public static boolean isValidDrawableResId(int placeholderResId) {
        return placeholderResId != 0 && placeholderResId != -1;
    }
}
