/*
 * Volley request that sends a JSON body, adds session and device headers, and decodes the reply
 * with Gson into the caller's Type before handing it to the listener. Its HTTP method and URL are
 * taken from CommonAPIRequestHelper's static fields at construction, so it is built through that
 * helper. When a loader is requested, a progress dialog opens in the constructor and is dismissed
 * on parsing, delivery or error, whichever comes first.
 */
package com.talletor.networking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talletor.R;
import com.talletor.common.helper.Utils;
import com.talletor.util.CommonConstants;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This is the main gsonRequest file from where call will send back to server
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    /**
     * A Type rather than a Class, so parameterised targets such as an envelope with a generic
     * payload can be decoded.
     */
    private final Type clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private final JSONObject params;
    /**
     * Stays null when no loader was requested; every dismiss call checks for null first.
     */
    private ProgressDialog progressDialog;
    Context context;



    /**
     * params must be non-null, since the log line calls toString on it, and enableLoader must be
     * non-null to unbox. The loader needs a context able to show a dialog, such as an Activity.
     */
    public GsonRequest(String url, Type clazz, JSONObject params, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener, Context context, Boolean enableLoader) {
        // Method comes from the helper's recorded RequestType, and the URL comes from
        // setDecideParams, which builds one only for method code 1.
        super(CommonAPIRequestHelper.RequestType, CommonAPIRequestHelper.setDecideParams(CommonAPIRequestHelper.RequestType), errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
        this.context = context;
        Util.addLog(CommonConstants.DEBUG, "KK", "req " + url + params.toString());
        if (enableLoader) {
            progressCall();
        }

    }


    /**
     * Only the choice of this overload matters: isPayment is not read, and the loader it shows
     * can't be cancelled by the user.
     */
    public GsonRequest(String url, Type clazz, JSONObject params, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener, Context context, Boolean enableLoader, Boolean isPayment) {
        super(CommonAPIRequestHelper.RequestType, CommonAPIRequestHelper.setDecideParams(CommonAPIRequestHelper.RequestType), errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
        this.context = context;
        Util.addLog(CommonConstants.DEBUG, "KK", "req " + url + params.toString());
        if (enableLoader) {
            progressCallWithNonCanclable();
        }

    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    /**
     * The back key closes the dialog but touching outside doesn't; cancelling only dismisses it
     * and leaves the request running.
     */
    public void progressCall() {
        progressDialog = ProgressDialog.show(context, "Please Wait", "Loading...");
        // Set after show, replacing the default dialog content with the app's own layout on a
        // transparent window.
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void progressCallWithNonCanclable() {
        progressDialog = ProgressDialog.show(context, "Please Wait", "Loading...");
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built fresh on each call, so login state and auth key are read at send time; authkey is
        // added only for a logged-in session.
        Map<String, String> headers1 = new HashMap<>();

        SessionManager sessionManager = SessionManager.getInstance(context);
        if (sessionManager.getApplicationData().isLogedin())
            headers1.put("authkey", sessionManager.getAuthKey());
        headers1.put("UDID", Utils.getPsuedoUniqueID());
        // Concatenation turns an unset PROGRAM_ID into the text null.
        headers1.put("ProgramID", "" + CommonController.PROGRAM_ID);
        headers1.put("Channel", CommonController.CHANNEL_NAME);
        // only header names are logged so the auth key never reaches the log
        Util.addLog(CommonConstants.DEBUG, "KK", "header " + headers1.keySet().toString());
        return headers1 != null ? headers1 : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        listener.onResponse(response);
    }

    /**
     * When offline, a toast is shown and the error is then passed on to the error listener.
     */
    @Override
    public void deliverError(VolleyError volleyError) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Online, every branch passes the error unchanged to the error listener.
        if (Util.isNetworkConnected(context)) {
            if (volleyError.networkResponse != null) {
                if (volleyError.networkResponse.statusCode == 401) {
                    super.deliverError(volleyError);
                } else {
                    super.deliverError(volleyError);
                }
            } else {
                super.deliverError(volleyError);
            }
        } else {
            Util.showToast(context.getResources().getString(R.string.no_internet_connection), context);
            super.deliverError(volleyError);
        }

    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Dismissed before decoding, so the dialog closes even when parsing fails.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // The charset comes from the Content-Type header of the reply.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Util.addLog(CommonConstants.ERROR,"KK Response:",json);
            return Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Either failure becomes a ParseError, which Volley routes to deliverError rather than
            // the listener.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // An empty JSON object yields no body at all. Otherwise the object's text, for example
            // {"id":5}, is sent encoded with the request's params encoding.
            return params.length() > 0 ?
                    params.toString().getBytes(getParamsEncoding()) : null;
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }


}
