/*
 * Turns a message's button list into notification actions. REPLY buttons and any type the switch
 * does not list become broadcasts to NotificationActionReceiver, built from
 * NotificationActionIntent. OPEN_URL and OPEN_APP buttons instead get PendingIntents that start an
 * activity directly and carry the message and action data as extras. buildActions drives the loop
 * and calls createActivityPendingIntent for the two activity cases.
 */
package com.cynovio.android.push.notification.action;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import util.StringUtils;

import app.push.PushLogger;

import com.cynovio.android.push.listener.PushAction;
import com.cynovio.android.push.message.ButtonInfo;
import com.cynovio.android.push.message.CynoVioPushMessage;

import push.notification.NotificationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * 알림 버튼 Action 을 만드는 빌더 (URL 열기, 앱 열기는 Activity 를 직접 실행)
 */
public class ActionBuilder implements NotificationActionBuilder{

    /**
     * 분석용 데이터를 담아 Activity 를 실행하는 PendingIntent를 생성한다.
     *
     * @param notificationId 알림의 ID
     * @param actionType 액션 타입
     * @param channelId 알림의 채널
     * @param message 알림메시지
     * @param intent 실행할 Activity Intent
     * @param context Context
     * @return Activity PendingIntent
     */
    private PendingIntent createActivityPendingIntent(
            int notificationId,
            String actionType,
            String channelId,
            CynoVioPushMessage message,
            Intent intent,
            Context context) {

        // Message and action fields travel in a nested bundle under
        // "cynovio.push.analytics.data". The action keys have the same names
        // NotificationActionIntent uses, so a reader of the started activity sees the same values.
        Bundle pushDataToAnalytics = new Bundle();
        pushDataToAnalytics.putParcelable("cynovio.push.message", message);

        Bundle actionE = new Bundle();
        actionE.putString("cynovio.push.action.type", actionType);
        actionE.putInt("cynovio.push.action.notification.id", notificationId);
        actionE.putString("cynovio.push.action.notification.channel", channelId);

        pushDataToAnalytics.putBundle("cynovio.push.action.data", actionE);
        intent.putExtra("cynovio.push.analytics.data", pushDataToAnalytics);
        // With SINGLE_TOP and CLEAR_TOP, an already running instance of the target activity is
        // kept and the activities above it are cleared. The intent then arrives through
        // onNewIntent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent whose intent
        // is filterEquals-equal to this one and replaces its extras. Immutable is enough here
        // because nothing is filled in later.
        PendingIntent openAppPendingIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return openAppPendingIntent;
    }

    @Override
    @NonNull
    public Collection<NotificationCompat.Action> buildActions(@NonNull List<ButtonInfo> buttonInfos, @NonNull Context context,
                                                              int notificationId, @NonNull String channelId, @NonNull CynoVioPushMessage pushMessage) {
        // The result can be shorter than buttonInfos, since an OPEN_URL button with an empty link
        // adds nothing; an empty list returns an empty collection.
        List<NotificationCompat.Action> actions = new ArrayList<>();
        PendingIntent pendingIntent;
        String replyKey;

        NotificationActionIntent.Builder intentBuilder;
        ButtonInfo.ButtonType actionType;
        for (ButtonInfo buttonInfo : buttonInfos) {
            actionType = buttonInfo.getButtonType();

            // intent 기본값 셋 팅
            intentBuilder = new NotificationActionIntent.Builder(context)
                    .setActionType(PushAction.ActionType.from(actionType))
                    .setNotificationId(notificationId)
                    .setNotificationChannel(channelId)
                    .setMessage(pushMessage);

            // Each listed case builds its own action and ends with continue. Any other button type
            // leaves the switch and reaches the shared broadcast action at the end of the loop
            // body.
            switch (actionType) {
                case REPLY: {
                    // A fresh random key names the RemoteInput and is also stored as
                    // REPLY_INPUT_ID, which is how ReplyAction later finds the typed text in the
                    // results bundle.
                    replyKey = UUID.randomUUID().toString();

                    intentBuilder.putParameter(NotificationActionIntent.IntentParameter.REPLY_INPUT_ID, replyKey);

                    // From API 31 a PendingIntent must declare its mutability, and a reply intent
                    // must be mutable so the system can add the RemoteInput results when the user
                    // sends. Before API 31, FLAG_UPDATE_CURRENT alone leaves it mutable by
                    // default.
                    int pendingIntentFlags = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ?
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE :
                            PendingIntent.FLAG_UPDATE_CURRENT;

                    RemoteInput remoteInput = new RemoteInput.Builder(replyKey)
                            .setLabel(buttonInfo.getHint())
                            .build();

                    pendingIntent = PendingIntent.getBroadcast(context, 0, intentBuilder.build(), pendingIntentFlags);
                    NotificationCompat.Action.Builder action = new NotificationCompat.Action.Builder(0, buttonInfo.getName(), pendingIntent);
                    action.addRemoteInput(remoteInput);
                    action.setAllowGeneratedReplies(true);
                    actions.add(action.build());
                    continue;
                }

                case OPEN_URL: {
                    String url = buttonInfo.getLink();

                    // An empty link drops this button; no action is added for it.
                    if (StringUtils.isEmpty(url)) {
                        PushLogger.error("OPEN_URL", "url is empty.");
                        continue;
                    }

                    Intent openURLIntent = NotificationUtils.getOpenURLIntent(url);
                    // The type string comes from the same ActionType.from(...).toString() that
                    // NotificationActionIntent writes, so both paths store identical type values
                    // under "cynovio.push.action.type".
                    pendingIntent = createActivityPendingIntent(notificationId,
                                                                PushAction.ActionType.from(actionType).toString(),
                                                                channelId, pushMessage, openURLIntent, context);

                    NotificationCompat.Action builtAction = new NotificationCompat.Action(
                            0, buttonInfo.getName(), pendingIntent);
                    actions.add(builtAction);

                    continue;
                } case OPEN_APP: {
                    Intent launchIntent = NotificationUtils.getLaunchIntentForPackage(context);
                    pendingIntent = createActivityPendingIntent(notificationId,
                                                                PushAction.ActionType.from(actionType).toString(),
                                                                channelId, pushMessage, launchIntent, context);

                    NotificationCompat.Action builtAction = new NotificationCompat.Action(
                            0, buttonInfo.getName(), pendingIntent);
                    actions.add(builtAction);

                    continue;
                }
            }

            // Broadcast path for unlisted types; the random data Uri on the built intent keeps it
            // distinct from other buttons despite request code 0.
            pendingIntent = PendingIntent
                    .getBroadcast(context, 0, intentBuilder.build(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Action builtAction = new NotificationCompat.Action(
                    0, buttonInfo.getName(), pendingIntent);

            actions.add(builtAction);
        }

        return actions;
    }
}
