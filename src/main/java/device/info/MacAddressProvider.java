package device.info;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.indicator.data.DataProvider;

import network.BroadcastRegistrar;

/**
 * Mac Address {@link DataProvider}
 */
class MacAddressProvider implements DataProvider {
    @Override
    public Object provide(@NonNull Context context) {
        String macAddress = BroadcastRegistrar.getMacAddressString();
        if (macAddress == null) {
            return null;
        }

        // The raw address is never returned. Only the derived numeric string leaves this provider.
        macAddress = MacAddressHasher.hashMacAddress(macAddress);

        return macAddress;
    }
}
