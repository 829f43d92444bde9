/*
 * Shows class-friend timetables in one fragment container: it opens on a friend list fragment and
 * swaps in a single friend's timetable when moveFriendTimeTableDetail is called.
 */
package start.FoodTime.activity.time.timetable;

import android.os.Bundle;

import app.resource.BaseToolbarActivity;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import app.timetable2.FriendTimetableFragment;
import app.timetable2.FriendTimetableFragment2;

public class GetFriendTimeTableActivity extends BaseToolbarActivity {
    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_get_friend_timetable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText("우리반 친구 시간표 가져오기");
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_get_friend_timetable, FriendTimetableFragment2.newInstance()).commit();

   }

    /**
     * Replaces the list without adding to the back stack, so pressing back leaves the activity
     * instead of returning to the list.
     */
    public void moveFriendTimeTableDetail(int friendid, String socialname) {

        getSupportFragmentManager().beginTransaction().replace(ViewIds.fl_activity_get_friend_timetable, FriendTimetableFragment.newInstance(friendid,socialname)).commit();
    }
}
