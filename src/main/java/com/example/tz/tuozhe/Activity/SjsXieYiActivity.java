/*
 * Shows one of two agreement pages in a WebView, and sets the page and title from the "type"
 * intent extra: "1" selects the designer agreement and "2" the member agreement. JavaScript is
 * enabled, and the page is loaded without the cache.
 */
package com.example.tz.tuozhe.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.githang.statusbar.StatusBarCompat;

public class SjsXieYiActivity extends BaseActivity implements View.OnClickListener {

    private TextView act_title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjs_xie_yi);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));

        initview();
    }

    private void initview() {


        String type=getIntent().getStringExtra("type");
        webView=findViewById(R.id.my_webview);
        act_title=findViewById(R.id.act_title);

        WebSettings webSettings = webView.getSettings();
        //开启js支持
        webSettings.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //链接在当前WebView内打开
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load a followed link itself, instead of handing
                // it to an external browser.
                return false;
            }
        });
        webView.setScrollContainer(false);

        // Any other type value sets neither the title nor the page, so the screen stays blank.
        if (type.equals("1")){
            act_title.setText("设计师协议");
            webView.loadUrl(UrlUtils.SJS_HTML_XIEYI);
        }else if (type.equals("2")){
            act_title.setText("会员协议");
            webView.loadUrl(UrlUtils.HTML_VIP);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_:
                finish();
                break;
        }
    }
}
