/*
 * Hosts the app's single content container, swapping a fresh fragment into it for each drawer
 * selection, meal search, deep link or home-button press, and nearly every swap is pushed onto the
 * back stack. onCreate wires the drawer, the search field and the event button, shows the main
 * fragment, and runs a version check when online. onStart refreshes the drawer and the new-event
 * badge and runs a deferred move to the personal-info screen. The drawer calls back through the
 * three onNavigationDrawerItemSelected overloads. Each screen that calls setBtnMainEvent reveals
 * the action bar with a button that returns to the main fragment.
 */
package start.FoodTime.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.UrlRouter;

import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import app.carte.CarteFragment;
import app.carte.CarteSearchFragment;
import app.timetable.TimeSelectFragment;
import app.community.CommunityFragment;
import app.community.CommunityListFragment;
import app.channel.ChannelFragment;
import app.channel.MainFragment;
import app.api2.ServerApi;

import base.BaseActivity;

import http.ResponseCallback;

import java.net.HttpURLConnection;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.community.CommunityRankingFragment;
import start.FoodTime.activity.event.EventListActivity;
import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.myinfo.MyInfoFragment;
import start.FoodTime.activity.setting.SettingFragment;
import start.FoodTime.activity.shop.ShopActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

/**
 * Acts as the drawer's callback target, so selections made in DrawerView arrive in the
 * onNavigationDrawerItemSelected overloads below.
 */
public class MainActivity extends BaseActivity implements DrawerView.NavigationDrawerCallbacks {
    private final String logTag = MainActivity.class.getSimpleName();

    /**
     * drawerLayout, drawerView, fragmentManager and actionBarLayout are assigned in onCreate, and
     * most public methods dereference them without checks, so they must not be called before
     * onCreate has run.
     */
    private DrawerLayout drawerLayout = null;
    private DrawerView drawerView = null;
    private FragmentManager fragmentManager = null;
    /**
     * Holds only the MainFragment built in onCreate; the drawer MAIN case and the home button
     * build separate instances and leave this field unchanged.
     */
    public MainFragment mainFragment;
    private ImageButton carteSearchButton = null;
    private EditText carteSearchInput = null;
    private ImageButton eventButton = null;
    private LinearLayout actionBarLayout = null;
    /**
     * Read by onBackPressed: while true, back asks for confirmation before closing the app; while
     * false, back falls through to the default behaviour. Only setMainFragment changes it.
     */
    private boolean exitDialogEnabled = true;
    private RelativeLayout newEventLayout = null;
    /**
     * Screen width in density-independent pixels, computed once in onCreate and shared statically.
     */
    public static float dpWidth;

    /**
     * Set by moveToMyinfo and consumed in the next onStart, so the personal-info screen opens only
     * once the activity is started.
     */
    private boolean moveToMyInfoPending = false;
    public static MainActivity mainActivity;
    /**
     * Starts true for each new activity instance; isPopupBanner turns it false on the first query.
     */
    private boolean popupBannerPending = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both static references (this field and GlobalApplication.mainActivity) point at the
        // newest instance; the search editor listener reaches this activity through the
        // GlobalApplication one.
        mainActivity = this;

        String screenName = getLocalClassName();
        Tracker t = ((GlobalApplication) getApplication()).getTracker();
        t.setScreenName(GlobalApplication.getScreenName(screenName));
        t.send(new ScreenViewBuilder().build());
        // Reports this screen view to the analytics tracker before the layout is inflated, and
        // enables advertising-id collection on that tracker.
        t.enableAdvertisingIdCollection(true);

        setContentView(LayoutIds.activity_main);

        AppUtils.setExternalStorageDirectory(this);
        // The temporary file is removed again in onDestroy, so it is cleared at both ends of the
        // activity's life.
        AppUtils.removeTempFile();

        GlobalApplication.mainActivity = this;

        // The version check needs the network; offline starts skip it entirely, so no update
        // dialog can appear on that launch.
        if(AppUtils.isOnline(this))
            checkAppVersion();
        // Stores "firstrun" = false in the app-named preferences on every launch.
        setFirstRun(false);

        actionBarLayout = (LinearLayout) findViewById(ViewIds.ll_activity_main_actionbar);

        fragmentManager = getSupportFragmentManager();

