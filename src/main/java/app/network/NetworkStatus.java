/*
 * Reports the device's current network state from the active network's capabilities. It reaches
 * them through the application context held by NidOAuth and a ConnectivityManager supplied by
 * ConnectivityHelper. getType checks cellular before Wi-Fi, so a network with both transports
 * reports cell, while isAvailable only tests whether the active network has capabilities at all.
 * Every call queries the system again, and nothing is cached between calls.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.navercorp.nid.NidOAuth;

import org.jetbrains.annotations.NotNull;

public final class NetworkStatus {
    @NotNull
    public static final NetworkStatus INSTANCE = new NetworkStatus();

    private NetworkStatus() {
    }

    private final boolean hasCellularTransport() {
        ConnectivityHelper connectivityHelper = ConnectivityHelper.INSTANCE;
        Context applicationContext = NidOAuth.INSTANCE.getApplicationContext();
        ConnectivityManager manager = connectivityHelper.getConnectivityManager(applicationContext);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // A null capabilities result, as when there is no active network, counts as no cellular
        // transport rather than throwing.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    private final boolean hasWifiTransport() {
        ConnectivityHelper connectivityHelper = ConnectivityHelper.INSTANCE;
        Context applicationContext = NidOAuth.INSTANCE.getApplicationContext();
        ConnectivityManager manager = connectivityHelper.getConnectivityManager(applicationContext);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @NotNull
    public final String getType() {
        // Each check queries the manager again, so the state can change between the two. With no
        // active network, both checks are false and the result is other.
        return hasCellularTransport()
                ? "cell"
                : hasWifiTransport()
                ? "wifi"
                : "other";
    }

    public final boolean isAvailable() {
        ConnectivityHelper connectivityHelper = ConnectivityHelper.INSTANCE;
        Context applicationContext = NidOAuth.INSTANCE.getApplicationContext();
        ConnectivityManager manager = connectivityHelper.getConnectivityManager(applicationContext);
        return manager.getNetworkCapabilities(manager.getActiveNetwork()) != null;
    }

    public final boolean isNotAvailable() {
        return !isAvailable();
    }
}
