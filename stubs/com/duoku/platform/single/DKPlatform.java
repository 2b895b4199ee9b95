// Stand-in of the Baidu single-game SDK (sign-in, billing and ads are not rebuilt): each call is
// logged and answered at once. No account is remembered, no ad is shown, and nothing is ever paid.
package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import java.util.UUID;

public class DKPlatform {

    protected static DKPlatform instance;

    public static DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    private static void log(String call) {
        Log.d("DKPlatform", call);
    }

    public void invokeBDInitApplication(Application application) {
        log("invokeBDInitApplication");
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
        log("init landscape=" + landscape);
        callBack.onResponse("{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        log("bdgameInit");
        callBack.onResponse("no ads");
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callBack) {
        log("invokeBDInit");
        callBack.onResponse("{\"function_code\":7001}");
    }

    public void invokeBDLogin(Activity activity, IDKSDKCallBack callBack) {
        log("invokeBDLogin");
        callBack.onResponse("{\"function_code\":7000,\"bd_uid\":\"" + UUID.randomUUID() + "\"}");
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, String channelCode, String croPrice,
                                        IDKSDKCallBack callBack) {
        log("invokePayCenterActivity " + props.propsId + " " + props.title + " price=" + props.price);
        callBack.onResponse("{\"function_status_code\":3015}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        log("bdgameExit");
        callBack.onResponse("exit");
    }

    public void stopSuspenstionService(Activity activity) {
        log("stopSuspenstionService");
    }

    public void pauseBaiduMobileStatistic(Context context) {
        log("pauseBaiduMobileStatistic");
    }

    public void resumeBaiduMobileStatistic(Context context) {
        log("resumeBaiduMobileStatistic");
    }
}
