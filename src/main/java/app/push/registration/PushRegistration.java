package app.push.registration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.PushAgreement;
import app.push.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values of one push registration, created only through Builder because the constructor is
 * private. There are no setters, so every field keeps the value copied at build time.
 */
public class PushRegistration {
    private static final String TAG = "nncih";

    @Nullable
    private String oldToken;
    @NonNull
    private String token;
    @NonNull
    private String pushType;
    @NonNull
    private String timezoneId;
    @NonNull
    private String userId;
    @NonNull
    private String country;
    @NonNull
    private String language;
    @NonNull
    private String deviceId;

    @NonNull
    private PushAgreement agreement;

    /**
     * 동의에 대한 설정 값을 반환합니다.
     *
     * @return 동의
     */
    @NonNull
    public PushAgreement getAgreement() {
        return agreement;
    }

    /**
     * Copies each builder field by reference, so setters called on the builder afterwards do not
     * change this object.
     */
    private PushRegistration(@NonNull Builder builder) {
        this.oldToken = builder.oldToken;
        this.token	= builder.token;
        this.agreement = builder.agreement;
        this.pushType = builder.pushType;
        this.timezoneId = builder.timezoneId;
        this.userId = builder.userId;
        this.country = builder.country;
        this.language = builder.language;
        this.deviceId = builder.deviceId;
    }

    /**
     * Builder 객체를 생성합니다.
     *
     * @param newToken 새로 발급된 토큰
     * @return Builder 인스턴스
     */
    public static Builder builder(@NonNull String newToken) {
        return new Builder(newToken);
    }

    /**
     * device country 값을 반환합니다
     *
     * @return 국가 코드(country code)
     */
    @NonNull
    public String getCountry() {
        return country;
    }

    /**
     * 디바이스 ID 값을 반환합니다
     *
     * @return 디바이스 ID
     */
    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 사용 언어를 반환합니다
     *
     * @return 사용 언어 정보
     */
    @NonNull
    public String getLanguage() {
        return language;
    }

    /**
     * 등록되어 있던 토큰 값을 반환합니다.
     *
     * @return 토큰 값
     */
    @Nullable
    public String getOldToken() {
        return oldToken;
    }

    /**
     * Push Type 값을 반환합니다.
     *
     * @return push type
     */
    @NonNull
    public String getPushType() {
        return pushType;
    }

    /**
     * timezone 값을 반환합니다.
     *
     * @return timezone
     */
    @NonNull
    public String getTimezoneId() {
        return timezoneId;
    }

    /**
     * 디바이스 토큰 값을 반환합니다
     *
     * @return 디바이스 토큰
     */
    @NonNull
    public String getToken() {
        return token;
    }

    /**
     * 사용자 UID를 반환합니다.
     *
     * @return User UID
     */
    @NonNull
    public String getUserId() {
        return userId;
    }

    /**
     * JSON Object 형태로 변환합니다.
     *
     * @return JSON 형식의 PushRegistration 객체
     */
    @Nullable
    public JSONObject toJson() {
        try {
            // Some key names differ from field names, for example userId is written as "uid"; keep
            // these keys identical to those in toString.
            JSONObject object = new JSONObject()
                    .put("token", token)
                    .put("isNotificationAgreement", agreement.allowNotifications())
                    .put("isAdAgreement", agreement.allowAdvertisements())
                    .put("isNightAdAgreement", agreement.allowNightAdvertisements())
                    .put("pushType", pushType)
                    .put("timezoneId", timezoneId)
                    .put("uid", userId)
                    .put("country", country)
                    .put("language", language)
                    .put("deviceId", deviceId);

            // The oldToken key is present only when an earlier token was recorded, so a first
            // registration has no such key.
            if (oldToken != null) {
                object.put("oldToken", oldToken);
            }

            return object;
        } catch (JSONException e) {
            // On a JSON failure the error is logged and null is returned, so callers must handle a
            // missing object.
            PushLogger.error(TAG, "fail to convert json object", e);
        }

        return null;
    }

