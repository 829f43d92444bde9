/*
 * Stores per-category push notification switches in a private SharedPreferences file named
 * PushAlarmSetting, one boolean per Key name. Reads default to on when nothing is stored. Changing
 * the Event switch also shows a dated consent toast and re-registers the push token with the push
 * library, passing the new value as the advertisement permission.
 */
package start.FoodTime.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cynovio.android.push.RegisterTokenCallback;

import app.push.CynoVioPush;
import app.push.PushAgreement;
import app.push.PushConfiguration;
import app.push.PushResult;
import app.push.PushRegistration;

import app.resource.ColorRes;
import app.resource.DrawableIds;
import app.resource.StringRes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import start.FoodTime.object.MemberInfo;

public class PushAlarmSetting {


    /**
     * Each constant's name() is its preference key, so renaming a constant drops its stored value
     * back to the default.
     */
    public enum Key {
        Master,		// 전체
        Channel,
        Schedule,	// 일정
        Dday,		// D-Day
        Promise,	// 약속잡기
        Homework,
        BoardReply,	// 댓글
        Community,	// 커뮤니티반응
        Report,		// 신고&삭제알림
        Notice,		// 공지사항
        Event,		// 이벤트
        Update,		// 업데이트
        Point,		// 포인트변동
    }

    public static boolean getValue(Context context, Key key) {
        SharedPreferences sp = context.getSharedPreferences("PushAlarmSetting", Context.MODE_PRIVATE);
        // Missing keys read as true, so every category starts enabled.
        return sp.getBoolean(key.name(), true);
    }

    public static void setValue(Context context, Key key, boolean on) {

        // The comparison reads the stored value, so it must run before the put below. Setting
        // Event to the value it already has shows no toast and skips registration.
        if (Key.Event.equals(key) && getValue(context, key) != on) {
            showAlarmToast(context, on);

            // The push library is initialized, and the user ID is set to the device ID, right
            // before each token registration.
            CynoVioPush.initialize("FCM", PushConfiguration.newBuilder(context, context.getString(StringRes.toast_app_key)).build());

            com.cynovio.android.CynoVio.setUserId(MemberInfo.getDeviceID(context));
            // The builder always receives true; only the advertisement flag follows the on value.
            CynoVioPush.registerToken(context, PushAgreement.newBuilder(true)
                            .setAllowAdvertisements(on)
                            .build(),
                    new RegisterTokenCallback() {
                        @Override
                        public void onRegister(final @NonNull PushResult result, final @Nullable PushRegistration registration) {

                            if (!result.isSuccess()) {
                                int code = result.getCode();
                                String message = result.getMessage();

                            }
                        }
                    });
        }

        // Written for every key, Event included, without waiting on the registration result.
        SharedPreferences sp = context.getSharedPreferences("PushAlarmSetting", context.MODE_PRIVATE);
        sp.edit().putBoolean(key.name(), on).apply();
    }


    /**
     * 이벤트 알림 수신 동의/거부 토스트
     *
     * @param isEnable 수신 동의 여부
     */
    private static void showAlarmToast(Context context, boolean isEnable) {

        // Today's date, in yyyy.MM.dd form and the device's default locale, is put into the on or
        // off message.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String strNowTime = sdf.format(Calendar.getInstance()
                .getTime());
        String text = "";
        if (isEnable) {
            text = String.format(context.getString(StringRes.setting_alarm_noti_ad_on), strNowTime);
        } else {
            text = String.format(context.getString(StringRes.setting_alarm_noti_ad_off), strNowTime);
        }
        TextView toastView = new TextView(context);
        toastView.setText(text);
        toastView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
        // Unit 2 is scaled pixels, so the text is 12sp.
        toastView.setTextSize(2, 12);
        toastView.setGravity(Gravity.CENTER);
        toastView.setPadding(50, 30, 50, 30);
        toastView.setBackgroundResource(DrawableIds.round_rect_toast);

        // A toast with a custom view is used so the text gets the rounded background and the
        // padding set above.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }
}
