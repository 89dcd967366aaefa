/*
 * Builds and caches two Retrofit service proxies in a shared map: one under NORMAL, pointed at the
 * configurable base URL, and one under ALI. init fills both entries eagerly from the given context
 * and interface class. getApiService and getAliApiService return the cached proxy. If that entry
 * is absent, they build one from the application's global context and the current defaultClass,
 * then store it. Both proxies use an OkHttp client from CustomHeaderOkHttpClient,
 * QdGsonConverterFactory for bodies and the RxJava call adapter. Calling init again replaces the
 * whole map, so proxies built earlier are no longer handed out.
 */
package comq.quxiaoyuan.xysh.network;

import android.content.Context;
import android.text.TextUtils;

import comq.quxiaoyuan.xysh.config.Constant;
import comq.quxiaoyuan.xysh.config.LFQApplication;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Process-wide holder of Retrofit services, keyed by NORMAL and ALI. The singleton hands them out
 * as LaiFenQiApiService, the interface its lazy path creates.
 */
public class ApiServiceControl<T> {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ApiServiceControl instance;
    //普通接口
    public static String NORMAL = "normal";
    //阿里接口
    public static String ALI = "ali";
    /**
     * Replaced as a whole by init, not cleared, so a reference held by an earlier caller keeps its
     * old entries.
     */
    private HashMap<String, T> hashMap = new HashMap<>();
    /**
     * Lazy getters build from this class until init supplies another one.
     */
    private Class<T> defaultClass = (Class<T>) LaiFenQiApiService.class;
    private String baseUrl;

    public static ApiServiceControl<LaiFenQiApiService> getInstance() {
        if (instance == null) {
            synchronized (ApiServiceControl.class) {
                if (instance == null) {
                    instance = new ApiServiceControl<>();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String url, Class<T> clazz) {
        // Must be set before the NORMAL service is built, because createUnEncryptService reads it
        // through getBaseUrl.
        this.baseUrl = url;
        hashMap = new HashMap<>();
        defaultClass = clazz;
        hashMap.put(NORMAL, createUnEncryptService(context, clazz));
        hashMap.put(ALI, createAliService(context, clazz));
    }

    private T createUnEncryptService(Context context, Class<T> clazz) {
        OkHttpClient okHttpClient = CustomHeaderOkHttpClient.newInstance(context);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(QdGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(clazz);

    }

    /**
     * Always uses Constant.API_HOST; baseUrl and getBaseUrl have no effect here.
     */
    private T createAliService(Context context, Class<T> clazz) {
        OkHttpClient okHttpClient = CustomHeaderOkHttpClient.newInstance(context);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.API_HOST)
                .addConverterFactory(QdGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(clazz);
    }

    public T getApiService() {
        T service = null;
        if (hashMap != null) {
            service = hashMap.get(NORMAL);
        }
        if (service == null) {
            service = createUnEncryptService(LFQApplication.sGlobalContext, defaultClass);
            hashMap.put(NORMAL, service);
        }
        return service;
    }

    public T getAliApiService() {
        T service = null;
        if (hashMap != null) {
            service = hashMap.get(ALI);
        }
        if (service == null) {
            service = createAliService(LFQApplication.sGlobalContext, defaultClass);
            hashMap.put(ALI, service);
        }
        return service;
    }

    public String getBaseUrl() {
        // A null or empty baseUrl, as before init runs, falls back to Constant.API_HOST.
        return !TextUtils.isEmpty(baseUrl) ? baseUrl : Constant.API_HOST;
    }
}
