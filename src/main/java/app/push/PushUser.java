/*
 * Push user value built through a nested builder that holds two separate identifiers, id and
 * userId.
 */
package app.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PushUser {
    private final String id;
    private final String userId;

    private PushUser(@NonNull PushUserBuilder builder) {
        this.id = builder.id;
        this.userId = builder.userId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    public static class PushUserBuilder {
        private String id;
        private String userId;

        public PushUserBuilder(@NonNull String userId) {
            // The constructor argument is stored as id, not userId; userId stays null until
            // setUserId is called.
            this.id = userId;
        }

        public PushUser build() {
            return new PushUser(this);
        }

        @NonNull
        public PushUserBuilder setUserId(@Nullable String userId) {
            // Returns the builder so calls can be chained before build.
            this.userId = userId;
            return this;
        }
    }
}
