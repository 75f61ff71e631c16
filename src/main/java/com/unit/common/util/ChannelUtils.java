/*
 * Returns the second element of the array that AppInfo.getAppMetaData reads for the context.
 */
package com.unit.common.util;

import android.content.Context;

import com.e.a.device.AppInfo;

/**
 * The distribution channel of this build: the manifest meta-data "ZHUGE_CHANNEL".
 */
public class ChannelUtils {

    /** The channel; the text "null" when the manifest names none. Never null. */
    public static String getChannel(Context context) {
        return AppInfo.getAppMetaData(context)[1];
    }
}
