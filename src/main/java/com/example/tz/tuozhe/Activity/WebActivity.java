/*
 * Shows a web page in a WebView, with the URL and an optional title taken from the launching
 * intent; when no title was passed, the loaded page's own title fills the header.
 */
package com.example.tz.tuozhe.Activity;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

public class WebActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;



    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.act_close)
    RelativeLayout actClose;
    @BindView(R.id.act_title)
    TextView actTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        actTitle.setText(getIntent().getStringExtra("title"));

        webview.getSettings().setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // Defers to WebViewClient's default, which lets this WebView load the link itself
                // instead of handing it to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // A blank or whitespace-only title extra counts as missing; a non-blank one is
                // kept and the page title is ignored.
                if (actTitle.getText().toString().trim().isEmpty()){
                    actTitle.setText(webView.getTitle());
                }
            }
        });
        // Loading starts only after the client is set, so onPageFinished also runs for this first
        // page.
        webview.loadUrl(getIntent().getStringExtra("url"));

    }




}
