/*
 * Drives one plugin as a host would, under Robolectric. It prints the identity and YPlugin values,
 * gives an application context and then an activity, logs in, and pays one order. It then calls
 * accountSwitch and exit by their YFunction names. Results reach stdout through the listener and
 * Log lines through ShadowLog, and nothing is asserted.
 */
package com.renvanex.ymnsdk.single.baidu;

import android.app.Activity;

import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the host's part: loads the plugin, hands it contexts and runs every job.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleBaiduExample {

    /**
     * Calls the plugin method that offers the function {@code name}, as a host does.
     */
    static void call(Object plugin, String name) throws Exception {
        // getMethods lists only public methods, inherited ones included, in no set order, so the
        // first annotated match wins. With no match, NoSuchMethodException carries the name.
        for (Method method : plugin.getClass().getMethods()) {
            YFunction function = method.getAnnotation(YFunction.class);
            if (function != null && function.name().equals(name)) {
                // No arguments are passed, so the matched method must take none.
                method.invoke(plugin);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void run() throws Exception {
        SingleBaiduInterface plugin = new SingleBaiduInterface();
        plugin.setResultListener((code, msg) -> System.out.println("result " + code + " " + msg));
        ShadowLog.stream = System.out;

        YPlugin info = SingleBaiduInterface.class.getAnnotation(YPlugin.class);
        System.out.println(plugin.getPluginId() + " " + plugin.getPluginName() + " " + plugin.getPluginVersion() + " "
                + plugin.getSdkVersion() + " " + info.entrance() + " " + info.strategy());

        plugin.onInit(RuntimeEnvironment.getApplication());
        plugin.onContextChanged(Robolectric.setupActivity(Activity.class));
        plugin.login();

        Map<String, String> orders = new HashMap<>();
        orders.put("order_id", "A1001");
        // getOrderTotalPrice gives 3 × 2 = 6 here. As the test class checks, client_callback's
        // number and feeName become the props' id and title.
        orders.put("price", "3");
        orders.put("count", "2");
        orders.put("platform_callback", "server-data");
        orders.put("client_callback", "{\"number\":\"gold60\",\"feeName\":\"60 gold\"}");
        plugin.pay(orders);

        call(plugin, "accountSwitch");
        plugin.onPause();
        plugin.onResume();
        call(plugin, "exit");
    }
}
