/*
 * Stand-in for the YF platform server (http://sdk.example/player/..., /pay/pay/...), for tests and the example only.
 * State lives in memory; routes are registered on StubServer. Bodies come encoded as the SDK sends them (CodecUtil).
 */
package standin;

import com.game.sdk.util.CodecUtil;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class YfPlatform {

    /** checkorder's answer for an order nobody marked paid. */
    public static final int UNPAID = 300;
    private static final Map<String, String> PLAYER_BY_MEM_ID = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Order id to {player_id, paid}. */
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final List<JSONObject> ROLE_UPDATES = new CopyOnWriteArrayList<>();
    private static final AtomicInteger SEQ = new AtomicInteger(5000);
    private static volatile String lastOrderId;

    private interface Answer {
        String get(JSONObject body, String playerId) throws Exception;
    }

    private YfPlatform() {
    }

    /** A test's own call: the order counts as paid from now on. */
    public static void markPaid(String orderId) {
        ORDERS.get(orderId).put("paid", "1");
    }

    public static String lastOrderId() {
        return lastOrderId;
    }

    /** Every accepted role update (request bodies), oldest first. */
    public static List<JSONObject> roleUpdates() {
        return ROLE_UPDATES;
    }

    static void register() {
        StubServer.route("/player/user/login", r -> {
            JSONObject info = body(r).optJSONObject("user_info");
            String memId = info == null ? null : info.optString("mem_id", null);
            if (!ChannelServer.isSignedIn(memId, info == null ? null : info.optString("user_token", null))) {
                return reply(401, "渠道登录校验失败", null);
            }
            boolean reg = !PLAYER_BY_MEM_ID.containsKey(memId);
            String playerId = PLAYER_BY_MEM_ID.computeIfAbsent(memId, k -> String.valueOf(SEQ.incrementAndGet()));
            String token = Long.toHexString(Double.doubleToLongBits(Math.random()));
            TOKENS.put(playerId, token);
            return reply(200, "登录成功", new JSONObject().put("player_id", playerId).put("player_token", token)
                    .put("agent", "default").put("is_reg", reg ? "1" : "0"));
        });
        StubServer.route("/player/userLogout/logout", r -> player(r, (b, id) -> {
            TOKENS.remove(id);
            return reply(200, "注销成功", null);
        }));
        StubServer.route("/player/userrole/updateRoleInfo", r -> player(r, (b, id) -> {
            if (b.optJSONObject("role") == null || b.getJSONObject("role").optString("role_id").isEmpty()) {
                return reply(400, "缺少角色", null);
            }
            ROLE_UPDATES.add(b);
            return reply(200, "上传成功", null);
        }));
        StubServer.route("/pay/pay/index", r -> player(r, (b, id) -> {
            if (!(b.getJSONObject("pay").optDouble("product_price") > 0)) {
                return reply(400, "金额不正确", null);
            }
            String orderId = "YF" + SEQ.incrementAndGet();
            ORDERS.put(orderId, new ConcurrentHashMap<>(Map.of("player_id", id, "paid", "0")));
            lastOrderId = orderId;
            return reply(200, "下单成功", new JSONObject().put("order_id", orderId));
        }));
        StubServer.route("/pay/pay/checkorder", r -> player(r, (b, id) -> {
            Map<String, String> order = ORDERS.get(b.optString("order_id"));
            if (order == null || !id.equals(order.get("player_id"))) {
                return reply(404, "订单不存在", null);
            }
            return "1".equals(order.get("paid")) ? reply(200, "支付成功", null) : reply(UNPAID, "订单未支付", null);
        }));
    }

    /** Answers only for a known player with its current token. */
    private static String player(StubServer.Request r, Answer answer) throws Exception {
        JSONObject b = body(r);
        String id = b.optString("player_id");
        String token = TOKENS.get(id);
        if (token == null || !token.equals(b.optString("player_token"))) {
            return reply(401, "玩家未登录", null);
        }
        return answer.get(b, id);
    }

    private static JSONObject body(StubServer.Request r) throws Exception {
        return new JSONObject(CodecUtil.decodeString(r.body));
    }

    private static String reply(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? "" : data).toString();
    }
}
