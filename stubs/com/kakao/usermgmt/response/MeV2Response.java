// Stand-in for the older Kakao SDK's me() answer (not served by any registry): id and nickname.
package com.kakao.usermgmt.response;

public class MeV2Response {
    private final long id;
    private final String nickname;

    public MeV2Response(long id, String nickname) {
        this.id = id;
        this.nickname = nickname;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
