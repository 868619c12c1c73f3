/*
 * Form-encodes a map into a POST body in the map's iteration order, so HashMap input gives no
 * fixed field order.
 */
package com.welbelix.fusionsdk.util;

import java.net.URLEncoder;
import java.util.Map;

public class MapUtil {

    /**
     * 序列化为 key=value&key=value（URL 编码）
     */
    public static String serialize(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Nulls become the text null via String.valueOf; spaces encode as +, e.g. a key a
                // with value "x y" gives a=x+y.
                sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
