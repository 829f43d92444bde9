/*
 * Runs a ten-minute countdown for an emailed verification code and submits the code the user types
 * to the server. onCreate reads the email and authKind arguments and starts the timer. The Handler
 * then reposts timerTask every second, and updateTimer both shows the remaining time and, at zero,
 * stops the timer and asks the listener to retry. The button handler validates the input and sends
 * it with a fresh random key. When the decoded error equals "0", it stops the timer and reports
 * success to the listener. setUserEmailAuthCheckListener must be called before either callback can
 * fire, because the listener is used without a null check.
 */
package start.FoodTime.activity.member.register;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.AesCipher;
import app.util.DialogUtils;
import app.util.LoadingDialog;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.resource.StringRes;

import http.ResponseCallback;

import java.net.URLDecoder;
import java.security.SecureRandom;

import org.json.JSONObject;

import start.FoodTime.object.MemberInfo;

import app.api2.ServerApi;

public class UserEmailAuthCheckFragment extends Fragment {

    public interface UserEmailAuthCheckListener {
        void userEmailAuthCheckSuccess(String email);
        void userEmailAuthCheckRetry();
    }

    private UserEmailAuthCheckListener listener = null;
    private TextView timeText = null;
    private EditText numberEditText = null;
    private String email = null;
    private int authKind = 0;
    /**
     * Starts at 600 seconds, and stopTimer resets it to 600, so a later startTimer counts a full
     * ten minutes again.
     */
    private int remainingSeconds = 10 * 60;
    private boolean timerRunning = false;
    private Handler handler = new Handler();
    /**
     * Reschedules itself only while timerRunning is true. stopTimer clears that flag and removes
     * pending posts, which ends the chain.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            updateTimer();
            if (timerRunning) {
                handler.postDelayed(timerTask, 1000);
            }
        }
    };

    public static UserEmailAuthCheckFragment newInstance(String email, int authKind) {
        Bundle bundle = new Bundle();
        UserEmailAuthCheckFragment fragment = new UserEmailAuthCheckFragment();
        bundle.putString("email", email);
        bundle.putInt("kbn", authKind);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateTimer() {
        // The time is shown before the decrement, so the first tick shows 10:00 (600 / 60 = 10,
        // 600 % 60 = 0) and a tick with 0 left shows 0:00 before expiring.
        timeText.setText(String.format(getString(StringRes.join_cert_time), remainingSeconds / 60, remainingSeconds % 60));
        if (remainingSeconds > 0) {
            remainingSeconds--;
        } else {
            // Stopping before the dialog keeps the task from reposting and showing the expiry
            // dialog again on the next tick.
            stopTimer();
            DialogUtils.show(getActivity(), "발송된 메일 인증 시간이 지났습니다.\n다시 인증요청 바랍니다.", StringRes.join_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.userEmailAuthCheckRetry();
                    dialog.dismiss();
                }
            });
        }
    }

    private void startTimer() {
        timerRunning = true;
        // post rather than postDelayed makes the first display happen without a one-second wait.
        handler.post(timerTask);
    }

    private void stopTimer() {
        timerRunning = false;
        handler.removeCallbacksAndMessages(null);
        remainingSeconds = 10 * 60;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            email = getArguments().getString("email");
            authKind = getArguments().getInt("kbn");
        }
        startTimer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.fragment_useremailauthcheck, container, false);
        timeText = view.findViewById(ViewIds.tv_fragment_useremailauthcheck_time);
        EditText editText = view.findViewById(ViewIds.etx_fragment_useremailauthcheck_email);
        editText.setText(email);
        numberEditText = view.findViewById(ViewIds.etx_fragment_useremailauthcheck_number);
        Button button = view.findViewById(ViewIds.btn_fragment_useremailauthcheck);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String numberText = numberEditText.getText().toString();
                if (TextUtils.isEmpty(numberText)) {
                    Toast.makeText(getContext(), "인증번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                    numberEditText.requestFocus();
                    return;
                }

                int number;
                try {
                    // Parsing as int drops leading zeros, so "0123" is sent as 123. Non-digit
                    // text, or a value outside the int range, falls into the catch.
                    number = Integer.parseInt(numberText);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "정확한 인증번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A new key is made for each submission, as the decimal text of a double in [0,
                // 1), and passed along with the request.
                final String AESKey = String.valueOf(new SecureRandom().nextDouble());
                LoadingDialog.show(getActivity());
                ServerApi.sendEmailCert(email, authKind, number, MemberInfo.getDeviceID(getContext()), AESKey, new ResponseCallback() {
                    @Override
                    public void onResponse(int response_code, String res) {
                        LoadingDialog.dismiss();
                        if (response_code == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                // Decodes the error field, removes every occurrence of this
                                // request's key, and counts as success only if exactly "0"
                                // remains.
                                if (AesCipher.AES_Decode(jsonObject.getString("error")).replace(AESKey, "").equals("0")) {
                                    stopTimer();
                                    listener.userEmailAuthCheckSuccess(email);
                                } else {
                                    DialogUtils.show(getActivity(), URLDecoder.decode(jsonObject.getString("message"), "UTF-8"));
                                }
                            } catch (Exception e) {
                                // Any JSON parse, AES decode or URL decode failure ends here with
                                // the generic retry message.
                                DialogUtils.show(getActivity(), "인증번호 확인을 실패하였습니다.\n잠시후 다시 실행해주세요.");
                            }
                        } else {
                            DialogUtils.show(getActivity(), "인증번호 확인을 실패하였습니다.\n잠시후 다시 실행해주세요.");
                        }
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping here stops further ticks from writing to this view's timeText or raising the
        // expiry dialog, and resets the count.
        stopTimer();
    }

    public void setUserEmailAuthCheckListener(UserEmailAuthCheckListener listener) {
        this.listener = listener;
    }
}
