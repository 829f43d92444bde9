package start.FoodTime;

import android.app.Application;

import com.cynovio.android.CynoVio;
import com.navercorp.nid.NidOAuth;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import analytics.Tracker;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.MemberInfo;

/**
 * The application: starts the image loader and the login SDKs, and holds the analytics tracker and
 * the running main screen.
 */
public class GlobalApplication extends Application {
    public static MainActivity mainActivity;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        CynoVio.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        NidOAuth.INSTANCE.initialize(this);
        MemberInfo.setNaverInit(true);
    }

    /**
     * One tracker for the whole app, made on first use.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    /**
     * The screen name a hit is sent under: the screen's class name.
     */
    public static String getScreenName(String className) {
        return className;
    }
}
