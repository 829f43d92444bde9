package app.push.registration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import app.push.PushLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag IDs for one user. The set is stored as passed, so later changes by the caller show up here
 * and in toJson.
 */
public class UserTags {
    private static final String TAG = "nncij";

    private final String userId;
    private final Set<String> tagIds;

    /**
     * {@link UserTags} 객체를 생성합니다.
     *
     * @param userId   사용자 고유 식별자
     * @param tagIds 앱 사용자에게 설정되는 태그 ID 목록
     */
    public UserTags(@NonNull String userId, @Nullable Set<String> tagIds) {
        this.userId = userId;
        this.tagIds = tagIds;
    }

    /**
     * 태그 정보를 반환합니다.
     *
     * @return tags 정보
     */
    @Nullable
    public Set<String> getTagIds() {
        return tagIds;
    }

    /**
     * 사용자 고유 식별자 정보를 반환합니다.
     *
     * @return userId 값
     */
    @NonNull
    public String getUserId() {
        return userId;
    }

    /**
     * JSON 형태로 변환합니다
     *
     * @return JSON 형태의 객체
     */
    @Nullable
    public JSONObject toJson() {
        // A null set yields null rather than an empty array; the result carries only tagIds, never
        // userId.
        if (tagIds == null) {
            return null;
        }

        try {
            // Array order follows the set's iteration order.
            return new JSONObject().put("tagIds", new JSONArray(tagIds));
        } catch (JSONException e) {
            PushLogger.error(TAG, "fail to convert json object", e);
        }

        return null;
    }

    @NonNull
    @Override
    public String toString() {
        try {
            return new JSONObject()
                    .put("userId", userId)
                    .put("tagIds", tagIds)
                    .toString(2);
        } catch (JSONException e) {
        }
        return super.toString();
    }
}
