package start.FoodTime.activity.community;

import android.app.Activity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import app.api2.CommunityApi;
import app.util.AppUtils;

import school2.Reply;

/**
 * Edits a comment of a community article (isCommunity) or of a meal photo. After the server accepts
 * the change, the new text is written into the same Reply and passed to the listener.
 */
public class CommunityCommentEditDialog extends CommentInputDialog {
    public interface ResultListener {
        void onSuccess(Reply reply);
    }

    public CommunityCommentEditDialog(final Activity c, final Reply reply, final boolean isCommunity, final ResultListener listener) {
        super(c, "댓글 수정", AppUtils.replaceString(URLDecoder.decode(reply.getContents(), StandardCharsets.UTF_8)), "댓글 수정 실패.", (contents, callback) -> {
            if (isCommunity)
                CommunityApi.editComment(reply.getIdx(), contents, callback);
            else
                CommunityApi.editPaparazziComment(reply.getIdx(), contents, callback);
        }, contents -> {
            reply.setContents(contents);
            if (listener != null)
                listener.onSuccess(reply);
        });
    }
}
