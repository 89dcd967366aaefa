/*
 * Sends a link to SchemeJumpHelper according to its URI scheme. tel links go to the dialer, intent
 * URIs are parsed as intents, and any other link is opened as it is.
 */
package comq.quxiaoyuan.xysh.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorrora.android.toolkit.helper.SchemeJumpHelper;

/**
 * 按链接的 scheme 交给 SchemeJumpHelper 打开
 */
public class UrlJumpSchemer {

    public static void dispatchJumpUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        // The comparison starts from the literal, so a link with no scheme does not throw; it
        // falls through to the last branch.
        if ("tel".equalsIgnoreCase(scheme)) {
            SchemeJumpHelper.openSystemDial(context, url);
        } else if ("intent".equalsIgnoreCase(scheme)) {
            SchemeJumpHelper.dispatchIntentScheme(context, url);
        } else {
            SchemeJumpHelper.dispatchNotNetworkScheme(context, url);
        }
    }
}
