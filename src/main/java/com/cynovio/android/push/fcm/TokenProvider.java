package com.cynovio.android.push.fcm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Provides token to FCM services.
 *
 */
interface TokenProvider {

    /**
     * Fetch the FCM token data for the FCM application instance.
     *
     * @param executor Executor in which the token is fetched.
     * @param callback Token callback to receive token result.
     */
    void fetchToken(@NonNull Executor executor, @NonNull TokenCallback callback);

    /**
     * Implementations in this package invoke onResult on the executor passed to fetchToken.
     */
    interface TokenCallback {

        /**
         * Called when the token is processed.
         *
         * @param result Token result.
         */
        void onResult(@NonNull TokenResult result);
    }

    /**
     * TokenResult returns the status and token info.
     *
     */
    class TokenResult {

        /**
         * Both fields are set once in the constructor, and either may be null.
         */
        private final String token;
        private final Exception exception;

        /**
         * Instantiates a new instance of TokenResult.
         *
         * @param token     Firebase token.
         * @param exception Exception occurred.
         */
        TokenResult(String token, Exception exception) {
            this.token = token;
            this.exception = exception;
        }

        /**
         * Returns exception that occurred when fetching token or null.
         *
         * @return Exception that occurred when fetching token.
         */
        @Nullable
        public Exception getException() {
            return exception;
        }

        /**
         * Returns token.
         *
         * @return Token or null
         */
        @Nullable
        public String getToken() {
            return token;
        }

        /**
         * Determine whether the token matches the exception existence.
         *
         * @return If token is not existed or exception is not null, FALSE. Otherwise, TRUE.
         */
        public boolean isSuccessful() {
            // A token alongside an exception still counts as failed. For example, token "abc" with
            // a timeout exception gives false, as does a null token with no exception.
            return token != null && exception == null;
        }

    }
}
