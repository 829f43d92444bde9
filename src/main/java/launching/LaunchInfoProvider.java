package launching;

import android.content.Context;

import com.cynovio.android.Environment;
import com.cynovio.android.http.HttpRequest;
import com.cynovio.android.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import httpclient.HttpExecutor;

/**
 * Fetches the project's launch settings (blocking; called on the SDK's background thread).
 */
public class LaunchInfoProvider {
    private final Environment zone;
    private final String projectId;

    public LaunchInfoProvider(Context context, Environment zone, String projectId) {
        this.zone = zone;
        this.projectId = projectId;
    }

    /** Null when the server cannot be reached or gives no settings. */
    public LaunchInfo getLaunchInfo() {
        String prefix = zone == Environment.ALPHA ? "alpha-" : zone == Environment.BETA ? "beta-" : "";
        try {
            HttpResponse response = HttpExecutor.execute(HttpRequest.newBuilder()
                    .setUrl("https://" + prefix + "api-launching.cloud.toast.com/launching/v1/projects/" + projectId).build());
            return response.isSuccessful() ? new LaunchInfo(new JSONObject(response.getBody())) : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
