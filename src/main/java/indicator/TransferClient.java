package indicator;

import android.content.Context;
import android.os.Build;

import com.cynovio.android.Environment;
import com.cynovio.android.SdkCore;
import com.cynovio.android.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import httpclient.HttpExecutor;
import launching.LaunchInfo;

/**
 * Sends the daily device and app indicators of the listed policies to the indicator collector.
 */
public class TransferClient {
    private final Context context;
    private final Environment zone;

    public TransferClient(Context context, Environment zone) {
        this.context = context.getApplicationContext();
        this.zone = zone;
    }

    public void sendIndicators(LaunchInfo launchInfo, List policies) throws MalformedURLException {
        String prefix = zone == Environment.ALPHA ? "alpha-" : zone == Environment.BETA ? "beta-" : "";
        try {
            JSONObject body = new JSONObject()
                    .put("projectId", SdkCore.getInstance().getProjectId())
                    .put("deviceId", SdkCore.getInstance().getDeviceId(context))
                    .put("installationId", SdkCore.getInstance().getInstallationId(context))
                    .put("packageName", context.getPackageName())
                    .put("deviceModel", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("policies", new JSONArray(policies));
            HttpExecutor.execute(HttpRequest.newBuilder().setMethod("POST")
                    .setUrl("https://" + prefix + "api-indicator.cloud.toast.com/indicator/v1/indicators")
                    .addHeader("Content-Type", "application/json").setBody(body.toString()).build());
        } catch (MalformedURLException e) {
            throw e;
        } catch (IOException | JSONException e) {
            com.cynovio.android.Logger.w("TransferClient", "Failed to send indicators", e);
        }
    }
}
