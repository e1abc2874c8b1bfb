// Stand-in for the Baidu map SDK (com.baidu.mapapi.cloud.BaseSearchResult): the status and
// message of a cloud answer, and the answer itself as JSON.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSearchResult {
    public int status;
    public String message;
    public JSONObject json;

    public void parseFromJSON(JSONObject json) throws JSONException {
        this.json = json;
        message = json.optString("message", null);
        status = json.getInt("status");
    }
}
