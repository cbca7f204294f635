/*
 * Builds one mPoint API call on top of Volley. Construction fixes the HTTP method and final URL
 * from MPointAPIRequestHelper's static state, and may show a loader. Volley later asks getHeaders,
 * getBodyContentType and getBody, parses the answer in parseNetworkResponse, and hands the result
 * to deliverResponse or deliverError. Both of those close the loader before passing the result on.
 * Session data for the auth header is read when headers are built, not when the request is made.
 */
package mpoint.com.mpointintegration.networking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import mpoint.com.mpointintegration.R;
import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.MPointUtils;

/**
 * Volley request of the mPoint module: sends params as a JSON body with the module's headers and
 * parses the answer with Gson into clazz (a full generic Type such as CommonJsonObjectModel<X>).
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Type clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private final JSONObject params;
    private ProgressDialog progressDialog;
    /**
     * Used for the loader, the session lookup, the UDID and the offline toast; only deliverError
     * checks it for null.
     */
    private Context context;

    /**
     * The method comes from MPointAPIRequestHelper.RequestType. When url is the base URL plus the
     * helper's current path, the URL is rebuilt by setDecideParams (which adds GET query
     * parameters); a full URL is used as given.
     */
    public GsonRequest(String url, Type clazz, JSONObject params, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener, Context context, boolean enableProgress) {
        // decideUrl is static because it runs inside the super call, before any field is set; it
        // reads MPointAPIRequestHelper.type and RequestType as they are at this moment.
        super(MPointAPIRequestHelper.RequestType, decideUrl(url, params), errorListener);
        this.clazz = clazz;
        this.headers = headers;
        // An absent params object becomes an empty one, so the log line and getBody need no null
        // checks.
        this.params = params != null ? params : new JSONObject();
        this.listener = listener;
        this.context = context;
        // The URL in this log is the one passed in, not the one decideUrl may have rebuilt.
        MPointUtils.addLog(MPointConstants.DEBUG, "MPoint", "req " + url + this.params.toString());
        if (enableProgress) {
            progressCall();
        }
    }

    private static String decideUrl(String url, JSONObject params) {
        String helperUrl = MPointCommonCotroller.APP_API_URL + MPointAPIRequestHelper.type;
        // Only an exact match with APP_API_URL + type and non-null params leads to a rebuilt URL;
        // a null or empty result from setDecideParams keeps the given URL.
        if (url != null && url.equals(helperUrl) && params != null) {
            String decided = MPointAPIRequestHelper.setDecideParams(MPointAPIRequestHelper.RequestType);
            if (decided != null && decided.length() > 0) {
                return decided;
            }
        }
        return url;
    }

    @Override
    public String getBodyContentType() {
        return MPointConstants.REQUEST_TYPE;
    }

    /**
     * The loader needs an activity that is still alive; otherwise the request runs without one.
     */
    private void progressCall() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = ProgressDialog.show(context, "Please Wait", "Loading...");
        // Back cancels the loader, but the cancel listener only dismisses it; the request itself
        // keeps running and still delivers.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissProgress();
            }
        });
    }

    private void dismissProgress() {
        // The catch keeps a dismiss that fails from breaking delivery of the result.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Headers given to the constructor come first; then authkey (only while logged in), UDID,
     * ProgramID and Channel.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers1 = new HashMap<>();
        if (headers != null) {
            headers1.putAll(headers);
        }
        // Checked on each header build, so a login or logout after construction still changes
        // whether authkey is sent.
        SessionManager sessionManager = SessionManager.getInstance(context);
        if (sessionManager.getApplicationData().isLogedin()) {
            String authKey = sessionManager.getAuthKey();
            if (authKey != null) {
                headers1.put(MPointConstants.PREFS_KEY_AUTH_KEY, authKey);
            }
        }
        String udid = MPointUtils.getUDID(context);
        if (udid != null) {
            headers1.put(MPointConstants.PREFS_KEY_UUID, udid);
        }
        // These puts come after putAll, so the module's values win over caller headers with the
        // same names. The "" + turns PROGRAM_ID into its string form.
        headers1.put(MPointConstants.PROGRAM_ID, "" + MPointCommonCotroller.PROGRAM_ID);
        headers1.put(MPointConstants.CHANNEL_NAME, MPointCommonCotroller.CHANNEL_NAME);
        // Only header names are logged, not their values.
        MPointUtils.addLog(MPointConstants.DEBUG, "MPoint", "header " + headers1.keySet().toString());
        return headers1;
    }

    @Override
    protected void deliverResponse(T response) {
        // Dismissed before the listener runs, so the loader is gone whatever the listener does
        // next.
        dismissProgress();
        listener.onResponse(response);
    }

    /**
     * Offline, a toast is shown as well; the error listener is called in every case.
     */
    @Override
    public void deliverError(VolleyError volleyError) {
        dismissProgress();
        if (context != null && !MPointUtils.isNetworkConnected(context)) {
            MPointUtils.showToast(context.getResources().getString(R.string.no_internet_connection), context);
        }
        super.deliverError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type; Volley's parser falls back to
            // ISO-8859-1 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            MPointUtils.addLog(MPointConstants.DEBUG, "MPoint Response:", json);
            T parsed = gson.fromJson(json, clazz);
            // Gson returns null for an empty body, e.g. a 200 with no content; that is turned into
            // a ParseError, so listeners never get null.
            if (parsed == null) {
                return Response.error(new ParseError(new JsonSyntaxException("empty response")));
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * An empty params object sends no body.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // With params {} the length is 0 and no body is sent; otherwise the JSON text is
            // encoded with Volley's params encoding, UTF-8 by default.
            return params.length() > 0 ? params.toString().getBytes(getParamsEncoding()) : null;
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }
}
