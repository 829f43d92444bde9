package com.cynovio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.PushLogger;

import org.json.JSONObject;

/**
 * 푸시 메시지의 그룹 정보를 표현하는 클래스.
 */
public class GroupInfo implements Parcelable {
    private static final String TAG = GroupInfo.class.getSimpleName();

    /**
     * 푸시 메시지의 그룹 설명.
     */
    @Nullable
    private String description;

    /**
     * 푸시 메시지의 그룹 키.
     */
    @Nullable
    private String key;

    /**
     * Both arguments are declared non-null, but the setters accept null, so the getters are
     * nullable.
     */
    public GroupInfo(@NonNull String key, @NonNull String description) {
        this.key = key;
        this.description = description;
    }

    /**
     * @param source the parcelable object
     */
    protected GroupInfo(Parcel source) {
        // Read order must match writeToParcel: key first, then description.
        this.key = source.readString();
        this.description = source.readString();
    }

    /**
     * 주어진 json type 으로부터 그룹 정보를 생성한다.
     *
     * @param json a json object holds group information
     * @return newly created {@link GroupInfo} object or <code>null</code>
     */
    @Nullable
    public static GroupInfo from(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }

        // A group needs a non-empty key. Without one the whole group is dropped and null is
        // returned, while a missing description just becomes "".
        String key = json.optString("key");
        if (TextUtils.isEmpty(key)) {
            PushLogger.e(TAG, "group.key is invalid : " + key);
            return null;
        }

        String description = json.optString("description");
        if (description == null) {
            description = "";
        }

        return new GroupInfo(key, description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 푸시 메시지의 그룹 설명 반환.
     *
     * @return 그룹 설명
     */
    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * 푸시 메시지의 그룹 키 반환.
     *
     * @return 그룹 키
     */
    @Nullable
    public String getKey() {
        return key;
    }

    /**
     * 푸시 메시지의 그룹 설명 설정.
     *
     * @param description 그룹 설명
     */
    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    /**
     * 푸시 메시지의 그룹 키 설정.
     *
     * @param key 그룹 키
     */
    public void setKey(@Nullable String key) {
        this.key = key;
    }

    @NonNull
    @Override
    public String toString() {
        return "GroupInfo{" +
                "key='" + key + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.description);
    }

    /**
     * 앱과 Parcelable 간의 데이터 전달을 위해서 변환해주는 클래스.
     */
    public static final Parcelable.Creator<GroupInfo> CREATOR = new Parcelable.Creator<GroupInfo>() {

        @Override
        public GroupInfo createFromParcel(Parcel source) {
            return new GroupInfo(source);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
