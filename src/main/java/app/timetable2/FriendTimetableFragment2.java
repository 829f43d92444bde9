/*
 * Shows the friends' shared timetables for the signed-in user's school, grade and class, and opens
 * one friend's detail screen when an entry is tapped. onCreateView reads the stored school
 * setting, fills the header and binds the list to a TimetableListAdapter; if no setting exists it
 * closes the host activity instead. Each onStart clears the adapter and calls loadFriendTimetable,
 * which works out the school year and semester from the current month and asks the server for the
 * list. The response callback then fills the adapter and switches between the data and empty
 * layouts.
 */
package app.timetable2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.api2.ServerApi;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.storage.SchoolDatabase;

import adapter.TimetableListAdapter;

import http.ResponseCallback;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import school2.SchoolSetting;
import school2.ShareInfo;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.time.timetable.GetFriendTimeTableActivity;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

public class FriendTimetableFragment2 extends Fragment {

    private final String tag = FriendTimetableFragment2.class.getSimpleName();
    private TextView schoolInfoText = null;
    private TextView changeSchoolButton = null;
    private ListView listView = null;
    private TextView moreText = null;
    /**
     * Shared by the list view, the item click handler and the server callback; onStart empties it
     * before each reload.
     */
    private TimetableListAdapter adapter = null;
    /**
     * dataLayout and emptyLayout are switched together after a parsed response: one becomes
     * VISIBLE and the other GONE.
     */
    private LinearLayout dataLayout = null;
    private RelativeLayout emptyLayout = null;

    public static FriendTimetableFragment2 newInstance() {

        Bundle args = new Bundle ();

        FriendTimetableFragment2 fragment = new FriendTimetableFragment2 ();
        fragment.setArguments (args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate (LayoutIds.fragment_friend_timetablelist, container, false);

        SchoolDatabase schoolStore = new SchoolDatabase (getContext ());
        SchoolSetting schoolSetting = schoolStore.getSchoolSetting ();

        adapter = new TimetableListAdapter (getContext ());

        schoolInfoText = (TextView) view.findViewById (ViewIds.tv_fragment_friend_timetablelist_schoolinfo);

        // Without a stored school setting the host activity is finished and the view is returned
        // early, so the list, buttons and layouts below are never bound.
        if (schoolSetting == null) {
            Toast.makeText (getContext (), "학교 정보가 없습니다.", Toast.LENGTH_SHORT).show ();
            getActivity ().finish ();
            return view;
        }


        dataLayout = (LinearLayout) view.findViewById (ViewIds.ll_fragment_friend_timetablelist_isdata);
        emptyLayout = (RelativeLayout) view.findViewById (ViewIds.rl_fragment_friend_timetablelist);

        String schoolName = schoolSetting.getName ();
        int grade = MemberInfo.getGrade (getContext ());
        String half = MemberInfo.getHalf (getContext ());

        // The header joins school name, grade and class; for example, grade 2 and half "3" give
        // the school name followed by 2학년 3반.
        schoolInfoText.setText (schoolName + " " + grade + "학년 " + half + "반");

        changeSchoolButton = (TextView) view.findViewById (ViewIds.tv_fragment_friend_timetablelist_changeschool);
        changeSchoolButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Calls moveMyInfo on the main activity held in GlobalApplication, then closes the
                // host activity.
                GlobalApplication.mainActivity.moveMyInfo ();
                getActivity ().finish ();
            }
        });

        listView = (ListView) view.findViewById (ViewIds.lv_fragment_friend_timetablelist_list);
        moreText = (TextView) view.findViewById (ViewIds.tv_fragment_friend_timetablelist_more);

        listView.setAdapter (adapter);

        listView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Adapter items are the ShareInfo objects built in loadFriendTimetable; the host
                // must be a GetFriendTimeTableActivity, which receives the friend's id and
                // nickname.
                ShareInfo d = (ShareInfo) adapter.getItem (position);

                ((GetFriendTimeTableActivity) getActivity ()).moveFriendTimeTableDetail (d.getId (), d.getNickName ());
            }
        });

        return view;
    }

    private void loadFriendTimetable() {

        Calendar calendar = Calendar.getInstance ();
        int year = calendar.get (Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12 before the semester
        // rule below is applied.
        int month = calendar.get (Calendar.MONTH) + 1;
        int semester = 1;

        // 3~8월은 1학기, 그 외는 2학기 (1~2월은 전년도 2학기)
        if (month < 3 || month >= 9) {
            // Example: in month 2 of year Y the request uses year Y-1 and semester 2, while in
            // month 10 it uses year Y and semester 2.
            if (month == 1 || month == 2) {
                year = year - 1;
            }
            semester = 2;
        }

        int userIdx = UserPrefs.getUserIdx (getContext ());
        // Nothing is shown until this callback runs, and a non-200 status returns without touching
        // any view.
        ServerApi.getFriendTimetableList (userIdx, year, semester, new ResponseCallback () {
            @Override
            public void onResponse(int statusCode, String body) {
                if (statusCode != 200) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject (body);
                    JSONArray array = jsonObject.getJSONArray("timetables");
                    int count = array.length();

                     // An array whose only element is an empty string is treated like an empty
                     // list and shows the empty layout.
                     if(count >0  && !array.toString ().equals ("[\"\"]")){
                         dataLayout.setVisibility (View.VISIBLE);
                         emptyLayout.setVisibility (View.GONE);
                         for (int i = 0; i < array.length (); i++) {
                             JSONObject object = array.getJSONObject (i);
                             ShareInfo shareInfo = new ShareInfo ();
                             // Each entry must carry the id, nickname and share count keys; a
                             // missing or mistyped value throws JSONException, which ends parsing.
                             shareInfo.setId (object.getInt (ShareInfo.IDX_KEY));
                             shareInfo.setNickName (object.getString (ShareInfo.NICKNAME_KEY));
                             shareInfo.setShareCount (object.getInt (ShareInfo.SHARECOUNT_KEY));
                             adapter.add (shareInfo);
                         }
                         adapter.notifyDataSetChanged ();
                     }else{
                         dataLayout.setVisibility (View.GONE);
                         emptyLayout.setVisibility (View.VISIBLE);
                     }

                } catch (JSONException e) {
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart ();

        // Clearing first keeps entries from being duplicated when the fragment starts again and
        // the list is reloaded.
        adapter.clear ();
        loadFriendTimetable ();
    }
}
