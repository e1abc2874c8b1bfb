package com.example.tz.tuozhe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    private String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void theHomeBannerAndAWebPageLoadFromTheServer() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Api.idle();
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner_lunbo)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity banner = Robolectric.buildActivity(BannerActivity.class, open).setup().get();
        assertEquals(server.base() + "share/banner/1", loaded(banner));
        assertTrue(Api.page(loaded(banner)).contains("<h3>春季装修节</h3>"));

        open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", server.base() + "share/article/201").putExtra("title", "");
        Activity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertTrue(Api.page(loaded(web)).contains("<p>预算、工期与风格。</p>"));
    }
}
