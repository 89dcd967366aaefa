/*
 * Stand-in for the Alipay SDK's sign-in (not served). It answers as the Alipay app does once the
 * user agrees: resultStatus "9000", a memo, and a result query string holding an auth_code issued
 * here for the app_id of the request.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String appId = Uri.parse("?" + authInfo).getQueryParameter("app_id");
        String authCode = UUID.randomUUID().toString().replace("-", "");
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "处理成功");
        result.put("result", "success=true&result_code=200&app_id=" + appId + "&auth_code=" + authCode + "&scope=kuaijie");
        return result;
    }
}
