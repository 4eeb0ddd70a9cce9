/*
 * Wraps the app's HTTP calls. Each request method gets a requester from HttpManager, sends the
 * call, and passes the Response to _handleResponse. That method turns non-2xx statuses into
 * ApiException, saves the ticket and r_s response headers, and returns the body as a string.
 * getBody is the one path that skips this check and hands back the raw body. uploadMultipart first
 * splits its parameter map into text parts and file parts by a type suffix on each key.
 */
package com.renbera.http;

import android.text.TextUtils;

import com.renbera.http.error.ApiException;
import com.renbera.util.PrefsHelper;
import com.logging.core.Logger;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.service.CacheStore;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class HttpHelper {

    public static String get(String url)
            throws IOException, ApiException {
        Response response = HttpManager.getInstance().getGetRequester().get(url);
        return _handleResponse(response);
    }

    public static String post(String url,Map<String, String> params)
            throws IOException, ApiException {
        Response response = HttpManager.getInstance().getBodyPoster().post(url,params);
        return _handleResponse(response);
    }

    /**
     * This skips _handleResponse, so the status code is not checked and no headers are saved. The
     * caller owns the returned body and must close it.
     */
    public static ResponseBody getBody(String url,Map<String, String> params)
            throws IOException {
        Response response = HttpManager.getInstance().getBodyPoster().post(url,params);
        return response.body();
    }


    public static String uploadMultipart(String url, Map<String, String> params)
            throws IOException, ApiException {
        // TreeMap keeps both part maps sorted by name, so parts are passed on in key order.
        Map<String, String> fileParams = new TreeMap<String, String>();
        Map<String, String> textParams = new TreeMap<String, String>();
        if (params != null && !params.isEmpty()) {
            if (params != null && params.size() > 0) {
                for (Map.Entry<String,String> entry: params.entrySet()) {
                    // A key carries its type after a dot. "avatar.File" becomes file part
                    // "avatar", with the value as its path. "nickname", with no dot, becomes a
                    // text part. For "a.b.c" only "b" is read as the type.
                    String[] ss = entry.getKey().split("\\.");
                    String key = "";
                    String type = "";
                    if (ss.length == 1) {
                        key = ss[0];
                        type = "String";
                    } else {
                        key = ss[0];
                        type = ss[1];
                    }
                    String val = entry.getValue();
                    // Types other than String and File are dropped silently. Two keys with the
                    // same name before the dot overwrite each other in the same map.
                    if (type.equals("String")) {
                        textParams.put(key,val);
                    } else if (type.equals("File")) {
                        fileParams.put(key,val);
                    }
                }
            }
        }
        // With null or empty params, both maps stay empty and the request is still sent.
        Response response = HttpManager.sharedMultipartPoster().postMultipart(url,fileParams,textParams);
        return _handleResponse(response);
    }

    public static String postJson(String url,String json)
            throws IOException, ApiException {
        Response response = HttpManager.getInstance().getBodyPoster().postJson(url,json);
        return _handleResponse(response);
    }

    public static String postRaw(String url,String data)
            throws IOException, ApiException {
        Response response = HttpManager.getInstance().getBodyPoster().postRaw(url,data);
        return _handleResponse(response);
    }

    public static String placeholder(String url,Map<String, String> params)
            throws IOException {
        return  null;
    }


    public static String _handleResponse(Response response)
            throws ApiException, IOException {

        // isSuccessful covers 2xx codes. The body is closed before throwing, and the HTTP code
        // travels in ApiException.getCode.
        if(!response.isSuccessful()) {
            Logger.log("http-error:"+response.code()+"=="+response.message());
            response.body().close();
            throw new ApiException("网络请求异常，responseCode=" + response.code(),response.code());
        }

        //保存ticket
        String ticket = response.header("ticket");
        // A missing or empty header leaves the previously stored ticket in place. A new ticket is
        // written both to preferences and to CacheStore.
        if(!TextUtils.isEmpty(ticket)) {
            PrefsHelper.commitString(ActivityStack.getApplication(), "APP_TICKET_KEY",ticket);
            CacheStore.saveTicket(ticket);
        }

        //保存rs
        String rs = response.header("r_s");
        if(!TextUtils.isEmpty(rs)) {
            PrefsHelper.commitString(ActivityStack.getApplication(), "APP_RS_KEY",rs);
        }

        // string() reads the whole body into memory.
        return response.body().string();
    }


}
