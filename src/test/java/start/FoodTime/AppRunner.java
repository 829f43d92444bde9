package start.FoodTime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cynovio.android.push.fcm.FirebaseMessageReceiver;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.Map;

import stubserver.StubServer;

/**
 * Runs the app as a device would under Robolectric: installs a signing certificate, starts the launcher
 * activity, follows every activity the app starts, advances the main looper while the stand-in server
 * answers, and describes what each screen shows. Used by StartProgram and by tests.
 */
public final class AppRunner {
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public final StubServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    /** The intents already started: Robolectric lists a start both for the caller and for the application. */
    private final Set<Intent> started = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The intents that no activity of the app takes, handed to other apps (a browser, KakaoTalk), oldest first. */
    public final List<Intent> handedOn = new ArrayList<>();
    private final PrintStream out;
    private String lastToast;

    /** out: where screens and started activities are described, or null for silence. */
    public AppRunner(StubServer server, PrintStream out) {
        this.server = server;
        this.out = out;
        // The system creates the manifest's content providers at process start; Robolectric leaves them out.
        try {
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException | NullPointerException e) {
            throw new IllegalStateException(e);
        }
        // A device has an Android ID; sign-up and push registration send it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Gives the package a signing certificate (PEM or DER file), as an install does. */
    public void installSigningCertificate(File certificate) throws Exception {
        byte[] der = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Files.readAllBytes(certificate.toPath()))).getEncoded();
        Signature[] signatures = {new Signature(der)};
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = signatures;
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signingInfo)).setSignatures(signatures);
        info.signingInfo = signingInfo;
    }

    /** Network on (Wi-Fi) or off, as the connectivity service reports it. */
    public void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Starts the package's MAIN/LAUNCHER activity as the launcher does, then settles. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        main.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        start(main, null, -1);
        settle();
        return current();
    }

    /** Finishes every activity, as closing the app from the recent-apps list does. */
    public void finishAll() {
        for (Entry e : stack) {
            e.controller.get().finish();
        }
        follow();
    }

    /** The activity on top, or null when every activity has finished. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Advances the main looper in 100 ms steps of device time (at least 3 s), following started and
     * finished activities, until the app's requests are answered (see steady) and no activity started
     * for 1 s.
     */
    public void settle() {
        int sinceChange = 0;
        for (int i = 0; i < 600; i++) {
            step();
            sinceChange = follow() ? 0 : sinceChange + 1;
            if (i >= 30 && sinceChange >= 10 && steady(server)) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** settle for a test that starts its screens itself: the main looper only, at least 3 s of device time. */
    public static void settle(StubServer server) {
        for (int i = 0; i < 600 && !(i >= 30 && steady(server)); i++) {
            step();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** No app request under way, and the server quiet for 500 ms. */
    private static boolean steady(StubServer server) {
        return server.quietFor(500) && !requestUnderWay();
    }

    /**
     * True while an OkHttp call runs: its thread is named "OkHttp " and the URL until the answer is
     * handed on. The server sees a request only once the client has set up TLS, which the first
     * time takes long; until then it looks quiet.
     */
    private static boolean requestUnderWay() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"));
    }

    /** Pops finished activities (delivering results) and starts the ones asked for; true if anything changed. */
    private boolean follow() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.controller.get();
            if (a.isFinishing() || a.isDestroyed()) {
                stack.remove(i);
                changed = true;
                say("finished " + a.getClass().getSimpleName());
                try {
                    e.controller.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // already past these states
                }
                if (e.requestCode >= 0 && e.caller != null && !e.caller.isFinishing()) {
                    ShadowActivity result = shadowOf(a);
                    shadowOf(e.caller).receiveResult(e.intent, result.getResultCode(), result.getResultIntent());
                }
                if (i == stack.size() && i > 0 && !stack.get(i - 1).controller.get().isFinishing()) {
                    stack.get(i - 1).controller.restart().resume();
                }
            }
        }
        // Robolectric keeps the started intents newest first, and the request codes in a second list.
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
        ShadowActivity.IntentForResult forResult;
        while (current() != null && (forResult = shadowOf(current()).getNextStartedActivityForResult()) != null) {
            requestCodes.put(forResult.intent, forResult.requestCode);
        }
        for (Intent intent : started) {
            start(intent, current(), requestCodes.getOrDefault(intent, -1));
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller, int requestCode) {
        if (!started.add(intent)) {
            return;
        }
        ComponentName component = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            say("handed to another app: " + intent);
            handedOn.add(intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + component.getClassName(), e);
        }
        int flags = intent.getFlags();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).controller.get();
            boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            if (clearTask || ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.subList(i, stack.size()).stream()
                    .anyMatch(e -> e.controller.get().getClass() == type))) {
                a.finish();
            }
        }
        if (!stack.isEmpty() && !current().isFinishing()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        say("start " + type.getSimpleName() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        stack.add(new Entry(Robolectric.buildActivity(type, intent).setup(), caller, intent, requestCode));
    }

    private void say(String line) {
        if (out != null) {
            out.println("-- " + line);
        }
    }

    /** The newest dialog that is showing, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** What the top screen shows: visible texts and tappable views by id, then a showing dialog and a new toast. */
    public String screen() {
        StringBuilder s = new StringBuilder();
        Activity a = current();
        s.append("== ").append(a == null ? "(no activity)" : a.getClass().getName()).append('\n');
        if (a != null) {
            describe(a.getWindow().getDecorView(), s);
        }
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            s.append("   [dialog]\n");
            describe(d.getWindow().getDecorView(), s);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            s.append("   [toast] ").append(toast).append('\n');
        }
        lastToast = toast;
        return s.toString();
    }

    private void describe(View v, StringBuilder s) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v.getId());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String kind = v instanceof EditText ? "edit" : v instanceof Button ? "button" : "text";
            s.append("   ").append(kind).append(id == null ? "" : " " + id).append(": ")
                    .append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        } else if (id != null && (v.isClickable() || v instanceof AdapterView || v instanceof EditText)) {
            s.append("   ").append(v.getClass().getSimpleName()).append(' ').append(id).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), s);
            }
        }
    }

    private String idName(int id) {
        if (id == View.NO_ID || (id >>> 24) != 0x7f) {
            return null;
        }
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * One user action, then settle: click:ID, text:ID=VALUE, ime:ID (search key), item:ID=N (list
     * item), select:ID=N (spinner), button:N (dialog button: -1 positive, -2 negative), back, wait:MS;
     * and Play services' part: token (a new token), push:TYPE=TITLE|BODY|LINK (a push), tap (the newest notification).
     */
    public void step(String step) {
        String[] p = step.trim().split("[:=]", 3);
        say("step " + step.trim());
        switch (p[0]) {
            case "click":
                find(p[1]).performClick();
                break;
            case "text":
                ((TextView) find(p[1])).setText(p.length > 2 ? p[2] : "");
                break;
            case "ime":
                ((TextView) find(p[1])).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            case "item": {
                AdapterView<?> list = (AdapterView<?>) find(p[1]);
                int n = Integer.parseInt(p[2]);
                list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
                break;
            }
            case "select":
                ((AdapterView<?>) find(p[1])).setSelection(Integer.parseInt(p[2]));
                break;
            case "button": {
                Dialog d = dialog();
                int which = Integer.parseInt(p[1]);
                (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                        : ((androidx.appcompat.app.AlertDialog) d).getButton(which)).performClick();
                break;
            }
            case "back":
                current().onBackPressed();
                break;
            case "token": // Play services hands the app its token
                Robolectric.buildService(FirebaseMessageReceiver.class).create().get()
                        .onNewToken(FirebaseMessaging.getInstance().getToken().getResult());
                break;
            case "push": { // Play services delivers a push: push:TYPE=TITLE|BODY|LINK, with delivery receipts
                String[] m = (p.length > 2 ? p[2] : "").split("\\|", -1);
                RemoteMessage.Builder message = new RemoteMessage.Builder("push@fcm").addData("type", p[1])
                        .addData("title", m[0]).addData("body", m.length > 1 ? m[1] : "")
                        .addData("messageDeliveryReceipt", "true")
                        .addData("messageDeliveryReceiptData", "{\"messageId\":\"" + System.nanoTime() + "\"}");
                if (m.length > 2) {
                    message.addData("link", m[2]);
                }
                Robolectric.buildService(FirebaseMessageReceiver.class).create().get().onMessageReceived(message.build());
                break;
            }
            case "tap": { // the user taps the newest notification
                List<android.app.Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                try {
                    shown.get(shown.size() - 1).contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                break;
            }
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(p[1])));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
    }

    /** A view by id name, in a showing dialog first, then on the top screen. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog d = dialog();
        View v = d != null && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
        if (v == null && current() != null) {
            v = current().getWindow().getDecorView().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current());
        }
        return v;
    }
}
