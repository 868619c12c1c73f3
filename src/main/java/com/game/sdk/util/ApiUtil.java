/*
 * Builds request signatures and query strings for API calls, and holds the key offset that
 * CodecUtil also reads when it shifts cipher text. signParams and buildQueryString share one
 * encoding: keys sorted case-insensitively, null or empty values dropped, values URL-encoded with
 * * and + rewritten as %2A and %20, and pairs joined by &. signWithDate mixes in the current
 * offset, so changing offset changes both that signature and CodecUtil's output.
 */
package com.game.sdk.util;

import android.text.TextUtils;

import com.game.sdk.YTAppService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class ApiUtil {
    public static final int SEED = 10000;

    // 密钥位移量，只接受正值
    public static int offset = 1;

    public static int state = 0;

    /**
     * The offset selects where CodecUtil starts reading the key, so it must be set before any
     * encodeString or decodeString call whose output has to match.
     */
    public static void setOffset(int offset) {
        if(offset > 0)
            ApiUtil.offset = offset;
    }

    public static void randomizeOffset() {
        Random random = new Random(SEED);
        offset = random.nextInt();
    }

    public static String signWithDate(String signMethod, long ts, String nonce) {
        // The digest input is the method, then the GMT day of ts as yyyy-MM-dd, then offset, then
        // nonce, with no separators; for example "POST", a ts on that day, offset 1 and nonce
        // "abc" give "POST" + that day's string + "1abc".
        StringBuilder s = new StringBuilder()
                .append(signMethod)
                .append(DateUtil.getInstance().formatDateGmt(ts))
                .append(offset)
                .append(nonce);
        return DigestUtil.digest(s.toString());
    }

    public static String signConcat(String signMethod, String nonce) {
        // Like signWithDate but without the date and offset, so this result does not depend on the
        // shared offset.
        StringBuilder s = new StringBuilder()
                .append(signMethod)
                .append(nonce);
        return DigestUtil.digest(s.toString());
    }

    /**
     * @param params
     *            请求参数
     * @param sdk_secrect
     *            接口秘钥
     */
    public static String signParams(Map<String, String> params,
                                    String sdk_secrect, String excludeParamName) {
        String key;
        String v;
        StringBuilder sb = new StringBuilder();
        // Keys are copied out and sorted so the signed string does not depend on the map's
        // iteration order.
        String[] keys = new String[params.keySet().size()];
        params.keySet().toArray(keys);
        Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);
        boolean bFirst = true;
        for (int i = 0; i < keys.length; i++) {
            key = keys[i];
            v = params.get(key);
            // Null and empty values leave no "key=" pair at all, so such a parameter signs the
            // same as an absent one.
            if (v == null) {
                continue;
            }
            if ("".equals(v)) {
                continue;
            }
            // The keys z and az, and the caller's excludeParamName, are always left out of the
            // signed body.
            if (key.equals("z")) {
                continue;
            }
            if (key.equals("az")) {
                continue;
            }
            if (excludeParamName != null && key.equals(excludeParamName)) {
                continue;
            }
            try {
                sb.append(bFirst ? "" : "&").append(key).append('=')
                        .append(URLEncoder.encode(v, "UTF-8")
                                .replace("*", "%2A").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // bFirst only turns false after a pair is written, so skipped keys never leave a
            // leading or doubled &.
            bFirst = false;
        }
        Logger.msg("strBody：" + sb.toString());
        // The secret is appended straight after the body; for params {b="x y", A="1"} the body is
        // "A=1&b=x%20y" and the digest input is that string plus the secret.
        return DigestUtil.digest(sb.toString() + sdk_secrect);
    }

    /**
     * Produces the same pairs in the same order as signParams, except that z, az and an excluded
     * name are kept here.
     */
    public static String buildQueryString(Map<String, String> params) {
        String key;
        String v;
        StringBuilder sb = new StringBuilder();
        String[] keys = new String[params.keySet().size()];
        params.keySet().toArray(keys);
        Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);
        boolean bFirst = true;
        for (int i = 0; i < keys.length; i++) {
            key = keys[i];
            v = params.get(key);
            if (v == null) {
                continue;
            }
            if ("".equals(v)) {
                continue;
            }
            try {
                sb.append(bFirst ? "" : "&").append(key).append('=')
                        .append(URLEncoder.encode(v, "UTF-8")
                                .replace("*", "%2A").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            bFirst = false;
        }
        return sb.toString();
    }

    public static String urlEncode(String val) {
        String enc = val;
        // Null or empty input is returned as it came, without encoding.
        if (!TextUtils.isEmpty(val)) {
            try {
                enc = URLEncoder.encode(val, "UTF-8").replace("*", "%2A").replace("+", "%20");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enc;
    }

    public static String getAppId() {
        return YTAppService.appId;
    }

    public static String getAppSecret() {
        return YTAppService.appSecret;
    }
}
