/*
 * Shows a web page whose address arrives in the "html" intent extra. The page loads with
 * JavaScript on and file access off, and only when the address is http or https.
 */
package com.example.tz.tuozhe.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

public class BannerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView return_;
    private String html="";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        return_= (ImageView) findViewById(R.id.return_);
        webView = (WebView) findViewById(R.id.webview);
        html = getIntent().getStringExtra("html");
        // Anything else, such as a file or javascript address, leaves the page blank.
        if (!html.isEmpty() && isWebUrl(html)){
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.requestFocus();
            webView.loadUrl(html);
        }
        return_.setOnClickListener(this);
    }

    /**
     * Compares the scheme without regard to case. A string with no scheme, such as "abc", gives
     * null and so false.
     */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.return_:
                finish();
        }
    }
}
