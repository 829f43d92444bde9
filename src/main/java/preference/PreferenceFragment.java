/*
 * Runs the settings screen: it inflates the preference layout, reports a screen view to the app's
 * tracker, and wires each row either to open another activity or to act in place. refreshViews
 * decides which rows are visible from the login flag stored in UserPrefs. It runs on every onStart
 * and right after logout, so changes made in other activities show up when the user comes back.
 * Logout clears the stored login and auto-login flags and the allergy info, then registers the
 * device with the server as a non-member using the saved school setting. The view fields are
 * filled in onCreateView, and refreshViews and toggleAutoLogin use them, so neither may run before
 * onCreateView.
 */
package preference;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import school2.SchoolSetting;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.resource.DrawableIds;
import app.resource.ViewIds;
import app.resource.LayoutIds;
import app.resource.StringRes;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.member.register.PrivacyStatementActivity;
import start.FoodTime.activity.member.register.RegisterMemberActivity;
import start.FoodTime.activity.member.register.ResetPasswordActivity;
import start.FoodTime.activity.member.register.ServiceTermActivity;
import start.FoodTime.activity.setting.InterestedChannelActivity;
import start.FoodTime.activity.setting.MemberWithdrawActivity;
import start.FoodTime.activity.setting.notice.NoticeActivity;
import start.FoodTime.activity.setting.suggest.SuggestWriteActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

import app.storage.AllergyDao;
import app.storage.SchoolDatabase;

import app.api2.ServerApi;

import http.ResponseCallback;

/**
 * 설정
 */

public class PreferenceFragment extends Fragment
{
    //로그인 영역
    private LinearLayout loginLayout = null; // 로그인 안한경우
    /**
     * Shown only while logged in; refreshViews toggles it opposite to loginLayout.
     */
    private LinearLayout logoutLayout = null; // 로그인 한경우
    /**
     * Shows the stored account email; it is only written when UserPrefs returns a non-null email.
     */
    private TextView emailText = null;
    //자동 로그인
    private LinearLayout autoLoginLayout = null;
    /**
     * Its image mirrors the stored auto-login flag and is updated by both refreshViews and
     * toggleAutoLogin.
     */
    private ImageButton autoLoginButton = null;
    //계정 등록
    private LinearLayout registerLayout = null;
    //회원 탈퇴
    private LinearLayout quitLayout = null;
    //비밀번호 재설정
    private LinearLayout changePasswordLayout = null;
    //개인정보
    private LinearLayout changeUserInfoLayout = null;

    //관심 학교 설정
    private LinearLayout interestedChannelLayout = null;
    //공지사항
    private LinearLayout noticeLayout = null;
    //건의함
    private LinearLayout suggestLayout = null;
    //버전
    private TextView versionText = null;
    //서비스 이용 약관
    private LinearLayout serviceLayout = null;
    //개인 정보 보호 정책
    private LinearLayout personalDataLayout = null;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public PreferenceFragment()
    {
    }

    /**
     * Attaches an empty Bundle; no arguments are read back anywhere in this class.
     */
    public static PreferenceFragment newInstance()
    {
        Bundle args = new Bundle();
        PreferenceFragment fragment = new PreferenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutIds.fragment_preference, container, false);

        String name = getClass().getName();

        // The activity's Application is cast to GlobalApplication to reach the shared tracker, and
        // one screen view is sent each time the view is created, keyed by this class's name.
        Tracker t = ((GlobalApplication) getActivity().getApplication()).getTracker();
        t.setScreenName(GlobalApplication.getScreenName(name));
        t.send(new ScreenViewBuilder().build());

