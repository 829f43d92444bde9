// Stand-in server area: launch, version, bad words (server.md §2.A, §6).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class LaunchRoutes extends Routes {
    /** Forbidden words (data: badwords.json, an array of words). */
    public final List<String> badWords = new ArrayList<>();

    @Override
    protected void load() throws Exception {
        JSONArray words = dataArray("badwords");
        for (int i = 0; i < words.length(); i++) {
            badWords.add(words.getString(i));
        }
    }

    @Override
    protected void routes() {
        on("/API/get_badword_list.asp", this::badWordList);
    }

    private Object badWordList(Request r) throws Exception {
        JSONArray data = new JSONArray();
        for (String w : badWords) {
            data.put(new JSONObject().put("word", w));
        }
        return new JSONObject().put("data", data);
    }
}
