package comq.quxiaoyuan.xysh.entity;

/**
 * 通过 authCode 获取的用户信息
 */
public class UserEntity {
    private String code;
    private String message;
    private DatasBean datas;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatasBean getDatas() {
        return datas;
    }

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
