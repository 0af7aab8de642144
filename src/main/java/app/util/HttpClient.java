package app.util;

import com.dorbeza.lrapp.common.object.User;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.error.ApiException;
import app.session.UserSession;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP calls to its server. Paths are relative to baseUrl, which the server-address
 * setting (setting_ip) sets. The signed-in user's token goes with every call.
 */
public class HttpClient {

    public static final String defaultIp = "http://server.example:10010/";

    public static String baseUrl = defaultIp;

    /** Modes of request(): GET sends the body as the query string; any other mode POSTs it. */
    public static final String GET = "GET";
    public static final String POST = "POST";
    /** Modes of the usual call: POST with the session token. */
    public static final String cookie = POST;
    public static final String BASE_URL = POST;
    public static final String API_URL = POST;

    /** The form body kind, for request(). */
    public static final String FORM_ENCODING = "application/x-www-form-urlencoded";
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void setServerAddress(String address) {
        baseUrl = address.endsWith("/") ? address : address + "/";
    }

    /** POSTs a form body to an absolute URL. */
    public static String post(String body, String url) throws ApiException {
        return execute(60, new Request.Builder().url(url).post(RequestBody.create(FORM, body)));
    }

    /**
     * Calls a path under baseUrl. A POST body is sent as JSON when it starts with { or [, else as a
     * form.
     */
    public static String request(int timeoutSeconds, Object mode, String body, String path) throws ApiException {
        if (GET.equals(mode)) {
            return execute(timeoutSeconds, new Request.Builder().url(url(path) + (body.isEmpty() ? "" : "?" + body)));
        }
        MediaType type = body.startsWith("{") || body.startsWith("[") ? JSON : FORM;
        return execute(timeoutSeconds, new Request.Builder().url(url(path)).post(RequestBody.create(type, body)));
    }

    /** The text at an absolute URL (GET). */
    public static String getString(String url, int timeoutSeconds) throws ApiException {
        return execute(timeoutSeconds, new Request.Builder().url(url));
    }

    /** The bytes at an absolute URL (GET). */
    public static byte[] getBytes(String url) throws ApiException {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(120, TimeUnit.SECONDS).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new ApiException("服务器错误：" + response.code());
            }
            return response.body().bytes();
        } catch (IOException e) {
            throw new ApiException("网络请求失败：" + e.getMessage());
        }
    }

    /** Uploads a file as the multipart part "file". */
    public static String uploadFile(File file, String path) throws ApiException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        return execute(120, new Request.Builder().url(url(path)).post(body));
    }

    private static String url(String path) {
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** The session the server gave at sign-in, for the calls made before the user is kept. */
    private static volatile String sessionToken;

    private static String execute(int timeoutSeconds, Request.Builder request) throws ApiException {
        User user = UserSession.getUser();
        String token = user != null && user.getCookie() != null ? user.getCookie() : sessionToken;
        if (token != null) {
            request.header("token", token);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new ApiException("服务器错误：" + response.code());
            }
            if (response.header("token") != null) {
                sessionToken = response.header("token");
            }
            return response.body().string();
        } catch (IOException e) {
            throw new ApiException("网络请求失败：" + e.getMessage());
        }
    }
}
