package com.cynovio.android.push.listener;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.message.ButtonInfo;
import com.cynovio.android.push.message.CynoVioPushMessage;

/**
 * Push Notification 이벤트에 관한 정보를 담은 클래스.
 */
public class PushAction {

    /**
     * Push Notification 의 버튼 클릭 이벤트 타입을 정의한 enum 클래스.
     */
    public enum ActionType {

        /**
         * 메시지에 대한 답글 타입
         */
        REPLY,
        /**
         * 지정된 URI Scheme을 통해 앱을 실행하는 타입
         */
        OPEN_APP,
        /**
         * 기본 Web Browser를 이용하여 지정된 URI를 여는 타입
         */
        OPEN_URL,
        /**
         * 버튼만 클릭된 경우
         */
        DISMISS;

        /**
         * Parses an action name spelled exactly as the enum constant, e.g. "OPEN_URL". Null or
         * empty input throws here, and any other unmatched name throws from valueOf, so callers
         * never get null back.
         */
        @NonNull
        public static ActionType from(@Nullable String actionType) {
            if (TextUtils.isEmpty(actionType)) {
                throw new IllegalArgumentException("ActionType can not be null or empty.");
            }
            return valueOf(actionType);
        }

        /**
         * Maps a button type to the action with the same name. The two enums must therefore keep
         * matching constant names for REPLY, OPEN_APP, OPEN_URL and DISMISS.
         */
        @NonNull
        public static ActionType from(@NonNull ButtonInfo.ButtonType buttonType) {
            // UNKNOWN has no ActionType counterpart, so it is rejected before the name lookup.
            if (buttonType == ButtonInfo.ButtonType.UNKNOWN) {
                throw new IllegalArgumentException(buttonType.name() + "is not support action type.");
            }
            return from(buttonType.name());
        }
    }

    /**
     * {@link PushAction} 객체를 생성하는 Builder 클래스.
     */
    public static class Builder {
        public static final String TAG = "PushAction$Builder";

        /**
         * Fixed when the builder is created. The other fields are optional and keep their defaults
         * if never set; for example, notificationId stays 0.
         */
        private final ActionType actionType;
        private int notificationId;
        private String notificationChannel;
        private CynoVioPushMessage message;
        private CharSequence userText;

        /**
         * Builder 객체 생성자
         *
         * @param actionType {@link ActionType} 값
         */
        public Builder(@NonNull ActionType actionType) {
            this.actionType = actionType;
        }

        /**
         * Builder 객체에 설정된 값들로 {@link PushAction} 객체를 생성한다.
         *
         * @return 생성된 {@link PushAction} 객체
         */
        public PushAction build() {
            return new PushAction(this);
        }

        /**
         * Push Notification 메시지를 설정한다.
         *
         * @param message 메시지
         * @return Builder
         */
        public Builder setMessage(@Nullable CynoVioPushMessage message) {
            this.message = message;
            return this;
        }

        /**
         * Push Notification Channel을 설정한다.
         *
         * @param channelId Push Notification Channel Id
         * @return Builder
         */
        public Builder setNotificationChannel(@Nullable String channelId) {
            this.notificationChannel = channelId;
            return this;
        }

        /**
         * Push Notification ID를 설정한다.
         *
         * @param notificationId Push Notification ID
         * @return Builder
         */
        public Builder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        /**
         * 사용자 입력 메시지를 설정한다. {@link ActionType#REPLY}에서만 사용한다.
         *
         * @param userText 사용자가 메시지를 전송한 경우, 해당 메시지
         * @return Builder
         */
        public Builder setUserText(@Nullable CharSequence userText) {
            this.userText = userText;
            return this;
        }
    }

    /**
     * Push Notification의 이벤트 발생 유형
     */
    @NonNull
    private final ActionType actionType;

    /**
     * 이벤트가 발생된 Notification ID
     */
    private int notificationId;

    /**
     * 이벤트가 발생된 Notification Channel ID
     */
    @NonNull
    private final String notificationChannel;

    /**
     * 이벤트가 발생된 Push Notification Message 정보
     */
    @NonNull
    private final CynoVioPushMessage message;

    /**
     * REPLY 액션에서 사용자가 입력한 메시지
     */
    @Nullable
    private CharSequence userText;

    /**
     * {@link PushAction} 객체를 생성하기 위한 Builder 객체 반환.
     *
     * @param actionType 발생된 이벤트 유형
     * @return PushAction.Builder 객체
     */
    @NonNull
    public static Builder newBuilder(@NonNull ActionType actionType) {
        return new Builder(actionType);
    }

    /**
     * Channel and message are required because their getters are declared non-null. actionType is
     * taken as given, and userText may stay null for actions other than REPLY.
     */
    private PushAction(@NonNull Builder builder) {
        if (builder.notificationChannel == null || builder.message == null) {
            throw new IllegalArgumentException("notificationChannel and message can not bil null.");
        }
        actionType = builder.actionType;
        notificationId = builder.notificationId;
        notificationChannel = builder.notificationChannel;
        message = builder.message;
        userText = builder.userText;
    }

    /**
     * 이벤트 발생 유형에 대한 정보를 반환한다.
     *
     * @return ActionType
     */
    @NonNull
    public ActionType getActionType() {
        return actionType;
    }

    /**
     * 이벤트가 발생된 Push Notification Message 정보를 반환한다.
     *
     * @return CynoVioPushMessage
     */
    @NonNull
    public CynoVioPushMessage getMessage() {
        return message;
    }

    /**
     * 이벤트가 발생된 Notification Channel ID를 반환한다.
     *
     * @return Notification Channel ID
     */
    @NonNull
    public String getNotificationChannel() {
        return notificationChannel;
    }

    /**
     * 이벤트가 발생된 Notification ID를 반환한다.
     *
     * @return Notification ID
     */
    public int getNotificationId() {
        return notificationId;
    }

    /**
     * 사용자가 입력한 메시지를 반환한다. {@link ActionType#REPLY} 액션에서만 사용한다.
     *
     * @return 사용자가 입력한 메시지
     */
    @Nullable
    public CharSequence getUserText() {
        return userText;
    }

    /**
     * Calling message.toString() here relies on the constructor check that message is never null.
     */
    @NonNull
    @Override
    public String toString() {
        return "PushAction{" +
                "actionType='" + actionType.name() + '\'' +
                ", notificationId=" + notificationId +
                ", notificationChannel='" + notificationChannel + '\'' +
                ", message=" + message.toString() +
                ", userText=" + userText +
                '}';
    }
}
