/*
 * Turns OkHttp's background success and failure hooks into one onResponse(int, JSONObject) that
 * runs on the thread which created the callback. Each hook packs a status code and an optional
 * parsed object into a Message. The Handler built in the constructor then delivers that Message to
 * the subclass.
 */
package app.api2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseCallback implements Callback {
    private Handler handler;

    public JsonResponseCallback() {
        // Delivers the parsed result on the handler's thread
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int code = msg.what;
                JSONObject obj = null;

                if(msg.obj != null){
                    obj = (JSONObject)msg.obj;
                }

                onResponse(code, obj);
            }
        };
    }
    /**
     * code is the HTTP status, or 0 when the request failed; obj is null unless the body parsed as
     * a JSON object.
     */
    public abstract void onResponse(int code, JSONObject obj);

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = null;
        String str = "";
        JSONObject root = null;

        if(response != null && (body = response.body()) != null){
            str = body.string();

            if(!TextUtils.isEmpty(str)) {
                // Rewrites the text before parsing: {"a":[""]} becomes {"a":[]}, and each \"
                // becomes a plain quote.
                str = str.trim().replace("[\"\"]", "[]").trim().replace("\\\"", "\"");
            }
        }

        // Only text starting with { is parsed; an array body or a JSONException leaves root null,
        // while the status code is still sent.
        if(!TextUtils.isEmpty(str) && str.startsWith("{")){
            try{
                root = new JSONObject(str.trim());
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        handler.sendMessage(handler.obtainMessage(response.code(), root));
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Failure is reported as code 0 with no object, the same shape the subclass sees for an
        // unparsable body.
        handler.sendMessage(handler.obtainMessage(0, null));
    }
}
