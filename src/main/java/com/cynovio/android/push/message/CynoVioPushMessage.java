package com.cynovio.android.push.message;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.SdkCore;

import app.html.HtmlUtils;
import app.push.trace.Tracer;

import util2.HttpJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push 서버로부터 받은 푸시 메시지.
 */
public class CynoVioPushMessage implements Parcelable {
    /**
     * 푸시 메시지의 body 를 뜻하는 키.
     */
    public static final String EXTRA_BODY_KEY = "body";

    /**
     * 푸시 메시지의 title 을 뜻하는 키.
     */
    public static final String EXTRA_TITLE_KEY = "title";

    /**
     * 앱과 Parcelable 간의 데이터 전달을 위해서 변환해주는 클래스.
     */
    public static final Parcelable.Creator<CynoVioPushMessage> CREATOR = new Parcelable.Creator<CynoVioPushMessage>() {

        @Override
        public CynoVioPushMessage createFromParcel(Parcel source) {
            return new CynoVioPushMessage(source);
        }

        @Override
        public CynoVioPushMessage[] newArray(int size) {
            return new CynoVioPushMessage[size];
        }
    };

    /**
     * Application Context.
     */
    private Context context;

    /**
     * 푸시 메시지의 추가 데이터.
     */
    private final Map extras;

    /**
     * 클릭 동작을 지정하는 키.
     */
    private String clickAction;

    /**
     * 해당 메시지에 대응되는 Delivery Receipt 정보.
     */
    private final String receiptData;

    /**
     * Delivery Receipt 설정 여부.
     */
    private boolean analyticsEnabled;

    /**
     * 설정된 알림 아이콘에 대한 뱃지 배지값.
     */
    private int badgeNumber;

    /**
     * 푸시 메시지의 body.
     */
    private CharSequence body;

    /**
     * 푸시 메시지의 고유한 식별자.
     */
    private final String messageId;

    /**
     * 푸시 서비스 종류 문자열.
     */
    private final String pushType;

    /**
     * Push Notification 메시지에 있는 RichMessage 정보
     */
    private RichMessage richMessage;

    /**
     * 푸시 메시지의 소리.
     */
    private String sound;

    /**
     * 푸시 메시지의 스타일 정보.
     */
    private StyleInfo style;

    /**
     * 푸시 메시지의 title.
     */
    private CharSequence title;

