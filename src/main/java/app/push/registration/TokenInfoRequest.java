package app.push.registration;

/**
 * Names the registration to look up: a token and its push type.
 */
public class TokenInfoRequest {
    private final String token;
    private final String pushType;

    public TokenInfoRequest(String token, String pushType) {
        this.token = token;
        this.pushType = pushType;
    }

    public String getToken() {
        return token;
    }

    public String getPushType() {
        return pushType;
    }
}
