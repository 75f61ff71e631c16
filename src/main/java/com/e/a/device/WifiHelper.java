/*
 * Holds the WifiManager fetched at construction and returns the MAC address from its current
 * connection info.
 */
package com.e.a.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiHelper {
    private WifiManager wifiManager;

    public WifiHelper(Context context) {
        super();
        this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    }


    /**
     * The address comes from the connection info the manager holds at call time.
     */
    public String getMacAddress() {
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        return wInfo.getMacAddress();
    }

}
