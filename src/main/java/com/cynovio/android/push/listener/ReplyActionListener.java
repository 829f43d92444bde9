package com.cynovio.android.push.listener;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * REPLY 액션 처리를 위한 Listener.
 *
 * @deprecated {@link OnActionListener} 사용을 권장합니다.
 */
@Deprecated
public interface ReplyActionListener extends PushListener {

    /**
     * Push Notification REPLY Action 발생시 호출된다.
     *
     * @param context Application Context
     * @param event   Reply Action Notification Event Data
     * @deprecated {@link OnActionListener#onAction(PushAction)} 사용을 권장합니다.
     */
    @Deprecated
    void onReceiveReplyAction(@NonNull Context context, @NonNull ReplyActionEvent event);

    /**
     * Reply Action에 대한 Push Notification의 정보를 담고 있는 모델 클래스.
     */
    class ReplyActionEvent {

        /**
         * Extra Data (JSON) map 객체.
         */
        private Map extras;

        /**
         * Notification Intent 객체.
         */
        private Intent intent;

        /**
         * 이벤트가 발생된 Notification Channel Id.
         */
        private String notificationChannel;

        /**
         * 이벤트가 발생된 Notification Id.
         */
        private int notificationId;

        /**
         * REPLY 액션에서 사용자가 입력한 메시지
         */
        private CharSequence userInput;

        /**
         * Push Notification Event Data 모델 클래스 생성자.
         *
         * @param intent              Notification Intent
         * @param userInput           사용자가 입력한 문자열
         * @param notificationId      이벤트가 발생된 Notification Id
         * @param notificationChannel 이벤트가 발생된 Notification Channel Id
         * @param extras              푸시 메시지의 extra 데이터
         */
        public ReplyActionEvent(@NonNull Intent intent, @NonNull CharSequence userInput, int notificationId, @Nullable String notificationChannel, @NonNull Map<String, String> extras) {
            // Every argument is stored as passed, without copying. getExtras hands back the same
            // map, so later changes made by either side are shared.
            this.intent = intent;
            this.userInput = userInput;
            this.notificationId = notificationId;
            this.notificationChannel = notificationChannel;
            this.extras = extras;
        }

        /**
         * 메시지의 Extra Data(JSON) 를 Map 형식으로 반환한다.
         *
         * @return Extra Data 의 Map
         */
        @Deprecated
        @NonNull
        public Map<String, String> getExtras() {
            // The field is a raw Map. It is only ever assigned the Map<String, String> passed to
            // the constructor, which is what makes the typed return hold.
            return extras;
        }

        /**
         * Notification Intent 객체.
         *
         * @return Notification Intent
         */
        @Deprecated
        @NonNull
        public Intent getIntent() {
            // This is the same Intent object given to the constructor, not a copy.
            return intent;
        }

        /**
         * 이벤트가 발생된 Notification Channel Id.
         *
         * @return Notification Channel Id
         */
        @Deprecated
        @NonNull
        public String getNotificationChannel() {
            return notificationChannel;
        }

        /**
         * 이벤트가 발생된 Notification Id.
         *
         * @return Notification Id
         */
        @Deprecated
        public int getNotificationId() {
            return notificationId;
        }

        /**
         * 사용자가 입력한 문자열
         *
         * @return 사용자가 입력한 문자열.
         */
        @Deprecated
        @NonNull
        public CharSequence getUserInput() {
            return userInput;
        }
    }
}
