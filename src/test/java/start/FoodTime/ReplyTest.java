package start.FoodTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CommunityRoutes;

@RunWith(RobolectricTestRunner.class)
public class ReplyTest {
    @Rule
    public final SignedIn device = new SignedIn();

    /** A reply to a comment (type 2) is posted under that comment, and the screen closes with OK. */
    @Test
    public void repliesToTheComment() throws Exception {
        CommunityRoutes community = device.server.area(CommunityRoutes.class);
        community.articles.add(new JSONObject().put("idx", 60).put("communityIdx", 2).put("writerIdx", 3).put("contents", "hello"));
        AppRunner runner = device.open(new Intent(RuntimeEnvironment.getApplication(), Reply.class).putExtra("type", 2)
                .putExtra("re_name", "writer").putExtra("board_num", "60").putExtra("re_num", "4"));
        Reply reply = (Reply) runner.current();

        ((EditText) reply.findViewById(R.id.re_memo)).setText("me too");
        reply.findViewById(R.id.Dsbtn).performClick();
        runner.settle();

        JSONObject written = community.replies.get(community.replies.size() - 1);
        assertEquals("me too", written.getString("contents"));
        assertEquals(4, written.getInt("parentIdx"));
        assertEquals(SignedIn.USER, written.getInt("writerIdx"));
        assertTrue(reply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
    }
}
