// Stand-in for the Baidu SDK internal class com.baidu.platform.comjni.map.cloud.b: the HTTP
// callback of a.java's requests. It hands the answer to a.f on the main thread; a failure
// arrives there as an answer with status -1.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    private final a client;

    b(a client) {
        this.client = client;
    }

    @Override
    public void onSuccess(String result) {
        deliver(result);
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        deliver("{\"status\":-1,\"message\":\"" + error + "\"}");
    }

    private void deliver(final String json) {
        client.h = json;
        if (client.a()) {
            client.f(json);
        } else {
            client.g.post(new Runnable() {
                @Override
                public void run() {
                    client.f(json);
                }
            });
        }
    }
}
