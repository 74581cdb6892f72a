package com.zalmevik.hitv.hicloud.util;

import java.util.Locale;

/**
 * Stand-in for the account SDK's SDKUtil.
 */
public class SDKUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The language of the default locale, as "zh" or "en". */
	public static String getLocaleLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
