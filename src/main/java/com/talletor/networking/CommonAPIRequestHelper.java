/*
 * Builds GsonRequest objects and puts them on the application's Volley queue, with GET, POST and
 * PUT entry points that can show a loading dialog or not. Each call first copies its arguments
 * into static fields. The GsonRequest constructor reads the method code and path back from those
 * fields, so they must be written before the request is built. The fields hold only the latest
 * call, which lets callLastRequest resend it, and each new call replaces that record.
 */
package com.talletor.networking;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import mpoint.com.mpointintegration.networking.CommonApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the helper class for the making the different type of
 * api all. It will handle to birngig the genric response from server.
 */
public class CommonAPIRequestHelper {

    /**
     * Static record of the most recent request's arguments, replaced by every call to one of the
     * main request methods.
     */
    public static Context context;
    public static String type = "";

    public static Response.ErrorListener errorListener;

    public static JSONObject queryParams;
    public static Type clazz;
    /**
     * Method code matching Volley's Request.Method values: 0 GET, 1 POST, 2 PUT; GsonRequest
     * passes it straight to Volley as the HTTP method.
     */
    public static int RequestType;
    public static Response.Listener<?> listener;

    static CommonController commonController;

    /**
     * The listener must also implement Response.ErrorListener, because the main request method
     * casts it to one; any other listener fails with ClassCastException before anything is queued.
     */
    public static <T> void callGetRequest(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, queryParams, listener, context, 0, true);
    }

    /**
     * Routes to the overload with the extra flag, which hands fullurl to GsonRequest as given
     * rather than APP_URL plus a path.
     */
    public static <T> void callGetRequestFullUrl(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Activity context) {
        callMainRequest(type, clazz, queryParams, listener, context, 0, true, true);
    }

    private static <T> void callGetRequestWithoutLoader(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, queryParams, listener, context, 0, false);
    }


    public static <T> void callPostRequest(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, queryParams, listener, context, 1, true);

    }

    public static <T> void callPostRequestWithoutLoader(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, queryParams, listener, context, 1, false);

    }

    /**
     * Same as callPostRequest, but goes through the GsonRequest overload taking isPayment, whose
     * loader ignores the back key.
     */
    public static <T> void callPostRequestPayment(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context) {
        callMainPaymentRequest(type, clazz, queryParams, listener, context, 1, true);

    }


    private static <T> void callPutRequest(String type, Type clazz, JSONObject queryParams, Response.Listener listener, Context context) {
        callMainRequest(type, clazz, queryParams, listener, context, 2, true);

    }

    /**
     * Resends the recorded request through callPostRequest, callGetRequest or callPutRequest, each
     * of which shows a loader. A request first sent without a loader, or as a payment, is
     * therefore replayed with an ordinary cancellable loader. A code outside 0 to 2 does nothing.
     */
    public static void callLastRequest() {
        if (RequestType == 1) {
            callPostRequest(type, clazz, queryParams, listener, context);
        }
        if (RequestType == 0) {
            callGetRequest(type, clazz, queryParams, listener, context);
        }
        if (RequestType == 2) {
            callPutRequest(type, clazz, queryParams, listener, context);
        }
    }

    /**
     * Static fields must be assigned before new GsonRequest, since its constructor reads
     * RequestType and, through setDecideParams, type.
     */
    private static <T> void callMainRequest(final String type, final Type clazz, final JSONObject queryParams, Response.Listener listener, Context context, int RequestType, boolean enableProgress) {
        CommonAPIRequestHelper.type = type;
        CommonAPIRequestHelper.clazz = clazz;
        CommonAPIRequestHelper.queryParams = queryParams;
        CommonAPIRequestHelper.listener = listener;
        CommonAPIRequestHelper.errorListener = (Response.ErrorListener)listener;
        CommonAPIRequestHelper.context = context;
        CommonAPIRequestHelper.RequestType = RequestType;
        GsonRequest<T> mrequest = new GsonRequest<T>(CommonController.APP_URL + type, clazz, queryParams, null, listener, errorListener, context, enableProgress);
        // Volley later calls back into the queued request for headers, body and parsing.
        CommonApplication.getInstance().addToRequestQueue(mrequest);
    }

    private static <T> void callMainPaymentRequest(final String type, final Type clazz, final JSONObject queryParams, Response.Listener listener, Context context, int RequestType, boolean enableProgress) {
        CommonAPIRequestHelper.type = type;
        CommonAPIRequestHelper.clazz = clazz;
        CommonAPIRequestHelper.queryParams = queryParams;
        CommonAPIRequestHelper.listener = listener;
        CommonAPIRequestHelper.errorListener = (Response.ErrorListener)listener;
        CommonAPIRequestHelper.context = context;
        CommonAPIRequestHelper.RequestType = RequestType;
        GsonRequest<T> mrequest = new GsonRequest<T>(CommonController.APP_URL + type, clazz, queryParams, null, listener, errorListener, context, enableProgress,true);
        CommonApplication.getInstance().addToRequestQueue(mrequest);
    }

    private static <T> void callMainRequest(final String fullurl, final Type clazz, final JSONObject queryParams, Response.Listener listener, Context context, int RequestType, boolean enableProgress, boolean isfullurl) {
        CommonAPIRequestHelper.type = type;
        CommonAPIRequestHelper.clazz = clazz;
        CommonAPIRequestHelper.queryParams = queryParams;
        CommonAPIRequestHelper.listener = listener;
        CommonAPIRequestHelper.errorListener = (Response.ErrorListener)listener;
        CommonAPIRequestHelper.context = context;
        CommonAPIRequestHelper.RequestType = RequestType;
        GsonRequest<T> mrequest = new GsonRequest<T>(fullurl, clazz, queryParams, null, listener, errorListener, context, enableProgress);
        CommonApplication.getInstance().addToRequestQueue(mrequest);
    }

    /**
     * Returns APP_URL followed by the recorded type only for method code 1; for 0 or 2 it returns
     * an empty string. Example: RequestType 1 with type set to a path p gives APP_URL + p.
     */
    public static String setDecideParams(int requestType) {
        String url = "";
        switch (requestType) {
            case 1:
                url = CommonController.APP_URL + type;
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Builds a query string from a JSON object: every key and value is URL-encoded as UTF-8 and
     * each pair ends with &, so {"q":"a b"} becomes ?q=a+b&. An empty object gives an empty
     * string, and a pair that fails to encode is skipped.
     */
    private static String params(JSONObject paramsObj) {
        String params = "";
        if (paramsObj.length() != 0) {
            if (!params.endsWith("?")) {
                params += "?";
            }
            JSONArray arr = paramsObj.names();
            for (int i = 0; i < paramsObj.length(); i++) {
                try {
                    try {
                        params += URLEncoder.encode(arr.getString(i), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(paramsObj.get(arr.getString(i))), "UTF-8") + "&";
                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }
        return params;
    }
}
