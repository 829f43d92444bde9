/*
 * Builds the app's side navigation drawer. It inflates the menu layout, routes taps on its items
 * to onClick, and turns each tap into a NavigationDrawerCallbacks call, a started activity, a
 * dialog or a launch of another installed app. The host must call setDrawerLayout and
 * setNavigationDrawerCallbacks before any tap, because the click paths dereference both. refresh
 * fills the header from stored member and school data, and getBannerList loads ad banners from the
 * server into a shared list. The drawer listener methods fetch points and new-item flags when the
 * drawer opens and start a three-second banner rotation, which stops on close or detach.
 */
package start.FoodTime;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import school2.SchoolSetting;
import school2.ClassSchedule;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.UrlRouter;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import app.storage.SchoolDatabase;
import app.storage.SubjectDatabase;

import app.api2.ServerApi;
import http.ResponseCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import start.FoodTime.activity.intro.SelectSchoolNewActivity;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.member.register.RegisterMemberActivity;
import start.FoodTime.activity.notification.NotificationActivity;
import start.FoodTime.activity.setting.SettingFragment;
import start.FoodTime.activity.setting.notice.NoticeActivity;
import start.FoodTime.activity.setting.suggest.SuggestActivity;
import start.FoodTime.activity.shop.ShopActivity;
import start.FoodTime.activity.time.NoTimeTableActivity;
import start.FoodTime.activity.time.timetable.CreateTimeTableActivity;
import start.FoodTime.object.Banner;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

/**
 * Serves as both the drawer listener and the click listener for its child views. onClick therefore
 * dispatches by view id, and the open and close events drive data loading and banner rotation.
 */
public class DrawerView extends LinearLayout implements DrawerLayout.DrawerListener, View.OnClickListener {
    public static int SELECT_IMAGE = 1;
    private LinearLayout memberInfoLayout;
    private LinearLayout loginLayout;

    private ImageView profileImage;
    private TextView schoolNameText;
    private TextView nicknameText;
    private TextView idText;

    private TextView gradeText;
    private TextView pointText;
    private TextView shopText;
    private View commNewView;
    private View feedNewView;
    private View noticeNewView;
    private TextView myInfoText;
    private ImageView adImage;

    private Context appContext;
    private SchoolDatabase schoolRepository;
    private String deviceId;

    private NavigationDrawerCallbacks callbacks;
    private DrawerLayout drawerLayout;
    /**
     * Set only by refresh; until refresh runs, a tap on my-info takes the non-member path.
     */
    private boolean loggedIn = false;

    /**
     * Holds the Banner objects parsed in getBannerList, and both the rotation task and the ad
     * click handler index into it. startBannerRotation returns early on an empty list because the
     * task takes the index modulo its size.
     */
    private List banners = new ArrayList();
    /**
     * Non-null only while rotation runs. stopBannerRotation sets it to null so that a tick already
     * queued sees null and skips.
     */
    private Timer bannerTimer = null;
    /**
     * Counts ticks since rotation started, and the banner shown is this value modulo the list
     * size. With 3 banners, ticks 0, 1, 2, 3 show entries 0, 1, 2, 0.
     */
    private int bannerIndex = 0;
    /**
     * Last banner parsed by getBannerList. onDrawerOpened reports a view and starts rotation only
     * when this is non-null, and a JSON failure resets it to null.
     */
    private Banner currentBanner = null;

    /**
     * 사이드 메뉴 선택시
     *
     */
    public enum DrawerItemType {
        /**
         * Destinations passed to the host through NavigationDrawerCallbacks; the host decides what
         * each one opens.
         */
        MAIN, CARTE, COMMUNITY, MY, CHANNEL, SHOP, EVENT, SETTING, CARTE_SEARCH, SCHEDULE, TIMETABLE, POINT, COMMUNITY_RANKING, QUIT, TIMETABLE_NEIS
    };

