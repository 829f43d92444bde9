/*
 * Runs one user-tag request against the push server for the session's user, picked by the action
 * string given at construction. execute checks the user ID, reads the app key and service zone
 * from the session's configuration, and dispatches to a get, set, add, remove or clear routine,
 * each building its own UserTagApi. Each change is followed by a fresh fetch, so on success the
 * callback gets the server's tag set after the change. Failures go through handleError. Every
 * result, success or not, reaches the callback through notifyResult on the UI thread, with null
 * tags on errors.
 */
package app.push.token;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.Environment;
import com.cynovio.android.push.CynoVioPushException;
import com.cynovio.android.push.flow.PushFlow;
import com.cynovio.android.push.tag.UserTagCallback;

import java.util.HashSet;
import java.util.Set;

import app.push.PushConfiguration;
import app.push.PushResult;
import app.push.UserSession;

import app.push.registration.UserTagApi;
import app.push.registration.UserTags;

import util.StringUtils;
import util.UiThreadUtils;

public class UserTagExecutor implements PushFlow {
    private final Context context;

    private final UserSession userSession;

    private final String tagAction;

    /**
     * Tags the action works on; may be null, which for SET means clear all tags rather than set an
     * empty list.
     */
    private final Set tags;

    private final UserTagCallback callback;

    public UserTagExecutor(@NonNull Context context,

                           @NonNull UserSession userSession,

                           @NonNull String tagAction,

                           @Nullable Set<String> tags,

                           @NonNull UserTagCallback callback) {
        this.context = context;
        this.userSession = userSession;
        this.tagAction = tagAction;
        this.tags = tags;
        this.callback = callback;
    }

    /**
     * Maps a push exception to a PushResult: code 40401 becomes 102 with the message "UserId not
     * found.", any other code becomes 104 keeping the exception's message; the exception is
     * attached either way and no tags are returned.
     */
    private void handleError(final CynoVioPushException e) {
        int code;
        String message = e.getMessage();

        if (e.getCode() == 40401) {
            message = "UserId not found.";
            code = 102;
        } else {
            code = e.getCode() == 40401 ? 106 : 104;
        }

        notifyResult(new PushResult(code, message, e), null);
    }

    /**
     * Adds the given tags, then chains into getTags so the caller sees the whole tag set rather
     * than the add response.
     */
    private void addTags(final String appKey, final Environment serviceZone, final UserTags userTags) {
        new UserTagApi(context, serviceZone).add(appKey, userTags, new com.cynovio.android.push.api.PushApiCallback<Set<String>>() {
            @Override
            public void onSuccess(Set<String> result) {
                getTags(appKey, serviceZone, userTags);
            }

            @Override
            public void onFailure(CynoVioPushException e) {
                handleError(e);
            }
        });
    }

