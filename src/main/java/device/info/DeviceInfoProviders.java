package device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.cynovio.android.SdkCore;
import com.cynovio.android.SdkVersionInfo;
import com.cynovio.android.indicator.data.DataProvider;

import app.AppUtils;
import util.LocaleUtils;
import telephony.TelephonyUtils;
import device.DeviceUtils;
import advertising.AdvertisingInfo;
import network.BroadcastRegistrar;

/**
 * {@link DataProvider} collection
 */
public class DeviceInfoProviders {
    /**
     * SDK Version
     */
    public static final DataProvider sdkVersion = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            // Each provider here may return null, and that null is passed on unchanged.
            String version = SdkVersionInfo.getSdkVersion();
            return version;
        }
    };

    /**
     * Returns whatever SdkCore reports as its SDK info object.
     */
    public static final DataProvider sdkInfo = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            Object info = SdkCore.getInstance().getSdkInfo();
            return info;
        }
    };

    /**
     * Device Model
     */
    public static final DataProvider deviceModel = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String model = DeviceUtils.getDeviceModel();
            return model;
        }
    };

    /**
     * Device manufacturer
     */
    public static final DataProvider deviceManufacturer = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String manufacturer = DeviceUtils.getDeviceManufacturer();
            return manufacturer;
        }
    };

    /**
     * Screen resolution
     */
    public static final DataProvider screenResolution = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(context);
            if (metrics == null) {
                return null;
            }

            // Width and height in pixels, for example "1080x2340".
            return metrics.widthPixels + "x" + metrics.heightPixels;
        }
    };

    /**
     * OS name
     */
    public static final DataProvider osName = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String osName = DeviceUtils.getOsName();
            return osName;
        }
    };

    /**
     * OS Version
     */
    public static final DataProvider osVersion = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String version = DeviceUtils.getOsVersion();
            return version;
        }
    };

    /**
     * App Version Name
     */
    public static final DataProvider appVersionName = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String versionName = AppUtils.getVersionName(context);
            return versionName;
        }
    };

    /**
     * App package name
     */
    public static final DataProvider appPackageName = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String packageName = AppUtils.getPackageName(context);
            return packageName;
        }
    };

    /**
     * Network type
     */
    public static final DataProvider networkType = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            // Only Wi-Fi and mobile are named. Every other connection type, and no connection,
            // yields null.
            int type = BroadcastRegistrar.getType(context);
            if (type == ConnectivityManager.TYPE_WIFI) {
                return "Wi-Fi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                return "Cellular";
            } else {
                return null;
            }
        }
    };

    /**
     * Host address
     */
    public static final DataProvider hostAddress = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String hostAddress = BroadcastRegistrar.getHostAddress();
            return hostAddress;
        }
    };

    /**
     * Android id
     */
    public static final DataProvider androidId = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String id = DeviceUtils.getAndroidId(context);
            return id;
        }
    };

    /**
     * Advertising id
     */
    public static final DataProvider advertisingId = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            AdvertisingInfo advertisingInfo = AdvertisingInfo.getAdvertisingInfo(context);
            if (advertisingInfo == null) {
                return null;
            }

            String id = advertisingInfo.getId();
            return id;
        }
    };

    /**
     * The value is SdkCore's installation id for this context.
     */
    public static final DataProvider sdkDeviceId = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String installationId = SdkCore.getInstance().getInstallationId(context);
            return installationId;
        }
    };

    /**
     * The value is SdkCore's app instance id.
     */
    public static final DataProvider sdkRegionCode = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            Object instanceId = SdkCore.getInstance().getAppInstanceId();
            return instanceId;
        }
    };

    /**
     * The value is SdkCore's session id.
     */
    public static final DataProvider sdkAppKey = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            Object sessionId = SdkCore.getInstance().getSessionId();
            return sessionId;
        }
    };

    /**
     * The value is SdkCore's user id.
     */
    public static final DataProvider sdkAppVersion = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            Object userId = SdkCore.getInstance().getUserId();
            return userId;
        }
    };

    /**
     * Network operator name
     */
    public static final DataProvider networkOperatorName = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String name = TelephonyUtils.getNetworkOperatorName(context);
            return name;
        }
    };

    /**
     * Network operator code
     */
    public static final DataProvider networkOperator = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String operator = TelephonyUtils.getNetworkOperator(context);
            return operator;
        }
    };

    /**
     * Phone country code
     */
    public static final DataProvider countryCode = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String country = LocaleUtils.getCountry();
            // The country is upper-cased, so "kr" is reported as "KR".
            return (country != null) ? country.toUpperCase() : null;
        }
    };

    /**
     * SIM card country code
     */
    public static final DataProvider simCountryCode = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String countryCode = TelephonyUtils.getSimCountryIso(context);
            // The SIM ISO code is upper-cased the same way as the locale country.
            return (countryCode != null) ? countryCode.toUpperCase() : null;
        }
    };

    /**
     * Language
     */
    public static final DataProvider languageCode = new DataProvider() {
        @Override
        public Object provide(@NonNull Context context) {
            String language = LocaleUtils.getLanguage();
            // The language is lower-cased, for example "EN" becomes "en".
            return (language != null) ? language.toLowerCase() : null;
        }
    };

    /**
     * App inventory
     */
    public static final DataProvider appInventory = new AppInventory();

    /**
     * Mac address provider
     */
    public static final DataProvider macAddressProvider = new MacAddressProvider();

    /**
     * Bluetooth information provider
     */
    public static final DataProvider bluetoothInfoProvider = new BluetoothInfoProvider();
}
