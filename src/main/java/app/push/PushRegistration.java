/*
 * Holds one device's push registration parsed from a JSON object, plus a consent record built from
 * it. The constructor reads every string field up front and builds the agreement with
 * language-dependent defaults. toString renders the fields back as indented JSON.
 */
package app.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import util2.HttpJsonUtils;
import util2.Iso8601DateUtils;

public class PushRegistration {
    private final String pushType;
    private final String timeZone;
    private final String token;
    private final String userId;
    private final String country;
    private final String language;

    private final PushAgreement agreement;
    private Date activatedDateTime;

    public PushRegistration(@NonNull JSONObject object) throws JSONException {
        // getString throws JSONException when a key is missing, so any absent field aborts
        // construction.
        this.pushType = object.getString("pushType");
        this.token = object.getString("token");
        // The JSON key uid feeds userId, and timezoneId feeds timeZone below.
        this.userId = object.getString("uid");
        this.country = object.getString("country");
        this.language = object.getString("language");
        this.timeZone = object.getString("timezoneId");
        this.activatedDateTime = Iso8601DateUtils.dateFromIso8601String(object.getString("activatedDateTime"));

        // optBoolean yields false when isNotificationAgreement is absent.
        PushAgreement.PushAgreementBuilder builder = PushAgreement.newBuilder(object.optBoolean("isNotificationAgreement"));
        // For any language other than ko both advertisement consents default to true; the explicit
        // keys below override them in either case, so language en with isAdAgreement false ends
        // with ads off and night ads on.
        if (!this.language.equals("ko")) {
            builder.setAllowAdvertisements(true);
            builder.setAllowNightAdvertisements(true);
        }
        if (object.has("isAdAgreement")) {
            builder.setAllowAdvertisements(object.getBoolean("isAdAgreement"));
        }
        if (object.has("isNightAdAgreement")) {
            builder.setAllowNightAdvertisements(object.getBoolean("isNightAdAgreement"));
        }

        this.agreement = builder.build();
    }

    @Nullable
    public Date getActivatedDateTime() {
        return this.activatedDateTime;
    }

    @NonNull
    public PushAgreement getAgreement() {
        return this.agreement;
    }

    @NonNull
    public String getCountry() {
        return this.country;
    }

    @NonNull
    public String getLanguage() {
        return this.language;
    }

    @NonNull
    public String getPushType() {
        return this.pushType;
    }

    @NonNull
    public String getTimeZone() {
        return this.timeZone;
    }

    @NonNull
    public String getToken() {
        return this.token;
    }

    @NonNull
    public String getUserId() {
        return this.userId;
    }

    @NonNull
    @Override
    public String toString() {
        try {
            // Output keys userId and timeZone differ from the input keys uid and timezoneId, so
            // this text cannot be fed back to the constructor as is.
            JSONObject object = new JSONObject()
                    .put("pushType", pushType)
                    .put("token", token)
                    .put("userId", userId)
                    .put("country", country)
                    .put("language", language)
                    .put("timeZone", timeZone)
                    .put("agreement", HttpJsonUtils.nestedToString(agreement))
                    .put("activatedDateTime", this.activatedDateTime);

            return object.toString(2);
        } catch (JSONException ignored) {
            // Falls back to the default Object text if building the JSON fails.
            return super.toString();
        }
    }
}
