package com.example.tz.tuozhe.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtils {

    /**
     * Turns a flat JSON object string into a map of its keys and values (as strings). A string
     * that is not a JSON object gives an empty map.
     */
    public static Map<String, String> getMapFromString(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString coerces numbers, booleans and nested objects to strings. If an
                // exception stops the loop, keys read before it stay in the map.
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
