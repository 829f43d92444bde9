// Stand-in for the Kakao SDK v2 user profile (not served by any registry): the signed-in account's
// id and nickname.
package com.kakao.sdk.user.model;

public class User {
    private final long id;
    private final Account kakaoAccount;

    public User(long id, String nickname) {
        this.id = id;
        this.kakaoAccount = new Account(new Profile(nickname));
    }

    public long getId() {
        return id;
    }

    public Account getKakaoAccount() {
        return kakaoAccount;
    }

    public static class Account {
        private final Profile profile;

        Account(Profile profile) {
            this.profile = profile;
        }

        public Profile getProfile() {
            return profile;
        }
    }

    public static class Profile {
        private final String nickname;

        Profile(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
