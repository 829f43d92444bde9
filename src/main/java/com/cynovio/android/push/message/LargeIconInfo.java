package com.cynovio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.PushLogger;

import org.json.JSONObject;

/**
 * RichMessage 에서 사용되는 LargeIcon 의 정보를 표현한 클래스.
 */
public class LargeIconInfo implements Parcelable {
    private static final String TAG = LargeIconInfo.class.getSimpleName();

    /**
     * LargeIcon 의 url source 주소.
     */
    @Nullable
    private String source;

    /**
     * The constructor and setter accept null directly. Only the JSON path enforces a non-empty
     * source.
     */
    public LargeIconInfo(@Nullable String source) {
        this.source = source;
    }

    /**
     * @param source the parcelable object
     */
    protected LargeIconInfo(Parcel source) {
        this.source = source.readString();
    }

    /**
     * 주어진 json type 으로부터 large icon 정보를 생성한다.
     *
     * @param json a json object holds large icon information
     * @return newly created {@link LargeIconInfo} object or <code>null</code>
     */
    @Nullable
    public static LargeIconInfo from(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }

        // A large icon is built only from JSON with a non-empty source. A missing or empty source
        // is logged and gives null, so callers must handle an absent icon.
        String source = json.optString("source");
        if (TextUtils.isEmpty(source)) {
            PushLogger.e(TAG, "largeIcon.source is invalid : " + source);
            return null;
        }

        return new LargeIconInfo(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * LargeIcon 의 url source 주소.
     *
     * @return source
     */
    @Nullable
    public String getSource() {
        return source;
    }

    /**
     * LargeIcon 의 url source 주소.
     *
     * @param source LargeIcon 의 url source 주소.
     */
    public void setSource(@Nullable String source) {
        this.source = source;
    }

    @NonNull
    @Override
    public String toString() {
        return "LargeIconInfo{" +
                "source='" + source + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source);
    }

    /**
     * 앱과 Parcelable 간의 데이터 전달을 위해서 변환해주는 클래스.
     */
    public static final Parcelable.Creator<LargeIconInfo> CREATOR = new Parcelable.Creator<LargeIconInfo>() {

        @Override
        public LargeIconInfo createFromParcel(Parcel source) {
            return new LargeIconInfo(source);
        }

        @Override
        public LargeIconInfo[] newArray(int size) {
            return new LargeIconInfo[size];
        }
    };
}
