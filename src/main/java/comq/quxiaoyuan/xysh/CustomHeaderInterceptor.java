/*
 * OkHttp interceptor that copies each outgoing request, adds channel and version headers taken
 * from the application's static state, and sends the copy on down the chain.
 */
package comq.quxiaoyuan.xysh;

import com.lorrora.android.toolkit.helper.AppInfoHelper;
import com.lorrora.android.toolkit.network.RetrofitUtils;

import comq.quxiaoyuan.xysh.config.LFQApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为每个请求加上渠道与版本号请求头
 */
public class CustomHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        RetrofitUtils.addNameValuePairToHeader(builder, "channel", LFQApplication.channel);
        // LFQApplication.sGlobalContext must be set before the first request passes through here.
        RetrofitUtils.addNameValuePairToHeader(builder, "version", AppInfoHelper.getAppVersionName(LFQApplication.sGlobalContext));
        return chain.proceed(builder.build());
    }
}
