/*
 * Checks network state through the system ConnectivityManager, which is fetched once and kept in a
 * static field for both checks.
 */
package com.telvaro.course.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	
	/*
	 * 
	 * 与网络相关的一些设置
	 * 
	 */
	
	 private static ConnectivityManager mConnectivityManager;

    /**
     * 取得连接Manager 的类.
     * @param context
     * @return ConnectivityManager
     */
    private static ConnectivityManager getConnectivityManager(final Context context) {
        // Cached from the first caller's context and reused for every later context.
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mConnectivityManager;
    }

    /**
     * 判断当前网络是否连接.
     * @param context
     * @return boolean
     */
    public static final boolean hasNetWorkConection(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        // False when there is no active network, and also when one exists but is not yet
        // connected.
        return info != null && info.isConnected();
    }

    /**
	 * 
	 * Function:        Wifi是否正常连接上
	 */
	public static boolean isWifiConnected(Context context) {
		// A null context gives false, whereas hasNetWorkConection has no such check.
		if (context != null) {
			NetworkInfo info = NetworkUtils.getConnectivityManager(context)
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null) {
				return info.isConnected();
			}
		}
		return false;
	}
}