    /**
     * Posts the callback onto the UI thread, so network callbacks can report directly; resultTags
     * is null for errors.
     */
    private void notifyResult(final PushResult result, final Set resultTags) {
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, resultTags);
            }
        });
    }

    /**
     * Fetches the user's current tags and reports them as a success; this is also the last step of
     * set, add and remove.
     */
    private void getTags(String appKey, Environment serviceZone, final UserTags userTags) {
        UserTagApi userTagApi = new UserTagApi(context, serviceZone);
        userTagApi.get(appKey, userTags, new com.cynovio.android.push.api.PushApiCallback<Set<String>>() {
            @Override
            public void onSuccess(Set<String> result) {
                notifyResult(PushResult.newSuccess(), result);
            }

            @Override
            public void onFailure(CynoVioPushException e) {
                handleError(e);
            }
        });
    }

    /**
     * Clears every tag in two round trips: fetch the current set, then remove exactly that set
     * under the same user ID.
     */
    private void clearTags(final String appKey, final Environment serviceZone, final UserTags userTags) {
        final UserTagApi userTagApi = new UserTagApi(context, serviceZone);

        // 최신의 서버 태그 목록을 조회합니다.
        userTagApi.get(appKey, userTags, new com.cynovio.android.push.api.PushApiCallback<Set<String>>() {
            @Override
            public void onSuccess(Set<String> result) {
                // Nothing is stored, so success with an empty set is reported without a remove
                // call.
                if (result.size() == 0) {
                    notifyResult(PushResult.newSuccess(), new HashSet());
                } else {
                    // 모든 태그를 해지하기 위해 REMOVE API 를 호출합니다.
                    UserTags tagsToRemove = new UserTags(userTags.getUserId(), result);
                    userTagApi.remove(appKey, tagsToRemove, new com.cynovio.android.push.api.PushApiCallback<Set<String>>() {
                        @Override
                        public void onSuccess(Set<String> result) {
                            // Reports an empty set directly instead of fetching again, since
                            // everything fetched was just removed.
                            notifyResult(PushResult.newSuccess(), new HashSet());
                        }

                        @Override
                        public void onFailure(CynoVioPushException e) {
                            handleError(e);
                        }
                    });
                }
            }

            @Override
            public void onFailure(CynoVioPushException e) {
                handleError(e);
            }
        });
    }

    /**
     * Removes the given tags, then re-fetches so the reported set is what remains.
     */
    private void removeTags(final String appKey, final Environment serviceZone, final UserTags userTags) {
        UserTagApi userTagApi = new UserTagApi(context, serviceZone);
        userTagApi.remove(appKey, userTags, new com.cynovio.android.push.api.PushApiCallback<Set<String>>() {
            @Override
            public void onSuccess(Set<String> result) {
                getTags(appKey, serviceZone, userTags);
            }

            @Override
            public void onFailure(CynoVioPushException e) {
                handleError(e);
            }
        });
    }

    /**
     * Replaces the user's tags with the given set, then re-fetches; execute only calls this with a
     * non-empty set.
     */
    private void setTags(final String appKey, final Environment serviceZone, final UserTags userTags) {
        UserTagApi userTagApi = new UserTagApi(context, serviceZone);
        userTagApi.set(appKey, userTags, new com.cynovio.android.push.api.PushApiCallback<Set<String>>() {
            @Override
            public void onSuccess(Set<String> result) {
                getTags(appKey, serviceZone, userTags);
            }

            @Override
            public void onFailure(CynoVioPushException e) {
                handleError(e);
            }
        });
    }

    @Override
    public void execute() {
        String userId = userSession.getUserId();

        // Without a user ID no request is made and the callback gets code 102 at once.
        if (StringUtils.isEmpty(userId)) {
            notifyResult(new PushResult(102, "User ID is not set."), null);
            return;
        }

        PushConfiguration configuration = userSession.getConfiguration();
        String appKey = configuration.getAppKey();
        Environment serviceZone = configuration.getServiceZone();

        UserTags userTags = new UserTags(userId, tags);
        if (tagAction.equals("GET")) {
            getTags(appKey, serviceZone, userTags);
        } else if (tagAction.equals("SET")) {
            // A SET with null or no tags is handled like REMOVE_ALL, e.g. SET with an empty set
            // clears everything via clearTags.
            if (tags != null && tags.size() > 0)
                setTags(appKey, serviceZone, userTags);
            else
                clearTags(appKey, serviceZone, userTags);
        } else if (tagAction.equals("ADD")) {
            addTags(appKey, serviceZone, userTags);
        } else if (tagAction.equals("REMOVE")) {
            removeTags(appKey, serviceZone, userTags);
        } else if (tagAction.equals("REMOVE_ALL")) {
            clearTags(appKey, serviceZone, userTags);
        } else {
            // Action strings are matched exactly and case-sensitively; anything else reports code
            // 106 without a network call.
            notifyResult(new PushResult(106, "Unknown user tag action."), null);
        }
    }
}
