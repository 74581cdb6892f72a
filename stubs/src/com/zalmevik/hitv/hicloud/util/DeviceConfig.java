package com.zalmevik.hitv.hicloud.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Stand-in for the account SDK's DeviceConfig: the device's id is its ANDROID_ID, or its serial
 * where it has none.
 */
public class DeviceConfig {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return SDKUtil.isEmpty(id) ? Build.SERIAL : id;
	}
}