    /**
     * 사이드 메뉴 클릭시 콜백 인터페이스
     *
     */
    public interface NavigationDrawerCallbacks {
        /**
         * The index variant carries a sub-selection; the settings button passes a SettingFragment
         * mode ordinal here.
         */
        void onNavigationDrawerItemSelected(DrawerItemType drawerItem, int index);

        void onNavigationDrawerItemSelected(DrawerItemType drawerItem);
    }

    /**
     * Inflates the drawer layout, registers this view as click listener for the menu items, and
     * keeps references to the texts and badges that refresh and onDrawerOpened update later. The
     * device id is read once here and reused for the banner action reports.
     */
    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        schoolRepository = new SchoolDatabase(context);
        deviceId = MemberInfo.getDeviceID(appContext);

        LayoutInflater view_inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // drawerLayout is still null at this point, so inflate returns the layout root unattached,
        // and the addView call at the end of the constructor attaches it to this view.
        View view = view_inflater.inflate(LayoutIds.view_navigation, drawerLayout);

        view.findViewById(ViewIds.img_view_navigation_logo).setOnClickListener(this);
        myInfoText = ((TextView) view.findViewById(ViewIds.tv_view_navigation_myinfo));
        myInfoText.setOnClickListener(this);
        view.findViewById(ViewIds.btn_view_navigation_setting).setOnClickListener(this);
        view.findViewById(ViewIds.btn_view_navigation_alarm).setOnClickListener(this);
        view.findViewById(ViewIds.btn_view_navigation_close).setOnClickListener(this);

        memberInfoLayout = (LinearLayout) view.findViewById(ViewIds.ll_view_navigation_memberinfo);
        profileImage = (ImageView) view.findViewById(ViewIds.img_view_navigation_profile);
        schoolNameText = (TextView) view.findViewById(ViewIds.tv_view_navigation_schoolname);
        nicknameText = (TextView) view.findViewById(ViewIds.tv_view_navigation_nickname);
        idText = (TextView) view.findViewById(ViewIds.tv_view_navigation_id);

        loginLayout = (LinearLayout) view.findViewById(ViewIds.addition_ll_view_navigation_login);
        gradeText = (TextView) view.findViewById(ViewIds.addition_tv_view_navigation_grade);
        view.findViewById(ViewIds.addition_btn_view_navigation_login).setOnClickListener(this);
        view.findViewById(ViewIds.addition_btn_view_navigation_registermember).setOnClickListener(this);

        view.findViewById(ViewIds.ll_lnb_carte).setOnClickListener(this);
        view.findViewById(ViewIds.ll_lnb_point).setOnClickListener(this);
        view.findViewById(ViewIds.ll_lnb_shop).setOnClickListener(this);
        view.findViewById(ViewIds.ll_lnb_time).setOnClickListener(this);
        view.findViewById(ViewIds.rl_lnb_comm).setOnClickListener(this);
        view.findViewById(ViewIds.rl_lnb_feed).setOnClickListener(this);
        view.findViewById(ViewIds.rl_lnb_notice).setOnClickListener(this);
        view.findViewById(ViewIds.ll_lnb_ask).setOnClickListener(this);

        view.findViewById(ViewIds.iv_integral).setOnClickListener(this);
        view.findViewById(ViewIds.iv_qube).setOnClickListener(this);
        view.findViewById(ViewIds.iv_smart).setOnClickListener(this);
        view.findViewById(ViewIds.iv_mebook).setOnClickListener(this);

        pointText = (TextView) view.findViewById(ViewIds.tv_lnb_point);
        shopText = (TextView) view.findViewById(ViewIds.tv_lnb_shop);
        commNewView = view.findViewById(ViewIds.v_lnb_comm_new);
        feedNewView = view.findViewById(ViewIds.v_lnb_feed_new);
        noticeNewView = view.findViewById(ViewIds.v_lnb_notice_new);

