/*
 * Holds the home screen ad payload: a before ad, an after ad, a hover ad and a default words
 * entry. The three ad types implement IHomeAd, so display code can treat them alike while each
 * maps its own fields onto shouldShow, alwaysShow, getImageUrl, getTitle and getAdUrl. The flags
 * arrive as strings and are compared exactly: the before ad shows on "1", the other two on "true".
 * The ad fields have no setters, so they are filled by whatever deserializes the payload.
 */
package comq.quxiaoyuan.xysh.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class HomeAdBean implements Serializable {
    public static final String TAG = "AdBean";
    /**
     * Any of these may be null when the payload omits that ad; the getters return them unchanged.
     */
    private BeforeAdBean beforeAd;
    private AfterAdBean afterAd;
    private HoverAdBean hoverAd;
    private DefaultWords default_words;

    public BeforeAdBean getBeforeAd() {
        return beforeAd;
    }

    public AfterAdBean getAfterAd() {
        return afterAd;
    }

    public HoverAdBean getHoverAd() {
        return hoverAd;
    }

    public DefaultWords getDefault_words() {
        return default_words;
    }

    /**
     * Only this ad reads show as "1"; a value of "true" here leaves it hidden.
     */
    public static class BeforeAdBean implements IHomeAd, Serializable {

        /**
         * show : 1
         * name : ceshi报销
         * url : https://www.baidu.com/
         */

        private String show;
        private String name;
        private String url;
        private String img;
        /**
         * Exposed through getImgPre only, not through IHomeAd, so interface-based code never sees
         * it.
         */
        private String img_pre;

        public String getImgPre() {
            return img_pre;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean shouldShow() {
            // TextUtils.equals tolerates null, so a missing show field simply means hidden.
            return TextUtils.equals("1", show);
        }

        @Override
        public boolean alwaysShow() {
            return false;
        }

        @Override
        public String getImageUrl() {
            return img;
        }

        @Override
        public String getTitle() {
            // Returns null even though name is set; the name is reachable only through getName.
            return null;
        }

        @Override
        public String getAdUrl() {
            return url;
        }
    }

    /**
     * The only ad whose alwaysShow can return true, driven by the always_show string.
     */
    public static class AfterAdBean implements IHomeAd, Serializable {
        /**
         * show : true
         * name : 可以代领周边的报销
         * img : https://img.alicdn.com/tps/TB1.hclRVXXXXbxXXXXXXXXXXXX-480-360.jpg
         * url : https://www.baidu.com/
         * always_show: true
         */

        private String show;
        private String name;
        private String img;
        private String url;
        private String always_show;

        @Override
        public boolean shouldShow() {
            // Case-sensitive: "TRUE" or "1" both count as hidden.
            return TextUtils.equals("true", show);
        }

        @Override
        public boolean alwaysShow() {
            // A missing always_show gives false, like any value other than exactly "true".
            return TextUtils.equals("true", always_show);
        }

        @Override
        public String getImageUrl() {
            return img;
        }

        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public String getAdUrl() {
            return url;
        }
    }

    /**
     * The link field supplies getAdUrl, unlike the other ads, which use url.
     */
    public static class HoverAdBean implements IHomeAd, Serializable {

        /**
         * show : true
         * img : xxx.jpg
         * link : xxx.link
         */

        private String show;
        private String img;
        private String link;

        @Override
        public boolean shouldShow() {
            return TextUtils.equals("true", show);
        }

        @Override
        public boolean alwaysShow() {
            return false;
        }

        @Override
        public String getImageUrl() {
            return img;
        }

        @Override
        public String getTitle() {
            // No title field exists, so this is always null.
            return null;
        }

        @Override
        public String getAdUrl() {
            return link;
        }
    }

    /**
     * Plain title and link pair; the only nested type here with setters and without IHomeAd.
     */
    public static class DefaultWords implements Serializable {
        /**
         * title : 测试
         * app_link : xxxxxx
         */

        private String title;
        private String app_link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getApp_link() {
            return app_link;
        }

        public void setApp_link(String app_link) {
            this.app_link = app_link;
        }
    }
}
