/*
 * Base of a channel plugin. The host gives it an application context through onInit, later
 * activities through onContextChanged, and an order map through pay, while each subclass supplies
 * its identity and login. Results go out through sendResult to the single listener the host set,
 * or are only logged when none is set. getActivity, isScreenLandscape and getOrderId read this
 * stored state, so onContextChanged or pay must run before them.
 */
package com.renvanex.ymnsdk.feature.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.renvanex.ymnsdk.util.Logger;

import java.util.Map;

/**
 * 渠道插件的抽象基类: the host hands it contexts and orders, and gets results back through sendResult.
 */
public abstract class YmnChannelInterface {

    /**
     * Set by the host to receive each result of the plugin.
     */
    public interface ResultListener {
        void onResult(int code, String msg);
    }

    private Context context;
    private Map<String, String> orders;
    private ResultListener resultListener;

    public abstract String getPluginId();

    public abstract String getPluginName();

    public abstract int getPluginVersion();

    public abstract String getSdkVersion();

    public abstract void login();

    public void onInit(Context context) {
        this.context = context;
    }

    public void onContextChanged(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        // An application context, as onInit stores it, gives null here.
        return context instanceof Activity ? (Activity) context : null;
    }

    public boolean isScreenLandscape() {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void pay(Map<String, String> orders) {
        this.orders = orders;
    }

    public String getOrderId() {
        return orders.get("order_id");
    }

    /**
     * 总价: price times count.
     */
    public int getOrderTotalPrice(Map<String, String> orders) {
        // Reads the map passed in, not the one pay stored. Price "3" and count "4" give 12. A
        // missing key or non-numeric text throws NumberFormatException, and a product beyond int
        // range wraps.
        return Integer.parseInt(orders.get("price")) * Integer.parseInt(orders.get("count"));
    }

    public void exit() {
    }

    public void switchAccount() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void sendResult(int code, String msg) {
        Logger.d("sendResult " + code + " " + msg);
        if (resultListener != null) {
            resultListener.onResult(code, msg);
        }
    }
}
