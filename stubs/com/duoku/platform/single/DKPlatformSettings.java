// Stand-in of the Baidu single-game SDK: only what the plugin calls.
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode { SDK_PAY }
}
