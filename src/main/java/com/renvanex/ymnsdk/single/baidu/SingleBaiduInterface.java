/*
 * Connects the plugin host to the DKPlatform single-player SDK and turns the SDK's JSON callbacks
 * into the host's numeric sendResult codes. onInit hands the Application to the SDK, and the first
 * Activity that reaches onContextChanged starts the platform init, which on success also starts
 * ads. login, switchAccount, pay and exit each call DKPlatform with a callback that reads a code
 * from the response JSON and sends the matching result. The two login entry points share one
 * loginCallBack and the loginViewShowed flag, so a failed first login can retry through the login
 * view before reporting failure.
 */
package com.renvanex.ymnsdk.single.baidu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.renvanex.ymnsdk.feature.YmnDataBuilder;
import com.renvanex.ymnsdk.feature.plugin.YmnChannelInterface;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度单机sdk插件,实现plugin抽象接口,进行接入
 */
@YPlugin(entrance = YPlugin.Entrance.APPLICATION, strategy = YPlugin.Policy.FORCE)
public class SingleBaiduInterface extends YmnChannelInterface {

    /**
     * Set only by onContextChanged, before init runs. Later Activity changes therefore never init
     * again, even if the first init failed.
     */
    private boolean isInited = false;

    /**
     * Records whether the fallback login view was already opened after a 7001 failure. Every other
     * login outcome clears it.
     */
    private boolean loginViewShowed;

    @Override
    public String getPluginId() {
        return "20017";
    }

    @Override
    public String getPluginName() {
        return "singleBaidu";
    }

    @Override
    public int getPluginVersion() {
        return 25;
    }

    @Override
    public String getSdkVersion() {
        return "3.1.4";
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // Uses the application context rather than the passed context, because the SDK call takes
        // an Application.
        DKPlatform.getInstance().invokeBDInitApplication((Application) context.getApplicationContext());
    }

    @Override
    public void onContextChanged(Context context) {
        super.onContextChanged(context);
        // Platform init needs an Activity, so contexts of other kinds are skipped until the first
        // Activity arrives.
        if (!isInited && context instanceof Activity) {
            isInited = true;
            initDKPlatform();
        }
    }

