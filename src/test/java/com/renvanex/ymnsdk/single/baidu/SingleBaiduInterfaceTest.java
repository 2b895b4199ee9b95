package com.renvanex.ymnsdk.single.baidu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/**
 * Checks the plugin against a DKPlatform subclass that records every SDK call and every result in
 * one list, so each test compares their order. Queued replies replace the base class's answers,
 * one per call, so a test chooses the SDK's reply codes and checks the result the plugin sends for
 * each. start moves to a fresh activity, clears the log and queues replies.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleBaiduInterfaceTest {

    /**
     * The SDK as the tests need it: logs calls, and answers with the queued replies before the stand-in's.
     */
    static class Sdk extends DKPlatform {
        final List<String> log = new ArrayList<>();
        final ArrayDeque<String> replies = new ArrayDeque<>();
        boolean landscape;
        GamePropsInfo props;

        Sdk() {
            // Sets the protected static field, so DKPlatform.getInstance hands out this object.
            // Each test's new instance replaces the last one.
            instance = this;
        }

        IDKSDKCallBack answer(String call, IDKSDKCallBack callBack) {
            log.add(call);
            // Emptiness is checked when the call is made. With replies queued, the base reply is
            // dropped and the next queued one is polled when the callback fires; with none queued,
            // the base answer passes through unchanged.
            return replies.isEmpty() ? callBack : reply -> callBack.onResponse(replies.poll());
        }

        @Override
        public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
            this.landscape = landscape;
            super.init(activity, landscape, mode, answer("init", callBack));
        }

        @Override
        public void invokeBDInit(Activity activity, IDKSDKCallBack callBack) {
            super.invokeBDInit(activity, answer("bdInit", callBack));
        }

        @Override
        public void invokeBDLogin(Activity activity, IDKSDKCallBack callBack) {
            super.invokeBDLogin(activity, answer("bdLogin", callBack));
        }

        @Override
        public void invokePayCenterActivity(Activity activity, GamePropsInfo props, String channelCode, String croPrice,
                                            IDKSDKCallBack callBack) {
            this.props = props;
            super.invokePayCenterActivity(activity, props, channelCode, croPrice, answer("pay", callBack));
        }

        @Override
        public void stopSuspenstionService(Activity activity) {
            // These three only log and skip super.
            log.add("stopSuspension");
        }

        @Override
        public void pauseBaiduMobileStatistic(Context context) {
            log.add("pause");
        }

        @Override
        public void resumeBaiduMobileStatistic(Context context) {
            log.add("resume");
        }
    }

    /**
     * Declared before plugin, so the Sdk is installed before the plugin is built and before the
     * block below runs, since field initializers and instance blocks run in textual order.
     */
    private final Sdk sdk = new Sdk();
    private final SingleBaiduInterface plugin = new SingleBaiduInterface();

    {
        plugin.setResultListener((code, msg) -> sdk.log.add(code + " " + msg));
        // onInit gets the application, so no activity exists until a test calls changeActivity or
        // start.
        plugin.onInit(RuntimeEnvironment.getApplication());
    }

    private void changeActivity() {
        plugin.onContextChanged(Robolectric.setupActivity(Activity.class));
    }

    private List<String> start(String... replies) {
        // The activity change comes before clearing and queuing, so startup's lines are dropped
        // and init takes the base reply, not a queued one.
        changeActivity();
        sdk.log.clear();
        sdk.replies.addAll(asList(replies));
        return sdk.log;
    }

    private Map<String, String> order(String clientCallback) {
        Map<String, String> orders = new HashMap<>();
        orders.put("order_id", "A7");
        orders.put("price", "3");
        orders.put("count", "4");
        orders.put("platform_callback", "user-data");
        orders.put("client_callback", clientCallback);
        return orders;
    }

    @Test
    public void describesItselfToTheHost() {
        YPlugin info = SingleBaiduInterface.class.getAnnotation(YPlugin.class);
        assertEquals(asList("20017", "singleBaidu", 25, "3.1.4", YPlugin.Entrance.APPLICATION, YPlugin.Policy.FORCE),
                asList(plugin.getPluginId(), plugin.getPluginName(), plugin.getPluginVersion(), plugin.getSdkVersion(),
                        info.entrance(), info.strategy()));
    }

    @Test
    public void startUpInitsOnceOnTheFirstActivity() {
        changeActivity();
        changeActivity();
        // The second activity adds nothing: there is one init call, and its base 5001 reply is
        // expected to give results 100 and 205.
        assertEquals(asList("init", "100 null", "205 null"), sdk.log);
        assertFalse(sdk.landscape);
    }

    @Test
    @Config(qualifiers = "land")
    public void startUpFailsInLandscape() {
        // Queued before the activity so that init takes 5002, expected to give 101 and 206. The
        // land qualifier makes the plugin ask for landscape.
        sdk.replies.add("{\"function_code\":5002}");
        changeActivity();
        assertEquals(asList("init", "101 null", "206 null"), sdk.log);
        assertTrue(sdk.landscape);
    }

    @Test
    public void loginOpensTheLoginViewOnce() throws Exception {
        List<String> log = start();
        plugin.login();
        // The base bdInit reply 7001 is followed by bdLogin, whose 7000 with a random bd_uid gives
        // 102. The user has uid, session and uname, the last two empty, and substring(4) drops
        // "102 ".
        assertEquals(asList("bdInit", "bdLogin"), log.subList(0, 2));
        assertTrue(log.get(2).startsWith("102 "));
        JSONObject user = new JSONObject(log.get(2).substring(4));
        assertEquals(3, user.length());
        assertEquals("", user.getString("session") + user.getString("uname"));
    }

    @Test
    public void loginRepliesGiveTheirResults() {
        // The first 7001 answers bdInit and the second answers bdLogin, giving 105 with code and
        // reply. Each later login logs one call, so results sit at 2, 4, 6 and 8: 7002 gives 106,
        // 7007 with bd_uid u7 gives 102, and 7000 with no uid gives 105.
        List<String> log = start("{\"function_code\":7001}", "{\"function_code\":7001}", "{\"function_code\":7002}",
                "{\"function_code\":7007,\"bd_uid\":\"u7\"}", "{\"function_code\":7000}");
        for (int i = 0; i < 4; i++) {
            plugin.login();
        }
        assertEquals("105 7001|{\"function_code\":7001}", log.get(2));
        assertEquals("106 取消登录", log.get(4));
        assertEquals("102 {\"uid\":\"u7\",\"session\":\"\",\"uname\":\"\"}", log.get(6));
        assertTrue(log.get(8).startsWith("105 登录失败"));
    }

    @Test
    public void switchAccountLogsInAgain() throws Exception {
        List<String> log = start();
        // With no earlier login, accountSwitch goes straight to bdLogin, whose base reply gives
        // 102.
        SingleBaiduExample.call(plugin, "accountSwitch");
        assertEquals("bdLogin", log.get(0));
        assertTrue(log.get(1).startsWith("102 {\"uid\":"));
    }

    @Test
    public void paySendsTheOrderIdWhenPaid() {
        List<String> log = start("{\"function_status_code\":3010}");
        // Price "12" is price 3 times count 4. number, feeName and platform_callback fill the
        // props' id, title and user data, and reply 3010 gives result 200 with the order id.
        plugin.pay(order("{\"number\":\"p1\",\"feeName\":\"Gold\"}"));
        assertEquals(asList("pay", "200 A7"), log);
        GamePropsInfo props = sdk.props;
        assertEquals(asList("p1", "12", "Gold", "user-data"), asList(props.propsId, props.price, props.title, props.userData));
    }

    @Test
    public void payFailuresGiveTheirResults() {
        List<String> log = start("{\"function_status_code\":3014}", "{\"function_status_code\":3012}",
                "{\"function_status_code\":3015}", "{\"function_status_code\":3999}", "not json");
        for (int i = 0; i < 5; i++) {
            plugin.pay(order(""));
        }
        assertEquals(asList("202 {\"function_status_code\":3014}", "202 {\"function_status_code\":3012}",
                "201 {\"function_status_code\":3015}", "201 {\"function_status_code\":3999}"),
                asList(log.get(1), log.get(3), log.get(5), log.get(7)));
        assertTrue(log.get(9).startsWith("201 支付异常：not json"));
        // An empty client_callback is expected to leave the props id null.
        assertNull(sdk.props.propsId);
    }

    @Test
    public void exitStopsTheSuspensionServiceFirst() throws Exception {
        List<String> log = start();
        // The listener records whether the process was already killed when result 112 arrives.
        // This pins the order: suspension stopped, then the result, then the kill.
        plugin.setResultListener((code, msg) -> log.add(code + " " + ShadowProcess.wasKilled(Process.myPid())));
        SingleBaiduExample.call(plugin, "exit");
        assertEquals(asList("stopSuspension", "112 false"), log);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pauseAndResumeReachTheStatistics() {
        List<String> log = start();
        plugin.onPause();
        plugin.onResume();
        assertEquals(asList("pause", "resume"), log);
    }
}
