/*
 * Reads connectivity through the application that AppHelper supplies.
 */
package lib.base.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solnorio.android.library.webase.app.AppHelper;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppHelper.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network counts as unavailable; otherwise the active
        // network's connected state decides.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkUnavailable() {
        return !isNetworkAvailable();
    }
}
