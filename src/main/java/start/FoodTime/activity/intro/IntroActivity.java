/*
 * Gates app launch. onCreate stops if a debugger is detected; otherwise it hashes the app's
 * signing certificate, checks connectivity and asks the server to validate that hash. Only a
 * status 200 reply whose error field is 0 reaches launchApp. launchApp rejects rooted devices,
 * quits if this is not the task root, registers for push with the device's ANDROID_ID, syncs login
 * state and fetches the word list. After two seconds it forwards to the first-run settings flow or
 * to the main screen with any deep-link url and push link; each error dialog's confirm closes the
 * activity.
 */
package start.FoodTime.activity.intro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.RegisterTokenCallback;

import app.api2.ServerApi;
import app.push.CynoVioPush;
import app.push.PushAgreement;
import app.push.PushConfiguration;
import app.push.PushResult;
import app.push.PushRegistration;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.util.AppUtils;
import app.util.DialogUtils;

import base.BaseActivity;

import http.ResponseCallback;

import java.io.File;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.setting.PushAlarmSetting;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

public class IntroActivity extends BaseActivity {

    public static boolean isStartPoint = true;
    private String androidId = null;
    private String deepLinkUrl = null;

    /**
     * Reads the firstrun flag from the preferences file named after the app-name string. It
     * defaults to true when absent, so a fresh install counts as a first run; nothing in this
     * class writes the flag.
     */
    public static boolean getFirstRun(Context context) {
        return context.getSharedPreferences(context.getString(StringRes.app_name), MODE_PRIVATE)
                .getBoolean("firstrun", true);
    }

