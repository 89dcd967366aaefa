/*
 * Common view of an ad slot: visibility flags, image, title, link.
 */
package comq.quxiaoyuan.xysh.entity;

public interface IHomeAd {
    boolean shouldShow();

    boolean alwaysShow();

    String getImageUrl();

    String getTitle();

    String getAdUrl();
}
