package com.cynovio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.PushLogger;

import org.json.JSONObject;

/**
 * RichMessage 에서 사용되는 미디어 정보를 표현한 클래스.
 */
public class MediaInfo implements Parcelable {
    private static final String TAG = MediaInfo.class.getSimpleName();

    /**
     * 미디어 파일의 종류를 정의한다.
     */
    public enum MediaType {
        /**
         * 지원되지 않는 미디어 파일 타입
         */
        UNKNOWN,
        /**
         * 이미지 파일 타입
         */
        IMAGE;

        private static final String TAG = MediaType.class.getSimpleName();

        /**
         * 문자열로 MediaType 형태로 반환한다.
         *
         * @param mediaType 미디어 타입에 적합한 문자열, 정의되지 않은 문자열을 경우 UNKNOWN 값을 반환한다.
         * @return MediaType 형태의 반환된 타입
         */
        @NonNull
        public static MediaType from(@Nullable String mediaType) {
            // Matching against the constant names is case-sensitive, and only "IMAGE" maps to a
            // supported type. Null, empty or unmatched strings are logged and return UNKNOWN
            // rather than throwing.
            if (TextUtils.isEmpty(mediaType)) {
                PushLogger.e(TAG, "richMessage.media.mediaType cannot null or empty.");
                return MediaType.UNKNOWN;
            }

            try {
                return MediaType.valueOf(mediaType);
            } catch (IllegalArgumentException e) {
                PushLogger.e(TAG, "richMessage.media.mediaType=" + mediaType + " is not supported.", e);
                return MediaType.UNKNOWN;
            }
        }
    }

    /**
     * 미디어의 타입.
     */
    @NonNull
    private MediaType mediaType;

    /**
     * 미디어가 위치한 주소.
     */
    @Nullable
    private String source;

    /**
     * 미디어가 펼치기가 가능한 형태인지 여부.
     */
    private boolean expandable;

    public MediaInfo(@NonNull MediaType mediaType, @Nullable String source, boolean expandable) {
        this.mediaType = mediaType;
        this.source = source;
        this.expandable = expandable;
    }

    /**
     * @param source the parcelable object
     */
    protected MediaInfo(Parcel source) {
        // Read order must match writeToParcel: type name, source, then expandable as an int. The
        // type uses valueOf, so the parcel must hold a name written by writeToParcel; any other
        // string throws IllegalArgumentException.
        this.mediaType = MediaType.valueOf(source.readString());
        this.source = source.readString();
        this.expandable = source.readInt() == 1;
    }

    /**
     * 주어진 json type 으로부터 media 를 생성한다.
     *
     * @param json a json object holds media information
     * @return newly created {@link MediaInfo} object or <code>null</code>
     */
    @Nullable
    public static MediaInfo from(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }

        // Both type and source are required. An UNKNOWN type or an empty source yields null
        // instead of a partial MediaInfo.
        MediaInfo.MediaType mediaType = MediaInfo.MediaType.from(json.optString("mediaType"));
        if (mediaType == MediaInfo.MediaType.UNKNOWN) {
            PushLogger.e(TAG, "media.mediaType is unknown");
            return null;
        }

        String source = json.optString("source");
        if (TextUtils.isEmpty(source)) {
            PushLogger.e(TAG, "media.source is invalid : " + source);
            return null;
        }

        // A missing or non-boolean value gives false. The string "true" also counts as true.
        boolean expandable = json.optBoolean("expandable");

        return new MediaInfo(mediaType, source, expandable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 주어진 미디어의 종류 반환.
     *
     * @return mediaType
     */
    @NonNull
    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * 주어진 미디어 파일의 주소 반환.
     *
     * @return source
     */
    @Nullable
    public String getSource() {
        return source;
    }

    /**
     * 주어진 미디어가 펼치기 가능한 형태인지 여부 반환.
     *
     * @return 펼치기 가능 여부
     */
    public boolean isExpandable() {
        return expandable;
    }

    /**
     * 주어진 미디어가 펼치기 가능한 형태인지 여부 설정.
     *
     * @param isExpandable 펼치기 가능 여부
     */
    public void setExpandable(boolean isExpandable) {
        this.expandable = isExpandable;
    }

    /**
     * 미디어의 종류 설정.
     *
     * @param mediaType 미디어의 종류 {@link MediaType}
     */
    public void setMediaType(@NonNull MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * 미디어 파일의 주소 설정.
     *
     * @param source 미디어 파일의 주소
     */
    public void setSource(@Nullable String source) {
        this.source = source;
    }

    @NonNull
    @Override
    public String toString() {
        return "MediaInfo{" +
                "mediaType='" + mediaType.name() + '\'' +
                ", source='" + source + '\'' +
                ", expandable=" + expandable +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mediaType.name());
        dest.writeString(this.source);
        // The flag is stored as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(this.expandable ? 1 : 0);
    }

    /**
     * 앱과 Parcelable 간의 데이터 전달을 위해서 변환해주는 클래스.
     */
    public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {

        @Override
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
