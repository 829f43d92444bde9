/*
 * Sends a one-time usage audit log for each SDK product name whenever the host app's version
 * differs from the version stored for that product. logUsage asks isVersionChanged, and the first
 * call per product in a process compares the current app version code and name against
 * VersionStore, saves the current pair, and caches the verdict in sentFlags. If the verdict is
 * true, sendLog emits the log and setFlag clears the flag, so later calls in the same process send
 * nothing. All methods are static synchronized on the class, so the check, the send and the flag
 * reset happen as one step.
 */
package com.cynovio.android.audit;

import android.content.Context;

import androidx.annotation.NonNull;

import core.AppInfo;
import com.cynovio.android.logger.LogLevel;
import logging.LogManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for log send.
 */
public class AuditLogger {

    /**
     * Product name values for log send.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductName {

        /**
         * NBI SDK
         */
        String Nbi = "nbi";

        /**
         * Logger and Crash Reporter SDK
         */
        String LogAndCrash = "l&c";

        /**
         * Crash Reporter Native SDK
         */
        String CrashReporterNdk = "crash-reporter-ndk";

        /**
         * IAP Google SDK
         */
        String IapGoogle = "iap-google";

        /**
         * IAP OneStore SDK.
         */
        String IapOneStore = "iap-onestore";

        /**
         * IAP OneStore SDK.
         */
        String IapOneStoreV16 = "iap-onestore-v16";

        /**
         * IAP OneStore SDK.
         */
        String IapOneStoreV19 = "iap-onestore-v19";

        /**
         * IAP Galaxy Store SDK.
         */
        String IapGalaxy = "iap-galaxy";

        /**
         * IAP Amazon SDK.
         */
        String IapAmazon = "iap-amazon";

        /**
         * IAP Huawei SDK.
         */
        String IapHuawei = "iap-huawei";

        /**
         * Push FCM SDK.
         */
        String PushFcm = "push-fcm";

        /**
         * Push ADM SDK.
         */
        String PushAdm = "push-adm";
    }

    /**
     * Maps a product name to a Boolean: true means a usage log is still owed in this process, and
     * false means none is due or it has already been sent. Entries are never removed, so storage
     * is read once per product per process.
     */
    private static final Map sentFlags = new HashMap();

    private static synchronized void sendLog(Context context, Map logData) {
        LogManager.getInstance(context).log("sdk-audit", LogLevel.INFO, "NHN Cloud SDK usage log.", logData);
    }

    private static synchronized void setFlag(String sdkFunction, boolean value) {
        sentFlags.put(sdkFunction, value);
    }

    private static synchronized boolean isVersionChanged(Context context, String sdkFunction) {
        // Only the first call for a product in a process reads versions and touches storage; every
        // later call answers from the cached flag.
        if (!sentFlags.containsKey(sdkFunction)) {
            int versionCode = AppInfo.getVersionCode(context);
            String versionName = AppInfo.getVersionName(context);
            if (versionName == null) {
                versionName = "unknown";
            }

            VersionStore store = new VersionStore(context);
            // Example: stored code 7 and name "1.2", with the app now at 8 and "1.2", gives true
            // because the codes differ. Equal codes with "1.2" against "1.2" give false. Names are
            // compared case-insensitively.
            boolean isChanged = versionCode != store.getVersionCode(sdkFunction) || !versionName.equalsIgnoreCase(store.getVersionName(sdkFunction));

            // The current version is saved before any log is sent, so a later process running the
            // same app version sees no change for this product.
            store.setVersionCode(sdkFunction, versionCode);
            store.setVersionName(sdkFunction, versionName);

            sentFlags.put(sdkFunction, isChanged);
        }

        Boolean value = (Boolean)sentFlags.get(sdkFunction);
        return value != null ? value : false;
    }

    /**
     * Log send.
     * @param context Context
     * @param productName Product name.
     */
    public static synchronized void logUsage(@NonNull Context context, @NonNull String productName) {
        if (!isVersionChanged(context, productName)) {
            return;
        }

        Map data = new HashMap();
        data.put("sdkFunction", productName);

        sendLog(context, data);
        // Clearing the flag stops repeat sends within this process.
        setFlag(productName, false);
    }
}