    @Override
    public String toString() {
        // Writes the same keys as toJson, indented two spaces per level; on a JSON failure it
        // falls back to Object.toString instead of throwing.
        try {
            JSONObject object = new JSONObject()
                    .put("token", token)
                    .put("isNotificationAgreement", agreement.allowNotifications())
                    .put("isAdAgreement", agreement.allowAdvertisements())
                    .put("isNightAdAgreement", agreement.allowNightAdvertisements())
                    .put("pushType", pushType)
                    .put("timezoneId", timezoneId)
                    .put("uid", userId)
                    .put("country", country)
                    .put("language", language)
                    .put("deviceId", deviceId);

            if (oldToken != null) {
                object.put("oldToken", oldToken);
            }
            return object.toString(2);
        } catch (JSONException e) {
            return super.toString();
        }
    }

    /**
     * {@link PushRegistration} 객체를 생성하는 클래스 입니다.
     */
    public static class Builder {

        @Nullable private String oldToken;
        @NonNull private String token;
        @NonNull private String pushType;
        @NonNull private String timezoneId;
        @NonNull private String userId;
        @NonNull private String country;
        @NonNull private String language;
        @NonNull private String deviceId;

        private PushAgreement agreement;

        /**
         * PushAgreement 객체를 설정합니다.
         *
         * @param agreement 동의 값
         * @return Builder 인스턴스
         */
        public Builder setAgreement(@NonNull PushAgreement agreement) {
            this.agreement = agreement;
            return this;
        }

        /**
         * The new token is fixed here and has no setter, so the built registration always carries
         * the token passed to builder().
         */
        private Builder(@NonNull String newToken) {
            this.token = newToken;
        }

        /**
         * Device Country 를 설정합니다.
         *
         * @param country 국가 코드 값
         * @return Builder 인스턴스
         */
        public Builder setCountry(@NonNull String country) {
            this.country = country;
            return this;
        }

        /**
         * 이전 등록 정보를 복사합니다.
         * 이전 토큰은 oldToken 으로 설정됩니다.
         *
         * @param registration 이전 push 설정 정보
         * @return Builder 인스턴스
         */
        public Builder fromPushRegistration(@NonNull app.push.PushRegistration registration) {
            // Copies the earlier registration except the device ID, and its token becomes
            // oldToken. Call this before the individual setters: it overwrites fields they set
            // earlier, while later setters override what it copied.
            this.pushType = registration.getPushType();
            this.oldToken = registration.getToken();
            this.userId = registration.getUserId();
            this.agreement = registration.getAgreement();
            this.country = registration.getCountry();
            this.language = registration.getLanguage();
            this.timezoneId = registration.getTimeZone();
            return this;
        }

        /**
         * {@link PushRegistration} 객체를 생성합니다.
         *
         * @return PushRegistration 객체
         */
        @NonNull
        public PushRegistration build() {
            // Performs no checks, so every field marked non-null must be set beforehand; an unset
            // one is copied into the result as null.
            return new PushRegistration(this);
        }

        /**
         * 디바이스 ID 를 설정합니다.
         *
         * @param deviceId 디바이스 ID
         * @return Builder 인스턴스
         */
        public Builder setDeviceId(@NonNull String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * 사용 언어를 설정합니다.
         *
         * @param language 언어 코드 값
         * @return Builder 인스턴스
         */
        public Builder setLanguage(@NonNull String language) {
            this.language = language;
            return this;
        }

        /**
         * 저장되어 있던 토큰 값을 설정합니다.
         *
         * @param oldToken 디바이스 토큰 값
         * @return Builder 인스턴스
         */
        public Builder setOldToken(@Nullable String oldToken) {
            this.oldToken = oldToken;
            return this;
        }

        /**
         * Push Type 을 설정합니다.
         *
         * @param pushType push Type 값
         * @return Builder 인스턴스
         */
        public Builder setPushType(@NonNull String pushType) {
            this.pushType = pushType;
            return this;
        }

        /**
         * 디바이스의 타임존 값을 설정합니다.
         *
         * @param timezoneId 타임존 값
         * @return Builder 인스턴스
         */
        public Builder setTimezoneId(@NonNull String timezoneId) {
            this.timezoneId = timezoneId;
            return this;
        }

        /**
         * 사용자 UID 를 설정합니다.
         *
         * @param userId 사용자 UID
         * @return Builder 인스턴스
         */
        public Builder setUserId(@NonNull String userId) {
            this.userId = userId;
            return this;
        }
    }
}
