package network;

import android.net.NetworkInfo;

import androidx.annotation.Nullable;

/**
 * Told the active network whenever connectivity changes.
 */
public abstract class ConnectivityReceiver {
    public abstract void onReceive(@Nullable NetworkInfo activeNetworkInfo);
}
