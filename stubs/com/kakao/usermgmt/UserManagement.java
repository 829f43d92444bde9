// Stand-in for the older Kakao SDK's user API (not served by any registry): me() answers with the
// account this machine is configured with (system properties kakao.userId and kakao.nickname), and
// reports a closed session when there is none.
package com.kakao.usermgmt;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

public final class UserManagement {
    private static final UserManagement instance = new UserManagement();

    public static UserManagement getInstance() {
        return instance;
    }

    public void me(MeV2ResponseCallback callback) {
        if (!Session.getCurrentSession().isOpened()) {
            callback.onSessionClosed(new ErrorResult(-401));
            return;
        }
        callback.onSuccess(new MeV2Response(Long.parseLong(System.getProperty("kakao.userId")),
                System.getProperty("kakao.nickname", "")));
    }
}
