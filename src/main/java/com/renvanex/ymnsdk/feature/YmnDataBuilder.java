/*
 * Collects string pairs into one JSONObject. sendResult then passes its text with a code to the
 * plugin's sendResult, which logs it and calls the host's listener if one is set.
 */
package com.renvanex.ymnsdk.feature;

import com.renvanex.ymnsdk.feature.plugin.YmnChannelInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON result and sends it through the plugin.
 */
public class YmnDataBuilder {

    private final YmnChannelInterface plugin;
    private final JSONObject json = new JSONObject();

    private YmnDataBuilder(YmnChannelInterface plugin) {
        this.plugin = plugin;
    }

    public static YmnDataBuilder createJson(YmnChannelInterface plugin) {
        return new YmnDataBuilder(plugin);
    }

    public YmnDataBuilder append(String key, String value) throws JSONException {
        // A repeated key keeps only its last value, because put replaces the earlier one.
        json.put(key, value);
        return this;
    }

    public void sendResult(int code) {
        plugin.sendResult(code, json.toString());
    }
}
