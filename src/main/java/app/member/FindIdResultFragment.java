/*
 * Displays a found account email and join date passed in through fragment arguments, and returns
 * the user to the login screen on confirm. newInstance stores both values under the keys "email"
 * and "joindate", onCreate reads them back into fields, and onCreateView puts them into two text
 * views.
 */
package app.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import start.FoodTime.activity.member.login.LoginActivity;

public class FindIdResultFragment extends Fragment {

    private String email = null;
    private String joinDate = null;

    private TextView emailView = null;
    private TextView joinDateView = null;

    private Button confirmButton = null;

    public FindIdResultFragment() {

    }

    /**
     * Values are stored exactly as given, including null.
     */
    public static FindIdResultFragment newInstance(String email,String joinDate) {
        Bundle args = new Bundle();

        FindIdResultFragment fragment = new FindIdResultFragment();

        args.putString("email", email);
        args.putString("joindate", joinDate);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, and setText(null) then shows empty text.
        if (getArguments() != null) {
            email = getArguments().getString("email");
            joinDate = getArguments().getString("joindate");
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_findid_result, container, false);

        emailView = view.findViewById(ViewIds.tv_fragment_findid_result_id);
        emailView.setText(email);

        joinDateView = view.findViewById(ViewIds.tv_fragment_findid_result_joindate);
        joinDateView.setText(joinDate);

        confirmButton = view.findViewById(ViewIds.btn_fragment_findid_result);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts LoginActivity and then finishes the host activity, so pressing back from
                // login does not return to this result screen.
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        return view;
    }

}
