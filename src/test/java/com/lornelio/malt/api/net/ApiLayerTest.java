/*
 * Builds a UserService over an OkHttp client whose interceptor never proceeds: it records each
 * request and answers 200 with the JSON in answer, so each test sets answer, calls the service and
 * checks the parsed model or the recorded body. ApiObserver is driven directly by Flowable.just
 * and Flowable.error, whose signals arrive synchronously.
 */
package com.lornelio.malt.api.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lornelio.malt.api.json.GsonUtil;
import com.lornelio.malt.api.model.AdvertInfo;
import com.lornelio.malt.api.model.BindInviteCodeReq;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.LoginInfoRsp;
import com.lornelio.malt.api.services.UserService;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The API layer as the app joins it: Retrofit with the project's Gson converter, services answered
 * by a server that here is a single interceptor, and ApiObserver's handling of answers and errors.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    /**
     * Requests in call order; JUnit makes a new test instance per method, so each test starts with
     * an empty list.
     */
    private final List<Request> requests = new ArrayList<>();
    /**
     * Read when the interceptor runs, so changing it between calls changes the next answer.
     */
    private String answer;

    private UserService service() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            requests.add(chain.request());
            // OkHttp's Response.Builder needs request, protocol, code and message before build.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), answer)).build();
        }).build();
        // A fresh client and Retrofit on each call; only requests and answer are shared.
        return new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build().create(UserService.class);
    }

    private static String body(Request request) throws Exception {
        Buffer buffer = new Buffer();
        // Writes the request body into an Okio buffer to read it back as UTF-8 text.
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void answersParseIntoTheDeclaredModels() {
        answer = "{\"code\":\"SUCCESS\",\"message\":\"ok\",\"list\":[{\"bannerId\":\"b1\",\"imgUrl\":\"u\",\"redirectUrl\":\"r\"}]}";
        // blockingFirst waits on the test thread for the first item.
        CommonResult<List<AdvertInfo>> adverts = service().queryAdverts(RequestBody.create(MediaType.parse("application/json"), "{}")).blockingFirst();
        assertTrue(adverts.isSuccess());
        // "info" is missing, so the message comes from "message"; the payload comes from "list"
        assertEquals("ok", adverts.msgInfo);
        // "redirectUrl" in the JSON lands in jumpUrl.
        assertEquals("r", adverts.model.get(0).jumpUrl);

        answer = "{\"code\":\"SUCCESS\",\"token\":\"t1\",\"memberInfo\":{\"sessionId\":\"s1\",\"memberNo\":\"M1\",\"nick\":\"Lee\"}}";
        LoginInfoRsp login = service().loginWeixin(RequestBody.create(MediaType.parse("application/json"), "{}")).blockingFirst();
        assertEquals("t1", login.token);
        // memberInfo fills userInfo, with memberNo read through getUserId and nick through
        // getNickName.
        assertEquals("M1", login.userInfo.getUserId());
        assertEquals("Lee", login.userInfo.getNickName());
    }

    @Test
    public void requestObjectsAreSentAsJsonWithNulls() throws Exception {
        answer = "{\"code\":\"SUCCESS\"}";
        service().updateSaleCode(new BindInviteCodeReq("ABC123")).blockingFirst();
        service().updateSaleCode(new BindInviteCodeReq()).blockingFirst();
        assertEquals("{\"code\":\"ABC123\"}", body(requests.get(0)));
        // The second request pins that a null field is written as null rather than left out.
        assertEquals("{\"code\":null}", body(requests.get(1)));
        // The converter's body carries an explicit UTF-8 charset.
        assertEquals("application/json; charset=UTF-8", requests.get(0).body().contentType().toString());
    }

    @Test
    public void gsonUtilGivesNullForMalformedJson() {
        // Malformed JSON yields null instead of an exception.
        assertNull(GsonUtil.fromJson("{not json", CommonResponse.class));
        CommonResponse parsed = GsonUtil.fromJson("{\"code\":\"16\",\"message\":\"expired\"}", CommonResponse.class);
        // Code "16" counts as token expired, and "message" again fills msgInfo.
        assertTrue(parsed.isTokenExpired());
        assertEquals("expired", parsed.msgInfo);
    }

    /** Records what ApiObserver hands on. */
    private static class Recorder<T> extends ApiObserver<T> {
        /**
         * Stay null unless the observer calls the matching method.
         */
        T success;
        Throwable failure;

        @Override
        public void onSuccess(T t) {
            success = t;
        }

        @Override
        public void onFailure(Throwable e) {
            failure = e;
        }
    }

    @Test
    public void apiObserverChecksTheBusinessCode() {
        CommonResult<String> ok = new CommonResult<>();
        ok.msgCode = "success";
        // just emits synchronously, so the recorder is filled when subscribeWith returns; a
        // lowercase code still counts as success.
        Recorder<CommonResult<String>> first = Flowable.just(ok).subscribeWith(new Recorder<>());
        assertSame(ok, first.success);

        CommonResult<String> refused = new CommonResult<>();
        refused.msgCode = "FAIL";
        refused.msgInfo = "验证码错误";
        Recorder<CommonResult<String>> second = Flowable.just(refused).subscribeWith(new Recorder<>());
        assertNull(second.success);
        // A refused code becomes a failure carrying msgInfo as its message, and no success is
        // recorded.
        assertEquals("验证码错误", second.failure.getMessage());
    }

    @Test
    public void apiObserverTurnsErrorsIntoFriendlyMessages() {
        // A timeout and a JSON syntax error each become a fixed message.
        Recorder<Object> timeout = Flowable.error(new SocketTimeoutException()).subscribeWith(new Recorder<>());
        assertEquals("网络不给力", timeout.failure.getMessage());
        Recorder<Object> badAnswer = Flowable.error(new JsonSyntaxException("x")).subscribeWith(new Recorder<>());
        assertEquals("服务器开小差啦", badAnswer.failure.getMessage());
        IllegalStateException other = new IllegalStateException("other");
        Recorder<Object> passed = Flowable.error(other).subscribeWith(new Recorder<>());
        // Any other error reaches onFailure as the same instance.
        assertSame(other, passed.failure);
    }
}
