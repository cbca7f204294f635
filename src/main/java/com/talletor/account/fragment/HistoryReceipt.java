/*
 * The layout is inflated first and filled in onActivityCreated, once the view exists. That method
 * reads the content argument and shows either the WebView or the notice, always hiding the other.
 */
package com.talletor.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talletor.R;

/**
 * Shows the receipt of a past redemption. The server's receipt content (HTML) arrives in the
 * "content" argument and is rendered in a WebView; an empty receipt shows a notice instead.
 */
public class HistoryReceipt extends Fragment {

    public static final String ARG_CONTENT = "content";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_receipt, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WebView wvReceipt = (WebView) getView().findViewById(R.id.wvReceipt);
        TextView tvNoReceipt = (TextView) getView().findViewById(R.id.tvNoReceipt);

        String content = getArguments() != null ? getArguments().getString(ARG_CONTENT) : null;
        // A null, blank or literal "null" string counts as no receipt. Because the check ignores
        // case, a server value of "NULL" also shows the notice.
        if (content == null || content.trim().isEmpty() || content.equalsIgnoreCase("null")) {
            wvReceipt.setVisibility(View.GONE);
            tvNoReceipt.setVisibility(View.VISIBLE);
        } else {
            tvNoReceipt.setVisibility(View.GONE);
            wvReceipt.setVisibility(View.VISIBLE);
            // Loaded as data with no base address, so relative links or images in the receipt have
            // nothing to resolve against.
            wvReceipt.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }
}