        // 광고 이미지
        adImage = (ImageView) view.findViewById(ViewIds.iv_view_navigation_adv);
        adImage.setOnClickListener(this);
        addView(view);
    }

    /**
     * 열려 있으면 사이드 메뉴를 닫는다.
     */
    private void closeDrawerIfOpen() {
        // Requires setDrawerLayout to have run. Most click branches call this first so the drawer
        // is out of the way before the next screen appears.
        if (drawerLayout.isDrawerOpen(this)) {
            drawerLayout.closeDrawer(this);
        }
    }

    /**
     * 해당 패키지명 앱 실행, 실행할 수 없으면 마켓으로 이동
     *
     * @param pkgName
     */
    private void launchApp(String pkgName) {
        closeDrawerIfOpen();
        // One package is opened through an explicit activity class instead of its launch intent.
        // If that start throws, for example because the app is not installed, the catch sends the
        // user to the market page for the package.
        if (pkgName.equals("net.megastudy.android.mebook")) {
            try {
                Intent intent = new Intent();
                intent.setClassName(pkgName, "net.megastudy.presentation.ui.splash.SplashActivity");
                // NEW_TASK is needed for a start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + pkgName));
                appContext.startActivity(intent);
            }
        } else {
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // which routes to the market details page built from the same package name.
            Intent LaunchIntent = appContext.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (LaunchIntent != null) {
                appContext.startActivity(LaunchIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + pkgName));
                appContext.startActivity(intent);
            }
        }
    }

    /**
     * 시간표 화면으로 이동
     *
     * @param Detail
     *            시간표 보기 또는 없는 경우 등록화면
     */
    private void navigateToTimetable(boolean Detail) {
        SubjectDatabase repoSubject = new SubjectDatabase(appContext);
        List<ClassSchedule> subjectList = repoSubject.getSubjectList();

        // Detail is true on the logged-in path. There a null subject list goes to TIMETABLE_NEIS.
        // A stored list goes to TIMETABLE when either NEIS school code is empty, and to
        // TIMETABLE_NEIS otherwise.
        if (Detail) {
            if (subjectList == null) {
                callbacks.onNavigationDrawerItemSelected(DrawerItemType.TIMETABLE_NEIS);
            } else {
                if (TextUtils.isEmpty(MemberInfo.getNeisScCode(getContext())) || TextUtils.isEmpty(MemberInfo.getNeisSchulCode(getContext()))) {
                    callbacks.onNavigationDrawerItemSelected(DrawerItemType.TIMETABLE);
                } else {
                    callbacks.onNavigationDrawerItemSelected(DrawerItemType.TIMETABLE_NEIS);
                }
            }
        } else {
            // On the guest path, a null list opens an activity directly: CreateTimeTableActivity
            // when the auth type is 2, and NoTimeTableActivity otherwise. A stored list goes to
            // the TIMETABLE screen through the callback.
            if (subjectList == null) {
                if (UserPrefs.getAuthType(appContext) == 2) {
                    appContext.startActivity(new Intent(appContext, CreateTimeTableActivity.class));
                } else {
                    appContext.startActivity(new Intent(appContext, NoTimeTableActivity.class));
                }
            } else {
                callbacks.onNavigationDrawerItemSelected(DrawerItemType.TIMETABLE);
            }
        }
    }

    private void startActivityOf(Class cls) {
        Intent intent = new Intent(appContext, cls);
        appContext.startActivity(intent);
    }

    /**
     * 현재 선택된 급식메뉴 데이터 저장
     */
    private void saveCarteDate() {
        // Writes today's date string and the current meal index to the CarteDate preferences.
        // commit writes synchronously, so both values are stored before onClick fires the CARTE
        // callback right after this call.
        SharedPreferences INFO = appContext.getSharedPreferences("CarteDate", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = INFO.edit();
        editor.putString("CarteDate", AppUtils.getCurrentDateString());
        editor.putInt("CarteIndex", AppUtils.getCurrentMeal());
        editor.commit();
    }

    /**
     * 학교 이름이 길어서 화면을 벗어날 경우 크기를 줄여준다.
     */
    private void fitTextSize(TextView view, String text, int fontSize, int minus) {
        // Past a length threshold that depends on the screen width in dp (18 above 400, 17 above
        // 380, otherwise 16), the size becomes fontSize + minus + c - length + length * k. Each
        // extra character therefore lowers the size by about half a dip. For example, width 390,
        // fontSize 18, minus 8 and length 20 give 18 - 20 + 8 + 1 + 9.6 = 16.6 dip, while length
        // 17 keeps 18.
        int length = text.length();

        try {
            if (MainActivity.dpWidth > 400) {
                if (length > 18) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (fontSize - length + minus + 2 + length * 0.48));
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                }
            } else if (MainActivity.dpWidth > 380) {
                if (length > 17) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (fontSize - length + minus + 1 + length * 0.48));
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                }
            } else {
                if (length > 16) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (fontSize - length + minus + length * 0.46));
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                }
            }

        } catch (Exception e) {
            if (length > 16) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (fontSize - length + minus + length * 0.46));
            } else {
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            }
        }
    }

    /**
     * 배너가 있으면 3초마다 광고 이미지를 교체한다.
     */
    private void startBannerRotation() {
        // Rotation needs at least one banner, because the task divides the index by the list size.
        if (banners.size() == 0) {
            return;
        }

        bannerIndex = 0;
        bannerTimer = new Timer();
        // The first tick runs at once and then every 3000 ms on the timer thread. The user index
        // is captured now, so a later login change does not affect this run.
        bannerTimer.schedule(new BannerRotateTask(UserPrefs.getUserIdx(appContext)), 0, 3000);
    }

    /**
     * Does nothing when no rotation is running. cancel drops future ticks, and the null lets a
     * tick that has already started bail out.
     */
    private void stopBannerRotation() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }

    /**
     * Timer task that moves to the UI thread to show the next banner, because it touches adImage,
     * and reports a VIEW action for that banner. appContext must be an Activity for the
     * runOnUiThread cast.
     */
    private class BannerRotateTask extends TimerTask {
        private int mUseridx;

        BannerRotateTask(int userIdx) {
            mUseridx = userIdx;
        }

        @Override
        public void run() {
            // A tick that fires after stopBannerRotation has cleared the timer does nothing.
            if (bannerTimer == null) {
                return;
            }

            ((Activity) appContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int index = bannerIndex % banners.size();
                    // The tag records which list entry is on screen, so onClick can open that
                    // banner's target and report the click.
                    adImage.setTag(Integer.valueOf(index));
                    Banner banner = (Banner) banners.get(index);
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
                    ImageLoader.getInstance().displayImage(banner.getImageUrl(), adImage, options);
                    // Each displayed banner is reported to the server as a VIEW action, using its
                    // idx and the captured user index.
                    ServerApi.banneraction(mUseridx, banner.getIdx(), Banner.ActionType.VIEW.ordinal(), deviceId, new ResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, String body) {
                            if (statusCode == 200) {
                                try {
                                    JSONObject joResult = new JSONObject(body);
                                    int error = joResult.getInt("error");
                                } catch (JSONException e) {
                                }
                            }
                        }
                    });
                    // Incremented after display, so the next tick shows the following entry.
                    bannerIndex += 1;
                }
            });
        }
    }

    /**
     * 광고 배너 리스트를 가져온다. 로그인 상태면 학년을 함께 보낸다.
     * 배너가 없으면 광고 이미지를 숨긴다.
     */
    public void getBannerList() {
        // Without a school setting there is no school index to query, so nothing is requested and
        // the current banners stay as they are.
        SchoolSetting schoolSetting = schoolRepository.getSchoolSetting();
        if (schoolSetting == null) {
            return;
        }

        int schoolIdx = schoolSetting.getId();
        // Grade stays 0 for non-members. A failure while reading the device id leaves it empty
        // rather than aborting the request.
        int grade = 0;
        if (UserPrefs.isLoginState(appContext)) {
            grade = MemberInfo.getGrade(appContext);
        }
        String deviceId = "";
        try {
            deviceId = MemberInfo.getDeviceID(appContext);
        } catch (Exception e) {
        }

        ServerApi.getBannerList(UserPrefs.getUserIdx(appContext), schoolIdx, grade, Banner.ADType.LNB, deviceId, new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String body) {
                // A non-200 response changes nothing: the list, currentBanner and the image
                // visibility keep their previous state.
                if (statusCode == 200) {
                    try {
                        JSONObject joResult = new JSONObject(body);
                        // Visibility starts as GONE and becomes VISIBLE only when the server
                        // returns at least one entry. An empty array leaves the old banner list
                        // untouched but hides the image.
                        int visible = View.GONE;
                        JSONArray joArrayContent = joResult.getJSONArray("contents");
                        if (joArrayContent.length() > 0) {
                            banners.clear();
                            visible = View.VISIBLE;
                            for (int i = 0; i < joArrayContent.length(); i++) {
                                // A malformed entry is skipped, and the image is hidden again only
                                // when that entry was the sole one. currentBanner ends as the last
                                // entry that parsed.
                                try {
                                    JSONObject joObj = joArrayContent.getJSONObject(i);
                                    currentBanner = Banner.parseJSONObject(joObj);
                                    banners.add(currentBanner);
                                } catch (JSONException e) {
                                    if (joArrayContent.length() == 1) {
                                        visible = View.GONE;
                                    }
                                }
                            }
                        }
                        adImage.setVisibility(visible);
                    } catch (JSONException e) {
                        // A missing contents array or an unparsable body clears currentBanner, so
                        // the next drawer open hides the image and does not start rotation.
                        currentBanner = null;
                        adImage.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void onActivityResult(String imagePath) {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view id. Most branches close the drawer first, then either
        // notify the host through callbacks or start an activity with appContext.
        int id = v.getId();

        if (id == ViewIds.img_view_navigation_logo) {
            closeDrawerIfOpen();
            callbacks.onNavigationDrawerItemSelected(DrawerItemType.MAIN);
        } else if (id == ViewIds.tv_view_navigation_myinfo) {
            closeDrawerIfOpen();
            // Logged-in users get the MY screen. Non-members are sent to school selection with the
            // NONMEMBER extra set to MODIFY.
            if (loggedIn) {
                callbacks.onNavigationDrawerItemSelected(DrawerItemType.MY);
            } else {
                Intent intent = new Intent(appContext, SelectSchoolNewActivity.class);
                intent.putExtra("NONMEMBER", "MODIFY");
                appContext.startActivity(intent);
            }
        } else if (id == ViewIds.btn_view_navigation_setting) {
            closeDrawerIfOpen();
            callbacks.onNavigationDrawerItemSelected(DrawerItemType.SETTING, SettingFragment.SelectMode.PREFERENCE.ordinal());
        } else if (id == ViewIds.btn_view_navigation_alarm) {
            closeDrawerIfOpen();
            Intent intent = new Intent(appContext, NotificationActivity.class);
            appContext.startActivity(intent);
        } else if (id == ViewIds.btn_view_navigation_close) {
            closeDrawerIfOpen();
        } else if (id == ViewIds.addition_btn_view_navigation_login) {
            closeDrawerIfOpen();
            startActivityOf(LoginActivity.class);
        } else if (id == ViewIds.addition_btn_view_navigation_registermember) {
            closeDrawerIfOpen();
            startActivityOf(RegisterMemberActivity.class);
        } else if (id == ViewIds.ll_lnb_carte) {
            closeDrawerIfOpen();
            saveCarteDate();
            callbacks.onNavigationDrawerItemSelected(DrawerItemType.CARTE);
        } else if (id == ViewIds.ll_lnb_point) {
            closeDrawerIfOpen();
            callbacks.onNavigationDrawerItemSelected(DrawerItemType.POINT);
        } else if (id == ViewIds.ll_lnb_shop) {
            closeDrawerIfOpen();
            // The shop needs a login. Non-members get a dialog whose first button only dismisses
            // it and whose second button opens LoginActivity.
            if (UserPrefs.isLoginState(appContext)) {
                Intent intent = new Intent(appContext, ShopActivity.class);
                intent.putExtra("URL", "SHOP_GIFTCON");
                appContext.startActivity(intent);
            } else {
                DialogUtils.show(appContext, "로그인 후 이용할 수 있습니다.",
                        "취소",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        "로그인하기",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(appContext, LoginActivity.class);
                                appContext.startActivity(intent);
                            }
                        });
            }
        } else if (id == ViewIds.ll_lnb_time) {
            closeDrawerIfOpen();
            // Logged-in users go straight to the detailed timetable route. Others get a dialog
            // where cancel continues as a guest via navigateToTimetable(false), and the other
            // button opens login.
            if (UserPrefs.isLoginState(appContext)) {
                navigateToTimetable(true); // 로그인 되어 있는 경우, NEIS 자동 등록 페이지로 이동
            } else {
                DialogUtils.showForCancel(appContext,
                        appContext.getString(StringRes.timetable_login),
                        "취소",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                navigateToTimetable(false);
                            }
                        },
                        "로그인하기",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(appContext, LoginActivity.class);
                                appContext.startActivity(intent);
                            }
                        });
            }
        } else if (id == ViewIds.rl_lnb_comm) {
            // The drawer closes only when the device is online. When offline it stays open behind
            // the error dialog, which casts appContext to Activity.
            if (AppUtils.isOnline(appContext)) {
                closeDrawerIfOpen();
                callbacks.onNavigationDrawerItemSelected(DrawerItemType.COMMUNITY);
            } else {
                DialogUtils.show((Activity) appContext, "데이터 연결이 원활치않습니다.\n잠시후 다시 이용해주세요.\n지속적인 문제가 발생시 연락주시면 빠르게 조치하겠습니다.");
            }
        } else if (id == ViewIds.rl_lnb_feed) {
            if (AppUtils.isOnline(appContext)) {
                closeDrawerIfOpen();
                callbacks.onNavigationDrawerItemSelected(DrawerItemType.CHANNEL);
            } else {
                DialogUtils.show((Activity) appContext, "데이터 연결이 원활치않습니다.\n잠시후 다시 이용해주세요.\n지속적인 문제가 발생시 연락주시면 빠르게 조치하겠습니다.");
            }
        } else if (id == ViewIds.rl_lnb_notice) {
            closeDrawerIfOpen();
            startActivityOf(NoticeActivity.class);
        } else if (id == ViewIds.ll_lnb_ask) {
            closeDrawerIfOpen();
            startActivityOf(SuggestActivity.class);
        } else if (id == ViewIds.iv_integral) {
            // Each of these four icons opens another app by package name and falls back to that
            // app's market page.
            launchApp("net.megastudy.integral");
        } else if (id == ViewIds.iv_qube) {
            launchApp("net.megastudy.qube");
        } else if (id == ViewIds.iv_smart) {
            launchApp("net.megastudy.smartplay.main");
        } else if (id == ViewIds.iv_mebook) {
            launchApp("net.megastudy.android.mebook");
        } else if (id == ViewIds.iv_view_navigation_adv) {
            try {
                // The tag is set by the rotation task; before the first tick it is null, unboxing
                // throws, and the catch only logs. The same index is used for routing and for the
                // CLICK report.
                int index = (Integer) adImage.getTag();
                int result = UrlRouter.parseURI(appContext, ((Banner) banners.get(index)).getTargetUrl());
                // The drawer closes only when UrlRouter.parseURI returns 0, while the CLICK action
                // is reported whatever it returns.
                if (result == 0) {
                    closeDrawerIfOpen();
                }
                Banner banner = (Banner) banners.get(index);
                ServerApi.banneraction(UserPrefs.getUserIdx(appContext), banner.getIdx(), Banner.ActionType.CLICK.ordinal(), deviceId, new ResponseCallback() {
                    @Override
                    public void onResponse(int statusCode, String body) {
                        if (statusCode == 200) {
                            try {
                                JSONObject joResult = new JSONObject(body);
                                int error = joResult.getInt("error");
                            } catch (JSONException e) {
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("DrawerView", e.toString());
            }
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // Rotation runs only while the drawer is open.
        stopBannerRotation();
    }

    /**
     * Each open refetches the point balance and the new-item flags, so the badges reflect the
     * server state at open time rather than at the last refresh.
     */
    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // 로그인 한 경우 포인트를 가져와서 표시한다.
        if (UserPrefs.isLoginState(appContext)) {
            ServerApi.getPointSummary(UserPrefs.getUserIdx(appContext), new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, String body) {
                    if (statusCode == 200) {
                        try {
                            JSONObject jsonMyPoint = new JSONObject(body);
                            // Points are grouped by thousands, so 12345 shows as 12,345 P,
                            // underlined, with bold digits. A zero balance shows as - P, the same
                            // text non-members see.
                            long mypoint = jsonMyPoint.getInt("mypoint");
                            DecimalFormat df = new DecimalFormat("###,###");
                            df.format(mypoint);
                            String pointPrice = df.format(mypoint);
                            String getpoint = "<u><b>" + ((mypoint == 0) ? "-" : pointPrice) + "</b> P</u>";
                            pointText.setText(Html.fromHtml(getpoint));
                        } catch (Exception e) {
                            Log.d("DrawerView", e.toString());
                        }
                    }
                }
            });
        } else {
            pointText.setText("- P");
        }

        // GET HOME ALARM
        ServerApi.getHomeAlarm(UserPrefs.getUserIdx(appContext), MemberInfo.getDeviceID(appContext), new ResponseCallback() {

            @Override
            public void onResponse(int statusCode, String body) {
                if (statusCode == 200) {
                    try {
                        // Each flag shows its badge only for the exact value Y. getString throws
                        // on a missing key, and the catch then leaves that badge and every later
                        // field unchanged.
                        JSONObject jsonToi = new JSONObject(body);
                        String newEvent = jsonToi.getString("new_event_on");
                        if ("Y".equals(newEvent))
                            commNewView.setVisibility(View.VISIBLE);
                        else
                            commNewView.setVisibility(View.GONE);
                        String newFeed = jsonToi.getString("my_feed");
                        if ("Y".equals(newFeed))
                            feedNewView.setVisibility(View.VISIBLE);
                        else
                            feedNewView.setVisibility(View.GONE);
                        String newNotice = jsonToi.getString("new_notice");
                        if ("Y".equals(newNotice))
                            noticeNewView.setVisibility(View.VISIBLE);
                        else
                            noticeNewView.setVisibility(View.GONE);
                        int myGift = jsonToi.getInt("my_gift");
                        //로그인 상태에 따라 미사용기프티콘 카운트 표시
                        if (UserPrefs.isLoginState(appContext) && (myGift > 0)) {
                            shopText.setText(appContext.getString(StringRes.lnb_menu_no_use) + " : " + myGift + " 건");
                        } else {
                            shopText.setText(appContext.getString(StringRes.lnb_menu_no_use) + " : - 건");
                        }
                    } catch (Exception e) {
                        Log.d("DrawerView", e.toString());
                    }

                }
            }
        });

        // With a banner loaded, a VIEW is reported for currentBanner and rotation starts; without
        // one, the ad image is hidden.
        if (currentBanner != null) {
            ServerApi.banneraction(UserPrefs.getUserIdx(appContext), currentBanner.getIdx(), Banner.ActionType.VIEW.ordinal(), deviceId, new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, String body) {
                    if (statusCode == 200) {
                        try {
                            JSONObject joResult = new JSONObject(body);
                            int error = joResult.getInt("error");
                        } catch (Exception e) {
                            Log.d("DrawerView", e.toString());
                        }
                    }
                }
            });
            startBannerRotation();
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer when the view leaves the window, so no tick posts to a detached view.
        stopBannerRotation();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so taps on empty parts of the drawer do not fall
        // through to the content beneath it.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Rebuilds the header from stored login, member and school data. Call it whenever those values
     * change, because nothing here observes them.
     */
    public void refresh() {
        this.loggedIn = UserPrefs.isLoginState(appContext);
        SchoolSetting school = schoolRepository.getSchoolSetting();

        //학교명 + 학년과반
        String display = "";
        if (school != null)
            display = school.getName();

        if (loggedIn) {
            String imageUrl = MemberInfo.getProfileImageUrl(appContext);
            if (imageUrl == null) {
                imageUrl = "drawable://" + DrawableIds.lnb_member_img_new;
            }
            Glide.with(appContext).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(profileImage);

            // GRADE가 존재하고 반이 선택되었을 때만 학년과 반을 표시, 아니면 학교명만 표시
            if (MemberInfo.getGrade(appContext) > 0 && !TextUtils.isEmpty(MemberInfo.getHalf(appContext))) {
                display += " " + MemberInfo.getGrade(appContext) + appContext.getString(StringRes.main_grade)
                         + " " + MemberInfo.getHalf(appContext) + appContext.getString(StringRes.main_class);
            }

            schoolNameText.setText(display);
            // The member header uses a base of 13 dip with offset 10 for the length adjustment.
            fitTextSize(schoolNameText, display, 13, 10);

            // 닉네임이 있으면 닉네임 설정
            String nickname = MemberInfo.getNickName(appContext);
            if (nickname != null)
                nicknameText.setText(AppUtils.replaceString(nickname));

            idText.setText(UserPrefs.getEmail(appContext));
            memberInfoLayout.setVisibility(VISIBLE);
            loginLayout.setVisibility(GONE);
        } else {
            memberInfoLayout.setVisibility(GONE);
            loginLayout.setVisibility(VISIBLE);
            // On first use the non-member grade is seeded from the member grade and stored, so
            // later calls read the stored value.
            String nongrade = UserPrefs.getNonGrade(appContext);
            if (nongrade == null) {
                nongrade = String.valueOf(MemberInfo.getGrade(appContext));
                UserPrefs.setNonGrade(appContext, nongrade);
            }

            // 학교가 선택된 경우
            if (display != null) {
                try {
                    // A non-numeric stored grade is ignored and only the school name is shown. A
                    // positive grade is appended after two spaces.
                    if (Integer.parseInt(nongrade) > 0)
                        display += "  " + nongrade + appContext.getString(StringRes.main_grade);
                } catch (Exception e) {
                }
                gradeText.setText(display);

                // The non-member header uses a base of 18 dip with offset 8.
                fitTextSize(gradeText, display, 18, 8);
            } else {
                // 없는 학교를 선택 했음.
                myInfoText.setVisibility(GONE);
                gradeText.setText("학교를 선택해 주세요.");
                gradeText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDrawerIfOpen();
                        Intent intent = new Intent(appContext, SelectSchoolNewActivity.class);
                        intent.putExtra("NONMEMBER", "MODIFY");
                        appContext.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Registers this view as the layout's drawer listener, which drives point loading and banner
     * rotation. It must run before any click, because closeDrawerIfOpen uses this layout.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        this.drawerLayout.addDrawerListener(this);
    }

    /**
     * Host that receives navigation events. onClick and navigateToTimetable call it without a null
     * check, so it must be set before the drawer can be used.
     */
    public void setNavigationDrawerCallbacks(NavigationDrawerCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
