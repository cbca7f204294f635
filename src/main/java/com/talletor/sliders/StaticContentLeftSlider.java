/*
 * Shows a web page in a full-screen WebView, loading the "url" string from the bundle handed to
 * the constructor. onCreate reads that field, so it must be set before onCreate runs.
 */
package com.talletor.sliders;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.talletor.R;

public class StaticContentLeftSlider extends AppCompatActivity {

    WebView webView;
    Bundle bundle;

    public StaticContentLeftSlider(Bundle bundle){
        this.bundle= bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_content_left_slider);

        webView = findViewById(R.id.webview);
        webView.loadUrl(bundle.getString("url"));
    }
}
