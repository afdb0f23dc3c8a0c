package com.jalrenia.hotspot.component;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * How StreamUrlResolver grades the connection: by Wi-Fi link speed, by a fixed level, or by the
 * mobile network's type.
 */
public class NetworkType {

	public static final int LINK_SPEED = 1;
	public static final int FIXED_LEVEL = 2;
	public static final int NETWORK_CLASS = 3;

	/** LINK_SPEED on Wi-Fi, NETWORK_CLASS on another active network, else FIXED_LEVEL. */
	public static int getCurrentType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return FIXED_LEVEL;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? LINK_SPEED : NETWORK_CLASS;
	}
}
