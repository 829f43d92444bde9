package app.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns OkHttp's background callback into onResponse(int, String) on the main thread. The status is
 * the HTTP code, or 0 with an empty body when the call failed.
 */
public abstract class ResponseCallback implements Callback {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onResponse(int statusCode, String body);

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        String text;
        try {
            text = body == null ? "" : body.string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        int code = response.code();
        handler.post(() -> onResponse(code, text));
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        handler.post(() -> onResponse(0, ""));
    }
}
