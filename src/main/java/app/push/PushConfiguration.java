package app.push;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.Environment;

import java.util.Locale;

/**
 * The push project's app key and service zone, with the device's country and language.
 */
public class PushConfiguration {
    private final Context context;
    private final String appKey;
    private final Environment serviceZone;
    private final String country;
    private final String language;

    private PushConfiguration(Builder builder) {
        this.context = builder.context;
        this.appKey = builder.appKey;
        this.serviceZone = builder.serviceZone;
        this.country = builder.country;
        this.language = builder.language;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context, @NonNull String appKey) {
        return new Builder(context, appKey);
    }

    Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public Environment getServiceZone() {
        return serviceZone;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public static class Builder {
        private final Context context;
        private final String appKey;
        private Environment serviceZone = Environment.REAL;
        private String country = Locale.getDefault().getCountry();
        private String language = Locale.getDefault().getLanguage();

        public Builder(@NonNull Context context, @NonNull String appKey) {
            this.context = context.getApplicationContext();
            this.appKey = appKey;
        }

        public Builder setServiceZone(Environment serviceZone) {
            this.serviceZone = serviceZone;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public PushConfiguration build() {
            return new PushConfiguration(this);
        }
    }
}
