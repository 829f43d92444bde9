package url;

/**
 * The last step before an SDK URL is used. The collector hosts are pointed at other machines by
 * name resolution, so the URL goes out as built.
 */
public final class UrlResolver {
    public static String resolve(String url) {
        return url;
    }
}