    /**
     * 푸시 메시지의 파라미터를 담아서 인스턴스를 생성하는 생성자.
     *
     * @param context  the context
     * @param pushType supported push type
     * @param title    the title
     * @param body     the body
     * @param extras   extra data
     */
    public CynoVioPushMessage(@NonNull Context context, @NonNull String pushType, @Nullable CharSequence title, @Nullable CharSequence body, @NonNull Map<String, String> extras) {
        // Every field except title and body is derived from keys in extras. The caller's map is
        // kept rather than copied, so later changes show through getExtras.
        this.context = context;
        this.pushType = pushType;
        this.extras = extras;

        // A missing messageId becomes "" so that getMessageId stays non-null.
        messageId = extras.containsKey("messageId") ? extras.get("messageId") : "";
        // The badge value must be a decimal integer string such as "3"; anything else makes
        // parseInt throw NumberFormatException out of the constructor. A missing badge gives 0.
        badgeNumber = extras.containsKey("badge") ? Integer.parseInt(extras.get("badge")) : 0;
        sound = extras.get("sound");
        clickAction = extras.get("clickAction");
        // parseBoolean is true only for "true" in any letter case. A missing key or any other
        // value gives false.
        analyticsEnabled = Boolean.parseBoolean(extras.get("messageDeliveryReceipt"));
        receiptData = extras.get("messageDeliveryReceiptData");

        // Style is parsed before title and body because its useHtml flag decides whether they are
        // rendered from HTML. Malformed style JSON leaves style null and everything is treated as
        // plain text.
        if (extras.containsKey("style")) {
            try {
                JSONObject styleData = new JSONObject(extras.get("style"));
                style = StyleInfo.from(styleData);
            } catch (JSONException e) {
                // Nothing to do
            }
        }

        // Malformed richMessage JSON is ignored and leaves richMessage null.
        if (this.extras.containsKey("richMessage")) {
            try {
                JSONObject richMessageData = new JSONObject((String) this.extras.get("richMessage"));
                this.richMessage = RichMessage.from(richMessageData);
            } catch (JSONException e) {
                // Nothing to do
            }
        }

        boolean useHtml = false;

        if (style != null) {
            useHtml = style.isUseHtml();
        }

        if (title != null) {
            this.title = (useHtml ? HtmlUtils.fromHtmlString(title.toString()) : title.toString());
        }

        if (body != null) {
            this.body = (useHtml ? HtmlUtils.fromHtmlString(body.toString()) : body.toString());
        }

        // A message with no title, no body and no rich message is still built. It is only reported
        // through the error log.
        if (this.title == null && this.body == null && richMessage == null) {
            logEmptyMessage(this.context, extras);
        }
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    protected CynoVioPushMessage(Parcel in) {
        // A Context is not parcelled; a recreated message takes the application context again.
        context = SdkCore.getInstance().getContext();
        String readMessageId = in.readString();
        // Null defaults fill the non-null getters: "" for messageId and "FCM" for pushType.
        messageId = readMessageId == null ? "" : readMessageId;

        String readPushType = in.readString();
        pushType = readPushType == null ? "FCM" : readPushType;

        // Title and body use TextUtils' CharSequence format. It keeps the span styling produced by
        // HTML rendering and round-trips null.
        Parcelable.Creator<CharSequence> creator = TextUtils.CHAR_SEQUENCE_CREATOR;
        title = creator.createFromParcel(in);
        body = creator.createFromParcel(in);
        badgeNumber = in.readInt();

        sound = in.readString();
        clickAction = in.readString();
        analyticsEnabled = in.readInt() == 1;

        receiptData = in.readString();

        style = in.readParcelable(StyleInfo.class.getClassLoader());
        richMessage = in.readParcelable(RichMessage.class.getClassLoader());

        // Extras are read back into a new HashMap.
        extras = new HashMap();
        in.readMap(extras, getClass().getClassLoader());
    }

    /**
     * Converts every extra to JSON for the error report. Keys must be Strings, and an entry that
     * fails to convert is skipped rather than aborting the report.
     */
    private void logEmptyMessage(Context context, Map data) {
        JSONObject dataObject = new JSONObject();

        // 각 값을 문자열로 변환하여 JSON 객체에 담는다.
        for (Object rowObject : data.entrySet()) {
            Map.Entry entry = (Map.Entry) rowObject;
            try {
                Object object = HttpJsonUtils.nestedToString(entry.getValue());
                dataObject.put((String) entry.getKey(), object);
            } catch (JSONException ignore) {
            }
        }

        Map<String, Object> parameter = new HashMap<>();
        parameter.put("receivedData", HttpJsonUtils.toString(dataObject));

        Tracer.logError(context, "NOTIFICATION", "Receive empty title, empty body, and empty rich message", parameter, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 푸시 메시지에 설정된 뱃지 번호. 설정하지 않은 경우 기본값은 0.
     *
     * @return 뱃지 값
     */
    public int getBadgeNumber() {
        return badgeNumber;
    }

    /**
     * 푸시 메시지의 메시지 본문.
     *
     * @return 푸시 메시지의 본문
     */
    @Nullable
    public CharSequence getBody() {
        return body;
    }

    /**
     * 푸시 메시지의 클릭 액션.
     *
     * @return the click action
     */
    @Nullable
    public String getClickAction() {
        return clickAction;
    }

    /**
     * Gets context.
     *
     * @return Application Context
     */
    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * 푸시 메시지의 추가 데이터를 map 형식으로 가져온다.
     *
     * @return 추가 데이터 map
     */
    @NonNull
    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * 푸시 메시지의 고유한 식별자를 반환한다.
     *
     * @return 푸시 메시지의 고유 식별자
     */
    @NonNull
    public String getMessageId() {
        return messageId;
    }

    /**
     * Gets push type.
     *
     * @return the push type
     */
    @NonNull
    public String getPushType() {
        return pushType;
    }

    /**
     * the receipt data.
     *
     * @return the receipt data
     */
    @Nullable
    public String getReceiptData() {
        return receiptData;
    }

    /**
     * 푸시 메시지에 설정된 RichMessage 정보를 반환한다.
     *
     * @return 푸시 메시지 내의 RichMessage 객체
     */
    @Nullable
    public RichMessage getRichMessage() {
        return richMessage;
    }

    /**
     * 푸시 메시지의 소리.
     *
     * @return the sound
     */
    @Nullable
    public String getSound() {
        return sound;
    }

    /**
     * 푸시 메시지 스타일 정보를 반환한다.
     *
     * @return the style info
     */
    @Nullable
    public StyleInfo getStyle() {
        return style;
    }

    /**
     * 푸시 메시지의 메시지 제목.
     *
     * @return 푸시 메시지의 메시지 제목.
     */
    @Nullable
    public CharSequence getTitle() {
        return title;
    }

    /**
     * 메시지에 설정된 Delivery Receipt 여부를 반환한다.
     *
     * @return the boolean
     */
    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    /**
     * Sets badge number.
     *
     * @param badgeNumber the badge number
     */
    public void setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
    }

    /**
     * 푸시 메시지의 body 설정.
     *
     * @param body the body
     */
    public void setBody(@Nullable CharSequence body) {
        this.body = body;
    }

    /**
     * 푸시 메시지 클릭 액션 설정.
     *
     * @param clickAction the click action
     */
    public void setClickAction(@Nullable String clickAction) {
        this.clickAction = clickAction;
    }

    /**
     * 푸시 메시지의 소리 설정.
     *
     * @param sound the sound
     */
    public void setSound(@Nullable String sound) {
        this.sound = sound;
    }

    /**
     * 푸시 메시지의 title 메시지 설정.
     *
     * @param title the title
     */
    public void setTitle(@Nullable CharSequence title) {
        this.title = title;
    }

    @NonNull
    @Override
    public String toString() {
        // Null fields are left out of the JSON, because JSONObject.put removes the key for a null
        // value. The output is indented by two spaces, and any JSONException falls back to
        // Object.toString.
        JSONObject jsonObject = new JSONObject();

        try {
            return jsonObject
                    .put("messageId", messageId)
                    .put("pushType", pushType)
                    .put("title", title)
                    .put("body", body)
                    .put("badgeNumber", badgeNumber)
                    .put("sound", sound)
                    .put("clickAction", clickAction)
                    .put("isAnalyticsEnabled", analyticsEnabled)
                    .put("receiptData", receiptData)
                    .put("style", style)
                    .put("richMessage", richMessage)
                    .put("extras", extras)
                    .toString(2);
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Write order is the read order of the Parcel constructor, so changing one requires
        // changing the other.
        dest.writeString(messageId);
        dest.writeString(pushType);

        TextUtils.writeToParcel(title, dest, flags);
        TextUtils.writeToParcel(body, dest, flags);

        dest.writeInt(badgeNumber);

        dest.writeString(sound);
        dest.writeString(clickAction);
        dest.writeInt(analyticsEnabled ? 1 : 0);
        dest.writeString(receiptData);
        dest.writeParcelable(style, flags);
        dest.writeParcelable(richMessage, flags);
        dest.writeMap(extras);
    }
}
