/*
 * Robolectric test that the topic screen can still be shared to a WeChat chat after its details
 * request fails. The server marks topic_details down, and the test clicks the WeChat row of the
 * share popup. It then checks that the request the WeChat API recorded last targets the session
 * scene.
 */
package com.example.tz.tuozhe.Activity.Topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Api.start();
    }

    @Test
    public void aTopicThatDidNotLoadIsSharedWithTheAppIcon() {
        server.down.add("Circle/topic_details");
        Activity topic = Api.open(TopicActivity.class, "id", "801");
        // Clears earlier sends so that the wait below ends only on the request this share makes.
        WXAPIFactory.last.sent.clear();
        Api.tap(topic, R.id.share_image);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_weixin).performClick();
        Api.until(() -> !WXAPIFactory.last.sent.isEmpty());
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.last.sent.get(0)).scene);
    }
}