        // The first fragment goes on the back stack as well, so a default back press with
        // exitDialogEnabled false can pop even this entry and leave the container empty.
        mainFragment = MainFragment.newInstance(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(ViewIds.fl_activity_main, mainFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        drawerLayout = (DrawerLayout) findViewById(ViewIds.navigation_drawerlayout);
        drawerView = (DrawerView) findViewById(ViewIds.navigaton_drawerview);
        drawerView.setNavigationDrawerCallbacks(this);
        drawerView.setDrawerLayout(drawerLayout);
        // Only on tablets whose model string contains this prefix is the drawer narrowed to half
        // the screen width, e.g. 1768 px wide gives a 884 px drawer. Other devices keep the width
        // from the layout.
        if (AppUtils.isTablet(this) && Build.MODEL.contains("SM-F9")) {
            int width = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.5);
            ViewGroup.LayoutParams LP = drawerView.getLayoutParams();
            LP.width = width;
            drawerView.setLayoutParams(LP);
        }

        newEventLayout = (RelativeLayout) findViewById(ViewIds.rl_activity_main_event_new);

        carteSearchInput = (EditText) findViewById(ViewIds.etx_activity_main_cartename);
        carteSearchInput.setHint("식단 검색");
        // Any touch wipes the hint and the current text. Returning false lets the EditText still
        // process the touch, placing the cursor and raising the keyboard.
        carteSearchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                carteSearchInput.setHint("");
                carteSearchInput.setText("");
                return false;
            }
        });
        // Only the IME search action triggers a search. The listener returns true for every
        // action, so the editor never runs its default handling.
        carteSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query toggles the soft keyboard and shows a toast. After 500 ms it
                    // re-enables touch focus and refocuses the field, so the user can type again
                    // without a further tap.
                    if(carteSearchInput.getText().length() == 0) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        Toast.makeText(MainActivity.this, "식단 이름을 입력해 주세요", Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                carteSearchInput.setFocusableInTouchMode(true);
                                carteSearchInput.requestFocus();
                            }
                        }, 500);
                        return true;
                    }
                    actionBarLayout.setVisibility(View.VISIBLE);
                    // Routes through the String overload of onNavigationDrawerItemSelected, which
                    // puts the trimmed keyword back into the field and adds the search fragment to
                    // the back stack.
                    GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CARTE_SEARCH, carteSearchInput.getText().toString().trim());
                }
                return true;
            }
        });

        carteSearchButton = (ImageButton) findViewById(ViewIds.btn_activity_main_cartesearch);
        carteSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The button checks the untrimmed length, so a query of only spaces passes this
                // check and then searches for an empty keyword.
                if (carteSearchInput.getText().length() == 0) {
                    Toast.makeText(MainActivity.this, "식단 이름을 입력해 주세요", Toast.LENGTH_SHORT).show();
                    carteSearchInput.requestFocus();
                    return;
                }
                actionBarLayout.setVisibility(View.VISIBLE);
                // Unlike the keyboard search path, this replacement is not added to the back stack
                // and uses a plain commit, so back from here does not return to the previous
                // fragment.
                fragmentManager.beginTransaction().replace(ViewIds.fl_activity_main, CarteSearchFragment.newInstance(carteSearchInput.getText().toString().trim())).commit();
            }
        });

        eventButton = (ImageButton) findViewById(ViewIds.btn_activity_main_event);
        eventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, EventListActivity.class);
                startActivity(intent);
            }
        });

        // A "url" extra is routed at once. A "push_link" extra is routed 500 ms later, after the
        // initial fragment transaction has been posted. Both skip null and empty values.
        Intent intent = getIntent();
        String newLink = intent.getStringExtra("url");
        if (newLink != null && !"".equals(newLink))
            UrlRouter.parseURI(this, newLink);

        String pushLink = intent.getStringExtra("push_link");
        if(!TextUtils.isEmpty(pushLink)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UrlRouter.parseURI(MainActivity.this, pushLink);
                }
            }, 500);
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        float density  = getResources().getDisplayMetrics().density;
        // Converts pixel width to dp, e.g. 1080 px at density 3.0 gives 360.
        dpWidth = outMetrics.widthPixels / density;

        // Sets the analytics user type: auth type 2 gives "etc". Otherwise student type 1 gives
        // "mid", 2 gives "ele", and any other value, including unset, gives "high".
        if(UserPrefs.getAuthType(this) == 2)
            FirebaseAnalytics.getInstance(this).setUserProperty("USER_TYPE", "etc");
        else {
            String userType = "";
            if(UserPrefs.getStudentType(this) == 1)
                userType = "mid";
            else if(UserPrefs.getStudentType(this) == 2)
                userType = "ele";
            else
                userType = "high";
            FirebaseAnalytics.getInstance(this).setUserProperty("USER_TYPE", userType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.removeTempFile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, so the dialog reappears each time the activity returns
        // to the foreground. Its OK button finishes the activity through onExitDialogConfirm.
        if (AppUtils.isDebuggingMode(this)) {
            final MainActivity activity = this;
            DialogUtils.show(this, getString(StringRes.error_debugger), android.R.string.ok,
                          (dialog, which) -> activity.onExitDialogConfirm(dialog, which));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // refresh
        drawerView.refresh();
        // Runs on each start, so the event badge reflects the server state whenever the user
        // returns to this screen.
        checkNewEventAlarm();
        printKeyHash();

        // Clearing the flag before moving keeps a later onStart from opening the screen a second
        // time.
        if (moveToMyInfoPending) {
            moveToMyInfoPending = false;
            moveMyInfo();
        }
    }

    /**
     * Each case builds a new fragment instance rather than reusing one, replaces the single
     * container, and commits with state loss allowed, so selections made while the state is saved
     * are still applied. Every case except MAIN also reveals the home button via setBtnMainEvent.
     */
    @Override
    public void onNavigationDrawerItemSelected(DrawerView.DrawerItemType type) {
        FragmentManager fragmentManager = this.fragmentManager;
        FragmentTransaction transaction;
        switch (type) {
            case MAIN:
                MainFragment mainFragment = MainFragment.newInstance(false);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, mainFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                break;
            case CARTE:
                CarteFragment carteFragment = CarteFragment.newInstance();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, carteFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                setBtnMainEvent();
                break;
            case TIMETABLE_NEIS:
                TimeSelectFragment timeSelectFragment = TimeSelectFragment.newInstance(2);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, timeSelectFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                setBtnMainEvent();
                break;
            // The timetable screen is pushed onto the back stack only when either stored school
            // code is empty; with both codes set, back skips over it to the entry beneath.
            case TIMETABLE:
                timeSelectFragment = TimeSelectFragment.newInstance(0);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, timeSelectFragment);
                if(TextUtils.isEmpty(MemberInfo.getNeisScCode(this)) || TextUtils.isEmpty(MemberInfo.getNeisSchulCode(this)))
                    transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                setBtnMainEvent();
                break;
            case SCHEDULE:
                timeSelectFragment = TimeSelectFragment.newInstance(1);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, timeSelectFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                setBtnMainEvent();
                break;
            case COMMUNITY:
                CommunityFragment communityFragment = CommunityFragment.newInstance();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, communityFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                setBtnMainEvent();
                break;
            case COMMUNITY_RANKING:
                CommunityRankingFragment communityRankingFragment = CommunityRankingFragment.newInstance();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, communityRankingFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                setBtnMainEvent();
                break;
            case CHANNEL:
                ChannelFragment channelFragment = ChannelFragment.newInstance();
                transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, channelFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                setBtnMainEvent();
                break;
            // The shop opens as a separate activity with a fixed "URL" extra; the fragment
            // container and action bar are left untouched.
            case SHOP:
                Intent intent = new Intent(MainActivity.this, ShopActivity.class);
                intent.putExtra("URL", "SHOP_MAIN");
                startActivity(intent);
                break;
            case MY:
                // Logged-out users get a two-button dialog: one dismisses it, the other opens
                // LoginActivity. No fragment is shown in that case. POINT below follows the same
                // pattern.
                if (!UserPrefs.isLoginState(this)) {
                    DialogUtils.show(MainActivity.this, "로그인 후 이용할 수 있습니다.", "취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, "로그인하기", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                else
                {
                    MyInfoFragment myinfoFragment = MyInfoFragment.newInstance(MyInfoFragment.SelectMode.PRIVATEINFO);
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(ViewIds.fl_activity_main, myinfoFragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                    setBtnMainEvent();
                }
                break;
            case POINT:
                if (!UserPrefs.isLoginState(this)) {
                    DialogUtils.show(MainActivity.this, "로그인 후 이용할 수 있습니다.", "취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, "로그인하기", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                else
                {
                    MyInfoFragment myinfoFragment = MyInfoFragment.newInstance(MyInfoFragment.SelectMode.POINT);
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(ViewIds.fl_activity_main, myinfoFragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                    setBtnMainEvent();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(DrawerView.DrawerItemType type, int pageIndex) {
        FragmentManager fragmentManager = this.fragmentManager;
        FragmentTransaction transaction;
        switch (type) {
            case SCHEDULE:
                actionBarLayout.setVisibility(View.VISIBLE);
                TimeSelectFragment timeSelectFragment = TimeSelectFragment.newInstance(1, pageIndex);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, timeSelectFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                setBtnMainEvent();
                break;
            case COMMUNITY:
                actionBarLayout.setVisibility(View.VISIBLE);
                CommunityListFragment communityFragment = CommunityListFragment.newInstance(pageIndex);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, communityFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                setBtnMainEvent();
                break;
            case SETTING:
                actionBarLayout.setVisibility(View.VISIBLE);
                SettingFragment settingFragment = SettingFragment.newInstance(pageIndex);
                transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, settingFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                setBtnMainEvent();
                break;
            default:
                break;
        }
    }

    /**
     * Handles only CARTE_SEARCH; the keyword is written back into the search field so the field
     * matches the results shown.
     */
    public void onNavigationDrawerItemSelected(DrawerView.DrawerItemType type, String keyword) {
        if (type == DrawerView.DrawerItemType.CARTE_SEARCH) {
            actionBarLayout.setVisibility(View.VISIBLE);
            carteSearchInput.setText(keyword);
            CarteSearchFragment searchFragment = CarteSearchFragment.newInstance(keyword);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ViewIds.fl_activity_main, searchFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Only records the request; the screen opens in the next onStart, through moveMyInfo.
     */
    public void moveToMyinfo() {
        moveToMyInfoPending = true;
    }
    /**
     * Opens the personal-info screen at once, unlike moveToMyinfo, and shows it in the same way as
     * the drawer MY case but without the login check.
     */
    public void moveMyInfo() {
        MyInfoFragment myinfoFragment = MyInfoFragment.newInstance(MyInfoFragment.SelectMode.PRIVATEINFO);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(ViewIds.fl_activity_main, myinfoFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        setBtnMainEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the drawer's image-pick request is forwarded, and only the
        // "url" extra is passed on, to the drawer view.
        if (resultCode == RESULT_OK && requestCode == DrawerView.SELECT_IMAGE) {
            String imagePath = data.getStringExtra("url");
            drawerView.onActivityResult(imagePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority, so the first back press only closes it.
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawers();
        } else {
            if (exitDialogEnabled) {

                // The affirmative button closes the whole app through closeApp; the negative one
                // does nothing beyond closing the dialog.
                DialogUtils.show(MainActivity.this, "김급식을 종료하시겠습니까?", "네",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                closeApp();
                            }
                        }, "아니오", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
            } else {
                super.onBackPressed();
            }
        }
    }

    public void closeApp() {
        // finishAffinity finishes this activity and those below it in the task that share its
        // affinity. finish is then called on this activity as well.
        finishAffinity();
        System.runFinalization();
        finish();
    }


    /**
     * Hides both the home button and the action bar; hideActionBar below hides only the bar.
     */
    public void initializeActionBar() {
        findViewById(ViewIds.btnGoMain).setVisibility(View.GONE);
        actionBarLayout.setVisibility(View.GONE);
    }

    /**
     * Installs a fresh click listener on each call. A click pushes a new MainFragment with a plain
     * commit, not the state-loss-tolerant one used elsewhere, then hides the button and bar again.
     */
    public void setBtnMainEvent() {
        findViewById(ViewIds.btnGoMain).setVisibility(View.VISIBLE);
        actionBarLayout.setVisibility(View.VISIBLE);
        findViewById(ViewIds.btnGoMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainFragment mainFragment = MainFragment.newInstance(false);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(ViewIds.fl_activity_main, mainFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                findViewById(ViewIds.btnGoMain).setVisibility(View.GONE);
                actionBarLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Delegates directly to the drawer view.
     */
    public void getDrawerViewBanner() {
        drawerView.getBannerList();
    }

    public void hideActionBar() {
        actionBarLayout.setVisibility(View.GONE);
    }

    public void refreshDrawer() {
        drawerView.refresh();
    }

    /**
     * Compares the installed version code with the server's latest. Non-200 responses are ignored.
     * If the message is not "SUCCESS", latest stays 0, so no dialog appears for any positive
     * installed code.
     */
    private void checkAppVersion() {
        try {
            final int VERSION_CODE = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            ServerApi.AppVersionCheck(new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, String result) {
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject body = new JSONObject(result);
                            JSONArray dataArray = body.getJSONArray("data");
                            int latestVERSION_CODE = 0;
                            int updateFlag = 0;
                            if (TextUtils.equals(body.getString("message"), "SUCCESS")) {
                                // Only the first element of "data" is read, e.g. version 42 with
                                // updateFlag 1 against an installed 40 shows the mandatory dialog.
                                JSONObject dataObject = dataArray.getJSONObject(0);
                                latestVERSION_CODE = dataObject.getInt("version");
                                updateFlag = dataObject.getInt("updateFlag");
                            }
                            if (VERSION_CODE < latestVERSION_CODE) {
                                // Flag 0 is optional: "later" just dismisses. Flag 1 finishes the
                                // activity from both buttons. Any other flag value shows nothing.
                                if (updateFlag == 0) {
                                    DialogUtils.show(MainActivity.this, "앱이 업데이트 되었습니다.\n최신 버전으로 업데이트해주세요.", "지금받기", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            try {
                                                // Intent 생성(Action 설정)
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                // Category 설정
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                // Uri 설정
                                                intent.setData(Uri.parse("market://details?id=" + "start.FoodTime"));
                                                // Activity 시작
                                                startActivity(intent);

                                                dialogInterface.dismiss();
                                                // The store page is opened first and then the
                                                // activity finishes. If startActivity throws, the
                                                // catch skips both dismiss and finish.
                                                finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, "나중에받기", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                } else if (updateFlag == 1) {
                                    DialogUtils.show(MainActivity.this, "김급식 필수 업데이트 알림!\n최신 버전을 설치한 후\n이용할 수 있습니다." ,
                                            "지금받기", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    try {
                                                        // Intent 생성(Action 설정)
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        // Category 설정
                                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                        // Uri 설정
                                                        intent.setData(Uri.parse("market://details?id=" + "start.FoodTime"));
                                                        // Activity 시작
                                                        startActivity(intent);

                                                        dialogInterface.dismiss();
                                                        finish();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, "취소", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    // In the mandatory case, declining still ends the
                                                    // activity, so the app cannot be used without
                                                    // updating.
                                                    finish();
                                                }
                                            });
                                }
                            }
                        } catch (JSONException e) {
                            Log.d(logTag, e.toString());
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures reading the package info, before any request is sent.
            Log.e(logTag, e.toString());
        }
    }

    private void checkNewEventAlarm() {
        // The request identifies the user by user index and device id; the reply's "new_event"
        // field drives the badge.
        ServerApi.getHomeAlarm(UserPrefs.getUserIdx(this), MemberInfo.getDeviceID(this), new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String result) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String newEvent = object.getString("new_event");
                        // Only the exact value "Y" shows the badge; any other value hides it. A
                        // missing field throws, is logged, and leaves the badge as it was.
                        if (TextUtils.equals("Y", newEvent))
                            newEventLayout.setVisibility(View.VISIBLE);
                        else
                            newEventLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.d(logTag, e.toString());
                    }
                }
            }
        });
    }

    private void printKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo( getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(md.digest(), 0));
            }
        } catch (Exception e) {
            Log.e("name not found", e.toString());
        }
    }

    /**
     * Returns true exactly once per activity instance, then false for every later call.
     */
    public boolean isPopupBanner() {
        if (popupBannerPending) {
            popupBannerPending = false;
            return true;
        }
        return false;
    }

    /**
     * Opens preferences named by the app_name string in mode 0 (private), and commit writes
     * synchronously before returning.
     */
    public void setFirstRun(boolean isFirstRun) {
        SharedPreferences.Editor editor = getSharedPreferences(getString(StringRes.app_name), 0).edit();
        editor.putBoolean("firstrun", isFirstRun);
        editor.commit();
    }

    /**
     * Despite the parameter name, this only sets whether back shows the exit confirmation.
     */
    public void setMainFragment(boolean mainFragment) {
        this.exitDialogEnabled = mainFragment;
    }

    /**
     * popBackStack is asynchronous: the previous fragment reappears on the next fragment-manager
     * pass, not on return.
     */
    public void moveBack() {
        fragmentManager.popBackStack();
    }

    /**
     * Clears the query and drops focus from the field; the hint cleared by the touch listener is
     * not restored.
     */
    public void resetCarteSearchKeyword() {
        carteSearchInput.setText("");
        carteSearchInput.clearFocus();
    }

    /**
     * Adds a listener rather than replacing one, so each listener added should later be passed to
     * removeDrawerListener.
     */
    public void setDrawerListener(DrawerLayout.DrawerListener drawerListener) {
        drawerLayout.addDrawerListener(drawerListener);
    }

    public void removeDrawerListener(DrawerLayout.DrawerListener drawerListener) {
        drawerLayout.removeDrawerListener(drawerListener);
    }

    /**
     * The View argument is ignored; it always opens the drawer view.
     */
    public void openDrawer(View view) {
        drawerLayout.openDrawer(drawerView);
    }

    /**
     * Used as the OK action of the debugger dialog in onResume; both arguments are ignored and the
     * activity finishes.
     */
    private void onExitDialogConfirm(DialogInterface dialog, int which) {
        finish();
    }
}
