/*
 * Holds a push message with its channel id and an optional sender id.
 */
package app.html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.message.CynoVioPushMessage;

public class PushMessageHolder {
    private String channelId;
    private final CynoVioPushMessage message;
    private final String senderId;

    public PushMessageHolder(@NonNull String channelId, @NonNull CynoVioPushMessage message,
            @Nullable String senderId) {
        this.channelId = channelId;
        this.message = message;
        this.senderId = senderId;
    }

    @NonNull
    public String getChannelId() {
        return channelId;
    }

    @NonNull
    public CynoVioPushMessage getMessage() {
        return message;
    }

    @Nullable
    public String getSenderId() {
        return senderId;
    }

    /**
     * Only the channel id can change; message and sender are final fields.
     */
    public void setChannelId(@NonNull String channelId) {
        this.channelId = channelId;
    }
}
