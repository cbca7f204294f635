/*
 * Shows a dialog without a title bar that renders supplied payment HTML in a WebView and watches
 * navigation until a page matches a given response URL. onCreate builds the action bar and the
 * WebView. The inner client then shows a spinner when a page starts, hides it and reveals the
 * WebView when a page finishes, and checks each finished URL. A match stops loading, dismisses the
 * dialog and hands the values from Util.getTokenFormUrl to the listener's onComplete. A load or
 * certificate error goes to onError instead, and the mSpinner field shared by these callbacks
 * keeps at most one spinner alive.
 */
package com.talletor.payment.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talletor.R;
import com.talletor.customviews.CustomActionBar;
import com.talletor.util.Util;

public class GatewayDialog extends Dialog implements View.OnClickListener {

    String                    htmlString;
    Activity                  activity;
    /**
     * Compared against each finished page by isResponseUrl; when null no page ever counts as the
     * response, so onComplete is never reached.
     */
    String                    responseUrl;
    WebView                   mwebView;
    CustomActionBar           actionBar;
    private DialogListener    mListener;
    /**
     * Non-null only while a page load is in progress; set to null on finish or error so the next
     * page start creates a fresh spinner.
     */
    private ProgressDialog    mSpinner;
    private FrameLayout       mContent;
    /**
     * Shared static params that fill the parent in both directions, applied to the WebView inside
     * its LinearLayout container.
     */
    static final FrameLayout.LayoutParams FILL =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);

    public GatewayDialog(Activity activity, String htmlString,
                         String responseUrl, DialogListener listener) {
        super(activity, android.R.style.Theme_Light_NoTitleBar);
        this.htmlString = htmlString;
        this.activity = activity;
        this.responseUrl = responseUrl;
        mListener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls, and startWebView must run
        // after mContent is found because it adds the WebView to it.
        setContentView(R.layout.payment);
        mContent = (FrameLayout) findViewById(R.id.content);
        mContent.setBackgroundColor(Color.WHITE);
        actionBar = (CustomActionBar) findViewById(R.id.actionbar);
        modifyActionBar();
        startWebView(htmlString);
    }

    /**
     * Both the back icon and the bank logo route their clicks to onClick below.
     */
    public void modifyActionBar() {

        ImageView iv_Home = actionBar.getBankLogo();
        iv_Home.setVisibility(View.VISIBLE);
        ImageView image_back = actionBar.getBackIcon();
        image_back.setOnClickListener(this);
        iv_Home.setOnClickListener(this);

        actionBar.setTitle("Payment Details");
    }

    /**
     * Loading starts before the view is attached, and the WebView stays invisible until
     * onPageFinished reveals it, so only the white background shows meanwhile.
     */
    public void startWebView(String htmlString) {

        LinearLayout webViewContainer = new LinearLayout(getContext());
        mwebView = new WebView(getContext());
        mwebView.setVerticalScrollBarEnabled(false);
        mwebView.setHorizontalScrollBarEnabled(false);

        mwebView.setWebViewClient(new GatewayWebViewClient());
        WebSettings settings = mwebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        mwebView.clearCache(true);

        mwebView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
        mwebView.setLayoutParams(FILL);
        mwebView.setVisibility(View.INVISIBLE);
        mwebView.getSettings().setSavePassword(false);
        webViewContainer.addView(mwebView);
        mContent.addView(webViewContainer);
    }

    /**
     * Its callbacks drive the dialog's lifecycle: spinner handling, the error teardown and the
     * completion check all happen here.
     */
    private class GatewayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            view.getSettings().setSavePassword(false);
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            view.clearCache(true);
            view.clearHistory();
            // Returning false lets this WebView load the URL itself instead of handing it to
            // another app, so later pages still pass through onPageFinished.
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        // Cancels and reports it as an error, so a page with a certificate error is not loaded.
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            handler.cancel();
            // Routes a certificate failure through the same teardown and listener path as other
            // load errors, with the primary SSL error code in the description.
            onReceivedError(view, ERROR_FAILED_SSL_HANDSHAKE,
                    "SSL error: " + error.getPrimaryError(), error.getUrl());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.getSettings().setSavePassword(false);
            view.getSettings().setJavaScriptEnabled(true);
            view.clearCache(true);
            view.clearHistory();
            view.stopLoading();
            // Detaching the client stops further callbacks, so a later onPageFinished cannot
            // report completion after an error has been reported.
            view.setWebViewClient(null);
            // The listener hears of the error before the dialog and spinner are dismissed.
            mListener.onError(new DialogError(description, errorCode, failingUrl));
            GatewayDialog.this.dismiss();
            if (mSpinner != null) {
                mSpinner.dismiss();
                mSpinner = null;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setSavePassword(false);
            view.getSettings().setJavaScriptEnabled(true);
            view.clearCache(true);
            view.clearHistory();
            Log.d("onPageStarted", "onPageStarted");

            super.onPageStarted(view, url, favicon);

            // The spinner needs an activity window; with no activity none is shown, and the later
            // null checks keep finish and error handling working.
            if (mSpinner == null && activity != null) {
                mSpinner = ProgressDialog.show(activity, " ", "");
                // A transparent window background and the custom progress layout replace the
                // standard progress look.
                mSpinner.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                mSpinner.getWindow().setGravity(Gravity.CENTER);
                mSpinner.setContentView(R.layout.progress);
                mSpinner.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            view.getSettings().setSavePassword(false);
            view.getSettings().setJavaScriptEnabled(true);
            view.clearCache(true);
            view.clearHistory();

            if (mSpinner != null) {
                mSpinner.dismiss();
                mSpinner = null;
            }
            mContent.setBackgroundColor(Color.WHITE);
            mwebView.setVisibility(View.VISIBLE);
            // Reaching the response URL ends the payment; its parameters carry the result.
            if (isResponseUrl(url)) {
                view.stopLoading();
                Bundle values = Util.getTokenFormUrl(url);
                GatewayDialog.this.dismiss();
                mListener.onComplete(values);
            }
        }
    }

    /**
     * With an absolute responseUrl, scheme and authority must match ignoring case and the loaded
     * path must start with the expected path, so a loaded path "/return/ok" matches an expected
     * "/return" whatever the query is. An empty expected path matches any path on that host.
     */
    private boolean isResponseUrl(String url) {
        if (url == null || responseUrl == null) {
            return false;
        }
        Uri expected = Uri.parse(responseUrl);
        Uri loaded = Uri.parse(url);
        if (expected.getScheme() != null && expected.getAuthority() != null) {
            String expectedPath = expected.getPath() == null ? "" : expected.getPath();
            String loadedPath = loaded.getPath() == null ? "" : loaded.getPath();
            return expected.getScheme().equalsIgnoreCase(loaded.getScheme())
                    && expected.getAuthority().equalsIgnoreCase(loaded.getAuthority())
                    && loadedPath.startsWith(expectedPath);
        }
        // A responseUrl without scheme or authority is treated as a fragment: the loaded URL loses
        // its query and fragment, then any substring match counts, so "/return" matches a URL
        // whose path contains it.
        String base = url;
        int query = base.indexOf('?');
        if (query >= 0) {
            base = base.substring(0, query);
        }
        int fragment = base.indexOf('#');
        if (fragment >= 0) {
            base = base.substring(0, fragment);
        }
        return base.contains(responseUrl);
    }

    @Override
    public void onClick(View v) {
        // Both icons only forward to the activity's onBackPressed; this method does not dismiss
        // the dialog itself.
        switch (v.getId()) {
            case R.id.image_back:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.bank_logo:
                activity.onBackPressed();
                break;
        }
    }

    /**
     * onComplete receives the values parsed from the response URL and onError receives load or
     * certificate failures.
     */
    public interface DialogListener {
        void onComplete(Bundle values);

        void onError(DialogError e);

        void onCancel();

        void onBackPressed();
    }

    /**
     * Passed to onError as a carrier, not thrown; being an inner class, each instance holds a
     * reference to its dialog.
     */
    public class DialogError extends Throwable {
        private int mErrorCode;
        private String mFailingUrl;

        public DialogError(String message, int errorCode, String failingUrl) {
            super(message);
            mErrorCode = errorCode;
            mFailingUrl = failingUrl;
        }

        /**
         * Holds the WebViewClient error code, which is ERROR_FAILED_SSL_HANDSHAKE for certificate
         * failures.
         */
        int getErrorCode() {
            return mErrorCode;
        }

        public String getFailingUrl() {
            return mFailingUrl;
        }
    }
}
