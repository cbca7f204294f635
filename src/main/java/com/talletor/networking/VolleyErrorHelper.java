/*
 * Turns Volley errors into user-facing text: getMessage returns it and callErrorToast shows it as
 * a toast. Both sort the error into timeout, server problem or network problem. Only server
 * problems with a response body can yield text sent by the server; the other cases map to string
 * resources.
 */
package com.talletor.networking;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.common.helper.Utils;
import com.talletor.util.Util;

import java.util.Map;

public class VolleyErrorHelper {

    /**
     * Connectivity is checked before the error type, so when offline every error, server errors
     * included, yields the no-connection text. Online, every branch except the server one also
     * yields that same text.
     */
    public static String getMessage(Object error, Context context) {
        String mesage = "";
        if (!Util.isNetworkConnected(context)) {
            mesage = context.getResources().getString(R.string.no_internet_connection);
        } else if (error instanceof TimeoutError) {
            mesage = context.getResources().getString(R.string.no_internet_connection);
        } else if (isServerProblem(error)) {
            mesage = handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            mesage = context.getResources().getString(R.string.no_internet_connection);
        } else {
            mesage = context.getResources().getString(R.string.no_internet_connection);
        }
        return mesage;
    }


    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Callers pass only ServerError or AuthFailureError, both VolleyError subclasses, so the cast
     * holds.
     */
    private static String handleServerError(Object err, Context context) {
        VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;

        String message = "";
        if (response != null) {
            // For 404, 422 or 401 the body is decoded with the platform charset and read as a flat
            // JSON object of strings, so a body like {"error":"Seat taken"} yields Seat taken.
            // Other codes, such as 500, fall back to the no-connection text.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    Map<String, String> errorsObject;
                    try {
                        Gson gson = new Gson();
                        String stringresponse = new String(response.data);
                        errorsObject = gson.fromJson(stringresponse, new TypeToken<Map<String, String>>() {
                        }.getType());
                        if (errorsObject != null && errorsObject.containsKey("error")) {
                            message = errorsObject.get("error");
                        } else {
                            message = error.getMessage();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        // A body that isn't a flat string map, for example one with a nested
                        // object, makes Gson throw, and the error's own message is used instead,
                        // which may be null.
                        message = error.getMessage();
                    }
                    break;
                default:
                    message = context.getResources().getString(R.string.no_internet_connection);
            }
        } else {
            message = context.getResources().getString(R.string.no_internet_connection);
        }
        return message;
    }

    /**
     * Unlike getMessage, this skips the connectivity check and uses separate texts for timeouts,
     * network problems and anything unclassified.
     */
    public static void callErrorToast(Object error, Activity context) {
        if (error instanceof TimeoutError)
            Utils.showToast(context.getResources().getString(R.string.timeout_error_text), context);
        else if (isServerProblem(error))
            Utils.showToast(handleServerError(error, context), context);
        else if (isNetworkProblem(error))
            Utils.showToast(context.getResources().getString(R.string.no_internet), context);
        else
            Utils.showToast(context.getResources().getString(R.string.generic_server_down), context);
    }
}
