/*
 * Sends requests to the app's web services through one shared OkHttpClient. The asynchronous calls
 * build a form or JSON body, then post resolves the service name to a full URL with
 * MyApplication.getAbsoluteUrl, adds the Authorization header when a token is given, and enqueues
 * the call. Each outcome goes through deliver, which switches to the main thread and calls
 * onSuccess or onFailure and then onCallBack. getAuthencationToken is the exception: it is static,
 * blocks the calling thread, and returns the reply body, or the exception text, as a string.
 */
package com.fenrelin.mossmsbusiness.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.fenrelin.mossmsbusiness.MyApplication;
import com.fenrelin.mossmsbusiness.model.Inf.MyCallBackInf;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Ket noi toi dich vu: moi yeu cau chay bat dong bo, ket qua tra ve tren main thread.
 */
public class OkHttpHelper {
    /**
     * This is the content type for the already-encoded OAuth body that getAuthencationToken sends.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The client is static, so every helper instance shares one connection pool and the same
     * 30-second connect and read limits.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * This handler is bound to the main looper, so every callback runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OkHttpHelper(Context context) {
    }

    // total "0": tai khoan dang dang nhap tren thiet bi khac
    public void checkToken(long uid, int pin, String firebaseToken, MyCallBackInf callBack) {
        // A null Firebase token is sent as an empty "token" field rather than left out.
        RequestBody body = new FormBody.Builder()
                .add("uid", String.valueOf(uid))
                .add("pin", String.valueOf(pin))
                .add("token", firebaseToken == null ? "" : firebaseToken)
                .build();
        // checkToken passes no access token, so this request carries no Authorization header.
        post("checkToken", null, body, callBack);
    }

    /**
     * Dang nhap OAuth (password grant), dong bo. Tra ve noi dung server tra loi, ke ca khi loi
     * (vd {"error":"invalid_grant"}); khong ket noi duoc thi tra ve mo ta loi.
     */
    public static String getAuthencationToken(String url, String query) throws UnsupportedEncodingException {
        // The query must already be URL-encoded, for example by Parameter.getQuery; only its UTF-8
        // bytes are sent.
        RequestBody body = RequestBody.create(FORM, query.getBytes("UTF-8"));
        // execute() runs on the caller's thread, so callers must be off the main thread;
        // try-with-resources closes the response.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            // IllegalArgumentException comes from a malformed URL in Request.Builder, and its text
            // is returned the same way as a network error.
            return e.toString();
        }
    }

    public void getInforUser(long uid, String accessToken, MyCallBackInf callBack) {
        // Only the uid goes in the body; the user is identified by the token in the header.
        RequestBody body = new FormBody.Builder().add("uid", String.valueOf(uid)).build();
        post("getInforUser", accessToken, body, callBack);
    }

    public void updateTokenFirebase(long uid, String accessToken, String firebaseToken, MyCallBackInf callBack) {
        RequestBody body = new FormBody.Builder()
                .add("uid", String.valueOf(uid))
                .add("token", firebaseToken == null ? "" : firebaseToken)
                .build();
        post("updateTokenFirebase", accessToken, body, callBack);
    }

    // Gui cac tuong tac bang token cua nguoi dung da luu
    public void addEngagement(JsonArray engagements, MyCallBackInf callBack) {
        // The token is read from the stored user at send time, so it reflects the latest login.
        String accessToken = MyApplication.getInstance().getUserInfor().getAccessToken();
        post("addEngagement", accessToken, RequestBody.create(JSON, engagements.toString()), callBack);
    }

    private void post(String service, String accessToken, RequestBody body, final MyCallBackInf callBack) {
        final Request request;
        try {
            Request.Builder builder = new Request.Builder().url(MyApplication.getAbsoluteUrl(service)).post(body);
            if (accessToken != null) {
                // The stored value is sent as it stands, including its type prefix, for example
                // "Bearer tok1".
                builder.header("Authorization", accessToken);
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            // Url dich vu khong hop le
            deliver(callBack, false, e.toString(), "error");
            return;
        }
        // enqueue returns at once; OkHttp calls back on its own thread, which is why both branches
        // go through deliver.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This covers timeouts, refused connections and other transport errors; no server
                // reply means replied is false.
                deliver(callBack, false, e.toString(), "error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully before close(), because the body cannot be read after the
                // response is closed.
                String data = response.body().string();
                response.close();
                // Any HTTP reply counts as replied. A 200 yields msg "success", while a 401 still
                // reaches onSuccess, with the server's body and msg "401", so callers must check
                // msg.
                deliver(callBack, true, data, response.isSuccessful() ? "success" : String.valueOf(response.code()));
            }
        });
    }

    // status true: server da tra loi (onSuccess); false: khong co tra loi (onFailure)
    private void deliver(final MyCallBackInf callBack, final boolean replied, final String data, final String msg) {
        // The Runnable is posted so that UI code in callbacks runs on the main thread, whichever
        // thread produced the result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (replied) {
                    callBack.onSuccess(data, msg);
                } else {
                    callBack.onFailure(data, msg);
                }
                // onCallBack receives the same data and msg as the branch that just ran.
                callBack.onCallBack(replied, data, msg);
            }
        });
    }
}
