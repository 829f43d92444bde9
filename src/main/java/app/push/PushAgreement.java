package app.push;

import androidx.annotation.NonNull;

/**
 * The user's consent sent with a push registration: notifications, advertisements and
 * advertisements at night. Advertisement consent is off unless set.
 */
public class PushAgreement {
    private final boolean notifications;
    private final boolean advertisements;
    private final boolean nightAdvertisements;

    private PushAgreement(PushAgreementBuilder builder) {
        this.notifications = builder.notifications;
        this.advertisements = builder.advertisements;
        this.nightAdvertisements = builder.nightAdvertisements;
    }

    @NonNull
    public static PushAgreementBuilder newBuilder(boolean allowNotifications) {
        return new PushAgreementBuilder(allowNotifications);
    }

    @NonNull
    public static PushAgreement defaultAgreement() {
        return newBuilder(true).build();
    }

    public boolean allowNotifications() {
        return notifications;
    }

    public boolean allowAdvertisements() {
        return advertisements;
    }

    public boolean allowNightAdvertisements() {
        return nightAdvertisements;
    }

    public static class PushAgreementBuilder {
        private final boolean notifications;
        private boolean advertisements;
        private boolean nightAdvertisements;

        PushAgreementBuilder(boolean notifications) {
            this.notifications = notifications;
        }

        public PushAgreementBuilder setAllowAdvertisements(boolean allow) {
            this.advertisements = allow;
            return this;
        }

        public PushAgreementBuilder setAllowNightAdvertisements(boolean allow) {
            this.nightAdvertisements = allow;
            return this;
        }

        public PushAgreement build() {
            return new PushAgreement(this);
        }
    }
}
