/*
 * Shows a web page inside a dialog. onCreateView removes the title bar, sets up a WebView whose
 * client hides the spinner once the page finishes, and loads the page named by the "htmlFileName"
 * argument. onStart then stretches the dialog window to the full screen. Close dismisses the
 * dialog.
 */
package com.talletor.common.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.talletor.R;

/**
 * Terms-and-conditions / information page in a dialog. Argument "htmlFileName" is the address
 * of the page (e.g. tnc_url_prefix + recharge_tnc_url); it is loaded into a WebView. Close
 * dismisses the dialog.
 */
public class TnCFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog and its window are null when this fragment is embedded instead of shown as a
        // dialog. requestFeature must run before the dialog's content is set, so it belongs here
        // and not in onStart.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.fragment_tnc, container, false);
        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.tnc_progress);
        WebView webView = (WebView) view.findViewById(R.id.tnc_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView v, String url) {
                progress.setVisibility(View.GONE);
            }
        });
        // Missing arguments, a missing key and an empty string all mean no page. In that case the
        // spinner is hidden at once, because onPageFinished would never fire and the spinner would
        // keep turning.
        String page = getArguments() != null ? getArguments().getString("htmlFileName") : null;
        if (page != null && page.length() > 0) {
            webView.loadUrl(page);
        } else {
            progress.setVisibility(View.GONE);
        }
        Button close = (Button) view.findViewById(R.id.tnc_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A page needs more room than a wrap_content dialog gives.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
