/*
 * Home page response. datas holds one banner object and a msg list, each parsed from JSON fields
 * that match the Java field names. The beans are read-only except MsgBean.type, whose setter lets
 * callers change the type after parsing.
 */
package comq.quxiaoyuan.xysh.entity;

import java.util.List;

/**
 * 首页：banner 与消息列表
 */
public class MainBean extends BaseEntity<MainBean.DatasBean> {
    public static class DatasBean {
        private BannerBean banner;
        /**
         * Stays null when the JSON has no msg field, while an empty array gives an empty list.
         */
        private List<MsgBean> msg;

        public BannerBean getBanner() {
            return banner;
        }

        public List<MsgBean> getMsg() {
            return msg;
        }

        public static class BannerBean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class MsgBean {
            private String time;
            private String text;
            private String img;
            private String url;
            private String type;

            public String getTime() {
                return time;
            }

            public String getText() {
                return text;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