    /**
     * 初始化平台
     */
    private void initDKPlatform() {
        IDKSDKCallBack initCallback = new IDKSDKCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    processResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // getInt throws when function_code is absent, and onResponse only prints that
            // exception. In that case neither result pair is sent.
            private void processResponse(String response) throws JSONException {
                JSONObject bdJson = new JSONObject(response);
                int mFunctionCode = bdJson.getInt("function_code");

                // 5001 starts ads and then reports 100 and 205. Any other code reports 101 and
                // 206, each pair in that order.
                if (mFunctionCode == 5001) {
                    //初始化成功后初始化广告
                    initAds();

                    sendResult(100, null);
                    sendResult(205, null);
                } else {
                    sendResult(101, null);
                    sendResult(206, null);
                }
            }

        };
        // Passes true as the second argument for landscape and runs the SDK in SDK_PAY mode.
        DKPlatform.getInstance().init(
                getActivity(),
                isScreenLandscape(), //设置屏幕方向true是横屏
                DKPlatformSettings.SdkMode.SDK_PAY,
                initCallback);
    }


    /**
     * 初始化百度游戏广告
     */
    private void initAds() {
        DKPlatform.getInstance().bdgameInit(getActivity(), new IDKSDKCallBack() {
            @Override
            public void onResponse(String response) {
                Logger.d("bggameInit success! paramString:" + response);
            }
        });
    }

    @Override
    public void login() {
        // This call only starts the SDK's init-login flow. The outcome arrives later in
        // loginCallBack.
        DKPlatform.getInstance().invokeBDInit(getActivity(), loginCallBack);
    }

    @Override
    public void pay(Map<String, String> orders) {
        super.pay(orders);
        String channel_code = null;
        // The total is turned into a String because GamePropsInfo takes the price as text.
        String totalPrice = String.valueOf(getOrderTotalPrice(orders));//总价
        String mCroPrice = null;
        String userData = orders.get("platform_callback");
        String callBack = orders.get("client_callback");
        String number = null;
        String feeName = null;
        // number and feeName stay null when client_callback is empty or is not valid JSON.
        // optString gives an empty string when a key is missing.
        if (!TextUtils.isEmpty(callBack)) {
            try {
                JSONObject json = new JSONObject(callBack);
                number = json.optString("number");
                feeName = json.optString("feeName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Logger.e("userData is " + userData);
        // The arguments go in the order number, price, name, userData, and userData carries
        // platform_callback unchanged.
        GamePropsInfo propsInfo = new GamePropsInfo(
                number,
                totalPrice,
                feeName,
                userData
        );
        propsInfo.setThirdPay("qpfangshua");
        // channel_code and mCroPrice are always null here.
        DKPlatform.getInstance().invokePayCenterActivity(
                getActivity(),
                propsInfo,
                channel_code,
                mCroPrice,
                new IDKSDKCallBack() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject bdJson = new JSONObject(response);
                            // Statuses map as follows: 3010 sends 200 with the order id, and 3014
                            // and 3012 send 202. 3015, 3011, 3013 and any unknown status send 201
                            // with the raw response.
                            int mStatusCode = bdJson.getInt("function_status_code");

                            if (mStatusCode == 3010) {//支付成功
                                sendResult(200, getOrderId());
                            } else if (mStatusCode == 3015) { // 支付取消
                                sendResult(201, response);
                            } else if (mStatusCode == 3014) { // 支付失败
                                sendResult(202, response);
                            } else if (mStatusCode == 3011) { // 该商品不能支付百度币
                                sendResult(201, response);
                            } else if (mStatusCode == 3013) { // 该用户不正常
                                sendResult(201, response);
                            } else if (mStatusCode == 3012) { // 购买超限
                                sendResult(202, response);
                            } else {
                                sendResult(201, response);
                            }
                        } catch (Exception e) {
                            // A parse failure, such as a missing function_status_code, is also
                            // reported as 201. Its message joins the raw response with the
                            // exception text.
                            e.printStackTrace();
                            sendResult(201, "支付异常：" + response + e.toString());
                        }
                    }
                }
        );
    }

    /**
     * 退出游戏
     */
    @Override
    @YFunction(name = "exit")
    public void exit() {
        DKPlatform.getInstance().bdgameExit(getActivity(), new IDKSDKCallBack() {
            @Override
            public void onResponse(String response) {
                // The suspension service is stopped and 112 is sent before killProcess, because
                // nothing after that call runs.
                DKPlatform.getInstance().stopSuspenstionService(getActivity());
                sendResult(112, null);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * 登录回调
     */
    IDKSDKCallBack loginCallBack = new IDKSDKCallBack() {
        @Override
        public void onResponse(String loginResult) {
            try {
                JSONObject bdJson = new JSONObject(loginResult);
                int mFunctionCode = bdJson.getInt("function_code"); //状态码
                // 7000 and 7007 are handled the same way. Each sends 102 with bd_uid as uid and an
                // empty session and uname.
                if (mFunctionCode == 7000) { //登录成功
                    loginViewShowed = false;
                    // If bd_uid is missing, getString throws and the catch block sends 105.
                    YmnDataBuilder.createJson(SingleBaiduInterface.this)
                            .append("uid", bdJson.getString("bd_uid"))
                            .append("session", "")
                            .append("uname", "")
                            .sendResult(102);
                } else if (mFunctionCode == 7001)// 登录失败
                {
                    // Example: the first 7001 sets the flag and opens the login view with this
                    // same callback. If that login also returns 7001, the flag is cleared and 105
                    // is sent with "7001|" followed by the response.
                    if (loginViewShowed) {
                        //登录界面已弹出过一次，直接回调失败
                        loginViewShowed = false;
                        sendResult(105, mFunctionCode + "|" + loginResult);
                    } else {
                        //首次失败时弹出登录界面
                        loginViewShowed = true;
                        DKPlatform.getInstance().invokeBDLogin(getActivity(), loginCallBack);
                    }
                } else if (mFunctionCode == 7002)
                {
                    loginViewShowed = false;
                    sendResult(106, "取消登录");
                } else if (mFunctionCode == 7007)//登录成功
                {
                    loginViewShowed = false;
                    YmnDataBuilder.createJson(SingleBaiduInterface.this)
                            .append("uid", bdJson.getString("bd_uid"))
                            .append("session", "")
                            .append("uname", "")
                            .sendResult(102);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(105, "登录失败" + e.toString());
            }
        }
    };

    @Override
    @YFunction(name = "accountSwitch")
    public void switchAccount() {
        // Unlike login(), this opens the login view directly. Its result goes through the same
        // shared callback.
        DKPlatform.getInstance().invokeBDLogin(getActivity(), loginCallBack);
    }

    @Override
    public void onPause() {
        // Pause and resume calls are forwarded with getContext(), not getActivity().
        DKPlatform.getInstance().pauseBaiduMobileStatistic(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        DKPlatform.getInstance().resumeBaiduMobileStatistic(getContext());
    }
}
