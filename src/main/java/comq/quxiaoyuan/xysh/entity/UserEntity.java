/*
 * User info response. datas carries alipayUserId, nickName and avatar, filled from JSON fields
 * with the same names.
 */
package comq.quxiaoyuan.xysh.entity;

/**
 * 通过 authCode 获取的用户信息
 */
public class UserEntity extends BaseEntity<UserEntity.DatasBean> {
    public static class DatasBean {
        private String alipayUserId;
        private String nickName;
        private String avatar;

        public String getAlipayUserId() {
            return alipayUserId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
