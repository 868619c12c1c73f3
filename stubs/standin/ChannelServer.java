/*
 * Stand-in for the channel server (https://api.game-sdk.example/api/...) and the IP service (http://ip.taobao.com/service/getIpInfo.php), for tests and the example only.
 * State lives in memory; routes are registered on StubServer.
 */
package standin;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChannelServer {

    /** App id to app key, as issued to the game (src/main/assets/yt_sdk_config.properties). */
    private static final Map<String, String> APPS = Map.of("1024", "7f3c9a1e5b2d4c8f");
    /** IP to {city_id, city}. */
    private static final Map<String, String[]> CITIES = Map.of("127.0.0.1", new String[] {"local", "内网IP"},
            "202.96.128.86", new String[] {"440100", "广州市"}, "61.135.169.121", new String[] {"110100", "北京市"});
    private static final String PAY_PAGE = "https://api.game-sdk.example/api/pay/page?order_id=";

    private static final class Account {
        final String memId;
        String token;
        String realName;
        Map<String, String> role;

        Account(String memId) {
            this.memId = memId;
        }
    }

    private static final Map<String, Account> BY_DEVICE = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_MEM_ID = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger(1000);

    private ChannelServer() {
    }

    /** True when this server issued memId with userToken. */
    public static boolean isSignedIn(String memId, String userToken) {
        Account account = memId == null ? null : BY_MEM_ID.get(memId);
        return account != null && account.token != null && account.token.equals(userToken);
    }

    /** A test's own call: the order counts as paid from now on. */
    public static void markPaid(String orderId) {
        ORDERS.get(orderId).put("paid", "1");
    }

    /** The role the account last reported, or null. */
    public static Map<String, String> role(String memId) {
        Account account = BY_MEM_ID.get(memId);
        return account == null ? null : account.role;
    }

    static void register() {
        StubServer.route("/api/system/install", r -> signed(r, () -> ok(new JSONObject().put("a", 1)
                .put("b", "127.0.0.1") // every client reaches the stand-in over loopback
                .put("c", 1).put("d", "").put("f", new JSONObject().put("qq", "800012345")
                        .put("wx", "yt_game").put("qqgroup", "123456789")))));
        StubServer.route("/api/notice/get_notice", r -> signed(r, () -> ok(new JSONObject().put("id", 1)
                .put("title", "系统公告").put("content", "欢迎来到游戏！活动详情见 https://www.example.com/news 。"))));
        StubServer.route("/api/user/device_login", r -> signed(r, () -> {
            String device = r.params.get("deviceid");
            if (device == null || device.isEmpty()) {
                return fail("缺少设备号");
            }
            Account account = BY_DEVICE.computeIfAbsent(r.params.get("appid") + "/" + device, k -> {
                Account created = new Account(String.valueOf(SEQ.incrementAndGet()));
                BY_MEM_ID.put(created.memId, created);
                return created;
            });
            account.token = Long.toHexString(Double.doubleToLongBits(Math.random()));
            return ok(new JSONObject().put("mem_id", account.memId).put("user_token", account.token)
                    .put("bound", account.realName == null ? 0 : 1));
        }));
        StubServer.route("/api/user/bind", r -> signedIn(r, account -> {
            String name = r.params.getOrDefault("real_name", "");
            if (name.isEmpty() || name.length() > 20) {
                return fail("姓名不正确");
            }
            // type 1 is the mainland ID card: 17 digits and a check digit or X
            String idPattern = "1".equals(r.params.get("id_type")) ? "\\d{17}[0-9Xx]" : "[0-9A-Za-z()]{6,18}";
            if (!r.params.getOrDefault("id_card", "").matches(idPattern)) {
                return fail("证件号码不正确");
            }
            if (!r.params.getOrDefault("mobile", "").matches("1\\d{10}")) {
                return fail("手机号码不正确");
            }
            if (account.realName != null) {
                return fail("账号已实名认证");
            }
            account.realName = name;
            return reply(1, "绑定成功", "");
        }));
        StubServer.route("/api/user/role", r -> signedIn(r, account -> {
            if (r.params.getOrDefault("role_id", "").isEmpty()) {
                return fail("缺少角色");
            }
            account.role = r.params;
            return reply(1, "上传成功", "");
        }));
        StubServer.route("/api/pay/order", r -> signedIn(r, account -> {
            double amount = Double.parseDouble(r.params.getOrDefault("amount", "0"));
            if (!(amount > 0)) {
                return fail("金额不正确");
            }
            String orderId = "YT" + SEQ.incrementAndGet();
            Map<String, String> order = new ConcurrentHashMap<>(r.params);
            order.put("paid", "0");
            ORDERS.put(orderId, order);
            return ok(new JSONObject().put("order_id", orderId).put("pay_url", PAY_PAGE + orderId));
        }));
        StubServer.route("/api/pay/page", r -> {
            Map<String, String> order = ORDERS.get(String.valueOf(r.params.get("order_id")));
            if (order == null) {
                return "<html><head><title>订单不存在</title></head><body>订单不存在</body></html>";
            }
            boolean paid = "1".equals(order.get("paid"));
            return "<html><head><title>" + (paid ? "支付成功" : "收银台") + "</title></head><body>订单 "
                    + r.params.get("order_id") + " 金额 " + order.get("amount") + " 元，" + (paid ? "已支付" : "未支付")
                    + "</body></html>";
        });
        StubServer.route("/service/getIpInfo.php", r -> {
            String ip = r.params.get("ip");
            String[] city = ip == null ? null : CITIES.get(ip);
            if (city == null) {
                return new JSONObject().put("code", 1).put("data", "invalid ip").toString();
            }
            return new JSONObject().put("code", 0).put("data", new JSONObject().put("ip", ip)
                    .put("city_id", city[0]).put("city", city[1])).toString();
        });
    }

    private interface Answer {
        String get() throws Exception;
    }

    private interface AccountAnswer {
        String get(Account account) throws Exception;
    }

    /** Checks the app id, the api_token of the day and params_key as the client signs them. */
    private static String signed(StubServer.Request r, Answer answer) throws Exception {
        Map<String, String> p = r.params;
        String key = APPS.get(String.valueOf(p.get("appid")));
        if (key == null) {
            return fail("应用不存在");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        String method = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!md5(method + day.format(new Date()) + p.get("code") + key).equals(p.get("api_token"))) {
            return fail("api_token错误");
        }
        Map<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        sorted.putAll(p);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            String k = e.getKey();
            if (e.getValue().isEmpty() || k.equals("z") || k.equals("az") || k.equals("params_key")) {
                continue;
            }
            sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(URLEncoder
                    .encode(e.getValue(), StandardCharsets.UTF_8).replace("*", "%2A").replace("+", "%20"));
        }
        if (!md5(sb + key).equals(p.get("params_key"))) {
            return fail("签名错误");
        }
        return answer.get();
    }

    private static String signedIn(StubServer.Request r, AccountAnswer answer) throws Exception {
        return signed(r, () -> isSignedIn(r.params.get("mem_id"), r.params.get("user_token"))
                ? answer.get(BY_MEM_ID.get(r.params.get("mem_id"))) : fail("请先登录"));
    }

    private static String reply(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data).toString();
    }

    private static String ok(Object data) throws Exception {
        return reply(1, "success", data);
    }

    private static String fail(String msg) throws Exception {
        return reply(0, msg, "");
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