    private boolean isSuBinaryRunnable() {
        try {
            // The device counts as rooted whenever starting su does not throw; the started process
            // is never read or waited on, only whether exec succeeded.
            Runtime.getRuntime().exec("su");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean hasSuFiles() {
        String[] paths = {
                "/system/bin/su", "/system/xbin/su",
                "/sbin/su", "/system/su", "/system/bin/.ext/.su",
                "/system/usr/su-backup",  "/system/xbin/mu",
                "/system/app/Superuser.apk", "/system/app/su.apk",
                "/system/data/com.noshufou.android.su",
                "/system/xbin/daemonsu", "/system/etc/init.d/99SuperSUDaemon",
                "/system/etc/.has_su_daemon", "/system/etc/.installed_su_daemon",
                "/dev/com.koushikdutta.superuser.daemon",
                "/system/xbin/which"};

        // Returns on the first path that exists as a regular file; a directory with one of these
        // names does not count.
        for (final String path : paths) {
            final File file = new File(path);
            if(file.exists() && file.isFile())
                return true;
        }
        return false;
    }

    private void showErrorDialog(int type) {
        // Type 0 picks the generic app error text and any other value the network text; both
        // dialogs share the confirm button that ends the activity.
        String message = (type == 0) ? getString(StringRes.app_error) : getString(StringRes.connect_network);
        DialogUtils.show(this, message, StringRes.btn_access_agree, (dialog, which) -> {
            onErrorDialogConfirm(dialog, which);
        });
    }

    private boolean isDeviceRooted() {
        return isSuBinaryRunnable() || hasSuFiles();
    }

    private void verifyAppAndNetwork() {
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        // Stays empty unless hashing succeeds, but the catch below returns, so the server only
        // ever receives a computed hash.
        String keyHash = "";
        String packName = context.getPackageName();
        try {
            packageInfo = packageManager.getPackageInfo(packName, PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed: its bytes go through SHA-1, and the
            // 20-byte digest is Base64-encoded with DEFAULT flags, which add a trailing newline.
            Signature signatures = packageInfo.signatures[0];
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(signatures.toByteArray());
            keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
        }catch (Exception e){
            showErrorDialog(0);
            return;
        }

        // Connectivity is checked only after hashing succeeds, so a signature failure shows the
        // app error text even when offline.
        if(!AppUtils.isOnline(this)) {
            showErrorDialog(1);
            return;
        }

        ServerApi.chkAppType(keyHash, new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String responseBody) {
                // A non-200 status, an unparseable body, a missing error field and any non-zero
                // error all end in the same generic error dialog.
                if (statusCode == 200) {
                    try {
                        JSONObject json = new JSONObject(responseBody);
                        int error = json.getInt("error");
                        if (error == 0) {
                            launchApp();
                        } else {
                            showErrorDialog(0);
                        }
                    } catch (Exception e) {
                        showErrorDialog(0);
                    }
                } else {
                    showErrorDialog(0);
                }
            }
        });
    }

    /**
     * Best effort: a non-200 status or a JSON error leaves the stored word list unchanged and
     * shows nothing.
     */
    private void loadBadWords() {
        ServerApi.getbadwordlist(new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String responseBody) {
                if (statusCode == 200) {
                    try {
                        JSONObject json = new JSONObject(responseBody);
                        JSONArray array = json.getJSONArray("data");
                        String wordList = "";
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Builds a comma-joined list: for words a and b the loop yields "a,b,"
                            // and the trim below stores "a,b"; an empty data array stores an empty
                            // string.
                            wordList += object.getString("word").toString()+",";
                        }
                        // drop the trailing comma, if any
                        String temp = wordList.isEmpty() ? wordList : wordList.substring(0, wordList.length()-1);
                        UserPrefs.setBadWord(IntroActivity.this, temp);
                    } catch (JSONException e) { }
                }
            }
        });
    }

    private void onErrorDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void onDebugDialogConfirm(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole process is killed, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In this branch the dialog's confirm only finishes the activity, and verification never
        // runs.
        if(AppUtils.isDebuggingMode(this)) {
            DialogUtils.show(this, getString(StringRes.error_debugger), android.R.string.ok,
                    (dialog, which) -> {
                        onDebugDialogConfirm(dialog, which);
                    });
        } else {
            verifyAppAndNetwork();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initPushService() {
        PushConfiguration pushConfiguration = PushConfiguration.newBuilder(this, getString(StringRes.toast_app_key))
                .build();
        // Push is initialized with the app-key string before registration; the user id set next is
        // androidId, which launchApp assigns before calling here.
        CynoVioPush.initialize("FCM", pushConfiguration);
        com.cynovio.android.CynoVio.setUserId(androidId);

        // 푸시 서버에 단말의 푸시메시지 수신 동의 여부, 전송 가능한 푸시 종류 등을 전달합니다.
        PushAgreement pushAgreement =
                PushAgreement.newBuilder(true)
                        .setAllowAdvertisements(PushAlarmSetting.getValue(this, PushAlarmSetting.Key.Event)) // 마켓팅
                        .setAllowNightAdvertisements(false)
                        .build();
        // The agreement sent allows receiving, takes advertisement consent from the stored Event
        // setting and turns night advertisements off.
        CynoVioPush.registerToken(this, pushAgreement, new RegisterTokenCallback() {
            @Override
            public void onRegister(@NonNull PushResult result, @Nullable PushRegistration registration) {
                if (!result.isSuccess()) {
                    int errorCode = result.getCode();
                    String errorMessage = result.getMessage();

                }
            }
        });
    }

    private void launchApp()
    {
        // Root is checked only after server validation succeeds; a rooted device gets the generic
        // error dialog and goes no further.
        boolean isRooted = isDeviceRooted();
        if(isRooted)
        {
            showErrorDialog(0);
            return;
        }

        // When this activity is not the root of its task, it closes without animation and skips
        // the rest of startup.
        if (!isTaskRoot()) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        setContentView(LayoutIds.activity_intro);
        // androidId must be assigned here, before initPushService and setDeviceID, which both use
        // it.
        androidId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        initPushService();
        MemberInfo.setDeviceID(this, androidId);
        loadBadWords();

        if (UserPrefs.getEmail(this) != null){
            // With a stored email, the login state is reset from the auto-login setting, so a user
            // without auto-login is logged out here; only a logged-in user's device is reported
            // through setDevice.
            UserPrefs.setLoginState(this, UserPrefs.isAutoLoginState(this));
            if (UserPrefs.isLoginState(this)){
                //디바이스 접속 상태 푸시 ---
                AppUtils.setDevice(this,
                        UserPrefs.getUserIdx(this),
                        UserPrefs.getEmail(this),
                        MemberInfo.getDeviceID(this));
            }
        }


        Uri data = getIntent().getData();
        if (data != null){
            // Only the url query parameter of the launching URI is kept, and it reaches
            // MainActivity only on runs after the first.
            deepLinkUrl = data.getQueryParameter("url");
        }

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            public void run() {
                Intent intent;
                // First runs go to IntroSettingActivity without the url or push link. Later runs
                // pass the url extra, possibly null, and add push_link only when it is non-empty.
                if(getFirstRun(IntroActivity.this)) {
                    intent = new Intent(IntroActivity.this, IntroSettingActivity.class);
                } else {
                    intent = new Intent(IntroActivity.this, MainActivity.class);
                    intent.putExtra("url", deepLinkUrl);
                    String linkUrl = getIntent().getStringExtra("push_link");

                    if(!TextUtils.isEmpty(linkUrl)){
                        intent.putExtra("push_link", linkUrl);
                    }
                }

                startActivity(intent);
                // Finishing after the start removes the intro from the back stack.
                finish();

            }
        }, 2000);
    }
}
