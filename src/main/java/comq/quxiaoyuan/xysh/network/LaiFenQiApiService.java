/*
 * Declares the Retrofit endpoints the app calls. Form-encoded POSTs go to the app's own server for
 * update checks, the message list, and exchanging an auth code for a user. A GET records a page
 * open. Two GET calls go to gateway.do with app id, method, charset, signature, timestamp and
 * version in the query, plus one method-specific argument. Each method returns a Call that the
 * caller must enqueue or execute.
 */
package comq.quxiaoyuan.xysh.network;

import comq.quxiaoyuan.xysh.entity.AliTokenEntity;
import comq.quxiaoyuan.xysh.entity.AliUserEntity;
import comq.quxiaoyuan.xysh.entity.CheckUpdateEntity;
import comq.quxiaoyuan.xysh.entity.MainBean;
import comq.quxiaoyuan.xysh.entity.UserEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths starting with a slash resolve from the host root and drop any path in the base URL, while
 * gateway.do resolves relative to the base URL. Query and field values are URL-encoded by
 * Retrofit, so callers pass raw text.
 */
public interface LaiFenQiApiService {
    /**
     * 校验更新
     */
    @FormUrlEncoded
    @POST("/app/up")
    Call<CheckUpdateEntity> checkUpdate(@Field("version") String version, @Field("channel") String channel);

    /**
     * 获取消息列表
     */
    @FormUrlEncoded
    @POST("/app/msg")
    Call<MainBean> getMessageList(@Field("alipayUserId") String alipayUserId);


    /**
     * 获取AliToken
     */
    @GET("gateway.do")
    Call<AliTokenEntity> getAliToken(@Query("app_id") String appId,
                                     @Query("method") String method,
                                     @Query("charset") String charset,
                                     @Query("sign_type") String sign_type,
                                     @Query("sign") String sign,
                                     @Query("timestamp") String timestamp,
                                     @Query("version") String version,
                                     @Query("biz_content") String bizContent,
                                     @Query("grant_type") String grant_type);

    /**
     * 获取用户信息
     */
    @GET("gateway.do")
    Call<AliUserEntity> getAliUserInfo(@Query("app_id") String appId,
                                       @Query("method") String method,
                                       @Query("charset") String charset,
                                       @Query("sign_type") String sign_type,
                                       @Query("sign") String sign,
                                       @Query("timestamp") String timestamp,
                                       @Query("version") String version,
                                       @Query("auth_token") String authToken);


    /**
     * 通过authCode获取用户信息
     */
    @FormUrlEncoded
    @POST("/app/auth/user")
    Call<UserEntity> getUserInfo(@Field("appId") String appId, @Field("authCode") String authCode);

    /**
     * Sends four page-open fields as query parameters; the reply is typed as a plain String.
     */
    @GET("/log/logOpenPageNoArgs")
    Call<String> maidian(@Query("appName") String appName,
                         @Query("userId") String userId,
                         @Query("campusCode") String campusCode,
                         @Query("seedId") String seedId);
}
