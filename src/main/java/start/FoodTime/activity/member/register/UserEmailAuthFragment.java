/*
 * Collects an email address, optionally asks the server whether it is already in use, then
 * requests a verification mail and hands the address to the listener. onCreateView reads the
 * arguments from newInstance. A supplied email is shown locked, checkDuplicate decides whether the
 * button goes through checkEmailOnServer first, and selectType is passed on to sendEmail. Each
 * server call shows the loading dialog and dismisses it when the response arrives, before
 * branching on the HTTP code and then the JSON body. The listener must be set before a send
 * succeeds, since requestUserEmailCheck is called on it without a null check.
 */
package start.FoodTime.activity.member.register;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.LoadingDialog;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.resource.StringRes;

import http.ResponseCallback;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.object.MemberInfo;

import app.api2.ServerApi;

public class UserEmailAuthFragment extends Fragment {

    /**
     * Bundle keys for the arguments. REGISTER_MEMBER, FIND_PASSWORD and EMAIL_APPEND are the
     * values newInstance expects for selectType.
     */
    public static final String SELECT_KEY = "select";
    public static final String CHECK_DUPLICATE_KEY = "checkduplicate";

    public static final int REGISTER_MEMBER = 0;
    public static final int FIND_PASSWORD = 1;
    public static final int EMAIL_APPEND = 2;

    /**
     * Stays REGISTER_MEMBER unless arguments override it. A missing key also yields 0 from getInt,
     * which is REGISTER_MEMBER again.
     */
    private int selectType = REGISTER_MEMBER;

    public interface UserEmailAuthListener {
        void requestUserEmailCheck(String email);
    }

    private UserEmailAuthListener listener = null;
    /**
     * Defaults to true only when there are no arguments. If arguments exist without this key,
     * getBoolean returns false and the duplicate check is skipped.
     */
    private boolean checkDuplicate = true;
    private EditText emailEditText = null;

    public static UserEmailAuthFragment newInstance(String email, boolean checkDuplicate, int selectType) {
        Bundle bundle = new Bundle();
        UserEmailAuthFragment fragment = new UserEmailAuthFragment();
        bundle.putString("email", email);
        bundle.putBoolean(CHECK_DUPLICATE_KEY, checkDuplicate);
        bundle.putInt(SELECT_KEY, selectType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void checkEmailOnServer(final String email) {
        LoadingDialog.show(getActivity());
        ServerApi.checkEmail(email, new ResponseCallback() {
            @Override
            public void onResponse(int response_code, String res) {
                LoadingDialog.dismiss();
                if (response_code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // Treats the "uid" value as a status code. 0 goes on to send the mail, 1
                        // shows the withdrawn-account message, 2 or more shows the
                        // already-registered message, and a negative value shows the generic
                        // failure.
                        int error = jsonObject.getInt("uid");
                        if (error == 0) {
                            // On success the send request is chained right away, so a second
                            // loading dialog follows the first.
                            sendAuthEmail(emailEditText.getText().toString());
                        } else if (error == 1) {
                            DialogUtils.show(getActivity(), getString(StringRes.auth_email_withdrawal));
                            emailEditText.requestFocus();
                        } else if (error > 1) {
                            DialogUtils.show(getActivity(), getString(StringRes.auth_email_already));
                            emailEditText.requestFocus();
                        } else {
                            DialogUtils.show(getActivity(), getString(StringRes.auth_email_fail));
                        }
                    } catch (JSONException e) {
                        DialogUtils.show(getActivity(), getString(StringRes.auth_email_fail));
                    }
                } else {
                    DialogUtils.show(getActivity(), getString(StringRes.auth_email_fail));
                }
            }
        });
    }

    private void sendAuthEmail(final String email) {
        LoadingDialog.show(getActivity());
        ServerApi.sendEmail(email, selectType, MemberInfo.getDeviceID(getContext()), new ResponseCallback() {
            @Override
            public void onResponse(int response_code, String res) {
                LoadingDialog.dismiss();
                if (response_code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        int error = jsonObject.getInt("error");
                        if (error == 0) {
                            // Success hands the address to the listener, which moves the flow on
                            // to entering the code.
                            listener.requestUserEmailCheck(email);
                        } else {
                            // The server message arrives URL-encoded and is decoded as UTF-8. A
                            // decoding or JSON failure falls to the catch and shows the generic
                            // send-failure text.
                            DialogUtils.show(getActivity(), URLDecoder.decode(jsonObject.getString("message"), "UTF-8"));
                        }
                    } catch (Exception e) {
                        DialogUtils.show(getActivity(), getString(StringRes.auth_email_send_fail));
                    }
                } else {
                    DialogUtils.show(getActivity(), getString(StringRes.auth_email_send_fail));
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.fragment_useremailauth, container, false);

        emailEditText = view.findViewById(ViewIds.etx_fragment_useremailauth_email);

        // Tapping the surrounding container hides the soft keyboard tied to the email field's
        // window.
        view.findViewById(ViewIds.ll_fragment_useremailauth_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
            }
        });

        if (getArguments() != null) {
            checkDuplicate = getArguments().getBoolean(CHECK_DUPLICATE_KEY);
            String email = getArguments().getString("email");
            selectType = getArguments().getInt(SELECT_KEY);
            if (email != null) {
                emailEditText.setText(email);
                // A pre-supplied address is locked, so the user can only send to that one.
                emailEditText.setEnabled(false);
            }
        }

        Button button = view.findViewById(ViewIds.btn_fragment_useremailauth);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty input first, then format, then either the server
                // duplicate check or a direct send, depending on checkDuplicate.
                if (emailEditText.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), StringRes.auth_email_input, Toast.LENGTH_SHORT).show();
                    emailEditText.requestFocus();
                } else if (AppUtils.checkEmail(emailEditText.getText().toString())) {
                    Toast.makeText(getContext(), StringRes.auth_email_error, Toast.LENGTH_LONG).show();
                    emailEditText.requestFocus();
                } else if (checkDuplicate) {
                    checkEmailOnServer(emailEditText.getText().toString());
                } else {
                    // With the duplicate check off, the mail is requested directly and the
                    // server's uid status is never consulted.
                    sendAuthEmail(emailEditText.getText().toString());
                }
            }
        });
        return view;
    }

    public void setUserEmailAuthListener(UserEmailAuthListener listener) {
        this.listener = listener;
    }
}
