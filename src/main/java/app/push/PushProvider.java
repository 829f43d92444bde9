/*
 * Abstract base for push token sources that keeps its construction context; subclasses name their
 * push type and deliver a token through a callback.
 */
package app.push;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.push.RequestTokenCallback;

public abstract class PushProvider {

    public final Context mContext;


    public PushProvider(@NonNull Context context) {
        this.mContext = context;
    }

    public abstract String getPushType();

    public abstract void requestToken(@NonNull Context context, @NonNull RequestTokenCallback callback);
}
