package start.FoodTime.activity.community;

import android.app.Activity;

import app.api2.CommunityApi;

import school2.Reply;

/**
 * Writes a reply beneath a comment of a community article (isCommunity) or of a meal photo. The
 * caller reloads the comment list in onSuccess.
 */
public class CommunityCommentWriteDialog extends CommentInputDialog {

    public CommunityCommentWriteDialog(final Activity c, final int articleIdx, final Reply reply, final int userIdx,
            final boolean isCommunity, final WriteResultListener listener) {
        super(c, "댓글 작성", null, "댓글 작성 실패.", (contents, callback) -> {
            if (isCommunity)
                CommunityApi.addComment(articleIdx, contents, reply.getIdx(), userIdx, callback);
            else
                CommunityApi.addPaparazziComment(articleIdx, contents, reply.getIdx(), userIdx, callback);
        }, contents -> {
            if (listener != null)
                listener.onSuccess();
        });
    }

    public interface WriteResultListener {
        void onSuccess();
    }
}
