/*
 * Creates OkHttp clients that share one base setup: 15-second connect, read and write timeouts,
 * plus a CustomHeaderInterceptor on every request. newInstance builds that base as is, while
 * newCacheInstance adds a disk response cache. Each call returns a new client.
 */
package comq.quxiaoyuan.xysh.network;

import android.content.Context;

import com.lorrora.android.toolkit.network.RetrofitUtils;
import com.lorrora.android.toolkit.util.StdFileUtils;

import comq.quxiaoyuan.xysh.CustomHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class CustomHeaderOkHttpClient {

    /**
     * Every call yields a fresh builder and interceptor; the context parameter is not read here.
     */
    public static OkHttpClient.Builder newBaseBuilder(Context context) {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new CustomHeaderInterceptor());
    }

    public static OkHttpClient newInstance(Context context) {
        return newBaseBuilder(context).build();
    }

    public static OkHttpClient newCacheInstance(Context context) {

        // Kept in the "okhttp" disk cache folder.
        Cache cache = new Cache(StdFileUtils.getDiskCacheDir(context,
                "okhttp"), RetrofitUtils.DEFAULT_CACHE_SIZE);

        // Starting from the base builder keeps the cached client's timeouts and header interceptor
        // identical to newInstance.
        OkHttpClient.Builder builder = newBaseBuilder(context);
        builder.cache(cache);
        return builder.build();
    }
}
