package com.example.tz.tuozhe;

import com.baidu.mapapi.cloud.BaseSearchResult;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.platform.comjni.map.cloud.a;
import com.baidu.platform.comjni.util.AppMD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cloud search example (`mvn -q test-compile exec:java -Dexec.mainClass=com.example.tz.tuozhe.CloudSearch`):
 * starts the server stand-in, registers a listener on the SDK's cloud search client `a`, sends it
 * a search for 设计 at the server's geosearch/v3/local and prints what the listener gets. It sets
 * no SDK auth token, so the listener gets -4.
 */
public class CloudSearch {
    public static void main(String[] args) {
        // Runs Example through JUnit and exits with its outcome, so the process ends with 0 only
        // when search passed.
        Start.run(Example.class);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Example {
        private boolean heard;

        @Test
        public void search() throws Exception {
            String url = Api.start().base() + "geosearch/v3/local?geotable_id=1&q=" + AppMD5.encodeUrlParamsValue("设计");
            a client = new a();
            client.a(new CloudListener() {
                @Override
                public void onGetSearchResult(CloudSearchResult result, int status) {
                    print("search", result, status);
                }

                @Override
                public void onGetDetailSearchResult(DetailSearchResult result, int status) {
                    print("detail search", result, status);
                }

                @Override
                public void onGetCloudRgcResult(CloudRgcResult result, int status) {
                    print("reverse geocoding", result, status);
                }
            });
            // The listener is registered before the search is sent, so no answer can come before
            // there is a callback to take it.
            System.out.println("Search sent: " + client.a(url) + " (" + url + ")");
            // An answer from the server arrives on the main looper.
            for (int i = 0; i < 50 && !heard; i++) {
                // At most 50 rounds of 100 ms, about 5 seconds in all. Any of the three callbacks
                // sets heard and ends the wait early. Api.idle runs the queued main-looper work
                // that carries the answer.
                Thread.sleep(100);
                Api.idle();
            }
        }

        /**
         * All three callbacks share this method. It sets heard before printing, so the wait in
         * search stops after the first answer of any kind.
         */
        private void print(String kind, BaseSearchResult result, int status) {
            heard = true;
            System.out.println("Listener got " + kind + ": status " + status + ", " + result.json);
        }
    }
}
