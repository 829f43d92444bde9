package app.util;

/**
 * Where the backend lives. Its host name is resolved like every other host the app names, so one
 * hosts entry points the app at a server.
 */
public class ServerConfig {
    private static final String HOST = "https://api.example:8443";

    public String getServer_host() {
        return HOST;
    }

    public String getServer_file_host() {
        return HOST;
    }

    public String getServer_file_dir() {
        return HOST + "/upload";
    }

    public String getServiceTermURL() {
        return HOST + "/html/terms.html";
    }

    public String getPrivacyURL() {
        return HOST + "/html/privacy.html";
    }

    public String getURL_SHOP_MAIN() {
        return HOST + "/shop/main.asp";
    }

    public String getURL_SHOP_GIFTCON() {
        return HOST + "/shop/giftcon.asp";
    }
}
