/*
 * Lets the user pick interested channels by hosting a channel-selection fragment in its keep mode
 * and acting as that fragment's result listener. The fragment does the selecting and saving; once
 * it reports completion, this activity switches the main screen's drawer to the channel section
 * and closes. Whenever the screen resumes without a logged-in user, a dialog sends the user to
 * registration or login instead.
 */
package start.FoodTime.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.util.DialogUtils;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.member.login.LoginActivity;
import start.FoodTime.activity.member.register.RegisterMemberActivity;
import start.FoodTime.object.UserPrefs;

public class InterestedChannelActivity extends BaseToolbarActivity implements SelectInterestedChannelFragment.ResultListener {

    private GridView gridView = null;
    private SelectInterestedChannelFragment channelFragment = null;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_interestedchannel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText("관심채널 설정");

        // fragment 초기화
        channelFragment = SelectInterestedChannelFragment.newInstance(SelectInterestedChannelFragment.KEEP);
        channelFragment.setResultListener(this);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_interested_channel, channelFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This check runs on every resume, not only at creation, so returning to this screen while
        // logged out prompts again. Either choice opens the matching screen and finishes this one,
        // so the user does not come back to the channel list.
        if(!UserPrefs.isLoginState(this)) {
            DialogUtils.show(this, "관심 채널 설정을 위해선 회원가입이 필요합니다.", "회원가입 하기", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(getApplicationContext(), RegisterMemberActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, "로그인 하기", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onSettedChannel() {
        // Relies on GlobalApplication.mainActivity being set. The drawer moves to the channel
        // section before this activity finishes.
        GlobalApplication.mainActivity.onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CHANNEL);

        finish();
    }
}