        //로그인
        loginLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_preference_login);
        // Login happens in another activity; when the user returns, onStart calls refreshViews so
        // the logged-in rows appear.
        loginLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(LoginActivity.class);
            }
        });

        //로그아웃
        logoutLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_preference_logout);
        // Logout order matters: flags are cleared first so that refreshViews, which reads them,
        // switches the screen to the logged-out layout.
        logoutLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(getContext(), StringRes.setting_menu_logout, Toast.LENGTH_SHORT).show();

                UserPrefs.setLoginState(getContext(), false);
                // Auto-login is cleared along with login, so the next launch does not sign the
                // user back in.
                UserPrefs.setAutoLoginState(getContext(), false);

                // Setting an empty string wipes the member's saved allergy info.
                new AllergyDao(getContext()).setAllergyInfo(""); //알러지 정보 초기화

                // Refreshes immediately instead of waiting for onStart, and also asks the host to
                // redraw its drawer; the cast requires the host to be MainActivity.
                refreshViews();
                ((MainActivity) getActivity()).refreshDrawer();

                // The currently saved school setting supplies both the non-member school name and
                // the id sent to the server.
                SchoolDatabase db = new SchoolDatabase(getContext());
                SchoolSetting setting = db.getSchoolSetting();

                UserPrefs.setNonSchoolInfo(getContext(),setting.getName());

                // Every value is sent as a string; for example, a stored grade of 2 is sent as "2"
                // and the school id 15 as "15", together with the device ID and student type.
                ServerApi.setNonmember(String.valueOf(setting.getId()), String.valueOf(UserPrefs.getNonGrade(getContext())), String.valueOf(UserPrefs.getNonGender(getContext())), MemberInfo.getDeviceID(getContext()), UserPrefs.getStudentType(getContext()), new ResponseCallback()
                {
                    @Override
                    public void onResponse(int statusCode, String responseBody)
                    {
                        // Only a 200 response is examined; any other status code is ignored.
                        if(statusCode == 200)
                        {
                            try
                            {
                                JSONObject obj = new JSONObject(responseBody);
                            } catch (JSONException e)
                            {
                            }
                        }
                    }
                });
            }
        });

        //로그인 정보
        emailText = (TextView) view.findViewById(ViewIds.tv_fragment_preference_email);

        //자동 로그인
        autoLoginLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_preference_autologin);
        autoLoginButton = (ImageButton) view.findViewById(ViewIds.btn_fragment_preference_autologin);
        // The click lands on the button, not on autoLoginLayout, which only controls visibility.
        autoLoginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleAutoLogin();
            }
        });

        //등록
        registerLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_preference_register);
        // Register is only visible while logged out, as set by refreshViews.
        registerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(RegisterMemberActivity.class);
            }
        });

        //회원 탈퇴
        quitLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_preference_quit);
        // Withdrawal opens its own screen; the state it changes is picked up by refreshViews on
        // the next onStart.
        quitLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), MemberWithdrawActivity.class);
                startActivity(intent);
            }
        });

        //비밀번호 재설정
        changePasswordLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_preference_change_password);
        changePasswordLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), ResetPasswordActivity.class);
                // Passes the stored email under the "email" key; the value may be null if none is
                // stored.
                intent.putExtra("email", UserPrefs.getEmail(getContext()));
                startActivity(intent);
            }
        });

        //개인정보 변경
        changeUserInfoLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_preference_change_userinfo);
        // Unlike the other rows, this switches the host's drawer to the MY item instead of
        // starting an activity.
        changeUserInfoLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.MY);
            }
        });

        //관심 학교 설정
        interestedChannelLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_preference_interestedchannel);
        // Each of the following rows simply opens its screen through launchActivity.
        interestedChannelLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(InterestedChannelActivity.class);
            }
        });

        //공지사항
        noticeLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_preference_notice);
        noticeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(NoticeActivity.class);
            }
        });

        //건의함
        suggestLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_preference_suggest);
        suggestLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(SuggestWriteActivity.class);
            }
        });

        //버전
        versionText = (TextView) view.findViewById(ViewIds.tv_fragment_preference_version);


        //서비스 이용 약관
        serviceLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_Service);
        // Terms and privacy rows stay visible whatever the login state.
        serviceLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(ServiceTermActivity.class);
            }
        });

        personalDataLayout = (LinearLayout) view.findViewById(ViewIds.ll_fragment_Personal_Data);
        personalDataLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(PrivacyStatementActivity.class);
            }
        });
        // The returned view already has every listener attached; visibility is set later in
        // onStart.
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Running on every start means that returning from login, register or withdraw screens
        // shows the current login state without a manual reload.
        refreshViews();
    }

    /**
     * Reads the stored flag and writes its inverse, updating the image to match; for example, a
     * stored true shows the off image and saves false.
     */
    private void toggleAutoLogin()
    {
        if (UserPrefs.isAutoLoginState(getContext()))
        {
            autoLoginButton.setImageResource(DrawableIds.common_toggle_off);
            UserPrefs.setAutoLoginState(getContext(), false);
        }
        else
        {
            autoLoginButton.setImageResource(DrawableIds.common_toggle_on);
            UserPrefs.setAutoLoginState(getContext(), true);
        }
    }

    /**
     * Chooses between two row sets from the login flag, then fills in the app version in either
     * case.
     */
    private void refreshViews()
    {
        if (UserPrefs.isLoginState(getActivity()))
        {
            loginLayout.setVisibility(View.GONE); // 로그인 안한경우
            logoutLayout.setVisibility(View.VISIBLE); // 로그인 한경우

            // When the email is null the previous text is left in place.
            if (UserPrefs.getEmail(getActivity()) != null)
                emailText.setText(UserPrefs.getEmail(getActivity()));

            autoLoginLayout.setVisibility(View.VISIBLE);
            registerLayout.setVisibility(View.GONE);
            changePasswordLayout.setVisibility(View.VISIBLE);
            changeUserInfoLayout.setVisibility(View.VISIBLE);
            quitLayout.setVisibility(View.VISIBLE);

            // Syncs the toggle image with the stored flag, since it may have changed while this
            // screen was not visible.
            if (UserPrefs.isAutoLoginState(getActivity()))
                autoLoginButton.setImageResource(DrawableIds.common_toggle_on);
            else
                autoLoginButton.setImageResource(DrawableIds.common_toggle_off);
        }
        else
        {
            // Logged-out branch: login and register are shown, and every member-only row is
            // hidden.
            loginLayout.setVisibility(View.VISIBLE); // 로그인 안한경우
            logoutLayout.setVisibility(View.GONE); // 로그인 한경우

            autoLoginLayout.setVisibility(View.GONE);
            registerLayout.setVisibility(View.VISIBLE);
            changePasswordLayout.setVisibility(View.GONE);
            changeUserInfoLayout.setVisibility(View.GONE);
            quitLayout.setVisibility(View.GONE);
        }

        // Stays null if the package lookup fails, and TextView.setText(null) then shows empty
        // text.
        String version = null;
        try
        {
            // Looks up this app's own package with flags 0; versionName is the user-facing version
            // string.
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        versionText.setText(version);
    }

    /**
     * Starts the given activity class with no extras, using the host activity as the context.
     */
    private void launchActivity(Class<?> cls)
    {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }
}
