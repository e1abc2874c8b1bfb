/*
 * The first banner on the home screen is clicked. The BannerActivity it starts is expected to load
 * share/banner/1 from the test server. A WebActivity opened directly with url and title extras is
 * expected to load an article page. Each loaded URL is fetched again with Api.page to check its
 * HTML, because the shadow WebView only records the URL.
 */
package com.example.tz.tuozhe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    private String loaded(Activity activity) {
        // Returns the last URL handed to the WebView with id webview in the given activity.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void theHomeBannerAndAWebPageLoadFromTheServer() throws Exception {
        Activity home = Api.open(HomeActivity.class);
        // The first child of banner_lunbo is the pager, and the pager's first child is the first
        // banner page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner_lunbo)).getChildAt(0);
        pager.getChildAt(0).performClick();
        // Api.next takes the BannerActivity that home started.
        Activity banner = Api.next(home, BannerActivity.class);
        assertEquals(server.base() + "share/banner/1", loaded(banner));
        assertTrue(Api.page(loaded(banner)).contains("<h3>春季装修节</h3>"));

        // The extras come as key and value pairs. The title is left empty.
        Activity web = Api.open(WebActivity.class, "url", server.base() + "share/article/201", "title", "");
        assertTrue(Api.page(loaded(web)).contains("<p>预算、工期与风格。</p>"));
    }
}
