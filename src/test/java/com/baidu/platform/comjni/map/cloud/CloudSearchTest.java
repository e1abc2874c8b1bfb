/*
 * The test passes server URLs to the a, b and c methods of a client of type a. A CloudListener
 * registered before each test funnels every callback into two parallel lists. One test sets the
 * static HttpClient.authToken and checks that a search, a detail lookup and a reverse geocode each
 * reach the listener with status 0 and parsed JSON. The other test leaves the token null and
 * expects status -4. tearDown clears the static token so test order cannot change the outcome.
 */
package com.baidu.platform.comjni.map.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.mapapi.cloud.BaseSearchResult;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;
import com.example.tz.tuozhe.Api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's cloud search client against the cloud search server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudSearchTest {
    /**
     * got and statuses grow together in heard(), so index i of each belongs to the same callback.
     */
    private final List<BaseSearchResult> got = new ArrayList<>();
    private final List<Integer> statuses = new ArrayList<>();
    private final a client = new a();
    private String base;

    @Before
    public void setUp() {
        base = Api.start().base();
        // All three callback kinds go to heard(), so answer() can wait on one list whichever call
        // was made.
        client.a(new CloudListener() {
            @Override
            public void onGetSearchResult(CloudSearchResult result, int status) {
                heard(result, status);
            }

            @Override
            public void onGetDetailSearchResult(DetailSearchResult result, int status) {
                heard(result, status);
            }

            @Override
            public void onGetCloudRgcResult(CloudRgcResult result, int status) {
                heard(result, status);
            }
        });
    }

    @After
    public void tearDown() {
        // authToken is a static field, so without this reset the token set in one test would still
        // be there for the no-token test.
        HttpClient.authToken = null;
    }

    private void heard(BaseSearchResult result, int status) {
        got.add(result);
        statuses.add(status);
    }

    /** Waits for the listener's next result on the main looper. */
    private BaseSearchResult answer(Class<?> kind) throws InterruptedException {
        // Only entries added after this point count. For example, the search result lands at index
        // 0 and the detail result at index 1.
        int before = got.size();
        Api.until(() -> got.size() != before);
        // The first new entry is read, not the last one. A second callback that arrives during the
        // wait would not be the one checked.
        BaseSearchResult result = got.get(before);
        assertEquals(kind, result.getClass());
        // Every successful call is expected to report status 0, unlike the -4 in the no-token
        // test.
        assertEquals(0, (int) statuses.get(before));
        return result;
    }

    @Test
    public void searchDetailAndReverseGeocodingReachTheListenerParsed() throws Exception {
        HttpClient.authToken = "token-of-this-test";
        // The query value contains non-ASCII characters, so it is encoded with
        // AppMD5.encodeUrlParamsValue before being put in the URL.
        client.a(base + "geosearch/v3/local?geotable_id=1&q=" + AppMD5.encodeUrlParamsValue("设计"));
        JSONObject search = answer(CloudSearchResult.class).json;
        assertEquals(2, search.getInt("total"));
        assertEquals("拓者设计工作室", search.getJSONArray("contents").getJSONObject(0).getString("title"));
        assertEquals("木作设计中心", search.getJSONArray("contents").getJSONObject(1).getString("title"));

        client.b(base + "geosearch/v3/detail?geotable_id=1&uid=9002");
        JSONObject detail = answer(DetailSearchResult.class).json.getJSONArray("contents").getJSONObject(0);
        assertEquals("北欧家居体验馆", detail.getString("title"));

        client.c(base + "cloudrgc/v1?geotable_id=1&location=30.2796,120.1359");
        JSONObject rgc = answer(CloudRgcResult.class).json;
        assertEquals("浙江省杭州市西湖区文三路90号", rgc.getString("formatted_address"));
        assertEquals(1, rgc.getJSONArray("customPois").length());
    }

    @Test
    public void withoutTheAuthTokenTheListenerGetsMinus4() {
        // got and statuses are read without calling answer(), so the -4 callback must have arrived
        // before this call returns false.
        assertFalse(client.a(base + "geosearch/v3/local?geotable_id=1&q=x"));
        assertEquals(CloudSearchResult.class, got.get(0).getClass());
        assertEquals(-4, (int) statuses.get(0));
    }
}
