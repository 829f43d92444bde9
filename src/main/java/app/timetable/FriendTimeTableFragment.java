/*
 * Offers two choices for friend timetables: create a new one or fetch a friend's. onCreateView
 * inflates the layout and attaches a click listener to each of two rows. Each listener starts its
 * activity with the hosting activity as context and then finishes that host.
 */
package app.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import start.FoodTime.activity.time.timetable.CreateTimeTableActivity;
import start.FoodTime.activity.time.timetable.GetFriendTimeTableActivity;

public class FriendTimeTableFragment extends Fragment {

    /**
     * Arguments are an empty Bundle, since the fragment takes no parameters.
     */
    public static FriendTimeTableFragment newInstance() {
        FriendTimeTableFragment f = new FriendTimeTableFragment();
        Bundle buldle = new Bundle();
        f.setArguments(buldle);
        return f;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_friend_timetable, container, false);
        rootView.findViewById(ViewIds.ll_fragment_friend_timetable_createtable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreateTimeTableActivity.class);
                startActivity(intent);
                // finish() runs right after startActivity, so the host is closed and pressing back
                // from CreateTimeTableActivity skips it.
                getActivity().finish();
            }
        });
        rootView.findViewById(ViewIds.ll_fragment_friend_timetable_gettable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GetFriendTimeTableActivity.class);
                startActivity(intent);
                // This uses the same start-then-finish order as the create row, here for
                // GetFriendTimeTableActivity.
                getActivity().finish();
            }
        });
        return rootView;

    }
}
