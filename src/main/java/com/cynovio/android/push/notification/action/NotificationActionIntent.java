/*
 * Carries a pressed button's data between the action builders and NotificationActionReceiver as an
 * explicit Intent. On the Builder path the fields are set, the receiver is targeted and the fields
 * are written as extras. On receipt, fromIntent validates those extras and rebuilds an instance
 * from the received intent through the copy constructor. Both constructors end in populateIntent,
 * so every instance gets a fresh random data Uri, and the handlers read the fields back through
 * the package-private getters.
 */
package com.cynovio.android.push.notification.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.PushLogger;

import com.cynovio.android.push.listener.PushAction;
import com.cynovio.android.push.message.CynoVioPushMessage;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * 메시지의 버튼이 클릭되었을 때 보내지는 Intent 객체
 */
class NotificationActionIntent extends Intent {
    private static final String TAG = "NotificationActionIntent";

    /**
     * 클릭된 버튼의 ActionType
     */
    private final PushAction.ActionType actionType;

    /**
     * 알림의 ID
     */
    private final int notificationId;

    /**
     * 알림의 채널
     */
    private final String notificationChannel;

    /**
     * 알림메시지
     */
    private final CynoVioPushMessage message;

    /**
     * Raw EnumMap from IntentParameter to String values. It holds only the parameters put by the
     * builder or found in a received intent, so a missing key reads back as null.
     */
    private final EnumMap parameters;

    private NotificationActionIntent(Intent intent, PushAction.ActionType actionType, int notificationId, String notificationChannel, CynoVioPushMessage message, EnumMap parameters) {
        // Copying the received intent keeps its other contents, which ReplyAction relies on when
        // reading RemoteInput results, before populateIntent rewrites the known extras and the
        // data Uri.
        super(intent);
        this.actionType = actionType;
        this.notificationId = notificationId;
        this.notificationChannel = notificationChannel;
        this.message = message;
        this.parameters = parameters;

        populateIntent();
    }

    private NotificationActionIntent(Builder builder) {
        // Naming the receiver class makes this an explicit intent, so broadcasts from the builders
        // are delivered to NotificationActionReceiver.
        super(builder.context, NotificationActionReceiver.class);

        actionType = builder.actionType;
        notificationId = builder.notificationId;
        notificationChannel = builder.notificationChannel;
        message = builder.message;
        parameters = builder.parameters;

        populateIntent();
    }

    private void populateIntent() {
        // action
        putExtra("cynovio.push.action.type", actionType.toString());
        putExtra("cynovio.push.action.notification.id", notificationId);
        putExtra("cynovio.push.action.notification.channel", notificationChannel);
        putExtra("cynovio.push.action.message", message);

        // puts additional KEYS
        for (Map.Entry<IntentParameter, String> entry : ((Map<IntentParameter, String>)parameters).entrySet()) {
            putExtra(entry.getKey().toString(), entry.getValue());
        }

        // PendingIntent의 동일성을 위해 일부러 Uri를 셋 한다.
        // 두개의 Intent에서 data가 다르다면 이는 다른 Intent라고 간주한다.
        // @see {@link Intent#filterEquals(Intent)}
        setData(new Uri.Builder()
                .scheme("notification")
                .authority("action")
                .appendQueryParameter("uuid", UUID.randomUUID().toString()).build());
    }

    /**
     * 수신된 Intent 에서 NotificationActionIntent 를 복원한다.
     *
     * @param intent 수신된 intent
     * @return NotificationActionIntent, 필요한 정보가 없거나 잘못되었으면 null
     */
    @Nullable
    public static NotificationActionIntent fromIntent(@NonNull Intent intent) {
        // 누락된 정보
        if (!intent.hasExtra("cynovio.push.action.type")
                || !intent.hasExtra("cynovio.push.action.notification.id")
                || !intent.hasExtra("cynovio.push.action.notification.channel")
                || !intent.hasExtra("cynovio.push.action.message")) {
            return null;
        }

        PushAction.ActionType actionType = PushAction.ActionType.from(intent.getStringExtra("cynovio.push.action.type"));
        // -1 is both the default for a missing or non-int value and a rejected case; zero passes
        // the check.
        int notificationId = intent.getIntExtra("cynovio.push.action.notification.id", -1);
        if (notificationId < 0) {
            PushLogger.error(TAG, "notification id MUST be positive");
            return null;
        }

        String notificationChannel = intent.getStringExtra("cynovio.push.action.notification.channel");
        if (TextUtils.isEmpty(notificationChannel)) {
            return null;
        }

        // Deprecated.
        Parcelable parcelable = intent.getParcelableExtra("cynovio.push.action.message");
        // instanceof also rejects null, so a null or differently typed message yields null.
        if (!(parcelable instanceof CynoVioPushMessage)) {
            return null;
        }

        CynoVioPushMessage message = (CynoVioPushMessage) parcelable;

        // extract additional KEYS in the map
        EnumMap<IntentParameter, String> parameters = new EnumMap<>(IntentParameter.class);
        // Only parameters present as extras are copied, so absent ones stay out of the map rather
        // than being mapped to null.
        for (IntentParameter parameter : IntentParameter.values()) {
            if (intent.hasExtra(parameter.toString())) {
                parameters.put(parameter, intent.getStringExtra(parameter.toString()));
            }
        }

        // The rebuilt instance gets a new random data Uri from populateIntent, replacing the
        // received one.
        return new NotificationActionIntent(
                intent,
                actionType, notificationId,
                notificationChannel, message, parameters);
    }

    PushAction.ActionType getActionType() {
        return actionType;
    }

    String getParameter(IntentParameter key) {
        return (String) parameters.get(key);
    }

    CynoVioPushMessage getMessage() {
        return message;
    }

    String getNotificationChannel() {
        return notificationChannel;
    }

    int getNotificationId() {
        return notificationId;
    }

    protected enum IntentParameter {
        REPLY_INPUT_ID,
        OPEN_URL_LINK,
    }

    /**
     * Intent 를 생성하는 빌더
     */
    static class Builder {
        /**
         * 버튼 타입
         */
        private PushAction.ActionType actionType;

        /**
         * 알림의 ID
         */
        private int notificationId;

        /**
         * 알림의 채널
         */
        private String notificationChannel;

        /**
         * 컨텍스트
         */
        private Context context;

        /**
         * 서비스 메시지 정보
         */
        private CynoVioPushMessage message;

        private EnumMap parameters;

        Builder(Context context) {
            this.context = context;
            this.parameters = new EnumMap(IntentParameter.class);
        }

        Builder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        Builder setActionType(PushAction.ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        Builder setMessage(CynoVioPushMessage message) {
            this.message = message;
            return this;
        }

        Builder putParameter(IntentParameter key, String value) {
            this.parameters.put(key, value);
            return this;
        }

        Builder setNotificationChannel(String notificationChannel) {
            this.notificationChannel = notificationChannel;
            return this;
        }

        /**
         * setActionType must be called before build because populateIntent dereferences
         * actionType; an unset notification id stays 0.
         */
        NotificationActionIntent build() {
            return new NotificationActionIntent(this);
        }
    }
}
