/*
 * Mutable settings for one image request, filled by the caller and read by ImageLoadHelper.load.
 * The defaults mean no placeholder, no resize, normal caching and no rounding, so a param with
 * only a URL loads the image as-is. The helper shown reads the URL, placeholder, size, cache flag,
 * radius and listener.
 */
package comq.quxiaoyuan.xysh.image;

public class ImageParam {
    /**
     * -1 marks no placeholder; isValidDrawableResId also rejects 0.
     */
    private int defaultHolderId = -1;
    private int errorResId;
    private String url;
    /**
     * Width and height take effect only when both are above 0, and they are in pixels.
     */
    private int width = 0;
    private int height = 0;
    private boolean isCircular = false;
    /**
     * When true, the load bypasses memory and network caches entirely.
     */
    private boolean isRequestNew = false;
    private ImageLoadCallback listener;
    private int scaleType = -1;
    /**
     * Values of 0 or below, including the default -1, disable the rounded-corner transform.
     */
    private int radius = -1;


    /**
     * Treats both 0 and -1 as no resource, matching the -1 default and an unset int.
     */
    public static boolean isValidDrawableResId(int placeholderResId) {
        return placeholderResId != 0 && placeholderResId != -1;
    }


    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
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

    public void setIsCircular(boolean isCircular) {
        this.isCircular = isCircular;
    }

    public ImageLoadCallback getListener() {
        return listener;
    }

    public void setListener(ImageLoadCallback listener) {
        this.listener = listener;
    }
}
