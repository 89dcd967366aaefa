/*
 * Login screen that runs the Alipay account authorization when the login text is tapped. The
 * blocking AuthTask.authV2 call runs on a new thread, and its result map goes to mHandler on the
 * main thread. The handler takes auth_code out of the result, stores it with a login flag in Spf,
 * opens MainActivity and closes itself. On any other outcome it shows a toast.
 */
package comq.quxiaoyuan.xysh.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.lorrora.android.toolkit.util.ToastUtils;

import comq.quxiaoyuan.xysh.BaseActivity;
import comq.quxiaoyuan.xysh.BaseMvpPresenter;
import comq.quxiaoyuan.xysh.R;
import comq.quxiaoyuan.xysh.utils.Spf;
import comq.quxiaoyuan.xysh.utils.UserUtil;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
    /**
     * Set as msg.what, but the handler processes every message whatever its what value is.
     */
    private static int SDK_AUTH = 0;
    private View loginTxt;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    /**
     * 展示
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void initView() {
        super.initView();
        loginTxt = findViewById(R.id.login_txt);
        loginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parameters are joined with '&' into a single query string, which is passed
                // unchanged to authV2.
                String info = "apiname=com.alipay.account.auth&" +
                        "app_id=YOUR_APP_ID&" +
                        "app_name=mc&" +
                        "auth_type=AUTHACCOUNT&" +
                        "biz_type=openservice&" +
                        "method=alipay.open.auth.sdk.code.get&" +
                        "pid=YOUR_PID&" +
                        "product_id=APP_FAST_LOGIN&" +
                        "scope=kuaijie&" +
                        "sign_type=RSA&" +
                        "target_id=20141225xxxx&" +
                        "sign=YOUR_SIGN";

                goToAliAuth(info);
            }
        });
    }

    private void goToAliAuth(String info) {
        // authV2 waits for the user to finish authorizing, so it runs off the main thread. The
        // result crosses back through mHandler because toasts and starting activities must happen
        // on the main thread.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(LoginActivity.this);
                // 调用授权接口，获取授权结果
                HashMap<String, String> map = (HashMap<String, String>) authTask.authV2(info, true);

                Message msg = new Message();
                msg.what = SDK_AUTH;
                msg.obj = map;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so it is bound
     * to the main looper and its code runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, and then the result is parsed for every incoming
            // message.
            super.dispatchMessage(msg);
            try {
                // A null or wrongly typed obj throws here, and the catch below turns it into the
                // "系统异常" toast.
                HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                String resultInfo = map.get("result");
                String resultStatus = map.get("resultStatus");
                String memo = map.get("memo");
                // Only resultStatus "9000" with result_code 200 and an auth_code counts as success.
                // Any other status shows the SDK's memo text.
                if (TextUtils.equals("9000", resultStatus)) {//success
                    // resultInfo is an '&'-joined list of pairs. Prefixing it with a URL and '?'
                    // lets Uri.getQueryParameter read the pairs. For example,
                    // "result_code=200&auth_code=abc" yields auth_code "abc".
                    String url = "https://openapi.alipay.com?" + resultInfo;
                    Uri uri = Uri.parse(url);
                    String auth_code = uri.getQueryParameter("auth_code");
                    if (!TextUtils.equals("200", uri.getQueryParameter("result_code")) || TextUtils.isEmpty(auth_code)) {
                        ToastUtils.showToast(LoginActivity.this, "授权失败");
                        return;
                    }
                    // MainActivity reads AUTH_CODE back in initView and sends it with its
                    // user-info request.
                    Spf.putString(LoginActivity.this, UserUtil.AUTH_CODE, auth_code);
                    Spf.putBoolean(LoginActivity.this, UserUtil.IS_LOGIN, true);
                    MainActivity.start(LoginActivity.this, null);
                    // Finishing removes the login screen from the back stack, so pressing back in
                    // MainActivity does not return here.
                    finish();
                } else {
                    ToastUtils.showToast(LoginActivity.this, memo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(LoginActivity.this, "系统异常");
            }
        }
    };

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }
}
