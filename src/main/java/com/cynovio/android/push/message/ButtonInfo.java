package com.cynovio.android.push.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.PushLogger;

import org.json.JSONObject;

/**
 * RichMessage 에서 사용되는 각 버튼들의 정보를 표현한 클래스.
 */
public class ButtonInfo implements Parcelable {
    private static final String TAG = ButtonInfo.class.getSimpleName();

    /**
     * Push 메시지의 버튼 타입.
     */
    public enum ButtonType {
        /**
         * 지원되지 않는 버튼 타입
         */
        UNKNOWN,
        /**
         * 답글을 달 수 있는 버튼 타입
         */
        REPLY,
        /**
         * App을 실행할 수 있는 버튼 타입
         */
        OPEN_APP,
        /**
         * 외부 링크와 연동된 버튼 타입
         */
        OPEN_URL,
        /**
         * 종료를 위한 버튼만 있는 버튼 타입
         */
        DISMISS;

        private static final String TAG = ButtonType.class.getSimpleName();

        /**
         * 문자열로 ButtonType 형태로 반환한다.
         *
         * @param buttonType 버튼 타입에 적합한 문자열, 정의되지 않은 문자열을 경우 UNKNOWN 값을 반환한다.
         * @return ButtonType 형태의 반환된 타입
         */
        @NonNull
        public static ButtonType from(@Nullable String buttonType) {
            // Matching against the constant names is case-sensitive, so "reply" gives UNKNOWN.
            // Null, empty and unmatched strings are logged and mapped to UNKNOWN instead of
            // throwing.
            if (TextUtils.isEmpty(buttonType)) {
                PushLogger.e(TAG, "richMessage.buttons.buttonType MUST NOT be null or empty");
                return ButtonType.UNKNOWN;
            }

            try {
                return ButtonType.valueOf(buttonType);
            } catch (IllegalArgumentException e) {
                PushLogger.e(TAG, "Invalid richMessage.buttons.buttonType=" + buttonType, e);
                return ButtonType.UNKNOWN;
            }
        }
    }

    /**
     * 버튼이 클릭되었을 때 어떤 동작을 정의할지를 나타내는 필드 값.
     */
    @NonNull
    private ButtonType buttonType;

    /**
     * 버튼의 이름.
     */
    @Nullable
    private String name;

    /**
     * 버튼을 클릭할 때 연결되는 주소.
     */
    @Nullable
    private String link;

    /**
     * 버튼의 힌트 메시지.
     */
    @Nullable
    private String hint;

    public ButtonInfo(
            @NonNull ButtonType buttonType,
            @NonNull String name,
            @Nullable String link,
            @Nullable String hint
    ) {
        this.buttonType = buttonType;
        this.name = name;
        this.link = link;
        this.hint = hint;
    }

    /**
     * @param source the parcelable object
     */
    protected ButtonInfo(Parcel source) {
        // Fields must be read in the order writeToParcel writes them: type, name, link, hint. The
        // type goes through from, so an unmatched name becomes UNKNOWN rather than failing.
        buttonType = ButtonType.from(source.readString());
        name = source.readString();
        link = source.readString();
        hint = source.readString();
    }

    /**
     * 주어진 json type 으로부터 버튼 정보를 생성한다.
     *
     * @param json a json object holds button information
     * @return newly created {@link ButtonInfo} object or <code>null</code>
     */
    @Nullable
    public static ButtonInfo from(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }

        // optString yields "" for a missing key. A missing buttonType therefore becomes UNKNOWN
        // and a missing name is empty, and either one rejects the whole button with null.
        ButtonInfo.ButtonType buttonType = ButtonInfo.ButtonType.from(json.optString("buttonType"));
        if (buttonType == ButtonInfo.ButtonType.UNKNOWN) {
            PushLogger.e(TAG, "button.buttonType is unknown");
            return null;
        }

        String name = json.optString("name");
        if (TextUtils.isEmpty(name)) {
            PushLogger.e(TAG, "button.name is invalid : " + name);
            return null;
        }

        // Link and hint are optional and come back as "" rather than null when absent.
        String link = json.optString("link");
        String hint = json.optString("hint");

        return new ButtonInfo(buttonType, name, link, hint);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 버튼 클릭 이벤트 종류를 반환한다.
     *
     * @return buttonType
     */
    @NonNull
    public ButtonType getButtonType() {
        return buttonType;
    }

    /**
     * 버튼의 힌트 메시지 반환.
     *
     * @return 힌트 메시지
     */
    @Nullable
    public String getHint() {
        return hint;
    }

    /**
     * 버튼을 클릭할 때 연결되는 주소 반환.
     *
     * @return 클릭시 연결되는 주소
     */
    @Nullable
    public String getLink() {
        return link;
    }

    /**
     * 버튼의 이름 반환.
     *
     * @return 버튼 이름
     */
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * 버튼 클릭 이벤트 종류를 설정한다.
     *
     * @param buttonType 버튼 클릭 이벤트 종류 {@link ButtonType}
     */
    public void setButtonType(@NonNull ButtonType buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * 버튼의 힌트 메시지 설정.
     *
     * @param hint 버튼의 힌트 메시지
     */
    public void setHint(@Nullable String hint) {
        this.hint = hint;
    }

    /**
     * 버튼을 클릭할 때 연결되는 주소 설정.
     *
     * @param link 버튼을 클릭할 때 연결되는 주소
     */
    public void setLink(@Nullable String link) {
        this.link = link;
    }

    /**
     * 버튼의 이름 설정.
     *
     * @param name 버튼의 이름
     */
    public void setName(@Nullable String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return "ButtonInfo{" +
                "buttonType=" + buttonType.name() +
                ", name='" + name + '\'' +
                ", link='" + link + '\'' +
                ", hint='" + hint + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // buttonType must not be null here. Its name is written so the reader can look the
        // constant up again by name.
        dest.writeString(this.buttonType.name());
        dest.writeString(this.name);
        dest.writeString(this.link);
        dest.writeString(this.hint);
    }

    /**
     * 앱과 Parcelable 간의 데이터 전달을 위해서 변환해주는 클래스.
     */
    public static final Parcelable.Creator<ButtonInfo> CREATOR = new Parcelable.Creator<ButtonInfo>() {

        @Override
        public ButtonInfo createFromParcel(Parcel source) {
            return new ButtonInfo(source);
        }

        @Override
        public ButtonInfo[] newArray(int size) {
            return new ButtonInfo[size];
        }
    };
}
