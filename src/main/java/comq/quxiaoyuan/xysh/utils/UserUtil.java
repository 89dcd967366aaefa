/*
 * Reads login state from the Spf store; isLogin stays false until IS_LOGIN has been stored as
 * true.
 */
package comq.quxiaoyuan.xysh.utils;

import android.content.Context;

/**
 * 登录用户的信息
 */
public class UserUtil {
    public static final String AUTH_CODE = "auth_code";
    public static final String IS_LOGIN = "is_login";

    public static boolean isLogin(Context context) {
        return Spf.getBoolean(context, IS_LOGIN, false);
    }
}
