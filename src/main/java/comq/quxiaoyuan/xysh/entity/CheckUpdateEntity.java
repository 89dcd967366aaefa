/*
 * Check-update response. BaseEntity's datas is typed as DatasBean, whose up flag, title, desc and
 * url are filled from the JSON fields with those names.
 */
package comq.quxiaoyuan.xysh.entity;

/**
 * 检查更新的返回
 */
public class CheckUpdateEntity extends BaseEntity<CheckUpdateEntity.DatasBean> {
    public static class DatasBean {
        private boolean up;
        private String title;
        private String desc;
        private String url;

        public boolean isUp() {
            return up;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
