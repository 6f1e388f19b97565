// Stand-in for the BonaVan VAN terminal SDK (com.micesoft): the network check the bank screens call
// on start (its result is not used by them).
package com.micesoft.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {
	/** true when the device has a connected network. */
	public static boolean getNetworkCheck(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
