/*
 * Immutable analytics event for a push message, built through Builder, which takes its app key and
 * service zone defaults from stored push preferences. Events move between components as Parcelable
 * or Serializable, are checked by isValid before sending, and become a JSON request body through
 * toRequestBody. When no date is supplied, the current time is stamped in ISO 8601 UTC, both when
 * building and when reading from a Parcel.
 */
package com.cynovio.android.push.analytics;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.StringUtils;

import com.cynovio.android.Environment;
import com.cynovio.android.push.message.CynoVioPushMessage;

import java.io.Serializable;
import java.util.Date;

import app.push.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

import util2.Iso8601DateUtils;

import pushprefs.PushPreferences;

public class AnalyticsEvent implements Parcelable, Serializable {
    private static final String TAG = "AnalyticsEvent";
    private static final long serialVersionUID = 5648141905575776964L;
    /**
     * A null app key or service zone is what isValid treats as never initialized.
     */
    @Nullable
    private final String mAppKey;
    @NonNull
    private final String mDate;
    @Nullable
    private final String mEventType;
    @Nullable
    private final String mPushType;
    @Nullable
    private final String mReceiptData;
    /**
     * Holds the name of the Environment constant rather than the enum, so it parcels and prints as
     * a plain string.
     */
    @Nullable
    private final String mServiceZone;
    /**
     * Rebuilds events through the Parcel constructor, which must read fields in the same order
     * that writeToParcel writes them.
     */
    public static final Parcelable.Creator<AnalyticsEvent> CREATOR = new Parcelable.Creator<AnalyticsEvent>() {
        @Override
        public AnalyticsEvent createFromParcel(Parcel in) {
            return new AnalyticsEvent(in);
        }

        @Override
        public AnalyticsEvent[] newArray(int size) {
            return new AnalyticsEvent[size];
        }
    };

    /**
     * Values set through setters override the preference defaults read in the constructor; the
     * date stays null unless it is set, and build then stamps the current time.
     */
    public static class Builder {
        private String appKey;
        private final String eventType;
        private String pushType;
        private String receiptData;
        private Environment serviceZone;
        private String date = null;

        public Builder(@NonNull Context context, @NonNull String eventType) {
            PushPreferences preferences = PushPreferences.getPreferences(context);
            this.appKey = preferences.getAppKey();
            this.serviceZone = preferences.getServiceZone();
            this.eventType = eventType;
        }

        @NonNull
        public AnalyticsEvent build() {
            return new AnalyticsEvent(this);
        }

        public Builder setAppKey(@Nullable String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setDate(@Nullable String date) {
            this.date = date;
            return this;
        }

        /**
         * Copies the push type and receipt data from the message, overwriting any earlier
         * setPushType or setReceiptData; later calls to those setters override it in turn.
         */
        public Builder setPushMessage(@NonNull CynoVioPushMessage message) {
            this.pushType = message.getPushType();
            this.receiptData = message.getReceiptData();
            return this;
        }

        public Builder setPushType(@Nullable String pushType) {
            this.pushType = pushType;
            return this;
        }

        public Builder setReceiptData(@Nullable String receiptData) {
            this.receiptData = receiptData;
            return this;
        }

        public Builder setServiceZone(@Nullable Environment serviceZone) {
            this.serviceZone = serviceZone;
            return this;
        }
    }

    private AnalyticsEvent(Builder builder) {
        this.mAppKey = builder.appKey;
        this.mServiceZone = builder.serviceZone != null ? builder.serviceZone.name() : null;
        this.mPushType = builder.pushType;
        this.mEventType = builder.eventType;
        this.mReceiptData = builder.receiptData;
        this.mDate = StringUtils.isEmpty(builder.date) ? Iso8601DateUtils.toStringFromUtcTime(new Date()) : builder.date;
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them: app key, zone, push type,
     * event type, receipt data, date; changing one side without the other shifts every field.
     */
    protected AnalyticsEvent(Parcel in) {
        this.mAppKey = in.readString();
        this.mServiceZone = in.readString();
        this.mPushType = in.readString();
        this.mEventType = in.readString();
        this.mReceiptData = in.readString();
        String date = in.readString();
        // Applies the same date default as the builder path, in case the parcel carried an empty
        // date.
        this.mDate = StringUtils.isEmpty(date) ? Iso8601DateUtils.toStringFromUtcTime(new Date()) : date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getAppKey() {
        return this.mAppKey;
    }

    @NonNull
    public String getDate() {
        return this.mDate;
    }

    @Nullable
    public String getEventType() {
        return this.mEventType;
    }

    @Nullable
    public String getPushType() {
        return this.mPushType;
    }

    @Nullable
    public String getReceiptData() {
        return this.mReceiptData;
    }

    @Nullable
    public String getServiceZone() {
        return this.mServiceZone;
    }

    /**
     * Only OPENED and RECEIVED pass, and the comparison is case-sensitive, so "opened" is
     * rejected.
     */
    public boolean isSupportEventType() {
        String eventType = this.mEventType;
        return eventType != null && (eventType.equals("OPENED") || this.mEventType.equals("RECEIVED"));
    }

    /**
     * Only FCM and ADM push types are accepted, also case-sensitively.
     */
    public boolean isSupportPushType() {
        String pushType = this.mPushType;
        return pushType != null && (pushType.equals("FCM") || this.mPushType.equals("ADM"));
    }

    /**
     * Checks run in a fixed order and only the first failure is logged: missing app key or zone,
     * then event type, then push type, then receipt data. For example, an event with type
     * RECEIVED, push type FCM and both keys set but null receipt data fails with the receipt
     * message.
     */
    public boolean isValid() {
        if (this.mAppKey == null || this.mServiceZone == null) {
            PushLogger.error(TAG, "CynoVioPush has never been initialized.");
            return false;
        } else if (!isSupportEventType()) {
            PushLogger.error(TAG, "\"" + this.mEventType + "\" is an unknown event type.");
            return false;
        } else if (!isSupportPushType()) {
            PushLogger.error(TAG, "Push type \"" + this.mPushType + "\" does not support analytics.");
            return false;
        } else if (this.mReceiptData == null) {
            PushLogger.error(TAG, "Cannot find receipt data.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Includes only the event type and date, and nests the receipt data as a parsed JSON object
     * rather than a string. Receipt data {"id":1} appears as messageDeliveryReceiptData {"id":1},
     * and receipt text that is not a JSON object throws JSONException. App key, zone and push type
     * are left out of the body.
     */
    @NonNull
    public String toRequestBody() throws JSONException {
        JSONObject body = new JSONObject().put("event", this.mEventType).put("eventDateTime", this.mDate);
        String receiptData = this.mReceiptData;
        if (receiptData != null) {
            body.put("messageDeliveryReceiptData", new JSONObject(receiptData));
        }
        return body.toString();
    }

    @Override
    @NonNull
    public String toString() {
        return "AnalyticsEvent{appKey='" + this.mAppKey + "', serviceZone=" + this.mServiceZone + ", eventType='" + this.mEventType + "', pushType='" + this.mPushType + "', receiptData='" + this.mReceiptData + "', date='" + this.mDate + "'}";
    }

    /**
     * The write order must match the Parcel constructor; flags are not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAppKey);
        dest.writeString(this.mServiceZone);
        dest.writeString(this.mPushType);
        dest.writeString(this.mEventType);
        dest.writeString(this.mReceiptData);
        dest.writeString(this.mDate);
    }
}
