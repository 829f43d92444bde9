// Stand-in for Google Analytics' Tracker (not served by any registry), under the name the app uses.
// It keeps the screen name and the hits it is sent in memory; nothing leaves the device.
package analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("&cd", screenName);
        hits.add(sent);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
