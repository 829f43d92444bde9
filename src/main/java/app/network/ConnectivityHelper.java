package app.network;

import android.content.Context;
import android.net.ConnectivityManager;

import org.jetbrains.annotations.NotNull;

public final class ConnectivityHelper {
    @NotNull
    public static final ConnectivityHelper INSTANCE = new ConnectivityHelper();

    private ConnectivityHelper() {
    }

    @NotNull
    public final ConnectivityManager getConnectivityManager(@NotNull Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
