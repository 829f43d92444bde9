/*
 * Collects a name and phone number, sends them to the server's ID lookup, and hands a found email
 * and join date to the hosting FindIDPasswordActivity through findIDResult. onCreateView inflates
 * the layout, reports a screen view, binds the two inputs and wires the button. All lookup work
 * happens in the click listener and its asynchronous callback. The host activity must be a
 * FindIDPasswordActivity for results to be delivered, and the application must be a
 * GlobalApplication for the tracker lookup.
 */
package app.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.api2.ServerApi;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.member.register.FindIDPasswordActivity;

public class FindIdFragment extends Fragment {

    private final String tag = FindIdFragment.class.getSimpleName();

    private EditText nameInput = null;
    private EditText phoneInput = null;
    private Button findButton = null;

    public FindIdFragment() {

    }

    /**
     * Creates the fragment with an empty argument bundle, since the screen takes no input values.
     */
    public static FindIdFragment newInstance() {
        Bundle args = new Bundle();

        FindIdFragment fragment = new FindIdFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_findid, container, false);

        // Report this screen to the tracker
        String myName = this.getClass().getName();
        // Casts the application to GlobalApplication; getActivity() is non-null here because
        // onCreateView runs while the fragment is attached.
        Tracker myTracker = ((GlobalApplication)getActivity().getApplication()).getTracker();
        myTracker.setScreenName(GlobalApplication.getScreenName(myName));
        myTracker.send(new ScreenViewBuilder().build());

        nameInput = view.findViewById(ViewIds.etx_fragment_findid_name);
        phoneInput = view.findViewById(ViewIds.etx_fragment_findid_phonenumber);

        findButton = view.findViewById(ViewIds.btn_fragment_findid);
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation stops at the first empty field: an empty name shows a short toast and
                // moves focus to the name field before the phone is checked, and no request is
                // sent.
                if (nameInput.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), "이름을 입력해 주세요.", Toast.LENGTH_SHORT).show();
                    nameInput.requestFocus();
                    return;
                }

                if (phoneInput.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), "전화번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                    phoneInput.requestFocus();
                    return;
                }

                // Both values are sent as typed, with no trimming, so a name made only of spaces
                // passes the emptiness check.
                ServerApi.findID(nameInput.getText().toString(),
                        phoneInput.getText().toString(),
                        new ResponseCallback() {
                            @Override
                            public void onResponse(int code, String response) {
                                // Only response code 200 is parsed; other codes leave the screen
                                // unchanged.
                                if (code == 200) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String email = jsonObject.getString("email");
                                        String joinDate = jsonObject.getString("joindate");

                                        // An email of "0" is the server's no-match marker, so a
                                        // toast is shown and the form stays on screen; any other
                                        // value goes to the host with the join date.
                                        if (email.equals("0")) {
                                            Toast.makeText(getContext(), "등록된 정보와 일치하지 않습니다. 다시 입력해 주세요", Toast.LENGTH_SHORT).show();
                                        } else {
                                            FindIDPasswordActivity activity = (FindIDPasswordActivity)getActivity();
                                            // The callback can arrive after the fragment is
                                            // detached, when getActivity() returns null; the
                                            // result is then dropped.
                                            if (activity != null) {
                                                activity.findIDResult(email, joinDate);
                                            }
                                        }
                                    } catch (JSONException ex) {

                                    }
                                }
                            }
                        });
            }
        });

        return view;
    }

}
