/*
 * Builds one notification action per button, and every button, including URL and app buttons,
 * becomes a broadcast to NotificationActionReceiver. The receiver then picks OpenUrlAction,
 * OpenAppAction or ReplyAction to do the work. No button is skipped, so the result has exactly one
 * action per input button.
 */
package com.cynovio.android.push.notification.action;

import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.cynovio.android.push.listener.PushAction;
import com.cynovio.android.push.message.ButtonInfo;
import com.cynovio.android.push.message.CynoVioPushMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * 모든 버튼을 NotificationActionReceiver 로 전달되는 Action 으로 만드는 빌더
 */
public class LegacyActionBuilder implements NotificationActionBuilder {

    @Override
    @NonNull
    public Collection<NotificationCompat.Action> buildActions(@NonNull List<ButtonInfo> buttonInfos,
                                                              @NonNull Context context, int notificationId,
                                                              @NonNull String channelId,
                                                              @NonNull CynoVioPushMessage pushMessage) {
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

            // REPLY builds its own action and continues; every other type breaks to the shared
            // broadcast below, OPEN_URL after storing its link.
            switch (actionType) {
                case REPLY: {
                    // The random key names the RemoteInput and is also stored as REPLY_INPUT_ID,
                    // which is how ReplyAction finds the typed text.
                    replyKey = UUID.randomUUID().toString();

                    intentBuilder.putParameter(NotificationActionIntent.IntentParameter.REPLY_INPUT_ID, replyKey);

                    RemoteInput remoteInput = new RemoteInput.Builder(replyKey).setLabel(buttonInfo.getHint()).build();

                    // Only FLAG_UPDATE_CURRENT is set here. Each button's intent stays distinct
                    // through the random data Uri that NotificationActionIntent sets, not through
                    // the request code, which is always 0.
                    pendingIntent = PendingIntent.getBroadcast(context, 0, intentBuilder.build(), PendingIntent.FLAG_UPDATE_CURRENT);

                    // 응답가능한 버튼으로 추가한다.
                    NotificationCompat.Action.Builder action = new NotificationCompat.Action.Builder(
                            0, buttonInfo.getName(), pendingIntent);
                    action.addRemoteInput(remoteInput);
                    action.setAllowGeneratedReplies(true);

                    actions.add(action.build());
                    continue;
                }

                case OPEN_URL: {
                    // The link travels as an extra named OPEN_URL_LINK and is read back by
                    // OpenUrlAction; it is stored as given, with no empty check here.
                    intentBuilder.putParameter(NotificationActionIntent.IntentParameter.OPEN_URL_LINK, buttonInfo.getLink());
                    break;
                }
                case OPEN_APP:
                default:
                    break;
            }

            pendingIntent = PendingIntent.getBroadcast(context, 0, intentBuilder.build(), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Action builtAction = new NotificationCompat.Action(
                    0, buttonInfo.getName(), pendingIntent);

            actions.add(builtAction);
        }

        return actions;
    }
}
