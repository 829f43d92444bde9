/*
 * Handles the reply button by reading the text typed into the notification's RemoteInput. It
 * reports that text to the listener manager as a PushAction with user text, and also delivers it
 * on the UI thread to a listener registered under the deprecated type. It does not call super, so
 * it cancels the notification itself and sends no close-dialogs broadcast.
 */
package com.cynovio.android.push.notification.action;

import android.app.RemoteInput;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import util.UiThreadUtils;

import app.push.PushLogger;

import com.cynovio.android.push.listener.PushAction;
import com.cynovio.android.push.listener.PushListener;
import com.cynovio.android.push.listener.PushListenerManager;
import com.cynovio.android.push.listener.ReplyActionListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 사용자 응답 버튼 처리 클래스
 */
public class ReplyAction extends BaseNotificationAction {
    private static final String TAG = "nncjb";

    /**
     * 사용자 응답 메시지를 RemoteInput 에서 추출하여 반환함.
     *
     * @param intent 알림 Action 인텐트
     * @return 응답 메시지
     */
    @Nullable
    private CharSequence getReplyText(NotificationActionIntent intent) {
        // The key is the random id the action builder gave to both the RemoteInput and the
        // REPLY_INPUT_ID parameter; without it the text cannot be found.
        String replyKey = intent.getParameter(NotificationActionIntent.IntentParameter.REPLY_INPUT_ID);
        if (replyKey == null) {
            PushLogger.error(TAG, "Input id is null.");
            return null;
        }

        Bundle replyBundle = RemoteInput.getResultsFromIntent(intent);
        if (replyBundle == null) {
            PushLogger.error(TAG, "Bundle in RemoteInput is null.");
            return null;
        }

        return replyBundle.getCharSequence(replyKey);
    }

    /**
     * 사용자의 응답 메시지를 리스너 매니저에 전달함.
     */
    private void sendUserText(NotificationActionIntent actionIntent, CharSequence replyText) {
        PushAction.Builder builder = PushAction.newBuilder(actionIntent.getActionType())
                .setNotificationId(actionIntent.getNotificationId())
                .setNotificationChannel(actionIntent.getNotificationChannel())
                .setMessage(actionIntent.getMessage())
                .setUserText(replyText);

        PushListenerManager.getInstance().onReceiveAction(builder.build());
    }

    /**
     * 알림을 취소하고, 사용자 응답 결과를 리스너에 전달함.
     *
     * @param context      context.
     * @param actionIntent 알림 Action 인텐트
     */
    @Override
    public void handleAction(@NonNull Context context, @NonNull NotificationActionIntent actionIntent) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(actionIntent.getNotificationId());

        CharSequence replyText = getReplyText(actionIntent);
        // The PushAction is sent before the null check, so listeners get it even when replyText is
        // null.
        sendUserText(actionIntent, replyText);

        if (replyText == null) {
            PushLogger.error(TAG, "UserText is null.");
            return;
        }

        // The listener is cast to ReplyActionListener, so whatever is registered under this type
        // must implement it.
        PushListener listener = PushListenerManager.getInstance().getListener(PushListener.Type.DEPRECATED_RECEIVE_ACTION);
        if (listener != null) {
            Map<String, String> keys = new HashMap<>();
            // Every non-null extra is turned into a string, e.g. notification id 7 becomes "7" and
            // the message becomes its toString form.
            if (actionIntent.getExtras() != null) {
                for (String key : actionIntent.getExtras().keySet()) {
                    Object valueObj = actionIntent.getExtras().get(key);
                    if (valueObj != null) {
                        keys.put(key, valueObj.toString());
                    }
                }
            }

            ReplyActionListener.ReplyActionEvent replyEvent = new ReplyActionListener.ReplyActionEvent(actionIntent, replyText, actionIntent.getNotificationId(), actionIntent.getNotificationChannel(), keys);

            final PushListener finalListener = listener;
            // The listener call is handed to UiThreadUtils so that it runs on the UI thread.
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ReplyActionListener) finalListener).onReceiveReplyAction(context, replyEvent);
                }
            });
        }
    }
}
