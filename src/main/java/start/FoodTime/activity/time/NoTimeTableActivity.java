/*
 * Shows the timetable-creation screen. It fills one container with an empty-state fragment for
 * non-members or a friend timetable fragment for members, chosen by the stored user index.
 */
package start.FoodTime.activity.time;

import android.os.Bundle;

import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.storage.SubjectDatabase;

import app.timetable.EmptyFriendTimeTableFragment;
import app.timetable.FriendTimeTableFragment;

import start.FoodTime.object.UserPrefs;

public class NoTimeTableActivity extends BaseToolbarActivity {

    private SubjectDatabase timeTableBuilder = null;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_no_timetable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //타이틀 설정
        titleView.setText("시간표 만들기");


        //timeTableBuilder new instance

        timeTableBuilder = new SubjectDatabase(this);


        // A user index of -1 means no member is logged in. Any other value selects the member
        // fragment.
        if (UserPrefs.getUserIdx(NoTimeTableActivity.this) == -1) {

            //비회원일 경우

            getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_no_timetable, EmptyFriendTimeTableFragment.newInstance()).commit();

        } else {

            //보통회원일 경우

            getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_no_timetable, FriendTimeTableFragment.newInstance()).commit();


        }

    }

}
