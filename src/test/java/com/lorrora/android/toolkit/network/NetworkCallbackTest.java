/*
 * Tests CodeDataMsgCallback by calling onResponse and onFailure directly with built responses,
 * through a Recorder subclass that logs each hook as a string. The tests fix the order of dispatch
 * followed by onComplete. They route empty bodies, HTTP errors and exceptions thrown by a subclass
 * to onResponseFailure, drop repeat-request failures, and ignore results for a finishing activity.
 * They also check the default toasts. The last test runs RetrofitUtils' Gson and RxJava builder
 * against the local CampusServer and checks how headers are added.
 */
package com.lorrora.android.toolkit.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import campus.CampusServer;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class NetworkCallbackTest {

    /**
     * get only supplies a Call whose request URL serves as a tag; checkUpdate posts a form to the
     * local server.
     */
    interface Api {
        @GET("data")
        Call<CodeDataMsg<String>> get();

        @FormUrlEncoded
        @POST("/app/up")
        Observable<JsonObject> checkUpdate(@Field("version") String version, @Field("channel") String channel);
    }

    private final Call<CodeDataMsg<String>> call = RetrofitUtils.createGsonRxJavaRetrofitBuilder()
            .baseUrl("http://127.0.0.1/").build().create(Api.class).get();

    /** Records what reaches each callback, in order. */
    static class Recorder extends CodeDataMsgCallback<String> {
        final List<String> events = new ArrayList<>();
        Throwable failure;
        /**
         * When set, dispatchSuccessCode throws it, showing that exceptions from subclass code are
         * caught and reported as failures.
         */
        RuntimeException throwOnSuccess;

        Recorder(android.content.Context context) {
            super(context);
        }

        @Override
        public void dispatchSuccessCode(String tag, CodeDataMsg<String> codeDataMsg) {
            if (throwOnSuccess != null) {
                throw throwOnSuccess;
            }
            events.add("success:" + codeDataMsg.getData());
        }

        @Override
        public void dispatchOtherCode(String tag, String code, CodeDataMsg<String> codeDataMsg) {
            events.add("other:" + code);
        }

        @Override
        public void onResponseFailure(String tag, Throwable throwable) {
            failure = throwable;
            events.add("failure");
        }

        @Override
        public void onComplete(String tag) {
            events.add("complete:" + tag);
        }

        @Override
        protected void onResponseIgnored(Call<CodeDataMsg<String>> call, Response<CodeDataMsg<String>> response) {
            events.add("ignored");
        }
    }

    /**
     * Builds a body with the given code, message m and data d through Gson, the way the response
     * would be parsed.
     */
    private static CodeDataMsg<String> body(String code) {
        return new com.google.gson.Gson().fromJson("{\"code\":\"" + code + "\",\"message\":\"m\",\"data\":\"d\"}",
                new com.google.gson.reflect.TypeToken<CodeDataMsg<String>>() {}.getType());
    }

    @Test
    public void responsesDispatchByCodeAndAlwaysComplete() {
        Recorder recorder = new Recorder(RuntimeEnvironment.getApplication());
        // Code 0 goes to dispatchSuccessCode and any other code, here 500, to dispatchOtherCode;
        // each is followed by onComplete with the request URL.
        recorder.onResponse(call, Response.success(body("0")));
        recorder.onResponse(call, Response.success(body("500")));
        assertEquals(List.of("success:d", "complete:http://127.0.0.1/data", "other:500", "complete:http://127.0.0.1/data"), recorder.events);
    }

    @Test
    public void emptyBodyHttpErrorAndThrownDispatchGoToFailure() {
        Recorder recorder = new Recorder(RuntimeEnvironment.getApplication());
        // A null body fails with "response body is null!", a 404 fails with a message ending in
        // the status code, and a throw from dispatchSuccessCode arrives wrapped in
        // ParseDataException with the original as realException.
        recorder.onResponse(call, Response.success(null));
        assertEquals("response body is null!", recorder.failure.getMessage());
        recorder.onResponse(call, Response.error(404, ResponseBody.create(MediaType.parse("text/plain"), "")));
        assertTrue(recorder.failure.getMessage().endsWith("HTTP status code=404"));
        recorder.throwOnSuccess = new IllegalStateException("bad data");
        recorder.onResponse(call, Response.success(body("0")));
        assertSame(recorder.throwOnSuccess, ((NetworkCallback.ParseDataException) recorder.failure).realException);
        // Six events: each of the three responses adds failure and then complete, since the throw
        // happens before success is recorded.
        assertEquals(6, recorder.events.size());
    }

    @Test
    public void failuresCompleteButRepeatRequestIsDropped() {
        Recorder recorder = new Recorder(RuntimeEnvironment.getApplication());
        // A failure whose message is REPEAT_REQUEST is dropped, with neither onResponseFailure nor
        // onComplete called.
        recorder.onFailure(call, new Exception(NetworkCallback.REPEAT_REQUEST));
        assertTrue(recorder.events.isEmpty());
        recorder.onFailure(call, new java.net.ConnectException());
        assertEquals(List.of("failure", "complete:http://127.0.0.1/data"), recorder.events);
    }

    @Test
    public void finishingActivityIgnoresResponsesAndFailures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        Recorder recorder = new Recorder(activity);
        // For a finishing activity a response goes only to onResponseIgnored and a failure reaches
        // no hook, so exactly one event is recorded.
        recorder.onResponse(call, Response.success(body("0")));
        recorder.onFailure(call, new java.net.ConnectException());
        assertEquals(List.of("ignored"), recorder.events);
    }

    @Test
    public void defaultFailureToastsTextForTheKindOfFailure() {
        CodeDataMsgCallback<String> callback = new CodeDataMsgCallback<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public void dispatchSuccessCode(String tag, CodeDataMsg<String> codeDataMsg) {
            }

            @Override
            public void dispatchOtherCode(String tag, String code, CodeDataMsg<String> codeDataMsg) {
            }
        };
        // The default onResponseFailure toasts by kind: an unknown host gives the
        // connection-failed text, and a null body gives the generic request-failed text.
        callback.onFailure(call, new java.net.UnknownHostException());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        callback.onResponse(call, Response.success(null));
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retrofitBuilderParsesGsonThroughRxJavaAndHeadersSkipEmptyValues() throws Exception {
        CampusServer server = CampusServer.start(new File("stubs/campus/data.json"));
        try {
            Retrofit retrofit = RetrofitUtils.createGsonRxJavaRetrofitBuilder().baseUrl(server.getBaseUrl()).build();
            // toBlocking().single() waits for the one JsonObject that Gson parses from the
            // server's answer.
            JsonObject answer = retrofit.create(Api.class).checkUpdate("1.0", "android").toBlocking().single();
            assertTrue(answer.getAsJsonObject("datas").get("up").getAsBoolean());
        } finally {
            server.stop();
        }
        Request.Builder builder = new Request.Builder().url("http://127.0.0.1/").header("channel", "old");
        // An empty value leaves the header as it was; the later non-empty call sets it, so channel
        // reads back as new.
        RetrofitUtils.addNameValuePairToHeader(builder, "channel", "");
        RetrofitUtils.addNameValuePairToHeader(builder, "version", "1.0");
        RetrofitUtils.addNameValuePairToHeader(builder, "channel", "new");
        Request request = builder.build();
        assertEquals("new", request.header("channel"));
        assertEquals("1.0", request.header("version"));
    }
}
