package launching;

import org.json.JSONObject;

/**
 * The project's launch settings from the launching server.
 */
public class LaunchInfo {
    private final JSONObject json;

    LaunchInfo(JSONObject json) {
        this.json = json;
    }

    /** True when the project chose its own indicator policies instead of the app details only. */
    public boolean isOptionalPoliciesEnabled() {
        return json.optBoolean("optionalPolicies");
    }
}
