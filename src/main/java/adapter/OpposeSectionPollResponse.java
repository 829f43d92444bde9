package adapter;

import android.widget.Toast;

import http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a second-option vote sent from the oppose section.
 */
class OpposeSectionPollResponse extends ResponseCallback {
    final OpposeSectionClickListener listener;

    OpposeSectionPollResponse(OpposeSectionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(int statusCode, String data) {
        if (statusCode == 200) {
            try {
                JSONObject json = new JSONObject(data);
                // A "return" of 0 redraws the bar with the server's counts. A positive value shows
                // the vote-once toast. A negative value, a non-200 status or bad JSON is ignored.
                int returnCode = json.getInt("return");
                if (returnCode == 0) {
                    int agreeCount = json.getInt("poll1Count");
                    int opposeCount = json.getInt("poll2Count");
                    if (this.listener.holder.likeCountText.getTag() == this.listener.article) CommunityAdapter.showVoteResult(this.listener.adapter,
                            this.listener.article.getPoll1(),
                            this.listener.article.getPoll2(),
                            agreeCount, opposeCount, this.listener.holder);
                } else if (returnCode > 0) {
                    Toast.makeText(CommunityAdapter.getContext(this.listener.adapter),
                            "투표는 한번만 가능합니다.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException ignored) {
            }
        }
    }
}
