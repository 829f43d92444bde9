/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. Through them the page
 * can open screens, show toasts and dialogs, record point notifications and finish the host
 * activity. Several navigation calls decode URL-encoded arguments into extras on a shared Intent.
 * That Intent must first be supplied through setIntent and is reused across calls, so extras from
 * an earlier call persist into later ones. strUrlParams and firstPage are plain state set by the
 * page or by the host.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.Calendar;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.member.register.RegisterMemberActivity;
import start.FoodTime.object.Notification;

import app.storage.NotificationDao;

public class JsBridge {

    private Activity activity;
    private WebView webView;
    private String strUrlParams;
    private boolean firstPage = true;
    /**
     * Target for the player and content-page calls. It starts null and is set only by setIntent.
     */
    private Intent intent;

    @JavascriptInterface
    public void showSeduPlayer(String murl,String title){
        // A decoding failure is swallowed and skips the remaining puts, yet the activity is still
        // started.
        try {
            intent.putExtra("murl",URLDecoder.decode(murl,"utf-8"));
            intent.putExtra("title",URLDecoder.decode(title,"utf-8"));
        } catch (Exception e) {
        }
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void showSeduPlayer(String murl,String title,String ucode){
        try {
            intent.putExtra("murl",URLDecoder.decode(murl,"utf-8"));
            intent.putExtra("title",URLDecoder.decode(title,"utf-8"));
            intent.putExtra("ucode",URLDecoder.decode(ucode,"utf-8"));
        } catch (Exception e) {
        }
        activity.startActivity(intent);
    }
    /**
     * Holds the activity that every bridge call acts on.
     */
    public JsBridge(Activity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * 액티비티를 finish한다.
     */
    @JavascriptInterface
    public void finishActivity() {
        try {
            activity.finish();
        } catch (Exception e) {
        }
    }

    public String getStrUrlParams() {
        return strUrlParams;
    }

    /**
     * 로그인 페이지로 이동시킨다.
     */
    @JavascriptInterface
    public void moveToLogin() {
        // Each choice opens its screen and finishes this activity, so going back does not return
        // here. The Activity overload shows nothing if the activity is already finishing.
        DialogUtils.show(
                activity,
                "회원가입 후 이용할 수 있습니다.\n회원가입 되어 있다면 로그인 해주세요.",
                "회원가입",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, RegisterMemberActivity.class));
                        activity.finish();
                    }
                }, "로그인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                    }

                }
        );
    }

    /**
     * 내정보 화면으로 이동시킨다.
     */
    @JavascriptInterface
    public void moveToMyinfo() {
        // Depends on GlobalApplication.mainActivity being set, and this screen then closes.
        GlobalApplication.mainActivity.moveToMyinfo();
        activity.finish();
    }

    /**
     * 전달받은 url로 이동시킨다.
     */
    @JavascriptInterface
    public void moveToUrl(String link) {
        try {
            // A malformed encoding turns the link into an empty string rather than aborting the
            // call.
            link = URLDecoder.decode(link,"utf-8");
        } catch (Exception e) {
            link = "";
        }
        final String url = link;
        // Bridge methods are called off the UI thread, so the routing is posted to it. When
        // parseURI returns 0, the activity reports result code 9 to its caller and closes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(UrlRouter.parseURI(activity, url) == 0){
                    activity.setResult(9);
                    activity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void movetoContentsPage(String kTitle,String ucode) {
    	try {
            intent.putExtra("ucode",URLDecoder.decode(ucode,"utf-8"));
            intent.putExtra("kTitle",URLDecoder.decode(kTitle,"utf-8"));
		} catch (Exception e) {
		}
        if (intent != null) activity.startActivity(intent);
        // Passing 0 for both animations removes the screen transition.
        activity.overridePendingTransition(0,0);
    }
    /**
     * 서브페이지이동
     */
    @JavascriptInterface
    public void movetoNextPage(String kTitle,String ucode) {    	
        try {
            intent.putExtra("ucode",URLDecoder.decode(ucode,"utf-8"));
            intent.putExtra("kTitle",URLDecoder.decode(kTitle,"utf-8"));
            // Clears any zcode an earlier call left on the shared intent.
            intent.putExtra("zcode","");
    	} catch (Exception e) {
		}
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
    }
    

    /**
     * Zum페이지이동
     */
    @JavascriptInterface
    public void movetoZumPage(String kTitle,String ucode,String zcode) {
    	try {
            intent.putExtra("ucode",URLDecoder.decode(ucode,"utf-8"));
            intent.putExtra("kTitle",URLDecoder.decode(kTitle,"utf-8"));
            intent.putExtra("zcode",URLDecoder.decode(zcode,"utf-8"));
		} catch (Exception e) {
		}

        // The decoded extras go to the shared intent, but the browser intent built here appends
        // the raw zcode to a fixed book path.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse("http://study.zum.com/book/" + zcode));
        activity.startActivity(i);
    }

    /**
     * 유튜브 페이지이동
     */
    @JavascriptInterface
    public void movetoYoutubePage(String URL) {
    	// Opens the given URL in whatever app handles browsable VIEW intents.
    	Intent i = new Intent( Intent.ACTION_VIEW);
    	i.addCategory( Intent.CATEGORY_BROWSABLE );
    	i.setData( Uri.parse( URL ) );
    	activity.startActivity( i );
    }

    @JavascriptInterface
    public void pointNotification(String msg) {
        // Null or empty messages do nothing. Other messages are toasted and also stored through
        // NotificationDao as a POINT notification stamped with the current time.
        if (!TextUtils.isEmpty(msg) && !TextUtils.equals(msg, "")) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            Notification pointNotification = new Notification();
            pointNotification.setNotificationType(Notification.NotificationType.POINT);
            pointNotification.setContent(msg);
            pointNotification.setDate(AppUtils.getDateTimeString(Calendar.getInstance()));
            new NotificationDao(activity).addNotification(pointNotification);
        }
    }

    @JavascriptInterface
    public void setFirstPage(boolean value) {
        try {
            firstPage = value;
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void setIntent(Intent i){
        // Must be called before the player and page methods, which write their extras to this
        // intent.
        intent = i;
    }

    public void setStrUrlParams(String value) {
        strUrlParams = value;
    }

    @JavascriptInterface
    public void toastLong(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
    @JavascriptInterface
    public void toastShort(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

}
