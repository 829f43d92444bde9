package com.cynovio.android.push.fcm;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Provides a provider according to firebase message methods.
 *
 */
abstract class TokenProviders {

    /**
     * Checks token provider to use and creates the instance.
     * <p>
     * Falls back to the legacy provider when FirebaseMessaging has no getToken().
     */
    private static TokenProvider createProvider() {
        try {
            // Only the presence of getToken() is probed here; nothing is called.
            FirebaseMessaging.class.getMethod("getToken");
            return new FcmTokenProvider();
        } catch (NoSuchMethodException e) {
            return new LegacyFcmTokenProvider();
        }
    }

    static synchronized TokenProvider getProvider() {
        return ProviderHolder.provider;
    }

    private static abstract class ProviderHolder {

        /**
         * The holder creates the provider once, on the first getProvider() call. JVM class
         * initialization guards against concurrent creation.
         */
        static final TokenProvider provider = createProvider();
    }
}
