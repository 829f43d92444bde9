/*
 * Carries one display flag for a push message, whether its text uses HTML styling, read from the
 * JSON key "useHtmlStyle" and stored in a Parcel as the int 1 or 0.
 */
package com.cynovio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class StyleInfo implements Parcelable {
    public static final Creator<StyleInfo> CREATOR = new Creator<StyleInfo>() {
        @Override
        public StyleInfo createFromParcel(Parcel parcel) {
            return new StyleInfo(parcel);
        }

        @Override
        public StyleInfo[] newArray(int size) {
            return new StyleInfo[size];
        }
    };

    private boolean useHtml;

    public StyleInfo(boolean useHtml) {
        this.useHtml = useHtml;
    }

    private StyleInfo(Parcel parcel) {
        // Only 1 reads as true, matching the 1 or 0 that writeToParcel writes.
        this.useHtml = parcel.readInt() == 1;
    }

    @Nullable
    public static StyleInfo from(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }

        // optBoolean gives false when the key is missing, so an empty object yields useHtml false,
        // while a null object yields no StyleInfo at all.
        return new StyleInfo(json.optBoolean("useHtmlStyle"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isUseHtml() {
        return useHtml;
    }

    public void setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
    }

    @NonNull
    @Override
    public String toString() {
        return "StyleInfo{"
            + "useHtml='" + useHtml + '\''
            + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(useHtml ? 1 : 0);
    }
}
