// Stand-in of the Baidu single-game SDK: only what the plugin calls.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String response);
}
