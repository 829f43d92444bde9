// Stand-in for Google Analytics' Tracker (not served by any registry), under the name the app uses.
// It takes the screen name and the hits it is sent, and sends nothing: nothing leaves the device.
package analytics;

import java.util.Map;

public class Tracker {
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }
}
