/*
 * Collects an email and a name, asks the server's password lookup to verify them, and on a match
 * tells the hosting FindIDPasswordActivity to continue with email authentication through
 * moveUserEmailAuth. onCreateView reports a screen view, binds the inputs and wires the button.
 * Validation, a loading dialog and the asynchronous request all run from the click listener. The
 * loading dialog shown before the request is closed at the start of the response callback.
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
import app.util.LoadingDialog;

import http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.member.register.FindIDPasswordActivity;

public class FindPasswordFragment extends Fragment {

    private EditText emailInput = null;
    private EditText nameInput = null;
    private Button findButton = null;

    public FindPasswordFragment() {

    }

    /**
     * Creates the fragment with an empty argument bundle; nothing is read back from it.
     */
    public static FindPasswordFragment newInstance() {
        Bundle args = new Bundle();

        FindPasswordFragment fragment = new FindPasswordFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_findpassword, container, false);

        // Report this screen to the tracker
        String myName = this.getClass().getName();
        Tracker myTracker = ((GlobalApplication)getActivity().getApplication()).getTracker();
        myTracker.setScreenName(GlobalApplication.getScreenName(myName));
        myTracker.send(new ScreenViewBuilder().build());

        emailInput = view.findViewById(ViewIds.etx_fragment_findpassword_email);
        nameInput = view.findViewById(ViewIds.etx_fragment_findpassword_name);

        findButton = view.findViewById(ViewIds.btn_fragment_findpassword);
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are checked in order, email first; the first empty one gets a toast and
                // focus, and the click ends without a request.
                if (emailInput.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), "이메일을 입력해 주세요.", Toast.LENGTH_SHORT).show();
                    emailInput.requestFocus();
                    return;
                }

                if (nameInput.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), "이름을 입력해 주세요.", Toast.LENGTH_SHORT).show();
                    nameInput.requestFocus();
                    return;
                }

                // Shown against the host activity before the request starts; it stays up until the
                // callback below runs.
                LoadingDialog.show(FindPasswordFragment.this.getActivity());

                ServerApi.findPassword(emailInput.getText().toString(),
                        nameInput.getText().toString(),
                        new ResponseCallback() {
                            @Override
                            public void onResponse(int code, String response) {
                                // Dismissed before any code check, so the dialog closes for every
                                // response code, not only 200.
                                LoadingDialog.dismiss();

                                if (code == 200) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String email = jsonObject.getString("email");

                                        // An email value of "0" marks a failed match and keeps the
                                        // user on this form with a toast; any other value is taken
                                        // as the account email and passed to the host.
                                        if (email.equals("0")) {
                                            Toast.makeText(getContext(), "등록된 정보와 일치하지 않습니다. 다시 입력해 주세요", Toast.LENGTH_SHORT).show();
                                        } else {
                                            FindIDPasswordActivity activity = (FindIDPasswordActivity)getActivity();
                                            // Skips the hand-off when the fragment has been
                                            // detached by the time the response arrives.
                                            if (activity != null) {
                                                activity.moveUserEmailAuth(email);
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
