/*
 * Wraps each SDK server call as a JSON POST to SdkCore's server address plus a path, parsed into a
 * Response of the expected data type. request builds the URL, body and parse type on the caller's
 * thread and calls onStart. It then runs the connection on one shared worker thread and posts the
 * outcome back to the main looper, where onSuccess or onFailure is followed by onFinish. post
 * adapts this to InnerCallback by splitting on the response code, and can show and hide the
 * loading view around the call.
 */
package com.q1.sdk.helper;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.entity.Response;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.utils.ReportSpUtils;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK server's calls. Each posts its parameters as JSON to the address given at init and reads
 * {code, message, data} back; code 1 is success. Callbacks run on the main thread.
 */
public class AccountApi {

    /**
     * One shared Gson both serialises the parameters and parses every answer.
     */
    private static final Gson GSON = new Gson();
    /**
     * A single worker runs calls one at a time in the order made, so a slow call holds back every
     * call after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void checkBindAccount(String account, InnerCallback<BindingEntity> callback) {
        // userId comes from ReportSpUtils, which reads ids stored by UserManager.setUserInfo.
        post("/bind/check", ParamsBuilder.create().put("userId", ReportSpUtils.id()).put("account", account).build(),
                BindingEntity.class, false, callback);
    }

    public static void sendCode(String encryptedPhone, int type, InnerCallback<Object> callback) {
        post("/code/send", ParamsBuilder.create().put("phone", encryptedPhone).put("type", type).build(),
                Object.class, false, callback);
    }

    public static void bindByCaptcha(String phone, String code, InnerCallback<UserInfo> callback) {
        post("/bind/captcha", ParamsBuilder.create().put("userId", ReportSpUtils.id()).put("phone", phone)
                .put("code", code).build(), UserInfo.class, false, callback);
    }

    public static void bindByPassword(String account, String encryptedPassword, InnerCallback<UserInfo> callback) {
        post("/bind/password", ParamsBuilder.create().put("userId", ReportSpUtils.id()).put("account", account)
                .put("password", encryptedPassword).build(), UserInfo.class, false, callback);
    }

    public static void redeemCode(String account, String code, ResponseCallback callback) {
        // Uses request directly, so the callback receives the whole Response, not split by code,
        // and no loading view is shown.
        request("/redeem", ParamsBuilder.create().put("account", account).put("code", code).build(), Object.class, callback);
    }

    /**
     * @param showLoading true from the page load; the quiet wallet refresh after a claim passes false
     */
    public static void getRedPacketMain(String userId, String serverId, boolean showLoading, InnerCallback<RedPacketEntity> callback) {
        post("/redpacket/main", ParamsBuilder.create().put("userId", userId).put("serverId", serverId).build(),
                RedPacketEntity.class, showLoading, callback);
    }

    public static void getTaskDetails(String userId, String serverId, int redPacketId, int typeId, long deadline,
                                      InnerCallback<List<RedPacketTaskDetailEntity>> callback) {
        // The data is a list, so its element type is built with TypeToken; with a bare List, Gson
        // would parse each element as a map.
        post("/redpacket/tasks", ParamsBuilder.create().put("userId", userId).put("serverId", serverId)
                        .put("redPacketId", redPacketId).put("typeId", typeId).put("deadline", deadline).build(),
                TypeToken.getParameterized(List.class, RedPacketTaskDetailEntity.class).getType(), false, callback);
    }

    public static void receiveRewards(int redPacketId, int typeId, Integer[] ids, InnerCallback<String> callback) {
        // ids go out as a JSON array of numbers.
        post("/redpacket/receive", ParamsBuilder.create().put("redPacketId", redPacketId).put("typeId", typeId)
                .put("ids", ids).build(), String.class, false, callback);
    }

    /**
     * One call whose answer is split by its code: 1 goes to onSuccess with the data, any other code
     * and a failed connection to onFailure.
     */
    public static <T> void post(String path, Map<String, Object> params, Type dataType, final boolean showLoading,
                                final InnerCallback<T> callback) {
        request(path, params, dataType, new ResponseCallback() {
            @Override
            public void onStart() {
                // onStart runs on the calling thread before the request is queued.
                if (showLoading) {
                    SdkCore.getBindingController().showLoading();
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The cast matches the type request parsed with, Response of dataType, so T must
                // agree with the dataType passed in.
                Response<T> response = (Response<T>) o;
                // Only code 1 is success; e.g. code 0 with message "wrong code" reaches
                // onFailure(0, "wrong code").
                if (response.getCode() == 1) {
                    callback.onSuccess(response.getData(), response.getMessage());
                } else {
                    callback.onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                // Connection and parse errors arrive with code -1 and the exception's message,
                // which may be null.
                callback.onFailure(code, throwable.getMessage());
            }

            @Override
            public void onFinish() {
                // onFinish follows either outcome, so a loading view that was shown is always
                // hidden again.
                if (showLoading) {
                    SdkCore.getBindingController().hideLoading();
                }
            }
        });
    }

    private static void request(String path, Map<String, Object> params, Type dataType, final ResponseCallback callback) {
        final String url = SdkCore.getServerUrl() + path;
        final String body = GSON.toJson(params);
        // e.g. the bind check is parsed as Response<BindingEntity>.
        final Type type = TypeToken.getParameterized(Response.class, dataType).getType();
        // Handler on the main looper, so callbacks reach the UI thread whatever thread started the
        // call.
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        EXECUTOR.execute(new Runnable() {
            // These fields carry the outcome from the worker to the posted runnable.
            private Object response;
            private Exception error;

            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    // Written in UTF-8 to match the declared content type.
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // For HTTP error statuses getInputStream throws, so such answers reach
                    // onFailure with -1, not a server code.
                    response = GSON.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), type);
                } catch (Exception e) {
                    // Any exception, from opening the URL to parsing, is kept and reported as the
                    // failure.
                    error = e;
                }
                // Posted after the try on both paths, so every call gives exactly one outcome.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(-1, error);
                        }
                        // Runs in the same main-thread step, right after the outcome.
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
