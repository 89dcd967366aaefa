/*
 * Launches activities from URI strings: dial screens, intent: URIs and other non-web schemes. Each
 * method logs the URI, tries startActivity and reports the outcome as a boolean instead of
 * throwing, so false covers parse errors and the case where no app can handle the intent.
 */
package com.lorrora.android.toolkit.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.lorrora.android.toolkit.util.L;

/**
 * 系统scheme唤起帮助类
 */
public class SchemeJumpHelper {

    public final static String TAG = "SchemeJumpHelper";

    /**
     * 唤起系统拨号
     */
    public static boolean openSystemDial(Context context, String dialScheme) {
        L.d(TAG, "openSystemDial:url=" + dialScheme);

        boolean success;
        try {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call; if no activity handles it or parsing fails, the result is false.
            dialIntent.setData(Uri.parse(dialScheme));
            context.startActivity(dialIntent);
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * 分发 intent 的 uri 的 scheme
     */
    public static boolean dispatchIntentScheme(Context context, String schemeUri) {
        L.d(TAG, "dispatchIntentScheme:url=" + schemeUri);

        boolean success;
        try {
            // URI_INTENT_SCHEME parses the full intent: form, so extras, action and package
            // written in the string become part of the Intent.
            Intent intent = Intent.parseUri(schemeUri, Intent.URI_INTENT_SCHEME);
            if (null != intent) {
                // Adding BROWSABLE and clearing the component and selector means only activities
                // that accept browsable links can receive it, not a component named inside the
                // URI; setSelector exists only from ICE_CREAM_SANDWICH_MR1 on, hence the check.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                context.startActivity(intent);
                success = true;
            } else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * 分发非网络 url 的 scheme
     */
    public static boolean dispatchNotNetworkScheme(Context context, String schemeUri) {
        L.d(TAG, "dispatchNotNetworkScheme:url=" + schemeUri);

        boolean success;
        try {
            // ACTION_VIEW lets the system choose whichever app handles the scheme; when none does,
            // startActivity throws and the method returns false.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(schemeUri)));
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }
}
