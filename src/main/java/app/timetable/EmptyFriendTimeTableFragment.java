/*
 * Shows the placeholder screen for when no friend timetable exists. It inflates a fixed layout and
 * shows or hides a tip image and a comment text according to the UserPrefs login state. It also
 * wires one button that opens CreateTimeTableActivity and then finishes the hosting activity.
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
import start.FoodTime.object.UserPrefs;

public class EmptyFriendTimeTableFragment extends Fragment {

    /**
     * The argument Bundle is left empty, and nothing in this fragment reads it.
     */
    public static EmptyFriendTimeTableFragment newInstance() {
        EmptyFriendTimeTableFragment f = new EmptyFriendTimeTableFragment();
        Bundle buldle = new Bundle();
        f.setArguments(buldle);
        return f;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =  inflater.inflate(LayoutIds.fragment_friend_timetable_no, container, false);
        // Login state is read once per view creation, so the tip and comment keep their visibility
        // until the view is inflated again.
        if(UserPrefs.isLoginState(getContext())) {
            rootView.findViewById(ViewIds.iv_fragment_friend_tip).setVisibility(View.VISIBLE);
            rootView.findViewById(ViewIds.tv_fragment_friend_comment).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.iv_fragment_friend_tip).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.tv_fragment_friend_comment).setVisibility(View.GONE);
        }
        rootView.findViewById(ViewIds.btn_fragment_friend_notimetable_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CreateTimeTableActivity.class);
                startActivity(intent);
                // Finishing the host right after starting the create screen means pressing back
                // from that screen does not return here.
                getActivity().finish();
            }
        });
        return rootView;
    }
}
