package device.info;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.indicator.data.DataProvider;

import util.PermissionUtils;
import bluetooth.BluetoothUtils;

import java.util.Set;

/**
 * Bluetooth information {@link DataProvider}
 */
class BluetoothInfoProvider implements DataProvider {
    @SuppressLint("MissingPermission")
    @Override
    public Object provide(@NonNull Context context) {
        // Bluetooth permission
        if (!PermissionUtils.hasPermission(context, "android.permission.BLUETOOTH")
                && !PermissionUtils.hasPermission(context, "android.permission.BLUETOOTH_CONNECT")) {
            return null;
        }

        // Bluetooth available
        if (!BluetoothUtils.isEnabled()) {
            return null;
        }

        // list items
        Set devices = BluetoothUtils.getBondedDevices();
        // An empty bonded set returns null, so the formatter never sees an empty set.
        if (devices == null || devices.isEmpty()) {
            return null;
        }

        return formatBluetoothDevices(devices);
    }

    /**
     * Produces "name,address,bondState,type,majorClass" for each device, with devices separated by
     * '|'.
     */
    private Object formatBluetoothDevices(Set values) {
        StringBuilder buffer = new StringBuilder();
        for (BluetoothUtils.DeviceInfo device : (Set<BluetoothUtils.DeviceInfo>) values) {
            String name = device.getName();
            // Commas in a name become '|' so they don't break the field split. A null name is
            // written as "null".
            if (name != null) {
                name = name.replace(',', '|');
            }

            buffer.append(name).append(',');
            buffer.append(device.getAddress()).append(',');
            buffer.append(device.getBondState()).append(',');
            buffer.append(device.getDeviceType()).append(',');
            buffer.append(device.getMajorClass()).append('|');
        }

        // Remove trailing separator
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer.toString();
    }

}
