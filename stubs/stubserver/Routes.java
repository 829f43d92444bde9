// Stand-in servers: the base of one area's endpoints (the real backend and hosts are not available).
// An area keeps its own state in memory, reads its start data from the data folder in load(), and
// names its paths in routes(); StubServer.AREAS lists the areas.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public abstract class Routes {
    /** Answers one request: a Response, a JSONObject/JSONArray (JSON), a String (text), or null (404). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    StubServer server;

    /** Reads this area's start data (data(...)); called once before routes(). */
    protected void load() throws Exception {
    }

    /** Names this area's paths with on(...). */
    protected abstract void routes();

    /** Answers path on every host. */
    protected final void on(String path, Handler handler) {
        server.route(null, path, handler);
    }

    /** Answers path on one host only (where two hosts share a path). */
    protected final void on(String host, String path, Handler handler) {
        server.route(host, path, handler);
    }

    /** The JSON (object or array) of file name + ".json" in the data folder, or null when there is none. */
    protected final Object data(String name) throws Exception {
        File file = new File(server.dataDir, name + ".json");
        if (!file.isFile()) {
            return null;
        }
        return new JSONTokener(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).nextValue();
    }

    protected final JSONArray dataArray(String name) throws Exception {
        Object o = data(name);
        return o instanceof JSONArray ? (JSONArray) o : new JSONArray();
    }

    protected final JSONObject dataObject(String name) throws Exception {
        Object o = data(name);
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    /** Another area of the same server, for state they share (e.g. the schools). */
    protected final <T extends Routes> T area(Class<T> type) {
        return server.area(type);
    }
}
