/*
 * Builds HTTP requests whose responses are parsed into a given Type through GsonRequest, and
 * queues them on the application's shared request queue. Every entry point funnels into one of two
 * callMainRequest overloads, which first copy the call's arguments into static fields and then
 * build the request. Those fields keep only the most recent call, so callLastRequest can replay it
 * and setDecideParams can rebuild its URL; each new call overwrites them, and all callers share
 * one set.
 */
package mpoint.com.mpointintegration.networking;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPointAPIRequestHelper {

    /**
     * RequestType starts at 0, the value of Volley's Request.Method.GET, until the first request
     * records its method.
     */
    public static int RequestType = 0;
    public static String type = "";
    /**
     * clazz is a reflective Type rather than a Class, so callers can pass a parameterised type
     * such as CommonJsonObjectModel<SomeModel>.
     */
    public static Type clazz;
    public static JSONObject queryParams;
    public static Context context;
    public static Response.Listener<?> listener;
    public static Response.ErrorListener errorListener;

    /**
     * The listener must also implement Response.ErrorListener, because callMainRequest casts it to
     * one.
     */
    public static <T> void callGetRequest(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, queryParams, listener, context, Request.Method.GET, true);
    }

    /**
     * Uses type as the complete URL instead of prefixing it with APP_API_URL.
     */
    public static <T> void callGetRequestFullUrl(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Activity activity) {
        callMainRequest(type, clazz, queryParams, listener, activity, Request.Method.GET, true, true);
    }

    private static <T> void callGetRequestWithoutLoader(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, queryParams, listener, context, Request.Method.GET, false);
    }

    public static <T> void callPostRequest(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, queryParams, listener, context, Request.Method.POST, true);
    }

    public static <T> void callPostRequestWithoutLoader(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, queryParams, listener, context, Request.Method.POST, false);
    }

    private static <T> void callPutRequest(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, queryParams, listener, context, Request.Method.PUT, true);
    }

    /**
     * Re-issues the stored request through the loader-showing variants, so a request first sent
     * without the loader is replayed with it; only one branch can match because the method
     * constants differ.
     */
    public static void callLastRequest() {
        if (RequestType == Request.Method.POST) {
            callPostRequest(type, clazz, queryParams, listener, context);
        }
        if (RequestType == Request.Method.GET) {
            callGetRequest(type, clazz, queryParams, listener, context);
        }
        if (RequestType == Request.Method.PUT) {
            callPutRequest(type, clazz, queryParams, listener, context);
        }
    }

    /********************************************************* Main Common Request **************************************************************************/

    private static <T> void callMainRequest(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context, int RequestType, boolean enableProgress) {
        MPointAPIRequestHelper.type = type;
        MPointAPIRequestHelper.clazz = clazz;
        MPointAPIRequestHelper.queryParams = queryParams;
        MPointAPIRequestHelper.listener = listener;
        // The cast runs before the request is built, so a listener lacking ErrorListener throws
        // ClassCastException here and nothing is queued.
        MPointAPIRequestHelper.errorListener = (Response.ErrorListener) listener;
        MPointAPIRequestHelper.context = context;
        MPointAPIRequestHelper.RequestType = RequestType;

        // APP_API_URL is prefixed to the relative path; while it is still null, Java string
        // concatenation produces a URL that begins with the text null.
        GsonRequest<T> mrequest = new GsonRequest<>(MPointCommonCotroller.APP_API_URL + type,
                clazz, queryParams, null, listener, errorListener, context, enableProgress);
        CommonApplication.getInstance().addToRequestQueue(mrequest);
    }

    /********************************************************* Main Common Request For Direct HIT of URL  **************************************************************************/

    private static <T> void callMainRequest(String fullurl, Type clazz, JSONObject queryParams, Response.Listener listener, Context context, int RequestType, boolean enableProgress, boolean isfullurl) {
        type = type;
        MPointAPIRequestHelper.clazz = clazz;
        MPointAPIRequestHelper.queryParams = queryParams;
        MPointAPIRequestHelper.listener = listener;
        errorListener = (Response.ErrorListener) listener;
        MPointAPIRequestHelper.context = context;
        MPointAPIRequestHelper.RequestType = RequestType;

        GsonRequest<T> mrequest = new GsonRequest<>(fullurl,
                clazz, queryParams, null, listener, errorListener, context, enableProgress);
        CommonApplication.getInstance().addToRequestQueue(mrequest);
    }

    /**
     * Rebuilds the URL of the stored request for the given method: GET appends the stored
     * parameters as a query string when there are any, POST uses the plain path, and any other
     * method yields an empty string. GET needs queryParams to be non-null.
     */
    public static String setDecideParams(int RequestType) {
        String url = "";
        switch (RequestType) {
            case Request.Method.GET:
                if (queryParams.length() > 0) {
                    url = MPointCommonCotroller.APP_API_URL + type + params(queryParams);
                } else
                    url = MPointCommonCotroller.APP_API_URL + type;
                break;
            case Request.Method.POST:
                url = MPointCommonCotroller.APP_API_URL + type;
                break;
        }
        return url;
    }

    /**
     * Encodes each key and value in UTF-8 and joins them as key=value pairs, each followed by an
     * ampersand, in the order names() returns them. Example: {"id":7,"q":"a b"} gives ?id=7&q=a+b&
     * and an empty object gives an empty string.
     */
    private static String params(JSONObject params) {
        String queryParams = "";
        if (params.length() != 0) {
            if (!queryParams.endsWith("?")) {
                queryParams += "?";
            }
            JSONArray names = params.names();
            for (int i = 0; i < params.length(); i++) {
                try {
                    try {
                        // A key whose value cannot be read or encoded is reported through
                        // printStackTrace and left out, and the loop moves on to the next key.
                        queryParams += URLEncoder.encode(names.getString(i), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(params.get(names.getString(i))), "UTF-8") + "&";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return queryParams;
    }
}
