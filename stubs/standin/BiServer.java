/*
 * Stand-in for the BI tracking server (http://bi.fusion.example/track), for tests and the example only.
 * State lives in memory; routes are registered on StubServer.
 */
package standin;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BiServer {

    private static final String[] FIELDS = {"snid", "gameid", "clientid", "ds", "metric", "ip", "jsonString"};
    private static final String[] BEAT_DATA = {"userId", "udId", "ip", "creative", "date", "time", "extra"};
    private static final List<Map<String, String>> RECEIVED = new CopyOnWriteArrayList<>();

    private BiServer() {
    }

    /** The tracking requests accepted so far, as form fields. */
    public static List<Map<String, String>> received() {
        return RECEIVED;
    }

    static void register() {
        StubServer.route("/track", BiServer::track);
    }

    private static String track(StubServer.Request request) throws Exception {
        Map<String, String> p = request.params;
        for (String field : FIELDS) {
            if (p.get(field) == null || p.get(field).isEmpty()) {
                return answer(400, "missing " + field);
            }
        }
        if ("Beat".equals(p.get("metric"))) {
            JSONObject data = new JSONObject(p.get("jsonString"));
            for (String field : BEAT_DATA) {
                if (!data.has(field)) {
                    return answer(400, "missing " + field);
                }
            }
            if (!data.getString("extra").startsWith("roleid=") || data.getString("userId").isEmpty()) {
                return answer(400, "no role or user");
            }
        }
        RECEIVED.add(p);
        return answer(200, "ok");
    }

    private static String answer(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
